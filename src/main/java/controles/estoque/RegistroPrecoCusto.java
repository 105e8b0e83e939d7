package controles.estoque;

import br.com.codigocerto.controles.Registro;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import modelos.Produto;
import modelos.estoque.PrecoCusto;

/**
 * The products' cost prices (cc_precoscusto).
 */
public class RegistroPrecoCusto extends Registro<PrecoCusto>
{
    @Override
    protected String getTabela()
    {
        return "cc_precoscusto";
    }

    @Override
    public PrecoCusto getDados(long id)
    {
        return null;
    }

    /**
     * The product's latest average cost, null when it has none.
     */
    public BigDecimal getCustoMedio(Produto produto)
    {
        return null;
    }

    @Override
    protected void inserir(Connection conexao, PrecoCusto custo) throws SQLException
    {
    }

    @Override
    protected void alterar(Connection conexao, PrecoCusto custo) throws SQLException
    {
    }
}
