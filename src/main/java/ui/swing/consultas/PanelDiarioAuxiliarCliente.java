package ui.swing.consultas;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The client's auxiliary journal takes no parameters: it lists every client's títulos and their
 * payments.
 */
public class PanelDiarioAuxiliarCliente extends JPanel {

    /**
     * Nothing is read back from this panel; the label only tells what the report covers.
     */
    public PanelDiarioAuxiliarCliente() {
        super(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel("Títulos e pagamentos de todos os clientes"));
    }
}
