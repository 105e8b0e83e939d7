package ui.swing.consultas;

import br.com.codigocerto.swing.CCDataField;

import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Parameter of the accounting stock position: the date of the position; left blank, the report
 * shows the current balances.
 */
public class PanelPosicaoEstoqueContabil extends JPanel {

    private final CCDataField ccDataFieldData = new CCDataField();

    public PanelPosicaoEstoqueContabil() {
        super(new FlowLayout(FlowLayout.LEFT));
        ccDataFieldData.setName("Data");
        ccDataFieldData.setInformarAlteracao(false);
        add(new JLabel("Posição em"));
        add(ccDataFieldData);
        add(new JLabel("(em branco: saldo atual)"));
    }

    public boolean isDataSelecionada() {
        // A blank field gives a null date; the report then shows the current balances.
        return ccDataFieldData.getDate() != null;
    }

    public Date getDataSelecionada() {
        // Null when the field is blank; check isDataSelecionada first.
        return ccDataFieldData.getDate();
    }
}
