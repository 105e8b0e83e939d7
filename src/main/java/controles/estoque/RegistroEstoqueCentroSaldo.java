package controles.estoque;

import br.com.codigocerto.bancodados.TransacaoBD;

import modelos.Produto;
import modelos.estoque.EstoqueSaldoCentro;

/**
 * A product's balances in one centre, one per package, capacity and unit.
 */
public class RegistroEstoqueCentroSaldo
{
    private final TransacaoBD _transacao;

    public RegistroEstoqueCentroSaldo(TransacaoBD transacao)
    {
        _transacao = transacao;
    }

    public EstoqueSaldoCentro[] getSaldos(int centro, Produto produto)
    {
        return new EstoqueSaldoCentro[0];
    }
}
