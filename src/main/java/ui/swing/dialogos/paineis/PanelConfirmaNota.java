/*
 * Asks for confirmation of the NF-e with a single checkbox, whose state the caller reads through
 * isEmissaoDireta.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCCheckbox;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks to confirm the NF-e, and whether it is issued directly (its text goes to the emitter's
 * folder of the texts sent at once).
 */
@SuppressWarnings("serial")
public class PanelConfirmaNota extends JPanel
{
    private final CCCheckbox ccCheckboxEmissaoDireta = new CCCheckbox();

    public PanelConfirmaNota()
    {
        initComponents();
    }

    private void initComponents()
    {
        JLabel jLabel1 = new JLabel("Confirma a geração da NF-e?");
        ccCheckboxEmissaoDireta.setText("Emissão direta");
        ccCheckboxEmissaoDireta.setName("EmissaoDireta");
        ccCheckboxEmissaoDireta.setInformarAlteracao(false);
        // The box starts ticked, so direct issue is the answer unless the user clears it. Nothing
        // in this class resets it later, so a reused instance keeps the last choice.
        ccCheckboxEmissaoDireta.setSelected(true);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        // The prompt and the box stack in one left-aligned column.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1)
            .addComponent(ccCheckboxEmissaoDireta));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addComponent(ccCheckboxEmissaoDireta));
    }

    public boolean isEmissaoDireta()
    {
        return ccCheckboxEmissaoDireta.isSelected();
    }
}
