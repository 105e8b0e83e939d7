/*
 * Offers the two models of the stock position report as two exclusive radio buttons, with Geral
 * preselected, and reports the choice through isGeral.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCRadioButton;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Parameters of the stock position report: the general layout (one line per product) or the one
 * by stock centre and packages.
 */
public class PanelPosicaoEstoque extends JPanel {

    private final CCRadioButton ccRadioButtonGeral = new CCRadioButton();
    private final CCRadioButton ccRadioButtonCentro = new CCRadioButton();

    public PanelPosicaoEstoque() {
        super(new FlowLayout(FlowLayout.LEFT));
        ccRadioButtonGeral.setText("Geral");
        ccRadioButtonGeral.setName("Geral");
        ccRadioButtonCentro.setText("Por centro de estoque e embalagens");
        ccRadioButtonCentro.setName("Centro");
        // Grouping the buttons makes choosing one deselect the other.
        ButtonGroup modelo = new ButtonGroup();
        modelo.add(ccRadioButtonGeral);
        modelo.add(ccRadioButtonCentro);
        ccRadioButtonGeral.setSelected(true);
        add(new JLabel("Modelo"));
        add(ccRadioButtonGeral);
        add(ccRadioButtonCentro);
    }

    /**
     * False means the model by stock centre and packages, since the group keeps exactly one button
     * selected.
     */
    public boolean isGeral() {
        return ccRadioButtonGeral.isSelected();
    }
}
