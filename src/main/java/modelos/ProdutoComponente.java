package modelos;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

/**
 * A product that another product is made of, with its quantity in the composition.
 */
public class ProdutoComponente extends Modelo
{
    private long _idProduto;
    /**
     * Starts at zero, so a new component fails the quantity check until a quantity is set.
     */
    private BigDecimal _quantidade = BigDecimal.ZERO;

    public long getIdProduto()
    {
        return _idProduto;
    }

    public void setIdProduto(long idProduto)
    {
        _idProduto = idProduto;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void setQuantidade(BigDecimal quantidade)
    {
        _quantidade = quantidade;
    }

    /**
     * The product must be chosen and its quantity above zero.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (_idProduto == 0) {
            setDescricaoErro("Informe o produto componente.");
            return false;
        }
        // Negative quantities are refused as well. Null is checked because the setter accepts it.
        if (_quantidade == null || _quantidade.signum() <= 0) {
            setDescricaoErro("Informe a quantidade do componente.");
            return false;
        }
        return true;
    }
}
