// Replacement of the framework class br.com.codigocerto.bancodados.TransacaoBD, written from this
// project's callers: a database transaction on a connection of its own.
package br.com.codigocerto.bancodados;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A transaction: what runs through it is kept only by commit.
 */
public class TransacaoBD
{
    private final Connection _conexao;

    TransacaoBD(Connection conexao) throws SQLException
    {
        _conexao = conexao;
        _conexao.setAutoCommit(false);
    }

    public Connection getConexao()
    {
        return _conexao;
    }

    public void commit()
    {
        try {
            _conexao.commit();
        }
        catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void rollback()
    {
        try {
            _conexao.rollback();
        }
        catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Closes the connection; what was not committed is lost.
     */
    public void fechar()
    {
        try {
            _conexao.close();
        }
        catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
