// Replacement of the framework class br.com.codigocerto.swing.CCDialogoInternoOkCancelar, written
// from this project's callers.
package br.com.codigocerto.swing;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A dialog on the desktop, opened from another window (its origin), with Ok and Cancelar. Ok
 * closes it only when verificarOk accepts what was filled in.
 */
public class CCDialogoInternoOkCancelar extends CCInternalDialog
{
    private final CCInternalFrame _origem;
    private boolean _ok;

    public CCDialogoInternoOkCancelar(CCInternalFrame origem)
    {
        _origem = origem;
        PanelOkCancelar botoes = new PanelOkCancelar();
        botoes.botaoOk().addActionListener(e -> sair());
        botoes.botaoCancelar().addActionListener(e -> cancelar());
        getContentPane().add(botoes, BorderLayout.SOUTH);
    }

    public CCInternalFrame getOrigem()
    {
        return _origem;
    }

    /**
     * Puts the dialog's panel above the buttons.
     */
    protected void inserirPanelDialogo(JPanel painel)
    {
        getContentPane().add(painel, BorderLayout.CENTER);
        pack();
    }

    /**
     * Whether the dialog was closed with Ok.
     */
    public boolean isOk()
    {
        return _ok;
    }

    protected boolean verificarOk()
    {
        return true;
    }

    /**
     * What Ok does: closes the dialog, confirmed, when verificarOk accepts what was filled in.
     */
    public void sair()
    {
        if (verificarOk()) {
            _ok = true;
            fechar();
        }
    }

    /**
     * What Cancelar does: closes the dialog, not confirmed.
     */
    protected void cancelar()
    {
        _ok = false;
        fechar();
    }
}
