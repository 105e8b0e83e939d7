/*
 * Pays payables through two Movimentos screens, each opened by its code and driven through private
 * fields read by reflection, with the database seeded directly by SQL. Each test gives its títulos
 * a number taken from the clock and a date of its own, so that a search by that date finds only
 * them. After the screen acts, the test reads situation, payments and history back from the
 * tables. One supplier, created in the class setup, owns every título.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCTabela;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UITituloPagamento;

/**
 * Payables paid in a batch: Pagamento (Movimentos, code 25) pays the títulos issued on a date that
 * were chosen, with one payment of their whole open value (a partial one is refused with its
 * message); Efetuar Pagamentos (code 27) settles the títulos due on a date that were marked,
 * leaving the others open.
 */
class UIPagamentosTitulosPagarTest {

    /**
     * Created once with a hand-picked id and shared by every título the tests insert.
     */
    private static long _fornecedor;

    @BeforeAll
    static void preparar() throws Exception {
        // Starts the desktop before any screen is opened; its return value is not needed here.
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // cc_terceiros takes its id as the first parameter, so the manual-id branch of inserir is
        // used.
        _fornecedor = inserir("insert into cc_terceiros values (?, 'Fornecedor pagamentos', null, 2)", true);
    }

    @Test
    void titulosEmitidosNumDiaPagosJuntos() throws Exception {
        // An emission day of its own from 2070 on, so the search by emission returns exactly these
        // two títulos.
        Date emissao = diaProprio(2070);
        // The last eight digits of nanoTime make the number differ between runs; both títulos
        // share it as installments 1 and 2.
        String numero = "PG" + System.nanoTime() % 100000000;
        long inteiro = titulo(numero, 1, emissao, emissao, "100.00");
        long parcial = titulo(numero, 2, emissao, emissao, "80.00");
        // A partial payment of 30 leaves 50 of the 80 open; this row takes the id generated by the
        // table.
        inserir("insert into cc_titulosapagarpagamentos (cc_titulosapagarpagamentos_titulosapagar_id, cc_titulosapagarpagamentos_data,"
            + " cc_titulosapagarpagamentos_valor, cc_titulosapagarpagamentos_tipo) values (" + parcial + ", curdate(), 30, 'Parcial')", false);

        UIPagamento tela = abrir(25, UIPagamento.class);
        PanelPagamento painel = Telas.componente(tela, PanelPagamento.class, null);
        // The date is set and Buscar pressed on the Swing thread, which fills the selection table.
        Telas.naTela(() -> ((CCDataField) campo(painel, "ccDataFieldEmissao")).setDate(emissao));
        Telas.naTela(((AbstractButton) campo(painel, "jButtonBuscar"))::doClick);
        CCTabela selecao = (CCTabela) campo(painel, "ccTabelaSelecao");
        assertEquals(2, selecao.getRowCount());
        Telas.naTela(((AbstractButton) campo(painel, "jButtonMarcarTodos"))::doClick);
        Telas.naTela(((AbstractButton) campo(painel, "jButtonIncluirTitulos"))::doClick);
        assertEquals(selecao.getRowCount(), ((CCTabela) campo(painel, "ccTabelaTitulosEnvio")).getRowCount());

        // The payment is of the whole open value (100.00 and the 50.00 left of 80.00): a smaller
        // one is refused.
        Telas.clicar((AbstractButton) campo(painel, "jButtonGerarPagamento"));
        // The payment dialog is taken from the open windows; any window of its type matches.
        UITituloPagamento dialogo = Telas.esperarJanela(UITituloPagamento.class, d -> true);
        // The proposed value is the open total, 100.00 + 50.00 = 150.00, shown with a decimal
        // comma.
        assertEquals("150,00", Telas.componente(dialogo, javax.swing.text.JTextComponent.class, "Valor").getText());
        Telas.digitar(dialogo, "Valor", "100,00");
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        assertEquals("Pagamento não pode ser parcial!", Telas.fecharMensagem());
        Telas.aguardar();
        // The refused value leaves the dialog open for a new one.
        assertTrue(dialogo.isShowing());
        Telas.digitar(dialogo, "Valor", "150,00");
        Telas.digitar(dialogo, "Forma", "Transferencia");
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();

        assertEquals("Liquidado", situacao(inteiro));
        assertEquals("Liquidado", situacao(parcial));
        // Only Quitado rows are summed, so the earlier Parcial 30 is not counted: 50.00 is what
        // was still open.
        assertEquals(new BigDecimal("100.00"), pago(inteiro, "Quitado"));
        assertEquals(new BigDecimal("50.00"), pago(parcial, "Quitado"));
        // The history line records the payment form and the amount paid on that título.
        assertEquals(1L, contar("select count(*) as n from cc_titulosapagarhistoricos where cc_titulosapagarhistoricos_titulosapagar_id = ?"
            + " and cc_titulosapagarhistoricos_descricao = 'Forma de pagto Transferencia 50,00'", parcial));
        // The table to be sent is emptied after the payment.
        assertEquals(0, ((CCTabela) campo(painel, "ccTabelaTitulosEnvio")).getRowCount());
        Telas.naTela(tela::dispose);
    }

