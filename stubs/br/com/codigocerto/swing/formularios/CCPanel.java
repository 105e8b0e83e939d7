// Replacement of the framework class br.com.codigocerto.swing.formularios.CCPanel, written from
// this project's callers.
package br.com.codigocerto.swing.formularios;

import br.com.codigocerto.swing.CCInternalFrame;

import javax.swing.JPanel;

/**
 * A panel that knows the window it works for (its origin), to open dialogs over it.
 */
public class CCPanel extends JPanel
{
    private CCInternalFrame _origem;

    public CCPanel()
    {
    }

    public CCPanel(CCInternalFrame origem)
    {
        _origem = origem;
    }

    public CCInternalFrame getOrigem()
    {
        return _origem;
    }

    public void setOrigem(CCInternalFrame origem)
    {
        _origem = origem;
    }
}
