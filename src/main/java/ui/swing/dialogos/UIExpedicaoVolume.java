/*
 * Edits one PedidoVolume for a UIExpedicaoLiberar owner. setModelo keeps the original and the
 * index and gives the panel the value from clone(). verificarOk then takes the panel's model and
 * calls incluirVolume when no index was set, or alterarVolume at that index.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.PanelOkCancelar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import modelos.faturamento.PedidoVolume;

import ui.swing.dialogos.paineis.PanelExpedicaoVolume;

/**
 * Dialogo para alterar volume de pedido.
 *
 */
public class UIExpedicaoVolume extends CCDialogoInternoOkCancelar {
    private PanelExpedicaoVolume _panel;
    private boolean _ok = false;
    private PedidoVolume _item;
    /**
     * Stays -1 for a new volume. Otherwise it holds the owner's list position, which alterarVolume
     * receives.
     */
    private int _indice;

    public UIExpedicaoVolume(UIExpedicaoLiberar origem) {
        super(origem);
        _indice = -1;
        configurar();
        setTitle("Volume");
    }

    /**
     * configurar has already built the panel, so this can run at any point after construction.
     * getModelo keeps returning this original until OK.
     */
    public void setModelo(int indice, PedidoVolume modelo) {
        _indice = indice;
        _item = modelo;

        _panel.setModelo((PedidoVolume) modelo.clone());
    }

    public PedidoVolume getModelo() {
        return _item;
    }

    protected boolean verificarOk() {
        boolean ok = true;

        if (ok) {
            _item = _panel.getModelo();

            // For example, index -1 adds a new volume, while setModelo(0, v) leads to
            // alterarVolume(0, edited).
            if (_indice == -1) {
                ((UIExpedicaoLiberar) getOrigem()).incluirVolume(_item);
            } else {
                ((UIExpedicaoLiberar) getOrigem()).alterarVolume(_indice, _item);
            }
        }

        return ok;
    }

    private void configurar() {
        _panel = new PanelExpedicaoVolume();
        _panel.setOrigem(this);

        add(_panel);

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

        // OK goes through sair and Cancel goes through cancelar, both inherited from the base
        // dialog.
        panelOkCancelar.botaoOk().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                sair();
            }
        });

        pack();
    }

}
