package controles.estoque;

import java.math.BigDecimal;

import modelos.Produto;
import modelos.estoque.EstoqueSaldo;
import modelos.estoque.EstoqueSaldoCentro;
import modelos.estoque.UnidadeMedidaConversao;

/**
 * A product's stock read from the balances (cc_estoquesaldos): its total and its balances per
 * centre.
 */
public class RegistroEstoqueSaldo
{
    /**
     * The product's stock: one EstoqueSaldo with its balances in each centre and the total in the
     * product's unit (balances in another unit are converted; those that can't be are left out of
     * the total). Null when the product holds no stock.
     */
    public EstoqueSaldo[] getSaldos(Produto produto)
    {
        // Each centre's balance joins the result even when its unit can't be converted; only the
        // total leaves it out.
        EstoqueSaldoCentro[] centros = new RegistroEstoqueCentroSaldo(null).ler(produto, 0);
        if (centros.length == 0) {
            return null;
        }
        // All centres go into one EstoqueSaldo, so a non-null result always has exactly one
        // element.
        EstoqueSaldo saldo = new EstoqueSaldo();
        saldo.setProduto(produto);
        BigDecimal total = BigDecimal.ZERO;
        for (EstoqueSaldoCentro centro : centros) {
            saldo.adicionaSaldoCentro(centro);
            UnidadeMedidaConversao conversao = new UnidadeMedidaConversao();
            conversao.setEntrada(produto, centro.getUnidade(), centro.getQuantidade());
            // setSaida is false when the centre's unit has no conversion to the product's unit;
            // that quantity stays out of the total.
            if (conversao.setSaida(produto.getUnidade())) {
                total = total.add(conversao.getQuantidade());
            }
        }
        saldo.setQuantidade(total);
        return new EstoqueSaldo[] {saldo};
    }

    /**
     * The product's stock per brand. The balances are not kept per brand, so these are the
     * product's balances (getSaldos), under the brand the product has in use.
     */
    public EstoqueSaldo[] getSaldosMarca(Produto produto)
    {
        // Same result as getSaldos, null included when the product holds no stock.
        return getSaldos(produto);
    }
}
