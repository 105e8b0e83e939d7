/*
 * A Swing panel that gathers two report filters: an issue-date range from two date fields and a
 * Vendas flag from a checkbox. The constructor builds and lays out the widgets, then configurar
 * adjusts the start-date field. Callers read each value through its getter, and isOk reports
 * whether the range is filled in and not reversed.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCDataField;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PanelRelatorioNotasSaida extends JPanel {

    private CCCheckbox ccCheckboxVendas;
    private CCDataField ccDataFieldEmissaoFim;
    private CCDataField ccDataFieldEmissaoInicio;
    private JLabel jLabel1;
    private JLabel jLabel2;

    /**
     * initComponents must run first, because configurar calls a method on
     * ccDataFieldEmissaoInicio, which stays null until initComponents creates it.
     */
    public PanelRelatorioNotasSaida() {
        initComponents();
        configurar();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new JLabel();
        ccDataFieldEmissaoInicio = new CCDataField();
        jLabel2 = new JLabel();
        ccDataFieldEmissaoFim = new CCDataField();
        ccCheckboxVendas = new CCCheckbox();

        jLabel1.setText("Emissão");

        jLabel2.setText("até");

        ccCheckboxVendas.setText("Vendas");

        // Places the date row above the checkbox. Both date fields are fixed at 113 wide, and the
        // right-hand container gap starts at 78 and can grow to Short.MAX_VALUE, so any extra
        // width goes to the right margin.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccDataFieldEmissaoInicio, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccDataFieldEmissaoFim, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
                    .addComponent(ccCheckboxVendas, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(78, Short.MAX_VALUE))
        );
        // The date row is trailing-aligned, with both fields fixed at 18 high. A stretchable gap
        // pushes the checkbox to the bottom when the panel is taller than its preferred size.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccDataFieldEmissaoFim, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(ccDataFieldEmissaoInicio, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                .addComponent(ccCheckboxVendas, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * May return null when the field is empty, which is why isOk tests both dates for null. No
     * ordering check is made here.
     */
    public Date getEmissaoInicio() {
        return ccDataFieldEmissaoInicio.getDate();
    }

    public Date getEmissaoFim() {
        return ccDataFieldEmissaoFim.getDate();
    }

    public boolean isVendas() {
        return ccCheckboxVendas.isSelected();
    }

    /**
     * True only when both dates are set and fim is not before inicio. For example, 1 Mar to 31 Mar
     * and 5 Mar to 5 Mar pass, 10 Mar to 1 Mar fails, and an empty field on either side fails.
     * Date.compareTo compares exact instants, so any time-of-day part the fields carry also
     * counts.
     */
    public boolean isOk() {
        boolean ok = false;
        Date inicio = ccDataFieldEmissaoInicio.getDate();
        Date fim = ccDataFieldEmissaoFim.getDate();
        if (inicio != null && fim != null) {
            if (fim.compareTo(inicio) >= 0) {
                ok = true;
            }
        }
        return ok;
    }

    private void configurar() {
        ccDataFieldEmissaoInicio.setInformarAlteracao(false);
    }
}
