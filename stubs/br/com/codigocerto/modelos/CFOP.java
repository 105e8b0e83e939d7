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

    /**
     * The code's first digit, the kind of operation (as "5" of "5102").
     */
    public String getCodigoOperacao()
    {
        return _codigo.substring(0, 1);
    }

    /**
     * The code without its first digit, the operation's detail (as "102" of "5102").
     */
    public String getCodigoDetalhe()
    {
        return _codigo.substring(1);
    }
}
