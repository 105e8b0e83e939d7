/*
 * Shows one labelled text field for the place of payment of a título. getTexto and setTexto read
 * and write the field's text directly, so the panel keeps no value of its own.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCTextFormatado;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The place of payment of a título (UITituloPraca).
 */
@SuppressWarnings("serial")
public class PanelTituloPraca extends JPanel
{
    private final CCTextFormatado ccTextFormatadoPraca = new CCTextFormatado();

    public PanelTituloPraca()
    {
        ccTextFormatadoPraca.setName("Praca");
        ccTextFormatadoPraca.setInformarAlteracao(false);
        ccTextFormatadoPraca.setColumns(30);
        JLabel jLabel1 = new JLabel("Pra\u00e7a");

        // GroupLayout adds the standard gaps between label and field and around the container's
        // edges.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The field keeps its 30-column preferred width: its minimum and maximum both equal the
        // preferred size, so it never stretches with the panel.
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(jLabel1)
            .addComponent(ccTextFormatadoPraca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        // Baseline alignment lines up the label's text with the text inside the field.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
            .addComponent(ccTextFormatadoPraca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    public String getTexto()
    {
        return ccTextFormatadoPraca.getText();
    }

    public void setTexto(String texto)
    {
        ccTextFormatadoPraca.setText(texto);
    }
}
