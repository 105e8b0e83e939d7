/*
 * Swing panel for a third party's general data: trade name, person type chosen by two radio
 * buttons, and the documents that go with each type. The constructor builds the components, then
 * configures masks and the button group. Radio changes and setPessoa both go through
 * ajustarPessoa, which enables CNPJ and I.E. for the "J" type and CPF and Identidade otherwise.
 * The CNPJ and CPF fields swap to their getTextoPlano value on focus gain and, on focus loss, are
 * checked by CNPJ or CPF and either reformatted or given focus back. Callers fill the panel with
 * the setters and read it with the getters.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.CPF;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCTextFormatado;

import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.swing.cadastros.UICadastroCliente;

public class PanelCadTerceiroGeral extends JPanel
{

    
    private UICadastroCliente _origem;
    
    /**
     * The order matters: configurar uses the components that initComponents creates, so calling it
     * first would fail on null fields.
     */
    public PanelCadTerceiroGeral(UICadastroCliente origem) {
        initComponents();
        configurar();
        _origem=origem;
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroupPessoa = new ButtonGroup();
        jLabel1 = new JLabel();
        ccTextFormatadoFantasia = new CCTextFormatado();
        jLabel2 = new JLabel();
        ccRadioButtonJuridica = new CCRadioButton();
        ccRadioButtonFisica = new CCRadioButton();
        jLabelCnpj = new JLabel();
        ccTextFormatadoCnpj = new CCTextFormatado();
        jLabelIe = new JLabel();
        ccTextFormatadoIe = new CCTextFormatado();
        jLabelIdentidade = new JLabel();
        ccTextFormatadoIdentidade = new CCTextFormatado();
        jLabelCpf = new JLabel();
        ccTextFormatadoCpf = new CCTextFormatado();
        jLabel1.setText("Fantasia");
        ccTextFormatadoFantasia.setName("Fantasia");
        jLabel2.setText("Pessoa");

        ccRadioButtonJuridica.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The starting state is "J", so CPF and Identidade are created disabled below, matching
        // what ajustarPessoa would set for this selection before any event has run.
        ccRadioButtonJuridica.setSelected(true);
        ccRadioButtonJuridica.setText("Jurídica");
        ccRadioButtonJuridica.setMargin(new Insets(0, 0, 0, 0));
        // A ChangeListener fires on every model change of the button, such as pressed or rollover,
        // not only on selection. ajustarPessoa reads the current selection each time, so repeated
        // calls leave the same result.
        ccRadioButtonJuridica.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt)
            {
                ccRadioButtonJuridicaStateChanged(evt);
            }
        });
        ccRadioButtonFisica.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ccRadioButtonFisica.setText("Física");
        ccRadioButtonFisica.setMargin(new Insets(0, 0, 0, 0));
        ccRadioButtonFisica.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt)
            {
                ccRadioButtonFisicaStateChanged(evt);
            }
        });
        jLabelCnpj.setText("CNPJ");
        ccTextFormatadoCnpj.setName("CNPJ");
        // Focus gain prepares the field for editing and focus loss checks and formats it. Each
        // pair is handled by the matching ccTextFormatadoCnpj methods further down.
        ccTextFormatadoCnpj.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt)
            {
                ccTextFormatadoCnpjFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt)
            {
                ccTextFormatadoCnpjFocusLost(evt);
            }
        });
        jLabelIe.setText("I.E.");
        ccTextFormatadoIe.setName("IE");
        jLabelIdentidade.setText("Identidade");
        jLabelIdentidade.setEnabled(false);
        ccTextFormatadoIdentidade.setEnabled(false);
        ccTextFormatadoIdentidade.setName("Identidade");
        jLabelCpf.setText("CPF");
        jLabelCpf.setEnabled(false);
        ccTextFormatadoCpf.setEnabled(false);
        ccTextFormatadoCpf.setName("CPF");
        // Same focus pair as the CNPJ field, using CPF for the check on focus loss.
        ccTextFormatadoCpf.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt)
            {
                ccTextFormatadoCpfFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt)
            {
                ccTextFormatadoCpfFocusLost(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels for Fantasia, Pessoa, CNPJ and Identidade share one right-aligned column. A
        // second label column, holding CPF and I.E., sits to the right of the CNPJ/Identidade
        // fields. CPF shares the Identidade row and I.E. shares the CNPJ row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jLabelCnpj)
                        .addComponent(jLabel2)
                        .addComponent(jLabel1)
                        .addComponent(jLabelIdentidade))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(ccTextFormatadoFantasia, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(ccTextFormatadoIdentidade, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addComponent(ccRadioButtonJuridica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(ccRadioButtonFisica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addComponent(ccTextFormatadoCnpj, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabelCpf, GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabelIe, GroupLayout.Alignment.TRAILING))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(ccTextFormatadoCpf, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(ccTextFormatadoIe, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE))))
                    .addGap(0, 0, 0))
        );
        // jLabelCnpj is not in a baseline group with its field. It is placed by a fixed 60-pixel
        // gap from the top, so changing the height of the rows above can misalign it with the CNPJ
        // field unless that gap is adjusted.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(ccTextFormatadoFantasia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel2)
                                .addComponent(ccRadioButtonJuridica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(ccRadioButtonFisica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(ccTextFormatadoCnpj, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(ccTextFormatadoIdentidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabelIdentidade)
                                        .addComponent(jLabelCpf, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(ccTextFormatadoCpf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabelIe)
                                    .addComponent(ccTextFormatadoIe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(layout.createSequentialGroup()
                            .addGap(60, 60, 60)
                            .addComponent(jLabelCnpj)))
                    .addContainerGap(16, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents
        
    private void ccTextFormatadoCpfFocusLost(FocusEvent evt) {//GEN-FIRST:event_ccTextFormatadoCpfFocusLost
        // The emptiness test trims the displayed text, so a blank or all-space field is allowed to
        // lose focus without any check. Only text with content reaches the CPF check.
        if (ccTextFormatadoCpf.getText().trim().length()>0)
            {
CPF cpf;
                
                cpf = new CPF();
                
                // When setDocumento returns true, the field shows getDocumentoFormatado. When it
                // returns false, the text is left as typed and focus is requested back. That
                // triggers focusGained again, which reselects the whole value for correction.
                if (cpf.setDocumento(ccTextFormatadoCpf.getTextoPlano()))
                    {
                    ccTextFormatadoCpf.setText(cpf.getDocumentoFormatado());
                    }
                else {
                    ccTextFormatadoCpf.requestFocusInWindow();
                     }
            }        
                
    }//GEN-LAST:event_ccTextFormatadoCpfFocusLost

    private void ccTextFormatadoCpfFocusGained(FocusEvent evt) {//GEN-FIRST:event_ccTextFormatadoCpfFocusGained
        // This swaps the text written by getDocumentoFormatado on the last focus loss for the
        // getTextoPlano value, so the user edits the same value that is checked on focus loss.
        ccTextFormatadoCpf.setText(ccTextFormatadoCpf.getTextoPlano());
        // Selecting all the text lets the next keystroke replace the whole value instead of
        // inserting into it.
        ccTextFormatadoCpf.setSelectionStart(0);
        ccTextFormatadoCpf.setSelectionEnd(ccTextFormatadoCpf.getText().length());        
    }//GEN-LAST:event_ccTextFormatadoCpfFocusGained

    private void ccTextFormatadoCnpjFocusLost(FocusEvent evt) {//GEN-FIRST:event_ccTextFormatadoCnpjFocusLost
        // Same flow as the CPF handler: an empty field is skipped, an accepted value is shown by
        // getDocumentoFormatado, and a rejected one keeps the text and calls for focus again.
        if (ccTextFormatadoCnpj.getText().trim().length()>0)
            {
            CNPJ cnpj;
                
                cnpj = new CNPJ();
                
                if (cnpj.setDocumento(ccTextFormatadoCnpj.getTextoPlano()))
                    {
                    ccTextFormatadoCnpj.setText(cnpj.getDocumentoFormatado());
                    }
                else { 
                        ccTextFormatadoCnpj.requestFocusInWindow();                    
                    }
            }
            
    }//GEN-LAST:event_ccTextFormatadoCnpjFocusLost

    private void ccTextFormatadoCnpjFocusGained(FocusEvent evt) {//GEN-FIRST:event_ccTextFormatadoCnpjFocusGained
        // Mirrors the CPF focus-gain handler: the field shows its getTextoPlano value with
        // everything selected.
        ccTextFormatadoCnpj.setText(ccTextFormatadoCnpj.getTextoPlano());
        ccTextFormatadoCnpj.setSelectionStart(0);
        ccTextFormatadoCnpj.setSelectionEnd(ccTextFormatadoCnpj.getText().length());
    }//GEN-LAST:event_ccTextFormatadoCnpjFocusGained

    /**
     * Both radio handlers run the same adjustment. A switch changes the state of both buttons in
     * the group, so ajustarPessoa runs more than once per switch, which is harmless because it
     * only reads the selection.
     */
    private void ccRadioButtonFisicaStateChanged(ChangeEvent evt) {//GEN-FIRST:event_ccRadioButtonFisicaStateChanged
        ajustarPessoa();
    }//GEN-LAST:event_ccRadioButtonFisicaStateChanged

    private void ccRadioButtonJuridicaStateChanged(ChangeEvent evt) {//GEN-FIRST:event_ccRadioButtonJuridicaStateChanged
        ajustarPessoa();
    }//GEN-LAST:event_ccRadioButtonJuridicaStateChanged

    /**
     * The setters write text straight into the fields without the CNPJ/CPF check done on focus
     * loss. They also work on disabled fields, so a value can be loaded before setPessoa is
     * called.
     */
    public void setFantasia(String Nome)
        {
        ccTextFormatadoFantasia.setText(Nome);
        }
    public void setCnpj(String Doc)
        {
        ccTextFormatadoCnpj.setText(Doc);
        }
    public void setIE(String Doc)
        {
        ccTextFormatadoIe.setText(Doc);
        }
    public void setIdentidade(String Doc)
        {
        ccTextFormatadoIdentidade.setText(Doc);
        }

    public void setCpf(String Doc)
        {
        ccTextFormatadoCpf.setText(Doc);
        }    
    /**
     * Only the exact string "J" selects the first button, and null is treated as "J". Any other
     * value, including "j", "F" or "", selects Física. For example, setPessoa("j") gives
     * getPessoa() == "F".
     */
    public void setPessoa(String Pessoa)
        {
        String PESSOA_JURIDICA;

        PESSOA_JURIDICA="J";

        if (Pessoa==null)
            Pessoa=PESSOA_JURIDICA;
        if  (Pessoa.equals(PESSOA_JURIDICA))
            {
            ccRadioButtonJuridica.setSelected(true);
            }
         else
            {
            ccRadioButtonFisica.setSelected(true);
            }
        // The explicit call is needed because setSelected on a button that is already selected
        // fires no state change, so the listeners would not refresh the enabled fields.
        ajustarPessoa();
        }
    /**
     * The result is always "J" or "F", so a setPessoa(null) followed by getPessoa() returns "J".
     */
    public String getPessoa()
        {
        String Pessoa=null;

        if (ccRadioButtonJuridica.isSelected())
            Pessoa="J";
        else
            Pessoa="F";
        return Pessoa;
        }
    
    /**
     * Returns the field's getTextoPlano value whether or not the field is enabled, so text typed
     * before switching to Física is still returned here.
     */
    public String getCnpj()
    {
        return ccTextFormatadoCnpj.getTextoPlano();
    }
    
    /**
     * Like getCnpj, this reads the field regardless of its enabled state.
     */
    public String getCpf()
    {
        return ccTextFormatadoCpf.getTextoPlano();
    }    
    
    private void configurar() {
        final String MASCARA, MASCARA_CNPJ, MASCARA_CPF, MASCARA_FANTASIA;

        MASCARA="********************";
        // The CNPJ and CPF masks are 14 and 11 characters long, the digit counts of those two
        // documents.
        MASCARA_CNPJ="##############";
        MASCARA_CPF="###########";
        MASCARA_FANTASIA="***********************************";

        // Grouping the buttons makes the selection exclusive. Without the group both could be
        // selected at once, and getPessoa would then report "J".
        buttonGroupPessoa.add(ccRadioButtonJuridica);
        buttonGroupPessoa.add(ccRadioButtonFisica);

        ccTextFormatadoFantasia.setMascaraEdicao(MASCARA_FANTASIA);

        ccTextFormatadoIdentidade.setMaiusculas(true);
        ccTextFormatadoIdentidade.setMascaraEdicao(MASCARA);

        ccTextFormatadoIe.setMaiusculas(true);
        ccTextFormatadoIe.setMascaraEdicao(MASCARA);

        ccTextFormatadoCnpj.setMascaraEdicao(MASCARA_CNPJ);

        ccTextFormatadoCpf.setMascaraEdicao(MASCARA_CPF);
    } 
    
    /**
     * Only the enabled state changes here. Values already typed into the fields being disabled are
     * kept.
     */
    private void ajustarPessoa() {
        boolean pessoaJuridica = ccRadioButtonJuridica.isSelected();

        // Pessoa Jurídica - CNPJ e I.E.
        jLabelCnpj.setEnabled(pessoaJuridica);
        jLabelIe.setEnabled(pessoaJuridica);
        ccTextFormatadoCnpj.setEnabled(pessoaJuridica);
        ccTextFormatadoIe.setEnabled(pessoaJuridica);

        // Pessoa Física - CPF e Identidade
        jLabelIdentidade.setEnabled(!pessoaJuridica);
        jLabelCpf.setEnabled(!pessoaJuridica);
        ccTextFormatadoIdentidade.setEnabled(!pessoaJuridica);
        ccTextFormatadoCpf.setEnabled(!pessoaJuridica);
        
    }
    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private ButtonGroup buttonGroupPessoa;
    private CCRadioButton ccRadioButtonFisica;
    private CCRadioButton ccRadioButtonJuridica;
    private CCTextFormatado ccTextFormatadoCnpj;
    private CCTextFormatado ccTextFormatadoCpf;
    private CCTextFormatado ccTextFormatadoFantasia;
    private CCTextFormatado ccTextFormatadoIdentidade;
    private CCTextFormatado ccTextFormatadoIe;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelCnpj;
    private JLabel jLabelCpf;
    private JLabel jLabelIdentidade;
    private JLabel jLabelIe;
    // End of variables declaration//GEN-END:variables
    
}
