// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoImposto,
// written from this project's callers (through NotaFiscalEInfoItem).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The taxes of an invoice item (element imposto): its ICMS and, when it has one, its IPI.
 */
public class NotaFiscalEInfoImposto
{
    @XStreamAlias("ICMS")
    private NotaFiscalEInfoTributo _icms;

    @XStreamAlias("IPI")
    private NotaFiscalEInfoTributo _ipi;

    public NotaFiscalEInfoTributo getICMS()
    {
        return _icms;
    }

    public NotaFiscalEInfoTributo getIPI()
    {
        return _ipi;
    }
}
