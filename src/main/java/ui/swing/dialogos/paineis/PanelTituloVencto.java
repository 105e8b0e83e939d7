/*
 * Shows one labelled date field for a título's new due date. setData and getModelo pass the Date
 * straight to and from the field, so the panel holds no state of its own.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCDataField;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The new due date of a título (UITituloVencto).
 */
@SuppressWarnings("serial")
public class PanelTituloVencto extends JPanel
{
    private final CCDataField ccDataFieldVencimento = new CCDataField();

    public PanelTituloVencto()
    {
        ccDataFieldVencimento.setName("Vencimento");
        JLabel jLabel1 = new JLabel("Vencimento");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The label comes first, then the field, which is fixed at its preferred width. The gaps
        // come from the automatic spacing turned on just above.
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(jLabel1)
            .addComponent(ccDataFieldVencimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        // Baseline alignment lines up the label with the date text.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
            .addComponent(ccDataFieldVencimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    public void setData(Date data)
    {
        ccDataFieldVencimento.setDate(data);
    }

    /**
     * The date typed; null when none.
     */
    public Date getModelo()
    {
        return ccDataFieldVencimento.getDate();
    }
}
