/*
 * A small form for recording when a título was paid. setTitulo fills two fixed texts with the
 * título's number and open value, and getDataPagamento returns the date in the field, which starts
 * as today. Labels sit in a right-aligned column beside their fields.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.financeiro.Titulo;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCTextoFixo;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The date of payment of a título, shown with its number and value (UIContasAReceberPagamento).
 */
@SuppressWarnings("serial")
public class PanelContasAReceberPagamento extends JPanel
{
    private final CCTextoFixo ccTextoFixoTitulo = new CCTextoFixo();
    private final CCTextoFixo ccTextoFixoValor = new CCTextoFixo();
    private final CCDataField ccDataFieldPagamento = new CCDataField();

    public PanelContasAReceberPagamento()
    {
        // Each component gets a name so it can be looked up by name.
        ccTextoFixoTitulo.setName("Titulo");
        ccTextoFixoTitulo.setColumns(15);
        ccTextoFixoValor.setName("Valor");
        ccTextoFixoValor.setColumns(10);
        ccDataFieldPagamento.setName("DataPagamento");
        // The payment date starts as the moment the panel is built.
        ccDataFieldPagamento.setDate(new Date());
        JLabel jLabel1 = new JLabel("T\u00edtulo");
        JLabel jLabel2 = new JLabel("Valor");
        JLabel jLabel3 = new JLabel("Pagamento");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ccTextoFixoTitulo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccTextoFixoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccDataFieldPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        // Each row aligns its label and field on the text baseline.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(ccTextoFixoTitulo))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(ccTextoFixoValor))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(ccDataFieldPagamento)));
    }

    public void setTitulo(Titulo titulo)
    {
        // Shown as number and installment; for example, número 120 with parcela 2 gives "120/2".
        ccTextoFixoTitulo.setText(titulo.getNumero() + "/" + titulo.getParcela());
        // Shows the value still open, not the título's original value.
        ccTextoFixoValor.setText(FormatoNumerico.aplicar(titulo.getValorEmAberto(), "######.##"));
    }

    public Date getDataPagamento()
    {
        return ccDataFieldPagamento.getDate();
    }
}
