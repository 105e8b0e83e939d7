/*
 * Swing panel for editing one Cotacao: supplier and unit lookups, a price entered either in
 * national currency or as a foreign amount times an exchange rate, freight, payment terms, notes
 * and a read-only cost. setCotacao copies a Cotacao into the widgets, focus-lost handlers
 * recompute the cost when a price, foreign amount or rate field reports a change, and the public
 * getters read the edited values back. The cost is not computed here: it comes from the Cotacao
 * passed in, after the supplier record found through the supplier lookup id is attached to it. The
 * result is kept in _custo and shown formatted. The currency radio buttons switch which price
 * fields are enabled, and a shared RegistroMoedaCotacao supplies the latest exchange rate when the
 * supplier's own rate is not used.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.RegistroMoeda;
import br.com.codigocerto.controles.RegistroMoedaCotacao;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Moeda;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCComboBox;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCTextArea;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.CCTextoFixo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import modelos.Cotacao;
import modelos.Produto;

public class PanelCotacaoEdicao extends javax.swing.JPanel {

    /**
     * Edit mask shared by the national and foreign price fields, and reused by exibirCusto to
     * format the cost; its six integer and four decimal placeholders line up with the 999999
     * maximum set in configurar and with CASAS_DECIMAIS_CUSTO.
     */
    private final String MASCARA_EDICAO = "######.####" ;
    /**
     * Scale used when converting a foreign amount to national currency. With
     * RoundingMode.HALF_DOWN, 2.3333 × 1.5 = 3.49995 becomes 3.4999, because an exact tie rounds
     * toward zero.
     */
    private final int CASAS_DECIMAIS_CUSTO = 4 ;
    
    /**
     * Last cost passed to exibirCusto, returned as-is by getCusto; null until a cost is shown, and
     * not recomputed when only the supplier changes.
     */
    private BigDecimal _custo ;
    /**
     * Product of the current Cotacao; read only in setCotacao, where its unit fills the unit
     * lookup when the Cotacao has none.
     */
    private Produto _produto ;
    /**
     * Created in configurar; its getUltimaCotacao value fills the rate field whenever foreign mode
     * is shown without the supplier's own rate.
     */
    private RegistroMoedaCotacao _regMoedaCotacao ;
    
    /**
     * Mode passed to edicaoMoeda by the two radio-button handlers and by setCotacao.
     */
    private enum TipoMoeda {
        NACIONAL, ESTRANGEIRA
    } ;
    
    /**
     * Cotacao being edited. calcularCusto assigns the supplier record to it and asks it for the
     * cost, so it must be non-null before any price field loses focus after a change.
     */
    private Cotacao _cotacao ;
    
    /**
     * Order matters: configurar sets masks, limits and lookup models on widgets and creates
     * _regMoedaCotacao, and those widgets exist only after initComponents has assigned them.
     */
    public PanelCotacaoEdicao() {
        initComponents();
        configurar() ;
    }

    /**
     * Builds every widget and the GroupLayout. National mode starts selected, so the foreign
     * amount, rate label, rate field and supplier-rate checkbox start disabled, which matches what
     * edicaoMoeda sets for NACIONAL. The value, foreign amount and rate fields react on focus
     * loss; the radio buttons and checkbox react on click.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        buttonGroupMoeda = new ButtonGroup();
        jLabel1 = new JLabel();
        ccPesquisaFornecedor = new CCPesquisa();
        jLabelValor = new JLabel();
        ccTextNumericoValor = new CCTextNumerico();
        ccComboBoxFrete = new CCComboBox();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        ccComboBoxCondicao = new CCComboBox();
        jLabel5 = new JLabel();
        ccTextoFixoCusto = new CCTextoFixo();
        jLabel6 = new JLabel();
        jScrollPane1 = new JScrollPane();
        ccTextAreaObs = new CCTextArea();
        jLabel7 = new JLabel();
        ccPesquisaUnidade = new CCPesquisa();
        jLabel8 = new JLabel();
        ccRadioButtonMoedaNacional = new CCRadioButton();
        ccRadioButtonMoedaEstrangeira = new CCRadioButton();
        jLabelValoMoedaEstrangeira = new JLabel();
        ccTextNumericoValorMoedaEstrangeira = new CCTextNumerico();
        jLabelTaxa = new JLabel();
        ccTextNumericoTaxa = new CCTextNumerico();
        ccCheckboxTaxaFornecedor = new CCCheckbox();

        jLabel1.setText("Fornecedor");

        jLabelValor.setText("Valor");

        ccTextNumericoValor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                ccTextNumericoValorFocusLost(evt);
            }
        });

        // Freight choices are fixed, and getFrete returns the selected string.
        ccComboBoxFrete.setModel(new DefaultComboBoxModel(new String[] {
            "CIF", "FOB" }));

        jLabel3.setText("Frete");

        jLabel4.setText("Condição");

        // Editable, so the terms may be free text besides the listed options. setCotacao sets the
        // stored text directly on the model, and DefaultComboBoxModel accepts an item missing from
        // its list as the selection.
        ccComboBoxCondicao.setEditable(true);
        ccComboBoxCondicao.setModel(new DefaultComboBoxModel(new String[] {
            "", "Vista", "30", "30 / 60", "30 / 60 / 90" }));

        jLabel5.setText("Custo");

        ccTextoFixoCusto.setHorizontalAlignment(SwingConstants.RIGHT);
        // A single space is also what exibirCusto writes for a null cost, so the empty cost
        // display looks the same at start and after a null cost.
        ccTextoFixoCusto.setText(" ");

        jLabel6.setText("Observação");

        // No horizontal scrolling; with line wrap on the text area below, long notes wrap instead.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        ccTextAreaObs.setColumns(20);
        ccTextAreaObs.setLineWrap(true);
        ccTextAreaObs.setRows(5);
        ccTextAreaObs.setAutoscrolls(false);
        jScrollPane1.setViewportView(ccTextAreaObs);

        jLabel7.setText("Unidade");

        jLabel8.setText("Moeda");

        // Grouping makes the two currency buttons mutually exclusive; isMoedaEstrangeira and
        // getMoedaEstrangeira test only the foreign button.
        buttonGroupMoeda.add(ccRadioButtonMoedaNacional);
        ccRadioButtonMoedaNacional.setSelected(true);
        ccRadioButtonMoedaNacional.setText("Nacional");
        ccRadioButtonMoedaNacional.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ccRadioButtonMoedaNacionalActionPerformed(evt);
            }
        });

        buttonGroupMoeda.add(ccRadioButtonMoedaEstrangeira);
        ccRadioButtonMoedaEstrangeira.setText("Estrangeira");
        ccRadioButtonMoedaEstrangeira.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ccRadioButtonMoedaEstrangeiraActionPerformed(evt);
            }
        });

        jLabelValoMoedaEstrangeira.setText("Valor");
        jLabelValoMoedaEstrangeira.setEnabled(false);

        ccTextNumericoValorMoedaEstrangeira.setEnabled(false);
        ccTextNumericoValorMoedaEstrangeira.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                ccTextNumericoValorMoedaEstrangeiraFocusLost(evt);
            }
        });

        jLabelTaxa.setText("Taxa");
        jLabelTaxa.setEnabled(false);

        ccTextNumericoTaxa.setEnabled(false);
        ccTextNumericoTaxa.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                ccTextNumericoTaxaFocusLost(evt);
            }
        });

        ccCheckboxTaxaFornecedor.setText("Utilizar taxa do fornecedor");
        ccCheckboxTaxaFornecedor.setEnabled(false);
        // The checkbox is enabled only in foreign mode by edicaoMoeda. While it is checked, the
        // rate field is editable, so a typed rate is used instead of the latest stored one.
        ccCheckboxTaxaFornecedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ccCheckboxTaxaFornecedorActionPerformed(evt);
            }
        });

        // Horizontally, the labels form a right-aligned column beside a left-aligned column of
        // inputs. The national price row and the foreign amount row share a trailing column, so
        // the cost display and the rate field line up. Only the notes scroll pane grows with the
        // panel width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 535, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel7)
                            .addComponent(jLabel1)
                            .addComponent(jLabel8)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel6))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(ccComboBoxCondicao, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ccComboBoxFrete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ccPesquisaUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ccPesquisaFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ccRadioButtonMoedaNacional, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ccRadioButtonMoedaEstrangeira, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabelValor)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel5))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabelValoMoedaEstrangeira)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(ccTextNumericoValorMoedaEstrangeira, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(jLabelTaxa))
                                    .addComponent(ccCheckboxTaxaFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(ccTextNumericoTaxa, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(ccTextoFixoCusto, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE))))))
                .addContainerGap())
        );
        // Rows from top to bottom: supplier, unit, national radio, national price with cost,
        // foreign radio, supplier-rate checkbox, foreign amount with rate, freight, terms, then
        // the notes label and notes. Only the notes area stretches vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccPesquisaFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccPesquisaUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(ccRadioButtonMoedaNacional, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelValor)
                    .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(ccTextoFixoCusto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccRadioButtonMoedaEstrangeira, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccCheckboxTaxaFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelValoMoedaEstrangeira)
                    .addComponent(ccTextNumericoValorMoedaEstrangeira, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelTaxa)
                    .addComponent(ccTextNumericoTaxa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccComboBoxFrete, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(ccComboBoxCondicao, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
  
    /**
     * Recomputes the cost from the typed national price only when the field reports a change, so
     * tabbing through without editing neither calls calcularCusto nor looks up the supplier again.
     */
    private void ccTextNumericoValorFocusLost( FocusEvent evt ) {
        if ( ccTextNumericoValor.isAlterado() ){         
            calcularCusto( ccTextNumericoValor.getDecimalValue() ) ;
        }
    }
    
    /**
     * The foreign amount and the rate both feed calcularCustoMoedaEstrangeira, which does nothing
     * until both fields hold a value.
     */
    private void ccTextNumericoValorMoedaEstrangeiraFocusLost( FocusEvent evt ) {
        if ( ccTextNumericoValorMoedaEstrangeira.isAlterado() ){           
            calcularCustoMoedaEstrangeira() ;
        }        
    }

    /**
     * Same path as the foreign amount, so editing only the rate also rewrites the national price
     * and the cost.
     */
    private void ccTextNumericoTaxaFocusLost( FocusEvent evt ) {
        if ( ccTextNumericoTaxa.isAlterado() ){   
            calcularCustoMoedaEstrangeira() ;
        }         
    }

    private void ccRadioButtonMoedaNacionalActionPerformed( ActionEvent evt ) {
        edicaoMoeda( TipoMoeda.NACIONAL ) ;        
    }

    private void ccRadioButtonMoedaEstrangeiraActionPerformed( ActionEvent evt ) {
        edicaoMoeda( TipoMoeda.ESTRANGEIRA ) ;        
    }

    /**
     * Unchecking only disables the rate field. The field keeps the typed value until edicaoMoeda
     * reloads the latest stored rate on the next switch to foreign mode.
     */
    private void ccCheckboxTaxaFornecedorActionPerformed( ActionEvent evt ) {
        ccTextNumericoTaxa.setEnabled( ccCheckboxTaxaFornecedor.isSelected() ); 
    }
    
    /**
     * A null argument only clears _cotacao and leaves the widgets unchanged. Fields whose stored
     * value is null are skipped and keep whatever they showed before. In the foreign branch, the
     * national price and cost set earlier are replaced: calcularCustoMoedaEstrangeira writes valor
     * × taxa into the national price field and recomputes the cost through the Cotacao.
     */
    public void setCotacao( Cotacao cotacao ){
        _cotacao = cotacao ;
        if ( cotacao != null ){
            _produto = cotacao.getProduto() ;
            if ( cotacao.getFornecedor() != null ) {
                ccPesquisaFornecedor.setId( cotacao.getFornecedor().getId() ) ;
            }
            // The unit falls back to the product's unit when the Cotacao has none.
            if ( cotacao.getUnidade() != null){ 
                ccPesquisaUnidade.setId( cotacao.getUnidade().getId() ) ;
            } else {
                if ( _produto.getUnidade() != null ) {
                    ccPesquisaUnidade.setId( _produto.getUnidade().getId() ) ;
                }
            }
            if ( cotacao.getValor() != null ) {
                ccTextNumericoValor.setValue( cotacao.getValor() ) ;
            }
            if ( cotacao.getCusto() != null ) {
                exibirCusto( cotacao.getCusto() ) ;
            }
            if ( cotacao.getFrete() != null ) {
                ccComboBoxFrete.setSelectedItem( cotacao.getFrete() ) ;
            }
            if ( cotacao.getCondicao() != null ) {
                ccComboBoxCondicao.getModel().setSelectedItem( cotacao.getCondicao() ) ;
            }
            if ( cotacao.getObservacao() != null ) {
                ccTextAreaObs.setText( cotacao.getObservacao() ) ;
            }
            // A stored foreign currency decides the mode; edicaoMoeda is called directly so the
            // enabled fields match the selected button.
            if ( cotacao.getMoedaEstrangeira() != null ){
                ccRadioButtonMoedaEstrangeira.setSelected(true);
                ccTextNumericoValorMoedaEstrangeira.setValue( cotacao.getValorMoedaEstrangeira() ) ;
                // With the supplier's rate, the rate stored in the Cotacao is shown; otherwise the
                // latest rate from _regMoedaCotacao is shown, and the conversion below uses that
                // rate instead.
                if ( cotacao.isTaxaFornecedor() ){
                    ccCheckboxTaxaFornecedor.setSelected(true);
                    ccTextNumericoTaxa.setValue( cotacao.getMoedaEstrangeiraTaxa() );
                } else{
                    ccCheckboxTaxaFornecedor.setSelected(false);
                    ccTextNumericoTaxa.setValue( _regMoedaCotacao.getUltimaCotacao() );                 
                }
                edicaoMoeda( TipoMoeda.ESTRANGEIRA ) ;              
                calcularCustoMoedaEstrangeira();// exibe custo
            }
        }
    }

    /**
     * calcularCusto reads this to find the supplier record, so the cost uses whichever supplier is
     * selected when a price field changes.
     */
    public long getFornecedor(){
        return ccPesquisaFornecedor.getId() ;
    }
    
    public long getUnidade(){
        return ccPesquisaUnidade.getId() ;
    }

    /**
     * In foreign mode this is the converted value written by calcularCustoMoedaEstrangeira, not a
     * typed one.
     */
    public BigDecimal getValor(){
        return ccTextNumericoValor.getDecimalValue() ;
    }
    
    /**
     * Returns the value cached by exibirCusto rather than parsing the displayed text.
     */
    public BigDecimal getCusto(){
        return _custo ;
    }
    
    public String getFrete(){
        return ccComboBoxFrete.getSelectedItem().toString() ;
    }
    
    public String getCondicao(){
        return ccComboBoxCondicao.getSelectedItem().toString() ;
    }
    
    public String getObservacao(){
        return ccTextAreaObs.getText() ;
    }

    /**
     * Null in national mode. In foreign mode, every call creates a new RegistroMoeda and queries
     * it for the record with id 1, whatever the amount or rate.
     */
    public Moeda getMoedaEstrangeira() {
        Moeda moedaEstrangeira = null ;
        if ( ccRadioButtonMoedaEstrangeira.isSelected() ){// -- obtem a moeda --
            RegistroMoeda regMoeda = new RegistroMoeda() ;
            moedaEstrangeira = regMoeda.getDados( 1L ) ;
        }
        return moedaEstrangeira ;
    }
    
    public BigDecimal getValorMoedaEstrangeira() {
        return ccTextNumericoValorMoedaEstrangeira.getDecimalValue() ;
    }
    
    public BigDecimal getTaxa() {
        return ccTextNumericoTaxa.getDecimalValue() ;
    }

    /**
     * True only when the checkbox is both enabled and checked. edicaoMoeda disables it in national
     * mode, so a box left checked there yields false.
     */
    public boolean isTaxaFornecedor(){
        boolean indicador = false ;
        if ( ccCheckboxTaxaFornecedor.isEnabled() ){
            if ( ccCheckboxTaxaFornecedor.isSelected() ){
                indicador = true ;
            }
        }
        return indicador ;
    }
    
    public boolean isMoedaEstrangeira(){
        return ccRadioButtonMoedaEstrangeira.isSelected() ;
    }
    
    /**
     * Called once from the constructor after initComponents. Several widgets get
     * setInformarAlteracao(false), and the two lookups get search models from separate
     * GeradorPesquisaCad instances with different cadastro codes. Both price fields accept 0 to
     * 999999 and the rate accepts 0 to 99999, each with four decimal places in its mask.
     */
    private void configurar(){
        _regMoedaCotacao = new RegistroMoedaCotacao() ; 
        ccPesquisaFornecedor.setInformarAlteracao(false) ;
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad() ;
        geradorPesquisa.setCadastro( 12 );
        ccPesquisaFornecedor.setModeloPesquisa( geradorPesquisa.getModeloPesquisa() );
        ccPesquisaUnidade.setInformarAlteracao(false) ;
        geradorPesquisa = new GeradorPesquisaCad() ;
        geradorPesquisa.setCadastro( 5 );
        ccPesquisaUnidade.setModeloPesquisa( geradorPesquisa.getModeloPesquisa() );
        ccTextNumericoValor.setInformarAlteracao(false) ;
        ccTextNumericoValor.setMascaraEdicao( MASCARA_EDICAO ) ;
        ccTextNumericoValor.setMenorValor( BigDecimal.ZERO ) ;
        ccTextNumericoValor.setMaiorValor( BigDecimal.valueOf(999999L) ) ;
        ccTextNumericoValorMoedaEstrangeira.setInformarAlteracao(false) ;
        ccTextNumericoValorMoedaEstrangeira.setMascaraEdicao( MASCARA_EDICAO ) ;
        ccTextNumericoValorMoedaEstrangeira.setMenorValor( BigDecimal.ZERO ) ;
        ccTextNumericoValorMoedaEstrangeira.setMaiorValor( BigDecimal.valueOf(999999L) ) ;
        ccTextNumericoTaxa.setInformarAlteracao(false) ;
        // The rate mask has one fewer integer placeholder than MASCARA_EDICAO, matching its 99999
        // cap.
        ccTextNumericoTaxa.setMascaraEdicao("#####.####") ;
        ccTextNumericoTaxa.setMenorValor( BigDecimal.ZERO ) ;
        ccTextNumericoTaxa.setMaiorValor( BigDecimal.valueOf( 99999L ) ) ;
        ccTextAreaObs.setInformarAlteracao(false) ;
        ccCheckboxTaxaFornecedor.setInformarAlteracao(false) ;
    }
    
    /**
     * Each call builds a new RegistroTerceiro, looks up the record for the supplier id now in the
     * lookup, and assigns it to _cotacao before asking _cotacao for the cost of valor. The
     * supplier must therefore be chosen before the price is edited for the cost to use it. The
     * result, null or not, goes to exibirCusto.
     */
    private void calcularCusto( BigDecimal valor ){
        RegistroTerceiro regTerceiro = new RegistroTerceiro() ;
        regTerceiro.setTipoTerceiro( 0 ) ;
        _cotacao.setTerceiro( regTerceiro.getDados( getFornecedor() ) ) ;
        BigDecimal custo = _cotacao.calcularCusto( valor ) ;
        exibirCusto( custo ) ;
    }
    
    private void calcularCustoMoedaEstrangeira() {
        BigDecimal valor = ccTextNumericoValorMoedaEstrangeira.getDecimalValue() ;
        BigDecimal taxa =  ccTextNumericoTaxa.getDecimalValue() ;
        // Skips all work unless both inputs hold a value, so typing the amount before the rate
        // leaves the price and cost unchanged.
        if ( ( valor != null ) && ( taxa != null ) ){
            // Example: amount 12.5 at rate 5.1234 gives 64.04250, set to 64.0425. The result goes
            // into the national price field so getValor returns it, and is then costed like a
            // typed national price.
            BigDecimal valorMoedaNacional = ( valor.multiply( taxa ) ).setScale( CASAS_DECIMAIS_CUSTO , RoundingMode.HALF_DOWN ) ;
            ccTextNumericoValor.setValue( valorMoedaNacional ) ;
            calcularCusto( valorMoedaNacional ) ;
        }
    }
    
    /**
     * Caches the cost for getCusto and shows its plain toString formatted with MASCARA_EDICAO.
     * Null clears the display to a single space and makes getCusto return null.
     */
    private void exibirCusto( BigDecimal valor ){
        _custo = valor ;
        if ( _custo != null ) {
           ccTextoFixoCusto.setText( FormatoNumerico.aplicar( valor.toString(), MASCARA_EDICAO ) ) ;
        } else {
            ccTextoFixoCusto.setText( " " ) ;
        }
    }
    
    /**
     * Enables one price row, disables the other, and moves focus to the enabled entry field.
     * Values in the disabled fields are kept, not cleared.
     */
    private void edicaoMoeda( TipoMoeda tipo ){
        if ( tipo.equals(TipoMoeda.NACIONAL) ){            
            jLabelValor.setEnabled( true ) ;
            ccTextNumericoValor.setEnabled( true ) ;
            jLabelValoMoedaEstrangeira.setEnabled( false ) ;
            ccTextNumericoValorMoedaEstrangeira.setEnabled( false ) ;            
            jLabelTaxa.setEnabled( false ) ;
            ccCheckboxTaxaFornecedor.setEnabled(false) ;
            ccTextNumericoTaxa.setEnabled(false);
            ccTextNumericoValor.requestFocusInWindow() ;
            
        } else {            
            jLabelValor.setEnabled( false ) ;
            ccTextNumericoValor.setEnabled( false ) ;
            jLabelValoMoedaEstrangeira.setEnabled( true ) ;
            ccTextNumericoValorMoedaEstrangeira.setEnabled( true ) ;
            jLabelTaxa.setEnabled( true ) ;
            ccCheckboxTaxaFornecedor.setEnabled(true) ;
            // With the supplier's rate checked, the rate field becomes editable. Otherwise it is
            // refreshed with the latest stored rate and keeps its current enabled state, which is
            // disabled after a switch from national mode. Neither case recomputes the cost; that
            // happens only when a foreign field loses focus after a change, or through setCotacao.
            if ( ccCheckboxTaxaFornecedor.isSelected() ){
                ccTextNumericoTaxa.setEnabled(true);            
            } else {
                ccTextNumericoTaxa.setValue( _regMoedaCotacao.getUltimaCotacao() ) ; 
            }
            ccTextNumericoValorMoedaEstrangeira.requestFocusInWindow() ;
        }
    }
    
    // Variables declaration - do not modify
    private ButtonGroup buttonGroupMoeda;
    private CCCheckbox ccCheckboxTaxaFornecedor;
    private CCComboBox ccComboBoxCondicao;
    private CCComboBox ccComboBoxFrete;
    private CCPesquisa ccPesquisaFornecedor;
    private CCPesquisa ccPesquisaUnidade;
    private CCRadioButton ccRadioButtonMoedaEstrangeira;
    private CCRadioButton ccRadioButtonMoedaNacional;
    private CCTextArea ccTextAreaObs;
    /**
     * Rate used by the conversion; getTaxa reads it whether it was typed or loaded from the latest
     * stored rate.
     */
    private CCTextNumerico ccTextNumericoTaxa;
    /**
     * Holds the national price in both modes; in foreign mode it is disabled and filled by the
     * conversion.
     */
    private CCTextNumerico ccTextNumericoValor;
    private CCTextNumerico ccTextNumericoValorMoedaEstrangeira;
    /**
     * Read-only display of the cost written by exibirCusto.
     */
    private CCTextoFixo ccTextoFixoCusto;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabelTaxa;
    private JLabel jLabelValoMoedaEstrangeira;
    private JLabel jLabelValor;
    private JScrollPane jScrollPane1;
    // End of variables declaration                  

}
