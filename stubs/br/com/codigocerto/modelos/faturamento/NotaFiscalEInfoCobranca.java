// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoCobranca,
// written from this project's callers (through NotaFiscalEInfo).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * The invoice's billing (element cobr): its installments (dup).
 */
public class NotaFiscalEInfoCobranca
{
    @XStreamImplicit(itemFieldName = "dup")
    private List<NotaFiscalEInfoParcela> _parcelas;

    public int getNumeroParcelas()
    {
        return _parcelas == null ? 0 : _parcelas.size();
    }

    public NotaFiscalEInfoParcela getParcela(int indice)
    {
        return _parcelas.get(indice);
    }
}
