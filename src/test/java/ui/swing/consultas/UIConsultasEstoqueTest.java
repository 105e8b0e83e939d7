/*
 * Seeds stock data once for the class and checks the stock screens of the Consultas menu against
 * it. The data is a tax group and a risk group, a component product, and a product made with it at
 * 0.25. The product gets a lot of 40, an entry of 40 with a cost, an exit of 15, and an invoice
 * numbered 7788 that carries 15 of the lot to a client. Rows without a Registro class are written
 * with raw SQL through inserir, while the lot and the movements go through their Registro classes.
 * The order matters: the lot needs the product, and movimento reads both _produto and _lote. Each
 * test stores its screen in _tela, most of them through abrir, so that @AfterEach can dispose it.
 * Private panel fields that have no component name are reached by reflection through campo.
 */
package ui.swing.consultas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCSpinner;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import controles.RegistroLote;
import controles.RegistroProduto;
import controles.estoque.RegistroEstoqueMovimento;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import modelos.Lote;
import modelos.Produto;
import modelos.estoque.EstoqueMovimento;
import modelos.estoque.PrecoCusto;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.CCPesquisaLote;
import swing.CCPesquisaProdutoMarca;

import ui.swing.Telas;
import ui.swing.dialogos.UILotesEmAbertoHistorico;

/**
 * The stock reports of the Consultas menu, opened as the menu opens them: each one, filled from a
 * saved product with a lot (40 L in, 15 L out by an invoice, in Atacado), holds them.
 */
class UIConsultasEstoqueTest {

    private static Produto _produto;
    private static Lote _lote;
    private static String _loteFornecedor;
    private static CCInternalFrame _tela;

