/*
 * Lays out two date ranges, issue and due, in a three-column grid and passes their state to the
 * caller through plain getters that read the widgets live. Nothing is validated or combined here:
 * the caller asks isFiltrarPorEmissao or isFiltrarPorVencimento first, then reads the two ends of
 * each range it applies.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCDataField;

import java.awt.GridLayout;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The issue-date and due-date ranges that filter the títulos (UICobrancaIncluirSelecao); a range
 * is used when its box is ticked, and an empty date leaves that end open.
 */
@SuppressWarnings("serial")
public class PanelCobrancaIncluirSelecao extends JPanel
{
    private final CCCheckbox ccCheckboxEmissao = new CCCheckbox();
    private final CCDataField ccDataFieldEmissaoInicio = new CCDataField();
    private final CCDataField ccDataFieldEmissaoFim = new CCDataField();
    private final CCCheckbox ccCheckboxVencimento = new CCCheckbox();
    private final CCDataField ccDataFieldVencimentoInicio = new CCDataField();
    private final CCDataField ccDataFieldVencimentoFim = new CCDataField();

    public PanelCobrancaIncluirSelecao()
    {
        // Zero rows lets the grid add rows as needed, with three columns. The nine components
        // added below fill three rows: a header of blank, De and Até, then one row per range with
        // its box, its start and its end.
        super(new GridLayout(0, 3, 6, 6));
        setBorder(new EmptyBorder(10, 10, 4, 10));
        ccCheckboxEmissao.setName("FiltrarEmissao");
        ccCheckboxEmissao.setText("Emissão");
        ccCheckboxEmissao.setInformarAlteracao(false);
        ccDataFieldEmissaoInicio.setName("EmissaoInicio");
        ccDataFieldEmissaoFim.setName("EmissaoFim");
        ccCheckboxVencimento.setName("FiltrarVencimento");
        ccCheckboxVencimento.setText("Vencimento");
        ccCheckboxVencimento.setInformarAlteracao(false);
        ccDataFieldVencimentoInicio.setName("VencimentoInicio");
        ccDataFieldVencimentoFim.setName("VencimentoFim");
        // The blank label keeps the first header cell empty, so De and Até sit over the start and
        // end fields; the order of the add calls is the grid order, left to right and then down.
        add(new JLabel(""));
        add(new JLabel("De"));
        add(new JLabel("Até"));
        add(ccCheckboxEmissao);
        add(ccDataFieldEmissaoInicio);
        add(ccDataFieldEmissaoFim);
        add(ccCheckboxVencimento);
        add(ccDataFieldVencimentoInicio);
        add(ccDataFieldVencimentoFim);
    }

    public boolean isFiltrarPorEmissao()
    {
        return ccCheckboxEmissao.isSelected();
    }

    public boolean isFiltrarPorVencimento()
    {
        return ccCheckboxVencimento.isSelected();
    }

    /**
     * Reads the field's current date on each call and caches nothing, so the value is whatever the
     * field holds at that moment.
     */
    public Date getEmissaoInicio()
    {
        return ccDataFieldEmissaoInicio.getDate();
    }

    public Date getEmissaoFim()
    {
        return ccDataFieldEmissaoFim.getDate();
    }

    public Date getVencimentoInicio()
    {
        return ccDataFieldVencimentoInicio.getDate();
    }

    public Date getVencimentoFim()
    {
        return ccDataFieldVencimentoFim.getDate();
    }
}
