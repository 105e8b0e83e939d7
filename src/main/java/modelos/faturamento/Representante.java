package modelos.faturamento;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

/**
 * A sales representative (table cc_representantes) and the percentage of his commission.
 */
public class Representante extends Modelo
{
    /**
     * Null until set; no range is checked.
     */
    private BigDecimal _comissaoPercentual;

    public BigDecimal getComissaoPercentual()
    {
        return _comissaoPercentual;
    }

    public void setComissaoPercentual(BigDecimal comissaoPercentual)
    {
        _comissaoPercentual = comissaoPercentual;
    }
}
