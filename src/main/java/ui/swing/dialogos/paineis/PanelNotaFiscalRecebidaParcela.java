/*
 * Builds a form for one installment: a right-aligned number label, three due-type radio buttons
 * that exclude each other, a date field and a value field. The constructor first builds the
 * components and layout, then configurar sets the value limits and links the date field to the
 * Data button, so the field's enabled state follows that selection. The setters push a number, a
 * value and a due into the fields. The getters read them back, the due as the letter code of the
 * selected button and the date only under Data.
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
 * Edits one installment of a received invoice: its number (shown), the due (on a date "D", à
 * vista "V" or on presentation "A", with the date only for "D") and its value. The getters read
 * the fields.
 */
@SuppressWarnings("serial")
public class PanelNotaFiscalRecebidaParcela extends JPanel
{
    /**
     * Shows the installment number as text, which getNumero converts back; it holds "1" until
     * setNumero replaces it.
     */
    private final JLabel jLabelNumero = new JLabel("1");
    private final CCRadioButton ccRadioButtonData = new CCRadioButton();
    private final CCRadioButton ccRadioButtonVista = new CCRadioButton();
    private final CCRadioButton ccRadioButtonApresentacao = new CCRadioButton();
    private final CCDataField ccDataFieldVencimento = new CCDataField();
    private final CCTextNumerico ccTextNumericoValor = new CCTextNumerico();

    public PanelNotaFiscalRecebidaParcela()
    {
        initComponents();
        configurar();
    }

    private void initComponents()
    {
        JLabel jLabel1 = new JLabel("Número");
        JLabel jLabel2 = new JLabel("Vencimento");
        JLabel jLabel3 = new JLabel("Valor");
        // The group lets only one of the three due buttons be selected at a time.
        ButtonGroup buttonGroupVencimento = new ButtonGroup();

        jLabelNumero.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelNumero.setName("Numero");
        ccRadioButtonData.setText("Data");
        ccRadioButtonData.setName("VencimentoData");
        ccRadioButtonVista.setText("A Vista");
        ccRadioButtonVista.setName("VencimentoVista");
        ccRadioButtonApresentacao.setText("Apresentação");
        ccRadioButtonApresentacao.setName("VencimentoApresentacao");
        buttonGroupVencimento.add(ccRadioButtonData);
        buttonGroupVencimento.add(ccRadioButtonVista);
        buttonGroupVencimento.add(ccRadioButtonApresentacao);
        ccDataFieldVencimento.setName("DataVencimento");
        ccTextNumericoValor.setName("Valor");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Labels sit in one right-aligned column and the inputs in a left-aligned column beside
        // it; the radio buttons share one row, and the number, date and value fields have fixed
        // widths of 40, 112 and 121.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelNumero, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccRadioButtonData)
                        .addComponent(ccRadioButtonVista)
                        .addComponent(ccRadioButtonApresentacao))
                    .addComponent(ccDataFieldVencimento, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows from the top: number, due buttons, the date field (which has no label of its own),
        // then value.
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
                    .addComponent(ccRadioButtonData)
                    .addComponent(ccRadioButtonVista)
                    .addComponent(ccRadioButtonApresentacao))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccDataFieldVencimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * The value takes 8 integer digits and 2 decimals; the due starts on a date, and the date is
     * typed only for it.
     */
    private void configurar()
    {
        ccTextNumericoValor.setInformarAlteracao(false);
        ccTextNumericoValor.setMascaraEdicao("########.##");
        ccTextNumericoValor.setMenorValor(BigDecimal.ZERO);
        // Limits the value to 0 through 99,999,999.
        ccTextNumericoValor.setMaiorValor(new BigDecimal(99999999));
        ccRadioButtonData.setInformarAlteracao(false);
        ccRadioButtonVista.setInformarAlteracao(false);
        ccRadioButtonApresentacao.setInformarAlteracao(false);
        // With the buttons grouped, selecting another button deselects Data and also fires this
        // listener, so the date field is enabled exactly while Data is selected.
        ccRadioButtonData.addItemListener(e -> ccDataFieldVencimento.setEnabled(ccRadioButtonData.isSelected()));
        // Selecting Data fires the listener above and syncs the date field with the selection;
        // this has to come after addItemListener, or the first sync would be missed.
        ccRadioButtonData.setSelected(true);
    }

    public void setNumero(int numero)
    {
        jLabelNumero.setText(String.valueOf(numero));
    }

    public int getNumero()
    {
        // Parses the label text; only setNumero writes it, through String.valueOf, so it holds a
        // plain integer such as "3", which returns 3.
        ConversorTipos conv = new ConversorTipos();
        conv.setValorBase(jLabelNumero.getText());
        return conv.getInteger();
    }

    public void setValor(BigDecimal valor)
    {
        ccTextNumericoValor.setValue(valor);
    }

    public BigDecimal getValor()
    {
        return ccTextNumericoValor.getDecimalValue();
    }

    /**
     * The due type ("D", "V" or "A"; any other is taken as "D") and, for "D", its date.
     */
    public void setVencimento(String tipo, Date data)
    {
        // Example: ("A", d) selects Apresentação, which disables the date field while d is still
        // stored in it; (null, d) or ("X", d) select Data.
        if ("V".equals(tipo)) {
            ccRadioButtonVista.setSelected(true);
        }
        else if ("A".equals(tipo)) {
            ccRadioButtonApresentacao.setSelected(true);
        }
        else {
            ccRadioButtonData.setSelected(true);
        }
        // The date is stored whatever the type, so switching back to Data later shows it;
        // getDataVencimento hides it otherwise.
        ccDataFieldVencimento.setDate(data);
    }

    public String getTipoVencimento()
    {
        // Checks Vista, then Apresentação, and falls back to "D", so when Data is selected, or no
        // button is, the code is "D".
        return ccRadioButtonVista.isSelected() ? "V" : ccRadioButtonApresentacao.isSelected() ? "A" : "D";
    }

    /**
     * The date typed, null unless the due is on a date.
     */
    public Date getDataVencimento()
    {
        return ccRadioButtonData.isSelected() ? ccDataFieldVencimento.getDate() : null;
    }
}
