/*
 * Internal frame that shows a Pedido in PanelFaturamentoLiberar and reports a confirmed release to
 * the PanelCredito owner. setOrigem must be called before encerrar or liberacaoConfirmada, because
 * both dereference _origem.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCInternalFrame;

import modelos.faturamento.Pedido;

import ui.swing.dialogos.paineis.PanelFaturamentoLiberar;
import ui.swing.movimentos.PanelCredito;

/**
 * Dialogo para solicitacao de liberacao de Pedidos com problemas de credito.
 *
 */
public class UIFaturamentoLiberar extends CCInternalFrame {
    private PanelFaturamentoLiberar _panel;
    private Pedido _pedido;
    private PanelCredito _origem;

    public UIFaturamentoLiberar() {
        configurar();
    }

    public void setOrigem(PanelCredito origem) {
        _origem = origem;
    }

    /**
     * Clears the owner's editing mode before closing the frame, so the owner is left editable
     * again.
     */
    public void encerrar(){
        _origem.setEdicao(false);
        fechar();
    }

    public void setPedido(Pedido pedido) {
        _pedido = pedido;

        _panel.setPedido(_pedido);
    }

    /**
     * The owner is told about the release before encerrar closes this frame.
     */
    public void liberacaoConfirmada(){
        _origem.liberacaoConfirmada(_pedido);
        encerrar();
    }

    private void configurar() {
        setTitulo("Liberação de Pedidos");

        _panel = new PanelFaturamentoLiberar();
        _panel.setOrigem(this);
        add(_panel);

        validate();
        pack();
    }
}
