package relatorios;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.swing.JRViewer;

/**
 * A printout made with JasperReports: gerar loads relatorios/NAME.jrxml, compiles it and fills it
 * from the database with its parameters; exibir shows what gerar filled in a viewer window on the
 * desktop, from which it can be printed or saved.
 */
abstract class ImpressaoJasper
{
    private final String _arquivo;
    private final String _titulo;
    /**
     * Filled by the subclasses' constructors; gerar reads it on every call.
     */
    private final HashMap<String, Object> _parametros = new HashMap<>();
    private JasperPrint _relatorio;

    /**
     * The report's file name, without folder and extension, and the viewer window's title.
     */
    protected ImpressaoJasper(String arquivo, String titulo)
    {
        _arquivo = arquivo;
        _titulo = titulo;
    }

    /**
     * A parameter of the report ($P{nome}).
     */
    protected void adicionaParametro(String nome, Object valor)
    {
        _parametros.put(nome, valor);
    }

    /**
     * Fills the report; when it fails the user is told and exibir shows nothing.
     */
    public void gerar()
    {
        // Cleared first so that a failed gerar leaves nothing for exibir or getRelatorio, not an
        // earlier fill.
        _relatorio = null;
        // The stream is null when the file is not on the classpath; try-with-resources closes it
        // either way.
        try (InputStream in = getClass().getResourceAsStream("/relatorios/" + _arquivo + ".jrxml")) {
            if (in == null) {
                throw new IllegalStateException("Relatório " + _arquivo + " não encontrado.");
            }
            // The jrxml is loaded and compiled again on every call.
            JasperReport compilado = JasperCompileManager.compileReport(JRXmlLoader.load(in));
            // A copy is passed, so whatever the fill puts in its map does not stay in _parametros.
            _relatorio = JasperFillManager.fillReport(compilado, new HashMap<>(_parametros), ServidorBD.getConexao());
        }
        catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, _arquivo, e);
            // Any failure, from a missing file to the query, only warns the user; no exception
            // leaves gerar.
            GerenciadorAcoesDesktop.exibirAviso("Não foi possível gerar o relatório.\n" + e.getMessage());
        }
    }

    /**
     * The report that gerar filled, null when it failed.
     */
    protected JasperPrint getRelatorio()
    {
        return _relatorio;
    }

    /**
     * Shows the filled report in a window on the desktop.
     */
    public void exibir()
    {
        // Nothing is shown, and no warning, when gerar was not called or failed.
        if (_relatorio == null) {
            return;
        }
        CCInternalFrame janela = new CCInternalFrame();
        janela.setTitle(_titulo);
        JRViewer visualizador = new JRViewer(_relatorio);
        visualizador.setName("Relatorio");
        visualizador.setPreferredSize(new Dimension(800, 500));
        janela.getContentPane().add(visualizador, BorderLayout.CENTER);
        janela.setIniciarMaximizado(true);
        janela.pack();
        GerenciadorAcoesDesktop.exibir(janela);
    }
}
