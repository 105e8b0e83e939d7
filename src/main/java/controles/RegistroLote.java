package controles;

import br.com.codigocerto.controles.Registro;

import java.sql.Connection;
import java.sql.SQLException;

import modelos.Lote;
import modelos.Produto;

/**
 * The lots (cc_lotes) with their characteristics (cc_lotescaracteristicas), packages
 * (cc_lotesembalagens) and entry invoice numbers (cc_lotesnotas).
 */
public class RegistroLote extends Registro<Lote>
{
    @Override
    protected String getTabela()
    {
        return "cc_lotes";
    }

    @Override
    public Lote getDados(long id)
    {
        return null;
    }

    /**
     * The product's lot of that number and year, null when there is none.
     */
    public Lote getDados(Produto produto, long numero, String ano)
    {
        return null;
    }

    @Override
    protected void inserir(Connection conexao, Lote lote) throws SQLException
    {
    }

    @Override
    protected void alterar(Connection conexao, Lote lote) throws SQLException
    {
    }
}
