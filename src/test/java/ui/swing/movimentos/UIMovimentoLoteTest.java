/*
 * Drives the lot movement screen end to end through its Swing windows, using Telas to find
 * components by name, type into them and click them, then checks what was saved through
 * RegistroLote. The @BeforeAll method logs in and seeds the database rows the screen needs. It
 * keeps their ids in static fields that both tests read. Each test opens the screen through abrir,
 * which first yields the number dialog; the screen itself appears once that dialog is confirmed or
 * cancelled. The helpers at the end walk component trees recursively and read the texts of a
 * generated Jasper report.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextArea;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.formularios.UIPesquisarCadastro;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.RegistroLote;
import controles.RegistroProduto;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import modelos.Lote;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.consultas.UIImpressaoLaudo;
import ui.swing.dialogos.UIEmbalagemEdicao;
import ui.swing.dialogos.UILoteCaracteristicasEdicao;
import ui.swing.dialogos.UILoteNumero;
import ui.swing.dialogos.UINotaEdicao;

/**
 * Movimentos: Lotes, opened as the menu opens it (code 1): a lot with its number, fields, a note,
 * a packaging and its characteristic evaluated, saved, found again through the lot search and
 * shown; its laudo is filled from it. A number already used by the product's lot is refused.
 */
class UIMovimentoLoteTest {

    /** The lot's year as the screen proposes it: the current one, in two digits. */
    private static final String ANO = new SimpleDateFormat("yy").format(new Date());

