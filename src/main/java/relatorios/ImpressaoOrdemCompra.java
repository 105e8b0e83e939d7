package relatorios;

import modelos.compras.OrdemCompra;

/**
 * The printout of a purchase order: its supplier, dates, freight and values, its items and its
 * installments (relatorios/OrdemCompra.jrxml).
 */
public class ImpressaoOrdemCompra extends ImpressaoJasper
{
    public ImpressaoOrdemCompra(OrdemCompra ordem)
    {
        super("OrdemCompra", "Ordem de Compra " + ordem.getId());
        // The report reads the purchase order from the database by this id.
        adicionaParametro("ORDEM", ordem.getId());
    }
}
