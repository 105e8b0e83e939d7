package modelos.faturamento;

import java.math.BigDecimal;

import modelos.Embalagem;

/**
 * The sale price of a brand in one packaging: the packaging with its capacity, and the cost, the
 * cost with ICMS substitution (ST) and the margin (a percentage) of that packaging.
 */
public class PrecoVendaMarcaEmbalagem
{
    /**
     * Every field is null until set; nothing here checks them.
     */
    private Embalagem _embalagem;
    private BigDecimal _capacidade;
    private BigDecimal _margem;
    private BigDecimal _precoCusto;
    private BigDecimal _precoCustoST;

    public Embalagem getEmbalagem()
    {
        return _embalagem;
    }

    public BigDecimal getCapacidade()
    {
        return _capacidade;
    }

    /**
     * The packaging and its capacity, in the product's unit.
     */
    public void setEmbalagem(Embalagem embalagem, BigDecimal capacidade)
    {
        _embalagem = embalagem;
        // The capacity is kept as given, with no check that it is positive or present.
        _capacidade = capacidade;
    }

    public BigDecimal getMargem()
    {
        return _margem;
    }

    public void setMargem(BigDecimal margem)
    {
        _margem = margem;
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
}
