/*
 * Internal dialog for adding or changing one invoice number in a lot movement screen's list of
 * notes. Index -1 means a new entry, and any other index names the entry to replace. OK writes the
 * text back to the origin through adicionarNota or alterarNota.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import ui.swing.dialogos.paineis.PanelNotaEdicao;
import ui.swing.movimentos.UIMovimentoLote;

@SuppressWarnings("serial")
public class UINotaEdicao extends CCDialogoInternoOkCancelar {

    private PanelNotaEdicao _panel;
    private UIMovimentoLote _origem;
    private int _indice;

    public UINotaEdicao(CCInternalFrame origem) {
        super(origem);
        _indice = -1;
        configurar();
        setTitle("Nota Fiscal");
    }

    /**
     * Reads the current text from the origin at that index; -1 clears the panel instead.
     */
    public void setModelo(int pos) {
        _indice = pos;
        if (_indice == -1) {
            _panel.setModelo(null);
        } else {
            _panel.setModelo(((UIMovimentoLote) getOrigem()).getNota(_indice));
        }
    }

    /**
     * Works like setModelo(int) but takes the number from the caller rather than from the origin.
     */
    public void setModelo(int pos, String numero) {
        _indice = pos;
        if (_indice == -1) {
            _panel.setModelo(null);
        } else {
            _panel.setModelo(numero);
        }
    }

    protected String getModelo() {
        return _panel.getModelo();
    }

    protected int getIndice() {
        return _indice;
    }

    protected void setIndice(int indice) {
        _indice = indice;
    }

    private void configurar() {
        _panel = new PanelNotaEdicao(this);
        add(_panel);
        pack();
    }

    @Override
    protected boolean verificarOk() {
        String modelo = _panel.getModelo();
        // Both null and empty text are refused with a warning, and the origin is left unchanged.
        boolean ok = (modelo != null) && (modelo.isEmpty() == false);
        if (ok == false) {
            GerenciadorAcoesDesktop.exibirAviso("Número não informado!");
        } else {
            // Index -1 appends to the origin's list; any other index overwrites the entry at that
            // position.
            if (_indice == -1) {
                ((UIMovimentoLote) getOrigem()).adicionarNota(modelo);
            } else {
                ((UIMovimentoLote) getOrigem()).alterarNota(_indice, modelo);
            }
        }
        return ok;
    }
}
