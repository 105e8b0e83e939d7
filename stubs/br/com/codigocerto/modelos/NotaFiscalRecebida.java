// Replacement of the framework class br.com.codigocerto.modelos.NotaFiscalRecebida, written from
// this project's callers: the received invoice that the stock screens read (the Polícia Federal
// map); the purchase screens will add what else they use.
package br.com.codigocerto.modelos;

import java.util.Date;

/**
 * A received invoice (table cc_notasfiscaisrecebidas): its number and series, the supplier that
 * issued it, its issue date and the date it was entered.
 */
public class NotaFiscalRecebida extends Modelo
{
    private long _numero;
    private String _serie;
    private Terceiro _terceiro;
    private Date _emissao;
    private Date _entrada;

    public long getNumero()
    {
        return _numero;
    }

    public void setNumero(long numero)
    {
        _numero = numero;
    }

    public String getSerie()
    {
        return _serie;
    }

    public void setSerie(String serie)
    {
        _serie = serie;
    }

    /**
     * The supplier that issued the invoice.
     */
    public Terceiro getTerceiro()
    {
        return _terceiro;
    }

    public void setTerceiro(Terceiro terceiro)
    {
        _terceiro = terceiro;
    }

    public Date getEmissao()
    {
        return _emissao;
    }

    public void setEmissao(Date emissao)
    {
        _emissao = emissao;
    }

    /**
     * The date the goods were entered into stock.
     */
    public Date getEntrada()
    {
        return _entrada;
    }

    public void setEntrada(Date entrada)
    {
        _entrada = entrada;
    }
}
