package relatorios;

/**
 * The count form (Formulário de Contagem): the stock to count, from the saved balances, per
 * centre, product, lot, package, capacity and unit, with room to write the count
 * (relatorios/FormularioContagem.jrxml).
 */
public class ImpressaoInventario extends ImpressaoJasper
{
    public ImpressaoInventario()
    {
        // No parameters are added, so every call fills the same report.
        super("FormularioContagem", "Formulário de Contagem");
    }
}
