// Replacement of the framework class br.com.codigocerto.modelos.Titulo, written from this
// project's callers: the título (bill) that the received invoices, freight bills, expenses and
// sales invoices give rise to.
package br.com.codigocerto.modelos;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A título of a third party: the document's number and installment, issue date, species (as
 * "DUP"), origin, due (type "D" on a date, "V" à vista, "A" on presentation, with its date) and
 * value.
 */
public class Titulo extends Modelo
{
    /**
     * The document a título comes from: sales invoice (NFE), received invoice (NFR), freight bill
     * (CNH), expense (DSP), debit note (ND).
     */
    public enum Origem
    {
        NFE, NFR, CNH, DSP, ND
    }

    /**
     * Aberto while value is owed; Liquidado once paid in full, Baixado once written off.
     */
    public enum Situacao
    {
        Aberto, Liquidado, Baixado
    }

    private String _numero;
    private int _parcela;
    private Date _emissao;
    private String _especie;
    private Origem _origem;
    private Terceiro _terceiro;
    private String _tipoVencimento;
    private Date _dataVencimento;
    private BigDecimal _valor;

    public String getNumero()
    {
        return _numero;
    }

    public void setNumero(String numero)
    {
        _numero = numero;
    }

    public int getParcela()
    {
        return _parcela;
    }

    public void setParcela(int parcela)
    {
        _parcela = parcela;
    }

    public Date getEmissao()
    {
        return _emissao;
    }

    public void setEmissao(Date emissao)
    {
        _emissao = emissao;
    }

    public String getEspecie()
    {
        return _especie;
    }

    public void setEspecie(String especie)
    {
        _especie = especie;
    }

    public Origem getOrigem()
    {
        return _origem;
    }

    public void setOrigem(Origem origem)
    {
        _origem = origem;
    }

    public Terceiro getTerceiro()
    {
        return _terceiro;
    }

    public void setTerceiro(Terceiro terceiro)
    {
        _terceiro = terceiro;
    }

    /**
     * "D" on the due date, "V" à vista, "A" on presentation.
     */
    public String getTipoVencimento()
    {
        return _tipoVencimento;
    }

    public void setTipoVencimento(String tipoVencimento)
    {
        _tipoVencimento = tipoVencimento;
    }

    public Date getDataVencimento()
    {
        return _dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento)
    {
        _dataVencimento = dataVencimento;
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
