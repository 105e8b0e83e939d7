/*
 * Reads and writes price lists: a header row with the validity dates and, for each product, the
 * sale price that RegistroListaPrecosVenda reads with ler and writes with inserirPreco. Saving a
 * list replaces all its prices: alterar deletes the list's price rows, and inserirPrecos writes
 * every price the model holds under the list's id. getProdutos builds an unsaved list seeded from
 * the most recent one, so a new list can start from the prices in force.
 */
package controles.faturamento;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;

import controles.RegistroProduto;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import modelos.Produto;
import modelos.faturamento.ListaPrecos;
import modelos.faturamento.PrecoVenda;

/**
 * The price lists (cc_listasprecos): their validity and the products' sale prices, written by
 * RegistroListaPrecosVenda.
 */
public class RegistroListaPrecos extends Registro<ListaPrecos>
{
    @Override
    protected String getTabela()
    {
        return "cc_listasprecos";
    }

    /**
     * The list with the prices of its products, by the products' names.
     */
    @Override
    public ListaPrecos getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_listasprecos where cc_listasprecos_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        ListaPrecos lista = new ListaPrecos();
        lista.setId(id);
        lista.setDataInicial((Date) tabela.getColuna("cc_listasprecos_datainicial"));
        lista.setDataFinal((Date) tabela.getColuna("cc_listasprecos_datafinal"));

        // The join with cc_produtos only serves the ordering, by product name with the id breaking
        // ties between equal names; a price whose product is missing from cc_produtos is left out.
        TabelaBD precos = consulta("select cc_listasprecosvendas.* from cc_listasprecosvendas join cc_produtos"
            + " on cc_produtos_id = cc_listasprecosvendas_produtos_id where cc_listasprecosvendas_listasprecos_id = ?"
            + " order by cc_produtos_nome, cc_produtos_id", id);
        RegistroProduto regProduto = new RegistroProduto();
        RegistroListaPrecosVenda regPreco = new RegistroListaPrecosVenda();
        for (boolean ha = precos != null && precos.primeiro(); ha; ha = precos.proximo()) {
            Produto produto = regProduto.getDados(LerCampo.getLong(precos.getColuna("cc_listasprecosvendas_produtos_id")));
            // ler adds the price's brands and packagings, tied to the product read just above.
            lista.incluiPreco(regPreco.ler(precos, produto));
        }
        return lista;
    }

    /**
     * The number of the last price list, 0 when there is none.
     */
    public long buscarUltimo()
    {
        return buscarUltimoGeral();
    }

    /**
     * A new list with every product, by name, each with its prices in the last list (none when
     * it is not there).
     */
    public ListaPrecos getProdutos()
    {
        ListaPrecos lista = new ListaPrecos();
        // Every product is listed, whether or not the last list priced it.
        TabelaBD produtos = consulta("select cc_produtos_id from cc_produtos order by cc_produtos_nome, cc_produtos_id");
        RegistroProduto regProduto = new RegistroProduto();
        // setIdPai is never called on this registry, so regPreco.getDados(produto) searches the
        // list that buscarUltimo returns.
        RegistroListaPrecosVenda regPreco = new RegistroListaPrecosVenda();
        for (boolean ha = produtos != null && produtos.primeiro(); ha; ha = produtos.proximo()) {
            Produto produto = regProduto.getDados(LerCampo.getLong(produtos.getColuna("cc_produtos_id")));
            PrecoVenda preco = regPreco.getDados(produto);
            // A product the last list did not price gets an empty PrecoVenda, so the new list
            // still has a line for it.
            lista.incluiPreco(preco != null ? preco : new PrecoVenda(produto));
        }
        return lista;
    }

    @Override
    protected void inserir(Connection conexao, ListaPrecos lista) throws SQLException
    {
        // The id must be set before inserirPrecos, which writes it as each price's list id.
        lista.setId(comando(conexao, "insert into cc_listasprecos (cc_listasprecos_datainicial, cc_listasprecos_datafinal)"
            + " values (?, ?)", lista.getDataInicial(), lista.getDataFinal()));
        inserirPrecos(conexao, lista);
    }

    @Override
    protected void alterar(Connection conexao, ListaPrecos lista) throws SQLException
    {
        comando(conexao, "update cc_listasprecos set cc_listasprecos_datainicial = ?, cc_listasprecos_datafinal = ?"
            + " where cc_listasprecos_id = ?", lista.getDataInicial(), lista.getDataFinal(), lista.getId());
        // Old price rows are deleted and every price is inserted again, so a price removed from
        // the model disappears and each kept price gets a new id.
        comando(conexao, "delete from cc_listasprecosvendas where cc_listasprecosvendas_listasprecos_id = ?", lista.getId());
        inserirPrecos(conexao, lista);
    }

    private static void inserirPrecos(Connection conexao, ListaPrecos lista) throws SQLException
    {
        for (int i = 0; i < lista.getNumeroPrecos(); i++) {
            // The same static writer RegistroListaPrecosVenda uses, so a price with its brands and
            // packagings is stored alike from both classes.
            RegistroListaPrecosVenda.inserirPreco(conexao, lista.getId(), lista.getPreco(i));
        }
    }
}
