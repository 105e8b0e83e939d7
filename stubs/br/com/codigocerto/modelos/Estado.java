// Replacement of the framework class br.com.codigocerto.modelos.Estado, written from this
// project's callers: a state of the federation, by its two-letter abbreviation (UF).
package br.com.codigocerto.modelos;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class Estado extends Modelo
{
    /**
     * The states that a sale from RS bears the 7% interstate rate into.
     */
    private static final List<String> SETE_POR_CENTO = Arrays.asList("AC", "AL", "AP", "AM", "BA", "CE", "DF", "ES",
        "GO", "MA", "MT", "MS", "PA", "PB", "PE", "PI", "RN", "RO", "RR", "SE", "TO");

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

    /**
     * The ICMS rate, in percent with two decimals, of a sale from the company (in RS) to this
     * state: the internal 17.00 within RS; the interstate 7.00 into the North, Northeast,
     * Center-West and Espírito Santo; 12.00 into the other states of the South and Southeast.
     */
    public BigDecimal getICMSVenda()
    {
        if ("RS".equals(_sigla)) {
            return new BigDecimal("17.00");
        }
        if (SETE_POR_CENTO.contains(_sigla)) {
            return new BigDecimal("7.00");
        }
        return new BigDecimal("12.00");
    }
}
