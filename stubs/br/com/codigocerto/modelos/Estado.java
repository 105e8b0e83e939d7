// Replacement of the framework class br.com.codigocerto.modelos.Estado, written from this
// project's callers: a state of the federation, by its two-letter abbreviation (UF).
package br.com.codigocerto.modelos;

public class Estado extends Modelo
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
