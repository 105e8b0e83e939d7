package ui.swing.consultas;

import br.com.codigocerto.swing.CCRadioButton;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Parameters of the open receivables by holder: the detailed list (each título) or the summary
 * (the open values of each holder by age).
 */
public class PanelPortadoresEmAberto extends JPanel {

    private final CCRadioButton ccRadioButtonDetalhado = new CCRadioButton();
    private final CCRadioButton ccRadioButtonResumido = new CCRadioButton();

    public PanelPortadoresEmAberto() {
        super(new FlowLayout(FlowLayout.LEFT));
        ccRadioButtonDetalhado.setText("Detalhado");
        ccRadioButtonDetalhado.setName("Detalhado");
        ccRadioButtonResumido.setText("Resumido");
        ccRadioButtonResumido.setName("Resumido");
        // The group keeps one report type chosen at a time.
        ButtonGroup tipo = new ButtonGroup();
        tipo.add(ccRadioButtonDetalhado);
        tipo.add(ccRadioButtonResumido);
        // The detailed list is the default.
        ccRadioButtonDetalhado.setSelected(true);
        add(new JLabel("Relatório"));
        add(ccRadioButtonDetalhado);
        add(ccRadioButtonResumido);
    }

    public boolean isResumido() {
        // False means the detailed list.
        return ccRadioButtonResumido.isSelected();
    }
}
