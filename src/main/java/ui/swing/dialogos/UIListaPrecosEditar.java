/*
 * Edits a PrecoVenda through a panel built with a reference to this dialog. On OK, the owner's
 * list is refreshed.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;

import modelos.faturamento.PrecoVenda;

import ui.swing.dialogos.paineis.PanelListaPrecosEditar;
import ui.swing.movimentos.UIMovimentoListaPrecos;

/**
 * Dialogo para Editar Lista de Precos.
 *
 */
public class UIListaPrecosEditar extends CCDialogoInternoOkCancelar {
    private PanelListaPrecosEditar _panel;
    private UIMovimentoListaPrecos _origem;

    public UIListaPrecosEditar(CCInternalFrame origem) {
        super(origem);

        incluirComponentes();
        setTitle("Editar preço");
    }

    public void setModelo(PrecoVenda modelo) {
        _panel.setModelo(modelo);
    }

    /**
     * UIListaPrecosEditarMarca calls this on its owner after its own OK, so the price panel
     * reflects edited marcas.
     */
    public void atualizarLista() {
        _panel.atualizarLista();
    }

    private void incluirComponentes() {
        _panel = new PanelListaPrecosEditar(this);

        add(_panel);
        pack();
    }

    /**
     * Data is collected first so the owner's refresh shows the new values. This method always
     * returns true.
     */
    protected boolean verificarOk() {
        _panel.coletarDados();
        ((UIMovimentoListaPrecos) getOrigem()).atualizarLista();
        return true;
    }
}
