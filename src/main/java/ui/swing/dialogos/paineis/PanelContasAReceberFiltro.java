/*
 * Holds two optional date ranges, issue and due, each switched on by its own checkbox, and exposes
 * their raw state to the caller. The getters read the widgets live and never look at the
 * checkboxes. So a caller checks isFiltrarPorEmissao or isFiltrarPorVencimento first, and reads
 * the dates of a range only when its box is ticked. The getters' names and types match those of
 * PanelCobrancaIncluirSelecao, so both panels are read the same way.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCDataField;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The filter of the receivables (UIContasAReceberFiltro): an issue date range and a due date
 * range, each applied when its box is marked.
 */
@SuppressWarnings("serial")
public class PanelContasAReceberFiltro extends JPanel
{
    private final CCCheckbox ccCheckboxEmissao = new CCCheckbox();
    private final CCDataField ccDataFieldEmissaoInicio = new CCDataField();
    private final CCDataField ccDataFieldEmissaoFim = new CCDataField();
    private final CCCheckbox ccCheckboxVencimento = new CCCheckbox();
    private final CCDataField ccDataFieldVencimentoInicio = new CCDataField();
    private final CCDataField ccDataFieldVencimentoFim = new CCDataField();

    public PanelContasAReceberFiltro()
    {
        ccCheckboxEmissao.setName("FiltrarEmissao");
        ccCheckboxEmissao.setText("Emiss\u00e3o");
        ccCheckboxEmissao.setInformarAlteracao(false);
        ccDataFieldEmissaoInicio.setName("EmissaoInicio");
        ccDataFieldEmissaoFim.setName("EmissaoFim");
        ccCheckboxVencimento.setName("FiltrarVencimento");
        ccCheckboxVencimento.setText("Vencimento");
        ccCheckboxVencimento.setInformarAlteracao(false);
        ccDataFieldVencimentoInicio.setName("VencimentoInicio");
        ccDataFieldVencimentoFim.setName("VencimentoFim");
        // Each range reads as start, the label a, then end. Two separate labels are created
        // because each row needs its own component.
        JLabel jLabel1 = new JLabel("a");
        JLabel jLabel2 = new JLabel("a");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Horizontally there are four left-aligned columns: checkboxes, start fields, the a labels
        // and end fields; the date fields are held at their preferred width.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ccCheckboxEmissao).addComponent(ccCheckboxVencimento))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ccDataFieldEmissaoInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccDataFieldVencimentoInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1).addComponent(jLabel2))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ccDataFieldEmissaoFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccDataFieldVencimentoFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        // Vertically there is one row per range, with its checkbox, start, label and end aligned
        // on their text baseline.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(ccCheckboxEmissao)
                .addComponent(ccDataFieldEmissaoInicio).addComponent(jLabel1).addComponent(ccDataFieldEmissaoFim))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(ccCheckboxVencimento)
                .addComponent(ccDataFieldVencimentoInicio).addComponent(jLabel2).addComponent(ccDataFieldVencimentoFim)));
    }

    public boolean isFiltrarPorEmissao()
    {
        return ccCheckboxEmissao.isSelected();
    }

    public boolean isFiltrarPorVencimento()
    {
        return ccCheckboxVencimento.isSelected();
    }

    public Date getEmissaoInicio()
    {
        // Returned whether or not the issue box is ticked; the field's value passes through
        // unchanged.
        return ccDataFieldEmissaoInicio.getDate();
    }

    public Date getEmissaoFim()
    {
        return ccDataFieldEmissaoFim.getDate();
    }

    public Date getVencimentoInicio()
    {
        // The due range works the same way: its box is not consulted here.
        return ccDataFieldVencimentoInicio.getDate();
    }

    public Date getVencimentoFim()
    {
        return ccDataFieldVencimentoFim.getDate();
    }
}
