/*
 * Tests the Ferramentas menu of the main window by clicking its items and reading what they
 * produce. preparar logs in, builds UIPrincipal just to find that menu, takes the tests' desktop,
 * and inserts a tax group and a packaging for both tests to share. The Inventário test fills
 * UIInventario, checks the message for a missing lot, and then checks the saved cc_inventarios
 * row. The print test saves a lot with one stock entry and one count, runs two report items, and
 * looks for the lot's texts in each report, read from the JRViewer in the report window.
 */
package ui.swing.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;
import br.com.codigocerto.swing.CCDesktop;
import br.com.codigocerto.swing.CCPesquisa;

import controles.RegistroLote;
import controles.RegistroProduto;
import controles.estoque.RegistroEstoqueMovimento;
import controles.estoque.RegistroInventario;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import modelos.Lote;
import modelos.Produto;
import modelos.estoque.EstoqueMovimento;
import modelos.estoque.Inventario;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.CCPesquisaLote;
import swing.formularios.UIInventario;

import ui.swing.Telas;
import ui.swing.UIPrincipal;

/**
 * The Ferramentas menu of the main window: Inventário saves the counts entered (and asks for what
 * is missing), the count form prints the saved stock and the report of entries the saved counts.
 */
class MenuFerramentasTest {

    /**
     * Set once in preparar and used by clicarItem; it stays null if the menu bar has no
     * Ferramentas menu.
     */
    private static JMenu _menu;
    /**
     * The desktop the screens show on, searched by imprimir for the report window.
     */
    private static CCDesktop _desktop;
    /**
     * Ids inserted once in preparar and shared by both tests: the tax group of each product
     * novoLote makes, and the packaging the Inventário test picks.
     */
    private static long _grupo;
    private static long _embalagem;

    @BeforeAll
    static void preparar() throws Exception {
        UsuarioAtivo.login("admin", "admin");
        Telas.naTela(() -> {
            UIPrincipal principal = new UIPrincipal();
            // If several menus are titled Ferramentas, the loop keeps the last.
            for (int i = 0; i < principal.getJMenuBar().getMenuCount(); i++) {
                if ("Ferramentas".equals(principal.getJMenuBar().getMenu(i).getText())) {
                    _menu = principal.getJMenuBar().getMenu(i);
                }
            }
        });
        // The screens show on the tests' desktop.
        _desktop = Telas.desktop();
        _grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado inventario')");
        // The packaging is given unit 3, the value the saved count's unit is checked against.
        _embalagem = inserir("cc_embalagens", "insert into cc_embalagens (cc_embalagens_id, cc_embalagens_nome,"
            + " cc_embalagens_unidadesmedida_id, cc_embalagens_grupostributarios_id) values (?, 'Bombona inventario', 3, " + _grupo + ")");
    }

