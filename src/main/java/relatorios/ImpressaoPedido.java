package relatorios;

import modelos.faturamento.Pedido;

/**
 * The printout of an order, shown on the desktop: its client, items and values, in one copy
 * (relatorios/Pedido.jrxml, as ImpressaoPedido2Vias prints it).
 */
public class ImpressaoPedido extends ImpressaoJasper
{
    public ImpressaoPedido(Pedido pedido)
    {
        super("Pedido", "Pedido " + pedido.getId());
        adicionaParametro("PEDIDO", pedido.getId());
        // The same report as ImpressaoPedido2Vias, headed with one copy.
        adicionaParametro("VIAS", 1);
    }
}
