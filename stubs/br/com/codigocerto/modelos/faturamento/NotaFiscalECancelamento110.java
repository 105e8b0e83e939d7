// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalECancelamento110,
// written from this project's callers: the cancellation file of layout 1.10
// (*-procCancNFe_v1.10.xml) that PanelFaturamento reads to cancel an issued note.
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The cancellation of an NF-e in layout 1.10 (element procCancNFe): the cancelled note itself (NFe)
 * with its authorization protocol (protNFe) and the authority's answer to the cancellation
 * (retCancNFe).
 */
@XStreamAlias("procCancNFe")
public class NotaFiscalECancelamento110
{
    @XStreamAlias("NFe")
    private NotaFiscalE _nota;

    @XStreamAlias("protNFe")
    private NotaFiscalEProtocolo _protocolo;

    @XStreamAlias("retCancNFe")
    private NotaFiscalECancelamento.Pedido _retorno;

    /**
     * The id of the cancelled note (its infNFe Id): "NFe" and the access key.
     */
    public String getChave()
    {
        return _nota == null || _nota.getInfo() == null ? null : _nota.getInfo().getId();
    }
}
