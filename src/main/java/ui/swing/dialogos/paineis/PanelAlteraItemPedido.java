/*
 * Presents a tabbed editor for one order item (PedidoItem), with tabs for quantity and price data,
 * the operation type, a free-text observation and tax details. Construction first builds the
 * widgets and then applies numeric masks, ranges and the tax-group search. setModelo must be
 * called next, because every event handler reads and writes the shared _modelo field. Quantity and
 * volumes update each other through the model, while price, exemption and tax-group changes go
 * through calcularPreco, which stores the unit value and refreshes the margin label. When the
 * item's unit was changed, values are converted between the item unit and the conversion unit both
 * when shown and when stored.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCComboBox;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextArea;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.CoresSistema;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import modelos.estoque.UnidadeMedidaConversao;
import modelos.faturamento.PedidoItem;

/**
 * Painel de edição de item do pedido de venda
 *
 */
public class PanelAlteraItemPedido extends JPanel {
    /** Máscara numérica */

    private final String MASCARA = "######.##";
   /**
    * Lower bound used by calcularPreco: a typed price is stored only when it is strictly greater
    * than this zero.
    */
   private final BigDecimal ZERO = new BigDecimal(0);
    /**
     * Lowest value accepted by the quantity, price and volume fields; configurar applies the same
     * 0 to 999999 range to all three.
     */
    private final BigDecimal MENOR_VALOR = new BigDecimal(0);
    /**
     * Upper bound for the same three numeric fields; it matches the six integer digits of the edit
     * mask.
     */
    private final BigDecimal MAIOR_VALOR = new BigDecimal(999999);
    private boolean _primeiraVez = true;
    private BigDecimal _precoProduto;
    private BigDecimal _precoLista;
    private BigDecimal _precoCusto;
    private BigDecimal _margem;
    
    /**
     * Item being edited; it stays null until setModelo runs, so any handler below that fires
     * before then fails on a null reference.
     */
    private PedidoItem _modelo;

    

