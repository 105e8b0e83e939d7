package modelos.faturamento;

import java.math.BigDecimal;
import java.util.ArrayList;

import modelos.ProdutoMarca;

/**
 * The sale price of a product's brand (no brand: the product's default price): its cost, cost
 * with ICMS substitution (ST), margin (a percentage) and the prices per packaging.
 */
public class PrecoVendaMarca
{
    private ProdutoMarca _marca;
    private BigDecimal _precoCusto;
    private BigDecimal _precoCustoST;
    private BigDecimal _margem;
    /**
     * Kept in insertion order; the same packaging can be added more than once.
     */
    private final ArrayList<PrecoVendaMarcaEmbalagem> _embalagens = new ArrayList<PrecoVendaMarcaEmbalagem>();

    /**
     * The default price, of no brand.
     */
    public PrecoVendaMarca()
    {
    }

    /**
     * A null brand makes this the default price, as the no-argument constructor does.
     */
    public PrecoVendaMarca(ProdutoMarca marca)
    {
        _marca = marca;
    }

    /**
     * The brand, null for the product's default price.
     */
    public ProdutoMarca getMarca()
    {
        return _marca;
    }

    public void setMarca(ProdutoMarca marca)
    {
        _marca = marca;
    }

    public BigDecimal getPrecoCusto()
    {
        return _precoCusto;
    }

    public void setPrecoCusto(BigDecimal precoCusto)
    {
        _precoCusto = precoCusto;
    }

    public BigDecimal getPrecoCustoST()
    {
        return _precoCustoST;
    }

    public void setPrecoCustoST(BigDecimal precoCustoST)
    {
        _precoCustoST = precoCustoST;
    }

    public BigDecimal getMargem()
    {
        return _margem;
    }

    public void setMargem(BigDecimal margem)
    {
        _margem = margem;
    }

    public int getNumeroEmbalagens()
    {
        return _embalagens.size();
    }

    public PrecoVendaMarcaEmbalagem getEmbalagem(int posicao)
    {
        // Unlike PrecoVenda.getMarca, a position outside the list throws IndexOutOfBoundsException
        // here and in eliminaEmbalagem.
        return _embalagens.get(posicao);
    }

    public void incluiEmbalagem(PrecoVendaMarcaEmbalagem embalagem)
    {
        _embalagens.add(embalagem);
    }

    public void eliminaEmbalagem(int posicao)
    {
        _embalagens.remove(posicao);
    }
}
