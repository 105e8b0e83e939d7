// Replacement of the framework class br.com.codigocerto.modelos.impostos.II, written from this
// project's callers: the import tax (imposto de importação) of an invoice's item.
package br.com.codigocerto.modelos.impostos;

import java.math.BigDecimal;

/**
 * The import tax: its base, value, the IOF and the customs expenses.
 */
public class II
{
    private BigDecimal _base;
    private BigDecimal _valor;
    private BigDecimal _valorIOF;
    private BigDecimal _valorDespesasAduaneiras;

    public BigDecimal getBase()
    {
        return _base;
    }

    public void setBase(BigDecimal base)
    {
        _base = base;
    }

    public BigDecimal getValor()
    {
        return _valor;
    }

    public void setValor(BigDecimal valor)
    {
        _valor = valor;
    }

    public BigDecimal getValorIOF()
    {
        return _valorIOF;
    }

    public void setValorIOF(BigDecimal valor)
    {
        _valorIOF = valor;
    }

    public BigDecimal getValorDespesasAduaneiras()
    {
        return _valorDespesasAduaneiras;
    }

    public void setValorDespesasAduaneiras(BigDecimal valor)
    {
        _valorDespesasAduaneiras = valor;
    }
}
