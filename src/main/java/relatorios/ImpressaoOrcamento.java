package relatorios;

import modelos.faturamento.Pedido;

/**
 * The printout of an order in situação orçamento, as a quote: its client, items and values
 * (relatorios/Orcamento.jrxml).
 */
public class ImpressaoOrcamento extends ImpressaoJasper
{
    public ImpressaoOrcamento(Pedido pedido)
    {
        super("Orcamento", "Orçamento " + pedido.getId());
        // The report reads the order from the database by this id.
        adicionaParametro("PEDIDO", pedido.getId());
    }
}
