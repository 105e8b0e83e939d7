package modelos.estoque;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.math.RoundingMode;

import modelos.Embalagem;

/**
 * A product's balance in one centre for one package, capacity and unit, all its lots together.
 * Without a package the balance is in bulk ("granel").
 */
public class EstoqueSaldoCentro extends Modelo
{
    private int _centro;
    private Embalagem _embalagem;
    private BigDecimal _capacidade;
    private UnidadeMedida _unidade;
    /**
     * Starts at zero, so the volumes are zero before a quantity is set.
     */
    private BigDecimal _quantidade = BigDecimal.ZERO;

    public int getCentro()
    {
        return _centro;
    }

    public void setCentro(int centro)
    {
        _centro = centro;
    }

    public Embalagem getEmbalagem()
    {
        return _embalagem;
    }

    public void setEmbalagem(Embalagem embalagem)
    {
        _embalagem = embalagem;
    }

    public BigDecimal getCapacidade()
    {
        return _capacidade;
    }

    public void setCapacidade(BigDecimal capacidade)
    {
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
     * The number of packages the quantity fills (quantity / capacity, whole packages); zero in
     * bulk.
     */
    public BigDecimal getVolumes()
    {
        // A missing or zero capacity means bulk, where there is nothing to divide by.
        if (_capacidade == null || _capacidade.signum() <= 0) {
            return BigDecimal.ZERO;
        }
        // Partial packages are dropped: 23 at a capacity of 5 gives 4. Rounding is toward zero, so
        // -23 gives -4, not -5.
        return _quantidade.divide(_capacidade, 0, RoundingMode.DOWN);
    }
}
