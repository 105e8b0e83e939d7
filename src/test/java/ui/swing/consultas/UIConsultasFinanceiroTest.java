/*
 * Seeds finance rows once with SQL through comando, then checks each finance report of the
 * Consultas menu against them. The rows are a client with a CNPJ and a credit limit of 5000, and a
 * supplier. The client has a receivable of 1000 held by portador 8, with 300 paid, so 700 stays
 * open. A second parcel of 400, due 2031-01-10, was settled on 2031-01-20, 10 days late. The
 * supplier has a payable of 500 with 200 paid, so 300 stays open. The periods used are in April
 * 2031, where both open títulos fall due. Expected amounts go through v, so they are formatted as
 * the reports format them. _tela, abrir and @AfterEach work as in the stock tests, and visualizar
 * is borrowed from UIConsultasCadastrosTest.
 */
package ui.swing.consultas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.swing.Telas;

/**
 * The finance reports of the Consultas menu, opened as the menu opens them: each one, filled from
 * títulos saved with SQL (a client's receivable of 1000 held by Carteira with 300 paid, another
 * settled 10 days late; a supplier's payable of 500 with 200 paid), holds them.
 */
class UIConsultasFinanceiroTest {

    /**
     * Ids and título numbers saved in setup; the numbers change with each run, so checks cannot be
     * met by an earlier run's rows.
     */
    private static long _cliente;
    private static long _fornecedor;
    private static long _titulo;
    private static String _numero;
    private static String _numeroPagar;
    private static CCInternalFrame _tela;

    @BeforeAll
    static void gravar() throws Exception {
        Telas.desktop();
        _cliente = terceiro("Cliente financeiro relfin", 1);
        // The CNPJ row is what the duplicatas report prints as the client's document.
        comando("insert into cc_terceirosdocumentos (cc_terceirosdocumentos_terceiros_id, cc_terceirosdocumentos_pessoa,"
            + " cc_terceirosdocumentos_cnpj) values (?, 'J', '11222333000181')", _cliente);
        // The limit of 5000 is what the concept header shows as "Limite de crédito".
        comando("insert into cc_clientes (cc_clientes_terceiros_id, cc_clientes_limitecredito, cc_clientes_produtorrural,"
            + " cc_clientes_consumidorfinal, cc_clientes_isentoipi, cc_clientes_isentoicms, cc_clientes_isentopis,"
            + " cc_clientes_isentocofins, cc_clientes_diferimentoicms, cc_clientes_exibirinfofinanceiro)"
            + " values (?, 5000, false, false, false, false, false, false, false, false)", _cliente);
        _fornecedor = terceiro("Fornecedor financeiro relfin", 2);
        _numero = "RF" + System.nanoTime() % 100000000;
        // comando returns the generated key of the new título, which links its payment below.
        _titulo = comando("insert into cc_titulosareceber (cc_titulosareceber_terceiros_id, cc_titulosareceber_numero,"
            + " cc_titulosareceber_parcela, cc_titulosareceber_emissao, cc_titulosareceber_especie, cc_titulosareceber_origem,"
            + " cc_titulosareceber_vencimentotipo, cc_titulosareceber_vencimentodata, cc_titulosareceber_valor,"
            + " cc_titulosareceber_portadores_id, cc_titulosareceber_praca, cc_titulosareceber_cidadesacado)"
            + " values (?, ?, 1, '2031-03-17', 'DUP', 'NFE', 'D', '2031-04-10', 1000, 8, 'Canoas praça relfin', 'Canoas')",
            _cliente, _numero);
        // 1000 minus this 300 partial payment leaves the 700 open that several reports show.
        comando("insert into cc_titulosareceberpagamentos (cc_titulosareceberpagamentos_titulosareceber_id,"
            + " cc_titulosareceberpagamentos_data, cc_titulosareceberpagamentos_valor, cc_titulosareceberpagamentos_tipo)"
            + " values (?, '2031-04-05', 300, 'Parcial')", _titulo);
        // Due on 2031-01-10 and settled on 2031-01-20, this parcel gives the client's average and
        // largest delay of 10 days. It has no portador, and its due date is outside April.
        comando("insert into cc_titulosareceber (cc_titulosareceber_terceiros_id, cc_titulosareceber_numero,"
            + " cc_titulosareceber_parcela, cc_titulosareceber_emissao, cc_titulosareceber_vencimentotipo,"
            + " cc_titulosareceber_vencimentodata, cc_titulosareceber_valor, cc_titulosareceber_situacao,"
            + " cc_titulosareceber_situacaodata) values (?, ?, 2, '2030-12-01', 'D', '2031-01-10', 400, 'Liquidado', '2031-01-20')",
            _cliente, _numero);
        _numeroPagar = "RP" + System.nanoTime() % 100000000;
        // Origin DSP and due on 2031-04-15, inside the April periods. The origin test relies on
        // the origin combo telling DSP apart from invoices.
        long pagar = comando("insert into cc_titulosapagar (cc_titulosapagar_terceiros_id, cc_titulosapagar_numero,"
            + " cc_titulosapagar_parcela, cc_titulosapagar_emissao, cc_titulosapagar_especie, cc_titulosapagar_origem,"
            + " cc_titulosapagar_vencimentotipo, cc_titulosapagar_vencimentodata, cc_titulosapagar_valor)"
            + " values (?, ?, 1, '2031-03-20', 'DUP', 'DSP', 'D', '2031-04-15', 500)", _fornecedor, _numeroPagar);
        // 500 minus this 200 leaves 300 open; the payment itself, in cash on 2031-04-02, is what
        // pagamentosEfetuados lists.
        comando("insert into cc_titulosapagarpagamentos (cc_titulosapagarpagamentos_titulosapagar_id,"
            + " cc_titulosapagarpagamentos_data, cc_titulosapagarpagamentos_valor, cc_titulosapagarpagamentos_forma,"
            + " cc_titulosapagarpagamentos_tipo) values (?, '2031-04-02', 200, 'Dinheiro', 'Parcial')", pagar);
    }

