package modelos.estoque;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;
import java.util.Date;

import modelos.Produto;

/**
 * A product's cost prices on a date (cc_precoscusto): the last cost, the average cost, the
 * replacement cost and the freight cost.
 */
public class PrecoCusto extends Modelo
{
    private Date _data;
    private Produto _produto;
    private BigDecimal _custoUltimo;
    private BigDecimal _custoMedio;
    private BigDecimal _custoReposicao;
    private BigDecimal _custoFrete;

    public PrecoCusto(Date data, Produto produto)
    {
        _data = data;
        _produto = produto;
    }

    /**
     * The four costs: last, average, replacement and freight.
     */
    public void setCusto(BigDecimal ultimo, BigDecimal medio, BigDecimal reposicao, BigDecimal frete)
    {
        _custoUltimo = ultimo;
        _custoMedio = medio;
        _custoReposicao = reposicao;
        _custoFrete = frete;
    }

    public Date getData()
    {
        return _data;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    public BigDecimal getCustoUltimo()
    {
        return _custoUltimo;
    }

    public BigDecimal getCustoMedio()
    {
        return _custoMedio;
    }

    public BigDecimal getCustoReposicao()
    {
        return _custoReposicao;
    }

    public BigDecimal getCustoFrete()
    {
        return _custoFrete;
    }
}
