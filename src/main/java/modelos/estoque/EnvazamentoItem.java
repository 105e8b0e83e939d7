package modelos.estoque;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;

import modelos.Embalagem;

/**
 * An item of a filling stage (cc_envazamentositens): the quantity of the lot, in its unit, in bulk
 * (no package) or in a package of the given capacity, the quantity being the packages' contents
 * (for example 20 in packages of 5 is four packages).
 */
public class EnvazamentoItem extends Modelo
{
    private Embalagem _embalagem;
    private BigDecimal _capacidade;
    private UnidadeMedida _unidade;
    private BigDecimal _quantidade;

    public Embalagem getEmbalagem()
    {
        return _embalagem;
    }

    public BigDecimal getCapacidade()
    {
        return _capacidade;
    }

    /**
     * The package and its capacity; a null package is bulk.
     */
    public void setEmbalagem(Embalagem embalagem, BigDecimal capacidade)
    {
        // Package and capacity are set together, so a capacity never stays behind from an earlier
        // package. For bulk, pass a null package; the capacity is then not checked.
        _embalagem = embalagem;
        _capacidade = capacidade;
    }

    public UnidadeMedida getUnidade()
    {
        return _unidade;
    }

    public void setUnidade(UnidadeMedida unidade)
    {
        _unidade = unidade;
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
     * A unit and a quantity above zero are needed, and a capacity above zero with a package.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (_unidade == null) {
            setDescricaoErro("Unidade não informada!");
            return false;
        }
        // A zero or negative quantity is refused, as is null.
        if (_quantidade == null || _quantidade.signum() <= 0) {
            setDescricaoErro("Quantidade não informada!");
            return false;
        }
        // Capacity matters only with a package. In bulk it may be null or zero.
        if (_embalagem != null && (_capacidade == null || _capacidade.signum() <= 0)) {
            setDescricaoErro("Capacidade não informada!");
            return false;
        }
        // A pass clears any message left by an earlier failed check.
        setDescricaoErro("");
        return true;
    }
}