    @Test
    void titulosMarcadosDeUmVencimentoQuitados() throws Exception {
        // A due day of its own from 2080 on; both títulos are issued today.
        Date vencimento = diaProprio(2080);
        String numero = "EP" + System.nanoTime() % 100000000;
        long marcado = titulo(numero, 1, new Date(), vencimento, "70.00");
        long outro = titulo(numero, 2, new Date(), vencimento, "40.00");

        UIPagamentos tela = abrir(27, UIPagamentos.class);
        PanelPagamentos painel = Telas.componente(tela, PanelPagamentos.class, null);
        Telas.naTela(() -> ((CCDataField) campo(painel, "ccDataFieldVencto")).setDate(vencimento));
        Telas.naTela(((AbstractButton) campo(painel, "jButtonBuscar"))::doClick);
        CCTabela tabela = (CCTabela) campo(painel, "ccTabelaTitulos");
        // Rows are found by number and installment, as in "EP12345678/1".
        int linha = linha(tabela, numero + "/1");
        Telas.naTela(() -> {
            tabela.setRowSelectionInterval(linha, linha);
            // The row is selected, then a single left click is sent to the table; the test expects
            // the mark column of that row to read S afterwards.
            tabela.dispatchEvent(new MouseEvent(tabela, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false,
                MouseEvent.BUTTON1));
        });
        assertEquals("S", tabela.getValueAt(linha, PanelPagamentos.Colunas.MARCA));

        Telas.clicar((AbstractButton) campo(painel, "jButtonPagar"));
        // Confirmation first, then the result message, each closed and waited on in turn.
        assertEquals("Efetuar pagamentos?", Telas.fecharMensagem());
        Telas.aguardar();
        assertEquals("Pagamentos efetuados!", Telas.fecharMensagem());
        Telas.aguardar();

        assertEquals("Liquidado", situacao(marcado));
        assertEquals(new BigDecimal("70.00"), pago(marcado, "Quitado"));
        // The unmarked título stays open with no payment rows at all.
        assertEquals("Aberto", situacao(outro));
        assertEquals(0L, contar("select count(*) as n from cc_titulosapagarpagamentos where cc_titulosapagarpagamentos_titulosapagar_id = ?", outro));
        // The list is read again: the one still open is there, the one paid is not.
        assertEquals(-1, linha(tabela, numero + "/1"));
        assertTrue(linha(tabela, numero + "/2") >= 0);
        Telas.naTela(tela::dispose);
    }

    private static <T extends br.com.codigocerto.swing.CCInternalFrame> T abrir(int codigo, Class<T> tipo) throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(codigo);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        T tela = Telas.esperarFrame(tipo);
        // Fails the test if the frame opened with a height of 100 pixels or less.
        assertTrue(tela.getHeight() > 100);
        return tela;
    }

    /** A day of its own in that year, so that the lists hold this test's títulos. */
    private static Date diaProprio(int ano) {
        Calendar dia = Calendar.getInstance();
        // clear() zeroes every field, so the day starts at midnight; the offset adds up to 2999
        // days to 1 January.
        dia.clear();
        dia.set(ano, Calendar.JANUARY, 1);
        dia.add(Calendar.DAY_OF_YEAR, (int) (System.nanoTime() % 3000));
        return dia.getTime();
    }

    private static long titulo(String numero, int parcela, Date emissao, Date vencimento, String valor) throws Exception {
        // Dates go into the SQL as yyyy-MM-dd text; the due type is D with the given date.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        return inserir("insert into cc_titulosapagar (cc_titulosapagar_terceiros_id, cc_titulosapagar_numero, cc_titulosapagar_parcela,"
            + " cc_titulosapagar_emissao, cc_titulosapagar_vencimentotipo, cc_titulosapagar_vencimentodata, cc_titulosapagar_valor)"
            + " values (" + _fornecedor + ", '" + numero + "', " + parcela + ", '" + formato.format(emissao) + "', 'D', '"
            + formato.format(vencimento) + "', " + valor + ")", false);
    }

    private static int linha(CCTabela tabela, String titulo) {
        for (int i = 0; i < tabela.getRowCount(); i++) {
            if (titulo.equals(tabela.getValueAt(i, PanelPagamentos.Colunas.NUMERO))) {
                return i;
            }
        }
        // Returns -1 rather than failing, since the second test also checks that a row is absent.
        return -1;
    }

    private static String situacao(long id) {
        TabelaBD tabela = ServidorBD.executaQuery("select cc_titulosapagar_situacao from cc_titulosapagar where cc_titulosapagar_id = ?", id);
        // The cursor is moved to the first row before reading; each query here returns one row.
        tabela.primeiro();
        return (String) tabela.getColuna("cc_titulosapagar_situacao");
    }

    private static BigDecimal pago(long id, String tipo) {
        // Summed by type; with no matching rows the SQL sum is NULL.
        TabelaBD tabela = ServidorBD.executaQuery("select sum(cc_titulosapagarpagamentos_valor) as v from cc_titulosapagarpagamentos"
            + " where cc_titulosapagarpagamentos_titulosapagar_id = ? and cc_titulosapagarpagamentos_tipo = ?", id, tipo);
        tabela.primeiro();
        return (BigDecimal) tabela.getColuna("v");
    }

    private static long contar(String sql, Object... valores) {
        TabelaBD tabela = ServidorBD.executaQuery(sql, valores);
        tabela.primeiro();
        return LerCampo.getLong(tabela.getColuna("n"));
    }

    private static Object campo(Object objeto, String nome) throws Exception {
        // Only the runtime class's own fields are found, not inherited ones.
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
            // The table is the word after "into", cut at the first space or parenthesis: "insert
            // into cc_terceiros values (?" gives cc_terceiros, and the id is its highest id plus
            // one.
            String tabela = sql.substring(sql.indexOf("into ") + 5).split("[ (]")[0];
            TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
            id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        }
        // Generated keys are requested in both cases but read only when the database chose the id.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            if (idManual) {
                st.setLong(1, id);
            }
            st.executeUpdate();
            if (!idManual) {
                try (java.sql.ResultSet chave = st.getGeneratedKeys()) {
                    // Moves to the one key row of the insert before reading it.
                    chave.next();
                    id = chave.getLong(1);
                }
            }
        }
        return id;
    }
}
