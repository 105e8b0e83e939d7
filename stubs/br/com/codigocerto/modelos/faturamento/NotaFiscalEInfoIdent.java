// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoIdent,
// written from this project's callers (UINotaFiscalRecebida).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The invoice's identification (element ide), as the XML writes it.
 */
public class NotaFiscalEInfoIdent
{
    @XStreamAlias("natOp")
    private String _natureza;

    @XStreamAlias("serie")
    private String _serie;

    @XStreamAlias("nNF")
    private String _numero;

    @XStreamAlias("dhEmi")
    private String _emissao;

    public String getNatureza()
    {
        return _natureza;
    }

    public String getSerie()
    {
        return _serie;
    }

    public String getNumero()
    {
        return _numero;
    }

    /**
     * The issue date and time, as 2024-03-15T10:30:00-03:00 (DataHora.setDataNFe reads it).
     */
    public String getEmissao()
    {
        return _emissao;
    }
}
