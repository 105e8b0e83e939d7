/*
 * Edits a cheque held as a Titulo through four labelled fields. setModelo copies the Titulo's
 * number, dates and value into the fields and keeps the object itself. getModelo writes the fields
 * back into that object and returns it.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A cheque to register (UICheque): its number, issue and due dates and value.
 */
@SuppressWarnings("serial")
public class PanelCheque extends JPanel
{
    private final CCTextFormatado ccTextFormatadoNumero = new CCTextFormatado();
    private final CCDataField ccDataFieldEmissao = new CCDataField();
    private final CCDataField ccDataFieldVencimento = new CCDataField();
    private final CCTextNumerico ccTextNumericoValor = new CCTextNumerico();
    /**
     * Starts as an empty Titulo so that getModelo works even if setModelo was never called.
     */
    private Titulo _modelo = new Titulo();

    public PanelCheque()
    {
        // Zero rows and two columns give as many rows as needed, filled label then field, so the
        // add order pairs each label with its input.
        super(new GridLayout(0, 2, 6, 6));
        setBorder(new EmptyBorder(10, 10, 4, 10));
        ccTextFormatadoNumero.setName("Numero");
        ccTextFormatadoNumero.setInformarAlteracao(false);
        ccTextFormatadoNumero.setColumns(10);
        ccDataFieldEmissao.setName("Emissao");
        ccDataFieldVencimento.setName("Vencimento");
        ccTextNumericoValor.setName("Valor");
        ccTextNumericoValor.setMascaraEdicao("############.##");
        ccTextNumericoValor.setInformarAlteracao(false);
        add(new JLabel("Número"));
        add(ccTextFormatadoNumero);
        add(new JLabel("Emissão"));
        add(ccDataFieldEmissao);
        add(new JLabel("Vencimento"));
        add(ccDataFieldVencimento);
        add(new JLabel("Valor"));
        add(ccTextNumericoValor);
    }

    /**
     * Shows the cheque, whose other data getModelo keeps.
     */
    public void setModelo(Titulo modelo)
    {
        _modelo = modelo;
        ccTextFormatadoNumero.setText(modelo.getNumero() == null ? "" : modelo.getNumero());
        ccDataFieldEmissao.setDate(modelo.getEmissao());
        ccDataFieldVencimento.setDate(modelo.getDataVencimento());
        ccTextNumericoValor.setValue(modelo.getValor());
    }

    /**
     * The cheque with what was typed, due on its date (tipo "D").
     */
    public Titulo getModelo()
    {
        // The Titulo given to setModelo is changed in place, not copied. The number is trimmed,
        // and tipo "D" is set on every call, whatever the Titulo held before.
        _modelo.setNumero(ccTextFormatadoNumero.getText().trim());
        _modelo.setEmissao(ccDataFieldEmissao.getDate());
        _modelo.setTipoVencimento("D");
        _modelo.setDataVencimento(ccDataFieldVencimento.getDate());
        _modelo.setValor(ccTextNumericoValor.getDecimalValue());
        return _modelo;
    }
}
