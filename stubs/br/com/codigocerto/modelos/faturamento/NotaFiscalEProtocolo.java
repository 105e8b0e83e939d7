// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEProtocolo,
// written from this project's callers (through NotaFiscalEEmitida, for the DANFE).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The authority's protocol of an NF-e (element protNFe, its infProt), as the XML writes it.
 */
public class NotaFiscalEProtocolo
{
    @XStreamAlias("infProt")
    private Info _info;

    /**
     * The access key (chNFe), 44 digits.
     */
    public String getChave()
    {
        return _info == null ? null : _info.chNFe;
    }

    /**
     * The protocol number (nProt).
     */
    public String getNumero()
    {
        return _info == null ? null : _info.nProt;
    }

    /**
     * When the authority received it (dhRecbto), as 2024-03-15T10:30:00-03:00.
     */
    public String getRecebimento()
    {
        return _info == null ? null : _info.dhRecbto;
    }

    /**
     * The status code (cStat): 100 for an authorized note.
     */
    public String getStatus()
    {
        return _info == null ? null : _info.cStat;
    }

    /**
     * The protocol's data (element infProt), named as the XML names them.
     */
    static class Info
    {
        String chNFe;
        String dhRecbto;
        String nProt;
        String cStat;
    }
}
