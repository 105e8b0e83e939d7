package ui.swing.cadastros.paineis;

import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.CPF;

import java.awt.event.FocusEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ChangeEvent;

import ui.swing.cadastros.UICadastroFornecedor;

/**
 * Panel for the general data of a supplier. The Jurídica/Física choice decides which document
 * fields are enabled: CNPJ and I.E. for Jurídica, Identidade and CPF for Física.
 */
public class PanelCadFornecedorGeral extends javax.swing.JPanel
{
    private UICadastroFornecedor _origem;
    /**
     * Creates new form PanelCadFornecedorGeral
     */
    public PanelCadFornecedorGeral(UICadastroFornecedor origem)
    {
        initComponents();
        configurar ();
        // _origem is stored only after configurar runs, so nothing reached from initComponents or
        // configurar can use it yet.
        _origem = origem;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        buttonGroupPessoa = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        ccTextFormatadoFantasia = new br.com.codigocerto.swing.CCTextFormatado();
        jLabel2 = new javax.swing.JLabel();
        ccRadioButtonJuridica = new br.com.codigocerto.swing.CCRadioButton();
        ccRadioButtonFisica = new br.com.codigocerto.swing.CCRadioButton();
        jLabelCnpj = new javax.swing.JLabel();
        ccTextFormatadoCnpj = new br.com.codigocerto.swing.CCTextFormatado();
        jLabelIe = new javax.swing.JLabel();
        ccTextFormatadoIe = new br.com.codigocerto.swing.CCTextFormatado();
        jLabelIdentidade = new javax.swing.JLabel();
        ccTextFormatadoIdentidade = new br.com.codigocerto.swing.CCTextFormatado();
        jLabelCpf = new javax.swing.JLabel();
        ccTextFormatadoCpf = new br.com.codigocerto.swing.CCTextFormatado();

        jLabel1.setText("Fantasia");

        ccTextFormatadoFantasia.setName("Fantasia");

        jLabel2.setText("Pessoa");

        ccRadioButtonJuridica.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Jurídica starts selected, and the Física fields are created disabled below to match. If
        // this default changes, those setEnabled(false) lines must change with it.
        ccRadioButtonJuridica.setSelected(true);
        ccRadioButtonJuridica.setText("Jurídica");
        ccRadioButtonJuridica.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // A ChangeListener fires on any model change, including rollover and press as well as
        // selection, so ajustarPessoa may run several times per click. It only sets enabled flags,
        // so repeated calls have no further effect.
        ccRadioButtonJuridica.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                ccRadioButtonJuridicaStateChanged(evt);
            }
        });

        ccRadioButtonFisica.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ccRadioButtonFisica.setText("Física");
        ccRadioButtonFisica.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ccRadioButtonFisica.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                ccRadioButtonFisicaStateChanged(evt);
            }
        });

        jLabelCnpj.setText("CNPJ");

        ccTextFormatadoCnpj.setName("CNPJ");
        ccTextFormatadoCnpj.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                ccTextFormatadoCnpjFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                ccTextFormatadoCnpjFocusLost(evt);
            }
        });

        jLabelIe.setText("I.E.");

        ccTextFormatadoIe.setName("IE");

        jLabelIdentidade.setText("Identidade");
        // These start disabled to match the initial Jurídica selection; ajustarPessoa keeps them
        // in step afterwards.
        jLabelIdentidade.setEnabled(false);

        ccTextFormatadoIdentidade.setEnabled(false);
        ccTextFormatadoIdentidade.setName("Identidade");

        jLabelCpf.setText("CPF");
        jLabelCpf.setEnabled(false);

        ccTextFormatadoCpf.setEnabled(false);
        ccTextFormatadoCpf.setName("CPF");
        ccTextFormatadoCpf.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                ccTextFormatadoCpfFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                ccTextFormatadoCpfFocusLost(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabelCnpj)
                        .addComponent(jLabel2)
                        .addComponent(jLabel1)
                        .addComponent(jLabelIdentidade))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(ccTextFormatadoFantasia, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(ccTextFormatadoIdentidade, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addComponent(ccRadioButtonJuridica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(ccRadioButtonFisica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addComponent(ccTextFormatadoCnpj, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabelCpf, GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabelIe, GroupLayout.Alignment.TRAILING))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(ccTextFormatadoCpf, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(ccTextFormatadoIe, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE))))
                    .addGap(0, 0, 0))
        );
        // The CNPJ label sits in its own column with a fixed 60 px top gap instead of sharing a
        // baseline with its field, so changing row heights can misalign them.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(ccTextFormatadoFantasia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel2)
                                .addComponent(ccRadioButtonJuridica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(ccRadioButtonFisica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(ccTextFormatadoCnpj, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(ccTextFormatadoIdentidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabelIdentidade)
                                        .addComponent(jLabelCpf, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(ccTextFormatadoCpf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jLabelIe)
                                    .addComponent(ccTextFormatadoIe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(layout.createSequentialGroup()
                            .addGap(60, 60, 60)
                            .addComponent(jLabelCnpj)))
                    .addContainerGap(16, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void ccTextFormatadoCpfFocusLost (FocusEvent evt)//GEN-FIRST:event_ccTextFormatadoCpfFocusLost
    {//GEN-HEADEREND:event_ccTextFormatadoCpfFocusLost
        // An empty field is skipped so that a blank CPF can be left without forcing focus back.
        if (ccTextFormatadoCpf.getText ().trim ().length () > 0)
        {
            CPF cpf = new CPF ();

            // Only the plain digits are validated. When valid, the field shows the formatted
            // document. When invalid, focus is requested back, which keeps the user in the field
            // until it is valid or cleared.
            if (cpf.setDocumento (ccTextFormatadoCpf.getTextoPlano ()))
                ccTextFormatadoCpf.setText (cpf.getDocumentoFormatado ());
            else
                ccTextFormatadoCpf.requestFocusInWindow ();
        }
    }//GEN-LAST:event_ccTextFormatadoCpfFocusLost

    private void ccTextFormatadoCpfFocusGained (FocusEvent evt)//GEN-FIRST:event_ccTextFormatadoCpfFocusGained
    {//GEN-HEADEREND:event_ccTextFormatadoCpfFocusGained
        // On focus, the formatting is stripped so the user edits bare digits that fit the
        // eleven-digit mask, and all text is selected so typing replaces it.
        ccTextFormatadoCpf.setText (ccTextFormatadoCpf.getTextoPlano ());
        ccTextFormatadoCpf.setSelectionStart (0);
        ccTextFormatadoCpf.setSelectionEnd (ccTextFormatadoCpf.getText ().
                                            length ());
    }//GEN-LAST:event_ccTextFormatadoCpfFocusGained

    private void ccTextFormatadoCnpjFocusLost (FocusEvent evt)//GEN-FIRST:event_ccTextFormatadoCnpjFocusLost
    {//GEN-HEADEREND:event_ccTextFormatadoCnpjFocusLost
        // Same rule as the CPF field: a blank value is accepted and only a non-blank value must
        // pass the CNPJ check.
        if (ccTextFormatadoCnpj.getText ().trim ().length () > 0)
        {
            CNPJ cnpj = new CNPJ ();

            // On success the field holds formatted text, so callers must read it through getCnpj,
            // which returns the plain text.
            if (cnpj.setDocumento (ccTextFormatadoCnpj.getTextoPlano ()))
                ccTextFormatadoCnpj.setText (cnpj.getDocumentoFormatado ());
            else
                ccTextFormatadoCnpj.requestFocusInWindow ();
        }
    }//GEN-LAST:event_ccTextFormatadoCnpjFocusLost

    private void ccTextFormatadoCnpjFocusGained (FocusEvent evt)//GEN-FIRST:event_ccTextFormatadoCnpjFocusGained
    {//GEN-HEADEREND:event_ccTextFormatadoCnpjFocusGained
        // Removes the formatting before editing so the fourteen-digit mask accepts the content.
        ccTextFormatadoCnpj.setText (ccTextFormatadoCnpj.getTextoPlano ());
        ccTextFormatadoCnpj.setSelectionStart (0);
        ccTextFormatadoCnpj.setSelectionEnd (ccTextFormatadoCnpj.getText ().
                                             length ());
    }//GEN-LAST:event_ccTextFormatadoCnpjFocusGained

    private void ccRadioButtonFisicaStateChanged (ChangeEvent evt)//GEN-FIRST:event_ccRadioButtonFisicaStateChanged
    {//GEN-HEADEREND:event_ccRadioButtonFisicaStateChanged
        ajustarPessoa ();
    }//GEN-LAST:event_ccRadioButtonFisicaStateChanged

    private void ccRadioButtonJuridicaStateChanged (ChangeEvent evt)//GEN-FIRST:event_ccRadioButtonJuridicaStateChanged
    {//GEN-HEADEREND:event_ccRadioButtonJuridicaStateChanged
        ajustarPessoa ();
    }//GEN-LAST:event_ccRadioButtonJuridicaStateChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupPessoa;
    private br.com.codigocerto.swing.CCRadioButton ccRadioButtonFisica;
    private br.com.codigocerto.swing.CCRadioButton ccRadioButtonJuridica;
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoCnpj;
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoCpf;
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoFantasia;
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoIdentidade;
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoIe;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelCnpj;
    private javax.swing.JLabel jLabelCpf;
    private javax.swing.JLabel jLabelIdentidade;
    private javax.swing.JLabel jLabelIe;
    // End of variables declaration//GEN-END:variables

    public void setFantasia (String nome)
    {
        ccTextFormatadoFantasia.setText (nome);
    }

    public void setCnpj (String doc)
    {
        ccTextFormatadoCnpj.setText (doc);
    }

    public void setIE (String doc)
    {
        ccTextFormatadoIe.setText (doc);
    }

    public void setIdentidade (String doc)
    {
        ccTextFormatadoIdentidade.setText (doc);
    }

    public void setCpf (String doc)
    {
        ccTextFormatadoCpf.setText (doc);
    }

    /**
     * A null value is treated as "J". Any value other than "J", including "F" or a lowercase "j",
     * selects Física.
     */
    public void setPessoa (String pessoa)
    {
        String JURIDICA = "J";
        if (pessoa == null)
        {
            pessoa = JURIDICA;
        }

        if (pessoa.equals (JURIDICA))
        {
            ccRadioButtonJuridica.setSelected (true);
        }
        else
        {
            ccRadioButtonFisica.setSelected (true);
        }

        // Called explicitly because setSelected on an already selected button may not fire a
        // change, and the enabled state must still match.
        ajustarPessoa ();
    }

    /**
     * Always returns "J" or "F", never null; the ButtonGroup guarantees exactly one of the two
     * buttons is selected.
     */
    public String getPessoa ()
    {
        String pessoa = null;

        if (ccRadioButtonJuridica.isSelected ())
        {
            pessoa = "J";
        }
        else
        {
            pessoa = "F";
        }
        return (pessoa);
    }

    public String getCnpj ()
    {
        // Returns the text without formatting, so a validated value comes back as digits only.
        return (ccTextFormatadoCnpj.getTextoPlano ());
    }

    public String getCpf ()
    {
        return (ccTextFormatadoCpf.getTextoPlano ());
    }

    private void configurar ()
    {
        // Identidade and I.E. share this twenty-position free mask. CNPJ allows fourteen digits
        // and CPF eleven, matching the digit-only form used while editing.
        String MASCARA = "********************";
        String MASCARA_CNPJ = "##############";
        String MASCARA_CPF = "###########";
        String MASCARA_FANTASIA = "***********************************";

        // Grouping makes the two buttons mutually exclusive, and getPessoa relies on that.
        buttonGroupPessoa.add (ccRadioButtonJuridica);
        buttonGroupPessoa.add (ccRadioButtonFisica);

        ccTextFormatadoFantasia.setMascaraEdicao (MASCARA_FANTASIA);
        // Identidade and I.E. are forced to upper case as typed.
        ccTextFormatadoIdentidade.setMaiusculas (true);
        ccTextFormatadoIdentidade.setMascaraEdicao (MASCARA);
        ccTextFormatadoIe.setMaiusculas (true);
        ccTextFormatadoIe.setMascaraEdicao (MASCARA);
        ccTextFormatadoCnpj.setMascaraEdicao (MASCARA_CNPJ);
        ccTextFormatadoCpf.setMascaraEdicao (MASCARA_CPF);
    }

    /**
     * Enables exactly one set of document fields. Disabled fields keep their text, so values typed
     * before switching type remain and are still returned by getCnpj and getCpf.
     */
    private void ajustarPessoa ()
    {
        boolean pessoaJuridica = ccRadioButtonJuridica.isSelected ();

        jLabelCnpj.setEnabled (pessoaJuridica);
        jLabelIe.setEnabled (pessoaJuridica);
        ccTextFormatadoCnpj.setEnabled (pessoaJuridica);
        ccTextFormatadoIe.setEnabled (pessoaJuridica);

        jLabelIdentidade.setEnabled (! pessoaJuridica);
        jLabelCpf.setEnabled (! pessoaJuridica);
        ccTextFormatadoIdentidade.setEnabled (! pessoaJuridica);
        ccTextFormatadoCpf.setEnabled (! pessoaJuridica);
    }
}
