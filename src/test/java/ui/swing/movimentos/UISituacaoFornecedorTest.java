/*
 * Checks the supplier situation screen in a single test. The test logs in, writes a supplier of
 * tipo 2, three títulos sharing one number as installments 1 to 3, and two payments through
 * inserir. It then opens the screen with code 31 and picks the supplier through its search field.
 * Next it reads the total, the overdue and due tables and the payments table, taking the panels'
 * tables from their private fields. Finally it double clicks a título that falls due and checks
 * the Título a Pagar frame that opens.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextoFixo;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.Statement;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.paineis.PanelPagamentosEfetuados;
import ui.swing.dialogos.paineis.PanelVencidasVencerFornecedor;

/**
 * Situação Fornecedor (Movimentos, code 31): once the supplier is chosen, its open títulos a pagar
 * are shown as overdue (the open value of one partly paid) and to fall due, with their total, and
 * the payments made to it; a double click on a título opens it in Título a Pagar.
 */
class UISituacaoFornecedorTest {

    @Test
    void titulosEPagamentosDoFornecedor() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // cc_terceiros is keyed by hand, so inserir binds the next id to the first parameter.
        long fornecedor = inserir("insert into cc_terceiros values (?, 'Fornecedor situacao', null, 2)", true);
        // Up to eight digits of the nano clock give a number that rows from earlier runs are
        // unlikely to share.
        String numero = "SF" + System.nanoTime() % 100000000;
        // Installment 1 is overdue, installment 2 falls due in twenty days, and installment 3 is
        // settled and drops out of both tables.
        long vencido = titulo(fornecedor, numero, 1, "curdate() - interval 10 day", "100", "Aberto");
        titulo(fornecedor, numero, 2, "curdate() + interval 20 day", "50", "Aberto");
        long pago = titulo(fornecedor, numero, 3, "curdate() - interval 15 day", "40", "Liquidado");
        // The 30 paid on installment 1 leaves 70 open, and the 40 settles installment 3.
        pagamento(vencido, "curdate() - interval 3 day", "30", "Parcial");
        pagamento(pago, "curdate() - interval 5 day", "40", "Quitado");

        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(31);
        // The action runs on the event thread, and esperarFrame hands back the frame it opens.
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UISituacaoFornecedor tela = Telas.esperarFrame(UISituacaoFornecedor.class);
        CCPesquisa pesquisa = Telas.componente(tela, CCPesquisa.class, "Fornecedor");
        JTextField codigo = Telas.componente(pesquisa, JTextField.class, "Codigo");
        // The code is set and the field's action event fired in one event-thread task, as a user
        // picks the supplier.
        Telas.naTela(() -> {
            codigo.setText(String.valueOf(fornecedor));
            codigo.postActionEvent();
        });

        // The total of 120,00 is installment 1's 70 still open plus installment 2's 50.
        assertEquals("120,00", Telas.componente(tela, CCTextoFixo.class, "Total").getText());
        PanelVencidasVencerFornecedor titulos = Telas.componente(tela, PanelVencidasVencerFornecedor.class, null);
        // The panel's tables have no names, so they are taken from its private fields.
        CCTabela vencidas = (CCTabela) campo(titulos, "ccTabelaTitulosVencidos");
        CCTabela vencer = (CCTabela) campo(titulos, "ccTabelaTitulosVencer");
        assertEquals(1, vencidas.getRowCount());
        assertEquals(numero + "/1", vencidas.getValueAt(0, 0));
        assertEquals("70,00", vencidas.getValueAt(0, 2));
        assertEquals(1, vencer.getRowCount());
        assertEquals(numero + "/2", vencer.getValueAt(0, 0));
        assertEquals("50,00", vencer.getValueAt(0, 2));
        // Row 0 is the payment five days ago on installment 3 and row 1 the one three days ago on
        // installment 1. Column 4 holds the value and column 5 the type.
        CCTabela pagamentos = (CCTabela) campo(Telas.componente(tela, PanelPagamentosEfetuados.class, null), "ccTabelaTitulosRecebidos");
        assertEquals(2, pagamentos.getRowCount());
        assertEquals(numero + "/3", pagamentos.getValueAt(0, 0));
        assertEquals("Quitado", pagamentos.getValueAt(0, 5));
        assertEquals(numero + "/1", pagamentos.getValueAt(1, 0));
        assertEquals("30,00", pagamentos.getValueAt(1, 4));
        assertEquals("Parcial", pagamentos.getValueAt(1, 5));

        // A double click opens the título.
        Telas.naTela(() -> {
            // Row 0 is selected first. The event is a left-button MOUSE_CLICKED with a click count
            // of 2 at point (5,5), sent straight to the table on the event thread.
            vencer.setRowSelectionInterval(0, 0);
            vencer.dispatchEvent(new MouseEvent(vencer, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false,
                MouseEvent.BUTTON1));
        });
        UITituloPagarEdicao edicao = Telas.esperarFrame(UITituloPagarEdicao.class);
        assertEquals(numero, Telas.componente(edicao, JTextComponent.class, "Numero").getText());
        // Installment 2 has no payments, so its whole 50 is open.
        assertEquals("50,00", Telas.componente(edicao, CCTextoFixo.class, "Aberto").getText());
        Telas.naTela(edicao::dispose);
        Telas.naTela(tela::dispose);
    }

    private static long titulo(long fornecedor, String numero, int parcela, String vencimento, String valor, String situacao)
        throws Exception {
        // Values are built into the SQL text, and vencimento is an SQL expression copied in as is.
        // The issue date is always thirty days ago, and the id comes from the generated key.
        return inserir("insert into cc_titulosapagar (cc_titulosapagar_terceiros_id, cc_titulosapagar_numero, cc_titulosapagar_parcela,"
            + " cc_titulosapagar_emissao, cc_titulosapagar_vencimentotipo, cc_titulosapagar_vencimentodata, cc_titulosapagar_valor,"
            + " cc_titulosapagar_situacao) values (" + fornecedor + ", '" + numero + "', " + parcela + ", curdate() - interval 30 day,"
            + " 'D', " + vencimento + ", " + valor + ", '" + situacao + "')", false);
    }

    private static void pagamento(long titulo, String data, String valor, String tipo) throws Exception {
        inserir("insert into cc_titulosapagarpagamentos (cc_titulosapagarpagamentos_titulosapagar_id, cc_titulosapagarpagamentos_data,"
            + " cc_titulosapagarpagamentos_valor, cc_titulosapagarpagamentos_tipo) values (" + titulo + ", " + data + ", " + valor
            + ", '" + tipo + "')", false);
    }

    /**
     * Reads a field declared on the runtime class itself and returns it as Object for the caller
     * to cast.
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
            // The table is the word after into, up to a space or parenthesis. For insert into
            // cc_terceiros values ... this gives cc_terceiros, whose key column is then taken as
            // cc_terceiros_id.
            String tabela = sql.substring(sql.indexOf("into ") + 5).split("[ (]")[0];
            TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
            id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        }
        // Generated keys are requested in both cases but read only when the database made the id.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            if (idManual) {
                // The hand-made id fills parameter 1, so such inserts must put the id first.
                st.setLong(1, id);
            }
            st.executeUpdate();
            if (!idManual) {
                try (java.sql.ResultSet chave = st.getGeneratedKeys()) {
                    // Reads the single generated key of the inserted row.
                    chave.next();
                    id = chave.getLong(1);
                }
            }
        }
        return id;
    }
}
