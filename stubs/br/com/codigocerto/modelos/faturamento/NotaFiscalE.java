// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalE, written
// from this project's callers: the NF-e of a supplier that UINFeRecebida reads and
// UINotaFiscalRecebida turns into a received invoice.
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * An electronic invoice as its XML (element NFe, layout 4.00) holds it; GeradorXML reads it.
 */
@XStreamAlias("NFe")
public class NotaFiscalE
{
    @XStreamAlias("infNFe")
    private NotaFiscalEInfo _info;

    public NotaFiscalEInfo getInfo()
    {
        return _info;
    }
}
