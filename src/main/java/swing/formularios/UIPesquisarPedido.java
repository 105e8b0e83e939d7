package swing.formularios;

import br.com.codigocerto.controles.pesquisas.ModeloPesquisaCad;

import controles.faturamento.RegistroPedido;

import ui.swing.movimentos.UIMovimentoPedido;

/**
 * The search window of the orders: those whose client's name holds the text typed, or whose number
 * it is, with their date and situação beside them; getId gives the chosen one.
 */
public class UIPesquisarPedido extends UIPesquisarCadastro
{
    /**
     * The search of the orders screen given.
     */
    public UIPesquisarPedido(UIMovimentoPedido origem)
    {
        // The columns after the record factory, date then situação, show beside each order in that
        // order. No criterion is set here, unlike the received invoices.
        setModeloPesquisa(new ModeloPesquisaCad("Pedidos", "cc_view_pedidos", "cc_pedidos_id", "cc_terceiros_nome",
            RegistroPedido::new, "cc_pedidos_data", "cc_pedidos_situacao"));
    }

    /**
     * Shows the search and returns once it is closed.
     */
    public void exibir()
    {
        // Blocks until the search closes, so getId can be read right after.
        visualizar();
    }
}
