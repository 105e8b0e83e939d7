// Replacement of the framework class br.com.codigocerto.controles.sistema.RegistroCFOPEmissao,
// written from this project's callers: reads the fiscal operations invoices are issued under.
package br.com.codigocerto.controles.sistema;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.sistema.CFOPEmissao;

/**
 * The one row of cc_cfopsemissao (id 1).
 */
public class RegistroCFOPEmissao
{
    /**
     * The operations; empty when the row is missing.
     */
    public CFOPEmissao ler()
    {
        CFOPEmissao cfops = new CFOPEmissao();
        TabelaBD tabela = ServidorBD.executaQuery("select * from cc_cfopsemissao where cc_cfopsemissao_id = 1");
        if (tabela != null && tabela.primeiro()) {
            cfops.setId(1);
            cfops.setVenda(texto(tabela.getColuna("cc_cfopsemissao_venda")));
            cfops.setVendaFE(texto(tabela.getColuna("cc_cfopsemissao_vendafe")));
            cfops.setVendaST(texto(tabela.getColuna("cc_cfopsemissao_vendast")));
            cfops.setVendaSTFE(texto(tabela.getColuna("cc_cfopsemissao_vendastfe")));
            cfops.setAmostra(texto(tabela.getColuna("cc_cfopsemissao_amostra")));
            cfops.setAmostraFE(texto(tabela.getColuna("cc_cfopsemissao_amostrafe")));
        }
        return cfops;
    }

    private static String texto(Object valor)
    {
        return valor == null ? null : valor.toString();
    }
}
