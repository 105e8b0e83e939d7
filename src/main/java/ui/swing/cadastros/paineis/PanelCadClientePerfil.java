/*
 * Shows and edits a customer's profile: tax flags, SUFRAMA and IE codes, share capital, credit
 * limit, a segment lookup and two free-text notes. Callers fill the widgets through the setters
 * and read back only the segment, the two notes and the display flag. The constructor builds and
 * lays out every widget first and then configures lookups, lengths and numeric ranges, so
 * configurar depends on initComponents having created the fields. The one piece of internal
 * behaviour ties the rural-producer checkbox to the IE label and field, which are enabled only
 * while the box is ticked, whether by a click or through setAtividade.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCLinkCadastro;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextArea;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;

import controles.Formatos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import modelos.faturamento.Segmento;

import ui.acoes.GeradorAcoes;

public class PanelCadClientePerfil extends JPanel 
{
    // Variaveis - Nao modificar
    private CCCheckbox ccCheckboxConsumidorFinal;
    private CCCheckbox ccCheckboxDiferimentoICMS;
    private CCCheckbox ccCheckboxExibirInfoFinanceiro;
    private CCCheckbox ccCheckboxIsencaoCOFINS;
    private CCCheckbox ccCheckboxIsencaoICMS;
    private CCCheckbox ccCheckboxIsencaoIPI;
    private CCCheckbox ccCheckboxIsencaoPIS;
    private CCCheckbox ccCheckboxProdutorRural;
    private CCLinkCadastro ccLinkCadastroSegmento;
    private CCPesquisa ccPesquisaSegmento;
    private CCTextArea ccTextAreaInfoAdicional;
    private CCTextArea ccTextAreaInfoFinanceiro;
    /**
     * Holds the rural IE number; its enabled state always follows ccCheckboxProdutorRural through
     * habilitarIERural.
     */
    private CCTextFormatado ccTextFormatadoIERural;
    private CCTextFormatado ccTextFormatadoSuframa;
    private CCTextNumerico ccTextNumericoCapitalSocial;
    private CCTextNumerico ccTextNumericoLimiteCredito;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabelCapital;
    private JLabel jLabelIERural;
    private JLabel jLabelLimite;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;

    /** Cria uma nova instancia do PanelCadClientePerfil */
    public PanelCadClientePerfil() 
    {
        // Must come first: configurar calls methods on fields that are still null until
        // initComponents creates them.
        initComponents();
        
        configurar();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // Every widget is created here before any listener, property or layout call below refers
        // to it.
        ccCheckboxProdutorRural = new CCCheckbox();
        ccCheckboxConsumidorFinal = new CCCheckbox();
        jLabel1 = new JLabel();
        ccTextFormatadoSuframa = new CCTextFormatado();
        jLabelCapital = new JLabel();
        ccTextNumericoCapitalSocial = new CCTextNumerico();
        jLabelLimite = new JLabel();
        ccTextNumericoLimiteCredito = new CCTextNumerico();
        ccLinkCadastroSegmento = new CCLinkCadastro();
        ccPesquisaSegmento = new CCPesquisa();
        ccCheckboxIsencaoIPI = new CCCheckbox();
        ccCheckboxIsencaoICMS = new CCCheckbox();
        ccCheckboxIsencaoPIS = new CCCheckbox();
        ccCheckboxIsencaoCOFINS = new CCCheckbox();
        ccCheckboxDiferimentoICMS = new CCCheckbox();
        jLabelIERural = new JLabel();
        ccTextFormatadoIERural = new CCTextFormatado();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        ccTextAreaInfoFinanceiro = new CCTextArea();
        jLabel3 = new JLabel();
        jScrollPane2 = new JScrollPane();
        ccTextAreaInfoAdicional = new CCTextArea();
        ccCheckboxExibirInfoFinanceiro = new CCCheckbox();

        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        ccCheckboxProdutorRural.setText("Produtor rural");
        // This listener fires on user clicks and keeps the IE label and field enabled in step with
        // the checkbox.
        ccCheckboxProdutorRural.setName("ProdutorRural");        ccCheckboxProdutorRural.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccCheckboxProdutorRuralActionPerformed(evt);
            }
        });

        ccCheckboxConsumidorFinal.setText("Consumidor final");
        ccCheckboxConsumidorFinal.setName("ConsumidorFinal");
        jLabel1.setText("Código SUFRAMA");

        ccTextFormatadoSuframa.setName("Suframa");
        jLabelCapital.setText("Capital Social");

        // This text is only a start value; setValores replaces the content of both numeric fields
        // when data is loaded.
        ccTextNumericoCapitalSocial.setText("cCTextNumerico1");
        ccTextNumericoCapitalSocial.setName("CapitalSocial");
        jLabelLimite.setText("Limite Crédito");

        ccTextNumericoLimiteCredito.setText("cCTextNumerico2");
        ccTextNumericoLimiteCredito.setName("LimiteCredito");
        ccLinkCadastroSegmento.setText("Segmento");
        ccCheckboxIsencaoIPI.setText("Isenção de IPI");
        ccCheckboxIsencaoIPI.setName("IsencaoIPI");
        ccCheckboxIsencaoICMS.setText("Isenção de ICMS");
        ccCheckboxIsencaoICMS.setName("IsencaoICMS");
        ccCheckboxIsencaoPIS.setText("Isenção de PIS");
        ccCheckboxIsencaoPIS.setName("IsencaoPIS");
        ccCheckboxIsencaoCOFINS.setText("Isenção de COFINS");
        ccCheckboxIsencaoCOFINS.setName("IsencaoCOFINS");
        ccCheckboxDiferimentoICMS.setText("Diferimento de ICMS");
        ccCheckboxDiferimentoICMS.setName("DiferimentoICMS");
        jLabelIERural.setText("IE");
        // The IE label and field start disabled to match the unticked producer checkbox; they are
        // turned on only by habilitarIERural.
        jLabelIERural.setEnabled(false);
        ccTextFormatadoIERural.setEnabled(false);
        ccTextFormatadoIERural.setName("IERural");
        jLabel2.setText("Informação Financeiro");

        ccTextAreaInfoFinanceiro.setColumns(20);
        // Only the financial note wraps lines; the additional note keeps long lines whole and
        // relies on its scroll pane instead.
        ccTextAreaInfoFinanceiro.setLineWrap(true);
        ccTextAreaInfoFinanceiro.setRows(5);
        ccTextAreaInfoFinanceiro.setName("InfoFinanceiro");
        jScrollPane1.setViewportView(ccTextAreaInfoFinanceiro);

        jLabel3.setText("Informação Adicional");

        ccTextAreaInfoAdicional.setColumns(20);
        ccTextAreaInfoAdicional.setRows(5);
        ccTextAreaInfoAdicional.setName("InfoAdicional");
        jScrollPane2.setViewportView(ccTextAreaInfoAdicional);

        ccCheckboxExibirInfoFinanceiro.setText("Exibir informação do financeiro");
        ccCheckboxExibirInfoFinanceiro.setName("ExibirInfoFinanceiro");
        // The panel lays itself out with GroupLayout, so every widget must appear in both the
        // horizontal and the vertical group or the layout cannot place it.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Columns, left to right: the top rows hold the segment link with its lookup, producer
        // with IE and consumer, deferral, and the four exemption boxes; below them the labelled
        // SUFRAMA, capital and limit fields sit over the financial note, with the additional note
        // in a second column 267 pixels wide. The IE field is fixed at 135 pixels, while the three
        // value fields may grow up to 32767 so they stretch to the width of the financial note.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ccCheckboxExibirInfoFinanceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(ccLinkCadastroSegmento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccPesquisaSegmento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addComponent(ccCheckboxProdutorRural, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelIERural)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccTextFormatadoIERural, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(ccCheckboxConsumidorFinal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(ccCheckboxDiferimentoICMS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabelLimite)
                .addComponent(jLabelCapital)
                .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(ccTextNumericoLimiteCredito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                .addComponent(ccTextFormatadoSuframa, GroupLayout.DEFAULT_SIZE, 129, 32767)
                .addComponent(ccTextNumericoCapitalSocial, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 267, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3)))
                .addGroup(layout.createSequentialGroup()
                .addComponent(ccCheckboxIsencaoIPI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(ccCheckboxIsencaoICMS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccCheckboxIsencaoPIS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(ccCheckboxIsencaoCOFINS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, 32767)));
        // Rows, top to bottom: segment, producer/IE/consumer on one baseline, the four exemptions,
        // then two side-by-side columns (deferral, SUFRAMA, capital, limit and the 64-pixel
        // financial note on the left; the additional note on the right), and finally the display
        // checkbox, pushed to the bottom by a gap that can grow to 32767.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(ccLinkCadastroSegmento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccPesquisaSegmento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(ccCheckboxProdutorRural, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelIERural)
                .addComponent(ccTextFormatadoIERural, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccCheckboxConsumidorFinal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(ccCheckboxIsencaoIPI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccCheckboxIsencaoICMS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccCheckboxIsencaoPIS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccCheckboxIsencaoCOFINS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(ccCheckboxDiferimentoICMS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(ccTextFormatadoSuframa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(ccTextNumericoCapitalSocial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelCapital))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabelLimite)
                .addComponent(ccTextNumericoLimiteCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, 32767)
                .addComponent(ccCheckboxExibirInfoFinanceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));
    }// </editor-fold>//GEN-END:initComponents

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        
    }//GEN-LAST:event_formFocusGained

    private void ccCheckboxProdutorRuralActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ccCheckboxProdutorRuralActionPerformed
        
        // Reads the checkbox state after the click has toggled it, so the IE field is enabled
        // exactly when the box is now ticked.
        habilitarIERural(ccCheckboxProdutorRural.isSelected());
        
    }//GEN-LAST:event_ccCheckboxProdutorRuralActionPerformed

    /**
     * Loads the producer flag, the IE text and the consumer flag together, so the IE value and its
     * enabled state always arrive as a pair.
     */
    public void setAtividade(boolean produtor, String rural, boolean consumidor)
    {
        ccCheckboxProdutorRural.setSelected(produtor);
        
        ccTextFormatadoIERural.setText(rural);
        
        // Needed because selecting the box from code is handled here rather than through the click
        // listener; without it a loaded producer would show a ticked box next to a greyed-out IE
        // field.
        habilitarIERural(produtor);
        
        ccCheckboxConsumidorFinal.setSelected(consumidor);
    }
    
    public void setSegmento (Segmento segmento)
    {
        // A non-null segment fills the lookup from the model; null is passed on as id 0 instead.
        if(segmento != null)
            ccPesquisaSegmento.setModelo(segmento);
        else
            ccPesquisaSegmento.setId(0L);
    }
    
    public Segmento getSegmento ()
    {
        // Returns whatever model the lookup holds, cast to Segmento.
        return (Segmento)ccPesquisaSegmento.getModelo();
    }
    
    public void setSuframa (String suframa)
    {
        ccTextFormatadoSuframa.setText(suframa);
    }
    
    public void setValores (BigDecimal capital, BigDecimal limite)
    {
        // Capital and limit are accepted only within the ranges that configurar sets: zero up to
        // Formatos.MAIOR_CAPITAL and Formatos.MAIOR_LIMITE.
        ccTextNumericoCapitalSocial.setValue(capital);
        
        ccTextNumericoLimiteCredito.setValue(limite);
    }
    
    public void setIsencao(boolean ipi, boolean icms, boolean pis, boolean cofins)
    {
        ccCheckboxIsencaoIPI.setSelected(ipi);
        ccCheckboxIsencaoICMS.setSelected(icms);
        ccCheckboxIsencaoPIS.setSelected(pis);
        ccCheckboxIsencaoCOFINS.setSelected(cofins);
    }
    
    public void setDiferimento(boolean icms)
    {
        ccCheckboxDiferimentoICMS.setSelected(icms);
    }
    
    public void setInfoFinanceiro(String observacao, boolean visualiza) {
        // Stores the display flag and the financial note in one call; read them back through
        // isExibirInfoFinanceiro and getInfoFinanceiro.
        ccCheckboxExibirInfoFinanceiro.setSelected(visualiza);
        ccTextAreaInfoFinanceiro.setText(observacao);
    }
    
    public void setInfoAdicional(String observacao) {
        ccTextAreaInfoAdicional.setText(observacao);
    }
    
    public String getInfoAdicional() {
        return ccTextAreaInfoAdicional.getText();
    }
    
    public String getInfoFinanceiro() {
        return ccTextAreaInfoFinanceiro.getText();
    }
    
    public boolean isExibirInfoFinanceiro() {
        return ccCheckboxExibirInfoFinanceiro.isSelected();
    }
    
    private void configurar()
    {
        GeradorPesquisaCad gpesquisa = new GeradorPesquisaCad();
        gpesquisa.setCadastro(3);
        
        // Fully qualified because this class has the same simple name as the imported
        // br.com.codigocerto GeradorPesquisaCad; this local one supplies the search model for the
        // segment lookup.
        controles.pesquisas.GeradorPesquisaCad gpesquisaLocal = new controles.pesquisas.GeradorPesquisaCad();
        gpesquisaLocal.setCadastro(11);
        ccPesquisaSegmento.setModeloPesquisa(gpesquisaLocal.getModeloPesquisa());
        
        // The segment link gets its action from GeradorAcoes, which opens the form selected with
        // setForm.
        GeradorAcoes acoesLocal = new GeradorAcoes();
        acoesLocal.setForm(11);
        ccLinkCadastroSegmento.setAcaoCadastro(acoesLocal.getAcaoExibirForm());
        
        // The SUFRAMA and IE fields both get a setTamanho of 20.
        ccTextFormatadoSuframa.setTamanho(20);
        ccTextFormatadoIERural.setTamanho(20);
        
        // The mask allows up to nine integer digits and two decimals, e.g. 123456789.99; the lower
        // bound of zero rules out negative amounts.
        ccTextNumericoCapitalSocial.setMascaraEdicao("#########.##");
        ccTextNumericoCapitalSocial.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoCapitalSocial.setMaiorValor(Formatos.MAIOR_CAPITAL);
        
        ccTextNumericoLimiteCredito.setMascaraEdicao("#########.##");
        ccTextNumericoLimiteCredito.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoLimiteCredito.setMaiorValor(Formatos.MAIOR_LIMITE);
    }
    
    /**
     * Enables or disables the IE label and field together, so the label never looks active beside
     * a disabled field.
     */
    private void habilitarIERural(boolean habilitar)
    {
        jLabelIERural.setEnabled(habilitar);
        
        ccTextFormatadoIERural.setEnabled(habilitar);
    }
}
