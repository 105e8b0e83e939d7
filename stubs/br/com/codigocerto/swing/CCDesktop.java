// Replacement of the framework class br.com.codigocerto.swing.CCDesktop, written from this
// project's callers.
package br.com.codigocerto.swing;

import javax.swing.JDesktopPane;

/**
 * The main window's work area. The desktop created last is the one that GerenciadorAcoesDesktop
 * shows frames and dialogs on.
 */
public class CCDesktop extends JDesktopPane
{
    public CCDesktop()
    {
        GerenciadorAcoesDesktop.setDesktop(this);
    }
}
