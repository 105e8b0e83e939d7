// Replacement of the framework class br.com.codigocerto.swing.CCInternalFrame, written from this
// project's callers.
package br.com.codigocerto.swing;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * A window of the program, shown on the desktop by GerenciadorAcoesDesktop.
 */
public class CCInternalFrame extends JInternalFrame
{
    private boolean _iniciarMaximizado;
    private boolean _alterado;

    public CCInternalFrame()
    {
        super("", true, true, true, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public void setTitulo(String titulo)
    {
        setTitle(titulo);
    }

    /**
     * Whether the window opens maximized on the desktop.
     */
    public void setIniciarMaximizado(boolean maximizado)
    {
        _iniciarMaximizado = maximizado;
    }

    public boolean isIniciarMaximizado()
    {
        return _iniciarMaximizado;
    }

    public void alterarCursorOcupado()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void alterarCursorNormal()
    {
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Whether the user changed a field of this window since it was last cleared.
     */
    public boolean isAlterado()
    {
        return _alterado;
    }

    public void setAlterado(boolean alterado)
    {
        _alterado = alterado;
    }

    /**
     * Closes the window.
     */
    protected void fechar()
    {
        dispose();
    }

    /**
     * Marks the window that holds the component as changed.
     */
    static void marcarAlterado(Component componente)
    {
        CCInternalFrame frame = (CCInternalFrame) SwingUtilities.getAncestorOfClass(CCInternalFrame.class, componente);
        if (frame != null) {
            frame._alterado = true;
        }
    }
}
