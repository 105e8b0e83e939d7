// Replacement of the framework class br.com.codigocerto.modelos.sistema.CFOPEmissao, written from
// this project's callers: the fiscal operations a sales invoice is issued under.
package br.com.codigocerto.modelos.sistema;

import br.com.codigocerto.modelos.Modelo;

/**
 * The ids of the fiscal operations (as text) of a sale, a sale with ICMS substitution and a free
 * sample, each within the issuer's state and out of it (FE, fora do estado).
 */
public class CFOPEmissao extends Modelo
{
    private String _venda;
    private String _vendaFE;
    private String _vendaST;
    private String _vendaSTFE;
    private String _amostra;
    private String _amostraFE;

    public String getVenda()
    {
        return _venda;
    }

    public void setVenda(String id)
    {
        _venda = id;
    }

    public String getVendaFE()
    {
        return _vendaFE;
    }

    public void setVendaFE(String id)
    {
        _vendaFE = id;
    }

    public String getVendaST()
    {
        return _vendaST;
    }

    public void setVendaST(String id)
    {
        _vendaST = id;
    }

    public String getVendaSTFE()
    {
        return _vendaSTFE;
    }

    public void setVendaSTFE(String id)
    {
        _vendaSTFE = id;
    }

    public String getAmostra()
    {
        return _amostra;
    }

    public void setAmostra(String id)
    {
        _amostra = id;
    }

    public String getAmostraFE()
    {
        return _amostraFE;
    }

    public void setAmostraFE(String id)
    {
        _amostraFE = id;
    }
}
