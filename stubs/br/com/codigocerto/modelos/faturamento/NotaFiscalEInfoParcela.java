// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoParcela,
// written from this project's callers (UINotaFiscalRecebida).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * An installment of the invoice (element dup), as the XML writes it.
 */
public class NotaFiscalEInfoParcela
{
    @XStreamAlias("dVenc")
    private String _vencimento;

    @XStreamAlias("vDup")
    private String _valor;

    /**
     * The due date, as 2024-04-15 (DataHora.setDataNFe reads it); null when the XML has none.
     */
    public String getVencimento()
    {
        return _vencimento;
    }

    public String getValor()
    {
        return _valor;
    }
}
