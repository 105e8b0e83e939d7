/*
 * Lets a dialog pick one third party through a search lookup, then hands back that third party as
 * loaded from the registry. The lookup holds only the chosen id, and getModelo reads the record
 * again on every call.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCPesquisa;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The third party that UISelecionaTerceiro picks, through the third parties' search.
 */
public class PanelSelecionaTerceiro extends JPanel
{
    private final CCPesquisa ccPesquisaTerceiro = new CCPesquisa();

    public PanelSelecionaTerceiro()
    {
        super(new FlowLayout(FlowLayout.LEFT));
        ccPesquisaTerceiro.setName("Terceiro");
        ccPesquisaTerceiro.setInformarAlteracao(false);
        ccPesquisaTerceiro.setModeloPesquisa(new GeradorPesquisaCad(14).getModeloPesquisa());
        add(new JLabel("Terceiro"));
        add(ccPesquisaTerceiro);
    }

    /**
     * The chosen third party; an empty one when none is chosen.
     */
    public Terceiro getModelo()
    {
        // When the registry returns null for the lookup's id, a new empty Terceiro is returned in
        // its place, so callers never get null.
        Terceiro terceiro = new RegistroTerceiro().getDados(ccPesquisaTerceiro.getId());
        return terceiro == null ? new Terceiro() : terceiro;
    }

    public void setModelo(Terceiro terceiro)
    {
        // The given third party becomes the lookup's current choice.
        ccPesquisaTerceiro.setModelo(terceiro);
    }
}