    private static long _unidade;
    private static long _fornecedor;
    private static long _embalagem;
    private static long _produto;
    private static String _nomeProduto;

    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // inserir binds max(id)+1 to the first placeholder, so each values list puts that
        // placeholder first, in the table's own column order; with a max of 41 the unit gets 42.
        _unidade = inserir("cc_unidadesmedida", "insert into cc_unidadesmedida values (?, 'Quilo lote', 'KG')");
        long grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado lote')");
        _fornecedor = inserir("cc_terceiros", "insert into cc_terceiros (cc_terceiros_id, cc_terceiros_nome, cc_terceiros_tipo)"
            + " values (?, 'Fornecedor lote', 2)");
        // The packaging and the product refer to the unit and group by ids joined into the SQL
        // text, so those two rows must be inserted before them.
        _embalagem = inserir("cc_embalagens", "insert into cc_embalagens (cc_embalagens_id, cc_embalagens_nome,"
            + " cc_embalagens_unidadesmedida_id, cc_embalagens_grupostributarios_id) values (?, 'Bombona lote', "
            + _unidade + ", " + grupo + ")");
        long caracteristica = inserir("cc_caracteristicasprodutos", "insert into cc_caracteristicasprodutos values (?, 'Densidade lote')");
        _produto = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, 'Acido lote', " + _unidade + ", "
            + grupo + ")");
        // The name gets the product's id appended so that the search result and the report text
        // can only match this run's product. It is updated after insertion because the id is known
        // only once inserir returns.
        _nomeProduto = "Acido lote " + _produto;
        executar("update cc_produtos set cc_produtos_nome = '" + _nomeProduto + "' where cc_produtos_id = " + _produto);
        // Links the characteristic to the product with a standard and the norm 'NBR 5'. The first
        // test expects that norm on the saved lot's characteristic and the name as the first row
        // of the characteristic table.
        executar("insert into cc_produtoscaracteristicas (cc_produtoscaracteristicas_produtos_id,"
            + " cc_produtoscaracteristicas_caracteristicasprodutos_id, cc_produtoscaracteristicas_padrao,"
            + " cc_produtoscaracteristicas_norma) values (" + _produto + ", " + caracteristica + ", '1,00 a 1,10', 'NBR 5')");
    }

    @Test
    void loteGravadoEncontradoPelaPesquisaEImpressoNoLaudo() throws Exception {
        // Offsetting by the product id gives each run a fresh number; product 42 gives 500042. The
        // 700000 range of the other test keeps the two apart.
        long numero = 500000 + _produto;
        UILoteNumero dialogo = abrir();
        informarNumero(dialogo, numero);
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        UIMovimentoLote tela = Telas.esperarFrame(UIMovimentoLote.class);
        // Once a number is accepted, the dialog closes before the screen is shown.
        assertFalse(dialogo.isShowing());
        // One of the screen's labels shows the lot as number, slash and the two-digit year.
        assertTrue(textos(tela).contains(numero + "/" + ANO));

        Telas.digitar(tela, "Entrada", "10/01/2024");
        Telas.digitar(tela, "Fabricacao", "05/01/2024");
        Telas.digitar(tela, "Validade", "05/01/2099");
        Telas.digitar(tela, "Quantidade", "150");
        Telas.digitar(tela, "FornecedorLote", "FX-77");
        Telas.digitar(tela, "Fabricante", "Fabrica Sul");
        // Lookups are filled by code plus Enter through escolher, not by typing into the whole
        // component.
        escolher(tela, "Unidade", _unidade);
        escolher(tela, "Fornecedor", _fornecedor);
        // The observation area and the "show" checkbox are taken as the first of their type on the
        // screen. They are set inside naTela so the change happens on the Swing thread.
        Telas.naTela(() -> {
            Telas.componente(tela, CCTextArea.class, null).setText("Guardar ao abrigo da luz");
            Telas.componente(tela, CCCheckbox.class, null).setSelected(true);
        });

        // A note, through its dialog.
        Telas.clicar(listas(tela).get(0), "BotaoAdicionar");
        UINotaEdicao nota = Telas.esperarFrame(UINotaEdicao.class);
        Telas.digitar(nota, "Numero", "4521");
        Telas.clicar(nota, "BotaoOk");

        // A packaging, through its dialog.
        Telas.clicar(listas(tela).get(1), "BotaoAdicionar");
        UIEmbalagemEdicao embalagem = Telas.esperarFrame(UIEmbalagemEdicao.class);
        escolher(embalagem, null, _embalagem);
        // The first numeric field of the packaging dialog holds the capacity and the second the
        // quantity, as the checks on capacity 20 and quantity 100 after saving confirm.
        List<CCTextNumerico> numeros = todos(embalagem, CCTextNumerico.class);
        Telas.naTela(() -> {
            numeros.get(0).setText("20");
            numeros.get(1).setText("100");
        });
        Telas.clicar(embalagem, "BotaoOk");

        // The product's characteristic, evaluated.
        CCTabela caracteristicas = tabelaCaracteristicas(tela);
        assertEquals("Densidade lote", caracteristicas.getValueAt(0, 0));
        Telas.naTela(() -> caracteristicas.setRowSelectionInterval(0, 0));
        Telas.clicar(botao(tela, "Editar..."));
        UILoteCaracteristicasEdicao edicao = Telas.esperarFrame(UILoteCaracteristicasEdicao.class);
        Telas.naTela(() -> Telas.componente(edicao, CCTextFormatado.class, null).setText("1,05"));
        Telas.clicar(edicao, "BotaoOk");
        Telas.aguardar();

        Telas.clicar(tela, "BotaoGravar");
        // The model gets a positive id only once the save has reached the database.
        long id = tela.getModelo().getId();
        assertTrue(id > 0);
        Lote lote = new RegistroLote().getDados(id);
        assertEquals(numero, lote.getNumeroSequencial());
        assertEquals(ANO, lote.getAno());
        assertEquals(_produto, lote.getProduto().getId());
        // A lot entered through this screen is expected to carry the EXT production type.
        assertEquals(Lote.TipoProducao.EXT, lote.getProducao());
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so
        // 150 and 150.000 would differ.
        assertEquals(0, new BigDecimal("150").compareTo(lote.getQuantidade()));
        assertEquals(_unidade, lote.getUnidadeMedida().getId());
        assertEquals(_fornecedor, lote.getFornecedor().getId());
        assertEquals("FX-77", lote.getFornecedorLote());
        assertEquals("Fabrica Sul", lote.getFabricante());
        assertEquals("Guardar ao abrigo da luz", lote.getObs());
        assertTrue(lote.isObsExibir());
        assertEquals(1, lote.getNumeroNotas());
        assertEquals("4521", lote.getNota(0));
        assertEquals(1, lote.getNumeroEmbalagens());
        assertEquals(_embalagem, lote.getEmbalagem(0).getEmbalagem().getId());
        assertEquals(0, new BigDecimal("20").compareTo(lote.getEmbalagem(0).getCapacidade()));
        assertEquals(0, new BigDecimal("100").compareTo(lote.getEmbalagem(0).getQuantidade()));
        assertEquals(1, lote.getNumeroCaracteristicas());
        assertEquals("1,05", lote.getCaracteristica(0).getAvaliacao());
        assertEquals("NBR 5", lote.getCaracteristica(0).getNorma());
        Telas.naTela(tela::dispose);

        // Found again in a new window through the lot search, and shown.
        UILoteNumero semNumero = abrir();
        Telas.clicar(Telas.componente(semNumero, AbstractButton.class, "BotaoCancelar"));
        UIMovimentoLote outra = Telas.esperarFrame(UIMovimentoLote.class);
        Telas.clicar(Telas.componente(outra, AbstractButton.class, "BotaoPesquisar"));
        // The predicate accepts any search window, so the first one found is taken.
        UIPesquisarCadastro pesquisa = Telas.esperarJanela(UIPesquisarCadastro.class, d -> true);
        Telas.digitar(pesquisa, "Filtro", numero + "/" + ANO);
        JTable resultados = Telas.componente(pesquisa, JTable.class, "Resultados");
        // The number and year pair is unique, so the filter must leave exactly one row.
        assertEquals(1, resultados.getRowCount());
        // Column 1 joins the number, year and product name; column 2 holds the supplier's lot
        // code.
        assertEquals(numero + "/" + ANO + " " + _nomeProduto, resultados.getValueAt(0, 1));
        assertEquals("FX-77", resultados.getValueAt(0, 2));
        Telas.clicar(Telas.componente(pesquisa, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        assertTrue(textos(outra).contains(numero + "/" + ANO));
        assertTrue(textos(outra).contains(_nomeProduto));
        // The loaded quantity is shown with three decimals and a decimal comma, so 150 reads
        // "150,000".
        assertEquals("150,000", texto(outra, "Quantidade"));
        assertEquals("10/01/2024", texto(outra, "Entrada"));
        assertEquals("05/01/2099", texto(outra, "Validade"));
        assertEquals("FX-77", texto(outra, "FornecedorLote"));
        assertEquals(_fornecedor, Telas.componente(outra, CCPesquisa.class, "Fornecedor").getId());
        assertEquals(_unidade, Telas.componente(outra, CCPesquisa.class, "Unidade").getId());
        assertEquals("4521", tabela(listas(outra).get(0)).getValueAt(0, 0));
        assertEquals("Bombona lote", tabela(listas(outra).get(1)).getValueAt(0, 0));
        // Column 1 of the characteristic table holds the evaluation entered before saving.
        assertEquals("1,05", tabelaCaracteristicas(outra).getValueAt(0, 1));

        // Its laudo.
        Telas.clicar(botao(outra, "Laudo"));
        UIImpressaoLaudo laudo = Telas.esperarFrame(UIImpressaoLaudo.class);
        List<String> relatorio = visualizar(laudo);
        assertTrue(relatorio.contains(_nomeProduto), relatorio.toString());
        assertTrue(relatorio.contains(numero + "/" + ANO), relatorio.toString());
        assertTrue(relatorio.contains("Densidade lote"), relatorio.toString());
        assertTrue(relatorio.contains("1,05"), relatorio.toString());
        Telas.naTela(laudo::dispose);
        Telas.naTela(outra::dispose);
    }

    @Test
    void numeroJaUsadoPeloLoteDoProdutoERecusado() throws Exception {
        // This test uses a different range from the first one, so its directly inserted lot never
        // takes the other test's number.
        long numero = 700000 + _produto;
        // The lot is saved directly through RegistroLote, bypassing the screen, so that the dialog
        // finds the number already used for this product and year.
        Lote gravado = new Lote();
        gravado.setNumeroSequencial(numero);
        gravado.setAno(ANO);
        gravado.setProduto(new RegistroProduto().getDados(_produto));
        gravado.setUnidadeMedida(new RegistroUnidadeMedida().getDados(_unidade));
        gravado.setFornecedorLote("");
        assertTrue(new RegistroLote().setDadosInsercao(gravado));
        UILoteNumero dialogo = abrir();
        // An empty number is refused first, with a message, before any duplicate check.
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        assertEquals("Número não informado!", Telas.fecharMensagem());
        informarNumero(dialogo, numero);
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        assertEquals("Lote já cadastrado!", Telas.fecharMensagem());
        // After a refusal, the dialog stays open so another number can be typed.
        assertTrue(dialogo.isShowing());

        // Another number is taken; the laudo of a lot not saved yet is not printed.
        Telas.digitar(dialogo, "Numero", String.valueOf(numero + 1));
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        UIMovimentoLote tela = Telas.esperarFrame(UIMovimentoLote.class);
        assertTrue(textos(tela).contains((numero + 1) + "/" + ANO));
        Telas.clicar(botao(tela, "Laudo"));
        assertEquals("Para imprimir primeiro salve os dados!", Telas.fecharMensagem());

        // The lot saved without characteristics, found from there, shows none of the product's.
        assertEquals(1, tabelaCaracteristicas(tela).getRowCount());
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPesquisar"));
        UIPesquisarCadastro pesquisa = Telas.esperarJanela(UIPesquisarCadastro.class, d -> true);
        Telas.digitar(pesquisa, "Filtro", numero + "/" + ANO);
        Telas.clicar(Telas.componente(pesquisa, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        assertEquals(0, tabelaCaracteristicas(tela).getRowCount());
        Telas.naTela(tela::dispose);
    }

    /**
     * Opens the screen as the menu does; its number dialog comes first (the screen shows once it
     * is closed), so this gives the dialog.
     */
    private static UILoteNumero abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        // Form code 1 selects the lot screen among the movement forms.
        acoes.setForm(1);
        // The action is queued on the event thread as a menu click would be, and this thread goes
        // on to wait for the number dialog.
        EventQueue.invokeLater(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarJanela(UILoteNumero.class, d -> true);
    }

    private static void informarNumero(UILoteNumero dialogo, long numero) throws Exception {
        // The dialog proposes the current two-digit year before anything is typed.
        assertEquals(ANO, texto(dialogo, "Ano"));
        Telas.digitar(dialogo, "Numero", String.valueOf(numero));
        escolher(dialogo, "Produto", _produto);
    }

    /** Types the code in the lookup (the named one, or the first) and presses Enter. */
    private static void escolher(Container raiz, String nome, long id) throws Exception {
        CCPesquisa pesquisa = Telas.componente(raiz, CCPesquisa.class, nome);
        // The lookup's own code field is named "Codigo". postActionEvent fires its action
        // listeners as Enter would, which loads the record with that id.
        JTextField codigo = Telas.componente(pesquisa, JTextField.class, "Codigo");
        Telas.naTela(() -> {
            codigo.setText(String.valueOf(id));
            codigo.postActionEvent();
        });
    }

    /**
     * Reads the named text field at any depth below raiz.
     */
    private static String texto(Container raiz, String nome) {
        return Telas.componente(raiz, JTextField.class, nome).getText();
    }

    /** The lists of notes (0) and packagings (1). */
    private static List<PanelTabelaFilhos> listas(Container raiz) {
        return todos(raiz, PanelTabelaFilhos.class);
    }

    /**
     * Takes the first JTable inside the child-list panel.
     */
    private static JTable tabela(PanelTabelaFilhos lista) {
        return Telas.componente(lista, JTable.class, null);
    }

    /**
     * The table is recognised by its shape: two columns with the first headed "Característica".
     * get() throws NoSuchElementException if no table matches.
     */
    private static CCTabela tabelaCaracteristicas(Container raiz) {
        return todos(raiz, CCTabela.class).stream().filter(t -> t.getColumnCount() == 2 && "Característica".equals(t.getColumnName(0)))
            .findFirst().get();
    }

    private static AbstractButton botao(Container raiz, String texto) {
        // Buttons are matched by their visible text, and the first match in tree order is used.
        // get() throws if none matches.
        return todos(raiz, AbstractButton.class).stream().filter(b -> texto.equals(b.getText())).findFirst().get();
    }

    /**
     * Collects the texts of all labels at any depth. The checks use contains, so their order does
     * not matter.
     */
    private static List<String> textos(Container raiz) {
        List<String> textos = new ArrayList<>();
        for (JLabel rotulo : todos(raiz, JLabel.class)) {
            textos.add(rotulo.getText());
        }
        return textos;
    }

    /**
     * Searches depth first, parents before children. A match that is itself a Container is still
     * descended into, so nested matches are kept too.
     */
    private static <T extends Component> List<T> todos(Container raiz, Class<T> tipo) {
        List<T> achados = new ArrayList<>();
        for (Component filho : raiz.getComponents()) {
            if (tipo.isInstance(filho)) {
                achados.add(tipo.cast(filho));
            }
            if (filho instanceof Container) {
                achados.addAll(todos((Container) filho, tipo));
            }
        }
        return achados;
    }

    /** Runs the report as the Visualizar button does and gives the texts it shows. */
    private static List<String> visualizar(UIImpressaoLaudo tela) throws Exception {
        Telas.clicar(tela, "BotaoVisualizar");
        // The viewer is looked up by the name "Relatorio" once the Visualizar click has run the
        // report.
        JRViewer viewer = Telas.componente(tela, JRViewer.class, "Relatorio");
        // The JasperPrint is reached through JRViewer's private viewerContext field, read by
        // reflection. This depends on that internal field name in the JasperReports library used.
        Field campo = JRViewer.class.getDeclaredField("viewerContext");
        campo.setAccessible(true);
        JasperPrint relatorio = ((JRViewerController) campo.get(viewer)).getJasperPrint();
        List<String> textos = new ArrayList<>();
        for (JRPrintPage pagina : relatorio.getPages()) {
            ler(pagina.getElements(), textos);
        }
        return textos;
    }

    /**
     * Only text elements are collected, using their full text. Frames are entered recursively, and
     * other elements such as lines or images are skipped.
     */
    private static void ler(List<JRPrintElement> elementos, List<String> textos) {
        for (JRPrintElement elemento : elementos) {
            if (elemento instanceof JRPrintText) {
                textos.add(((JRPrintText) elemento).getFullText());
            } else if (elemento instanceof JRPrintFrame) {
                ler(((JRPrintFrame) elemento).getElements(), textos);
            }
        }
    }

    /**
     * Runs one SQL statement without parameters, closing it through try-with-resources.
     */
    private static void executar(String sql) throws Exception {
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.executeUpdate();
        }
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The new id is the table's largest id plus one, read from the first row's "ultimo"
        // column; if the largest is 41, 42 is bound as the first parameter and returned.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