    @BeforeAll
    static void gravar() throws Exception {
        Telas.desktop();
        // inserir returns the new id, which is joined into the later SQL strings to link the rows.
        long grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado consultas')");
        long risco = inserir("cc_gruposrisco", "insert into cc_gruposrisco values (?, 'Corrosivo consultas', 'Geral')");
        long soda = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, 'Soda componente consultas', 2, " + grupo + ")");
        // The product names both groups and the risk group. The transport form test later gets to
        // the risk group's ficha through this product.
        long produto = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome, cc_produtos_onu,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id, cc_produtos_gruposrisco_id)"
            + " values (?, 'Detergente consultas', '1824', 3, " + grupo + ", " + risco + ")");
        // Links the component to the product with 0.25, so the production order report lists the
        // component under the product.
        inserir("cc_produtoscomponentes", "insert into cc_produtoscomponentes values (?, " + produto + ", " + soda + ", 0.25)");
        // The product is read back through RegistroProduto, so _produto carries its unit and
        // groups as the screens load them.
        _produto = new RegistroProduto().getDados(produto);

        // The supplier's lot code changes with each run ("F" followed by up to 8 digits), so label
        // checks cannot be met by an earlier run's lot.
        _loteFornecedor = "F" + System.nanoTime() % 100000000;
        _lote = new Lote();
        _lote.setProduto(_produto);
        _lote.setAno("2030");
        // The sequential number also changes with each run, taken from nanoTime below 1,000,000,
        // to keep the lot code from repeating.
        _lote.setNumeroSequencial(System.nanoTime() % 1000000);
        _lote.setUnidadeMedida(_produto.getUnidade());
        _lote.setQuantidade(new BigDecimal("40"));
        _lote.setFornecedorLote(_loteFornecedor);
        _lote.setFabricacao(data("15/06/2029"));
        // The expiry date 15/06/2030 falls inside the June 2030 window of lotesPorValidade and
        // outside its July window. The exit label prints it as 15/06/30.
        _lote.setValidade(data("15/06/2030"));
        // Each insertion is asserted, so the whole class fails at setup rather than in a later
        // test with missing data.
        assertTrue(new RegistroLote().setDadosInsercao(_lote));

        PrecoCusto custo = new PrecoCusto(new Date(), _produto);
        custo.setCusto(new BigDecimal("10"), new BigDecimal("12"), BigDecimal.ZERO, BigDecimal.ZERO);
        // 40 in and then 15 out leave 25 open in the lot, which the open-lots table shows as
        // "25,000".
        assertTrue(new RegistroEstoqueMovimento().setDadosInsercao(movimento(TipoMovimento.ENT, "40", custo)));
        // The exit has no cost; movimento gives it the NF 7788 document and the opposite pair of
        // centers from the entry.
        assertTrue(new RegistroEstoqueMovimento().setDadosInsercao(movimento(TipoMovimento.SAI, "15", null)));

        long cliente = inserir("cc_terceiros", "insert into cc_terceiros values (?, 'Cliente saida consultas', null, 1)");
        // Emitted on 2030-07-01, inside the July window used by saidaDeLotesNasNotas.
        long nota = inserir("cc_notasfiscais", "insert into cc_notasfiscais (cc_notasfiscais_id, cc_notasfiscais_numero,"
            + " cc_notasfiscais_emissao, cc_notasfiscais_terceiros_id) values (?, 7788, '2030-07-01', " + cliente + ")");
        // Ties 15 of the lot to the invoice, which is what the report of lots leaving on invoices
        // lists.
        inserir("cc_notasfiscaislotes", "insert into cc_notasfiscaislotes values (?, " + nota + ", " + _lote.getId() + ", 15)");
    }

    @AfterEach
    void fechar() throws Exception {
        // Disposes whichever screen the test stored. A test that never set _tela would dispose the
        // previous test's screen, or fail on null in the first test.
        Telas.naTela(_tela::dispose);
    }

    @Test
    void lotesEmAbertoEHistoricoDoLote() throws Exception {
        // This screen is read from its tables and not through visualizar, so it is shown here and
        // recorded in _tela directly.
        UILotesEmAberto tela = new UILotesEmAberto();
        _tela = tela;
        Telas.naTela(() -> GerenciadorAcoesDesktop.exibir(tela));
        // Filtering by the product alone must give exactly one open lot, the one seeded above.
        Telas.naTela(() -> Telas.componente(tela, CCPesquisa.class, "Produto").setId(_produto.getId()));
        Telas.clicar(tela, "BotaoPesquisar");
        JTable lotes = Telas.componente(tela, JTable.class, "Lotes");
        assertEquals(1, lotes.getRowCount());
        assertEquals(_lote.getCodigo(), lotes.getValueAt(0, 0));
        assertEquals("Detergente consultas", lotes.getValueAt(0, 1));
        // Column 3 is the open quantity: 40 in minus 15 out is 25, shown with three decimals.
        assertEquals("25,000", lotes.getValueAt(0, 3));

        // A row must be selected before Historico, which opens the history of that lot.
        Telas.naTela(() -> lotes.setRowSelectionInterval(0, 0));
        Telas.clicar(Telas.componente(tela, JButton.class, "BotaoHistorico"));
        UILotesEmAbertoHistorico historico = Telas.esperarFrame(UILotesEmAbertoHistorico.class);
        JTable movimentos = Telas.componente(historico, JTable.class, "Movimentos");
        // The rows are in order: the entry first, then the exit, with its invoice number and the
        // Atacado center.
        assertEquals(2, movimentos.getRowCount());
        assertEquals("Entrada", movimentos.getValueAt(0, 1));
        assertEquals("Saída", movimentos.getValueAt(1, 1));
        assertEquals("NF 7788", movimentos.getValueAt(1, 2));
        assertEquals("Atacado", movimentos.getValueAt(1, 3));
        // The history window is closed with its own OK, because @AfterEach only disposes the main
        // screen.
        Telas.clicar(historico, "BotaoOk");
    }

    @Test
    void posicaoDeEstoqueGeralEPorCentro() throws Exception {
        UIPosicaoEstoque tela = abrir(new UIPosicaoEstoque());
        assertTrue(visualizar(tela).contains("Detergente consultas"));
        // Choosing Centro changes the report to the layout grouped by stock center, whose heading
        // is checked below.
        Telas.naTela(() -> Telas.componente(tela, CCRadioButton.class, "Centro").setSelected(true));
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains("Por centro de estoque e embalagens"));
        assertTrue(textos.contains("Detergente consultas") && textos.contains("Atacado") && textos.contains("Granel"));
    }

    @Test
    void posicaoDeEstoqueContabilAtualENaData() throws Exception {
        UIPosicaoEstoqueContabil tela = abrir(new UIPosicaoEstoqueContabil());
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains("Contábil") && textos.contains("Detergente consultas"), textos.toString());
        // Today's date in the field's dd/MM/yyyy format; with a date the title becomes "Contábil
        // em " followed by it.
        String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        Telas.digitar(tela, "Data", hoje);
        textos = visualizar(tela);
        assertTrue(textos.stream().anyMatch(t -> t.startsWith("Contábil em ")));
        assertTrue(textos.contains("Detergente consultas"));
        // Before the movements the product held no stock.
        Telas.digitar(tela, "Data", "01/01/2001");
        assertFalse(visualizar(tela).contains("Detergente consultas"));
    }

    @Test
    void etiquetaDoLote() throws Exception {
        UIEtiquetasLote tela = abrir(new UIEtiquetasLote());
        // The panel has no component name, so it is found by type with a null name; its private
        // fields are then reached through campo.
        PanelEtiquetasLote painel = Telas.componente(tela, PanelEtiquetasLote.class, null);
        Telas.naTela(() -> {
            ((CCPesquisaLote) campo(painel, "ccPesquisaLote")).setId(_lote.getId());
            ((CCSpinner) campo(painel, "ccSpinnerVias")).setValue(2);
        });
        List<String> textos = visualizar(tela);
        // Two copies mean the product name appears exactly twice.
        assertEquals(2, textos.stream().filter("Detergente consultas"::equals).count());
        assertTrue(textos.contains(_lote.getCodigo()), textos.toString());
        // The supplier's numbering, skipping the first label.
        Telas.naTela(() -> {
            ((CCCheckbox) campo(painel, "ccCheckboxOriginal")).setSelected(true);
            ((CCCheckbox) campo(painel, "ccCheckboxPular")).setSelected(true);
        });
        textos = visualizar(tela);
        assertEquals(2, textos.stream().filter("Detergente consultas"::equals).count());
        // With the original numbering chosen, the supplier's code replaces the internal lot code
        // on the label.
        assertTrue(textos.contains(_loteFornecedor) && !textos.contains(_lote.getCodigo()));
    }

    @Test
    void ordemDeFabricacao() throws Exception {
        UIOrdemFabricacao tela = abrir(new UIOrdemFabricacao());
        PanelOrdemFabricacao painel = Telas.componente(tela, PanelOrdemFabricacao.class, null);
        escolher((CCPesquisa) campo(painel, "ccPesquisaProduto"), _produto.getId());
        // The quantity to produce is typed as 200; the report shows it as "200,000 L" in the line
        // checked below.
        Telas.naTela(() -> ((CCTextNumerico) campo(painel, "ccTextNumericoQuantidade")).setText("200"));
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains("Soda componente consultas"), textos.toString());
        // The product line is one text: "(id) name Qtd. 200,000 L  LOTE FINAL:", with two spaces
        // before LOTE. The component appears as a text of its own.
        assertTrue(textos.contains("(" + _produto.getId() + ") Detergente consultas Qtd. 200,000 L  LOTE FINAL:"));
    }

    @Test
    void fichaDoLote() throws Exception {
        UIImpressaoFichaLote tela = abrir(new UIImpressaoFichaLote());
        Telas.naTela(() -> Telas.componente(tela, CCPesquisaLote.class, "Lote").setId(_lote.getId()));
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains(_lote.getCodigo()) && textos.contains("Detergente consultas"), textos.toString());
        // The lot form shows the supplier's code and the full expiry date, 15/06/2030.
        assertTrue(textos.contains(_loteFornecedor) && textos.contains("15/06/2030"));
    }

    @Test
    void lotesPorValidade() throws Exception {
        UILotesValidade tela = abrir(new UILotesValidade());
        // June 2030 contains the expiry date 15/06/2030, so the lot is listed.
        Telas.digitar(tela, "Inicio", "01/06/2030");
        Telas.digitar(tela, "Fim", "30/06/2030");
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains(_lote.getCodigo()) && textos.contains("Detergente consultas"), textos.toString());
        // Ordering by product groups the lots under a "(id) name" heading.
        Telas.naTela(() -> Telas.componente(tela, CCRadioButton.class, "OrdemProduto").setSelected(true));
        textos = visualizar(tela);
        assertTrue(textos.contains("(" + _produto.getId() + ") Detergente consultas") && textos.contains(_lote.getCodigo()));
        // July 2030 is after the expiry date, so the lot must no longer appear.
        Telas.digitar(tela, "Inicio", "01/07/2030");
        Telas.digitar(tela, "Fim", "31/07/2030");
        assertFalse(visualizar(tela).contains(_lote.getCodigo()));
    }

    @Test
    void saidaDeLotesNasNotas() throws Exception {
        UIRelatorioLotesSaida tela = abrir(new UIRelatorioLotesSaida());
        PanelRelatorioLotesSaida painel = Telas.componente(tela, PanelRelatorioLotesSaida.class, null);
        Telas.naTela(() -> {
            ((CCPesquisaProdutoMarca) campo(painel, "ccPesquisaProdutoMarca")).setId(_produto);
            ((CCDataField) campo(painel, "ccDataFieldEmissaoInicio")).setText("01/07/2030");
            ((CCDataField) campo(painel, "ccDataFieldEmissaoFim")).setText("31/07/2030");
        });
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains("Cliente saida consultas") && textos.contains(_lote.getCodigo()), textos.toString());
        // The invoice number appears as a text of its own.
        assertTrue(textos.contains("7788"));
    }

    @Test
    void etiquetaDeSaidaDoLote() throws Exception {
        UIImpressaoEstiquetaLoteSaida tela = abrir(new UIImpressaoEstiquetaLoteSaida());
        PanelImpressaoEtiquetaLoteSaida painel = Telas.componente(tela, PanelImpressaoEtiquetaLoteSaida.class, null);
        Telas.naTela(() -> {
            ((CCPesquisaLote) campo(painel, "ccPesquisaLote")).setId(_lote.getId());
            ((CCPesquisa) campo(painel, "ccPesquisaUnidade")).setId(3);
            ((CCTextFormatado) campo(painel, "ccTextFormatadoCapacidade")).setText("20");
            ((CCSpinner) campo(painel, "ccSpinnerVias")).setValue(1);
            ((CCCheckbox) campo(painel, "ccCheckboxAmostra")).setSelected(true);
        });
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains("Detergente consultas") && textos.contains("20 L"), textos.toString());
        // The exit label prints the expiry date with a two-digit year.
        assertTrue(textos.contains(_lote.getCodigo()) && textos.contains("AMOSTRA GRÁTIS") && textos.contains("15/06/30"));
    }

    @Test
    void fichaDeTransporteFrenteEVerso() throws Exception {
        UIImpressaoFichaTrans tela = abrir(new UIImpressaoFichaTrans());
        PanelImpressaoFichaTrans painel = Telas.componente(tela, PanelImpressaoFichaTrans.class, null);
        // Choosing the product brings its risk group, whose ficha (Geral) names the front's layout.
        escolher((CCPesquisa) campo(painel, "ccPesquisaProduto"), _produto.getId());
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains("Detergente consultas") && textos.contains("1824") && textos.contains("Corrosivo consultas"),
            textos.toString());
        // The back of the form has its own layout, recognized by its title.
        Telas.naTela(() -> ((CCRadioButton) campo(painel, "ccRadioButtonVerso")).setSelected(true));
        assertTrue(visualizar(tela).contains("Ficha de Emergência para o Transporte - Verso"));
    }

    private static <T extends UIConsultaJasper> T abrir(T tela) throws Exception {
        // The screen is recorded before it is shown, so @AfterEach can dispose it even if showing
        // it fails.
        _tela = tela;
        return UIConsultasCadastrosTest.abrir(tela);
    }

    private static List<String> visualizar(UIConsultaJasper tela) throws Exception {
        return UIConsultasCadastrosTest.visualizar(tela);
    }

    /** Types the code in the lookup and presses Enter, as the user chooses a record. */
    private static void escolher(CCPesquisa pesquisa, long id) throws Exception {
        JTextField codigo = Telas.componente(pesquisa, JTextField.class, "Codigo");
        // Setting the code and posting the action event loads the record as the Enter key would.
        Telas.naTela(() -> {
            codigo.setText(String.valueOf(id));
            codigo.postActionEvent();
        });
    }

    private static Object campo(Object objeto, String nome) throws Exception {
        // Only fields declared on the object's own class are found; an inherited field would throw
        // NoSuchFieldException.
        Field campo = objeto.getClass().getDeclaredField(nome);
        // The panel fields are private, so access has to be opened before reading.
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    private static EstoqueMovimento movimento(TipoMovimento tipo, String quantidade, PrecoCusto custo) {
        EstoqueMovimento movimento = new EstoqueMovimento();
        movimento.setTipoMovimento(tipo);
        // The movement is dated now, so the accounting position at today's date includes it while
        // 01/01/2001 does not.
        movimento.setData(new Date());
        // An exit gets the centers (1, 0), and any other type gets (0, 1).
        movimento.setCentros(tipo == TipoMovimento.SAI ? 1 : 0, tipo == TipoMovimento.SAI ? 0 : 1);
        // An exit is documented as NF 7788, matching the invoice seeded later; any other type gets
        // COR 1.
        movimento.setDocumento(tipo == TipoMovimento.SAI ? "NF" : "COR", tipo == TipoMovimento.SAI ? 7788L : 1L);
        movimento.setProduto(_produto);
        movimento.setLote(_lote);
        // The quantity is given in the product's own unit.
        movimento.setQuantidade(new BigDecimal(quantidade), _produto.getUnidade());
        movimento.setCusto(custo);
        return movimento;
    }

    private static Date data(String texto) throws Exception {
        // Parses the dd/MM/yyyy dates used in the setup.
        return new SimpleDateFormat("dd/MM/yyyy").parse(texto);
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The new id is one above the table's highest. The table name also prefixes its id column,
        // for example cc_produtos_id.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        // The SQL must have the id as its first and only parameter; it is bound here as a long.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
