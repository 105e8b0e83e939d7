package modelos.faturamento;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

import modelos.Lote;

/**
 * A lot an order's item is shipped from (table cc_pedidositenslotes), with the quantity taken from
 * it in the item's unit; chosen in the shipping (UIExpedicaoLote) and saved with the order.
 */
public class PedidoItemLote extends Modelo implements Cloneable
{
    private Lote _lote;
    private BigDecimal _quantidade = BigDecimal.ZERO;

    public Lote getLote()
    {
        return _lote;
    }

    public void setLote(Lote lote)
    {
        _lote = lote;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void setQuantidade(BigDecimal quantidade)
    {
        // The quantity is never null: a null becomes zero, as at creation.
        _quantidade = quantidade == null ? BigDecimal.ZERO : quantidade;
    }

    @Override
    public Object clone()
    {
        try {
            // A shallow copy: the copy shares the same Lote with the original.
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
