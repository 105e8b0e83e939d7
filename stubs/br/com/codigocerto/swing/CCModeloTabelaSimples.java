// Replacement of the framework class br.com.codigocerto.swing.CCModeloTabelaSimples, written from
// this project's callers.
package br.com.codigocerto.swing;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model over a list of rows of text, which it shares with its caller.
 */
public class CCModeloTabelaSimples extends AbstractTableModel
{
    private final List<String[]> _linhas;
    private final String[] _titulos;

    public CCModeloTabelaSimples(List<String[]> linhas, String[] titulos)
    {
        _linhas = linhas;
        _titulos = titulos;
    }

    public void removeRow(int linha)
    {
        _linhas.remove(linha);
        fireTableRowsDeleted(linha, linha);
    }

    @Override
    public int getRowCount()
    {
        return _linhas.size();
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
        String[] celulas = _linhas.get(linha);
        return coluna < celulas.length ? celulas[coluna] : null;
    }
}
