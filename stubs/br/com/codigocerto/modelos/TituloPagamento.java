// Replacement of the framework class br.com.codigocerto.modelos.TituloPagamento, written from this
// project's callers: a payment (or write-off, return, reversal) entered on a título.
package br.com.codigocerto.modelos;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A payment on a título: its date, value, interest, form (as "Dinheiro") and type. An Estorno
 * undoes paid value; every other type settles value. When the open value of the título is given
 * (setValorEmAberto), a payment over it is not consistent.
 */
public class TituloPagamento extends Modelo implements Cloneable
{
    /**
     * Quitado settles the whole open value, Parcial a part of it; Baixa and Devolucao write value
     * off; Estorno reverses paid value.
     */
    public enum Tipo
    {
        Quitado, Parcial, Baixa, Devolucao, Estorno
    }

    private Date _data;
    private BigDecimal _valor;
    private BigDecimal _juros;
    private String _forma;
    private Tipo _tipo;
    private BigDecimal _valorEmAberto;

    public Date getData()
    {
        return _data;
    }

    public void setData(Date data)
    {
        _data = data;
    }

    public BigDecimal getValor()
    {
        return _valor;
    }

    public void setValor(BigDecimal valor)
    {
        _valor = valor;
    }

    public BigDecimal getJuros()
    {
        return _juros;
    }

    public void setJuros(BigDecimal juros)
    {
        _juros = juros;
    }

    public String getForma()
    {
        return _forma;
    }

    public void setForma(String forma)
    {
        _forma = forma;
    }

    public Tipo getTipo()
    {
        return _tipo;
    }

    public void setTipo(Tipo tipo)
    {
        _tipo = tipo;
    }

    /**
     * The open value of the título the payment is entered on; null when not checked.
     */
    public void setValorEmAberto(BigDecimal valorEmAberto)
    {
        _valorEmAberto = valorEmAberto;
    }

    /**
     * A date, a value above zero and, but for an Estorno, no more than the open value given.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (_data == null) {
            setDescricaoErro("Data n\u00e3o informada!");
            return false;
        }
        if (_valor == null || _valor.signum() <= 0) {
            setDescricaoErro("Valor n\u00e3o informado!");
            return false;
        }
        if (_tipo != Tipo.Estorno && _valorEmAberto != null && _valor.compareTo(_valorEmAberto) > 0) {
            setDescricaoErro("Valor maior que o valor em aberto!");
            return false;
        }
        return true;
    }

    /**
     * A copy with the same fields.
     */
    @Override
    public Object clone()
    {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
