/*
 * Saves a unit of measure, a tax group, a product that uses both, and a client with a CNPJ and an
 * address, once for the class, through their Registro classes. Each test then opens a report
 * screen through GerenciadorAcoesDesktop.exibir, sets its filters, and checks the texts of the
 * filled report. visualizar presses Visualizar, takes the JasperPrint out of the screen's JRViewer
 * by reflection, and walks every page with ler. ler collects the texts and counts the images into
 * the static imagens field. abrir and visualizar are static and package-visible, and the stock and
 * finance report tests call them.
 */
package ui.swing.consultas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.controles.RegistroGrupoTributario;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.Cidade;
import br.com.codigocerto.modelos.DocumentosTerceiro;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import controles.RegistroProduto;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import modelos.Produto;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.swing.Telas;

/**
 * The reports of the registrations, opened as the Consultas menu opens them: each report, filled
 * from saved records, holds them.
 */
class UIConsultasCadastrosTest {

    private static Terceiro cliente;

    @BeforeAll
    static void gravarCadastros() throws Exception {
        // The desktop must exist before any screen is opened by the tests.
        Telas.desktop();
        UnidadeMedida unidade = new UnidadeMedida();
        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
        // Each id is one above the last one in use (buscarUltimoGeral() + 1), so new rows are
        // added beside any data already in the database.
        unidade.setId(regUnidade.buscarUltimoGeral() + 1);
        unidade.setNome("Litro");
        unidade.setSigla("LT");
        regUnidade.setDadosInsercao(unidade);
        GrupoTributario grupo = new GrupoTributario();
        RegistroGrupoTributario regGrupo = new RegistroGrupoTributario();
        grupo.setId(regGrupo.buscarUltimoGeral() + 1);
        grupo.setNome("Tributado");
        regGrupo.setDadosInsercao(grupo);
        Produto produto = new Produto();
        RegistroProduto regProduto = new RegistroProduto();
        produto.setId(regProduto.buscarUltimoGeral() + 1);
        produto.setNome("Soda caustica relatorio");
        // The product refers to the unit and the tax group, so both are inserted before it.
        produto.setUnidade(unidade);
        produto.setGrupoTriburario(grupo);
        regProduto.setDadosInsercao(produto);

        cliente = new Terceiro();
        RegistroTerceiro regTerceiro = new RegistroTerceiro();
        cliente.setId(regTerceiro.buscarUltimoGeral() + 1);
        cliente.setNome("Cliente do relatorio");
        cliente.setTipo(1);
        DocumentosTerceiro documentos = new DocumentosTerceiro();
        documentos.setPessoa("J");
        // The CNPJ is given as bare digits, and the label test expects exactly these digits among
        // the report's texts.
        documentos.setCNPJ(new CNPJ("11222333000181"));
        cliente.setDocumentos(documentos);
        Endereco endereco = new Endereco();
        // The city and state set here are what the label prints as "Canoas - RS".
        endereco.setTipo("C");
        endereco.setLogradouro("Rua das Flores");
        Cidade cidade = new Cidade();
        cidade.setNome("Canoas");
        endereco.setCidade(cidade);
        Estado estado = new Estado();
        estado.setSigla("RS");
        endereco.setEstado(estado);
        cliente.adicionaEndereco(endereco);
        // The client is inserted only after its documents and address are attached, so they are
        // saved with it.
        regTerceiro.setDadosInsercao(cliente);
    }

