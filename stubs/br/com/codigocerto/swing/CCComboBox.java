// Replacement of the framework class br.com.codigocerto.swing.CCComboBox, written from this
// project's callers.
package br.com.codigocerto.swing;

import javax.swing.JComboBox;

/**
 * The program's combo box.
 */
public class CCComboBox<E> extends JComboBox<E>
{
}
