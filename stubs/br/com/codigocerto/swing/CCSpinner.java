// Replacement of the framework class br.com.codigocerto.swing.CCSpinner, written from this
// project's callers.
package br.com.codigocerto.swing;

import javax.swing.JSpinner;

/**
 * The program's spinner.
 */
public class CCSpinner extends JSpinner
{
}
