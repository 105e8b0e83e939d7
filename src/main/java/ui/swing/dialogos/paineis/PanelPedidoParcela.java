/*
 * Builds a form for one installment whose due is coded as an int: four radio buttons choose the
 * type, a date field and a term field in days carry its detail, and a value field carries its
 * amount. configurar caps the numeric fields and ties the date field to the Data button and the
 * term field to the Prazo button, so each field is enabled only while its button is selected.
 * setVencimento pushes all three due values in. The getters return the selected type and report
 * the date or the term only for the type that uses it; otherwise they give null or 0.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCTextNumerico;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Edits one installment of an invoice: its number (shown), the due (0 à vista, 1 on presentation,
 * 2 on a date, 3 a term in days from the issue; the date is typed only for 2 and the term only
 * for 3) and its value. The getters read the fields.
 */
@SuppressWarnings("serial")
public class PanelPedidoParcela extends JPanel
{
    /**
     * Holds "1" until setNumero replaces it; getNumero parses it back.
     */
    private final JLabel jLabelNumero = new JLabel("1");
    private final CCRadioButton ccRadioButtonVista = new CCRadioButton();
    private final CCRadioButton ccRadioButtonApresentacao = new CCRadioButton();
    private final CCRadioButton ccRadioButtonData = new CCRadioButton();
    private final CCRadioButton ccRadioButtonPrazo = new CCRadioButton();
    private final CCDataField ccDataFieldVencimento = new CCDataField();
    private final CCTextNumerico ccTextNumericoPrazo = new CCTextNumerico();
    private final CCTextNumerico ccTextNumericoValor = new CCTextNumerico();

    public PanelPedidoParcela()
    {
        initComponents();
        configurar();
    }

