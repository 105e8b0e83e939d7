// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoEmitente,
// written from this project's callers (UINotaFiscalRecebida).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The issuer of the invoice (element emit).
 */
public class NotaFiscalEInfoEmitente
{
    @XStreamAlias("CNPJ")
    private String _cnpj;

    /**
     * The issuer's CNPJ, digits only as the XML writes it.
     */
    public String getCNPJ()
    {
        return _cnpj;
    }
}