    /** Creates new form PanelAlteraItem */
    public PanelAlteraItemPedido() {

        // Widgets are created first because configurar only sets masks, ranges and listeners on
        // instances that initComponents has already assigned; swapping these two calls would
        // dereference null fields.
        initComponents();
        configurar();

    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">

    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds four tabs in this order: Dados (list price, margin, price, quantity, volumes,
        // packaging mode), Operação, Observação and Fiscal.
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        ccTextNumericoQuantidade = new CCTextNumerico();
        jLabel4 = new JLabel();
        jLabelLista = new JLabel();
        jLabel3 = new JLabel();
        ccTextNumericoPreco = new CCTextNumerico();
        jLabel7 = new JLabel();
        jLabelMargem = new JLabel();
        jLabel5 = new JLabel();
        ccTextNumericoVolumes = new CCTextNumerico();
        jLabel6 = new JLabel();
        ccComboBoxModEmbalagem = new CCComboBox();
        jPanelOperacao = new JPanel();
        ccComboBoxOperacao = new CCComboBox();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane3 = new JScrollPane();
        ccTextAreaObs = new CCTextArea();
        jPanel3 = new JPanel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        ccCheckboxPISIsento = new CCCheckbox();
        ccCheckboxCOFINSIsento = new CCCheckbox();
        jLabel12 = new JLabel();
        ccPesquisaGrupoTributario = new CCPesquisa();
        ccTextoFixoICMS = new CCTextoFixo();
        ccTextoFixoIPI = new CCTextoFixo();
        ccTextoFixoReducao = new CCTextoFixo();
        ccTextoFixoBaseST = new CCTextoFixo();

        // Focus on the tab strip is forwarded to the price field, so the price is the first field
        // ready for typing.
        jTabbedPane1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTabbedPane1FocusGained(evt);
            }
        });

        // The first tab's panel forwards focus to the price field in the same way, so focus lands
        // there whichever container receives it.
        jPanel1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jPanel1FocusGained(evt);
            }
        });

        // Font style 1 is bold and 0 is plain, so the labels appear bold while the editable
        // numeric fields use plain text at the same size.
        jLabel1.setFont(new Font("Dialog", 1, 14));
        jLabel1.setText("Quantidade");

        ccTextNumericoQuantidade.setFont(new Font("Dialog", 0, 14));
        // Quantity is the only field that selects its whole text on focus; losing focus pushes the
        // value into the model and refreshes volumes.
        ccTextNumericoQuantidade.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                ccTextNumericoQuantidadeFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                ccTextNumericoQuantidadeFocusLost(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", 1, 14));
        jLabel4.setText("Lista");

        jLabelLista.setFont(new Font("Dialog", 1, 14));
        jLabelLista.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelLista.setText("0,00");

        jLabel3.setFont(new Font("Dialog", 1, 14));
        jLabel3.setText("Preço");

        ccTextNumericoPreco.setText("cCTextNumerico2");
        ccTextNumericoPreco.setFont(new Font("Dialog", 0, 14));
        ccTextNumericoPreco.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                ccTextNumericoPrecoFocusLost(evt);
            }
        });

        jLabel7.setFont(new Font("Dialog", 1, 14));
        jLabel7.setText("Margem");

        jLabelMargem.setFont(new Font("Dialog", 1, 14));
        jLabelMargem.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelMargem.setText("0,00%");

        jLabel5.setFont(new Font("Dialog", 1, 14));
        jLabel5.setText("Volumes");

        // Volumes starts disabled and is enabled only by setModelo, when the item has a packaging
        // (embalagem).
        ccTextNumericoVolumes.setEnabled(false);
        ccTextNumericoVolumes.setFont(new Font("Dialog", 0, 14));
        ccTextNumericoVolumes.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                ccTextNumericoVolumesFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                ccTextNumericoVolumesFocusLost(evt);
            }
        });

        jLabel6.setFont(new Font("Dialog", 1, 14));
        jLabel6.setText("Embalagens");

        // The selected index itself is stored in the model as the packaging mode, so the order of
        // these four entries defines the stored codes, and reordering them changes what existing
        // items mean.
        ccComboBoxModEmbalagem.setModel(new DefaultComboBoxModel(new String[] { "Empréstimo", "Faturada", "Troca", "Inclusa" }));
        // Index 3 ("Inclusa") is what shows while the combo stays disabled for an item without
        // packaging.
        ccComboBoxModEmbalagem.setSelectedIndex(3);
        ccComboBoxModEmbalagem.setEnabled(false);
        ccComboBoxModEmbalagem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccComboBoxModEmbalagemActionPerformed(evt);
            }
        });

        // Builds two horizontal rows: labels right-aligned against a column of value fields, and
        // below them the packaging label and combo on a row of their own.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(15, 15, 15)
                
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel7)
                    .addComponent(jLabel4)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel5))
                
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ccTextNumericoVolumes, GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE)
                    .addComponent(ccTextNumericoPreco, GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE)
                    .addComponent(ccTextNumericoQuantidade, GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(23, 23, 23)
                        .addComponent(jLabelLista, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
                    .addComponent(jLabelMargem, GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE))
                .addGap(243, 243, 243))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccComboBoxModEmbalagem, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                .addGap(191, 191, 191))
        );
        // Vertical order from top to bottom is list price, margin, price, quantity, volumes, then
        // packaging.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jLabelLista))
                
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jLabelMargem))
                
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextNumericoPreco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextNumericoVolumes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(ccComboBoxModEmbalagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(70, Short.MAX_VALUE))
        );

        

        jLabelLista.getAccessibleContext().setAccessibleName("jLabelPreco");

        // Dados is added first, so it is the tab shown when the panel opens.
        jTabbedPane1.addTab("Dados", jPanel1);

        // As with packaging, the index (0 Venda, 1 Amostra, 2 ST) is written straight to the
        // model, so the entry order is part of the stored data.
        ccComboBoxOperacao.setModel(new DefaultComboBoxModel(new String[] { "Venda", "Amostra", "ST" }));
        ccComboBoxOperacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccComboBoxOperacaoActionPerformed(evt);
            }
        });

        jLabel2.setText("Natureza");

        GroupLayout jPanelOperacaoLayout = new GroupLayout(jPanelOperacao);
        jPanelOperacao.setLayout(jPanelOperacaoLayout);
        jPanelOperacaoLayout.setHorizontalGroup(
            jPanelOperacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelOperacaoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccComboBoxOperacao, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(195, Short.MAX_VALUE))
        );
        jPanelOperacaoLayout.setVerticalGroup(
            jPanelOperacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelOperacaoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelOperacaoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(ccComboBoxOperacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(197, Short.MAX_VALUE))
        );
        // The Operação tab holds only the nature combo.
        jTabbedPane1.addTab("Operação", jPanelOperacao);

        ccTextAreaObs.setColumns(20);
        ccTextAreaObs.setLineWrap(true);
        ccTextAreaObs.setRows(5);
        ccTextAreaObs.setFont(new Font("Dialog", 0, 14));
        jScrollPane3.setViewportView(ccTextAreaObs);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Observation text is not written to the model on each keystroke; getModelo copies it when
        // the item is retrieved.
        jTabbedPane1.addTab("Observação", jPanel2);

        jLabel8.setText("ICMS %");

        jLabel9.setText("IPI %");

        jLabel10.setText("Redução ICMS %");

        jLabel11.setText("Base ST");

        // Both exemption checkboxes write their flag to the model and then recalculate, because
        // the stored unit value and margin are refreshed only through calcularPreco.
        ccCheckboxPISIsento.setText("PIS Isento");
        ccCheckboxPISIsento.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                ccCheckboxPISIsentoItemStateChanged(evt);
            }
        });

        ccCheckboxCOFINSIsento.setText("COFINS Isento");
        ccCheckboxCOFINSIsento.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                ccCheckboxCOFINSIsentoItemStateChanged(evt);
            }
        });

        // The search below lets the user override the product's own tax group for this item; the
        // four read-only fields above show the rates of whichever group is in effect.
        jLabel12.setText("Alterar grupo tributário para:");

        ccTextoFixoICMS.setHorizontalAlignment(SwingConstants.RIGHT);

        ccTextoFixoIPI.setHorizontalAlignment(SwingConstants.RIGHT);

        ccTextoFixoReducao.setHorizontalAlignment(SwingConstants.RIGHT);

        ccTextoFixoBaseST.setHorizontalAlignment(SwingConstants.RIGHT);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ccCheckboxCOFINSIsento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextoFixoICMS, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel9)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextoFixoIPI, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextoFixoReducao, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextoFixoBaseST, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
                    .addComponent(ccCheckboxPISIsento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(ccPesquisaGrupoTributario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(23, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(ccTextoFixoICMS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(ccTextoFixoIPI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(ccTextoFixoReducao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(ccTextoFixoBaseST, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccCheckboxPISIsento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(ccCheckboxCOFINSIsento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel12)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccPesquisaGrupoTributario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(41, Short.MAX_VALUE))
        );
        // The Fiscal tab lays everything out in one left-aligned column: the four rates, the two
        // exemptions, then the tax-group override search.
        jTabbedPane1.addTab("Fiscal", jPanel3);

        // The tabbed pane keeps a fixed width of 433 and stretches only vertically, from a
        // preferred height of 260.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 433, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Mirrors the tab strip handler, so focus lands on price even when it reaches this inner panel
     * directly.
     */
    private void jPanel1FocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jPanel1FocusGained
        ccTextNumericoPreco.requestFocusInWindow();
    }//GEN-LAST:event_jPanel1FocusGained

    /**
     * Any focus arriving on the tab strip is passed on at once, so the tabs themselves never keep
     * the keyboard.
     */
    private void jTabbedPane1FocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTabbedPane1FocusGained
        ccTextNumericoPreco.requestFocusInWindow();
    }//GEN-LAST:event_jTabbedPane1FocusGained

    /**
     * The model decides how quantity and volumes relate: the quantity is stored, then volumes is
     * reloaded from whatever the model returns. The volumes handler does the reverse.
     */
    private void ccTextNumericoQuantidadeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ccTextNumericoQuantidadeFocusLost
        _modelo.setQuantidade(ccTextNumericoQuantidade.getDecimalValue());
        // Volumes is refreshed even while it is disabled, so the displayed count follows every
        // quantity change.
        ccTextNumericoVolumes.setValue(_modelo.getVolumes());
    }//GEN-LAST:event_ccTextNumericoQuantidadeFocusLost

    private void ccTextNumericoQuantidadeFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ccTextNumericoQuantidadeFocusGained
        // Length is taken after trimming, so for the text "10,00" the selection covers all five
        // characters and the next keystroke replaces the value.
        int tamTexto = ccTextNumericoQuantidade.getText().trim().length();

        ccTextNumericoQuantidade.setSelectionStart(0);
        ccTextNumericoQuantidade.setSelectionEnd(tamTexto);
    }//GEN-LAST:event_ccTextNumericoQuantidadeFocusGained

    /**
     * Price changes reach the model only when the field loses focus; a value typed but never left
     * is not stored.
     */
    private void ccTextNumericoPrecoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ccTextNumericoPrecoFocusLost
        calcularPreco();
    }//GEN-LAST:event_ccTextNumericoPrecoFocusLost

    /**
     * Does nothing; unlike quantity, the volumes field keeps the caret where the user clicks.
     */
    private void ccTextNumericoVolumesFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ccTextNumericoVolumesFocusGained
    }//GEN-LAST:event_ccTextNumericoVolumesFocusGained

    /**
     * Reverse of the quantity handler: the volume count is stored, then the quantity field is
     * reloaded with what the model returns after that change, so typing 3 shows the quantity the
     * model holds for three volumes.
     */
    private void ccTextNumericoVolumesFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ccTextNumericoVolumesFocusLost
        _modelo.setVolumes(ccTextNumericoVolumes.getDecimalValue());
        ccTextNumericoQuantidade.setValue(_modelo.getQuantidade());
    }//GEN-LAST:event_ccTextNumericoVolumesFocusLost

    /**
     * Stores the raw index 0 to 3 from the combo; its meaning comes from the entry order set in
     * initComponents.
     */
    private void ccComboBoxModEmbalagemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ccComboBoxModEmbalagemActionPerformed
        _modelo.setModEmbalagens(ccComboBoxModEmbalagem.getSelectedIndex());
    }//GEN-LAST:event_ccComboBoxModEmbalagemActionPerformed

    /**
     * Reads isSelected rather than the event's state, so the stored flag matches the checkbox at
     * the moment of the call.
     */
    private void ccCheckboxPISIsentoItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_ccCheckboxPISIsentoItemStateChanged
        _modelo.setPISIsento(ccCheckboxPISIsento.isSelected());
        calcularPreco();
    }//GEN-LAST:event_ccCheckboxPISIsentoItemStateChanged

    /**
     * Same pattern as PIS: the flag is stored first, so calcularPreco and the margin it reads see
     * the new exemption.
     */
    private void ccCheckboxCOFINSIsentoItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_ccCheckboxCOFINSIsentoItemStateChanged
        _modelo.setCOFINSIsento(ccCheckboxCOFINSIsento.isSelected());
        calcularPreco();
    }//GEN-LAST:event_ccCheckboxCOFINSIsentoItemStateChanged

    /**
     * Stores index 0 to 2 as the operation code; unlike the exemptions, this triggers no price
     * recalculation.
     */
    private void ccComboBoxOperacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ccComboBoxOperacaoActionPerformed
        _modelo.setOperacao(ccComboBoxOperacao.getSelectedIndex());
    }//GEN-LAST:event_ccComboBoxOperacaoActionPerformed

    // <editor-fold defaultstate="collapsed" desc=" Variables Declaration ">//GEN-BEGIN:variables
    // Variables declaration - do not modify
    private CCCheckbox ccCheckboxCOFINSIsento;
    private CCCheckbox ccCheckboxPISIsento;
    private CCComboBox ccComboBoxModEmbalagem;
    private CCComboBox ccComboBoxOperacao;
    private CCPesquisa ccPesquisaGrupoTributario;
    private CCTextArea ccTextAreaObs;
    private CCTextNumerico ccTextNumericoPreco;
    private CCTextNumerico ccTextNumericoQuantidade;
    /**
     * Disabled unless the item has a packaging and its unit was not changed; setModelo makes that
     * choice.
     */
    private CCTextNumerico ccTextNumericoVolumes;
    private CCTextoFixo ccTextoFixoBaseST;
    private CCTextoFixo ccTextoFixoICMS;
    private CCTextoFixo ccTextoFixoIPI;
    private CCTextoFixo ccTextoFixoReducao;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabelLista;
    private JLabel jLabelMargem;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanelOperacao;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane1;
    // End of variables declaration//GEN-END:variables

    // </editor-fold>

    /**
     * Define o produto para edição
     * 
     * @param modelo Produto a ser editado
     */
    public void setModelo(PedidoItem modelo) {
        // Everything below reads from this model; the reference itself is kept, so later edits
        // change the caller's object directly.
        _modelo = modelo;

        // Seta os valores

        if (! _modelo.isUnidadeAlterada()) {
            // Without a unit change, the model values are shown as they are, each formatted with
            // the six-digit, two-decimal mask.
            ccTextNumericoQuantidade.setText(FormatoNumerico.aplicar(_modelo.getQuantidade().toString(),
                    MASCARA));

            jLabelLista.setText(FormatoNumerico.aplicar(_modelo.getPrecoLista().toString(), MASCARA));

            ccTextNumericoPreco.setText(FormatoNumerico.aplicar(_modelo.getValorUnitario(), MASCARA));
        } else {
            // One converter is reused for three conversions; each setEntrada replaces the input,
            // while the output unit carries over from the previous setSaida unless it is set
            // again.
            UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
            conv.setEntrada(_modelo.getProduto(), _modelo.getUnidade(), _modelo.getQuantidade());
            // Quantity is shown in the conversion unit: the input unit is the item unit and the
            // output is the conversion unit.
            conv.setSaida(_modelo.getUnidadeConversao());

            ccTextNumericoQuantidade.setText(FormatoNumerico.aplicar(conv.getQuantidade(), MASCARA));

            // Prices go the other way: the list price, held per conversion unit, is shown per item
            // unit.
            conv.setEntrada(_modelo.getProduto(), _modelo.getUnidadeConversao(), _modelo.getPrecoLista());
            conv.setSaida(_modelo.getUnidade());

            jLabelLista.setText(FormatoNumerico.aplicar(conv.getQuantidade(), MASCARA));

            // There is no setSaida here, because the output is still the item unit set just above,
            // so the unit value is converted the same way as the list price; calcularPreco applies
            // the inverse when the user edits it.
            conv.setEntrada(_modelo.getProduto(), _modelo.getUnidadeConversao(), _modelo.getValorUnitario());

            ccTextNumericoPreco.setText(FormatoNumerico.aplicar(conv.getQuantidade(), MASCARA));
        }

        // The margin label is filled from the model's own margin; a null margin shows "0,00%".
        ccTextAreaObs.setText(_modelo.getObs());
        setMargem(_modelo.getMargem());

        // Without a packaging, the volumes field and packaging combo stay disabled as created,
        // with the default "Inclusa" shown.
        if (_modelo.getEmbalagem() != null) {
            ccComboBoxModEmbalagem.setEnabled(true);
            ccComboBoxModEmbalagem.setSelectedIndex(_modelo.getModEmbalagens());

            ccTextNumericoVolumes.setEnabled(true);
            ccTextNumericoVolumes.setValue(_modelo.getVolumes());
        }

        // Grupo Tributario
        if (_modelo.getGrupoTributario() != null) {
            // With no override, the search stays empty and exibirDadosTributarios falls back to
            // the product's group.
            ccPesquisaGrupoTributario.setModelo(_modelo.getGrupoTributario());
        }

        // Isenções
        ccCheckboxPISIsento.setSelected(_modelo.isPISIsento());
        // These checkboxes have item listeners that write back to the model and call
        // calcularPreco, so they must be set only after _modelo has been assigned above.
        ccCheckboxCOFINSIsento.setSelected(_modelo.isCOFINSIsento());

        // Quantidade
        if (_modelo.isUnidadeAlterada()) {
            // The focus-lost handlers store the typed quantity and volumes without unit
            // conversion, so both fields are locked when the unit was changed and the shown
            // quantity is a converted value.
            ccTextNumericoVolumes.setEnabled(false);
            ccTextNumericoQuantidade.setEnabled(false);
        }
        
        // Operação
        ccComboBoxOperacao.setSelectedIndex(_modelo.getOperacao());
        
        // Runs last, so the rates and exemption boxes reflect the model as now loaded.
        exibirDadosTributarios();
    }

    /**
     * Pega o produto
     * 
     * @return Produto
     */
    public PedidoItem getModelo() {
        // Observation is the only field gathered here; every other field was already written to
        // the model by its own handler.
        _modelo.setObs(ccTextAreaObs.getText());
        return _modelo;
    }

    /**
     * Define o valor da margem
     * 
     * @param margem
     */
    private void setMargem(BigDecimal margem) {
        // Default text for a model with no margin; the label colour is reset to corPadrao(4) on
        // every call, so a negative colour from an earlier value does not linger.
        StringBuilder margemTexto = new StringBuilder("0,00%");

        jLabelMargem.setForeground(CoresSistema.corPadrao(4));

        // For a non-null margin, the text is just the value formatted with the "####.##" mask.
        if (margem != null) {
            margemTexto = new StringBuilder("");

            margemTexto.append(FormatoNumerico.aplicar(margem.toString(), "####.##"));

            // A negative margin, for example -2.5, switches the label to corPadrao(9); zero and
            // positive values keep the normal colour.
            if (margem.compareTo(BigDecimal.ZERO) < 0)
                jLabelMargem.setForeground(CoresSistema.corPadrao(9));
        }

        // The label is written once at the end, whichever branch built the text.
        jLabelMargem.setText(margemTexto.toString());
    }

    /**
     * Aplica as configurações iniciais
     */
    private void configurar() {
        final String MASCARA_DIAS = "##";
        final BigDecimal MAIOR_DIAS = new BigDecimal(30);

        // Quantidade
        ccTextNumericoQuantidade.setMascaraEdicao(MASCARA);
        // Quantity and price share the two-decimal mask and the 0 to 999999 range.
        ccTextNumericoQuantidade.setMenorValor(MENOR_VALOR);
        ccTextNumericoQuantidade.setMaiorValor(MAIOR_VALOR);
        ccTextNumericoQuantidade.setInformarAlteracao(false);
        ccTextNumericoQuantidade.requestFocusInWindow();

        // Preço
        ccTextNumericoPreco.setMascaraEdicao(MASCARA);
        ccTextNumericoPreco.setMenorValor(MENOR_VALOR);
        ccTextNumericoPreco.setMaiorValor(MAIOR_VALOR);
        ccTextNumericoPreco.setInformarAlteracao(false);

        // Volumes
        ccTextNumericoVolumes.setMascaraEdicao("######");
        // Volumes uses the same range but the integer mask "######", so it accepts whole counts
        // only.
        ccTextNumericoVolumes.setMenorValor(MENOR_VALOR);
        ccTextNumericoVolumes.setMaiorValor(MAIOR_VALOR);
        ccTextNumericoVolumes.setInformarAlteracao(false);
        
        // Isenções PISI e COFINS
        ccCheckboxPISIsento.setInformarAlteracao(false);
        ccCheckboxCOFINSIsento.setInformarAlteracao(false);

        // Grupo tributário        
        GeradorPesquisaCad pesquisa = new GeradorPesquisaCad(4);
        // The list of tax groups comes from GeradorPesquisaCad, and the selected entry is read
        // back as a GrupoTributario in the action below.
        ccPesquisaGrupoTributario.setModeloPesquisa(pesquisa.getModeloPesquisa());
        ccPesquisaGrupoTributario.setInformarAlteracao(false);

        // Runs whenever the search reports an action, either choosing a group or clearing it.
        ccPesquisaGrupoTributario.adicionarAcao(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The override is cleared first, so an empty search reverts the item to the
                // product's own tax group instead of keeping the previous choice.
                _modelo.setGrupoTributario(null);
                
                if (ccPesquisaGrupoTributario.getModelo() != null)
                    _modelo.setGrupoTributario((GrupoTributario) ccPesquisaGrupoTributario.getModelo());

                // The shown rates are refreshed from the group now in effect, and calcularPreco
                // then stores the unit value again and redraws the margin label.
                exibirDadosTributarios();

                calcularPreco();
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc=" Interfaces de definição de dados ">

    /**
     * Interface de definição das colunas de estoque
     */
    public interface ColunasEstoque {

        /**
         * Column indexes 0 to 4 for a stock table; NUMERO_COLUNAS must stay equal to the number of
         * indexes listed.
         */
        public int NUMERO_COLUNAS = 5;
        public int COL_ORIGEM = 0;
        public int COL_SALDO = 1;
        public int COL_EMBALAGEM = 2;
        public int COL_CAPACIDADE = 3;
        public int COL_UNIDADE = 4;
    }

    /**
     * Interface para definição de largura
     */
    interface LargurasEstoque {

        /**
         * Column widths keyed by name; COL_ORIGEM and COL_SALDO reuse the names from
         * ColunasEstoque but hold widths, not indexes.
         */
        public final int COL_ORIGEM = 60;
        public final int COL_SALDO = 60;
        public final int SIGLA = 30;
    }
    

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Classe ModeloTabela ">

    /**
     * Modelo de tabela de dados de produtos
     */
    private class ModeloTabela extends CCModeloTabela {

        /**
         * Define os dados da tabela
         * 
         * @param celulas Dados da tabela
         */
        public void setConteudo(String[][] celulas) {

            // Passes the String matrix straight to CCModeloTabela without changing it.
            super.setConteudo(celulas);
        }
    }

    /**
     * Cell renderer for numeric text: it builds a new right-aligned, opaque, non-focusable label
     * on each call.
     */
    private class RendererValor implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // The cell value must be a String or null; any other type fails this cast with a
            // ClassCastException.
            String numero = (String) value;
            JLabel labelNumero = new JLabel(numero);

            labelNumero.setOpaque(true);
            labelNumero.setHorizontalAlignment(SwingConstants.RIGHT);
            labelNumero.setFocusable(false);

            // Selected cells get background corPadrao(1) and the others corPadrao(0); setOpaque
            // above is what makes that background visible.
            if (isSelected) {
                mudaCorControle(labelNumero, 1);
            } else {
                mudaCorControle(labelNumero, 0);
                labelNumero.setBorder(null);
            }

            return labelNumero;
        }

        /**
         * Muda a cor de fundo do controle da tabela
         * 
         * @param label
         * @param padrao
         */
        private void mudaCorControle(final JLabel label, int padrao) {

            // Only the background changes, and the foreground keeps the label's default colour.
            label.setBackground(CoresSistema.corPadrao(padrao));
        }
    }

    /**
     * Same as RendererValor, except the text keeps the default left alignment.
     */
    private class RendererTexto implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // Same cast as RendererValor, so only String or null cell values are accepted.
            String texto = (String) value;
            JLabel labelTexto = new JLabel(texto);

            labelTexto.setOpaque(true);
            labelTexto.setFocusable(false);

            // Uses the same colour indexes as RendererValor, so text and numeric cells in one row
            // highlight alike.
            if (isSelected) {
                mudaCorControle(labelTexto, 1);
            } else {
                mudaCorControle(labelTexto, 0);
                labelTexto.setBorder(null);
            }

            return labelTexto;
        }

        /**
         * Muda a cor de fundo do controle da tabela
         * 
         * @param label
         * @param padrao
         */
        private void mudaCorControle(final JLabel label, int padrao) {

            label.setBackground(CoresSistema.corPadrao(padrao));
        }
    }

    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" Métodos relacionados à calculos ">
    
    private void calcularPreco() {
        // A price of zero leaves the stored unit value and the margin untouched, while for example
        // 12,50 passes the check and is stored.
        if (ccTextNumericoPreco.getDecimalValue().compareTo(ZERO) > 0) {
            BigDecimal preco = ccTextNumericoPreco.getDecimalValue();

            // The displayed price is in the item unit when the unit was changed, so it is
            // converted back to the conversion unit before being stored.
            if (_modelo.isUnidadeAlterada()) {
                UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
                conv.setEntrada(_modelo.getProduto(), _modelo.getUnidade(), preco);
                conv.setSaida(_modelo.getUnidadeConversao());
                preco = conv.getQuantidade();
            }

            // The margin label is refreshed only after the new value is stored, because it reads
            // getMargem from the model.
            _modelo.setValorUnitario(preco);
            setMargem(_modelo.getMargem());
        }
    }
    
    /**
     * Shows the four rates of the tax group in effect and resyncs both exemption checkboxes with
     * the model.
     */
    private void exibirDadosTributarios() {
        // Requires the product to have a tax group or the item to carry an override; with neither,
        // grupo is null and the first rate lookup throws a NullPointerException.
        GrupoTributario grupo = _modelo.getProduto().getGrupoTributario();
        
        // An item-level group chosen through the search takes precedence over the product's group.
        // Missing rates below show a single space, and ICMS and IPI use the "###" mask while the
        // reduction and the ST base keep two decimals.
        if (_modelo.getGrupoTributario() != null)
            grupo = _modelo.getGrupoTributario();
        
        // ICMS
        if (grupo.getIcmsAliquota() != null)
            ccTextoFixoICMS.setText(FormatoNumerico.aplicar(grupo.getIcmsAliquota(), "###"));
        else
            ccTextoFixoICMS.setText(" ");
        
        // IPI
        if (grupo.getIpiAliquota() != null)
            ccTextoFixoIPI.setText(FormatoNumerico.aplicar(grupo.getIpiAliquota(), "###"));
        else
            ccTextoFixoIPI.setText(" ");
        
        // ICMS Redução base
        if (grupo.getIcmsReducaoBase() != null)
            ccTextoFixoReducao.setText(FormatoNumerico.aplicar(grupo.getIcmsReducaoBase(), "###.##"));
        else
            ccTextoFixoReducao.setText(" ");

        // ICMS Base ST
        if (grupo.getIcmsBaseCalculoST() != null)
            ccTextoFixoBaseST.setText(FormatoNumerico.aplicar(grupo.getIcmsBaseCalculoST(), "###.##"));
        else
            ccTextoFixoBaseST.setText(" ");

        // Isenções
        ccCheckboxCOFINSIsento.setSelected(_modelo.isCOFINSIsento());
        // The flags are reloaded from the model, so after a group change the boxes match what the
        // model holds.
        ccCheckboxPISIsento.setSelected(_modelo.isPISIsento());
    }

    // </editor-fold>
    
}
