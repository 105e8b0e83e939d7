/*
 * Reads and writes one product's sale price in a list: the price row, its cost and margin per
 * brand, and under each brand its prices per packaging, three tables linked by the ids each insert
 * returns. The list comes from getIdLista: the id given to setIdPai when positive, otherwise the
 * number RegistroListaPrecos.buscarUltimo returns, looked up anew on each call.
 * RegistroListaPrecos uses ler and inserirPreco to read and write a whole list's prices. A change
 * deletes the row for the list and product and inserts the price again.
 */
package controles.faturamento;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;

import controles.RegistroEmbalagem;
import controles.RegistroProduto;
import controles.RegistroProdutoMarca;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import modelos.Produto;
import modelos.ProdutoMarca;
import modelos.faturamento.PrecoVenda;
import modelos.faturamento.PrecoVendaMarca;
import modelos.faturamento.PrecoVendaMarcaEmbalagem;

/**
 * The products' sale prices in a price list (cc_listasprecosvendas), with their prices per brand
 * (cc_listasprecosvendasmarcas) and per brand and packaging (cc_listasprecosvendasembalagens).
 * The list is the one given by setIdPai, else the last list.
 */
public class RegistroListaPrecosVenda extends Registro<PrecoVenda>
{
    /**
     * 0, the default, means no list was chosen, and getIdLista falls back to the last list.
     */
    private long _idPai;

    @Override
    protected String getTabela()
    {
        return "cc_listasprecosvendas";
    }

    /**
     * The price list the prices are read from and written to.
     */
    public void setIdPai(long idLista)
    {
        _idPai = idLista;
    }

