// Replacement of the framework class br.com.codigocerto.modelos.faturamento.MargemST, written from
// this project's callers: the ICMS substitution margin of an NCM (UIMovimentoPedido.verificaST).
package br.com.codigocerto.modelos.faturamento;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

/**
 * The added value margins (MVA) of an NCM code, in percent: within the company's state and out of
 * it (FE).
 */
public class MargemST extends Modelo
{
    private String _ncm;
    private BigDecimal _margem;
    private BigDecimal _margemFE;

    public String getNCM()
    {
        return _ncm;
    }

    public void setNCM(String ncm)
    {
        _ncm = ncm;
    }

    public BigDecimal getMargem()
    {
        return _margem;
    }

    public BigDecimal getMargemFE()
    {
        return _margemFE;
    }

    public void setMargens(BigDecimal margem, BigDecimal margemFE)
    {
        _margem = margem;
        _margemFE = margemFE;
    }
}
