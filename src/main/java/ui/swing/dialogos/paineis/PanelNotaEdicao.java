/*
 * Shows and edits one invoice number in a single masked field laid out beside its label; setModelo
 * fills the field and getModelo reads it back as trimmed text.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.formularios.CCPanel;

import javax.swing.GroupLayout;
import javax.swing.JLabel;

/**
 * The number of an entry invoice of a lot, as UINotaEdicao edits it.
 */
public class PanelNotaEdicao extends CCPanel
{
    private final CCTextFormatado ccTextFormatadoNumero = new CCTextFormatado();

    public PanelNotaEdicao(CCInternalFrame origem)
    {
        super(origem);
        JLabel jLabel1 = new JLabel("N\u00famero");
        ccTextFormatadoNumero.setName("Numero");
        // The mask has ten # places; the 12 columns leave the field a little wider than that.
        ccTextFormatadoNumero.setMascaraEdicao("##########");
        ccTextFormatadoNumero.setColumns(12);
        ccTextFormatadoNumero.setInformarAlteracao(false);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addComponent(ccTextFormatadoNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel1)
            .addComponent(ccTextFormatadoNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    /**
     * Shows the number; null empties the field.
     */
    public void setModelo(String numero)
    {
        // Null becomes the empty string, so the field is set to empty rather than handed null.
        ccTextFormatadoNumero.setValue(numero == null ? "" : numero);
    }

    /**
     * The number typed, empty when none was.
     */
    public String getModelo()
    {
        // Trimmed, so leading or trailing spaces in the field are dropped.
        return ccTextFormatadoNumero.getText().trim();
    }
}
