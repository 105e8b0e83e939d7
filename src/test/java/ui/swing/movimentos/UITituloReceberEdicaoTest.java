/*
 * Runs the Título a Receber edit screen (form 22) and the split screen (form 23) against the
 * database and checks what they save. preparar runs once, before any test: it logs in and inserts
 * one customer and two holders, whose ids are kept in static fields that every test reads. Each
 * test inserts its own título under a fresh number, opens the form through GeradorAcoesMov and
 * types the key to load it. It then clicks private buttons, read through reflection, to open each
 * change dialog, and afterwards reads the rows directly or through RegistroTituloAReceber. UI
 * steps go through Telas helpers, and each dialog's OK is followed by Telas.aguardar before the
 * database is read.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextFormatado;

import java.awt.Container;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UITituloEstorno;
import ui.swing.dialogos.UITituloPagamento;
import ui.swing.dialogos.UITituloPortador;
import ui.swing.dialogos.UITituloPraca;
import ui.swing.dialogos.UITituloValor;
import ui.swing.dialogos.UITituloVencto;

/**
 * Título a Receber (Movimentos, code 22) and Dividir Título (code 23): a receivable found by its
 * key has its value, due date, place and holder changed; a payment settles it in part or in full
 * (a payment over the open value is refused and saves nothing) and an estorno opens it again; a
 * split leaves two títulos that add up to the original value (a título with a payment is not
 * split).
 */
class UITituloReceberEdicaoTest {

    /**
     * Customer id from preparar; titulo() points every inserted título at it, and the split test
     * checks that the new parcel keeps it.
     */
    private static long _cliente;
    /**
     * Holder that every título starts with; tests check that a refused change or a split leaves it
     * in place.
     */
    private static long _portador;
    /**
     * Second holder, chosen in the change test so that the saved holder differs from the starting
     * one; its name, "Banco receber", is part of the expected history text.
     */
    private static long _outroPortador;
    /**
     * Day first: "10/05/2031" parses to 10 May 2031, which the database returns as 2031-05-10.
     */
    private static final SimpleDateFormat DATA = new SimpleDateFormat("dd/MM/yyyy");

    @BeforeAll
    static void preparar() throws Exception {
        // Telas.desktop is called before any form is opened.
        Telas.desktop();
        // Logs in so that there is an active user when the forms are opened later.
        UsuarioAtivo.login("admin", "admin");
        // cc_terceiros gets its key by hand: inserir reads the current max of cc_terceiros_id and
        // binds max + 1 to the leading ?. For example, a max of 41 gives 42.
        _cliente = inserir("insert into cc_terceiros values (?, 'Cliente título receber', null, 1)", true);
        // Holders take the key the database generates.
        _portador = inserir("insert into cc_portadores (cc_portadores_nome) values ('Carteira receber')", false);
        _outroPortador = inserir("insert into cc_portadores (cc_portadores_nome) values ('Banco receber')", false);
    }

