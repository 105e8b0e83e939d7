// Replacement of the framework class br.com.codigocerto.modelos.UnidadeMedida, written from this
// project's callers: a unit of measure (table cc_unidadesmedida).
package br.com.codigocerto.modelos;

public class UnidadeMedida extends Modelo
{
    private String _sigla;

    public String getSigla()
    {
        return _sigla;
    }

    public void setSigla(String sigla)
    {
        _sigla = sigla;
    }
}
