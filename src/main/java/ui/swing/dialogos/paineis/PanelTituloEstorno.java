/*
 * Collects the value and date of a payment reversal and turns them into a TituloPagamento of type
 * Estorno. setValor seeds both fields. getModelo builds a new object from whatever the fields hold
 * at the moment it is called, so any edits made after setValor are included. The labels and fields
 * sit in two columns under a GroupLayout.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCTextNumerico;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The value and date of a reversal of payment (UITituloEstorno).
 */
@SuppressWarnings("serial")
public class PanelTituloEstorno extends JPanel
{
    private final CCTextNumerico ccTextNumericoValor = new CCTextNumerico();
    private final CCDataField ccDataFieldData = new CCDataField();

    public PanelTituloEstorno()
    {
        ccTextNumericoValor.setName("Valor");
        ccTextNumericoValor.setInformarAlteracao(false);
        // The mask has eight integer and two decimal places, the same mask the payment panel uses
        // for its values.
        ccTextNumericoValor.setMascaraEdicao("########.##");
        ccTextNumericoValor.setColumns(10);
        ccDataFieldData.setName("Data");
        JLabel jLabel1 = new JLabel("Valor");
        JLabel jLabel2 = new JLabel("Data");

        // GroupLayout needs every component placed in both the horizontal and the vertical group;
        // a component left out of either one makes layout fail with IllegalStateException.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Horizontally there is a column of labels aligned on their trailing edge, then a column
        // of fields. PREFERRED_SIZE as both minimum and maximum keeps each field at its preferred
        // width instead of stretching.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel1).addComponent(jLabel2))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccDataFieldData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        // Vertically, each label shares a row with its field and the two are aligned on the text
        // baseline.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(ccTextNumericoValor))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(ccDataFieldData)));
    }

    /**
     * Fills in the value and date the dialog starts with.
     */
    public void setValor(BigDecimal valor, Date data)
    {
        ccTextNumericoValor.setValue(valor);
        ccDataFieldData.setDate(data);
    }

    /**
     * The reversal typed (type Estorno).
     */
    public TituloPagamento getModelo()
    {
        // Only the type, value and date are set here; every other property keeps what the
        // TituloPagamento constructor gives it.
        TituloPagamento pagto = new TituloPagamento();
        pagto.setTipo(TituloPagamento.Tipo.Estorno);
        pagto.setValor(ccTextNumericoValor.getDecimalValue());
        pagto.setData(ccDataFieldData.getDate());
        return pagto;
    }
}
