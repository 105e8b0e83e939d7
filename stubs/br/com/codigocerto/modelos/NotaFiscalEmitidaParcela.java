// Replacement of the framework class br.com.codigocerto.modelos.NotaFiscalEmitidaParcela, written
// from this project's callers: an installment of a sales invoice.
package br.com.codigocerto.modelos;

import br.com.codigocerto.modelos.financeiro.TituloAReceber;

import java.math.BigDecimal;

/**
 * An installment of an issued invoice: its number, value and the título a receber it becomes.
 */
public class NotaFiscalEmitidaParcela extends Modelo
{
    private int _numero;
    private BigDecimal _valor;
    private TituloAReceber _titulo;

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

    public TituloAReceber getTitulo()
    {
        return _titulo;
    }

    public void setTitulo(TituloAReceber titulo)
    {
        _titulo = titulo;
    }
}
