package ui.swing.dialogos.paineis;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The body of the remittance details dialog (UIGerarRemessa); the dialog reads nothing from it.
 */
@SuppressWarnings("serial")
public class PanelGerarRemessa extends JPanel
{
    public PanelGerarRemessa()
    {
        // Left-aligned with 6-pixel gaps, and the same 10/10/4/10 border the other dialog panels
        // use.
        super(new FlowLayout(FlowLayout.LEFT, 6, 6));
        setBorder(new EmptyBorder(10, 10, 4, 10));
        add(new JLabel("Detalhes da remessa"));
    }
}
