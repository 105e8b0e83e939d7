// Replacement of the framework class br.com.codigocerto.controles.RegistroMoedaCotacao, written
// from this project's callers: the exchange rates of the foreign currency (cc_moedascotacoes).
package br.com.codigocerto.controles;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;

import java.math.BigDecimal;

public class RegistroMoedaCotacao
{
    /**
     * The rate of the latest date registered, null when there is none.
     */
    public BigDecimal getUltimaCotacao()
    {
        TabelaBD tabela = ServidorBD.executaQuery("select cc_moedascotacoes_valor from cc_moedascotacoes"
            + " order by cc_moedascotacoes_data desc, cc_moedascotacoes_id desc limit 1");
        return tabela != null && tabela.primeiro() ? (BigDecimal) tabela.getColuna("cc_moedascotacoes_valor") : null;
    }
}
