// Replacement of the framework class br.com.codigocerto.swing.CCTextoFixo, written from this
// project's callers.
package br.com.codigocerto.swing;

import javax.swing.JTextField;

/**
 * A field that shows a text the user cannot change.
 */
public class CCTextoFixo extends JTextField
{
    public CCTextoFixo()
    {
        setEditable(false);
        setFocusable(false);
    }
}
