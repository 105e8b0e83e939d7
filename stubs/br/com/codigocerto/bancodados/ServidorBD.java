// Replacement of the framework class br.com.codigocerto.bancodados.ServidorBD, written from this
// project's callers: the database connection read from bancodados.properties.
package br.com.codigocerto.bancodados;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's database server. The settings come from bancodados.properties on the class path
 * (keys bancodados.url, bancodados.usuario, bancodados.senha); a system property of the same name
 * overrides each one.
 */
public class ServidorBD
{
    private static Connection _conexao;

    private ServidorBD()
    {
    }

    /**
     * A new connection to the database, with the settings above.
     */
    static Connection novaConexao() throws SQLException
    {
        Properties config = new Properties();
        try (InputStream in = ServidorBD.class.getResourceAsStream("/bancodados.properties")) {
            if (in != null) {
                config.load(in);
            }
        }
        catch (IOException e) {
            throw new SQLException("Não foi possível ler bancodados.properties", e);
        }
        String url = System.getProperty("bancodados.url", config.getProperty("bancodados.url"));
        String usuario = System.getProperty("bancodados.usuario", config.getProperty("bancodados.usuario"));
        String senha = System.getProperty("bancodados.senha", config.getProperty("bancodados.senha"));
        return DriverManager.getConnection(url, usuario, senha);
    }

    /**
     * The shared connection that reads outside a transaction; opened on first use.
     */
    public static synchronized Connection getConexao() throws SQLException
    {
        if (_conexao == null || !_conexao.isValid(2)) {
            _conexao = novaConexao();
        }
        return _conexao;
    }

    /**
     * Runs a query on the shared connection; the values take the place of the '?' in the SQL.
     * Returns null, after logging the error, when the query fails.
     */
    public static TabelaBD executaQuery(String sql, Object... valores)
    {
        try {
            return TabelaBD.ler(getConexao(), sql, valores);
        }
        catch (SQLException e) {
            Logger.getLogger(ServidorBD.class.getName()).log(Level.SEVERE, sql, e);
            return null;
        }
    }

    /**
     * Starts a transaction on a connection of its own.
     */
    public static TransacaoBD getTransacao()
    {
        try {
            return new TransacaoBD(novaConexao());
        }
        catch (SQLException e) {
            throw new IllegalStateException("Sem conexão com o banco de dados: " + e.getMessage(), e);
        }
    }
}