    @AfterEach
    void fechar() throws Exception {
        Telas.naTela(_tela::dispose);
    }

    @Test
    void portadoresEmAbertoDetalhadoEResumido() throws Exception {
        UIPortadoresEmAberto tela = abrir(new UIPortadoresEmAberto());
        List<String> textos = visualizar(tela);
        // Títulos are shown as number/parcel, so parcel 1 appears as _numero + "/1".
        assertTrue(textos.contains("(8) Carteira") && textos.contains(_numero + "/1"), textos.toString());
        assertTrue(textos.contains("Cliente financeiro relfin") && textos.contains(v("700.00")));

        // The summary adds an open título due in 10 days to Carteira's first band of the due ones:
        // 1500.00 paid 400.00 and 1100.00, the 1100.00 reversed, leaves 1100.00 open.
        Telas.naTela(() -> Telas.componente(tela, CCRadioButton.class, "Resumido").setSelected(true));
        // The summary value is read before the insert, so the check only measures the difference
        // and not other data held by Carteira.
        BigDecimal antes = carteiraAVencer(visualizar(tela));
        // The due date is counted from today, so the título falls in the same band whatever day
        // the test runs.
        long titulo = comando("insert into cc_titulosareceber (cc_titulosareceber_terceiros_id, cc_titulosareceber_numero,"
            + " cc_titulosareceber_parcela, cc_titulosareceber_vencimentotipo, cc_titulosareceber_vencimentodata,"
            + " cc_titulosareceber_valor, cc_titulosareceber_portadores_id)"
            + " values (?, ?, 3, 'D', curdate() + interval 10 day, 1500, 8)", _cliente, _numero);
        // Each payment is bound as strings; setObject leaves their conversion to the driver and
        // the database.
        for (String[] pagamento : new String[][] {{"400", "Parcial"}, {"1100", "Quitado"}, {"1100", "Estorno"}}) {
            comando("insert into cc_titulosareceberpagamentos (cc_titulosareceberpagamentos_titulosareceber_id,"
                + " cc_titulosareceberpagamentos_data, cc_titulosareceberpagamentos_valor, cc_titulosareceberpagamentos_tipo)"
                + " values (?, curdate(), ?, ?)", titulo, pagamento[0], pagamento[1]);
        }
        // carteiraAVencer always gives two decimals, so the sum compares equal to antes plus
        // 1100.00.
        assertEquals(antes.add(new BigDecimal("1100.00")), carteiraAVencer(visualizar(tela)));
    }

    @Test
    void pendenciasReceberGeralEPorPortador() throws Exception {
        UIPendenciasReceber tela = abrir(new UIPendenciasReceber());
        // April 2031 contains the receivable's due date of 2031-04-10.
        Telas.digitar(tela, "Inicio", "01/04/2031");
        Telas.digitar(tela, "Fim", "30/04/2031");
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains(_numero + "/1") && textos.contains("Carteira") && textos.contains(v("700.00")), textos.toString());
        // The period heading prints the dates with two-digit years.
        assertTrue(textos.contains("Vencimentos entre 01/04/31 e 30/04/31"));

