/*
 * Drives the client situation screen end to end. Each test writes a client, its títulos and
 * payments straight into the database through comando, opens the screen via the Movimentos action
 * with abrir and picks the client with escolher. It then checks the screen's fields and tables,
 * the dialogs the screen opens and the rows those dialogs save. The desktop and the admin login
 * are set up once before both tests. Each test makes its own client with the next free id, and
 * título numbers carry that id so the rows asserted belong to that client.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;

import java.awt.Container;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIAlteraValor;
import ui.swing.dialogos.UICheque;
import ui.swing.dialogos.UICobrancaIncluirSelecao;
import ui.swing.dialogos.UICobrancaIncluirTitulo;
import ui.swing.dialogos.paineis.PanelPagamentosRecebidos;
import ui.swing.dialogos.paineis.PanelVencidasVencer;

/**
 * Situação Cliente as the Movimentos menu opens it (code 30): a client's limit, open value and
 * delays, its overdue and due títulos, the payments received and all its títulos, filtered by due
 * date; a título looked up by number; a cheque registered (refused without a value) and the
 * credit limit changed.
 */
class UISituacaoClienteTest {

    /**
     * Runs once for the class, so both tests open their screens with the desktop in place and the
     * admin user logged in.
     */
    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void situacaoDoClienteExibidaEFiltrada() throws Exception {
        // Three títulos: A is overdue and open, B falls due in ten days and gets a partial payment
        // of 50, and C was settled twenty days ago.
        long cliente = cliente("Cliente SC1");
        titulo(cliente, "SC" + cliente + "A", -40, -10, "100", "Aberto", null);
        long parcial = titulo(cliente, "SC" + cliente + "B", -5, 10, "200", "Aberto", null);
        long pago = titulo(cliente, "SC" + cliente + "C", -60, -30, "80", "Liquidado", -20);
        pagamento(parcial, -2, "50", "Parcial");
        pagamento(pago, -20, "80", "Quitado");
        UISituacaoCliente tela = abrir();
        escolher(Telas.componente(tela, CCPesquisa.class, "Cliente"), cliente);

        // The limit is the 5000 written by cliente. The open value 250,00 is A's 100 plus B's 200
        // less its 50 payment, and C, settled, adds nothing.
        assertEquals("5.000,00", texto(tela, "Limite"));
        assertEquals("250,00", texto(tela, "ValorAberto"));
        // The largest delay of 10 matches A, which fell due ten days ago and is still open.
        assertEquals("10", texto(tela, "MaiorAtraso"));
        assertEquals("5", texto(tela, "MediaAtraso"));
        PanelVencidasVencer abertos = Telas.componente(tela, PanelVencidasVencer.class, null);
        // The panels name none of their tables, so the tables are read through private fields.
        // Each título shows as number/installment, and titulo always saves installment 1.
        assertEquals("SC" + cliente + "A/1", campo(abertos, "ccTabelaTitulosVencidos", CCTabela.class).getValueAt(0, 0));
        assertEquals("SC" + cliente + "B/1", campo(abertos, "ccTabelaTitulosVencer", CCTabela.class).getValueAt(0, 0));
        CCTabela pagamentos = campo(Telas.componente(tela, PanelPagamentosRecebidos.class, null), "ccTabelaTitulosRecebidos",
            CCTabela.class);
        // The two payments inserted above: the partial one on B and the settling one on C.
        assertEquals(2, pagamentos.getRowCount());
        CCTabela titulos = Telas.componente(tela, CCTabela.class, "Titulos");
        // All three títulos appear before any filter is applied.
        assertEquals(3, titulos.getRowCount());

        // Filtered by due date from today: only the título still to fall due
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoFiltrar"));
        // The predicate accepts the first dialog of that class that shows up.
        UICobrancaIncluirSelecao filtro = Telas.esperarJanela(UICobrancaIncluirSelecao.class, d -> true);
        // The checkbox change goes through Telas.naTela so that it runs on the Swing event thread.
        Telas.naTela(() -> Telas.componente(filtro, JCheckBox.class, "FiltrarVencimento").setSelected(true));
        // With due dates from today on, A (ten days ago) and C (thirty days ago) fall out and B
        // (in ten days) stays.
        Telas.digitar(filtro, "VencimentoInicio", data(0));
        // An issue range that ends before it starts is refused with its message
        Telas.naTela(() -> Telas.componente(filtro, JCheckBox.class, "FiltrarEmissao").setSelected(true));
        Telas.digitar(filtro, "EmissaoInicio", data(0));
        // The issue range runs from today to yesterday, so its end comes before its start.
        Telas.digitar(filtro, "EmissaoFim", data(-1));
        Telas.clicar(Telas.componente(filtro, AbstractButton.class, "BotaoOk"));
        assertEquals("Intervalo de emissão inválido!", Telas.fecharMensagem());
        // The issue filter is unticked so that the next Ok applies only the due-date filter.
        Telas.naTela(() -> Telas.componente(filtro, JCheckBox.class, "FiltrarEmissao").setSelected(false));
        Telas.clicar(Telas.componente(filtro, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        assertEquals(1, titulos.getRowCount());
        assertEquals("SC" + cliente + "B/1", titulos.getValueAt(0, 0));
        // The value column shows B's open value: 200 less the 50 paid.
        assertEquals("150,00", titulos.getValueAt(0, 4));

        // A título looked up by its number; Ok does not close the lookup, Cancelar does
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoBuscarTitulo"));
        UICobrancaIncluirTitulo busca = Telas.esperarJanela(UICobrancaIncluirTitulo.class, d -> true);
        // Only título C carries this number.
        Telas.digitar(busca, "Numero", "SC" + cliente + "C");
        Telas.clicar(busca, "BotaoBuscar");
        CCTabela achados = Telas.componente(busca, CCTabela.class, "Titulos");
        assertEquals(1, achados.getRowCount());
        // Column 1 holds the client name and column 6 the situation.
        assertEquals("Cliente SC1", achados.getValueAt(0, 1));
        assertEquals("Liquidado", achados.getValueAt(0, 6));
        Telas.clicar(busca, "BotaoOk");
        assertTrue(busca.isShowing());
        Telas.clicar(Telas.componente(busca, AbstractButton.class, "BotaoCancelar"));
        Telas.aguardar();
        // The frame is disposed on the event thread so that it does not stay open after the test.
        Telas.naTela(tela::dispose);
    }

    @Test
    void chequeRegistradoELimiteAlterado() throws Exception {
        // This client has no títulos, so anything saved below comes from the cheque dialog.
        long cliente = cliente("Cliente SC2");
        UISituacaoCliente tela = abrir();
        escolher(Telas.componente(tela, CCPesquisa.class, "Cliente"), cliente);

        // A cheque without its value is refused and nothing is saved
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoCheque"));
        UICheque cheque = Telas.esperarJanela(UICheque.class, d -> true);
        Telas.digitar(cheque, "Numero", "CH" + cliente);
        // The number and due date are filled in but the value is left empty.
        Telas.digitar(cheque, "Vencimento", data(15));
        Telas.clicar(Telas.componente(cheque, AbstractButton.class, "BotaoOk"));
        assertEquals("Valor não informado!", Telas.fecharMensagem());
        assertEquals(0, contar("select count(*) as n from cc_titulosareceber where cc_titulosareceber_terceiros_id = ?", cliente));
        // The value is typed into the same dialog, which the refused Ok left in place.
        Telas.digitar(cheque, "Valor", "300,00");
        Telas.clicar(Telas.componente(cheque, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        TabelaBD salvo = ServidorBD.executaQuery("select * from cc_titulosareceber where cc_titulosareceber_terceiros_id = ?", cliente);
        assertTrue(salvo.primeiro());
        assertEquals("CH" + cliente, salvo.getColuna("cc_titulosareceber_numero"));
        assertEquals("CH", salvo.getColuna("cc_titulosareceber_especie"));
        // compareTo ignores scale, so 300 matches a stored 300.00 where equals would not.
        assertEquals(0, new java.math.BigDecimal("300").compareTo((java.math.BigDecimal) salvo.getColuna("cc_titulosareceber_valor")));
        // The cheque is this client's only título, so its 300 becomes the whole open value.
        assertEquals("300,00", texto(tela, "ValorAberto"));

        // The credit limit changed
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoLimite"));
        UIAlteraValor limite = Telas.esperarJanela(UIAlteraValor.class, d -> true);
        Telas.digitar(limite, "Valor", "7.000,00");
        Telas.clicar(Telas.componente(limite, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        // contar reads the column aliased n, so the limit is selected under that name. The
        // 7.000,00 typed is saved as 7000.
        assertEquals(7000, contar("select cc_clientes_limitecredito as n from cc_clientes where cc_clientes_terceiros_id = ?", cliente));
        assertEquals("7.000,00", texto(tela, "Limite"));
        // The client's name stays as cliente wrote it after the limit change.
        assertEquals("Cliente SC2", ServidorBD.executaQuery("select cc_terceiros_nome from cc_terceiros where cc_terceiros_id = ?",
            cliente).getColuna("cc_terceiros_nome"));
        Telas.naTela(tela::dispose);
    }

    /**
     * Code 30 selects this screen among the Movimentos actions. The action runs on the event
     * thread and esperarFrame hands back the frame it opens.
     */
    static UISituacaoCliente abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(30);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UISituacaoCliente.class);
    }

    /** Types the record's code in the search field and presses Enter, as a user picks it. */
    static void escolher(CCPesquisa pesquisa, long id) throws Exception {
        // This is the code field inside the search component. Text and event are set in one
        // event-thread task, so the action sees the new code.
        JTextField codigo = Telas.componente(pesquisa, JTextField.class, "Codigo");
        Telas.naTela(() -> {
            codigo.setText(String.valueOf(id));
            codigo.postActionEvent();
        });
    }

    /** A client (third party of tipo 1) with a credit limit of 5000. */
    static long cliente(String nome) throws Exception {
        // The id is the highest existing one plus one, because cc_terceiros is keyed by hand here.
        // The insert fills its columns by position: id, name, null and tipo 1.
        long id = LerCampo.getLong(ServidorBD.executaQuery("select max(cc_terceiros_id) as ultimo from cc_terceiros")
            .getColuna("ultimo")) + 1;
        comando("insert into cc_terceiros values (?, ?, null, 1)", id, nome);
        // All eight flag columns after the limit are set to 0.
        comando("insert into cc_clientes (cc_clientes_terceiros_id, cc_clientes_limitecredito, cc_clientes_produtorrural,"
            + " cc_clientes_consumidorfinal, cc_clientes_isentoipi, cc_clientes_isentoicms, cc_clientes_isentopis,"
            + " cc_clientes_isentocofins, cc_clientes_diferimentoicms, cc_clientes_exibirinfofinanceiro)"
            + " values (?, 5000, 0, 0, 0, 0, 0, 0, 0, 0)", id);
        return id;
    }

    /** A título issued and due so many days from today; closed on the day given, when given. */
    static long titulo(long cliente, String numero, int emissao, int vencimento, String valor, String situacao,
        Integer fechado) throws Exception {
        // Every date is today plus a day offset computed by MySQL. With fechado null, the
        // closing-date expression is null as well, so open títulos get no closing date.
        // Installment is fixed at 1, species at DUP, origin at NFE and due type at D.
        comando("insert into cc_titulosareceber (cc_titulosareceber_terceiros_id, cc_titulosareceber_numero,"
            + " cc_titulosareceber_parcela, cc_titulosareceber_emissao, cc_titulosareceber_especie, cc_titulosareceber_origem,"
            + " cc_titulosareceber_vencimentotipo, cc_titulosareceber_vencimentodata, cc_titulosareceber_valor,"
            + " cc_titulosareceber_situacao, cc_titulosareceber_situacaodata) values (?, ?, 1, curdate() + interval ? day, 'DUP',"
            + " 'NFE', 'D', curdate() + interval ? day, ?, ?, curdate() + interval ? day)",
            cliente, numero, emissao, vencimento, valor, situacao, fechado);
        // The highest id is taken as the row just inserted.
        return LerCampo.getLong(ServidorBD.executaQuery("select max(cc_titulosareceber_id) as id from cc_titulosareceber")
            .getColuna("id"));
    }

    /**
     * The payment is dated dia days from today, and its value is bound as a string for the
     * database to convert.
     */
    static void pagamento(long titulo, int dia, String valor, String tipo) throws Exception {
        comando("insert into cc_titulosareceberpagamentos (cc_titulosareceberpagamentos_titulosareceber_id,"
            + " cc_titulosareceberpagamentos_data, cc_titulosareceberpagamentos_valor, cc_titulosareceberpagamentos_tipo)"
            + " values (?, curdate() + interval ? day, ?, ?)", titulo, dia, valor, tipo);
    }

    static String data(int dias) {
        // The long literal keeps the multiplication out of int range: 15 days is 1,296,000,000 ms,
        // while 30 days, at 2,592,000,000, would overflow an int. The result is in the
        // day/month/year form the tests type.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + dias * 86400000L));
    }

    static String texto(Container raiz, String nome) {
        return Telas.componente(raiz, JTextComponent.class, nome).getText();
    }

    static long contar(String sql, long id) {
        // Reads the column aliased n, so every query passed here must name its value n. The id is
        // bound as the only parameter.
        return LerCampo.getLong(ServidorBD.executaQuery(sql, id).getColuna("n"));
    }

    /** A private field of a first-commit panel, which names none of its components. */
    static <T> T campo(Object dono, String nome, Class<T> tipo) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not at its superclasses.
        // setAccessible opens the private field, and cast throws if the field holds another type.
        Field campo = dono.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return tipo.cast(campo.get(dono));
    }

    static void comando(String sql, Object... valores) throws Exception {
        // Binds the values in order to the 1-based parameters and closes only the statement; the
        // connection from ServidorBD stays open.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                st.setObject(i + 1, valores[i]);
            }
            st.executeUpdate();
        }
    }
}