    @Test
    void tituloAlteradoNoValorVencimentoPracaEPortador() throws Exception {
        // Each test uses a new number, so lookups and parcel counts by number see only this test's
        // rows.
        String numero = numero();
        // Series 1, parcel 1, value 100.00, due 2031-05-02, with the customer and the first
        // holder.
        long id = titulo(numero, 1, "100.00", "2031-05-02");
        UITituloReceberEdicao tela = abrir(22, UITituloReceberEdicao.class);
        PanelTituloReceberEdicao painel = Telas.componente(tela, PanelTituloReceberEdicao.class, null);
        // Uses the panel overload of buscar, which writes into the panel's private fields.
        buscar(painel, numero, "1");
        // The customer name appearing shows the search found and loaded the título.
        assertEquals("Cliente título receber", ((JTextField) campo(painel, "ccTextoFixoCliente")).getText());

        // Each dialog is opened by clicking a private button of the panel. The due-date dialog
        // sits behind the button named jButtonPortador1.
        UITituloValor valor = dialogo(painel, "jButtonValor", UITituloValor.class);
        // The amount is typed with a decimal comma; the column then holds 120.00.
        Telas.digitar(valor.getContentPane(), "Valor", "120,00");
        ok(valor);
        UITituloVencto vencto = dialogo(painel, "jButtonPortador1", UITituloVencto.class);
        Telas.naTela(() -> Telas.componente(vencto.getContentPane(), CCDataField.class, "Vencimento").setDate(DATA.parse("10/05/2031")));
        ok(vencto);
        UITituloPraca praca = dialogo(painel, "jButtonPraca", UITituloPraca.class);
        Telas.digitar(praca.getContentPane(), "Praca", "Porto Alegre");
        ok(praca);
        UITituloPortador portador = dialogo(painel, "jButtonPortador", UITituloPortador.class);
        Telas.naTela(() -> Telas.componente(portador.getContentPane(), CCPesquisa.class, "Portador").setId(_outroPortador));
        ok(portador);

        // The row is read directly so that the stored columns are checked, not only the model.
        TabelaBD linha = ServidorBD.executaQuery("select * from cc_titulosareceber where cc_titulosareceber_id = ?", id);
        assertEquals(new BigDecimal("120.00"), linha.getColuna("cc_titulosareceber_valor"));
        assertEquals("2031-05-10", linha.getColuna("cc_titulosareceber_vencimentodata").toString());
        assertEquals("Porto Alegre", linha.getColuna("cc_titulosareceber_praca"));
        // LerCampo.getLong turns whatever Number type the driver returns into a long.
        assertEquals(_outroPortador, LerCampo.getLong(linha.getColuna("cc_titulosareceber_portadores_id")));
        TituloAReceber titulo = new RegistroTituloAReceber().getDados(id);
        // Four changes give four history entries, in the order they were made: the value change at
        // 0 and the holder change at 3.
        assertEquals(4, titulo.getNumeroHistoricos());
        assertEquals("Valor alterado para 120,00", titulo.getHistorico(0).getDescricao());
        assertEquals("Portador alterado para Banco receber", titulo.getHistorico(3).getDescricao());
        Telas.naTela(tela::dispose);
    }

    @Test
    void pagamentoParcialQuitaEmSeguidaEEstornoReabre() throws Exception {
        String numero = numero();
        long id = titulo(numero, 1, "100.00", "2031-05-02");
        UITituloReceberEdicao tela = abrir(22, UITituloReceberEdicao.class);
        PanelTituloReceberEdicao painel = Telas.componente(tela, PanelTituloReceberEdicao.class, null);
        buscar(painel, numero, "1");

        // Pays 40 of 100, leaving 60 open. The título stays Aberto, the payment is Parcial, and
        // two history lines are written: one for the payment and one for the payment form.
        pagar(painel, "40,00", "Dinheiro");
        TituloAReceber titulo = new RegistroTituloAReceber().getDados(id);
        assertEquals("Aberto", titulo.getSituacao().name());
        assertEquals(new BigDecimal("60.00"), titulo.getValorEmAberto());
        assertEquals("Parcial", titulo.getPagamento(0).getTipo().name());
        assertEquals("Pagamento parcial no valor de 40,00", titulo.getHistorico(0).getDescricao());
        assertEquals("Forma de pagto Dinheiro 40,00", titulo.getHistorico(1).getDescricao());

        // More than the 60.00 still open: refused with its message, the dialog stays and nothing is saved.
        UITituloPagamento excesso = dialogo(painel, "jButtonPagamento", UITituloPagamento.class);
        // 80 is more than the 60 still open.
        Telas.digitar(excesso.getContentPane(), "Valor", "80,00");
        // BotaoOk is clicked without ok() because the refusal message must be closed before
        // waiting.
        Telas.clicar(Telas.componente(excesso.getContentPane(), AbstractButton.class, "BotaoOk"));
        assertEquals("Valor maior que o valor em aberto!", Telas.fecharMensagem());
        Telas.aguardar();
        // The dialog is still shown after the refusal, so the user can correct the amount.
        assertTrue(excesso.isShowing());
        Telas.clicar(Telas.componente(excesso.getContentPane(), AbstractButton.class, "BotaoCancelar"));
        Telas.aguardar();
        // Still the single earlier payment: the refused amount was not stored.
        assertEquals(1, new RegistroTituloAReceber().getDados(id).getNumeroPagamentos());

        // Paying exactly the 60 still open brings it to zero, so the título becomes Liquidado,
        // this payment is Quitado, and a situation date is set. No payment form is given.
        pagar(painel, "60,00", "");
        titulo = new RegistroTituloAReceber().getDados(id);
        assertEquals("Liquidado", titulo.getSituacao().name());
        assertEquals(0, titulo.getValorEmAberto().signum());
        assertEquals("Quitado", titulo.getPagamento(1).getTipo().name());
        assertTrue(titulo.getDataSituacao() != null);

        // Reversing the 60 reopens the título: it is Aberto again, the situation date is cleared,
        // 60 is open, and a third payment row of type Estorno is added, with its history line
        // last.
        UITituloEstorno estorno = dialogo(painel, "jButtonEstorno", UITituloEstorno.class);
        Telas.digitar(estorno.getContentPane(), "Valor", "60,00");
        ok(estorno);
        titulo = new RegistroTituloAReceber().getDados(id);
        assertEquals("Aberto", titulo.getSituacao().name());
        assertEquals(null, titulo.getDataSituacao());
        assertEquals(new BigDecimal("60.00"), titulo.getValorEmAberto());
        assertEquals("Estorno", titulo.getPagamento(2).getTipo().name());
        assertEquals("Estorno de pagamento no valor de 60,00",
            titulo.getHistorico(titulo.getNumeroHistoricos() - 1).getDescricao());
        Telas.naTela(tela::dispose);
    }