    private void initComponents()
    {
        JLabel jLabel1 = new JLabel("Número");
        JLabel jLabel2 = new JLabel("Vencimento");
        JLabel jLabel3 = new JLabel("Data");
        JLabel jLabel4 = new JLabel("Prazo (dias)");
        JLabel jLabel5 = new JLabel("Valor");
        // Only one of the four due buttons can be selected at a time; configurar selects Prazo, so
        // one always is.
        ButtonGroup buttonGroupVencimento = new ButtonGroup();

        jLabelNumero.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelNumero.setName("Numero");
        ccRadioButtonVista.setText("A Vista");
        ccRadioButtonVista.setName("VencimentoVista");
        ccRadioButtonApresentacao.setText("Apresentação");
        ccRadioButtonApresentacao.setName("VencimentoApresentacao");
        ccRadioButtonData.setText("Data");
        ccRadioButtonData.setName("VencimentoData");
        ccRadioButtonPrazo.setText("Prazo");
        ccRadioButtonPrazo.setName("VencimentoPrazo");
        buttonGroupVencimento.add(ccRadioButtonVista);
        buttonGroupVencimento.add(ccRadioButtonApresentacao);
        buttonGroupVencimento.add(ccRadioButtonData);
        buttonGroupVencimento.add(ccRadioButtonPrazo);
        ccDataFieldVencimento.setName("DataVencimento");
        ccTextNumericoPrazo.setName("Prazo");
        ccTextNumericoValor.setName("Valor");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Five labels sit in a right-aligned column beside a left-aligned column of inputs; the
        // four due buttons share a row, and the number, date, term and value fields have fixed
        // widths of 40, 112, 60 and 121.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelNumero, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccRadioButtonVista)
                        .addComponent(ccRadioButtonApresentacao)
                        .addComponent(ccRadioButtonData)
                        .addComponent(ccRadioButtonPrazo))
                    .addComponent(ccDataFieldVencimento, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccTextNumericoPrazo, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Each input row is baseline-aligned with its label, in the order number, due, date, term,
        // value.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabelNumero))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(ccRadioButtonVista)
                    .addComponent(ccRadioButtonApresentacao)
                    .addComponent(ccRadioButtonData)
                    .addComponent(ccRadioButtonPrazo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(ccDataFieldVencimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(ccTextNumericoPrazo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * The value takes 8 integer digits and 2 decimals, the term up to 999 days; the due starts by
     * a term (as the dialog's default type 3).
     */
    private void configurar()
    {
        ccTextNumericoValor.setInformarAlteracao(false);
        ccTextNumericoValor.setMascaraEdicao("########.##");
        ccTextNumericoValor.setMenorValor(BigDecimal.ZERO);
        // The value field accepts 0 through 99,999,999.
        ccTextNumericoValor.setMaiorValor(new BigDecimal(99999999));
        ccTextNumericoPrazo.setInformarAlteracao(false);
        ccTextNumericoPrazo.setMascaraEdicao("###");
        ccTextNumericoPrazo.setMenorValor(BigDecimal.ZERO);
        // Keeps the term within 0 to 999 days, the same span as the three-place mask.
        ccTextNumericoPrazo.setMaiorValor(BigDecimal.valueOf(999));
        ccRadioButtonVista.setInformarAlteracao(false);
        ccRadioButtonApresentacao.setInformarAlteracao(false);
        ccRadioButtonData.setInformarAlteracao(false);
        ccRadioButtonPrazo.setInformarAlteracao(false);
        // With the buttons grouped, selecting any other button deselects Data and fires this
        // listener, so the date field follows the Data selection; the next line does the same for
        // the term field and Prazo.
        ccRadioButtonData.addItemListener(e -> ccDataFieldVencimento.setEnabled(ccRadioButtonData.isSelected()));
        ccRadioButtonPrazo.addItemListener(e -> ccTextNumericoPrazo.setEnabled(ccRadioButtonPrazo.isSelected()));
        // Data is not selected at the start, so its listener never fires here; the field is
        // disabled by hand to match.
        ccDataFieldVencimento.setEnabled(false);
        // Fires the Prazo listener, which enables the term field; it has to run after both
        // listeners are added.
        ccRadioButtonPrazo.setSelected(true);
    }

    public void setNumero(int numero)
    {
        jLabelNumero.setText(String.valueOf(numero));
    }

    public int getNumero()
    {
        ConversorTipos conv = new ConversorTipos();
        conv.setValorBase(jLabelNumero.getText());
        // The label only ever holds text from String.valueOf, so this returns the int last passed
        // to setNumero, or 1.
        return conv.getInteger();
    }

    public void setValor(BigDecimal valor)
    {
        ccTextNumericoValor.setValue(valor);
    }

    /**
     * The value typed, zero when none.
     */
    public BigDecimal getValor()
    {
        BigDecimal valor = ccTextNumericoValor.getDecimalValue();
        // An empty field gives zero, so callers can add installment values without a null check;
        // for example, an empty field and one holding 150.00 add up to 150.00.
        return valor == null ? BigDecimal.ZERO : valor;
    }

    /**
     * The due type (0 à vista, 1 on presentation, 2 on a date, 3 by a term), its date and its
     * term.
     */
    public void setVencimento(int tipo, Date data, int prazo)
    {
        // Any tipo other than 0, 1 or 2 falls to the default and selects Prazo; for example, 7 or
        // -1 read back from getTipoVencimento as 3.
        switch (tipo) {
            case 0:
                ccRadioButtonVista.setSelected(true);
                break;
            case 1:
                ccRadioButtonApresentacao.setSelected(true);
                break;
            case 2:
                ccRadioButtonData.setSelected(true);
                break;
            default:
                ccRadioButtonPrazo.setSelected(true);
                break;
        }
        // Both the date and the term are stored whatever the type, so each reappears if its button
        // is picked later; the getters hide the one the type does not use.
        ccDataFieldVencimento.setDate(data);
        ccTextNumericoPrazo.setValue(prazo);
    }

    public int getTipoVencimento()
    {
        // Checked in button order, so the first selected button wins, and Prazo is the fallback 3.
        return ccRadioButtonVista.isSelected() ? 0 : ccRadioButtonApresentacao.isSelected() ? 1 : ccRadioButtonData.isSelected() ? 2 : 3;
    }

    /**
     * The date typed, null unless the due is on a date.
     */
    public Date getDataVencimento()
    {
        return ccRadioButtonData.isSelected() ? ccDataFieldVencimento.getDate() : null;
    }

    /**
     * The term typed, 0 unless the due is by a term.
     */
    public int getPrazo()
    {
        BigDecimal prazo = ccTextNumericoPrazo.getDecimalValue();
        // An empty term field gives 0 instead of failing; a typed 30 gives 30 under Prazo and 0
        // under any other type.
        return ccRadioButtonPrazo.isSelected() && prazo != null ? prazo.intValue() : 0;
    }
}
