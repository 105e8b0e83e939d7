package modelos;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An installment being typed for an invoice: its due type (0 à vista, 1 on presentation, 2 on a
 * date, 3 by a term in days from the issue), the date or term, and its value.
 */
public class ParcelaPedido extends Modelo
{
    /**
     * The type starts at 0 (à vista). Only type 2 uses the date and only type 3 the term, but the
     * setters accept any mix.
     */
    private int _tipoVencimento;
    private Date _dataVencimento;
    private int _prazo;
    /**
     * The value is null until it is set.
     */
    private BigDecimal _valor;

    public int getTipoVencimento()
    {
        return _tipoVencimento;
    }

    public void setTipoVencimento(int tipo)
    {
        _tipoVencimento = tipo;
    }

    public Date getDataVencimento()
    {
        return _dataVencimento;
    }

    public void setDataVencimento(Date data)
    {
        _dataVencimento = data;
    }

    public int getPrazo()
    {
        return _prazo;
    }

    public void setPrazo(int prazo)
    {
        _prazo = prazo;
    }

    public BigDecimal getValor()
    {
        return _valor;
    }

    public void setValor(BigDecimal valor)
    {
        _valor = valor;
    }
}
