package modelos;

/**
 * A brand of a product (table cc_produtosmarcas): its name (marca), origin (0 national, 1
 * imported), and the NCM, tax groups, density and particular characteristics that the brand has
 * of its own.
 */
public class ProdutoMarca extends Produto
{
    private String _marca;
    /**
     * The setter takes any int. The check below does not look at it.
     */
    private int _origem;

    public String getMarca()
    {
        return _marca;
    }

    public void setMarca(String marca)
    {
        _marca = marca;
    }

    /**
     * The brand as shown beside the product: its name.
     */
    public String getDescricao()
    {
        return _marca;
    }

    public int getOrigem()
    {
        return _origem;
    }

    public void setOrigem(int origem)
    {
        _origem = origem;
    }

    /**
     * The brand's name must be given.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // The product's own check is not called here, so only the brand name is validated.
        if (_marca == null || _marca.trim().isEmpty()) {
            setDescricaoErro("Informe a marca.");
            return false;
        }
        return true;
    }
}
