package controles.faturamento;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.modelos.Terceiro;

import controles.RegistroCliente;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import modelos.faturamento.Pedido;
import modelos.faturamento.PedidoItem;

/**
 * The sales orders (cc_pedidos) with their items (cc_pedidositens); the client is read as a
 * customer (RegistroCliente).
 */
public class RegistroPedido extends Registro<Pedido>
{
    @Override
    protected String getTabela()
    {
        return "cc_pedidos";
    }

    /**
     * The order with its items, null when there is none with this id.
     */
    @Override
    public Pedido getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_pedidos where cc_pedidos_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Pedido pedido = new Pedido();
        pedido.setId(id);
        RegistroCliente regCliente = new RegistroCliente();
        pedido.setTerceiro(regCliente.getDados(LerCampo.getLong(tabela.getColuna("cc_pedidos_terceiros_id"))));
        pedido.setData((Date) tabela.getColuna("cc_pedidos_data"));
        pedido.setSituacao((int) LerCampo.getLong(tabela.getColuna("cc_pedidos_situacao")));
        pedido.setOrigem((int) LerCampo.getLong(tabela.getColuna("cc_pedidos_origem")));
        pedido.setValorFrete((BigDecimal) tabela.getColuna("cc_pedidos_valorfrete"));
        pedido.setValorDesconto((BigDecimal) tabela.getColuna("cc_pedidos_valordesconto"));
        pedido.setDespesas((BigDecimal) tabela.getColuna("cc_pedidos_despesas"));
        pedido.setICMSST((BigDecimal) tabela.getColuna("cc_pedidos_icmsst"));
        pedido.setAmostra(Boolean.TRUE.equals(tabela.getColuna("cc_pedidos_amostra")));
        if (tabela.getColuna("cc_pedidos_vendaaordem_id") != null) {
            pedido.setVendaAOrdem(regCliente.getDados(LerCampo.getLong(tabela.getColuna("cc_pedidos_vendaaordem_id"))));
        }
        pedido.setObs((String) tabela.getColuna("cc_pedidos_obs"));
        pedido.setMotivoCancelamento((String) tabela.getColuna("cc_pedidos_motivocancelamento"));
        RegistroPedidoItem regItem = new RegistroPedidoItem();
        for (PedidoItem item : regItem.getItens(id)) {
            pedido.adicionaItem(item);
        }
        return pedido;
    }

    /**
     * The client's last items bought, the latest first, at most quant of them: per row the item's
     * id and the order's date (dd/MM/yyyy); null when there is none.
     */
    public String[][] getUltimasCompras(Terceiro cliente, int quant)
    {
        TabelaBD tabela = consulta("select cc_pedidositens_id, cc_pedidos_data from cc_pedidositens"
            + " join cc_pedidos on cc_pedidos_id = cc_pedidositens_pedidos_id where cc_pedidos_terceiros_id = ?"
            + " order by cc_pedidos_data desc, cc_pedidositens_id desc limit ?", cliente.getId(), quant);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        ArrayList<String[]> linhas = new ArrayList<String[]>();
        do {
            linhas.add(new String[] {String.valueOf(LerCampo.getLong(tabela.getColuna("cc_pedidositens_id"))),
                formato.format((Date) tabela.getColuna("cc_pedidos_data"))});
        } while (tabela.proximo());
        return linhas.toArray(new String[0][]);
    }

    /**
     * Inserts the order and its items; the order takes the new id.
     */
    @Override
    protected void inserir(Connection conexao, Pedido pedido) throws SQLException
    {
        pedido.setId(comando(conexao, "insert into cc_pedidos (" + COLUNAS + ") values (?" + ", ?".repeat(QUANTIDADE - 1) + ")",
            valores(pedido, false)));
        inserirItens(conexao, pedido);
    }

    /**
     * Updates the order and replaces its items.
     */
    @Override
    protected void alterar(Connection conexao, Pedido pedido) throws SQLException
    {
        comando(conexao, "update cc_pedidos set " + COLUNAS.replace(",", " = ?,") + " = ? where cc_pedidos_id = ?",
            valores(pedido, true));
        comando(conexao, "delete from cc_pedidositens where cc_pedidositens_pedidos_id = ?", pedido.getId());
        inserirItens(conexao, pedido);
    }

    private void inserirItens(Connection conexao, Pedido pedido) throws SQLException
    {
        for (int i = 0; i < pedido.getNumeroItens(); i++) {
            RegistroPedidoItem.inserir(conexao, pedido.getId(), pedido.getItem(i));
        }
    }

    private static final String COLUNAS = "cc_pedidos_terceiros_id, cc_pedidos_data, cc_pedidos_situacao, cc_pedidos_origem,"
        + " cc_pedidos_valorfrete, cc_pedidos_valordesconto, cc_pedidos_despesas, cc_pedidos_icmsst, cc_pedidos_valorprodutos,"
        + " cc_pedidos_valortotal, cc_pedidos_amostra, cc_pedidos_vendaaordem_id, cc_pedidos_obs, cc_pedidos_motivocancelamento";

    private static final int QUANTIDADE = 14;

    /**
     * The values of COLUNAS, and then the id when it is an update.
     */
    private static Object[] valores(Pedido pedido, boolean comId)
    {
        Object[] valores = {pedido.getCliente().getId(), pedido.getData(), pedido.getSituacao(), pedido.getOrigem(),
            pedido.getValorFrete(), pedido.getValorDesconto(), pedido.getDespesas(), pedido.getICMSST(), pedido.getValorProdutos(),
            pedido.getValorTotal(), pedido.isAmostra(), pedido.getVendaAOrdem() == null ? null : pedido.getVendaAOrdem().getId(),
            pedido.getObs(), pedido.getMotivoCancelamento()};
        if (!comId) {
            return valores;
        }
        Object[] comChave = java.util.Arrays.copyOf(valores, QUANTIDADE + 1);
        comChave[QUANTIDADE] = pedido.getId();
        return comChave;
    }
}