    @Test
    void portadorNaoEscolhidoEValorVazioRecusados() throws Exception {
        String numero = numero();
        long id = titulo(numero, 1, "100.00", "2031-05-02");
        UITituloReceberEdicao tela = abrir(22, UITituloReceberEdicao.class);
        PanelTituloReceberEdicao painel = Telas.componente(tela, PanelTituloReceberEdicao.class, null);
        buscar(painel, numero, "1");

        UITituloPortador portador = dialogo(painel, "jButtonPortador", UITituloPortador.class);
        // Pressing OK with no holder chosen gives the message and saves nothing.
        Telas.clicar(Telas.componente(portador.getContentPane(), AbstractButton.class, "BotaoOk"));
        assertEquals("Portador não informado!", Telas.fecharMensagem());
        Telas.aguardar();
        Telas.clicar(Telas.componente(portador.getContentPane(), AbstractButton.class, "BotaoCancelar"));
        Telas.aguardar();
        UITituloValor valor = dialogo(painel, "jButtonValor", UITituloValor.class);
        // An empty amount is refused in the same way.
        Telas.digitar(valor.getContentPane(), "Valor", "");
        Telas.clicar(Telas.componente(valor.getContentPane(), AbstractButton.class, "BotaoOk"));
        assertEquals("Valor não informado!", Telas.fecharMensagem());
        Telas.aguardar();
        Telas.clicar(Telas.componente(valor.getContentPane(), AbstractButton.class, "BotaoCancelar"));
        Telas.aguardar();

        // Nothing was saved: the holder and the value are unchanged and there are no history
        // lines.
        TituloAReceber titulo = new RegistroTituloAReceber().getDados(id);
        assertEquals(_portador, titulo.getPortador().getId());
        assertEquals(new BigDecimal("100.00"), titulo.getValor());
        assertEquals(0, titulo.getNumeroHistoricos());
        Telas.naTela(tela::dispose);
    }

