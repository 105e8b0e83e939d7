/*
 * Asks for a single number under a nine-place mask, shown after a "Número" label in a one-row
 * GroupLayout. setNumero fills the field, and getNumero reads it back trimmed.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCTextFormatado;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks for a number (of an invoice or an order) in billing.
 */
@SuppressWarnings("serial")
public class PanelFaturamentoNota extends JPanel
{
    private final CCTextFormatado ccTextFormatadoNumero = new CCTextFormatado();

    public PanelFaturamentoNota()
    {
        initComponents();
    }

    private void initComponents()
    {
        JLabel jLabel1 = new JLabel("Número");
        ccTextFormatadoNumero.setName("Numero");
        ccTextFormatadoNumero.setMascaraEdicao("#########");
        ccTextFormatadoNumero.setInformarAlteracao(false);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        // The field has a fixed width of 110 pixels, so it does not grow with the panel.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addComponent(ccTextFormatadoNumero, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE));
        // Baseline alignment lines the label's text up with the field's text.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel1)
            .addComponent(ccTextFormatadoNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    public void setNumero(String numero)
    {
        ccTextFormatadoNumero.setText(numero);
    }

    /**
     * The number typed, trimmed.
     */
    public String getNumero()
    {
        // Surrounding spaces are dropped, so " 123 " gives "123".
        return ccTextFormatadoNumero.getText().trim();
    }
}
