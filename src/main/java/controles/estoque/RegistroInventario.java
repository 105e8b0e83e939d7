package controles.estoque;

/**
 * The inventory counts (cc_inventarios) and the stock they start: inicializarEstoque empties the
 * stock, gerarEstoque enters a centre's counts as movements.
 */
public class RegistroInventario
{
    public boolean inicializarEstoque()
    {
        return false;
    }

    public boolean gerarEstoque(int centro)
    {
        return false;
    }
}