    @Test
    void inventarioGravaAContagemDoLote() throws Exception {
        // nanoTime adds a numeric suffix so that product names of repeated runs usually differ.
        Lote lote = novoLote("Hipoclorito inventario " + System.nanoTime() % 100000);
        clicarItem("Inventário");
        UIInventario tela = Telas.esperarFrame(UIInventario.class);
        // Only the center is set, so the first Gravar lacks a lot and the other fields the message
        // names.
        Telas.naTela(() -> Telas.componente(tela, CCPesquisa.class, "Centro").setId(2));
        // Without a lot nothing is saved.
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        assertEquals("Informe centro, data, lote e unidade.", Telas.fecharMensagem());
        Telas.aguardar();
        // Zero rows for the lot show that the refused Gravar saved nothing.
        assertEquals(0, contagens(lote));

        Telas.naTela(() -> {
            Telas.componente(tela, CCPesquisaLote.class, "Lote").setId(lote.getId());
            Telas.componente(tela, CCPesquisa.class, "Embalagem").setId(_embalagem);
        });
        Telas.digitar(tela, "Capacidade", "20");
        Telas.digitar(tela, "Quantidade", "140");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        assertEquals("Contagem gravada.", Telas.fecharMensagem());
        Telas.aguardar();

        TabelaBD tabela = ServidorBD.executaQuery("select * from cc_inventarios where cc_inventarios_lotes_id = ?", lote.getId());
        assertEquals(1, tabela.getTotalRegistros());
        assertEquals(2, LerCampo.getLong(tabela.getColuna("cc_inventarios_almoxarifados_id")));
        assertEquals(_embalagem, LerCampo.getLong(tabela.getColuna("cc_inventarios_embalagens_id")));
        // 3 is the unit id given to both the packaging and the product in their inserts.
        assertEquals(3, LerCampo.getLong(tabela.getColuna("cc_inventarios_unidadesmedida_id")));
        // compareTo is used rather than equals, since BigDecimal.equals also compares scale and a
        // stored 20.000 would not equal 20.
        assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) tabela.getColuna("cc_inventarios_capacidade")));
        assertEquals(0, new BigDecimal("140").compareTo((BigDecimal) tabela.getColuna("cc_inventarios_quantidade")));
        Telas.naTela(tela::dispose);
    }

    @Test
    void formularioELancamentosImprimemEstoqueEContagens() throws Exception {
        String nome = "Peroxido contagem " + System.nanoTime() % 100000;
        Lote lote = novoLote(nome);
        EstoqueMovimento movimento = new EstoqueMovimento();
        // The entry of 35 is the stock the count form must print; the count of 33 saved next is
        // what the report of entries must show.
        movimento.setTipoMovimento(TipoMovimento.ENT);
        movimento.setData(new Date());
        movimento.setCentros(0, 1);
        movimento.setDocumento("TST", lote.getId());
        movimento.setProduto(lote.getProduto());
        movimento.setLote(lote);
        movimento.setQuantidade(new BigDecimal("35"), lote.getProduto().getUnidade());
        assertTrue(new RegistroEstoqueMovimento().setDadosInsercao(movimento));
        Inventario contagem = new Inventario();
        contagem.setCentro(1);
        contagem.setLote(lote);
        contagem.setProduto(lote.getProduto());
        contagem.setUnidade(lote.getProduto().getUnidade());
        contagem.setQuantidade(new BigDecimal("33"));
        contagem.setData(new Date());
        assertTrue(new RegistroInventario().setDadosInsercao(contagem));
        // The lot prints as its sequence number, a slash and the year 2031 set in novoLote, e.g.
        // 4521/2031.
        String numero = lote.getNumeroSequencial() + "/2031";
        // Numbers are matched as the report prints them, with grouping and three decimals in the
        // default locale, e.g. 35 as 35,000 where the decimal separator is a comma.
        DecimalFormat formato = new DecimalFormat("#,##0.000");

        List<String> formulario = imprimir("Formulário de Contagem");
        // indexOf finds the first text equal to the product name; a value above 0 requires some
        // text before it, and the two texts from there must be the name and the lot number.
        int linha = formulario.indexOf(nome);
        assertTrue(linha > 0, formulario.toString());
        assertEquals(List.of(nome, numero), formulario.subList(linha, linha + 2));
        // The stock of 35 must be among the six texts starting at the name.
        assertTrue(formulario.subList(linha, linha + 6).contains(formato.format(35)), formulario.toString());

        List<String> lancamentos = imprimir("Relatório de Lançamentos");
        linha = lancamentos.indexOf(nome);
        assertTrue(linha > 0, lancamentos.toString());
        assertEquals(numero, lancamentos.get(linha + 1));
        // In the report of entries the lot number directly follows the name, and the count of 33
        // is within the same six texts.
        assertTrue(lancamentos.subList(linha, linha + 6).contains(formato.format(33)), lancamentos.toString());
    }

    /**
     * Clicks each item of the menu whose text equals the given one; with no match nothing is
     * clicked.
     */
    private static void clicarItem(String texto) throws Exception {
        Telas.naTela(() -> {
            for (int i = 0; i < _menu.getItemCount(); i++) {
                JMenuItem item = _menu.getItem(i);
                if (texto.equals(item.getText())) {
                    item.doClick();
                }
            }
        });
    }

    /**
     * Runs the menu item and gives the texts of the report shown in its window, which it closes.
     */
    private static List<String> imprimir(String item) throws Exception {
        clicarItem(item);
        // The last internal frame titled like the menu item is taken as the report window; with
        // none, janela stays null.
        JInternalFrame janela = null;
        for (JInternalFrame frame : _desktop.getAllFrames()) {
            if (item.equals(frame.getTitle())) {
                janela = frame;
            }
        }
        JRViewer viewer = Telas.componente(janela, JRViewer.class, "Relatorio");
        // The printed report is reached through JRViewer's private viewerContext field, read by
        // reflection.
        Field campo = JRViewer.class.getDeclaredField("viewerContext");
        campo.setAccessible(true);
        JasperPrint relatorio = ((JRViewerController) campo.get(viewer)).getJasperPrint();
        List<String> textos = new ArrayList<>();
        // Texts are collected in page order and, within a page, in element order.
        for (JRPrintPage pagina : relatorio.getPages()) {
            ler(pagina.getElements(), textos);
        }
        Telas.naTela(janela::dispose);
        return textos;
    }

    private static void ler(List<JRPrintElement> elementos, List<String> textos) {
        // Walks the elements depth first: texts are added as found and frames are entered
        // recursively, so nested texts keep their place; other element kinds are skipped.
        for (JRPrintElement elemento : elementos) {
            if (elemento instanceof JRPrintText) {
                textos.add(((JRPrintText) elemento).getFullText());
            } else if (elemento instanceof JRPrintFrame) {
                ler(((JRPrintFrame) elemento).getElements(), textos);
            }
        }
    }

    private static Lote novoLote(String nome) throws Exception {
        // The name is written into the SQL as a quoted literal, so it must hold no single quote;
        // the product's unit 3 becomes the lot's unit too.
        long id = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, '" + nome + "', 3, " + _grupo + ")");
        Produto produto = new RegistroProduto().getDados(id);
        Lote lote = new Lote();
        lote.setProduto(produto);
        lote.setAno("2031");
        // The sequence comes from nanoTime modulo 1000000, so lots of repeated runs usually get
        // different numbers.
        lote.setNumeroSequencial(System.nanoTime() % 1000000);
        lote.setUnidadeMedida(produto.getUnidade());
        assertTrue(new RegistroLote().setDadosInsercao(lote));
        return lote;
    }

    private static long contagens(Lote lote) {
        // Counts the cc_inventarios rows of the lot; 0 means no count was saved.
        return LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from cc_inventarios where cc_inventarios_lotes_id = ?",
            lote.getId()).getColuna("n"));
    }

    private static long inserir(String tabela, String sql) throws Exception {
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        // The next id is the largest id plus one, e.g. 41 gives 42; the SQL must hold exactly one
        // ?, bound to that id.
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