        // Portador 8 is the one the título was saved with, so it is listed, while portador 7
        // leaves it out.
        Telas.naTela(() -> Telas.componente(tela, CCPesquisa.class, "Portador").setId(8));
        Telas.naTela(() -> Telas.componente(tela, CCRadioButton.class, "OrdemAlfabetica").setSelected(true));
        textos = visualizar(tela);
        assertTrue(textos.contains(_numero + "/1") && textos.contains("Cliente financeiro relfin"), textos.toString());
        Telas.naTela(() -> Telas.componente(tela, CCPesquisa.class, "Portador").setId(7));
        assertFalse(visualizar(tela).contains(_numero + "/1"));
    }

    @Test
    void pendenciasComConceitoDoCliente() throws Exception {
        UIPendenciasConceito tela = abrir(new UIPendenciasConceito());
        datas(tela, PanelPendenciasConceito.class, "01/04/2031", "30/04/2031");
        List<String> textos = visualizar(tela);
        // The header is one text with three spaces between its parts; the limit goes through v, as
        // the report formats it.
        assertTrue(textos.contains("(" + _cliente + ") Cliente financeiro relfin   Limite de crédito: " + v("5000.00")
            + "   Atraso médio: 10 dias   Maior atraso: 10 dias"), textos.toString());
        assertTrue(textos.contains(_numero + "/1") && textos.contains(v("700.00")));
    }

    @Test
    void pendenciasPagarGeralEDoFornecedor() throws Exception {
        UIPendenciasPagar tela = abrir(new UIPendenciasPagar());
        // datas returns the panel, so the other filters below can be set on it.
        PanelPendenciasPagar painel = datas(tela, PanelPendenciasPagar.class, "01/04/2031", "30/04/2031");
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains(_numeroPagar + "/1") && textos.contains("Fornecedor financeiro relfin"), textos.toString());
        assertTrue(textos.contains(v("300.00")) && textos.contains("DSP"));

        Telas.naTela(() -> {
            ((CCCheckbox) campo(painel, "ccCheckboxTerceiro")).setSelected(true);
            ((CCPesquisa) campo(painel, "ccPesquisaTerceiro")).setId(_fornecedor);
            ((JComboBox<?>) campo(painel, "ccComboBoxOrigem")).setSelectedIndex(2);
        });
        assertTrue(visualizar(tela).contains(_numeroPagar + "/1"));
        // Of origin Nota Fiscal it has none.
        Telas.naTela(() -> ((JComboBox<?>) campo(painel, "ccComboBoxOrigem")).setSelectedIndex(1));
        assertFalse(visualizar(tela).contains(_numeroPagar + "/1"));
    }

    @Test
    void pagamentosEfetuados() throws Exception {
        UIPagamentosEfetuados tela = abrir(new UIPagamentosEfetuados());
        PanelPagamentosEfetuados painel = datas(tela, PanelPagamentosEfetuados.class, "01/04/2031", "30/04/2031");
        Telas.naTela(() -> {
            ((CCCheckbox) campo(painel, "ccCheckboxTerceiro")).setSelected(true);
            ((CCPesquisa) campo(painel, "ccPesquisaTerceiro")).setId(_fornecedor);
        });
        List<String> textos = visualizar(tela);
        // Only the supplier's payment in April is asked for: 200, paid in cash.
        assertTrue(textos.contains(_numeroPagar + "/1") && textos.contains(v("200.00")) && textos.contains("Dinheiro"),
            textos.toString());
        assertTrue(textos.contains("Pagamentos entre 01/04/31 e 30/04/31"));
    }

    @Test
    void fluxoDeCaixa() throws Exception {
        UIFluxoCaixa tela = abrir(new UIFluxoCaixa());
        datas(tela, PanelFluxoCaixa.class, "01/04/2031", "30/04/2031");
        List<String> textos = visualizar(tela);
        // The texts are in print order, and the receivable must come before the payable.
        int receber = textos.indexOf(_numero + "/1");
        int pagar = textos.indexOf(_numeroPagar + "/1");
        assertTrue(receber >= 0 && pagar > receber, textos.toString());
        // The open amount sits a fixed number of texts after the título number: two for
        // receivables, three for payables. For example, a number at index 10 has its 700.00 at
        // index 12.
        assertEquals(v("700.00"), textos.get(receber + 2));
        assertEquals(v("300.00"), textos.get(pagar + 3));
    }

    @Test
    void diarioAuxiliarCliente() throws Exception {
        UIDiarioAuxiliarCliente tela = abrir(new UIDiarioAuxiliarCliente());
        List<String> textos = visualizar(tela);
        // The search starts at the client's heading, so entries from other clients listed earlier
        // cannot meet the check; containsAll ignores order within that part.
        int cliente = textos.indexOf("(" + _cliente + ") Cliente financeiro relfin");
        assertTrue(cliente >= 0, textos.toString());
        assertTrue(textos.subList(cliente, textos.size()).containsAll(List.of("Título " + _numero + "/1", v("1000.00"),
            "Parcial título " + _numero + "/1", v("300.00"))));
    }

    @Test
    void duplicatasDosTitulosEscolhidos() throws Exception {
        UIRelatorioDuplicatas tela = abrir(new UIRelatorioDuplicatas());
        PanelRelatorioDuplicatas painel = Telas.componente(tela, PanelRelatorioDuplicatas.class, null);
        Telas.naTela(() -> {
            ((CCDataField) campo(painel, "ccDataFieldEmissao")).setText("17/03/2031");
            ((AbstractButton) campo(painel, "jButtonBuscar")).doClick();
            ((AbstractButton) campo(painel, "jButtonMarcarTodos")).doClick();
            ((AbstractButton) campo(painel, "jButtonIncluirTitulos")).doClick();
        });
        // isOk must be true once títulos were included, before the report can be viewed.
        assertTrue(painel.isOk());
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains(_numero + "/1") && textos.contains("Cliente financeiro relfin"), textos.toString());
        assertTrue(textos.contains(v("1000.00")) && textos.contains("11222333000181") && textos.contains("Canoas praça relfin"));
    }

    /** The value as the reports show it (#,##0.00 in the default locale). */
    private static String v(String valor) {
        // Uses the default locale's separators, so "5000.00" becomes "5,000.00" under an English
        // locale and "5.000,00" under Brazilian Portuguese.
        return new DecimalFormat("#,##0.00").format(new BigDecimal(valor));
    }

    /** Carteira's open value due within 28 days, in the summary's second block (a vencer). */
    private static BigDecimal carteiraAVencer(List<String> textos) throws Exception {
        // lastIndexOf takes the last "Carteira", the one in the second block, and its value is the
        // next text.
        String valor = textos.get(textos.lastIndexOf("Carteira") + 1);
        // Parsed with the default locale's format; a whole value such as "1.100,00" parses to
        // 1100, and setScale(2) turns it into 1100.00 so that equals matches.
        return new BigDecimal(NumberFormat.getNumberInstance().parse(valor).toString()).setScale(2);
    }

    /** Types the period in the panel's two date fields. */
    private static <T extends JPanel> T datas(UIConsultaJasper tela, Class<T> tipo, String inicio, String fim) throws Exception {
        // The panel has no component name, so it is found by its type alone.
        T painel = Telas.componente(tela, tipo, null);
        Telas.naTela(() -> {
            ((CCDataField) campo(painel, "ccDataFieldInicio")).setText(inicio);
            ((CCDataField) campo(painel, "ccDataFieldFim")).setText(fim);
        });
        return painel;
    }

    private static <T extends UIConsultaJasper> T abrir(T tela) throws Exception {
        _tela = tela;
        return UIConsultasCadastrosTest.abrir(tela);
    }

    private static List<String> visualizar(UIConsultaJasper tela) throws Exception {
        return UIConsultasCadastrosTest.visualizar(tela);
    }

    /**
     * Reads a private field declared on the object's own class; an inherited one is not found.
     */
    private static Object campo(Object objeto, String nome) throws Exception {
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    private static long terceiro(String nome, int tipo) throws Exception {
        // The id is one above the highest in use, because the insert below gives the id
        // explicitly.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(cc_terceiros_id) as ultimo from cc_terceiros");
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        comando("insert into cc_terceiros (cc_terceiros_id, cc_terceiros_nome, cc_terceiros_tipo) values (?, ?, ?)", id, nome, tipo);
        return id;
    }

    /** Runs the statement with the values; gives the generated key, if any. */
    private static long comando(String sql, Object... valores) throws Exception {
        // Generated keys are asked for so that inserts into tables with generated ids can return
        // the new id.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < valores.length; i++) {
                // Values are bound to the ? marks in order, starting at 1.
                st.setObject(i + 1, valores[i]);
            }
            st.executeUpdate();
            try (ResultSet chave = st.getGeneratedKeys()) {
                // Returns the first generated key, or 0 when the statement produced none.
                return chave.next() ? chave.getLong(1) : 0;
            }
        }
    }
}
