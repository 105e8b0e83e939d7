/*
 * Maps order items between PedidoItem objects and cc_pedidositens rows. Reading builds an item
 * from one row and loads its product, units, packaging and tax group through their own Registro
 * classes; getItens returns all of an order's items sorted by row id. Writing shares one column
 * list, COLUNAS, with valores, which gives the item's values in that order plus one trailing
 * value: the row id for an update, or a slot that the static inserir drops when it puts the order
 * id first. The inherited insert always throws, so new items are written only through the static
 * inserir.
 */
package controles.faturamento;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroGrupoTributario;
import br.com.codigocerto.controles.RegistroUnidadeMedida;

import controles.RegistroEmbalagem;
import controles.RegistroProduto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import modelos.Produto;
import modelos.faturamento.PedidoItem;

/**
 * The orders' items (cc_pedidositens). An item is inserted with its order (RegistroPedido).
 */
public class RegistroPedidoItem extends Registro<PedidoItem>
{
    @Override
    protected String getTabela()
    {
        return "cc_pedidositens";
    }

    @Override
    public PedidoItem getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_pedidositens where cc_pedidositens_id = ?", id);
        // Gives null when the query fails or finds no row, and reads only the first row otherwise.
        return tabela != null && tabela.primeiro() ? ler(tabela) : null;
    }

    /**
     * The items of the order, in the order they were given.
     */
    ArrayList<PedidoItem> getItens(long idPedido)
    {
        ArrayList<PedidoItem> itens = new ArrayList<PedidoItem>();
        TabelaBD tabela = consulta("select * from cc_pedidositens where cc_pedidositens_pedidos_id = ? order by cc_pedidositens_id",
            idPedido);
        // A null tabela leaves the list empty; otherwise primeiro and then proximo walk the rows
        // until one reports no more.
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            itens.add(ler(tabela));
        }
        return itens;
    }

    private PedidoItem ler(TabelaBD tabela)
    {
        PedidoItem item = new PedidoItem();
        item.setId(LerCampo.getLong(tabela.getColuna("cc_pedidositens_id")));
        Produto produto = new RegistroProduto().getDados(LerCampo.getLong(tabela.getColuna("cc_pedidositens_produtos_id")));
        // The brand column may be null, and then the product keeps whatever brand getDados gave
        // it.
        if (tabela.getColuna("cc_pedidositens_produtosmarcas_id") != null) {
            produto.setMarcaEmUso(LerCampo.getLong(tabela.getColuna("cc_pedidositens_produtosmarcas_id")));
        }
        item.setProduto(produto, (String) tabela.getColuna("cc_pedidositens_descricao"));
        // One RegistroUnidadeMedida serves both the unit and the optional conversion unit.
        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
        item.setUnidade(regUnidade.getDados(LerCampo.getLong(tabela.getColuna("cc_pedidositens_unidadesmedida_id"))));
        if (tabela.getColuna("cc_pedidositens_unidadeconversao_id") != null) {
            item.setUnidadeConversao(regUnidade.getDados(LerCampo.getLong(tabela.getColuna("cc_pedidositens_unidadeconversao_id"))));
        }
        // Boolean.TRUE.equals turns a null column into false instead of throwing on unboxing.
        item.setUnidadeAlterada(Boolean.TRUE.equals(tabela.getColuna("cc_pedidositens_unidadealterada")));
        if (tabela.getColuna("cc_pedidositens_embalagens_id") != null) {
            // Packaging and capacity are set together, and only when a packaging id is stored.
            // Otherwise the capacity column is not read.
            item.setEmbalagem(new RegistroEmbalagem().getDados(LerCampo.getLong(tabela.getColuna("cc_pedidositens_embalagens_id"))),
                (BigDecimal) tabela.getColuna("cc_pedidositens_capacidade"));
        }
        item.setQuantidade((BigDecimal) tabela.getColuna("cc_pedidositens_quantidade"));
        item.setVolumes((BigDecimal) tabela.getColuna("cc_pedidositens_volumes"));
        item.setValorUnitario((BigDecimal) tabela.getColuna("cc_pedidositens_valorunitario"));
        item.setPrecoLista((BigDecimal) tabela.getColuna("cc_pedidositens_precolista"));
        BigDecimal custo = (BigDecimal) tabela.getColuna("cc_pedidositens_precocusto");
        // Each cost is kept in a single column, so the same stored value fills both arguments of
        // each cost setter.
        item.setPrecoCusto(custo, custo);
        custo = (BigDecimal) tabela.getColuna("cc_pedidositens_precocustooriginal");
        item.setPrecoCustoOriginal(custo, custo);
        custo = (BigDecimal) tabela.getColuna("cc_pedidositens_precocustogranel");
        item.setPrecoCustoGranel(custo, custo);
        item.setMargem((BigDecimal) tabela.getColuna("cc_pedidositens_margem"));
        if (tabela.getColuna("cc_pedidositens_grupostributarios_id") != null) {
            item.setGrupoTributario(new RegistroGrupoTributario().getDados(
                LerCampo.getLong(tabela.getColuna("cc_pedidositens_grupostributarios_id"))));
        }
        // Integer columns arrive through LerCampo.getLong and are narrowed to int with a cast.
        item.setModEmbalagens((int) LerCampo.getLong(tabela.getColuna("cc_pedidositens_modembalagens")));
        item.setOperacao((int) LerCampo.getLong(tabela.getColuna("cc_pedidositens_operacao")));
        item.setPISIsento(Boolean.TRUE.equals(tabela.getColuna("cc_pedidositens_pisisento")));
        item.setCOFINSIsento(Boolean.TRUE.equals(tabela.getColuna("cc_pedidositens_cofinsisento")));
        item.setAliquotaICMS((BigDecimal) tabela.getColuna("cc_pedidositens_aliquotaicms"));
        // MVA and the ST value are set in one call. valores writes them back through getMVA and
        // getValorST in the same column order.
        item.setValorST((BigDecimal) tabela.getColuna("cc_pedidositens_mva"), (BigDecimal) tabela.getColuna("cc_pedidositens_valorst"));
        item.setObs((String) tabela.getColuna("cc_pedidositens_obs"));
        return item;
    }

    /**
     * Items are inserted with their order, by RegistroPedido.
     */
    @Override
    protected void inserir(Connection conexao, PedidoItem item) throws SQLException
    {
        // Always fails, so that an item is never inserted without the id of its order.
        throw new SQLException("O item é gravado com o seu pedido.");
    }

    @Override
    protected void alterar(Connection conexao, PedidoItem item) throws SQLException
    {
        // replace turns "a, b, c" into "a = ?, b = ?, c", and the appended " = ?" completes the
        // last column. The item's id, the trailing value from valores, binds to the where clause.
        comando(conexao, "update cc_pedidositens set " + COLUNAS.replace(",", " = ?,") + " = ? where cc_pedidositens_id = ?",
            valores(item, item.getId()));
    }

    /**
     * Inserts the item of the order; the item takes the new id.
     */
    static void inserir(Connection conexao, long idPedido, PedidoItem item) throws SQLException
    {
        // valores has 26 entries: 25 column values and a trailing null.
        Object[] valores = valores(item, null);
        Object[] comPedido = new Object[valores.length];
        comPedido[0] = idPedido;
        // The order id goes first and the 25 column values follow, which drops the trailing null.
        // The statement then has 26 placeholders, "?" plus 25 of ", ?", matching the order-id
        // column followed by COLUNAS.
        System.arraycopy(valores, 0, comPedido, 1, valores.length - 1);
        item.setId(comando(conexao, "insert into cc_pedidositens (cc_pedidositens_pedidos_id, " + COLUNAS + ") values (?"
            + ", ?".repeat(valores.length - 1) + ")", comPedido));
    }

    /**
     * valores must list its values in exactly this order. A new column needs its value added at
     * the same position, before the trailing value, or the update and the insert bind values to
     * the wrong columns.
     */
    private static final String COLUNAS = "cc_pedidositens_produtos_id, cc_pedidositens_produtosmarcas_id,"
        + " cc_pedidositens_descricao, cc_pedidositens_quantidade, cc_pedidositens_unidadesmedida_id,"
        + " cc_pedidositens_unidadeconversao_id, cc_pedidositens_unidadealterada, cc_pedidositens_valorunitario,"
        + " cc_pedidositens_precolista, cc_pedidositens_precocusto, cc_pedidositens_precocustooriginal,"
        + " cc_pedidositens_precocustogranel, cc_pedidositens_margem, cc_pedidositens_grupostributarios_id,"
        + " cc_pedidositens_embalagens_id, cc_pedidositens_capacidade, cc_pedidositens_volumes, cc_pedidositens_modembalagens,"
        + " cc_pedidositens_operacao, cc_pedidositens_pisisento, cc_pedidositens_cofinsisento, cc_pedidositens_aliquotaicms,"
        + " cc_pedidositens_mva, cc_pedidositens_valorst, cc_pedidositens_obs";

    /**
     * The values of COLUNAS, then the last value given.
     */
    private static Object[] valores(PedidoItem item, Object ultimo)
    {
        // Brand, conversion unit, tax group and packaging may be null and are stored as null ids.
        // The product and the unit are dereferenced directly, so both must be set.
        Produto produto = item.getProduto();
        return new Object[] {produto.getId(), produto.getMarcaEmUso() == null ? null : produto.getMarcaEmUso().getId(),
            item.getDescricao(), item.getQuantidade(), item.getUnidade().getId(),
            item.getUnidadeConversao() == null ? null : item.getUnidadeConversao().getId(), item.isUnidadeAlterada(),
            item.getValorUnitario(), item.getPrecoLista(), item.getPrecoCusto(), item.getPrecoCustoOriginal(),
            item.getPrecoCustoGranel(), item.getMargemLista(),
            item.getGrupoTributario() == null ? null : item.getGrupoTributario().getId(),
            item.getEmbalagem() == null ? null : item.getEmbalagem().getId(), item.getCapacidade(), item.getVolumes(),
            item.getModEmbalagens(), item.getOperacao(), item.isPISIsento(), item.isCOFINSIsento(), item.getAliquotaICMS(),
            item.getMVA(), item.getValorST(), item.getObs(), ultimo};
    }
}
