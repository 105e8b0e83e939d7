/*
 * Middle step between UIListaPrecosEditar and UIListaPrecosEditarEmbalagem: edits a
 * PrecoVendaMarca and receives the embalagem dialog's additions and refresh calls.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;

import modelos.faturamento.PrecoVenda;
import modelos.faturamento.PrecoVendaMarca;
import modelos.faturamento.PrecoVendaMarcaEmbalagem;

import ui.swing.dialogos.paineis.PanelListaPrecosEditarMarca;

/**
 * Dialogo para Editar Marcas.
 *
 */
public class UIListaPrecosEditarMarca extends CCDialogoInternoOkCancelar {
    private PanelListaPrecosEditarMarca _panel;
    private UIListaPrecosEditar _origem;
    private PrecoVendaMarca _modelo;

    public UIListaPrecosEditarMarca(CCInternalFrame origem) {
        super(origem);

        incluirComponentes();
        setTitle("Editar marca");
    }

    /**
     * This must be called before incluirEmbalagem, which adds to the model stored here.
     */
    public void setModelo(PrecoVenda preco, PrecoVendaMarca modelo) {
        _modelo = modelo;

        _panel.setModelo(preco, _modelo);
    }

    public void atualizarEmbalagens() {
        _panel.atualizarEmbalagens();
    }

    /**
     * Adds straight to the marca being edited, so the embalagem is part of the model even if this
     * dialog is later cancelled.
     */
    public void incluirEmbalagem(PrecoVendaMarcaEmbalagem embalagem){
        _modelo.incluiEmbalagem(embalagem);
    }

    private void incluirComponentes() {
        _panel = new PanelListaPrecosEditarMarca(this);

        add(_panel);
        pack();
    }

    /**
     * After the panel collects its data, the owning price dialog refreshes its list. This method
     * always returns true.
     */
    protected boolean verificarOk() {
        _panel.coletarDados();
        ((UIListaPrecosEditar) getOrigem()).atualizarLista();
        return true;
    }
}
