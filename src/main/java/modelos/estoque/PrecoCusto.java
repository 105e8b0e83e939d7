package modelos.estoque;

import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;
import java.util.Date;

import modelos.Produto;

/**
 * A product's cost prices on a date (cc_precoscusto): the last cost, the average cost, the
 * replacement cost and the freight cost. Made without a date and product, it is the calculation
 * of a purchase's cost: the tax group, the ICMS rate credited and whether the purchase is within
 * the state.
 */
public class PrecoCusto extends Modelo
{
    private Date _data;
    private Produto _produto;
    private BigDecimal _custoUltimo;
    private BigDecimal _custoMedio;
    private BigDecimal _custoReposicao;
    private BigDecimal _custoFrete;
    private GrupoTributario _grupoTributario;
    private BigDecimal _aliquotaIcms;
    /**
     * A new calculation credits ICMS unless setDentroEstado(false) is called.
     */
    private boolean _dentroEstado = true;

    /**
     * The calculation of a purchase's cost (within the state unless set otherwise).
     */
    public PrecoCusto()
    {
    }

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

    /**
     * The purchase's tax group and its ICMS rate as a fraction (18% is 0.18).
     */
    public void setGrupoTributario(GrupoTributario grupo, BigDecimal aliquotaIcms)
    {
        _grupoTributario = grupo;
        _aliquotaIcms = aliquotaIcms;
    }

    public GrupoTributario getGrupoTributario()
    {
        return _grupoTributario;
    }

    public void setDentroEstado(boolean dentroEstado)
    {
        _dentroEstado = dentroEstado;
    }

    /**
     * The cost of a purchase of the value with its IPI: value plus IPI, less the ICMS credited at
     * the rate; a purchase from outside the state credits no ICMS, so it stays in the cost.
     */
    public BigDecimal calcularCusto(BigDecimal valor, BigDecimal ipi)
    {
        // A null IPI counts as zero. The value must not be null.
        BigDecimal custo = valor.add(ipi == null ? BigDecimal.ZERO : ipi);
        // ICMS is credited on the value only, not on the IPI. For example, value 100.00, IPI 10.00
        // and rate 0.18 give 110.00 - 18.00 = 92.00. Without a rate, nothing is credited.
        if (_dentroEstado && _aliquotaIcms != null) {
            custo = custo.subtract(valor.multiply(_aliquotaIcms));
        }
        // No scale is set. With a credit, the result takes the scale of value times rate (2 + 2 =
        // 4 decimals).
        return custo;
    }
}
