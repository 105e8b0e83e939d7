/*
 * Builds a minimal Swing filter panel holding a due-date range, labelled Vencimento entre, and
 * hands the two dates back through getInicio and getFim. The constructor lays the widgets out and
 * then configures them; configurar depends on that order because it calls into fields that
 * initComponents creates.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCDataField;

import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PanelPendenciasConceito extends JPanel {

    private ButtonGroup buttonGroupOrdenar;
    private CCDataField ccDataFieldFim;
    private CCDataField ccDataFieldInicio;
    private JLabel jLabel1;
    private JLabel jLabel2;

    /** Cria uma nova instância de <code>PanelPendenciasConceito</code>. */
    public PanelPendenciasConceito() {
        this.initComponents();
        this.configurar();
    }
    
    private void initComponents() {

        this.buttonGroupOrdenar = new ButtonGroup();
        this.ccDataFieldFim = new CCDataField();
        this.jLabel1 = new JLabel();
        this.ccDataFieldInicio = new CCDataField();
        this.jLabel2 = new JLabel();

        this.jLabel1.setText("Vencimento entre");

        this.jLabel2.setText("e");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // A single row of label, start date, the joining "e" and end date, followed by a trailing
        // gap that prefers 46 pixels but may grow without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(this.jLabel1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.ccDataFieldInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.jLabel2)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.ccDataFieldFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(46, Short.MAX_VALUE))
        );
        // The gap above the row is elastic while the gap below is a fixed 73 pixels, so any extra
        // height pushes the row downward instead of leaving space beneath it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(this.ccDataFieldFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.jLabel2)
                        .addComponent(this.ccDataFieldInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.jLabel1))
                    .addGap(73, 73, 73))
        );

    }

    
    public Date getInicio() {
        // Returns the field's date directly; neither getter checks that the start date comes
        // before the end date.
        return this.ccDataFieldInicio.getDate();
    }
    
    public Date getFim() {
        return this.ccDataFieldFim.getDate();
    }
    
    private void configurar() {
        // Both date fields have setInformarAlteracao turned off, and nothing else is configured.
        this.ccDataFieldInicio.setInformarAlteracao(false);
        this.ccDataFieldFim.setInformarAlteracao(false);        
    }
}
