/*
 * Shows one purchase-order installment (Parcela) in a small form and reads the edited values back.
 * The form has a number label and editable deadline (prazo) and value fields. The constructor
 * builds the widgets, then configurar sets edit masks and bounds on the two numeric fields.
 * setParcela copies number, value and prazo from the model into the widgets. getNumero, getValor
 * and getPrazo read from the widgets rather than from the stored Parcela, so user edits reach
 * callers only through those getters.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.modelos.Parcela;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class PanelOrdemCompraParcela extends javax.swing.JPanel {
    /**
     * Last installment given to setParcela; the getters never read it, they read the widgets
     * instead.
     */
    private Parcela _parcela;
        
    public PanelOrdemCompraParcela() {
        initComponents();
        // configurar must come after initComponents because it configures the numeric field
        // objects that initComponents creates.
        configurar();
    }
    
    /**
     * Builds the labels and the two numeric fields and places them with GroupLayout: the captions
     * form one right-aligned column, the value field has a fixed preferred width of 121, and the
     * number label and prazo field share a column up to 57 wide.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Gerado pelo Matisse ">
        buttonGroupVencimento = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        jLabelNumero = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabelNumero1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        ccTextNumericoValor = new br.com.codigocerto.swing.CCTextNumerico();
        ccTextNumericoPrazo = new br.com.codigocerto.swing.CCTextNumerico();

        jLabel1.setText("Número");

        jLabelNumero.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Until setParcela runs, getNumero parses this placeholder and returns 1.
        jLabelNumero.setText("1");

        jLabel2.setText("Prazo");

        jLabelNumero1.setText("1");

        jLabel3.setText("Valor");

        ccTextNumericoValor.setText("cCTextNumerico1");

        ccTextNumericoPrazo.setText("cCTextNumerico1");

        // Top to bottom the rows are Número, Prazo and Valor, each aligned on the text baseline of
        // its caption and widget.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jLabelNumero, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(ccTextNumericoPrazo, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 57, Short.MAX_VALUE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabelNumero))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextNumericoPrazo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents
        
    /**
     * The parcela must not be null, since it is dereferenced at once. Its number is stored as
     * label text, so number 3 becomes "3", which getNumero later parses back to 3.
     */
    public void setParcela(Parcela parcela) {
        _parcela = parcela;
        jLabelNumero.setText((String.valueOf(_parcela.getNumero())));
        ccTextNumericoValor.setValue(_parcela.getValor());
        ccTextNumericoPrazo.setValue(_parcela.getPrazo());
    }
    
    /**
     * Reads the number back from the label text through ConversorTipos, so it returns whatever
     * setParcela last displayed.
     */
    public int getNumero() {
        ConversorTipos conv = new ConversorTipos();
        conv.setValorBase(jLabelNumero.getText());
        return conv.getInteger();
    }
    
    /**
     * Takes the decimal straight from the field, so it reflects user edits.
     */
    public BigDecimal getValor() {
        return ccTextNumericoValor.getDecimalValue();
    }
    
    /**
     * Converts the field's raw text rather than asking the field for a number, so the result
     * depends on how ConversorTipos parses that text.
     */
    public int getPrazo() {
        ConversorTipos conv = new ConversorTipos();
        conv.setValorBase(ccTextNumericoPrazo.getText());
        return conv.getInteger();
    }
    // <editor-fold defaultstate="collapsed" desc=" Variables Declaration ">//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupVencimento;
    private br.com.codigocerto.swing.CCTextNumerico ccTextNumericoPrazo;
    private br.com.codigocerto.swing.CCTextNumerico ccTextNumericoValor;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabelNumero;
    private javax.swing.JLabel jLabelNumero1;
    // End of variables declaration//GEN-END:variables

    private void configurar() {
        // The mask has eight # positions before the point, which matches the eight digits of
        // MAIOR_VALOR.
        final String MASCARA_VALOR = "########.##";
        final BigDecimal MAIOR_VALOR = new BigDecimal(99999999);
        
        // Three # positions match the three digits of MAIOR_PRAZO.
        final String MASCARA_PRAZO = "###";
        final BigDecimal MAIOR_PRAZO = new BigDecimal(999);
        
        // Both fields get the same setup pattern, with a lower bound of zero and their own mask
        // and upper bound, so values stay within 0 to 99999999 and 0 to 999.
        ccTextNumericoValor.setInformarAlteracao(false);
        ccTextNumericoValor.setMascaraEdicao(MASCARA_VALOR);
        ccTextNumericoValor.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoValor.setMaiorValor(MAIOR_VALOR);
        
        ccTextNumericoPrazo.setInformarAlteracao(false);
        ccTextNumericoPrazo.setMascaraEdicao(MASCARA_PRAZO);
        ccTextNumericoPrazo.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoPrazo.setMaiorValor(MAIOR_PRAZO);
    }
}
