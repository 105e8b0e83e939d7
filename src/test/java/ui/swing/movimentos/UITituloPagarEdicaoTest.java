/*
 * Drives the Título a Pagar screen, opened with code 7 of the Movimentos actions. One supplier,
 * made once before the tests and kept in _fornecedor, owns every título here, and titulo looks
 * rows up by that supplier and the run's number. The first test enters a título through the
 * screen, changes it and pays it in two steps. The second writes a título with a partial payment
 * through SQL, then checks the refusals and a reversal. pagar and estornar drive the payment and
 * reversal dialogs, while titulo and contar read back what was saved.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextoFixo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UITituloEstorno;
import ui.swing.dialogos.UITituloPagamento;

/**
 * Título a Pagar, opened from the Movimentos menu (code 7): a supplier's título saved, changed
 * (with its history) and paid, first in part, then in full; then the rules: a payment over the
 * open value, a new value for a título with payments and a reversal over the paid value are
 * refused with their messages and save nothing; a reversal opens a settled título again.
 */
class UITituloPagarEdicaoTest {

    /**
     * Holds the id of the supplier made in preparar; both tests and titulo read it.
     */
    private static long _fornecedor;

    /**
     * The desktop and login come before any screen is opened. The supplier takes the next id of
     * cc_terceiros, which inserir binds to the first parameter.
     */
    @BeforeAll
    static void preparar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        _fornecedor = inserir("insert into cc_terceiros values (?, 'Fornecedor titulo a pagar', null, 2)", true);
    }

    @Test
    void tituloGravadoAlteradoEPago() throws Exception {
        UITituloPagarEdicao tela = abrir();
        // Up to eight digits from the nano clock keep the number apart from earlier runs, since
        // titulo finds rows by supplier and number.
        String numero = "TP" + System.nanoTime() % 100000000;
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        // The supplier and dates are set through the components' own setters on the event thread
        // rather than typed.
        Telas.naTela(() -> {
            Telas.componente(tela, CCPesquisa.class, "Fornecedor").setId(_fornecedor);
            Telas.componente(tela, CCDataField.class, "Emissao").setDate(formato.parse("01/03/2031"));
            Telas.componente(tela, CCDataField.class, "Vencimento").setDate(formato.parse("31/03/2031"));
        });
        Telas.digitar(tela, "Numero", numero);
        Telas.digitar(tela, "Parcela", "2");
        Telas.digitar(tela, "Valor", "150,00");
        Telas.clicar(tela, "BotaoGravar");
        // titulo fails the test when the save left no row.
        TabelaBD titulo = titulo(numero);
        long id = LerCampo.getLong(titulo.getColuna("cc_titulosapagar_id"));
        assertEquals(2L, LerCampo.getLong(titulo.getColuna("cc_titulosapagar_parcela")));
        // BigDecimal equals also compares scale, so the expected value carries two decimals.
        assertEquals(new BigDecimal("150.00"), titulo.getColuna("cc_titulosapagar_valor"));
        assertEquals("D", titulo.getColuna("cc_titulosapagar_vencimentotipo"));
        assertEquals("Aberto", titulo.getColuna("cc_titulosapagar_situacao"));

        // Changed: a new due date and value, each with its history line.
        Telas.naTela(() -> Telas.componente(tela, CCDataField.class, "Vencimento").setDate(formato.parse("15/04/2031")));
        // The value goes from 150 down to 120, after the due date was moved just above.
        Telas.digitar(tela, "Valor", "120,00");
        Telas.clicar(tela, "BotaoGravar");
        titulo = titulo(numero);
        assertEquals(new BigDecimal("120.00"), titulo.getColuna("cc_titulosapagar_valor"));
        assertEquals(formato.parse("15/04/2031"), titulo.getColuna("cc_titulosapagar_vencimentodata"));
        // Both history lines are counted together, and the due date appears in them with a
        // two-digit year.
        assertEquals(2L, contar("select count(*) as n from cc_titulosapagarhistoricos where cc_titulosapagarhistoricos_titulosapagar_id = ?"
            + " and (cc_titulosapagarhistoricos_descricao = 'Valor alterado para 120,00'"
            + " or cc_titulosapagarhistoricos_descricao = 'Vencimento alterado para 15/04/31')", id));

        // Paid in part, then the rest: settled.
        pagar(tela, "50,00");
        assertEquals("70,00", Telas.componente(tela, CCTextoFixo.class, "Aberto").getText());
        titulo = titulo(numero);
        assertEquals("Aberto", titulo.getColuna("cc_titulosapagar_situacao"));
        assertEquals(1L, contar("select count(*) as n from cc_titulosapagarpagamentos where cc_titulosapagarpagamentos_titulosapagar_id = ?"
            + " and cc_titulosapagarpagamentos_tipo = 'Parcial' and cc_titulosapagarpagamentos_valor = 50", id));
        // With no value typed, the whole 70 left is paid and recorded as Quitado, and the título
        // is settled with a date.
        pagar(tela, null);
        titulo = titulo(numero);
        assertEquals("Liquidado", titulo.getColuna("cc_titulosapagar_situacao"));
        assertTrue(titulo.getColuna("cc_titulosapagar_situacaodata") != null);
        assertEquals(1L, contar("select count(*) as n from cc_titulosapagarpagamentos where cc_titulosapagarpagamentos_titulosapagar_id = ?"
            + " and cc_titulosapagarpagamentos_tipo = 'Quitado' and cc_titulosapagarpagamentos_valor = 70", id));
        assertEquals("0,00", Telas.componente(tela, CCTextoFixo.class, "Aberto").getText());
        Telas.naTela(tela::dispose);
    }

    @Test
    void pagamentoValorEEstornoRecusados() throws Exception {
        String numero = "TR" + System.nanoTime() % 100000000;
        // The id is generated by the database; the título's value is 100 and no situation is
        // given.
        long id = inserir("insert into cc_titulosapagar (cc_titulosapagar_terceiros_id, cc_titulosapagar_numero, cc_titulosapagar_parcela,"
            + " cc_titulosapagar_emissao, cc_titulosapagar_vencimentotipo, cc_titulosapagar_vencimentodata, cc_titulosapagar_valor)"
            + " values (" + _fornecedor + ", '" + numero + "', 1, '2031-05-01', 'D', '2031-05-30', 100)", false);
        // A Parcial payment of 40, so 60 is open and 40 paid.
        inserir("insert into cc_titulosapagarpagamentos (cc_titulosapagarpagamentos_titulosapagar_id, cc_titulosapagarpagamentos_data,"
            + " cc_titulosapagarpagamentos_valor, cc_titulosapagarpagamentos_tipo) values (" + id + ", '2031-05-10', 40, 'Parcial')", false);

        // Found by supplier, number and installment; a number that is not there is told.
        UITituloPagarEdicao tela = abrir();
        Telas.naTela(() -> Telas.componente(tela, CCPesquisa.class, "Fornecedor").setId(_fornecedor));
        // The appended X gives a number that matches no título.
        Telas.digitar(tela, "Numero", numero + "X");
        Telas.digitar(tela, "Parcela", "1");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoBuscar"));
        assertEquals("Título não encontrado!", Telas.fecharMensagem());
        Telas.aguardar();
        Telas.digitar(tela, "Numero", numero);
        Telas.clicar(tela, "BotaoBuscar");
        // The open value is 100 less the 40 paid.
        assertEquals("60,00", Telas.componente(tela, CCTextoFixo.class, "Aberto").getText());

        // A payment over the open value stays in its dialog.
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPagamento"));
        UITituloPagamento pagto = Telas.esperarJanela(UITituloPagamento.class, d -> true);
        // 80 is more than the 60 open.
        Telas.digitar(pagto, "Valor", "80,00");
        Telas.clicar(Telas.componente(pagto, AbstractButton.class, "BotaoOk"));
        assertEquals("Valor maior que o valor em aberto!", Telas.fecharMensagem());
        Telas.aguardar();
        assertTrue(pagto.isShowing());
        Telas.clicar(Telas.componente(pagto, AbstractButton.class, "BotaoCancelar"));
        Telas.aguardar();

        // The value of a título with payments is kept.
        Telas.digitar(tela, "Valor", "90,00");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        assertEquals("Título com pagamentos: o valor não pode ser alterado!", Telas.fecharMensagem());
        Telas.aguardar();

        // A reversal over the paid value is refused.
        estornar(tela, "50,00");
        assertEquals("Valor maior que o valor pago!", Telas.fecharMensagem());
        Telas.aguardar();
        // After the refusals there is still only the written payment, and the value is unchanged.
        assertEquals(1L, contar("select count(*) as n from cc_titulosapagarpagamentos where cc_titulosapagarpagamentos_titulosapagar_id = ?", id));
        assertEquals(new BigDecimal("100.00"), titulo(numero).getColuna("cc_titulosapagar_valor"));

        // Settled, then reversed: open again for the value reversed.
        pagar(tela, null);
        assertEquals("Liquidado", titulo(numero).getColuna("cc_titulosapagar_situacao"));
        // Reversing 60 brings the open value back to 60, clears the settlement date and records an
        // Estorno row of 60.
        estornar(tela, "60,00");
        Telas.aguardar();
        TabelaBD titulo = titulo(numero);
        assertEquals("Aberto", titulo.getColuna("cc_titulosapagar_situacao"));
        assertNull(titulo.getColuna("cc_titulosapagar_situacaodata"));
        assertEquals("60,00", Telas.componente(tela, CCTextoFixo.class, "Aberto").getText());
        assertEquals(1L, contar("select count(*) as n from cc_titulosapagarpagamentos where cc_titulosapagarpagamentos_titulosapagar_id = ?"
            + " and cc_titulosapagarpagamentos_tipo = 'Estorno' and cc_titulosapagarpagamentos_valor = 60", id));
        Telas.naTela(tela::dispose);
    }

    private static UITituloPagarEdicao abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(7);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UITituloPagarEdicao tela = Telas.esperarFrame(UITituloPagarEdicao.class);
        // Checks that the frame opened with a height above 100.
        assertTrue(tela.getHeight() > 100);
        return tela;
    }

    /** Pays the value typed (the whole open value when null) in the payment dialog. */
    private static void pagar(UITituloPagarEdicao tela, String valor) throws Exception {
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPagamento"));
        UITituloPagamento dialogo = Telas.esperarJanela(UITituloPagamento.class, d -> true);
        // With null, nothing is typed and the dialog's own value is kept.
        if (valor != null) {
            Telas.digitar(dialogo, "Valor", valor);
        }
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        // Waits before returning, unlike estornar, whose callers read the message first.
        Telas.aguardar();
    }

    /**
     * Clicks Ok and returns at once; callers close any message and wait themselves.
     */
    private static void estornar(UITituloPagarEdicao tela, String valor) throws Exception {
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoEstorno"));
        UITituloEstorno dialogo = Telas.esperarJanela(UITituloEstorno.class, d -> true);
        Telas.digitar(dialogo, "Valor", valor);
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
    }

    private static TabelaBD titulo(String numero) {
        TabelaBD titulo = ServidorBD.executaQuery("select * from cc_titulosapagar where cc_titulosapagar_terceiros_id = ?"
            + " and cc_titulosapagar_numero = ?", _fornecedor, numero);
        // Fails the test when no row matches, and leaves the table on its first row for getColuna.
        assertTrue(titulo.primeiro());
        return titulo;
    }

    private static long contar(String sql, Object... valores) {
        TabelaBD tabela = ServidorBD.executaQuery(sql, valores);
        // The result of primeiro is ignored; the count queries passed here always give one row.
        tabela.primeiro();
        return LerCampo.getLong(tabela.getColuna("n"));
    }

    /**
     * Runs the insert, with the next id of a table keyed by hand (the first parameter) or with the
     * generated one; gives the id.
     */
    private static long inserir(String sql, boolean idManual) throws Exception {
        long id = 0;
        if (idManual) {
            // The table is the word after into up to a space or parenthesis, so cc_terceiros gives
            // cc_terceiros_id as its key column.
            String tabela = sql.substring(sql.indexOf("into ") + 5).split("[ (]")[0];
            TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
            id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        }
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            if (idManual) {
                // The hand-made id goes to parameter 1.
                st.setLong(1, id);
            }
            st.executeUpdate();
            if (!idManual) {
                try (java.sql.ResultSet chave = st.getGeneratedKeys()) {
                    chave.next();
                    // Reads the key the database generated for the row.
                    id = chave.getLong(1);
                }
            }
        }
        return id;
    }
}
