// Replacement of the framework class br.com.codigocerto.modelos.NotaFiscalRecebidaParcela, written
// from this project's callers: an installment of a received invoice or freight bill.
package br.com.codigocerto.modelos;

import java.math.BigDecimal;

/**
 * An installment: its number, value and the título a pagar it becomes.
 */
public class NotaFiscalRecebidaParcela extends Modelo
{
    private int _numero;
    private BigDecimal _valor;
    private Titulo _titulo;

    public int getNumero()
    {
        return _numero;
    }

    public void setNumero(int numero)
    {
        _numero = numero;
    }

    public BigDecimal getValor()
    {
        return _valor;
    }

    public void setValor(BigDecimal valor)
    {
        _valor = valor;
    }

    public Titulo getTitulo()
    {
        return _titulo;
    }

    public void setTitulo(Titulo titulo)
    {
        _titulo = titulo;
    }
}
