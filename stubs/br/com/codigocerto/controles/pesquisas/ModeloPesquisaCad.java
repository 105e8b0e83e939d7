// Part of the replacement of the br.com.codigocerto framework, written from this project's
// callers: a search over a table's id and name columns.
package br.com.codigocerto.controles.pesquisas;

import br.com.codigocerto.controles.Registro;

import java.util.function.Supplier;

/**
 * A search of the table (or view) cc_x by its columns cc_x_id and cc_x_nome, reading the chosen
 * record with the registry given; other columns named after the registry are listed beside them.
 */
public class ModeloPesquisaCad implements IModeloPesquisaCad
{
    private final String _titulo;
    private final String _tabela;
    private final String _colunaId;
    private final String _colunaNome;
    private final Supplier<Registro<?>> _registro;
    private final String[] _outrasColunas;

    public ModeloPesquisaCad(String titulo, String tabela, String colunaId, String colunaNome,
                             Supplier<Registro<?>> registro, String... outrasColunas)
    {
        _outrasColunas = outrasColunas;
        _titulo = titulo;
        _tabela = tabela;
        _colunaId = colunaId;
        _colunaNome = colunaNome;
        _registro = registro;
    }

    public ModeloPesquisaCad(String titulo, String tabela, Supplier<Registro<?>> registro)
    {
        this(titulo, tabela, tabela + "_id", tabela + "_nome", registro);
    }

    @Override
    public String getTitulo()
    {
        return _titulo;
    }

    @Override
    public String getTabela()
    {
        return _tabela;
    }

    @Override
    public String getColunaId()
    {
        return _colunaId;
    }

    @Override
    public String getColunaNome()
    {
        return _colunaNome;
    }

    @Override
    public String[] getOutrasColunas()
    {
        return _outrasColunas;
    }

    @Override
    public Registro<?> getRegistro()
    {
        return _registro.get();
    }
}
