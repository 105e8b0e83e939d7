/*
 * Lets a dialog pick one sales region through a search lookup, then hands back that region as
 * loaded from the registry. The lookup holds only the chosen id, and getModelo reads the record
 * again on every call.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCPesquisa;

import controles.faturamento.RegistroRegiaoVenda;
import controles.pesquisas.GeradorPesquisaCad;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import modelos.faturamento.RegiaoVenda;

/**
 * The sales region that UISelecionaRegiao picks, through the regions' search.
 */
public class PanelSelecionaRegiao extends JPanel
{
    private final CCPesquisa ccPesquisaRegiao = new CCPesquisa();

    public PanelSelecionaRegiao()
    {
        super(new FlowLayout(FlowLayout.LEFT));
        ccPesquisaRegiao.setName("Regiao");
        ccPesquisaRegiao.setInformarAlteracao(false);
        ccPesquisaRegiao.setModeloPesquisa(new GeradorPesquisaCad(20).getModeloPesquisa());
        add(new JLabel("Regi\u00e3o"));
        add(ccPesquisaRegiao);
    }

    /**
     * The chosen region; an empty one when none is chosen.
     */
    public RegiaoVenda getModelo()
    {
        // When the registry returns null for the lookup's id, a new empty RegiaoVenda is returned
        // in its place, so callers never get null.
        RegiaoVenda regiao = new RegistroRegiaoVenda().getDados(ccPesquisaRegiao.getId());
        return regiao == null ? new RegiaoVenda() : regiao;
    }

    public void setModelo(RegiaoVenda regiao)
    {
        // The given region becomes the lookup's current choice.
        ccPesquisaRegiao.setModelo(regiao);
    }
}
