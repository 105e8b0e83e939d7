// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalVolume,
// written from this project's callers: the volumes an invoice carries.
package br.com.codigocerto.modelos.faturamento;

import java.math.BigDecimal;

/**
 * A volume line of an invoice: how many, their species, mark and numbering, gross and net weight.
 */
public class NotaFiscalVolume
{
    private BigDecimal _quantidade;
    private String _especie;
    private String _marca;
    private String _numeracao;
    private BigDecimal _pesoBruto;
    private BigDecimal _pesoLiquido;

    public NotaFiscalVolume()
    {
    }

    public NotaFiscalVolume(BigDecimal quantidade, String especie, BigDecimal pesoBruto, BigDecimal pesoLiquido)
    {
        _quantidade = quantidade;
        _especie = especie;
        _pesoBruto = pesoBruto;
        _pesoLiquido = pesoLiquido;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void setQuantidade(BigDecimal quantidade)
    {
        _quantidade = quantidade;
    }

    public String getEspecie()
    {
        return _especie;
    }

    public void setEspecie(String especie)
    {
        _especie = especie;
    }

    public String getMarca()
    {
        return _marca;
    }

    public void setMarca(String marca)
    {
        _marca = marca;
    }

    public String getNumeracao()
    {
        return _numeracao;
    }

    public void setNumeracao(String numeracao)
    {
        _numeracao = numeracao;
    }

    public BigDecimal getPesoBruto()
    {
        return _pesoBruto;
    }

    public void setPesoBruto(BigDecimal peso)
    {
        _pesoBruto = peso;
    }

    public BigDecimal getPesoLiquido()
    {
        return _pesoLiquido;
    }

    public void setPesoLiquido(BigDecimal peso)
    {
        _pesoLiquido = peso;
    }
}
