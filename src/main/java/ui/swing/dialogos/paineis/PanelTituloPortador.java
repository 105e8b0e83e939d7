/*
 * Lets a dialog choose the new portador of a título through a lookup of holders. getModelo never
 * returns null; when nothing is chosen, it hands back a freshly built Portador instead.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.financeiro.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.financeiro.Portador;
import br.com.codigocerto.swing.CCPesquisa;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The new portador of a título, chosen in the holders' search (UITituloPortador).
 */
@SuppressWarnings("serial")
public class PanelTituloPortador extends JPanel
{
    private final CCPesquisa ccPesquisaPortador = new CCPesquisa();

    public PanelTituloPortador()
    {
        ccPesquisaPortador.setName("Portador");
        // 23: pesquisa de portadores
        ccPesquisaPortador.setModeloPesquisa(new GeradorPesquisaCad(23).getModeloPesquisa());
        ccPesquisaPortador.setInformarAlteracao(false);
        JLabel jLabel1 = new JLabel("Portador");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Horizontally the label comes first, then the lookup held at its preferred width.
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(jLabel1)
            .addComponent(ccPesquisaPortador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        // Vertically the label and the lookup are centered on each other rather than aligned on a
        // baseline.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel1)
            .addComponent(ccPesquisaPortador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    /**
     * The portador chosen; one without id (not consistent) when none is.
     */
    public Portador getModelo()
    {
        // The cast expects the lookup's model to be a Portador or null; null is replaced by new
        // Portador().
        Portador portador = (Portador) ccPesquisaPortador.getModelo();
        return portador == null ? new Portador() : portador;
    }
}
