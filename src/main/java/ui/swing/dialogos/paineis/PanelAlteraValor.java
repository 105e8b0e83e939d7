/*
 * Shows one labelled numeric field, taking a BigDecimal in through setValor and handing it out
 * through getValor.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCTextNumerico;

import java.awt.FlowLayout;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A single value to type (UIAlteraValor).
 */
@SuppressWarnings("serial")
public class PanelAlteraValor extends JPanel
{
    private final CCTextNumerico ccTextNumericoValor = new CCTextNumerico();

    public PanelAlteraValor()
    {
        super(new FlowLayout(FlowLayout.LEFT, 6, 6));
        // The empty border adds 10 pixels of space on the top, left and right, and 4 below.
        setBorder(new EmptyBorder(10, 10, 4, 10));
        ccTextNumericoValor.setName("Valor");
        // The mask holds twelve '#' positions before the point and two after it.
        ccTextNumericoValor.setMascaraEdicao("############.##");
        ccTextNumericoValor.setInformarAlteracao(false);
        // Twelve columns set only the visible width, not how many digits fit.
        ccTextNumericoValor.setColumns(12);
        add(new JLabel("Valor"));
        add(ccTextNumericoValor);
    }

    public void setValor(BigDecimal valor)
    {
        ccTextNumericoValor.setValue(valor);
    }

    /**
     * The value typed, zero when the field is empty.
     */
    public BigDecimal getValor()
    {
        return ccTextNumericoValor.getDecimalValue();
    }
}
