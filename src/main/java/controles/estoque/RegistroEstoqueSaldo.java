package controles.estoque;

import modelos.Produto;
import modelos.estoque.EstoqueSaldo;

/**
 * A product's stock read from the balances (cc_estoquesaldos).
 */
public class RegistroEstoqueSaldo
{
    /**
     * The product's stock, with its balances per centre; null when the product has none.
     */
    public EstoqueSaldo[] getSaldos(Produto produto)
    {
        return null;
    }
}
