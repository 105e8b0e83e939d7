/*
 * Shows an order's editable data as a two-column grid of labelled fields above a scrolling notes
 * area. setPedido must come before getModelo: setPedido keeps the Pedido and copies its values
 * into the fields, and getModelo writes the fields back into that same object and returns it, so
 * the caller's instance is changed in place. The situação travels as the selected index of the
 * combo box.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCComboBox;
import br.com.codigocerto.swing.CCTextArea;
import br.com.codigocerto.swing.CCTextNumerico;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import modelos.faturamento.Pedido;

import ui.swing.dialogos.UIPedidoInfo;

/**
 * The data of an order (UIPedidoInfo): its situação, freight, discount, whether it is a sample and
 * its notes. getModelo gives the order with what was typed.
 */
@SuppressWarnings("serial")
public class PanelPedidoInfo extends JPanel
{
    private final CCComboBox<String> ccComboBoxSituacao = new CCComboBox<String>();
    private final CCTextNumerico ccTextNumericoFrete = new CCTextNumerico();
    private final CCTextNumerico ccTextNumericoDesconto = new CCTextNumerico();
    private final CCCheckbox ccCheckboxAmostra = new CCCheckbox();
    private final CCTextArea ccTextAreaObs = new CCTextArea();
    private UIPedidoInfo _origem;
    private Pedido _pedido;

    public PanelPedidoInfo()
    {
        // Leaves 6-pixel gaps between the grid on top and the notes, which fill the centre.
        super(new BorderLayout(6, 6));
        setBorder(new EmptyBorder(10, 10, 4, 10));
        // The position of each situação is its code.
        ccComboBoxSituacao.setModel(new DefaultComboBoxModel<String>(new String[] {"Orçamento", "Aberto", "Liberado",
            "Cancelado", "Expedido", "Parcial", "Atendido"}));
        ccComboBoxSituacao.setName("Situacao");
        ccTextNumericoFrete.setName("Frete");
        ccTextNumericoDesconto.setName("Desconto");
        ccCheckboxAmostra.setName("Amostra");
        ccCheckboxAmostra.setText("Amostra");
        ccTextAreaObs.setName("Obs");
        ccTextAreaObs.setLineWrap(true);
        // Freight and discount get the same mask of nine integer and two decimal places and a
        // floor of zero; no upper limit is set.
        for (CCTextNumerico campo : new CCTextNumerico[] {ccTextNumericoFrete, ccTextNumericoDesconto}) {
            campo.setMascaraEdicao("#########.##");
            campo.setMenorValor(BigDecimal.ZERO);
            campo.setInformarAlteracao(false);
        }
        ccCheckboxAmostra.setInformarAlteracao(false);
        ccTextAreaObs.setInformarAlteracao(false);

        // Zero rows means rows are added as needed; each label and its field fill one row of two
        // columns, and the blank label keeps the checkbox in the field column.
        JPanel campos = new JPanel(new GridLayout(0, 2, 6, 6));
        campos.add(new JLabel("Situação"));
        campos.add(ccComboBoxSituacao);
        campos.add(new JLabel("Frete"));
        campos.add(ccTextNumericoFrete);
        campos.add(new JLabel("Desconto"));
        campos.add(ccTextNumericoDesconto);
        campos.add(new JLabel(""));
        campos.add(ccCheckboxAmostra);
        add(campos, BorderLayout.NORTH);
        JPanel obs = new JPanel(new BorderLayout(4, 4));
        obs.add(new JLabel("Observação"), BorderLayout.NORTH);
        JScrollPane rolagem = new JScrollPane(ccTextAreaObs);
        // Gives the notes area a preferred size of 360 by 90 pixels; in the centre of the
        // BorderLayout it takes whatever space remains.
        rolagem.setPreferredSize(new Dimension(360, 90));
        obs.add(rolagem, BorderLayout.CENTER);
        add(obs, BorderLayout.CENTER);
    }

    /**
     * The dialog that shows this panel.
     */
    public void setOrigem(UIPedidoInfo origem)
    {
        _origem = origem;
    }

    /**
     * Shows the order's data; getModelo gives it back changed.
     */
    public void setPedido(Pedido pedido)
    {
        _pedido = pedido;
        // The stored code is used as an index, so it must lie within the seven entries; for
        // example, 3 selects "Cancelado".
        ccComboBoxSituacao.setSelectedIndex(pedido.getSituacao());
        ccTextNumericoFrete.setValue(pedido.getValorFrete());
        ccTextNumericoDesconto.setValue(pedido.getValorDesconto());
        ccCheckboxAmostra.setSelected(pedido.isAmostra());
        ccTextAreaObs.setText(pedido.getObs());
    }

    /**
     * The order with the data typed.
     */
    public Pedido getModelo()
    {
        // Turns the index back into the code: "Expedido" is at position 4, so it is saved as 4.
        _pedido.setSituacao(ccComboBoxSituacao.getSelectedIndex());
        _pedido.setValorFrete(ccTextNumericoFrete.getDecimalValue());
        _pedido.setValorDesconto(ccTextNumericoDesconto.getDecimalValue());
        _pedido.setAmostra(ccCheckboxAmostra.isSelected());
        _pedido.setObs(ccTextAreaObs.getText());
        // Returns the same object that was given to setPedido; calling getModelo before setPedido
        // fails on the null _pedido.
        return _pedido;
    }
}
