package modelos;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

/**
 * A package in a lot or a stock movement: the package, its capacity and the quantity held in it
 * (in the unit of the lot or movement).
 */
public class EmbalagemMovimento extends Modelo
{
    private Embalagem _embalagem;
    private BigDecimal _capacidade;
    private BigDecimal _quantidade;

    /**
     * The three values are only ever set together.
     */
    public void setEmbalagem(Embalagem embalagem, BigDecimal capacidade, BigDecimal quantidade)
    {
        _embalagem = embalagem;
        _capacidade = capacidade;
        _quantidade = quantidade;
    }

    public Embalagem getEmbalagem()
    {
        return _embalagem;
    }

    public BigDecimal getCapacidade()
    {
        return _capacidade;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    /**
     * A package, a capacity above zero and a quantity are needed.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (_embalagem == null) {
            setDescricaoErro("Embalagem não informada!");
            return false;
        }
        // Capacity and quantity must both be above zero; zero or negative fails like null.
        if (_capacidade == null || _capacidade.signum() <= 0) {
            setDescricaoErro("Capacidade não informada!");
            return false;
        }
        if (_quantidade == null || _quantidade.signum() <= 0) {
            setDescricaoErro("Quantidade não informada!");
            return false;
        }
        // Unlike the other models here, a pass clears the error text left by an earlier failed
        // check.
        setDescricaoErro("");
        return true;
    }
}
