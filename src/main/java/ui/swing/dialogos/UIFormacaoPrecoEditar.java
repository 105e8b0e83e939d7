/*
 * Edits a PrecoVendaMarcaEmbalagem for a UIFormacaoPreco owner. The panel receives the caller's
 * object itself, not a copy.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;

import modelos.faturamento.PrecoVendaMarcaEmbalagem;

import ui.swing.dialogos.paineis.PanelFormacaoPrecoEditar;
import ui.swing.movimentos.UIFormacaoPreco;

/**
 * Dialogo para Editar Embalagens.
 *
 */
public class UIFormacaoPrecoEditar extends CCDialogoInternoOkCancelar {
    private PanelFormacaoPrecoEditar _panel;
    private UIFormacaoPreco _origem;
    private int _pos = -1;
    private PrecoVendaMarcaEmbalagem _modelo;

    /**
     * Any CCInternalFrame is accepted here, but verificarOk casts the owner to UIFormacaoPreco, so
     * any other owner type fails there.
     */
    public UIFormacaoPrecoEditar(CCInternalFrame origem) {
        super(origem);

        incluirComponentes();
        setTitle("Editar embalagem");
    }

    /**
     * pos stays -1 until this call. It is handed back to the owner as the position to refresh.
     */
    public void setModelo(int pos, PrecoVendaMarcaEmbalagem modelo) {
        _pos = pos;
        _modelo = modelo;
        _panel.setModelo(_modelo);
    }

    private void incluirComponentes() {
        _panel = new PanelFormacaoPrecoEditar();

        add(_panel);
        pack();
    }

    /**
     * The panel collects its data first, so the owner sees the edited values when it updates the
     * embalagem at _pos.
     */
    protected boolean verificarOk() {
        _panel.coletarDados();
        ((UIFormacaoPreco) getOrigem()).atualizarEmbalagem(_pos);
        return true;
    }
}
