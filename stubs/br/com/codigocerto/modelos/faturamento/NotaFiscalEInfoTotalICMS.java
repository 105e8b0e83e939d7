// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoTotalICMS,
// written from this project's callers (through NotaFiscalEInfoTotal).
package br.com.codigocerto.modelos.faturamento;

/**
 * The invoice's ICMS totals (element ICMSTot), named as the XML names them; NotaFiscalEInfoTotal
 * reads them.
 */
public class NotaFiscalEInfoTotalICMS
{
    String vBC;
    String vICMS;
    String vBCST;
    String vST;
    String vProd;
    String vFrete;
    String vSeg;
    String vIPI;
    String vOutro;
    String vNF;
}
