package controles.estoque;

/**
 * Rebuilds the balances (cc_estoquesaldos) from the stock movements (cc_estoquemovimentos).
 */
public class RecalculoSaldos
{
    public boolean iniciar()
    {
        return false;
    }
}
