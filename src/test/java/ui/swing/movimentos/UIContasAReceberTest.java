package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCTabela;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIContasAReceberFiltro;
import ui.swing.dialogos.UIContasAReceberHistorico;
import ui.swing.dialogos.UIContasAReceberPagamento;

/**
 * Contas a Receber (Movimentos, code 21): the open títulos of a client, filtered by due date,
 * listed by due date with their total; the one paid is left out, the one partly paid is listed.
 * One paid through Pagar leaves the list and is listed under Pagos, where Info shows its history;
 * Todos lists both.
 * An inverted range is refused with its message.
 */
class UIContasAReceberTest {

    @Test
    void titulosEmAbertoDeUmClientePorVencimento() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // The client's id is taken by hand as the table's max id plus one, because the insert has
        // no column list; the portador takes its generated key instead.
        long cliente = inserir("insert into cc_terceiros values (?, 'Cliente contas a receber', null, 1)", true);
        long portador = inserir("insert into cc_portadores (cc_portadores_nome) values ('Carteira contas')", false);
        // A window of days of its own, far ahead.
        Calendar dia = Calendar.getInstance();
        dia.set(2060, Calendar.JANUARY, 1);
        // The remainder of nanoTime by 3000, times 10, moves the start by a multiple of 10 days.
        // For example, a remainder of 7 puts it 70 days after 1 January 2060. The títulos fall on
        // days 1, 2 and 5 and the filter spans days 0 to 9, so one run's rows stay inside its own
        // 10-day window.
        dia.add(Calendar.DAY_OF_YEAR, (int) (System.nanoTime() % 3000) * 10);
        Date inicio = dia.getTime();
        // All three títulos share this número and differ only by parcela, which the table
        // assertions use to tell them apart.
        String numero = String.valueOf(System.nanoTime() % 100000000);
        // Parcela 1 is due on day 5 with 100.00, and parcela 2 is due on day 2 with 80.00. That
        // order of due dates is the reverse of the parcela order, so the list's ordering is
        // actually tested.
        long inteiro = titulo(cliente, portador, numero, 1, "100.00", inicio, 5, "Aberto");
        long parcial = titulo(cliente, portador, numero, 2, "80.00", inicio, 2, "Aberto");
        // A partial payment of 30 keeps parcela 2 Aberto, and the list still shows its full 80,00
        // rather than 50.
        inserir("insert into cc_titulosareceberpagamentos (cc_titulosareceberpagamentos_titulosareceber_id,"
            + " cc_titulosareceberpagamentos_data, cc_titulosareceberpagamentos_valor, cc_titulosareceberpagamentos_tipo)"
            + " values (" + parcial + ", curdate(), 30, 'Parcial')", false);
        titulo(cliente, portador, numero, 3, "50.00", inicio, 1, "Liquidado");

        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(21);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UIContasAReceber tela = Telas.esperarFrame(UIContasAReceber.class);
        PanelContasAReceber painel = Telas.componente(tela, PanelContasAReceber.class, null);

