/*
 * Shows and edits one text value, the form file name, in a single row beside its label.
 * setNomeFicha fills the field and getNomeFicha reads back whatever text it holds.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.swing.CCTextFormatado;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * General data of a risk group: the name of its form file.
 */
public class PanelCadGrupoRiscoGeral extends JPanel
{
    /**
     * Named "Ficha" in the constructor; the getter and the setter both go through this one field.
     */
    private final CCTextFormatado ccTextFormatadoFicha = new CCTextFormatado();

    public PanelCadGrupoRiscoGeral()
    {
        JLabel jLabel1 = new JLabel("Ficha");
        ccTextFormatadoFicha.setName("Ficha");
        ccTextFormatadoFicha.setTamanho(100);
        ccTextFormatadoFicha.setColumns(30);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // PREFERRED_SIZE as both minimum and maximum keeps the field at the preferred width that
        // setColumns(30) gives it, instead of stretching with the panel; the vertical group aligns
        // label and field on their text baseline.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addComponent(ccTextFormatadoFicha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel1)
            .addComponent(ccTextFormatadoFicha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    public String getNomeFicha()
    {
        return ccTextFormatadoFicha.getText();
    }

    public void setNomeFicha(String ficha)
    {
        // A null name is turned into an empty string before it reaches the field, so
        // setNomeFicha(null) clears the field.
        ccTextFormatadoFicha.setValue(ficha == null ? "" : ficha);
    }
}
