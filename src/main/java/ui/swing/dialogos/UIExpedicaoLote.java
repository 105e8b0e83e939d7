/*
 * Edits one PedidoItemLote for a UIExpedicaoLiberar owner and reports the result back to it.
 * setModelo must run after construction, because configurar creates the panel it feeds. The panel
 * works on the value returned by clone() rather than on the stored lot. When verificarOk runs, the
 * panel's model replaces _itemLote and goes to the owner: incluirLote for a new lot, alterarLote
 * for an existing one.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.PanelOkCancelar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.JPanel;

import modelos.Produto;
import modelos.faturamento.PedidoItemLote;

import ui.swing.dialogos.paineis.PanelExpedicaoLote;

/**
 * Dialogo para definir lote do pedido.
 *
 */
public class UIExpedicaoLote extends CCDialogoInternoOkCancelar {
    private PanelExpedicaoLote _panel;
    private boolean _ok = false;
    private PedidoItemLote _itemLote;
    /**
     * The value -1 means the lot is new. Any other value is the lot's position in the owner's list
     * and is passed to alterarLote.
     */
    private int _indice;

    public UIExpedicaoLote(UIExpedicaoLiberar origem) {
        super(origem);
        _indice = -1;
        configurar();
        setTitle("Lote");
    }

    /**
     * The index must match the position the owner uses for this lot. Until verificarOk runs,
     * getModelo returns the original object, not the panel's edits.
     */
    public void setModelo(int indice, PedidoItemLote modelo) {
        _indice = indice;
        _itemLote = modelo;

        _panel.setModelo((PedidoItemLote) _itemLote.clone());
    }

    public void setProduto(Produto produto, BigDecimal quantidade){
        _panel.setProduto(produto, quantidade);
    }

    public PedidoItemLote getModelo() {
        return _itemLote;
    }

    protected boolean verificarOk() {
        boolean ok = true;

        if (ok) {
            _itemLote = _panel.getModelo();

            // For example, with no setModelo call the index stays -1 and incluirLote is called.
            // After setModelo(2, lote), alterarLote(2, edited) is called instead.
            if (_indice == -1) {
                ((UIExpedicaoLiberar) getOrigem()).incluirLote(_itemLote);
            } else {
                ((UIExpedicaoLiberar) getOrigem()).alterarLote(_indice, _itemLote);
            }
        }

        return ok;
    }

    private void configurar() {
        _panel = new PanelExpedicaoLote();
        _panel.setOrigem(this);

        add(_panel);

        // OK and Cancel sit at the right edge of a strip along the bottom of the dialog.
        JPanel panelBotoes = new JPanel(new BorderLayout());
        PanelOkCancelar panelOkCancelar = new PanelOkCancelar();
        panelBotoes.add(panelOkCancelar, BorderLayout.EAST);
        add(panelBotoes, BorderLayout.SOUTH);

        panelOkCancelar.botaoCancelar().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cancelar();
            }
        });

        panelOkCancelar.botaoOk().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                sair();
            }
        });

        // This runs last so the size covers the panel and the button strip.
        pack();
    }

}
