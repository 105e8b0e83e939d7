package controles.estoque;

import br.com.codigocerto.bancodados.TransacaoBD;

import modelos.Lote;
import modelos.Produto;
import modelos.estoque.EstoqueSaldoLote;

/**
 * The balances of lots: one lot's per package, capacity and unit, and the lots of a product that
 * still hold stock.
 */
public class RegistroEstoqueLoteSaldo
{
    private final TransacaoBD _transacao;

    public RegistroEstoqueLoteSaldo(TransacaoBD transacao)
    {
        _transacao = transacao;
    }

    public EstoqueSaldoLote[] getSaldos(Lote lote)
    {
        return null;
    }

    public EstoqueSaldoLote[] getSaldosEmAberto(Produto produto)
    {
        return null;
    }
}
