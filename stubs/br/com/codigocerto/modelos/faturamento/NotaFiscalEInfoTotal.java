// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoTotal,
// written from this project's callers (UINotaFiscalRecebida).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The invoice's totals (element total): those of its ICMS group (ICMSTot), as the XML writes them.
 */
public class NotaFiscalEInfoTotal
{
    @XStreamAlias("ICMSTot")
    private NotaFiscalEInfoTotalICMS _icms;

    public String getICMSBase()
    {
        return _icms.vBC;
    }

    public String getICMS()
    {
        return _icms.vICMS;
    }

    public String getICMSSTBase()
    {
        return _icms.vBCST;
    }

    public String getICMSST()
    {
        return _icms.vST;
    }

    public String getValorProdutos()
    {
        return _icms.vProd;
    }

    public String getFrete()
    {
        return _icms.vFrete;
    }

    public String getSeguro()
    {
        return _icms.vSeg;
    }

    public String getIPI()
    {
        return _icms.vIPI;
    }

    public String getOutros()
    {
        return _icms.vOutro;
    }

    /**
     * The invoice's total value (vNF).
     */
    public String getValorNota()
    {
        return _icms.vNF;
    }
}
