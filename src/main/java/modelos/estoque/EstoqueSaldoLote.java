/*
 * Holds one lot's balance as plain settable fields, with no checks or arithmetic of its own;
 * callers set the lot, package, capacity and unit that identify the balance, then its quantity.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;

import modelos.Embalagem;
import modelos.Lote;

/**
 * A lot's balance for one package, capacity and unit, all centres together. Without a package
 * the balance is in bulk ("granel").
 */
public class EstoqueSaldoLote extends Modelo
{
    private Lote _lote;
    private Embalagem _embalagem;
    /**
     * The capacity has no default, so it stays null for a bulk balance unless a caller sets one.
     */
    private BigDecimal _capacidade;
    private UnidadeMedida _unidade;
    /**
     * The quantity starts at zero rather than null, so a balance not yet given a quantity can
     * still be added to or shown without a null check.
     */
    private BigDecimal _quantidade = BigDecimal.ZERO;

    public Lote getLote()
    {
        return _lote;
    }

    public void setLote(Lote lote)
    {
        _lote = lote;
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
}
