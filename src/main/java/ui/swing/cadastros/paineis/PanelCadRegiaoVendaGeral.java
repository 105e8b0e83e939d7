/*
 * Lets the user pick one representative through a lookup field and returns the choice as a
 * Representante object. The lookup gets its search model from a GeradorPesquisaCad set up in the
 * constructor.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.swing.CCPesquisa;

import controles.pesquisas.GeradorPesquisaCad;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import modelos.faturamento.Representante;

/**
 * General data of a sales region: the representative who covers it.
 */
public class PanelCadRegiaoVendaGeral extends JPanel
{
    private final CCPesquisa ccPesquisaRepresentante = new CCPesquisa();

    public PanelCadRegiaoVendaGeral()
    {
        JLabel jLabel1 = new JLabel("Representante");
        ccPesquisaRepresentante.setName("Representante");
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        // The generator is given cadastro 16 before its model is taken, so the model handed to the
        // lookup reflects that setting.
        geradorPesquisa.setCadastro(16);
        ccPesquisaRepresentante.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addComponent(ccPesquisaRepresentante, 300, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(jLabel1)
            .addComponent(ccPesquisaRepresentante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    /**
     * The chosen representative, null when none is.
     */
    public Representante getRepresentante()
    {
        // The cast assumes the lookup holds a Representante; any other object would throw
        // ClassCastException, while null passes through unchanged.
        return (Representante) ccPesquisaRepresentante.getModelo();
    }

    public void setRepresentante(Representante representante)
    {
        ccPesquisaRepresentante.setModelo(representante);
    }
}
