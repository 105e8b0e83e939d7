// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoProduto,
// written from this project's callers (through NotaFiscalEInfoItem).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The product of an invoice item (element prod), as the XML writes it.
 */
public class NotaFiscalEInfoProduto
{
    @XStreamAlias("cProd")
    private String _codigo;

    @XStreamAlias("xProd")
    private String _descricao;

    @XStreamAlias("CFOP")
    private String _cfop;

    @XStreamAlias("uCom")
    private String _unidade;

    @XStreamAlias("qCom")
    private String _quantidade;

    @XStreamAlias("vUnCom")
    private String _valorUnitario;

    @XStreamAlias("vProd")
    private String _valor;

    public String getCodigo()
    {
        return _codigo;
    }

    public String getDescricao()
    {
        return _descricao;
    }

    public String getCFOP()
    {
        return _cfop;
    }

    public String getUnidade()
    {
        return _unidade;
    }

    public String getQuantidade()
    {
        return _quantidade;
    }

    public String getValorUnitario()
    {
        return _valorUnitario;
    }

    public String getValor()
    {
        return _valor;
    }
}
