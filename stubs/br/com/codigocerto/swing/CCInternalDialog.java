// Replacement of the framework class br.com.codigocerto.swing.CCInternalDialog, written from this
// project's callers.
package br.com.codigocerto.swing;

/**
 * A dialog window on the desktop: it keeps its size.
 */
public class CCInternalDialog extends CCInternalFrame
{
    public CCInternalDialog()
    {
        setResizable(false);
        setMaximizable(false);
        setIconifiable(false);
    }
}
