// Replacement of the framework class br.com.codigocerto.modelos.Parcela, written from this
// project's callers: an installment of a payment condition, by its number, its term in days and
// its value.
package br.com.codigocerto.modelos;

import java.math.BigDecimal;

public class Parcela extends Modelo
{
    private int _numero;
    private int _prazo;
    private BigDecimal _valor;

    public Parcela()
    {
    }

    public Parcela(int numero, int prazo, BigDecimal valor)
    {
        setValor(numero, prazo, valor);
    }

    public void setValor(int numero, int prazo, BigDecimal valor)
    {
        _numero = numero;
        _prazo = prazo;
        _valor = valor;
    }

    public int getNumero()
    {
        return _numero;
    }

    /**
     * Days from the issue to the due date; 0 is cash.
     */
    public int getPrazo()
    {
        return _prazo;
    }

    public BigDecimal getValor()
    {
        return _valor;
    }

    /**
     * An installment has a value above zero.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (_valor == null || _valor.signum() <= 0) {
            setDescricaoErro("Valor da parcela não informado!");
            return false;
        }
        return true;
    }
}
