// Replacement of the framework class br.com.codigocerto.swing.CCModeloTabela, written from this
// project's callers.
package br.com.codigocerto.swing;

import javax.swing.table.AbstractTableModel;

/**
 * A table model of column titles and rows of text; the cells are not edited in the table.
 */
public class CCModeloTabela extends AbstractTableModel
{
    private String[] _titulos = new String[0];
    private String[][] _conteudo = new String[0][];

    public void setTitulos(String[] titulos)
    {
        _titulos = titulos == null ? new String[0] : titulos;
        fireTableStructureChanged();
    }

    /**
     * The rows to show; null empties the table.
     */
    public void setConteudo(String[][] conteudo)
    {
        _conteudo = conteudo == null ? new String[0][] : conteudo;
        fireTableDataChanged();
    }

    public String[][] getConteudo()
    {
        return _conteudo;
    }

    @Override
    public int getRowCount()
    {
        return _conteudo.length;
    }

    @Override
    public int getColumnCount()
    {
        return _titulos.length;
    }

    @Override
    public String getColumnName(int coluna)
    {
        return _titulos[coluna];
    }

    @Override
    public Object getValueAt(int linha, int coluna)
    {
        String[] celulas = _conteudo[linha];
        return celulas == null || coluna >= celulas.length ? null : celulas[coluna];
    }

    /**
     * Puts the text in the cell (the screens write their rows; the user does not edit them).
     */
    @Override
    public void setValueAt(Object valor, int linha, int coluna)
    {
        _conteudo[linha][coluna] = valor == null ? null : valor.toString();
        fireTableCellUpdated(linha, coluna);
    }
}
