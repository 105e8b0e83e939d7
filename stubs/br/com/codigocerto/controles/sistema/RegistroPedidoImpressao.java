// Replacement of the framework class br.com.codigocerto.controles.sistema.RegistroPedidoImpressao,
// written from this project's callers: reads how orders are printed.
package br.com.codigocerto.controles.sistema;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.sistema.PedidoImpressao;

/**
 * The order printing settings: the one row of cc_pedidosimpressoes (id 1).
 */
public class RegistroPedidoImpressao
{
    /**
     * The settings; with the row missing, no printer (the system's default) and one copy.
     */
    public PedidoImpressao ler()
    {
        PedidoImpressao impressao = new PedidoImpressao();
        impressao.setVias(1);
        TabelaBD tabela = ServidorBD.executaQuery("select * from cc_pedidosimpressoes where cc_pedidosimpressoes_id = 1");
        if (tabela != null && tabela.primeiro()) {
            impressao.setId(LerCampo.getLong(tabela.getColuna("cc_pedidosimpressoes_id")));
            impressao.setImpressora((String) tabela.getColuna("cc_pedidosimpressoes_impressora"));
            impressao.setVias((int) LerCampo.getLong(tabela.getColuna("cc_pedidosimpressoes_vias")));
        }
        return impressao;
    }
}
