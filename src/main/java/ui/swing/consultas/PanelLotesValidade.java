/*
 * Stacks two rows, an expiry date range and an ordering choice. Callers read the start date, the
 * end date and whether ordering by expiry is chosen.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCRadioButton;

import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Parameters of the lots by expiry report: the expiry period and the ordering (by expiry or by
 * product).
 */
public class PanelLotesValidade extends JPanel {

    private final CCDataField ccDataFieldInicio = new CCDataField();
    private final CCDataField ccDataFieldFim = new CCDataField();
    private final CCRadioButton ccRadioButtonValidade = new CCRadioButton();
    private final CCRadioButton ccRadioButtonProduto = new CCRadioButton();

    public PanelLotesValidade() {
        // BoxLayout on the Y axis places the period row above the ordering row, following the
        // order of the add calls at the end of the constructor.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        ccDataFieldInicio.setName("Inicio");
        ccDataFieldInicio.setInformarAlteracao(false);
        ccDataFieldFim.setName("Fim");
        ccDataFieldFim.setInformarAlteracao(false);
        ccRadioButtonValidade.setText("Validade");
        ccRadioButtonValidade.setName("OrdemValidade");
        ccRadioButtonProduto.setText("Produto");
        ccRadioButtonProduto.setName("OrdemProduto");
        // The group makes the two order buttons exclusive, and Validade starts selected, so one of
        // them is always on.
        ButtonGroup ordem = new ButtonGroup();
        ordem.add(ccRadioButtonValidade);
        ordem.add(ccRadioButtonProduto);
        ccRadioButtonValidade.setSelected(true);

        JPanel periodo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        periodo.add(new JLabel("Validade entre"));
        periodo.add(ccDataFieldInicio);
        periodo.add(new JLabel("e"));
        periodo.add(ccDataFieldFim);
        JPanel ordenar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ordenar.add(new JLabel("Ordenar por"));
        ordenar.add(ccRadioButtonValidade);
        ordenar.add(ccRadioButtonProduto);
        add(periodo);
        add(ordenar);
    }

    public Date getInicio() {
        return ccDataFieldInicio.getDate();
    }

    public Date getFim() {
        return ccDataFieldFim.getDate();
    }

    /**
     * False means ordering by product, the only other button in the group.
     */
    public boolean isOrdemValidade() {
        return ccRadioButtonValidade.isSelected();
    }
}
