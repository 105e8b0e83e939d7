// Replacement of the framework class br.com.codigocerto.modelos.CFOP, written from this project's
// callers: a CFOP (código fiscal de operações e prestações, table cc_cfops).
package br.com.codigocerto.modelos;

/**
 * A CFOP: its code (as "1102") and, as the name, its description.
 */
public class CFOP extends Modelo
{
    private String _codigo;

    public String getCodigo()
    {
        return _codigo;
    }

    public void setCodigo(String codigo)
    {
        _codigo = codigo;
    }
}
