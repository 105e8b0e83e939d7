/*
 * Collects two choices for the products report, the ordering and the summary flag, in one
 * left-aligned row. Callers read them with isOrdenarPorCodigo and isResumido.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCRadioButton;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Parameters of the products report: the ordering (by code or by description) and whether the
 * summary layout is used.
 */
public class PanelConsultaProdutos extends JPanel {

    private final CCRadioButton ccRadioButtonCodigo = new CCRadioButton();
    private final CCRadioButton ccRadioButtonDescricao = new CCRadioButton();
    private final CCCheckbox ccCheckboxResumido = new CCCheckbox();

    public PanelConsultaProdutos() {
        super(new FlowLayout(FlowLayout.LEFT));
        ccRadioButtonCodigo.setText("Código");
        ccRadioButtonCodigo.setName("OrdemCodigo");
        ccRadioButtonDescricao.setText("Descrição");
        ccRadioButtonDescricao.setName("OrdemDescricao");
        ccCheckboxResumido.setText("Resumido");
        ccCheckboxResumido.setName("Resumido");
        // The ButtonGroup makes the two order buttons mutually exclusive, and preselecting Código
        // keeps one of them always on.
        ButtonGroup ordem = new ButtonGroup();
        ordem.add(ccRadioButtonCodigo);
        ordem.add(ccRadioButtonDescricao);
        ccRadioButtonCodigo.setSelected(true);
        add(new JLabel("Ordenar por"));
        add(ccRadioButtonCodigo);
        add(ccRadioButtonDescricao);
        add(ccCheckboxResumido);
    }

    /**
     * False means ordering by description, because the group keeps exactly one of the two buttons
     * selected.
     */
    public boolean isOrdenarPorCodigo() {
        return ccRadioButtonCodigo.isSelected();
    }

    /**
     * The checkbox starts unchecked, so the full layout is the default.
     */
    public boolean isResumido() {
        return ccCheckboxResumido.isSelected();
    }
}
