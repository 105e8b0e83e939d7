package modelos;

/**
 * A supplier (third party of tipo 2) with what it supplies (table cc_fornecedores).
 */
public class Fornecedor extends Terceiro
{
    /**
     * Raw material, services, or both.
     */
    public enum Categoria
    {
        MP, SRV, AMBOS
    }

    /**
     * Null until set; the constructor only fixes the tipo.
     */
    private Categoria _categoria;

    public Fornecedor()
    {
        // Every Fornecedor starts as tipo 2, as Cliente does with 1.
        setTipo(2);
    }

    public Categoria getCategoria()
    {
        return _categoria;
    }

    public void setCategoria(Categoria categoria)
    {
        _categoria = categoria;
    }
}