    @Override
    public PrecoVenda getDados(long id)
    {
        // Looks the row up by its own id alone; _idPai plays no part here.
        TabelaBD tabela = consulta("select * from cc_listasprecosvendas where cc_listasprecosvendas_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Produto produto = new RegistroProduto().getDados(LerCampo.getLong(tabela.getColuna("cc_listasprecosvendas_produtos_id")));
        return ler(tabela, produto);
    }

    /**
     * The product's price in the list, null when the list has none for it.
     */
    public PrecoVenda getDados(Produto produto)
    {
        // When the list holds more than one row for the product, only the first row returned is
        // used.
        TabelaBD tabela = consulta("select * from cc_listasprecosvendas where cc_listasprecosvendas_produtos_id = ?"
            + " and cc_listasprecosvendas_listasprecos_id = ?", produto.getId(), getIdLista());
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        return ler(tabela, produto);
    }

    @Override
    protected void inserir(Connection conexao, PrecoVenda preco) throws SQLException
    {
        inserirPreco(conexao, getIdLista(), preco);
    }

    /**
     * Replaces the product's price in the list.
     */
    @Override
    protected void alterar(Connection conexao, PrecoVenda preco) throws SQLException
    {
        // The list is fixed once so that the delete and the insert target the same list, as
        // getIdLista may query the last list again on each call.
        long idLista = getIdLista();
        // The old row is found by list and product, not by the price's id, so this also works for
        // a model that never had an id; inserirPreco then gives the price a new id.
        comando(conexao, "delete from cc_listasprecosvendas where cc_listasprecosvendas_listasprecos_id = ?"
            + " and cc_listasprecosvendas_produtos_id = ?", idLista, preco.getProduto().getId());
        inserirPreco(conexao, idLista, preco);
    }

    private long getIdLista()
    {
        // Evaluated per operation, so a list recorded after this registry was built becomes the
        // fallback without resetting anything.
        return _idPai > 0 ? _idPai : new RegistroListaPrecos().buscarUltimo();
    }

    /**
     * The price of the row read, with its brands and packagings, for that product.
     */
    PrecoVenda ler(TabelaBD tabela, Produto produto)
    {
        PrecoVenda preco = new PrecoVenda(produto);
        preco.setId(LerCampo.getLong(tabela.getColuna("cc_listasprecosvendas_id")));
        // The flag goes through logico because the driver may return it as a Boolean or as a
        // number.
        preco.setUtilizarMedio(logico(tabela.getColuna("cc_listasprecosvendas_utilizarmedio")));
        preco.setUtilizarMoedaEstrangeira(logico(tabela.getColuna("cc_listasprecosvendas_utilizarmoedaestrangeira")));

        // Ordering by "brand id is not null" puts the row without a brand, the product's general
        // price, first wherever false sorts before true, and then the branded rows by brand id.
        TabelaBD marcas = consulta("select * from cc_listasprecosvendasmarcas where cc_listasprecosvendasmarcas_listasprecosvendas_id = ?"
            + " order by cc_listasprecosvendasmarcas_produtosmarcas_id is not null, cc_listasprecosvendasmarcas_produtosmarcas_id",
            preco.getId());
        RegistroEmbalagem regEmbalagem = new RegistroEmbalagem();
        for (boolean ha = marcas != null && marcas.primeiro(); ha; ha = marcas.proximo()) {
            // marca resolves the brand column to the product's own brand object where it can, null
            // for the unbranded row.
            PrecoVendaMarca precoMarca = new PrecoVendaMarca(marca(produto,
                marcas.getColuna("cc_listasprecosvendasmarcas_produtosmarcas_id")));
            precoMarca.setPrecoCusto((BigDecimal) marcas.getColuna("cc_listasprecosvendasmarcas_precocusto"));
            precoMarca.setPrecoCustoST((BigDecimal) marcas.getColuna("cc_listasprecosvendasmarcas_precocustost"));
            precoMarca.setMargem((BigDecimal) marcas.getColuna("cc_listasprecosvendasmarcas_margem"));
            // The packaging prices of this brand row, keyed by the brand row's id, in insertion
            // order.
            TabelaBD embalagens = consulta("select * from cc_listasprecosvendasembalagens"
                + " where cc_listasprecosvendasembalagens_listasprecosvendasmarcas_id = ? order by cc_listasprecosvendasembalagens_id",
                LerCampo.getLong(marcas.getColuna("cc_listasprecosvendasmarcas_id")));
            for (boolean haEmb = embalagens != null && embalagens.primeiro(); haEmb; haEmb = embalagens.proximo()) {
                PrecoVendaMarcaEmbalagem precoEmb = new PrecoVendaMarcaEmbalagem();
                precoEmb.setEmbalagem(regEmbalagem.getDados(LerCampo.getLong(embalagens.getColuna("cc_listasprecosvendasembalagens_embalagens_id"))),
                    (BigDecimal) embalagens.getColuna("cc_listasprecosvendasembalagens_capacidade"));
                precoEmb.setMargem((BigDecimal) embalagens.getColuna("cc_listasprecosvendasembalagens_margem"));
                precoEmb.setPrecoCusto((BigDecimal) embalagens.getColuna("cc_listasprecosvendasembalagens_precocusto"));
                precoEmb.setPrecoCustoST((BigDecimal) embalagens.getColuna("cc_listasprecosvendasembalagens_precocustost"));
                precoMarca.incluiEmbalagem(precoEmb);
            }
            preco.incluiMarca(precoMarca);
        }
        return preco;
    }

    /**
     * Inserts the price into the list with its brands and packagings; the model takes the new id.
     */
    static void inserirPreco(Connection conexao, long idLista, PrecoVenda preco) throws SQLException
    {
        // The returned id is set on the model before the brand rows, which carry it as their
        // foreign key.
        preco.setId(comando(conexao, "insert into cc_listasprecosvendas (cc_listasprecosvendas_listasprecos_id,"
            + " cc_listasprecosvendas_produtos_id, cc_listasprecosvendas_utilizarmedio, cc_listasprecosvendas_utilizarmoedaestrangeira)"
            + " values (?, ?, ?, ?)", idLista, preco.getProduto().getId(), preco.isUtilizarMedio(), preco.isUtilizarMoedaEstrangeira()));
        for (int i = 0; i < preco.getNumeroMarcas(); i++) {
            PrecoVendaMarca precoMarca = preco.getMarca(i);
            // The brand row's id stays local and only links its packaging rows; a brand entry
            // without a brand is written with a null brand id.
            long idMarca = comando(conexao, "insert into cc_listasprecosvendasmarcas (cc_listasprecosvendasmarcas_listasprecosvendas_id,"
                + " cc_listasprecosvendasmarcas_produtosmarcas_id, cc_listasprecosvendasmarcas_precocusto,"
                + " cc_listasprecosvendasmarcas_precocustost, cc_listasprecosvendasmarcas_margem) values (?, ?, ?, ?, ?)",
                preco.getId(), precoMarca.getMarca() == null ? null : precoMarca.getMarca().getId(),
                precoMarca.getPrecoCusto(), precoMarca.getPrecoCustoST(), precoMarca.getMargem());
            for (int j = 0; j < precoMarca.getNumeroEmbalagens(); j++) {
                PrecoVendaMarcaEmbalagem precoEmb = precoMarca.getEmbalagem(j);
                // A packaging price without a packaging is stored with a null packaging id, while
                // its capacity, margin and costs are written either way.
                comando(conexao, "insert into cc_listasprecosvendasembalagens (cc_listasprecosvendasembalagens_listasprecosvendasmarcas_id,"
                    + " cc_listasprecosvendasembalagens_embalagens_id, cc_listasprecosvendasembalagens_capacidade,"
                    + " cc_listasprecosvendasembalagens_margem, cc_listasprecosvendasembalagens_precocusto,"
                    + " cc_listasprecosvendasembalagens_precocustost) values (?, ?, ?, ?, ?, ?)", idMarca,
                    precoEmb.getEmbalagem() == null ? null : precoEmb.getEmbalagem().getId(), precoEmb.getCapacidade(),
                    precoEmb.getMargem(), precoEmb.getPrecoCusto(), precoEmb.getPrecoCustoST());
            }
        }
    }

    /**
     * The product's brand of that id (null for no brand), as the product has it.
     */
    private static ProdutoMarca marca(Produto produto, Object id)
    {
        // A null column is the general, unbranded price.
        if (id == null) {
            return null;
        }
        long idMarca = LerCampo.getLong(id);
        // The product's own brand object is preferred, so the price refers to the same instance
        // the product holds; with no product, or no match among its brands, the brand is read from
        // RegistroProdutoMarca.
        for (int i = 0; produto != null && i < produto.getNumeroMarcas(); i++) {
            if (produto.getMarca(i).getId() == idMarca) {
                return produto.getMarca(i);
            }
        }
        return new RegistroProdutoMarca().getDados(idMarca);
    }

    private static boolean logico(Object valor)
    {
        // A numeric flag counts as true when non-zero: 1 gives true and 0 gives false.
        return valor instanceof Boolean ? (Boolean) valor : LerCampo.getLong(valor) != 0;
    }
}
