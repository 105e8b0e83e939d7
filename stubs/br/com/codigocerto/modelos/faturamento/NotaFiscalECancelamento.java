// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalECancelamento,
// written from this project's callers: the cancellation file (*-procCancNFe.xml) that
// PanelFaturamento reads to cancel an issued note.
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The cancellation of an NF-e (element procCancNFe): the request (cancNFe) and the authority's
 * answer (retCancNFe), each with its data (infCanc) naming the note by its access key.
 */
@XStreamAlias("procCancNFe")
public class NotaFiscalECancelamento
{
    @XStreamAlias("cancNFe")
    private Pedido _pedido;

    @XStreamAlias("retCancNFe")
    private Pedido _retorno;

    /**
     * The access key (chNFe) of the cancelled note, 44 digits, as the request names it.
     */
    public String getChave()
    {
        return _pedido == null || _pedido.infCanc == null ? null : _pedido.infCanc.chNFe;
    }

    /**
     * A request or its answer (cancNFe, retCancNFe).
     */
    static class Pedido
    {
        Info infCanc;
    }

    /**
     * The cancellation's data (infCanc), named as the XML names them.
     */
    static class Info
    {
        String chNFe;
        String nProt;
        String xJust;
        String cStat;
    }
}
