/*
 * Checks the bank remittance report for one batch. The test inserts a client, then three
 * receivable títulos of one number. Each título gets a row in the batch table for bank 41 on
 * 2031-05-02, but the third is put in the following batch. The screen is opened and filled on the
 * Swing thread with bank, date and batch. The report texts must then hold the first two parcels
 * and a count of 2, and not the third. comando runs each insert with its values bound in order.
 */
package ui.swing.consultas;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextNumerico;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ui.swing.Telas;

/**
 * Relatório da Remessa Bancária (Consultas, code 13): the títulos of the batch chosen by bank,
 * day and number, not those of another batch.
 */
class UIImpressaoRemessaBancariaTest {

    @Test
    void titulosDoLote() throws Exception {
        Telas.desktop();
        // cc_terceiros is keyed by hand here, so the client takes the highest id plus one.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(cc_terceiros_id) as ultimo from cc_terceiros");
        long cliente = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        comando("insert into cc_terceiros (cc_terceiros_id, cc_terceiros_nome, cc_terceiros_tipo) values (?, 'Cliente do lote', 1)", cliente);
        // The título number changes with the clock, so the contains checks below match only this
        // run's títulos.
        String numero = "RB" + System.nanoTime() % 100000000;
        // With a non-negative clock the batch falls between 100 and 899, so the other batch (lote
        // + 1) stays at or below 900.
        long lote = 100 + System.nanoTime() % 800;
        // Three parcels of 250 each are written, all due 2031-06-01.
        for (int parcela = 1; parcela <= 3; parcela++) {
            // The generated id of each título links it to its batch row just below.
            long titulo = comando("insert into cc_titulosareceber (cc_titulosareceber_terceiros_id, cc_titulosareceber_numero,"
                + " cc_titulosareceber_serie, cc_titulosareceber_parcela, cc_titulosareceber_emissao, cc_titulosareceber_vencimentotipo,"
                + " cc_titulosareceber_vencimentodata, cc_titulosareceber_valor) values (?, ?, '1', ?, '2031-05-01', 'D', '2031-06-01', 250)",
                cliente, numero, parcela);
            // The third one went in another batch
            comando("insert into cc_remessasbancariaslotes (cc_remessasbancariaslotes_bancos_id, cc_remessasbancariaslotes_data,"
                + " cc_remessasbancariaslotes_lote, cc_remessasbancariaslotes_titulosareceber_id) values (41, '2031-05-02', ?, ?)",
                parcela == 3 ? lote + 1 : lote, titulo);
        }

        UIImpressaoRemessaBancaria tela = UIConsultasCadastrosTest.abrir(new UIImpressaoRemessaBancaria());
        Telas.naTela(() -> {
            // The bank code is typed into the lookup's Codigo field and an action event is posted,
            // as when the user presses Enter, so the lookup loads the bank.
            JTextField codigo = Telas.componente(Telas.componente(tela, CCPesquisa.class, "Banco"), JTextField.class, "Codigo");
            codigo.setText("41");
            codigo.postActionEvent();
            Telas.componente(tela, CCDataField.class, "Emissao").setText("02/05/2031");
            Telas.componente(tela, CCTextNumerico.class, "Lote").setText(String.valueOf(lote));
        });
        // visualizar runs the report and returns its texts as a list of strings.
        List<String> textos = UIConsultasCadastrosTest.visualizar(tela);
        // The header shows the date with a two-digit year and the batch number.
        assertTrue(textos.contains("Emissão em 02/05/31 Banrisul Lote " + lote), textos.toString());
        // Parcels are printed as number/parcel, so "/1" and "/2" must be present and "/3" absent.
        assertTrue(textos.contains(numero + "/1") && textos.contains(numero + "/2") && textos.contains("Cliente do lote"));
        assertFalse(textos.contains(numero + "/3"));
        assertTrue(textos.contains("Total de títulos: 2"));
        Telas.naTela(tela::dispose);
    }

    /**
     * Binds the values to the placeholders in order with setObject and runs the statement. Returns
     * the first generated key, or 0 when the insert generates none.
     */
    private static long comando(String sql, Object... valores) throws Exception {
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < valores.length; i++) {
                st.setObject(i + 1, valores[i]);
            }
            st.executeUpdate();
            try (java.sql.ResultSet chave = st.getGeneratedKeys()) {
                return chave.next() ? chave.getLong(1) : 0;
            }
        }
    }
}
