/*
 * Shows a representative's commission percentage in one numeric field placed between a label and a
 * percent sign. setModelo copies the value in, and the field is read back elsewhere by its name.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.swing.CCTextNumerico;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import modelos.faturamento.Representante;

/**
 * General data of a representative: the percentage of his commission, read by the screen by name.
 */
public class PanelCadRepresentante extends JPanel
{
    private final CCTextNumerico ccTextNumericoComissao = new CCTextNumerico();

    public PanelCadRepresentante()
    {
        JLabel jLabel1 = new JLabel("Comiss\u00e3o");
        JLabel jLabel2 = new JLabel("%");
        // The field's name matches the model property getComissaoPercentual, which is the value
        // setModelo loads into it.
        ccTextNumericoComissao.setName("ComissaoPercentual");
        // The mask has the shape of three digits, a point and two digits, and setColumns(6) sizes
        // the field for it.
        ccTextNumericoComissao.setMascaraEdicao("###.##");
        ccTextNumericoComissao.setColumns(6);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addComponent(ccTextNumericoComissao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel2));
        // All three components share one baseline, so the label, the number and the percent sign
        // read as a single line.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel1)
            .addComponent(ccTextNumericoComissao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel2));
    }

    /**
     * Shows the representative's commission.
     */
    public void setModelo(Representante representante)
    {
        // representante must not be null, or this line throws NullPointerException. Only the
        // commission is copied from it.
        ccTextNumericoComissao.setValue(representante.getComissaoPercentual());
    }
}
