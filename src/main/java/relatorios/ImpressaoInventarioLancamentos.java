package relatorios;

/**
 * The report of the entered counts (Relatório de Lançamentos): the saved inventory counts per
 * centre, product, lot, package, capacity and unit (relatorios/InventarioLancamentos.jrxml).
 */
public class ImpressaoInventarioLancamentos extends ImpressaoJasper
{
    public ImpressaoInventarioLancamentos()
    {
        // No parameters are added, so every call fills the same report.
        super("InventarioLancamentos", "Relatório de Lançamentos");
    }
}
