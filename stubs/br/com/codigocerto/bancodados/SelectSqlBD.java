// Replacement of the framework class br.com.codigocerto.bancodados.SelectSqlBD, written from this
// project's callers: builds the text of a select.
package br.com.codigocerto.bancodados;

/**
 * Builds "select columns from table where conditions". With no column, all are read.
 */
public class SelectSqlBD
{
    private String _tabela;
    private final StringBuilder _colunas = new StringBuilder();
    private final StringBuilder _condicoes = new StringBuilder();

    public void setTabela(String tabela)
    {
        _tabela = tabela;
    }

    public void insereColuna(String coluna)
    {
        if (_colunas.length() > 0) {
            _colunas.append(", ");
        }
        _colunas.append(coluna);
    }

    /**
     * The first condition of the where clause.
     */
    public void insereCondicao(String condicao)
    {
        insereCondicao(condicao, "and");
    }

    /**
     * A further condition, joined to the ones before by the operator ("and", "or").
     */
    public void insereCondicao(String condicao, String operador)
    {
        if (_condicoes.length() > 0) {
            _condicoes.append(' ').append(operador).append(' ');
        }
        _condicoes.append('(').append(condicao).append(')');
    }

    public String getQuery()
    {
        StringBuilder sql = new StringBuilder("select ");
        sql.append(_colunas.length() > 0 ? _colunas : "*");
        sql.append(" from ").append(_tabela);
        if (_condicoes.length() > 0) {
            sql.append(" where ").append(_condicoes);
        }
        return sql.toString();
    }
}
