/*
 * Shows one labelled numeric field for a título's new value. setValor puts a BigDecimal into the
 * field, and getModelo reads it back, turning an empty field into null.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCTextNumerico;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The new value of a título (UITituloValor).
 */
@SuppressWarnings("serial")
public class PanelTituloValor extends JPanel
{
    private final CCTextNumerico ccTextNumericoValor = new CCTextNumerico();

    public PanelTituloValor()
    {
        ccTextNumericoValor.setName("Valor");
        ccTextNumericoValor.setInformarAlteracao(false);
        ccTextNumericoValor.setMascaraEdicao("########.##");
        ccTextNumericoValor.setColumns(10);
        JLabel jLabel1 = new JLabel("Valor");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The label comes first, then the field, which is held at its preferred width of 10
        // columns so it does not stretch with the panel.
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(jLabel1)
            .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
            .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    public void setValor(BigDecimal valor)
    {
        ccTextNumericoValor.setValue(valor);
    }

    /**
     * The value typed; null when the field is empty.
     */
    public BigDecimal getModelo()
    {
        // The text is trimmed first, so text made only of spaces counts as empty and returns null
        // without going through getDecimalValue. Any other text yields whatever getDecimalValue
        // returns.
        return ccTextNumericoValor.getText().trim().isEmpty() ? null : ccTextNumericoValor.getDecimalValue();
    }
}
