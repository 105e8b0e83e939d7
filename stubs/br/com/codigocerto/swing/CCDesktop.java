// Replacement of the framework class br.com.codigocerto.swing.CCDesktop, written from this
// project's callers.
package br.com.codigocerto.swing;

import javax.swing.JDesktopPane;

/**
 * The main window's work area. The desktop that joined a window last is the one that
 * GerenciadorAcoesDesktop shows frames and dialogs on.
 */
public class CCDesktop extends JDesktopPane
{
    @Override
    public void addNotify()
    {
        super.addNotify();
        GerenciadorAcoesDesktop.setDesktop(this);
    }
}
