/*
 * Reads and writes sales orders across four tables: getDados builds a Pedido from its cc_pedidos
 * row, its items (from RegistroPedidoItem), each item's lots and the order's volumes, while
 * inserir and alterar write the same graph through one connection. On update the items and volumes
 * are deleted and inserted again, so their ids change on every save. The situação setters move an
 * order through the states the listings filter on: 2 after credit release, 4 when shipped, 6 when
 * billed, and recuperar brings 6 back to 4. COLUNAS, QUANTIDADE and valores must keep the same
 * columns in the same order.
 */
package controles.faturamento;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Terceiro;

import controles.RegistroCliente;
import controles.RegistroLote;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import modelos.faturamento.Pedido;
import modelos.faturamento.PedidoItem;
import modelos.faturamento.PedidoItemLote;
import modelos.faturamento.PedidoVolume;

/**
 * The sales orders (cc_pedidos) with their items (cc_pedidositens), the items' lots
 * (cc_pedidositenslotes) and the volumes (cc_pedidosvolumes); the client is read as a customer
 * (RegistroCliente).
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
        // One row at most, since the filter is the primary id.
        TabelaBD tabela = consulta("select * from cc_pedidos where cc_pedidos_id = ?", id);
        // Null both when the query returns no table and when it finds no row, so callers cannot
        // tell the two apart.
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Pedido pedido = new Pedido();
        pedido.setId(id);
        // The same RegistroCliente reads both the client and the optional venda à ordem party.
        RegistroCliente regCliente = new RegistroCliente();
        pedido.setTerceiro(regCliente.getDados(LerCampo.getLong(tabela.getColuna("cc_pedidos_terceiros_id"))));
        pedido.setData((Date) tabela.getColuna("cc_pedidos_data"));
        pedido.setSituacao((int) LerCampo.getLong(tabela.getColuna("cc_pedidos_situacao")));
        pedido.setOrigem((int) LerCampo.getLong(tabela.getColuna("cc_pedidos_origem")));
        pedido.setValorFrete((BigDecimal) tabela.getColuna("cc_pedidos_valorfrete"));
        pedido.setValorDesconto((BigDecimal) tabela.getColuna("cc_pedidos_valordesconto"));
        pedido.setDespesas((BigDecimal) tabela.getColuna("cc_pedidos_despesas"));
        pedido.setICMSST((BigDecimal) tabela.getColuna("cc_pedidos_icmsst"));
        // Boolean.TRUE.equals turns a null or false column into false, so no null check is needed.
        pedido.setAmostra(Boolean.TRUE.equals(tabela.getColuna("cc_pedidos_amostra")));
        // The venda à ordem party is read only when its id column is set; otherwise the Pedido
        // keeps whatever its own default is.
        if (tabela.getColuna("cc_pedidos_vendaaordem_id") != null) {
            pedido.setVendaAOrdem(regCliente.getDados(LerCampo.getLong(tabela.getColuna("cc_pedidos_vendaaordem_id"))));
        }
        pedido.setObs((String) tabela.getColuna("cc_pedidos_obs"));
        pedido.setMotivoCancelamento((String) tabela.getColuna("cc_pedidos_motivocancelamento"));
        pedido.setExpedicao((int) LerCampo.getLong(tabela.getColuna("cc_pedidos_expedicao")));
        RegistroPedidoItem regItem = new RegistroPedidoItem();
        RegistroLote regLote = new RegistroLote();
        // Each item gets all of its lots before it is added, so the order never holds an item that
        // is still incomplete.
        for (PedidoItem item : regItem.getItens(id)) {
            TabelaBD lotes = consulta("select * from cc_pedidositenslotes where cc_pedidositenslotes_pedidositens_id = ?"
                + " order by cc_pedidositenslotes_id", item.getId());
            // The loop runs only when a table came back and it has a first row; proximo then
            // advances until it returns false, so a null or empty result adds no lots.
            for (boolean ha = lotes != null && lotes.primeiro(); ha; ha = lotes.proximo()) {
                PedidoItemLote lote = new PedidoItemLote();
                lote.setId(LerCampo.getLong(lotes.getColuna("cc_pedidositenslotes_id")));
                // Each lot row costs one further RegistroLote read to resolve its lot.
                lote.setLote(regLote.getDados(LerCampo.getLong(lotes.getColuna("cc_pedidositenslotes_lotes_id"))));
                lote.setQuantidade((BigDecimal) lotes.getColuna("cc_pedidositenslotes_quantidade"));
                item.adicionaLote(lote);
            }
            pedido.adicionaItem(item);
        }
        // Volumes are read in id order, which is the order inserirItens created them in.
        TabelaBD volumes = consulta("select * from cc_pedidosvolumes where cc_pedidosvolumes_pedidos_id = ? order by cc_pedidosvolumes_id", id);
        for (boolean ha = volumes != null && volumes.primeiro(); ha; ha = volumes.proximo()) {
            PedidoVolume volume = new PedidoVolume();
            volume.setId(LerCampo.getLong(volumes.getColuna("cc_pedidosvolumes_id")));
            volume.setQuantidade((int) LerCampo.getLong(volumes.getColuna("cc_pedidosvolumes_quantidade")));
            volume.setEspecie((String) volumes.getColuna("cc_pedidosvolumes_especie"));
            volume.setMarca((String) volumes.getColuna("cc_pedidosvolumes_marca"));
            volume.setNumeracao((String) volumes.getColuna("cc_pedidosvolumes_numeracao"));
            volume.setPesoBruto((BigDecimal) volumes.getColuna("cc_pedidosvolumes_pesobruto"));
            volume.setPesoLiquido((BigDecimal) volumes.getColuna("cc_pedidosvolumes_pesoliquido"));
            pedido.adicionaVolume(volume);
        }
        return pedido;
    }

    /**
     * The orders of the shipment (expedição) still to ship, situação 1 (aberto) or 2 (liberado),
     * into the lists given (emptied first): those dated up to today in abertos, the later ones in
     * programados. Per row: number, client, date, total, situação, freight and notes.
     */
    public void recuperaPedidosExpedicao(int expedicao, ArrayList<String[]> abertos, ArrayList<String[]> programados)
    {
        // Both lists are emptied first, so rows from an earlier call never mix with this one.
        abertos.clear();
        programados.clear();
        // The database computes programado by comparing the date part of the order date with its
        // own current date; an order dated tomorrow gets 1, one dated today gets 0.
        TabelaBD tabela = consulta("select cc_pedidos_id, cc_terceiros_nome, cc_pedidos_data, cc_pedidos_valortotal,"
            + " cc_pedidos_situacao, cc_pedidos_valorfrete, cc_pedidos_obs, date(cc_pedidos_data) > curdate() as programado"
            + " from cc_pedidos join cc_terceiros on cc_terceiros_id = cc_pedidos_terceiros_id"
            + " where cc_pedidos_expedicao = ? and cc_pedidos_situacao in (1, 2) order by cc_pedidos_data, cc_pedidos_id", expedicao);
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            String[] linha = {String.valueOf(LerCampo.getLong(tabela.getColuna("cc_pedidos_id"))),
                (String) tabela.getColuna("cc_terceiros_nome"), formato.format((Date) tabela.getColuna("cc_pedidos_data")),
                FormatoNumerico.aplicar((BigDecimal) tabela.getColuna("cc_pedidos_valortotal"), "###,###,##0.00"),
                LerCampo.getLong(tabela.getColuna("cc_pedidos_situacao")) == 2 ? "Liberado" : "Aberto",
                FormatoNumerico.aplicar((BigDecimal) tabela.getColuna("cc_pedidos_valorfrete"), "###,###,##0.00"),
                (String) tabela.getColuna("cc_pedidos_obs")};
            // The programado flag is read as a number: 1 sends the row to programados, 0 to
            // abertos.
            if (LerCampo.getLong(tabela.getColuna("programado")) == 1) {
                programados.add(linha);
            }
            else {
                abertos.add(linha);
            }
        }
    }

    /**
     * The orders of the situação (4 expedido: those to bill) and origem (-1 any), by number: per
     * row the number, client, date, total, freight, "S" when it has packagings not included in the
     * price, "S" when a product needs a licence (Polícia Federal or Exército), "S" when it ships
     * lots (whose certificates, laudos, go with it) and its notes; null when there is none.
     */
    public String[][] recuperaPedidos(int situacao, int origem)
    {
        // The three exists subqueries yield 0 or 1 per order. The origem value is bound twice, so
        // -1 disables the origem filter and any other value must match exactly.
        TabelaBD tabela = consulta("select cc_pedidos_id, cc_terceiros_nome, cc_pedidos_data, cc_pedidos_valortotal,"
            + " cc_pedidos_valorfrete, cc_pedidos_obs,"
            + " exists (select 1 from cc_pedidositens where cc_pedidositens_pedidos_id = cc_pedidos_id"
            + " and cc_pedidositens_embalagens_id is not null and cc_pedidositens_modembalagens <> 3) as embalagens,"
            + " exists (select 1 from cc_pedidositens join cc_produtos on cc_produtos_id = cc_pedidositens_produtos_id"
            + " where cc_pedidositens_pedidos_id = cc_pedidos_id and (cc_produtos_policiafederal or cc_produtos_exercito)) as licenca,"
            + " exists (select 1 from cc_pedidositens join cc_pedidositenslotes on cc_pedidositenslotes_pedidositens_id = cc_pedidositens_id"
            + " where cc_pedidositens_pedidos_id = cc_pedidos_id) as laudo"
            + " from cc_pedidos join cc_terceiros on cc_terceiros_id = cc_pedidos_terceiros_id"
            + " where cc_pedidos_situacao = ? and (? = -1 or cc_pedidos_origem = ?) order by cc_pedidos_id", situacao, origem, origem);
        // No rows gives null, not an empty array.
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        ArrayList<String[]> linhas = new ArrayList<String[]>();
        do {
            linhas.add(new String[] {String.valueOf(LerCampo.getLong(tabela.getColuna("cc_pedidos_id"))),
                (String) tabela.getColuna("cc_terceiros_nome"), formato.format((Date) tabela.getColuna("cc_pedidos_data")),
                FormatoNumerico.aplicar((BigDecimal) tabela.getColuna("cc_pedidos_valortotal"), "###,###,##0.00"),
                FormatoNumerico.aplicar((BigDecimal) tabela.getColuna("cc_pedidos_valorfrete"), "###,###,##0.00"),
                LerCampo.getLong(tabela.getColuna("embalagens")) == 1 ? "S" : "",
                LerCampo.getLong(tabela.getColuna("licenca")) == 1 ? "S" : "",
                LerCampo.getLong(tabela.getColuna("laudo")) == 1 ? "S" : "",
                (String) tabela.getColuna("cc_pedidos_obs")});
        } while (tabela.proximo());
        return linhas.toArray(new String[0][]);
    }

    /**
     * Marks the order billed (situação 6, atendido).
     */
    public boolean setFaturado(Pedido pedido)
    {
        // The object's situação is set before the update, and the bound value is read back from
        // it.
        pedido.setSituacao(6);
        // cc_pedidos_faturamento is stamped with the current date of the machine running this
        // code, not of the database.
        return executar(conexao -> comando(conexao, "update cc_pedidos set cc_pedidos_situacao = ?, cc_pedidos_faturamento = ?"
            + " where cc_pedidos_id = ?", pedido.getSituacao(), new java.sql.Date(System.currentTimeMillis()), pedido.getId()));
    }

    /**
     * Brings a billed order (situação 6) back to the orders to bill (4); false when there is no
     * billed order of the number.
     */
    public boolean recuperar(long id)
    {
        // The whole order is loaded (items, lots and volumes) only to check its current situação.
        Pedido pedido = getDados(id);
        // Only a billed order can be brought back. An order in 4 or any other state returns false
        // without touching the database.
        if (pedido == null || pedido.getSituacao() != 6) {
            return false;
        }
        pedido.setSituacao(4);
        return executar(conexao -> comando(conexao, "update cc_pedidos set cc_pedidos_situacao = ? where cc_pedidos_id = ?",
            pedido.getSituacao(), id));
    }

    /**
     * Marks the order shipped (situação 4).
     */
    public boolean setExpedido(Pedido pedido)
    {
        pedido.setSituacao(4);
        return executar(conexao -> comando(conexao, "update cc_pedidos set cc_pedidos_situacao = ? where cc_pedidos_id = ?",
            pedido.getSituacao(), pedido.getId()));
    }

    /**
     * Reopens the order with the situação given (0 orçamento, 1 aberto, 2 liberado).
     */
    public boolean reabrir(Pedido pedido, int situacao)
    {
        // No check is made on the current state, so any situação given is written as is.
        pedido.setSituacao(situacao);
        return executar(conexao -> comando(conexao, "update cc_pedidos set cc_pedidos_situacao = ? where cc_pedidos_id = ?",
            situacao, pedido.getId()));
    }

    /**
     * The orders of this situação (and origem, any when -1) into the lists given (emptied first),
     * for the credit release: those dated up to today in abertos, the later ones in programados.
     * Per row: origem (Atacado, Varejo), number, client, date, total and notes.
     */
    public void recuperaPedidos(int situacao, int origem, ArrayList<String[]> abertos, ArrayList<String[]> programados)
    {
        abertos.clear();
        programados.clear();
        // Here any negative origem disables the filter (? < 0), while the other recuperaPedidos
        // needs exactly -1. For example, -2 lists every origem here but matches no order there
        // unless some order has origem -2.
        TabelaBD tabela = consulta("select cc_pedidos_id, cc_pedidos_origem, cc_terceiros_nome, cc_pedidos_data, cc_pedidos_valortotal,"
            + " cc_pedidos_obs, date(cc_pedidos_data) > curdate() as programado"
            + " from cc_pedidos join cc_terceiros on cc_terceiros_id = cc_pedidos_terceiros_id"
            + " where cc_pedidos_situacao = ? and (? < 0 or cc_pedidos_origem = ?) order by cc_pedidos_data, cc_pedidos_id",
            situacao, origem, origem);
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            long origemPedido = LerCampo.getLong(tabela.getColuna("cc_pedidos_origem"));
            // Origem 1 is shown as Atacado, 2 as Varejo, and any other value as an empty string.
            String[] linha = {origemPedido == 1 ? "Atacado" : origemPedido == 2 ? "Varejo" : "",
                String.valueOf(LerCampo.getLong(tabela.getColuna("cc_pedidos_id"))),
                (String) tabela.getColuna("cc_terceiros_nome"), formato.format((Date) tabela.getColuna("cc_pedidos_data")),
                FormatoNumerico.aplicar((BigDecimal) tabela.getColuna("cc_pedidos_valortotal"), "###,###,##0.00"),
                (String) tabela.getColuna("cc_pedidos_obs")};
            if (LerCampo.getLong(tabela.getColuna("programado")) == 1) {
                programados.add(linha);
            }
            else {
                abertos.add(linha);
            }
        }
    }

    /**
     * Marks the order released by the credit area (situação 2).
     */
    public boolean setLiberado(Pedido pedido)
    {
        pedido.setSituacao(2);
        return executar(conexao -> comando(conexao, "update cc_pedidos set cc_pedidos_situacao = ? where cc_pedidos_id = ?",
            pedido.getSituacao(), pedido.getId()));
    }

    /**
     * The client's last items bought, the latest first, at most quant of them: per row the item's
     * id and the order's date (dd/MM/yyyy); null when there is none.
     */
    public String[][] getUltimasCompras(Terceiro cliente, int quant)
    {
        // Rows are items, not orders, so one order with three items fills three of the quant
        // slots. Items of the same date are ordered by item id, newest first.
        TabelaBD tabela = consulta("select cc_pedidositens_id, cc_pedidos_data from cc_pedidositens"
            + " join cc_pedidos on cc_pedidos_id = cc_pedidositens_pedidos_id where cc_pedidos_terceiros_id = ?"
            + " order by cc_pedidos_data desc, cc_pedidositens_id desc limit ?", cliente.getId(), quant);
        // A client with no items bought gives null rather than an empty array.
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
     * Inserts the order, its items with their lots and its volumes; the order takes the new id.
     */
    @Override
    protected void inserir(Connection conexao, Pedido pedido) throws SQLException
    {
        // The placeholder list is one "?" plus QUANTIDADE - 1 copies of ", ?", giving 15 for the
        // 15 columns. The order must take its id here, because inserirItens binds pedido.getId()
        // into every item and volume row.
        pedido.setId(comando(conexao, "insert into cc_pedidos (" + COLUNAS + ") values (?" + ", ?".repeat(QUANTIDADE - 1) + ")",
            valores(pedido, false)));
        inserirItens(conexao, pedido);
    }

    /**
     * Updates the order and replaces its items (with their lots) and volumes.
     */
    @Override
    protected void alterar(Connection conexao, Pedido pedido) throws SQLException
    {
        // Replacing each comma with " = ?," and appending " = ?" turns "a, b" into "a = ?, b = ?",
        // one assignment per column. The 16th value from valores(pedido, true) fills the where
        // clause.
        comando(conexao, "update cc_pedidos set " + COLUNAS.replace(",", " = ?,") + " = ? where cc_pedidos_id = ?",
            valores(pedido, true));
        // The item and volume rows are deleted and then rebuilt from the Pedido in the same
        // connection, so items or volumes removed in memory disappear from the database.
        comando(conexao, "delete from cc_pedidositens where cc_pedidositens_pedidos_id = ?", pedido.getId());
        comando(conexao, "delete from cc_pedidosvolumes where cc_pedidosvolumes_pedidos_id = ?", pedido.getId());
        inserirItens(conexao, pedido);
    }

    private void inserirItens(Connection conexao, Pedido pedido) throws SQLException
    {
        for (int i = 0; i < pedido.getNumeroItens(); i++) {
            PedidoItem item = pedido.getItem(i);
            // The lot rows below bind item.getId() right after this call, so the item must hold
            // its database id by then.
            RegistroPedidoItem.inserir(conexao, pedido.getId(), item);
            for (int j = 0; j < item.getNumeroLotes(); j++) {
                PedidoItemLote lote = item.getLote(j);
                // Each lot takes the value comando returns as its id, bound to the parent item and
                // to the chosen lot.
                lote.setId(comando(conexao, "insert into cc_pedidositenslotes (cc_pedidositenslotes_pedidositens_id,"
                    + " cc_pedidositenslotes_lotes_id, cc_pedidositenslotes_quantidade) values (?, ?, ?)",
                    item.getId(), lote.getLote().getId(), lote.getQuantidade()));
            }
        }
        // Volumes follow all the items, in list order, each taking the value comando returns as
        // its id.
        for (int i = 0; i < pedido.getNumeroVolumes(); i++) {
            PedidoVolume volume = pedido.getVolume(i);
            volume.setId(comando(conexao, "insert into cc_pedidosvolumes (cc_pedidosvolumes_pedidos_id, cc_pedidosvolumes_quantidade,"
                + " cc_pedidosvolumes_especie, cc_pedidosvolumes_marca, cc_pedidosvolumes_numeracao, cc_pedidosvolumes_pesobruto,"
                + " cc_pedidosvolumes_pesoliquido) values (?, ?, ?, ?, ?, ?, ?)", pedido.getId(), volume.getQuantidade(),
                volume.getEspecie(), volume.getMarca(), volume.getNumeracao(), volume.getPesoBruto(), volume.getPesoLiquido()));
        }
    }

    /**
     * The order here must match the array in valores. Commas must appear only between column
     * names, since alterar builds its set clause by replacing them.
     */
    private static final String COLUNAS = "cc_pedidos_terceiros_id, cc_pedidos_data, cc_pedidos_situacao, cc_pedidos_origem,"
        + " cc_pedidos_valorfrete, cc_pedidos_valordesconto, cc_pedidos_despesas, cc_pedidos_icmsst, cc_pedidos_valorprodutos,"
        + " cc_pedidos_valortotal, cc_pedidos_amostra, cc_pedidos_vendaaordem_id, cc_pedidos_obs, cc_pedidos_motivocancelamento, cc_pedidos_expedicao";

    /**
     * Must equal both the number of names in COLUNAS and the length of the array in valores.
     * valores also uses it as the slot for the id.
     */
    private static final int QUANTIDADE = 15;

    /**
     * The values of COLUNAS, and then the id when it is an update.
     */
    private static Object[] valores(Pedido pedido, boolean comId)
    {
        // The client id comes from getCliente, not getTerceiro (the getter getDados fills). The
        // venda à ordem party is written as a null id when absent.
        Object[] valores = {pedido.getCliente().getId(), pedido.getData(), pedido.getSituacao(), pedido.getOrigem(),
            pedido.getValorFrete(), pedido.getValorDesconto(), pedido.getDespesas(), pedido.getICMSST(), pedido.getValorProdutos(),
            pedido.getValorTotal(), pedido.isAmostra(), pedido.getVendaAOrdem() == null ? null : pedido.getVendaAOrdem().getId(),
            pedido.getObs(), pedido.getMotivoCancelamento(), pedido.getExpedicao()};
        if (!comId) {
            return valores;
        }
        // copyOf grows the array to 16 with a null last slot, which is then filled with the id for
        // the update's where clause.
        Object[] comChave = java.util.Arrays.copyOf(valores, QUANTIDADE + 1);
        comChave[QUANTIDADE] = pedido.getId();
        return comChave;
    }
}
