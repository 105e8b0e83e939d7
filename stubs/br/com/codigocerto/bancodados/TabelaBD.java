// Replacement of the framework class br.com.codigocerto.bancodados.TabelaBD, written from this
// project's callers: the rows a query returned, read through a cursor.
package br.com.codigocerto.bancodados;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The rows of a query, held in memory. The cursor starts on the first row.
 */
public class TabelaBD
{
    private final List<Map<String, Object>> _linhas = new ArrayList<>();
    private int _posicao;

    public static TabelaBD ler(Connection conexao, String sql, Object... valores) throws SQLException
    {
        TabelaBD tabela = new TabelaBD();
        try (PreparedStatement st = conexao.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                st.setObject(i + 1, valores[i]);
            }
            try (ResultSet rs = st.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> linha = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    for (int c = 1; c <= meta.getColumnCount(); c++) {
                        linha.put(meta.getColumnLabel(c), rs.getObject(c));
                    }
                    tabela._linhas.add(linha);
                }
            }
        }
        return tabela;
    }

    public int getTotalRegistros()
    {
        return _linhas.size();
    }

    /**
     * Moves to the first row; false when there is none.
     */
    public boolean primeiro()
    {
        _posicao = 0;
        return !_linhas.isEmpty();
    }

    /**
     * Moves to the next row; false when there is none.
     */
    public boolean proximo()
    {
        if (_posicao < _linhas.size()) {
            _posicao++;
        }
        return _posicao < _linhas.size();
    }

    /**
     * The value of the named column on the current row, or null past the last row.
     */
    public Object getColuna(String nome)
    {
        if (_posicao >= _linhas.size()) {
            return null;
        }
        return _linhas.get(_posicao).get(nome);
    }

    public void fechar()
    {
        _linhas.clear();
    }
}
