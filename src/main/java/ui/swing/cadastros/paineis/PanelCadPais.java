/*
 * Lays out two labelled inputs, a tax value and a BACEN code, in a two-column grid and offers only
 * setters to fill them. setImposto passes the BigDecimal straight to the numeric field, while
 * setBACEN turns null into an empty string first.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * General data of a country: its tax value and its BACEN code, read by the screen by name.
 */
public class PanelCadPais extends JPanel
{
    private final CCTextNumerico ccTextNumericoImposto = new CCTextNumerico();
    private final CCTextFormatado ccTextFormatadoBACEN = new CCTextFormatado();

    public PanelCadPais()
    {
        JLabel jLabel1 = new JLabel("Imposto");
        JLabel jLabel2 = new JLabel("C\u00f3digo BACEN");
        // "Imposto" and "CodigoBACEN" are the names the owning screen matches on, so renaming
        // either one breaks that lookup.
        ccTextNumericoImposto.setName("Imposto");
        // The edit mask has the shape of six digits, a point and two digits, and setColumns(8)
        // sizes the field to fit it.
        ccTextNumericoImposto.setMascaraEdicao("######.##");
        ccTextNumericoImposto.setColumns(8);
        ccTextFormatadoBACEN.setName("CodigoBACEN");
        ccTextFormatadoBACEN.setMascaraEdicao("#####");
        ccTextFormatadoBACEN.setColumns(6);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Horizontally, a column of labels aligned to its right edge sits beside a column of
        // fields aligned to its left edge, so each label ends right against its field.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel1)
                .addComponent(jLabel2))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ccTextNumericoImposto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccTextFormatadoBACEN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        // Vertically, there is one row per label and field pair, each aligned on the text
        // baseline, and the fields keep their preferred height.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(ccTextNumericoImposto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(ccTextFormatadoBACEN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
    }

    public void setImposto(BigDecimal imposto)
    {
        ccTextNumericoImposto.setValue(imposto);
    }

    public void setBACEN(String codigo)
    {
        // Null becomes an empty string here; setImposto has no such guard and hands its argument
        // over as it is.
        ccTextFormatadoBACEN.setValue(codigo == null ? "" : codigo);
    }
}
