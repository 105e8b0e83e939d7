// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoItem,
// written from this project's callers (UINotaFiscalRecebida).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * An item of the invoice (element det): its product (prod) and its taxes (imposto). The values are
 * the XML's texts; a tax value the item does not have is null.
 */
public class NotaFiscalEInfoItem
{
    @XStreamAlias("prod")
    private NotaFiscalEInfoProduto _produto;

    @XStreamAlias("imposto")
    private NotaFiscalEInfoImposto _imposto;

    /**
     * The supplier's product code (cProd).
     */
    public String getCodigo()
    {
        return _produto.getCodigo();
    }

    public String getDescricao()
    {
        return _produto.getDescricao();
    }

    public String getCFOP()
    {
        return _produto.getCFOP();
    }

    /**
     * The commercial unit (uCom).
     */
    public String getUnidade()
    {
        return _produto.getUnidade();
    }

    public String getQuantidade()
    {
        return _produto.getQuantidade();
    }

    public String getValorUnitario()
    {
        return _produto.getValorUnitario();
    }

    /**
     * The item's gross value (vProd).
     */
    public String getValor()
    {
        return _produto.getValor();
    }

    /**
     * The ICMS tax situation: its CST, or the CSOSN of a supplier in the Simples Nacional.
     */
    public String getCST()
    {
        String cst = getICMS("CST");
        return cst != null ? cst : getICMS("CSOSN");
    }

    public String getICMSBase()
    {
        return getICMS("vBC");
    }

    public String getICMSPercentual()
    {
        return getICMS("pICMS");
    }

    public String getICMSValor()
    {
        return getICMS("vICMS");
    }

    public String getICMSBaseST()
    {
        return getICMS("vBCST");
    }

    public String getICMSPercentualST()
    {
        return getICMS("pICMSST");
    }

    public String getICMSValorST()
    {
        return getICMS("vICMSST");
    }

    public String getIPIValor()
    {
        return _imposto == null || _imposto.getIPI() == null ? null : _imposto.getIPI().getValor("vIPI");
    }

    public String getIPIPercentual()
    {
        return _imposto == null || _imposto.getIPI() == null ? null : _imposto.getIPI().getValor("pIPI");
    }

    private String getICMS(String campo)
    {
        return _imposto == null || _imposto.getICMS() == null ? null : _imposto.getICMS().getValor(campo);
    }
}
