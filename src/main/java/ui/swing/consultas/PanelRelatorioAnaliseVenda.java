/*
 * Holds the options of the sales analysis report and exposes them through getters for the caller
 * to read. initComponents creates the two date fields, the product/client radio pair and the chart
 * checkbox, and places them with a GroupLayout. configurar then calls setInformarAlteracao(false)
 * on each of those five inputs.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCRadioButton;

import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Parameters of the sales analysis: the emission date range, by product or by client, as a table
 * or as a chart.
 */
@SuppressWarnings("serial")
public class PanelRelatorioAnaliseVenda extends JPanel {

    private ButtonGroup buttonGroup1;
    private CCCheckbox ccCheckboxGrafico;
    private CCDataField ccDataFieldEmissaoFim;
    private CCDataField ccDataFieldEmissaoInicio;
    private CCRadioButton ccRadioButtonCliente;
    private CCRadioButton ccRadioButtonProduto;
    private JLabel jLabel1;
    private JLabel jLabel2;

    /**
     * configurar must run after initComponents, since it uses the fields that method creates. In
     * reverse order it would throw a NullPointerException.
     */
    public PanelRelatorioAnaliseVenda() {
        initComponents();
        configurar();
    }

    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        ccDataFieldEmissaoInicio = new CCDataField();
        jLabel2 = new JLabel();
        ccDataFieldEmissaoFim = new CCDataField();
        ccRadioButtonProduto = new CCRadioButton();
        ccRadioButtonCliente = new CCRadioButton();
        ccCheckboxGrafico = new CCCheckbox();

        jLabel1.setText("Emissão");
        ccDataFieldEmissaoInicio.setName("EmissaoInicio");

        jLabel2.setText("até");
        ccDataFieldEmissaoFim.setName("EmissaoFim");

        // Produto is selected at creation, so the pair never starts with neither option chosen.
        buttonGroup1.add(ccRadioButtonProduto);
        ccRadioButtonProduto.setSelected(true);
        ccRadioButtonProduto.setText("Por produto");
        ccRadioButtonProduto.setName("Produto");

        buttonGroup1.add(ccRadioButtonCliente);
        ccRadioButtonCliente.setText("Por cliente");
        ccRadioButtonCliente.setName("Cliente");

        ccCheckboxGrafico.setText("Gráfico");
        ccCheckboxGrafico.setName("Grafico");

        // GroupLayout needs every component placed in both the horizontal and the vertical group,
        // or it throws when laid out. Adding or removing a field means changing both groups.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, three rows share the left edge. The first holds the label, the start date,
        // the "até" label and the end date, with each date field fixed at 113 pixels; then come
        // the two radio buttons, then the checkbox. Here -1 is GroupLayout.DEFAULT_SIZE, and the
        // trailing gap, which can grow up to Short.MAX_VALUE, takes any extra width so the
        // controls stay at the left.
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
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccRadioButtonProduto, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccRadioButtonCliente, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addComponent(ccCheckboxGrafico, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        // Vertically, the date row aligns on its bottom edges with the date fields fixed at 18
        // pixels high, and the radio buttons align on their baseline. The last gap absorbs extra
        // height so the rows stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccDataFieldEmissaoFim, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(ccDataFieldEmissaoInicio, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccRadioButtonProduto, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccRadioButtonCliente, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccCheckboxGrafico, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
    }

    /**
     * Both date getters return the field's value as is; nothing here checks that the start
     * precedes the end.
     */
    public Date getEmissaoInicio() {
        return ccDataFieldEmissaoInicio.getDate();
    }

    public Date getEmissaoFim() {
        return ccDataFieldEmissaoFim.getDate();
    }

    /**
     * True for the analysis by product, false for the one by client.
     */
    public boolean isProduto() {
        return ccRadioButtonProduto.isSelected();
    }

    public boolean isGrafico() {
        return ccCheckboxGrafico.isSelected();
    }

    /**
     * Every input of the panel gets setInformarAlteracao(false); a field added later needs the
     * same call here to match the others.
     */
    private void configurar() {
        ccDataFieldEmissaoInicio.setInformarAlteracao(false);
        ccDataFieldEmissaoFim.setInformarAlteracao(false);
        ccRadioButtonProduto.setInformarAlteracao(false);
        ccRadioButtonCliente.setInformarAlteracao(false);
        ccCheckboxGrafico.setInformarAlteracao(false);
    }
}
