package modelos.estoque;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.TreeMap;

import modelos.Produto;

/**
 * A product's stock: its total quantity (in the product's unit) and its balances in each centre.
 */
public class EstoqueSaldo extends Modelo
{
    private Produto _produto;
    /**
     * Set on its own. It is not summed from the centre balances here.
     */
    private BigDecimal _quantidade = BigDecimal.ZERO;
    /**
     * Keyed by centre id in ascending order. Each centre keeps every balance added to it, with no
     * merging of duplicates.
     */
    private final TreeMap<Integer, ArrayList<EstoqueSaldoCentro>> _centros = new TreeMap<Integer, ArrayList<EstoqueSaldoCentro>>();

    public Produto getProduto()
    {
        return _produto;
    }

    public void setProduto(Produto produto)
    {
        _produto = produto;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void setQuantidade(BigDecimal quantidade)
    {
        _quantidade = quantidade;
    }

    public void adicionaSaldoCentro(EstoqueSaldoCentro saldo)
    {
        // A centre's list is created with its first balance.
        _centros.computeIfAbsent(saldo.getCentro(), c -> new ArrayList<EstoqueSaldoCentro>()).add(saldo);
    }

    /**
     * The balances in the centre (one per package, capacity and unit), null when it holds none.
     */
    public EstoqueSaldoCentro[] getCentro(int centro)
    {
        ArrayList<EstoqueSaldoCentro> saldos = _centros.get(centro);
        // Each call returns a new array, so changing the array leaves the stored list alone. The
        // balances in it are the same objects.
        return saldos == null ? null : saldos.toArray(new EstoqueSaldoCentro[0]);
    }
}