    @Test
    void tituloDivididoEmDoisDoValorOriginal() throws Exception {
        String numero = numero();
        long id = titulo(numero, 1, "100.00", "2031-06-10");
        // The split screen is not a panel, so the Container overload finds its fields by name.
        UITituloReceberDividir tela = abrir(23, UITituloReceberDividir.class);
        buscar(tela, numero, "1");

        // The value kept must be below the título's value.
        Telas.digitar(tela, "Valor", "100,00");
        // The due date is set once and is still in place for the second try.
        Telas.naTela(() -> Telas.componente(tela, CCDataField.class, "Vencimento").setDate(DATA.parse("10/07/2031")));
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "Dividir"));
        assertEquals("Valor deve ser maior que zero e menor que o valor do título!", Telas.fecharMensagem());
        Telas.aguardar();
        // After the refusal the number still has one parcel only.
        assertEquals(1, parcelas(numero));

        // Keeping 60 of 100 puts the other 40 into a new parcel 2, due on the chosen date, with
        // the same customer, holder and series.
        Telas.digitar(tela, "Valor", "60,00");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "Dividir"));
        assertEquals("Título dividido! Nova parcela 2.", Telas.fecharMensagem());
        Telas.aguardar();

        // The new parcel is found by number and parcel 2.
        TabelaBD novo = ServidorBD.executaQuery("select * from cc_titulosareceber where cc_titulosareceber_numero = ?"
            + " and cc_titulosareceber_parcela = 2", numero);
        assertTrue(novo.primeiro());
        assertEquals(new BigDecimal("40.00"), novo.getColuna("cc_titulosareceber_valor"));
        assertEquals("2031-07-10", novo.getColuna("cc_titulosareceber_vencimentodata").toString());
        assertEquals(_cliente, LerCampo.getLong(novo.getColuna("cc_titulosareceber_terceiros_id")));
        assertEquals(_portador, LerCampo.getLong(novo.getColuna("cc_titulosareceber_portadores_id")));
        assertEquals("1", novo.getColuna("cc_titulosareceber_serie"));
        TituloAReceber original = new RegistroTituloAReceber().getDados(id);
        // The original keeps 60, its own due date and one history entry.
        assertEquals(new BigDecimal("60.00"), original.getValor());
        assertEquals("2031-06-10", original.getDataVencimento().toString());
        assertEquals(1, original.getNumeroHistoricos());
        Telas.naTela(tela::dispose);
    }

    @Test
    void tituloComPagamentoNaoEDividido() throws Exception {
        String numero = numero();
        long id = titulo(numero, 1, "100.00", "2031-06-10");
        // A Parcial payment of 30 is inserted directly, keyed to the título's id.
        inserir("insert into cc_titulosareceberpagamentos (cc_titulosareceberpagamentos_titulosareceber_id,"
            + " cc_titulosareceberpagamentos_data, cc_titulosareceberpagamentos_valor, cc_titulosareceberpagamentos_tipo)"
            + " values (" + id + ", '2031-06-01', 30, 'Parcial')", false);
        UITituloReceberDividir tela = abrir(23, UITituloReceberDividir.class);
        buscar(tela, numero, "1");
        Telas.digitar(tela, "Valor", "50,00");
        Telas.naTela(() -> Telas.componente(tela, CCDataField.class, "Vencimento").setDate(DATA.parse("10/07/2031")));
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "Dividir"));
        // The split is refused: one parcel and a value of 100 remain.
        assertEquals("Título com pagamento não pode ser dividido!", Telas.fecharMensagem());
        Telas.aguardar();
        assertEquals(1, parcelas(numero));
        assertEquals(new BigDecimal("100.00"), new RegistroTituloAReceber().getDados(id).getValor());
        Telas.naTela(tela::dispose);
    }

    /**
     * setForm picks the form by code, the display action runs, and the helper waits for the frame
     * of the given type.
     */
    private static <T extends JInternalFrame> T abrir(int codigo, Class<T> tipo) throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(codigo);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(tipo);
    }

    /** Types the key (series 1, number, installment) and presses Enter in the installment field. */
    private static void buscar(PanelTituloReceberEdicao painel, String numero, String parcela) throws Exception {
        // The installment field is held outside the lambda so that the same object gets its text
        // and then the action event.
        CCTextFormatado campoParcela = (CCTextFormatado) campo(painel, "ccTextFormatadoParcela");
        Telas.naTela(() -> {
            ((CCTextFormatado) campo(painel, "ccTextFormatadoSerie")).setText("1");
            ((CCTextFormatado) campo(painel, "ccTextFormatadoNumero")).setText(numero);
            // The series is fixed at "1", as titulo() inserts it.
            campoParcela.setText(parcela);
            // JTextField.postActionEvent fires the field's action listeners as Enter would, which
            // starts the lookup.
            campoParcela.postActionEvent();
        });
    }

    /**
     * Fills Serie, Numero and Parcela by their names and then fires the Parcela action to look the
     * título up.
     */
    private static void buscar(Container tela, String numero, String parcela) throws Exception {
        Telas.digitar(tela, "Serie", "1");
        Telas.digitar(tela, "Numero", numero);
        Telas.digitar(tela, "Parcela", parcela);
        Telas.naTela(() -> Telas.componente(tela, CCTextFormatado.class, "Parcela").postActionEvent());
    }

    /**
     * Reads the named button from the panel's private field, clicks it, and takes the first window
     * of the type, since the predicate accepts any.
     */
    private static <T extends JDialog> T dialogo(Object painel, String botao, Class<T> tipo) throws Exception {
        Telas.clicar((AbstractButton) campo(painel, botao));
        return Telas.esperarJanela(tipo, d -> true);
    }

    /**
     * Telas.aguardar runs after the click, before the caller reads the database.
     */
    private static void ok(JDialog dialogo) throws Exception {
        Telas.clicar(Telas.componente(dialogo.getContentPane(), AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
    }

    /**
     * A payment of the amount with its payment form, typed into the payment dialog and confirmed.
     */
    private static void pagar(PanelTituloReceberEdicao painel, String valor, String forma) throws Exception {
        UITituloPagamento pagto = dialogo(painel, "jButtonPagamento", UITituloPagamento.class);
        Telas.digitar(pagto.getContentPane(), "Valor", valor);
        Telas.digitar(pagto.getContentPane(), "Forma", forma);
        ok(pagto);
    }

    /**
     * For a non-negative nanoTime this gives a 9-digit number from 100000000 to 899999999. For
     * example, 5000000123 % 800000000 is 200000123, giving "300000123".
     */
    private static String numero() {
        return String.valueOf(100000000 + System.nanoTime() % 800000000);
    }

    /**
     * Values are joined into the SQL text, with emission date 2031-05-01, species DUP, origin NFE
     * and due type D. Returns the generated id.
     */
    private static long titulo(String numero, int parcela, String valor, String vencimento) throws Exception {
        return inserir("insert into cc_titulosareceber (cc_titulosareceber_terceiros_id, cc_titulosareceber_numero,"
            + " cc_titulosareceber_serie, cc_titulosareceber_parcela, cc_titulosareceber_emissao, cc_titulosareceber_especie,"
            + " cc_titulosareceber_origem, cc_titulosareceber_vencimentotipo, cc_titulosareceber_vencimentodata,"
            + " cc_titulosareceber_valor, cc_titulosareceber_portadores_id) values (" + _cliente + ", '" + numero + "', '1', "
            + parcela + ", '2031-05-01', 'DUP', 'NFE', 'D', '" + vencimento + "', " + valor + ", " + _portador + ")", false);
    }

    /**
     * Counts every row with that number, whatever its series or parcel.
     */
    private static int parcelas(String numero) {
        return ServidorBD.executaQuery("select * from cc_titulosareceber where cc_titulosareceber_numero = ?", numero).getTotalRegistros();
    }

    private static Object campo(Object objeto, String nome) throws Exception {
        // getDeclaredField only sees fields declared in the object's own class, not inherited
        // ones.
        Field campo = objeto.getClass().getDeclaredField(nome);
        // setAccessible lets the private field be read.
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    /**
     * Runs the insert, with the next id of a table keyed by hand (the first parameter) or with the
     * generated one; gives the id.
     */
    private static long inserir(String sql, boolean idManual) throws Exception {
        // With a generated key, 0 stays here until the key is read.
        long id = 0;
        if (idManual) {
            // The table name is the text after "into " up to the first space or "(". For "insert
            // into cc_terceiros values (...)" this is "cc_terceiros", and the key column is taken
            // to be that name plus "_id".
            String tabela = sql.substring(sql.indexOf("into ") + 5).split("[ (]")[0];
            TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
            // On an empty table max gives null, getLong turns that into 0, and the id becomes 1.
            id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        }
        // Generated keys are requested for every insert but read only when the key is not set by
        // hand.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            if (idManual) {
                // The SQL must have the key as its only ?.
                st.setLong(1, id);
            }
            st.executeUpdate();
            if (!idManual) {
                try (java.sql.ResultSet chave = st.getGeneratedKeys()) {
                    // The insert is a single row, so the first generated key is its id.
                    chave.next();
                    id = chave.getLong(1);
                }
            }
        }
        return id;
    }
}
