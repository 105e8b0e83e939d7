// Replacement of the framework class br.com.codigocerto.bancodados.TransacaoBD, written from this
// project's callers: a database transaction on a connection of its own.
package br.com.codigocerto.bancodados;

import java.lang.ref.Cleaner;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * A transaction: what runs through it is kept only by commit. A transaction that its caller
 * leaves without closing (some only read through one) has its connection closed once neither it
 * nor the connection it gave is reachable.
 */
public class TransacaoBD
{
    private static final Cleaner LIMPEZA = Cleaner.create();

    private final Connection _conexao;
    private final Cleaner.Cleanable _limpeza;

    TransacaoBD(Connection conexao) throws SQLException
    {
        conexao.setAutoCommit(false);
        TransacaoBD dona = this;
        // the connection handed out keeps its transaction reachable while it is in use
        _conexao = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
            new Class<?>[] {Connection.class}, (proxy, metodo, argumentos) -> dona.delegar(conexao, metodo, argumentos));
        _limpeza = LIMPEZA.register(this, () -> {
            try {
                conexao.close();
            }
            catch (SQLException e) {
                // the connection is gone already
            }
        });
    }

    private Object delegar(Connection conexao, Method metodo, Object[] argumentos) throws Throwable
    {
        try {
            return metodo.invoke(conexao, argumentos);
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }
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
        _limpeza.clean();
    }
}
