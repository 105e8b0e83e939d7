/*
 * Pairs a product with a quantity in a unit. Its consistency check stops at the first field that
 * is missing and reports it through the error description.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;

import modelos.Produto;

/**
 * A product moved inside the company: the product and its quantity in a unit.
 */
public class MovimentoInternoProduto extends Modelo
{
    private Produto _produto;
    private BigDecimal _quantidade;
    private UnidadeMedida _unidade;

    public Produto getProduto()
    {
        return _produto;
    }

    public void setProduto(Produto produto)
    {
        _produto = produto;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public UnidadeMedida getUnidade()
    {
        return _unidade;
    }

    /**
     * The quantity and its unit are set in one call, so neither can be changed without the other.
     */
    public void setQuantidade(BigDecimal quantidade, UnidadeMedida unidade)
    {
        _quantidade = quantidade;
        _unidade = unidade;
    }

    /**
     * A product and a quantity above zero are needed.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // The product is checked before the quantity, so when both are missing only the product's
        // message is given.
        if (_produto == null) {
            setDescricaoErro("Produto não informado!");
            return false;
        }
        // A zero or negative quantity gets the same message as a missing one; for example -1 has
        // signum -1 and fails. The unit is not checked, so a null unit passes.
        if (_quantidade == null || _quantidade.signum() <= 0) {
            setDescricaoErro("Quantidade não informada!");
            return false;
        }
        // On success the description is cleared, so the message from an earlier failed check does
        // not remain.
        setDescricaoErro("");
        return true;
    }
}
