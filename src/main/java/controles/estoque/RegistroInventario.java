/*
 * Reads and writes the inventory count rows and turns one centre's counts into stock. getDados
 * builds a count by loading its lot, product, package and unit through their own registries.
 * inserir and alterar share one parameter array built by valores; alterar appends the id for its
 * where clause. inicializarEstoque clears the movement and balance tables. gerarEstoque posts each
 * count row of a centre as an entry movement through RegistroEstoqueMovimento, all in one
 * transaction that is rolled back at the first movement refused.
 */
package controles.estoque;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;

import controles.RegistroEmbalagem;
import controles.RegistroLote;
import controles.RegistroProduto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import modelos.Embalagem;
import modelos.EmbalagemMovimento;
import modelos.Lote;
import modelos.Produto;
import modelos.estoque.EstoqueMovimento;
import modelos.estoque.Inventario;

/**
 * The inventory counts (cc_inventarios) and the stock they start: inicializarEstoque empties the
 * stock (movements and balances), gerarEstoque enters a centre's counts as entry movements
 * (document "INV", numbered by the count's id).
 */
public class RegistroInventario extends Registro<Inventario>
{
    @Override
    protected String getTabela()
    {
        return "cc_inventarios";
    }

    @Override
    public Inventario getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_inventarios where cc_inventarios_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Inventario inventario = new Inventario();
        inventario.setId(id);
        // The centre id is stored as a long and narrowed to the model's int.
        inventario.setCentro((int) LerCampo.getLong(tabela.getColuna("cc_inventarios_almoxarifados_id")));
        long lote = LerCampo.getLong(tabela.getColuna("cc_inventarios_lotes_id"));
        // A lot id of 0 means the count has no lot, so no lookup is made and the model holds null;
        // the package below follows the same rule.
        inventario.setLote(lote == 0 ? null : new RegistroLote().getDados(lote));
        inventario.setProduto(new RegistroProduto().getDados(LerCampo.getLong(tabela.getColuna("cc_inventarios_produtos_id"))));
        long embalagem = LerCampo.getLong(tabela.getColuna("cc_inventarios_embalagens_id"));
        inventario.setEmbalagem(embalagem == 0 ? null : new RegistroEmbalagem().getDados(embalagem));
        inventario.setCapacidade((BigDecimal) tabela.getColuna("cc_inventarios_capacidade"));
        inventario.setUnidade(new RegistroUnidadeMedida().getDados(LerCampo.getLong(tabela.getColuna("cc_inventarios_unidadesmedida_id"))));
        inventario.setQuantidade((BigDecimal) tabela.getColuna("cc_inventarios_quantidade"));
        inventario.setData((Date) tabela.getColuna("cc_inventarios_data"));
        return inventario;
    }

    /**
     * Inserts the count; the model takes the new id.
     */
    @Override
    protected void inserir(Connection conexao, Inventario inventario) throws SQLException
    {
        inventario.setId(comando(conexao, "insert into cc_inventarios (cc_inventarios_almoxarifados_id, cc_inventarios_lotes_id,"
            + " cc_inventarios_produtos_id, cc_inventarios_embalagens_id, cc_inventarios_capacidade,"
            + " cc_inventarios_unidadesmedida_id, cc_inventarios_quantidade, cc_inventarios_data)"
            + " values (?, ?, ?, ?, ?, ?, ?, ?)", valores(inventario)));
    }

    @Override
    protected void alterar(Connection conexao, Inventario inventario) throws SQLException
    {
        // copyOf pads the eight insert values to nine with a trailing null, which is then replaced
        // by the id so it binds to the ninth placeholder, the where clause.
        Object[] valores = java.util.Arrays.copyOf(valores(inventario), 9);
        valores[8] = inventario.getId();
        comando(conexao, "update cc_inventarios set cc_inventarios_almoxarifados_id = ?, cc_inventarios_lotes_id = ?,"
            + " cc_inventarios_produtos_id = ?, cc_inventarios_embalagens_id = ?, cc_inventarios_capacidade = ?,"
            + " cc_inventarios_unidadesmedida_id = ?, cc_inventarios_quantidade = ?, cc_inventarios_data = ?"
            + " where cc_inventarios_id = ?", valores);
    }

    private static Object[] valores(Inventario inventario)
    {
        // A count without its own product falls back to the lot's product, so one of the two must
        // be set.
        Produto produto = inventario.getProduto() != null ? inventario.getProduto() : inventario.getLote().getProduto();
        // A missing capacity is written as zero. The date becomes a java.sql.Date, so only the day
        // part is bound.
        return new Object[] {inventario.getCentro(), inventario.getLote() == null ? null : inventario.getLote().getId(),
            produto.getId(), inventario.getEmbalagem() == null ? null : inventario.getEmbalagem().getId(),
            inventario.getCapacidade() == null ? BigDecimal.ZERO : inventario.getCapacidade(), inventario.getUnidade().getId(),
            inventario.getQuantidade(),
            inventario.getData() == null ? null : new java.sql.Date(inventario.getData().getTime())};
    }

    /**
     * Empties the stock: every movement and balance. False when it fails.
     */
    public boolean inicializarEstoque()
    {
        return executar(conexao -> {
            comando(conexao, "delete from cc_estoquesaldos");
            comando(conexao, "delete from cc_estoquemovimentos");
        });
    }

    /**
     * Enters every count of the centre (1 Atacado, 2 Varejo) as an entry movement on the count's
     * date, moving the balances; all in one transaction. False when it fails.
     */
    public boolean gerarEstoque(int centro)
    {
        // Ordering by id makes the movements enter in the order the counts were recorded.
        TabelaBD tabela = consulta("select * from cc_inventarios where cc_inventarios_almoxarifados_id = ?"
            + " order by cc_inventarios_id", centro);
        TransacaoBD transacao = ServidorBD.getTransacao();
        try {
            RegistroEstoqueMovimento regMovimento = new RegistroEstoqueMovimento(transacao);
            // A null result or an empty table ends the loop at once, and the empty transaction is
            // then committed, so the method returns true.
            for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
                EstoqueMovimento movimento = new EstoqueMovimento();
                movimento.setTipoMovimento(TipoMovimento.ENT);
                movimento.setData((Date) tabela.getColuna("cc_inventarios_data"));
                // No origin centre and the counted centre as destination: the same pair lancar in
                // RegistroNotaFiscalRecebida uses for an entry.
                movimento.setCentros(0, centro);
                // The count's own id is used as the document number, so each movement can be
                // traced back to its row.
                movimento.setDocumento("INV", LerCampo.getLong(tabela.getColuna("cc_inventarios_id")));
                // Only the id is filled in. The lot gets the same product object so both refer to
                // one product.
                Produto produto = new Produto();
                produto.setId(LerCampo.getLong(tabela.getColuna("cc_inventarios_produtos_id")));
                movimento.setProduto(produto);
                long idLote = LerCampo.getLong(tabela.getColuna("cc_inventarios_lotes_id"));
                if (idLote != 0) {
                    Lote lote = new Lote();
                    lote.setId(idLote);
                    lote.setProduto(produto);
                    movimento.setLote(lote);
                }
                UnidadeMedida unidade = new UnidadeMedida();
                unidade.setId(LerCampo.getLong(tabela.getColuna("cc_inventarios_unidadesmedida_id")));
                BigDecimal quantidade = (BigDecimal) tabela.getColuna("cc_inventarios_quantidade");
                movimento.setQuantidade(quantidade, unidade);
                long idEmbalagem = LerCampo.getLong(tabela.getColuna("cc_inventarios_embalagens_id"));
                if (idEmbalagem != 0) {
                    Embalagem embalagem = new Embalagem();
                    embalagem.setId(idEmbalagem);
                    EmbalagemMovimento emb = new EmbalagemMovimento();
                    // The package movement takes the capacity and the same counted quantity as the
                    // stock movement.
                    emb.setEmbalagem(embalagem, (BigDecimal) tabela.getColuna("cc_inventarios_capacidade"), quantidade);
                    movimento.adicionaEmbalagem(emb);
                }
                // A single refused movement undoes all the earlier ones of this run, so a centre's
                // counts enter all together or not at all.
                if (!regMovimento.setDadosInsercao(movimento)) {
                    transacao.rollback();
                    return false;
                }
            }
            transacao.commit();
            return true;
        }
        finally {
            // Runs on both the commit and rollback paths, and also when an exception leaves the
            // loop.
            transacao.fechar();
        }
    }
}
