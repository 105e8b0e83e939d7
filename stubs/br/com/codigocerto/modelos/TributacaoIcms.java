// Replacement of the framework class br.com.codigocerto.modelos.TributacaoIcms, written from this
// project's callers: how a tax group bears ICMS, by its situação tributária (CST) code.
package br.com.codigocerto.modelos;

public class TributacaoIcms
{
    private final String _cst;

    /**
     * The CST code: 00 taxed, 40 exempt, 41 not taxed, 51 deferred...; null is taxed.
     */
    public TributacaoIcms(String cst)
    {
        _cst = cst;
    }

    public String getCst()
    {
        return _cst;
    }

    public boolean getDiferimento()
    {
        return "51".equals(_cst);
    }

    public boolean getIsento()
    {
        return "40".equals(_cst);
    }

    /**
     * Whether the ICMS was already charged earlier by substitution (CST 60).
     */
    public boolean getSubsAnterior()
    {
        return "60".equals(_cst);
    }

    public boolean getNaoTributado()
    {
        return "41".equals(_cst);
    }
}
