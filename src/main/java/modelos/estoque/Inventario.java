/*
 * Records one count as settable fields with no consistency check of its own. The lot and the
 * product are separate fields, each set on its own, so nothing here makes the product match the
 * lot's product.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.util.Date;

import modelos.Embalagem;
import modelos.Lote;
import modelos.Produto;

/**
 * One inventory count (cc_inventarios): the quantity of a product's lot counted in a centre on a
 * date, in a package of a capacity (none: bulk) and a unit.
 */
public class Inventario extends Modelo
{
    /**
     * The centre is an int identifier, not an Almoxarifado object, the same way EstoqueMovimento
     * and EstoqueSaldoCentro refer to centres.
     */
    private int _centro;
    private Lote _lote;
    private Produto _produto;
    private Embalagem _embalagem;
    /**
     * The capacity starts at zero rather than null, so a bulk count with no capacity set reads as
     * zero, and any division by it must check for zero first.
     */
    private BigDecimal _capacidade = BigDecimal.ZERO;
    private UnidadeMedida _unidade;
    /**
     * Unlike the capacity, the quantity has no default and stays null until set.
     */
    private BigDecimal _quantidade;
    private Date _data;

    public int getCentro()
    {
        return _centro;
    }

    public void setCentro(int centro)
    {
        _centro = centro;
    }

    public Lote getLote()
    {
        return _lote;
    }

    public void setLote(Lote lote)
    {
        _lote = lote;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    public void setProduto(Produto produto)
    {
        _produto = produto;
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

    public Date getData()
    {
        return _data;
    }

    public void setData(Date data)
    {
        _data = data;
    }
}
