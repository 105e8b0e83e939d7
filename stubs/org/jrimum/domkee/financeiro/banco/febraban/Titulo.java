// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.domkee.financeiro.banco.febraban;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The título a boleto collects: the account it is paid into, who pays and who receives, the
 * document's number, the bank's number for it (nosso número) with its check digits, value,
 * dates, kind and acceptance.
 */
public class Titulo
{
    /**
     * Whether the sacado accepted the título (A) or not (N).
     */
    public enum EnumAceite
    {
        A, N
    }

    private final ContaBancaria _contaBancaria;
    private final Sacado _sacado;
    private final Cedente _cedente;
    private String _numeroDoDocumento;
    private String _nossoNumero;
    private String _digitoDoNossoNumero;
    private BigDecimal _valor;
    private Date _dataDoDocumento;
    private Date _dataDoVencimento;
    private TipoDeTitulo _tipoDeDocumento;
    private EnumAceite _aceite;

    public Titulo(ContaBancaria contaBancaria, Sacado sacado, Cedente cedente)
    {
        _contaBancaria = contaBancaria;
        _sacado = sacado;
        _cedente = cedente;
    }

    public ContaBancaria getContaBancaria()
    {
        return _contaBancaria;
    }

    public Sacado getSacado()
    {
        return _sacado;
    }

    public Cedente getCedente()
    {
        return _cedente;
    }

    public String getNumeroDoDocumento()
    {
        return _numeroDoDocumento;
    }

    public void setNumeroDoDocumento(String numeroDoDocumento)
    {
        _numeroDoDocumento = numeroDoDocumento;
    }

    public String getNossoNumero()
    {
        return _nossoNumero;
    }

    public void setNossoNumero(String nossoNumero)
    {
        _nossoNumero = nossoNumero;
    }

    public String getDigitoDoNossoNumero()
    {
        return _digitoDoNossoNumero;
    }

    public void setDigitoDoNossoNumero(String digitoDoNossoNumero)
    {
        _digitoDoNossoNumero = digitoDoNossoNumero;
    }

    public BigDecimal getValor()
    {
        return _valor;
    }

    public void setValor(BigDecimal valor)
    {
        _valor = valor;
    }

    public Date getDataDoDocumento()
    {
        return _dataDoDocumento;
    }

    public void setDataDoDocumento(Date dataDoDocumento)
    {
        _dataDoDocumento = dataDoDocumento;
    }

    public Date getDataDoVencimento()
    {
        return _dataDoVencimento;
    }

    public void setDataDoVencimento(Date dataDoVencimento)
    {
        _dataDoVencimento = dataDoVencimento;
    }

    public TipoDeTitulo getTipoDeDocumento()
    {
        return _tipoDeDocumento;
    }

    public void setTipoDeDocumento(TipoDeTitulo tipoDeDocumento)
    {
        _tipoDeDocumento = tipoDeDocumento;
    }

    public EnumAceite getAceite()
    {
        return _aceite;
    }

    public void setAceite(EnumAceite aceite)
    {
        _aceite = aceite;
    }
}
