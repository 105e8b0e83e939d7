/*
 * Edits or adds one PrecoVendaMarcaEmbalagem for a UIListaPrecosEditarMarca owner, deciding
 * between adding and editing from the model's current state.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;

import modelos.faturamento.PrecoVenda;
import modelos.faturamento.PrecoVendaMarcaEmbalagem;

import ui.swing.dialogos.paineis.PanelListaPrecosEditarEmbalagem;

/**
 * Dialogo para Editar Embalagens.
 *
 */
public class UIListaPrecosEditarEmbalagem extends CCDialogoInternoOkCancelar {
    private PanelListaPrecosEditarEmbalagem _panel;
    private UIListaPrecosEditarMarca _origem;
    /**
     * True means the model is a new entry that the owner must add on OK. False means it is already
     * in the owner's marca.
     */
    private boolean _inclusao = true;
    private PrecoVendaMarcaEmbalagem _modelo;

    public UIListaPrecosEditarEmbalagem(CCInternalFrame origem) {
        super(origem);

        incluirComponentes();
        setTitle("Editar embalagem");
    }

    /**
     * For example, a model with getEmbalagem() null is treated as an addition. A model that
     * already has an embalagem is edited in place.
     */
    public void setModelo(PrecoVenda preco, PrecoVendaMarcaEmbalagem modelo) {
        _modelo = modelo;
        _inclusao = true;
        if (_modelo.getEmbalagem() != null) {
            _inclusao = false;
        }
        _panel.setModelo(preco, _modelo);
    }

    private void incluirComponentes() {
        _panel = new PanelListaPrecosEditarEmbalagem();

        add(_panel);
        pack();
    }

    protected boolean verificarOk() {
        _panel.coletarDados();
        // Only new entries are added to the owner's marca. Both cases then refresh the owner's
        // embalagem list so the edits appear.
        if (_inclusao) {
            ((UIListaPrecosEditarMarca) getOrigem()).incluirEmbalagem(_modelo);
        }
        ((UIListaPrecosEditarMarca) getOrigem()).atualizarEmbalagens();
        return true;
    }
}
