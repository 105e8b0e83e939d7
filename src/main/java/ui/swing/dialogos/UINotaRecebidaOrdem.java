/*
 * Lets the user pick an open purchase order for a supplier and hands it to the received-invoice
 * screen that opened the dialog. The panel is built in the constructor, so setFornecedor works
 * only after construction. encerrar closes the dialog only once verificarOk has accepted a
 * selection and passed it to the origin.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.compras.OrdemCompra;

import ui.swing.dialogos.paineis.PanelNotaRecebidaOrdem;
import ui.swing.movimentos.UINotaFiscalRecebida;

public class UINotaRecebidaOrdem extends CCDialogoInternoOkCancelar {

    private PanelNotaRecebidaOrdem _panel;
    private OrdemCompra _ordemSelecionada = null;

    public UINotaRecebidaOrdem(CCInternalFrame origem) {
        super(origem);

        incluirComponentes();
        setTitle("Ordens em Aberto");
    }

    public void setFornecedor(long idFornecedor) {
        _panel.setFornecedor(idFornecedor);
    }

    /**
     * With no order selected, verificarOk shows its warning and returns false, so the dialog stays
     * open for another choice.
     */
    public void encerrar() {
        if (verificarOk()) {
            fechar();
        }
    }
    //--------------------------------Particulares------------------------------

    private void incluirComponentes() {
        _panel = new PanelNotaRecebidaOrdem(this);
        add(_panel);

        pack();
    }

    /**
     *
     * Verifica se o formulário poderá ser fechado ou não; havendo ordem
     * selecionada, envia-a para a tela de origem.
     *
     * @return true se houver ordem selecionada
     */
    protected boolean verificarOk() {
        boolean ok = true;
        // Read again at each check, so the field holds the latest selection, or null when nothing
        // is chosen.
        _ordemSelecionada = _panel.getOrdemSelecionada();
        if (_ordemSelecionada == null) {
            GerenciadorAcoesDesktop.exibirAviso("Nenhuma ordem selecionada!");
            ok = false;
        } else {
            ((UINotaFiscalRecebida) getOrigem()).inserirOrdem(_ordemSelecionada);
        }
        return ok;
    }
}
