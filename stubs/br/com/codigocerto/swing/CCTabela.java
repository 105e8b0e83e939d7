// Replacement of the framework class br.com.codigocerto.swing.CCTabela, written from this
// project's callers.
package br.com.codigocerto.swing;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The program's table: one row is selected at a time.
 */
public class CCTabela extends JTable
{
    public CCTabela()
    {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
    }
}
