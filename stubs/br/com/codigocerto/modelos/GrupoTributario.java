// Replacement of the framework class br.com.codigocerto.modelos.GrupoTributario, written from
// this project's callers: a tax group (table cc_grupostributarios), with its IPI rate and how it
// bears ICMS.
package br.com.codigocerto.modelos;

import java.math.BigDecimal;

public class GrupoTributario extends Modelo
{
    private BigDecimal _ipiAliquota;
    private TributacaoIcms _tributacaoIcms = new TributacaoIcms(null);

    /**
     * The IPI rate in percent, null when the group bears no IPI.
     */
    public BigDecimal getIpiAliquota()
    {
        return _ipiAliquota;
    }

    public void setIpiAliquota(BigDecimal ipiAliquota)
    {
        _ipiAliquota = ipiAliquota;
    }

    public TributacaoIcms getTributacaoIcms()
    {
        return _tributacaoIcms;
    }

    public void setTributacaoIcms(TributacaoIcms tributacaoIcms)
    {
        _tributacaoIcms = tributacaoIcms;
    }
}
