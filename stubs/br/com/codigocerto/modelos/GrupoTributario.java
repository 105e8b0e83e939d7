// Replacement of the framework class br.com.codigocerto.modelos.GrupoTributario, written from
// this project's callers: a tax group (table cc_grupostributarios), with its IPI rate and how it
// bears ICMS.
package br.com.codigocerto.modelos;

import java.math.BigDecimal;

public class GrupoTributario extends Modelo
{
    private BigDecimal _ipiAliquota;
    private TributacaoIcms _tributacaoIcms = new TributacaoIcms(null);
    private BigDecimal _icmsAliquota;
    private BigDecimal _icmsReducaoBase;
    private BigDecimal _icmsBaseCalculoST;
    private BigDecimal _icmsSTMargem;
    private BigDecimal _icmsSTMargemFE;
    private String _infoAdicional;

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

    /**
     * The ICMS rate in percent, null when the group gives none.
     */
    public BigDecimal getIcmsAliquota()
    {
        return _icmsAliquota;
    }

    /**
     * The reduction of the ICMS base in percent, null when there is none.
     */
    public BigDecimal getIcmsReducaoBase()
    {
        return _icmsReducaoBase;
    }

    /**
     * The ICMS substitution (ST) base in percent, null when there is none.
     */
    public BigDecimal getIcmsBaseCalculoST()
    {
        return _icmsBaseCalculoST;
    }

    /**
     * The added value margin (MVA) of the ICMS substitution within the state, in percent; null
     * when the group bears no substitution there.
     */
    public BigDecimal getIcmsSTMargem()
    {
        return _icmsSTMargem;
    }

    /**
     * The MVA of the ICMS substitution out of the state (FE), in percent; null when none.
     */
    public BigDecimal getIcmsSTMargemFE()
    {
        return _icmsSTMargemFE;
    }

    /**
     * The text the group adds to the invoice's additional information, null when none.
     */
    public String getInfoAdicional()
    {
        return _infoAdicional;
    }

    /**
     * Sets the ICMS data: rate, base reduction, ST base, ST margins within and out of the state,
     * and the additional text.
     */
    public void setIcms(BigDecimal aliquota, BigDecimal reducaoBase, BigDecimal baseCalculoST, BigDecimal stMargem,
                        BigDecimal stMargemFE, String infoAdicional)
    {
        _icmsAliquota = aliquota;
        _icmsReducaoBase = reducaoBase;
        _icmsBaseCalculoST = baseCalculoST;
        _icmsSTMargem = stMargem;
        _icmsSTMargemFE = stMargemFE;
        _infoAdicional = infoAdicional;
    }
}
