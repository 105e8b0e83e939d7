package modelos;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

/**
 * A country (table cc_paises): its tax value and its BACEN code.
 */
public class Pais extends Modelo
{
    private BigDecimal _imposto;
    /**
     * Both fields start null, and the code is stored without checking its form.
     */
    private String _BACEN;

    public BigDecimal getImposto()
    {
        return _imposto;
    }

    public void setImposto(BigDecimal imposto)
    {
        _imposto = imposto;
    }

    public String getBACEN()
    {
        return _BACEN;
    }

    public void setBACEN(String BACEN)
    {
        _BACEN = BACEN;
    }
}
