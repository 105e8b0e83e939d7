/*
 * Holds a due-date range for a cash-flow query as two date fields, labelled to read "between start
 * and end". A caller that runs the query reads them through getInicio and getFim. configurar runs
 * after the widgets are built and turns off change reporting on both fields.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCDataField;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PanelFluxoCaixa extends JPanel {
    private CCDataField ccDataFieldFim;
    private CCDataField ccDataFieldInicio;
    private JLabel      jLabel1;
    private JLabel      jLabel2;

    public PanelFluxoCaixa() {
        initComponents();
        configurar();
    }

    private void initComponents() {
        ccDataFieldFim = new CCDataField();
        jLabel1 = new JLabel();
        ccDataFieldInicio = new CCDataField();
        jLabel2 = new JLabel();

        jLabel1.setText("Vencimento entre");

        jLabel2.setText("e");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The label, the start field, the "e" label and the end field sit in one row at their
        // preferred sizes. A trailing gap, preferred at 79 pixels, grows with the panel, so the
        // fields never stretch.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
            layout.createSequentialGroup().addContainerGap().addComponent(jLabel1).addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED).addComponent(
                ccDataFieldInicio,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(
                    ccDataFieldFim,
                    GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addContainerGap(79, Short.MAX_VALUE)));
        // The row's items align on their bottom edges, and the bottom gap, preferred at 97 pixels,
        // absorbs any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
            layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(Alignment.TRAILING).addComponent(
                    ccDataFieldFim,
                    GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addComponent(jLabel2).addComponent(
                    ccDataFieldInicio,
                    GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)).addContainerGap(
                97,
                Short.MAX_VALUE)));
    }

    /**
     * Returns the field's current date as it stands. Nothing here checks that the start comes
     * before the end, so the caller must handle a reversed range.
     */
    public Date getInicio() {
        return ccDataFieldInicio.getDate();
    }

    public Date getFim() {
        return ccDataFieldFim.getDate();
    }

    private void configurar() {
        ccDataFieldInicio.setInformarAlteracao(false);
        ccDataFieldFim.setInformarAlteracao(false);
    }
}
