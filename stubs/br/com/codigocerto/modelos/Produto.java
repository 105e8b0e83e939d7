// Replacement of the framework class br.com.codigocerto.modelos.Produto, written from this
// project's callers: what every kind of product has (products, packages, components).
package br.com.codigocerto.modelos;

import java.util.Date;

public class Produto extends Modelo
{
    private String _codigo;
    private String _codigoNCM;
    private UnidadeMedida _unidade;
    private GrupoTributario _grupoTributario;
    private Date _validadeInicio;
    private Date _validadeFim;

    public String getCodigo()
    {
        return _codigo;
    }

    public void setCodigo(String codigo)
    {
        _codigo = codigo;
    }

    public String getCodigoNCM()
    {
        return _codigoNCM;
    }

    public void setCodigoNCM(String codigoNCM)
    {
        _codigoNCM = codigoNCM;
    }

    public UnidadeMedida getUnidade()
    {
        return _unidade;
    }

    public void setUnidade(UnidadeMedida unidade)
    {
        _unidade = unidade;
    }

    public GrupoTributario getGrupoTributario()
    {
        return _grupoTributario;
    }

    public void setGrupoTriburario(GrupoTributario grupoTributario)
    {
        _grupoTributario = grupoTributario;
    }

    public Date getValidadeInicio()
    {
        return _validadeInicio;
    }

    public void setValidadeInicio(Date validadeInicio)
    {
        _validadeInicio = validadeInicio;
    }

    public Date getValidadeFim()
    {
        return _validadeFim;
    }

    public void setValidadeFim(Date validadeFim)
    {
        _validadeFim = validadeFim;
    }
}
