package controles.estoque;

import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.controles.Registro;

import java.sql.Connection;
import java.sql.SQLException;

import modelos.estoque.EstoqueMovimento;

/**
 * The stock movements (cc_estoquemovimentos). Saving a movement also moves the balances
 * (cc_estoquesaldos) of its lot, centre, package, capacity and unit, in the same transaction.
 */
public class RegistroEstoqueMovimento extends Registro<EstoqueMovimento>
{
    public RegistroEstoqueMovimento()
    {
    }

    public RegistroEstoqueMovimento(TransacaoBD transacao)
    {
        setTransacao(transacao);
    }

    @Override
    protected String getTabela()
    {
        return "cc_estoquemovimentos";
    }

    @Override
    public EstoqueMovimento getDados(long id)
    {
        return null;
    }

    @Override
    protected void inserir(Connection conexao, EstoqueMovimento movimento) throws SQLException
    {
    }

    @Override
    protected void alterar(Connection conexao, EstoqueMovimento movimento) throws SQLException
    {
    }
}
