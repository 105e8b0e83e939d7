package ui.swing.consultas;

import br.com.codigocerto.swing.CCComboBox;
import br.com.codigocerto.swing.CCRadioButton;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Parameters of the third parties report: which kind is listed (0 all, 1 clients, 2 suppliers,
 * 3 carriers) and the ordering (by code or by name).
 */
public class PanelConsultaTerceiros extends JPanel {

    private final CCComboBox<String> ccComboBoxTipo = new CCComboBox<>();
    private final CCRadioButton ccRadioButtonCodigo = new CCRadioButton();
    private final CCRadioButton ccRadioButtonNome = new CCRadioButton();

    public PanelConsultaTerceiros() {
        super(new FlowLayout(FlowLayout.LEFT));
        // The position of each entry is the code getTipo returns: 0 all, 1 clients, 2 suppliers, 3
        // carriers. Reordering them changes the codes.
        for (String tipo : new String[] {"Todos", "Clientes", "Fornecedores", "Transportadoras"}) {
            ccComboBoxTipo.addItem(tipo);
        }
        ccComboBoxTipo.setName("Tipo");
        ccRadioButtonCodigo.setText("Código");
        ccRadioButtonCodigo.setName("OrdemCodigo");
        ccRadioButtonNome.setText("Nome");
        ccRadioButtonNome.setName("OrdemNome");
        ButtonGroup ordem = new ButtonGroup();
        ordem.add(ccRadioButtonCodigo);
        ordem.add(ccRadioButtonNome);
        // One ordering is always selected, and Código is the default.
        ccRadioButtonCodigo.setSelected(true);
        add(new JLabel("Tipo"));
        add(ccComboBoxTipo);
        add(new JLabel("Ordenar por"));
        add(ccRadioButtonCodigo);
        add(ccRadioButtonNome);
    }

    /**
     * The kind chosen: its position in the list, 0 for all.
     */
    public int getTipo() {
        // The first item added is selected, so this gives 0 (all) until the user picks another
        // kind.
        return ccComboBoxTipo.getSelectedIndex();
    }

    public boolean isOrdenarPorCodigo() {
        // false means ordering by name.
        return ccRadioButtonCodigo.isSelected();
    }
}