    @Test
    void consultaDeProdutosListaOsGravados() throws Exception {
        UIConsultaProdutos tela = abrir(new UIConsultaProdutos());
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains("Soda caustica relatorio"), textos.toString());
        // This is the report's ordering heading, which shows the default choice of ordering by
        // code.
        assertTrue(textos.contains("Ordenação por código"));
    }

    @Test
    void consultaDeTerceirosListaOsDoTipoEscolhido() throws Exception {
        UIConsultaTerceiros tela = abrir(new UIConsultaTerceiros());
        // Index 1 of the Tipo combo must list the saved client, and index 2 must not; each index
        // is set before its own run.
        Telas.naTela(() -> Telas.componente(tela, JComboBox.class, "Tipo").setSelectedIndex(1));
        List<String> textos = visualizar(tela);
        assertTrue(textos.contains("Cliente do relatorio"), textos.toString());
        assertTrue(textos.contains("Clientes (Código)"));
        Telas.naTela(() -> Telas.componente(tela, JComboBox.class, "Tipo").setSelectedIndex(2));
        // The report is run again after the combo changes, so this check sees a newly filled
        // print.
        assertTrue(!visualizar(tela).contains("Cliente do relatorio"));
    }

    @Test
    void etiquetaDoClienteComCodigoDeBarras() throws Exception {
        UIImpressaoEstiquetaCliente tela = abrir(new UIImpressaoEstiquetaCliente());
        // The code field is nested: first the Cliente lookup is found on the screen, then its
        // inner Codigo field.
        JTextField codigo = Telas.componente(Telas.componente(tela, br.com.codigocerto.swing.CCPesquisa.class, "Cliente"),
                                             JTextField.class, "Codigo");
        Telas.naTela(() -> {
            codigo.setText(String.valueOf(cliente.getId()));
            codigo.postActionEvent();
        });
        Telas.digitar(tela, "Nota", "4567");
        // Two copies of the label are asked for, so the client's name must appear exactly twice
        // and two images must be counted.
        Telas.digitar(tela, "Vias", "2");
        List<String> textos = visualizar(tela);
        assertEquals(2, textos.stream().filter("Cliente do relatorio"::equals).count());
        assertTrue(textos.contains("Canoas - RS"));
        assertTrue(textos.contains("11222333000181"));
        // imagens holds the count from the last visualizar, which is the label run just above.
        assertEquals(2, imagens);
    }

    /**
     * Shared between visualizar, which resets it, and ler, which adds to it. It only describes the
     * latest run, and tests that run at the same time would share it.
     */
    private static int imagens;

    static <T extends UIConsultaJasper> T abrir(T tela) throws Exception {
        // Shows the screen as the Consultas menu does. The same instance is returned so the caller
        // can reach its fields.
        Telas.naTela(() -> GerenciadorAcoesDesktop.exibir(tela));
        return tela;
    }

    /** Runs the report as the Visualizar button does and gives the texts it shows. */
    static List<String> visualizar(UIConsultaJasper tela) throws Exception {
        // The button fills the report into the screen's JRViewer named Relatorio, which is read
        // right after the click.
        Telas.clicar(tela, "BotaoVisualizar");
        JRViewer viewer = Telas.componente(tela, JRViewer.class, "Relatorio");
        // JRViewer does not give out its JasperPrint, so its private viewerContext field is read
        // by reflection and asked for the print.
        Field campo = JRViewer.class.getDeclaredField("viewerContext");
        campo.setAccessible(true);
        JasperPrint relatorio = ((JRViewerController) campo.get(viewer)).getJasperPrint();
        List<String> textos = new ArrayList<>();
        // The counter is reset here, so images from an earlier run are not counted again.
        imagens = 0;
        // Texts are gathered page by page in print order, so tests can rely on where a text sits
        // relative to another.
        for (JRPrintPage pagina : relatorio.getPages()) {
            ler(pagina.getElements(), textos);
        }
        return textos;
    }

    private static void ler(List<JRPrintElement> elementos, List<String> textos) {
        for (JRPrintElement elemento : elementos) {
            // Text elements add their full text. Images only add to the count. Frames are walked
            // recursively, because they hold their own elements. Other element kinds are skipped.
            if (elemento instanceof JRPrintText) {
                textos.add(((JRPrintText) elemento).getFullText());
            } else if (elemento instanceof JRPrintImage) {
                imagens++;
            } else if (elemento instanceof JRPrintFrame) {
                ler(((JRPrintFrame) elemento).getElements(), textos);
            }
        }
    }
}
