// Replacement of the framework class br.com.codigocerto.swing.formularios.UIConsultaJasper,
// written from this project's callers: the window of a report made with JasperReports.
package br.com.codigocerto.swing.formularios;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.InputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.swing.JRViewer;

/**
 * A report window: the screen's parameters panel above, and the button Visualizar, which reads
 * the parameters (lerParametros), fills the report relatorios/NAME.jrxml from the database (with
 * the ready query in place of the report's own when one is used) and shows it in the viewer,
 * from which it can be printed or saved.
 */
public class UIConsultaJasper extends CCInternalFrame
{
    private final JPanel _parametros = new JPanel(new BorderLayout());
    private final Map<String, Object> _valores = new HashMap<>();
    private String _arquivo;
    private boolean _utilizarQueryPronta;
    private String _queryPronta;
    private JRViewer _visualizador;

    public UIConsultaJasper()
    {
        JButton visualizar = new JButton("Visualizar");
        visualizar.setName("BotaoVisualizar");
        visualizar.addActionListener(e -> visualizar());
        JButton fechar = new JButton("Fechar");
        fechar.setName("BotaoFechar");
        fechar.addActionListener(e -> fechar());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(visualizar);
        botoes.add(fechar);
        JPanel topo = new JPanel(new BorderLayout());
        topo.add(_parametros, BorderLayout.CENTER);
        topo.add(botoes, BorderLayout.SOUTH);
        getContentPane().add(topo, BorderLayout.NORTH);
    }

    protected void incluirPainelParametros(JPanel painel)
    {
        _parametros.add(painel, BorderLayout.CENTER);
        pack();
    }

    /**
     * The report's file name, without folder and extension.
     */
    protected void setArquivoJasper(String arquivo)
    {
        _arquivo = arquivo;
    }

    protected void adicionaParametro(String nome, Object valor)
    {
        _valores.put(nome, valor);
    }

    protected void setUtilizarQueryPronta(boolean utilizar)
    {
        _utilizarQueryPronta = utilizar;
    }

    protected void setQueryPronta(String query)
    {
        _queryPronta = query;
    }

    /**
     * Reads the screen's parameters before each run; the screen does it.
     */
    protected void lerParametros()
    {
    }

    private void visualizar()
    {
        alterarCursorOcupado();
        try {
            lerParametros();
            JasperPrint relatorio = gerar();
            if (_visualizador != null) {
                getContentPane().remove(_visualizador);
            }
            _visualizador = new JRViewer(relatorio);
            _visualizador.setName("Relatorio");
            _visualizador.setPreferredSize(new Dimension(800, 500));
            getContentPane().add(_visualizador, BorderLayout.CENTER);
            pack();
            setMaximum(true);
        }
        catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, _arquivo, e);
            GerenciadorAcoesDesktop.exibirAviso("Não foi possível gerar o relatório.\n" + e.getMessage());
        }
        finally {
            alterarCursorNormal();
        }
    }

    private JasperPrint gerar() throws Exception
    {
        JasperDesign desenho;
        try (InputStream in = getClass().getResourceAsStream("/relatorios/" + _arquivo + ".jrxml")) {
            if (in == null) {
                throw new IllegalStateException("Relatório " + _arquivo + " não encontrado.");
            }
            desenho = JRXmlLoader.load(in);
        }
        if (_utilizarQueryPronta) {
            JRDesignQuery query = new JRDesignQuery();
            query.setLanguage("sql");
            query.setText(_queryPronta);
            desenho.setQuery(query);
        }
        JasperReport compilado = JasperCompileManager.compileReport(desenho);
        Connection conexao = (Connection) _valores.get("REPORT_CONNECTION");
        return JasperFillManager.fillReport(compilado, new HashMap<>(_valores),
                                            conexao != null ? conexao : ServidorBD.getConexao());
    }
}