        // An inverted range is refused; the right one is taken.
        UIContasAReceberFiltro filtro = filtro(painel, dias(inicio, 9), inicio);
        // The start (day 9) lies after the end (day 0), so the range is refused. The dialog must
        // still be showing afterwards, so the same dialog is refilled with day 0 to day 9.
        assertEquals("Intervalo de vencimento inválido!", Telas.fecharMensagem());
        Telas.aguardar();
        assertTrue(filtro.isShowing());
        Telas.naTela(() -> {
            Telas.componente(filtro.getContentPane(), CCDataField.class, "VencimentoInicio").setDate(inicio);
            Telas.componente(filtro.getContentPane(), CCDataField.class, "VencimentoFim").setDate(dias(inicio, 9));
        });
        Telas.clicar(Telas.componente(filtro.getContentPane(), AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        // Buscar runs only after the filter's Ok, so the search uses the accepted range.
        Telas.naTela(((AbstractButton) campo(painel, "jButtonBuscar"))::doClick);

        CCTabela tabela = (CCTabela) campo(painel, "ccTabela");
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yy");
        // Only parcelas 2 and 1 remain, sorted by due date: day 2 comes before day 5.
        assertEquals(2, tabela.getRowCount());
        assertEquals("2", tabela.getValueAt(0, PanelContasAReceber.Colunas.COL_PARCELA));
        assertEquals(formato.format(dias(inicio, 2)), tabela.getValueAt(0, PanelContasAReceber.Colunas.COL_VENCIMENTO));
        assertEquals("1", tabela.getValueAt(1, PanelContasAReceber.Colunas.COL_PARCELA));
        assertEquals(formato.format(dias(inicio, 5)), tabela.getValueAt(1, PanelContasAReceber.Colunas.COL_VENCIMENTO));
        assertEquals("Cliente contas a receber", tabela.getValueAt(1, PanelContasAReceber.Colunas.COL_TERCEIRO));
        assertEquals("Carteira contas", tabela.getValueAt(1, PanelContasAReceber.Colunas.COL_CARTEIRA));
        assertEquals("80,00", tabela.getValueAt(0, PanelContasAReceber.Colunas.COL_VALOR));
        assertEquals("100,00", tabela.getValueAt(1, PanelContasAReceber.Colunas.COL_VALOR));

        // The total is 80 + 100 = 180, shown with a comma as the decimal separator.
        assertEquals("180,00", ((JLabel) campo(painel, "jLabelValorTotal")).getText());

        // Pagar: the title of the row chosen is paid in full on the dialog's date, and leaves the list.
        Telas.naTela(() -> tabela.setRowSelectionInterval(1, 1));
        // Row 1 is parcela 1 (100,00), the one paid in full.
        Telas.clicar((AbstractButton) campo(painel, "jButtonPagar"));
        UIContasAReceberPagamento pagamento = Telas.esperarJanela(UIContasAReceberPagamento.class, d -> true);
        Telas.naTela(() -> Telas.componente(pagamento.getContentPane(), CCDataField.class, "DataPagamento").setDate(inicio));
        Telas.clicar(Telas.componente(pagamento.getContentPane(), AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        // After payment, only parcela 2 remains, and the total drops to its 80,00.
        assertEquals(1, tabela.getRowCount());
        assertEquals("80,00", ((JLabel) campo(painel, "jLabelValorTotal")).getText());
        // The expected text joins situação, payment date, value and tipo. The date uses yyyy-MM-dd
        // to match how concat renders a date column, and the value keeps a point as the decimal
        // separator.
        assertEquals("Liquidado " + new SimpleDateFormat("yyyy-MM-dd").format(inicio) + " 100.00 Quitado",
            (String) ServidorBD.executaQuery("select concat(cc_titulosareceber_situacao, ' ',"
                + " cc_titulosareceberpagamentos_data, ' ', cc_titulosareceberpagamentos_valor, ' ', cc_titulosareceberpagamentos_tipo)"
                + " as v from cc_titulosareceber join cc_titulosareceberpagamentos on cc_titulosareceberpagamentos_titulosareceber_id"
                + " = cc_titulosareceber_id where cc_titulosareceber_id = ?", inteiro).getColuna("v"));

        // Pagos lists it beside the one paid before; Info shows its history.
        Telas.naTela(((AbstractButton) campo(painel, "ccRadioButtonPagos"))::doClick);
        Telas.naTela(((AbstractButton) campo(painel, "jButtonBuscar"))::doClick);
        // Pagos lists parcela 3 (day 1) and then parcela 1 (day 5), so the newly paid one is row
        // 1.
        assertEquals(2, tabela.getRowCount());
        assertEquals("1", tabela.getValueAt(1, PanelContasAReceber.Colunas.COL_PARCELA));
        Telas.naTela(() -> tabela.setRowSelectionInterval(1, 1));
        Telas.clicar((AbstractButton) campo(painel, "jButtonInfo"));
        UIContasAReceberHistorico historico = Telas.esperarJanela(UIContasAReceberHistorico.class, d -> true);
        JTable linhas = Telas.componente(historico.getContentPane(), JTable.class, "Historico");
        // Column 1 of the first history row describes the 100,00 payment.
        assertEquals("Pagamento no valor de 100,00", linhas.getValueAt(0, 1));
        Telas.clicar(Telas.componente(historico.getContentPane(), AbstractButton.class, "BotaoOk"));
        Telas.aguardar();

        // Todos lists the open one between the two paid.
        Telas.naTela(((AbstractButton) campo(painel, "ccRadioButtonTodos"))::doClick);
        Telas.naTela(((AbstractButton) campo(painel, "jButtonBuscar"))::doClick);
        assertEquals(3, tabela.getRowCount());
        assertEquals("2", tabela.getValueAt(1, PanelContasAReceber.Colunas.COL_PARCELA));
        Telas.naTela(tela::dispose);
    }

    /**
     * Opens the dialog through jButtonFiltro, ticks FiltrarVencimento, sets both dates on the
     * event thread and presses Ok. It returns the dialog so the caller can tell whether it was
     * refused and is still showing.
     */
    private static UIContasAReceberFiltro filtro(PanelContasAReceber painel, Date inicio, Date fim) throws Exception {
        Telas.clicar((AbstractButton) campo(painel, "jButtonFiltro"));
        UIContasAReceberFiltro filtro = Telas.esperarJanela(UIContasAReceberFiltro.class, d -> true);
        Telas.naTela(() -> {
            Telas.componente(filtro.getContentPane(), CCCheckbox.class, "FiltrarVencimento").setSelected(true);
            Telas.componente(filtro.getContentPane(), CCDataField.class, "VencimentoInicio").setDate(inicio);
            Telas.componente(filtro.getContentPane(), CCDataField.class, "VencimentoFim").setDate(fim);
        });
        Telas.clicar(Telas.componente(filtro.getContentPane(), AbstractButton.class, "BotaoOk"));
        return filtro;
    }

    /**
     * Calendar carries the shift across month and year ends, and a negative count moves the date
     * back.
     */
    private static Date dias(Date data, int dias) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        cal.add(Calendar.DAY_OF_YEAR, dias);
        return cal.getTime();
    }

    /**
     * Builds the insert by concatenation. The due date is inicio plus dias, and valor goes in as a
     * literal such as "100.00". It returns the generated id.
     */
    private static long titulo(long cliente, long portador, String numero, int parcela, String valor, Date inicio, int dias,
                               String situacao) throws Exception {
        String vencimento = new SimpleDateFormat("yyyy-MM-dd").format(dias(inicio, dias));
        return inserir("insert into cc_titulosareceber (cc_titulosareceber_terceiros_id, cc_titulosareceber_numero,"
            + " cc_titulosareceber_serie, cc_titulosareceber_parcela, cc_titulosareceber_emissao, cc_titulosareceber_especie,"
            + " cc_titulosareceber_origem, cc_titulosareceber_vencimentotipo, cc_titulosareceber_vencimentodata,"
            + " cc_titulosareceber_valor, cc_titulosareceber_portadores_id, cc_titulosareceber_situacao) values (" + cliente + ", '"
            + numero + "', '1', " + parcela + ", curdate(), 'DUP', 'NFE', 'D', '" + vencimento + "', " + valor + ", " + portador
            + ", '" + situacao + "')", false);
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object campo(Object objeto, String nome) throws Exception {
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    /**
     * Runs the insert, with the next id of a table keyed by hand (the first parameter) or with the
     * generated one; gives the id.
     */
    private static long inserir(String sql, boolean idManual) throws Exception {
        long id = 0;
        if (idManual) {
            // Takes the table name as the text after "into " up to the first space or parenthesis.
            // For example, "insert into cc_terceiros values (?, ...)" gives cc_terceiros.
            String tabela = sql.substring(sql.indexOf("into ") + 5).split("[ (]")[0];
            TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
            id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        }
        // Generated keys are requested in both cases but read only when the id is not set by hand.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            if (idManual) {
                // The SQL's first placeholder receives the computed id.
                st.setLong(1, id);
            }
            st.executeUpdate();
            if (!idManual) {
                try (java.sql.ResultSet chave = st.getGeneratedKeys()) {
                    // next() moves onto the single generated-key row before it is read.
                    chave.next();
                    id = chave.getLong(1);
                }
            }
        }
        return id;
    }
}
