/*
 * Builds a Swing filter panel for payments made within a date range, optionally narrowed to one
 * third party and by origin and species, and hands each filter to its caller through getters. The
 * constructor builds and lays out the widgets, then configurar adjusts them and gives the
 * third-party search its model; this order is required because configurar uses fields that
 * initComponents creates. The Terceiro checkbox decides whether the third-party search is enabled.
 * The two combo boxes turn their selected index into short code strings, with "%" for the first
 * entry, Todas. Nothing is cached: each getter reads the live component state when it is called.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCComboBox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PanelPagamentosEfetuados extends JPanel {
    
    /**
     * Its selected state both gates the third-party search's enabled flag and is what isTerceiro
     * reports.
     */
    private CCCheckbox ccCheckboxTerceiro;
    private CCComboBox ccComboBoxEspecie;
    private CCComboBox ccComboBoxOrigem;
    private CCDataField ccDataFieldFim;
    private CCDataField ccDataFieldInicio;
    /**
     * Starts disabled to match the unticked checkbox; after that only
     * ccCheckboxTerceiroActionPerformed changes its enabled flag.
     */
    private CCPesquisa ccPesquisaTerceiro;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;

    /** Cria uma nova instância de <code>PanelPagamentosEfetuados</code>. */
    public PanelPagamentosEfetuados() {
        this.initComponents();
        this.configurar();
    }
    
    private void initComponents() {

        this.ccDataFieldFim = new CCDataField();
        this.jLabel1 = new JLabel();
        this.ccDataFieldInicio = new CCDataField();
        this.jLabel2 = new JLabel();
        this.ccCheckboxTerceiro = new CCCheckbox();
        this.ccPesquisaTerceiro = new CCPesquisa();
        this.jLabel3 = new JLabel();
        this.ccComboBoxOrigem = new CCComboBox();
        this.jLabel4 = new JLabel();
        this.ccComboBoxEspecie = new CCComboBox();

        this.jLabel1.setText("Pagamentos entre");

        this.jLabel2.setText("e");

        this.ccCheckboxTerceiro.setText("Terceiro");
        // Routes checkbox actions to the private handler below so that the search's enabled flag
        // follows the box.
        this.ccCheckboxTerceiro.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ccCheckboxTerceiroActionPerformed(evt);
            }
        });

        // Disabled at start because the checkbox begins unticked and no action event has yet fired
        // to bring the two into step.
        this.ccPesquisaTerceiro.setEnabled(false);

        this.jLabel3.setText("Origem");

        // Item order here is the index order that getOrigem relies on; inserting or reordering
        // items changes which code each choice yields.
        this.ccComboBoxOrigem.setModel(new DefaultComboBoxModel<>(new String[] { "Todas", "Nota Fiscal", "Despesa", "Conhecimento" }));

        this.jLabel4.setText("Espécie");

        // Indexes 0 to 5 here map one to one onto the codes in getEspecie, so the two lists must
        // be changed together.
        this.ccComboBoxEspecie.setModel(new DefaultComboBoxModel<>(new String[] { "Todas", "Duplicata", "A Vista", "Importação", "Previsão de importação", "Fatura" }));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the date row, the third-party row and the two combo rows share one left
        // edge; the date row has a 4-pixel lead gap and a 39-pixel tail, the third-party row is
        // trailing-aligned within its group, and the species combo is fixed at 210 pixels wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 4, GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.ccDataFieldInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.ccDataFieldFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 39, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(this.ccCheckboxTerceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.ccPesquisaTerceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(this.jLabel3)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(this.ccComboBoxOrigem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(this.jLabel4)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(this.ccComboBoxEspecie, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the rows stack from top to bottom; the date and third-party rows align on
        // their bottom edges, and the two combo rows align on their text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(this.ccDataFieldFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.jLabel2)
                        .addComponent(this.ccDataFieldInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.jLabel1))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(this.ccCheckboxTerceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.ccPesquisaTerceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(this.jLabel3)
                        .addComponent(this.ccComboBoxOrigem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(this.ccComboBoxEspecie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.jLabel4))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    }

    private void ccCheckboxTerceiroActionPerformed(ActionEvent evt) {
        // Ticking the box enables the third-party search and clearing it disables the search
        // again.
        this.ccPesquisaTerceiro.setEnabled(this.ccCheckboxTerceiro.isSelected());
    }
    
    public Date getInicio() {
        // Returns the start date just as the field holds it; the panel makes no check that it
        // comes before getFim.
        return this.ccDataFieldInicio.getDate();
    }
    
    public Date getFim() {
        return this.ccDataFieldFim.getDate();
    }
    
    public boolean isTerceiro() {
        return this.ccCheckboxTerceiro.isSelected();
    }
    
    public long getTerceiro() {
        // Reads the search's id even when the checkbox is clear and the search disabled, so on its
        // own it does not show whether a third party was chosen; isTerceiro reports that.
        return this.ccPesquisaTerceiro.getId();
    }
    
    public String getOrigem() {
        // Starts as null, so any index outside 0 to 3 returns null.
        String origem = null;
        
        // Example: choosing Despesa selects index 2, which yields DSP, while choosing Todas at
        // index 0 yields %.
        switch (this.ccComboBoxOrigem.getSelectedIndex())
        {
            case 0: origem = "%"; break;
            case 1: origem = "NFR"; break;
            case 2: origem = "DSP"; break;
            case 3: origem = "CNH"; break;
        }
        
        return origem;
    }

    public String getEspecie() {
        // Stays null for any index outside 0 to 5.
        String especie = null;
        
        // Example: Importação is index 3 and yields DIM, while Previsão de importação at index 4
        // yields DPI.
        switch (this.ccComboBoxEspecie.getSelectedIndex())
        {
            case 0: especie = "%"; break;
            case 1: especie = "DUP"; break;
            case 2: especie = "DAV"; break;
            case 3: especie = "DIM"; break;
            case 4: especie = "DPI"; break;
            case 5: especie = "FAT"; break;
        }
        
        return especie;
    }
    
    private void configurar() {
        // setInformarAlteracao is turned off on the two dates, the checkbox and the search; the
        // two combo boxes are left unchanged.
        this.ccDataFieldInicio.setInformarAlteracao(false);
        this.ccDataFieldFim.setInformarAlteracao(false);
        this.ccCheckboxTerceiro.setInformarAlteracao(false);
        this.ccPesquisaTerceiro.setInformarAlteracao(false);
        
        // The third-party search takes its model from a generator constructed with the code 12 and
        // read right away.
        this.ccPesquisaTerceiro.setModeloPesquisa(new GeradorPesquisaCad(12).getModeloPesquisa());
    }
}
