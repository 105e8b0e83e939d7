/*
 * Collects the options for printing labels for a lot: the lot from a search component, whether to
 * use the original numbering, whether to skip the first label, how many copies and a free-text
 * note. The panel does no printing itself. A caller reads the choices through the public getters,
 * each of which returns its widget's state at the moment of the call. configurar runs after
 * initComponents and turns off change reporting on the search, both checkboxes and the text area.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCSpinner;
import br.com.codigocerto.swing.CCTextArea;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import modelos.Lote;

import swing.CCPesquisaLote;

public class PanelEtiquetasLote extends JPanel {
    private CCCheckbox         ccCheckboxOriginal;
    private CCCheckbox         ccCheckboxPular;
    private CCPesquisaLote     ccPesquisaLote;
    private CCSpinner          ccSpinnerVias;
    private CCTextArea         ccTextAreaObs;
    private JLabel             jLabel1;
    private JLabel             jLabel2;
    private JLabel             jLabel4;
    private JScrollPane        jScrollPane1;

    public PanelEtiquetasLote(CCInternalFrame origem) {
        initComponents();
        configurar();
    }

    /**
     * Creates and labels the widgets, then stacks them in one column: the lot search row, the two
     * checkboxes, the copies row, the note label and the note area.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        ccPesquisaLote = new CCPesquisaLote();
        ccCheckboxPular = new CCCheckbox();
        jLabel4 = new JLabel();
        ccSpinnerVias = new CCSpinner();
        ccCheckboxOriginal = new CCCheckbox();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        ccTextAreaObs = new CCTextArea();

        jLabel1.setText("Lote");

        ccCheckboxPular.setText("Pular primeira etiqueta");

        jLabel4.setText("Vias");

        ccCheckboxOriginal.setText("Utilizar numeração original");

        jLabel2.setText("Observação");

        // Line wrapping only changes the display, so getObs returns the text without inserted
        // breaks. Twenty columns and five rows set the area's preferred size.
        ccTextAreaObs.setColumns(20);
        ccTextAreaObs.setLineWrap(true);
        ccTextAreaObs.setRows(5);
        jScrollPane1.setViewportView(ccTextAreaObs);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The note area and the lot search field stretch with the panel's width. The copies
        // spinner is fixed at 44 pixels wide, and the checkboxes keep their preferred size.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
            layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(Alignment.LEADING).addComponent(
                    jScrollPane1,
                    GroupLayout.DEFAULT_SIZE,
                    457,
                    Short.MAX_VALUE).addGroup(
                    layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(
                        LayoutStyle.ComponentPlacement.RELATED).addComponent(
                        ccPesquisaLote,
                        GroupLayout.DEFAULT_SIZE,
                        413,
                        Short.MAX_VALUE)).addComponent(
                    ccCheckboxOriginal,
                    GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addComponent(
                    ccCheckboxPular,
                    GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addGroup(
                    layout.createSequentialGroup().addComponent(jLabel4).addPreferredGap(
                        LayoutStyle.ComponentPlacement.RELATED).addComponent(
                        ccSpinnerVias,
                        GroupLayout.PREFERRED_SIZE,
                        44,
                        GroupLayout.PREFERRED_SIZE)).addComponent(jLabel2)).addContainerGap()));
        // A flexible gap above the note area takes any extra height, pushing the area to the
        // bottom while the other controls stay at the top.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
            layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(Alignment.TRAILING).addComponent(jLabel1).addComponent(
                    ccPesquisaLote,
                    GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED).addComponent(
                ccCheckboxOriginal,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED).addComponent(
                ccCheckboxPular,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED).addGroup(
                layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(
                        ccSpinnerVias,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel2).addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED,
                GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE).addComponent(
                jScrollPane1,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).addContainerGap()));
    }

    public Lote getLote() {
        // The cast requires the search component's model to be a Lote; a model of another type
        // throws ClassCastException.
        return (Lote) ccPesquisaLote.getModelo();
    }

    public String getObs() {
        return ccTextAreaObs.getText();
    }

    public Integer getNumeroVias() {
        // The cast requires the spinner to hold Integer values; any other number type throws
        // ClassCastException.
        return (Integer) ccSpinnerVias.getValue();
    }

    public boolean isPular() {
        // Skipping the first label and using the original numbering are independent flags, each
        // read straight from its checkbox.
        return ccCheckboxPular.isSelected();
    }

    public boolean isOriginal() {
        return ccCheckboxOriginal.isSelected();
    }

    private void configurar() {
        ccPesquisaLote.setInformarAlteracao(false);
        ccCheckboxPular.setInformarAlteracao(false);
        ccCheckboxOriginal.setInformarAlteracao(false);
        ccTextAreaObs.setInformarAlteracao(false);
    }
}
