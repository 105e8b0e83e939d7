/*
 * Lets the user pick the sector an order returns to and type a reason, using a titled row of three
 * grouped radio buttons above a scrolling text area. Vendas starts selected and Expedição starts
 * disabled, so until ativarExpedicao is called only Vendas and Crédito can be chosen. getSetor and
 * getMotivo read the choice and the text back.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import ui.swing.dialogos.UIPedidoReabrir;

/**
 * The reopening of an order (UIPedidoReabrir): the sector it goes back to (0 Vendas, 1 Crédito,
 * 2 Expedição, the last offered only when ativarExpedicao is called) and the reason.
 */
@SuppressWarnings("serial")
public class PanelPedidoReabrir extends JPanel
{
    private final CCRadioButton ccRadioButtonVendas = new CCRadioButton();
    private final CCRadioButton ccRadioButtonCredito = new CCRadioButton();
    private final CCRadioButton ccRadioButtonExpedicao = new CCRadioButton();
    private final CCTextArea ccTextAreaMotivo = new CCTextArea();
    private final UIPedidoReabrir _origem;

    public PanelPedidoReabrir(UIPedidoReabrir origem)
    {
        super(new BorderLayout(6, 6));
        _origem = origem;
        setBorder(new EmptyBorder(10, 10, 4, 10));
        ccRadioButtonVendas.setText("Vendas");
        ccRadioButtonVendas.setName("SetorVendas");
        ccRadioButtonCredito.setText("Crédito");
        ccRadioButtonCredito.setName("SetorCredito");
        ccRadioButtonExpedicao.setText("Expedição");
        ccRadioButtonExpedicao.setName("SetorExpedicao");
        ButtonGroup grupo = new ButtonGroup();
        JPanel setores = new JPanel(new FlowLayout(FlowLayout.LEFT));
        setores.setBorder(BorderFactory.createTitledBorder("Retornar para"));
        // Each button is grouped and placed in the row in the same order, so the group allows only
        // one sector and the row reads Vendas, Crédito, Expedição.
        for (CCRadioButton botao : new CCRadioButton[] {ccRadioButtonVendas, ccRadioButtonCredito, ccRadioButtonExpedicao}) {
            botao.setInformarAlteracao(false);
            grupo.add(botao);
            setores.add(botao);
        }
        ccRadioButtonVendas.setSelected(true);
        // Disabled after it joined the group, so the group still holds it; ativarExpedicao is the
        // only place that enables it, and nothing here disables it again.
        ccRadioButtonExpedicao.setEnabled(false);
        add(setores, BorderLayout.NORTH);

        ccTextAreaMotivo.setName("Motivo");
        ccTextAreaMotivo.setLineWrap(true);
        ccTextAreaMotivo.setInformarAlteracao(false);
        JPanel motivo = new JPanel(new BorderLayout(4, 4));
        motivo.add(new JLabel("Motivo"), BorderLayout.NORTH);
        JScrollPane rolagem = new JScrollPane(ccTextAreaMotivo);
        rolagem.setPreferredSize(new Dimension(360, 90));
        motivo.add(rolagem, BorderLayout.CENTER);
        add(motivo, BorderLayout.CENTER);
    }

    /**
     * Offers the return to the shipping (Expedição).
     */
    public void ativarExpedicao()
    {
        ccRadioButtonExpedicao.setEnabled(true);
    }

    /**
     * The sector chosen: 0 Vendas, 1 Crédito, 2 Expedição.
     */
    public int getSetor()
    {
        // Crédito is checked first, then Expedição; anything else, Vendas included, gives 0.
        if (ccRadioButtonCredito.isSelected()) {
            return 1;
        }
        return ccRadioButtonExpedicao.isSelected() ? 2 : 0;
    }

    /**
     * The reason typed, null when none was.
     */
    public String getMotivo()
    {
        String motivo = ccTextAreaMotivo.getText().trim();
        // Blank or spaces-only text counts as no reason: "  " gives null, while " falta estoque "
        // gives "falta estoque".
        return motivo.isEmpty() ? null : motivo;
    }
}
