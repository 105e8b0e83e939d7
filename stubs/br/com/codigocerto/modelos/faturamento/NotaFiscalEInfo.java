// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEInfo,
// written from this project's callers (UINotaFiscalRecebida, PanelFaturamento,
// PanelNotasFiscaisEmitidas).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * The invoice's data (element infNFe): its id, identification, issuer, receiver, items, totals and
 * installments.
 */
public class NotaFiscalEInfo
{
    @XStreamAsAttribute
    @XStreamAlias("Id")
    private String _id;

    @XStreamAlias("ide")
    private NotaFiscalEInfoIdent _ident;

    @XStreamAlias("emit")
    private NotaFiscalEInfoEmitente _emitente;

    @XStreamAlias("dest")
    private NotaFiscalEInfoDestinatario _destinatario;

    @XStreamImplicit(itemFieldName = "det")
    private List<NotaFiscalEInfoItem> _itens;

    @XStreamAlias("total")
    private NotaFiscalEInfoTotal _total;

    @XStreamAlias("cobr")
    private NotaFiscalEInfoCobranca _cobranca;

    /**
     * The invoice's id (attribute Id): "NFe" and its access key of 44 digits.
     */
    public String getId()
    {
        return _id;
    }

    public NotaFiscalEInfoIdent getIdent()
    {
        return _ident;
    }

    public NotaFiscalEInfoEmitente getEmitente()
    {
        return _emitente;
    }

    public NotaFiscalEInfoDestinatario getDestinatario()
    {
        return _destinatario;
    }

    public NotaFiscalEInfoTotal getTotal()
    {
        return _total;
    }

    public int getNumeroItens()
    {
        return _itens == null ? 0 : _itens.size();
    }

    public NotaFiscalEInfoItem getItem(int indice)
    {
        return _itens.get(indice);
    }

    /**
     * The installments (cobr/dup); 0 when the invoice has no billing group.
     */
    public int getNumeroParcelas()
    {
        return _cobranca == null ? 0 : _cobranca.getNumeroParcelas();
    }

    public NotaFiscalEInfoParcela getParcela(int indice)
    {
        return _cobranca.getParcela(indice);
    }
}
