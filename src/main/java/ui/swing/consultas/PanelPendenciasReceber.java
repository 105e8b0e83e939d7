/*
 * Collects the parameters of the pending-receivables report and hands them to the caller through
 * getters: the two due dates, the holder picked in a lookup, and the chosen order. Nothing is
 * validated here; the caller reads each value when it needs it.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.financeiro.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.financeiro.Portador;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCRadioButton;

import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Parameters of the pending receivables: the due-date period, an optional holder and, for a
 * holder's list, the ordering (by due date or by client).
 */
public class PanelPendenciasReceber extends JPanel {

    private final CCDataField ccDataFieldInicio = new CCDataField();
    private final CCDataField ccDataFieldFim = new CCDataField();
    private final CCPesquisa ccPesquisaPortador = new CCPesquisa();
    private final CCRadioButton ccRadioButtonVencimento = new CCRadioButton();
    private final CCRadioButton ccRadioButtonAlfabetica = new CCRadioButton();

    public PanelPendenciasReceber() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        ccDataFieldInicio.setName("Inicio");
        ccDataFieldInicio.setInformarAlteracao(false);
        ccDataFieldFim.setName("Fim");
        ccDataFieldFim.setInformarAlteracao(false);
        ccPesquisaPortador.setName("Portador");
        ccPesquisaPortador.setInformarAlteracao(false);
        // The holder lookup takes its search model from the generator built with code 23.
        ccPesquisaPortador.setModeloPesquisa(new GeradorPesquisaCad(23).getModeloPesquisa());
        ccRadioButtonVencimento.setText("Vencimento");
        ccRadioButtonVencimento.setName("OrdemVencimento");
        ccRadioButtonAlfabetica.setText("Alfabética");
        ccRadioButtonAlfabetica.setName("OrdemAlfabetica");
        // The group makes the two orders exclusive. With Vencimento preselected, one of them is
        // selected from the start, since clicking cannot clear a button in a group.
        ButtonGroup ordem = new ButtonGroup();
        ordem.add(ccRadioButtonVencimento);
        ordem.add(ccRadioButtonAlfabetica);
        ccRadioButtonVencimento.setSelected(true);

        JPanel periodo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        periodo.add(new JLabel("Vencimento entre"));
        periodo.add(ccDataFieldInicio);
        periodo.add(new JLabel("e"));
        periodo.add(ccDataFieldFim);
        JPanel portador = new JPanel(new FlowLayout(FlowLayout.LEFT));
        portador.add(new JLabel("Portador"));
        portador.add(ccPesquisaPortador);
        JPanel ordenar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ordenar.add(new JLabel("Ordenar por"));
        ordenar.add(ccRadioButtonVencimento);
        ordenar.add(ccRadioButtonAlfabetica);
        add(periodo);
        add(portador);
        add(ordenar);
    }

    /**
     * Returns the field's date as it stands; the caller must handle a blank field.
     */
    public Date getInicio() {
        return ccDataFieldInicio.getDate();
    }

    public Date getFim() {
        return ccDataFieldFim.getDate();
    }

    /**
     * The chosen holder; null when none is chosen.
     */
    public Portador getPortador() {
        // The lookup's model is cast to Portador, so the lookup must hold a Portador or nothing.
        return (Portador) ccPesquisaPortador.getModelo();
    }

    /**
     * False means the alphabetical order, by client, since one of the grouped buttons is always
     * selected.
     */
    public boolean isOrdemVencto() {
        return ccRadioButtonVencimento.isSelected();
    }
}
