// Replacement of the framework class br.com.codigocerto.modelos.Estado, written from this
// project's callers: a state of the federation, by its two-letter abbreviation (UF).
package br.com.codigocerto.modelos;

import java.math.BigDecimal;

public class Estado extends Modelo
{
    private String _sigla;

    public String getSigla()
    {
        return _sigla;
    }

    public void setSigla(String sigla)
    {
        _sigla = sigla;
    }

    /**
     * The ICMS rate, in percent, of a purchase from this state. The company is in RS (the state
     * the code treats as home): a purchase within RS bears its internal rate, 17; one from any
     * other state the interstate rate into the South, 12.
     */
    public BigDecimal getICMSCompra()
    {
        return BigDecimal.valueOf("RS".equals(_sigla) ? 17 : 12);
    }
}
