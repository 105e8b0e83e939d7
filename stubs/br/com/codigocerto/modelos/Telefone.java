// Replacement of the framework class br.com.codigocerto.modelos.Telefone, written from this
// project's callers.
package br.com.codigocerto.modelos;

/**
 * A phone number of a third party, with its area code.
 */
public class Telefone
{
    private String _area;
    private String _numero;

    public String getArea()
    {
        return _area;
    }

    public void setArea(String area)
    {
        _area = area;
    }

    public String getNumero()
    {
        return _numero;
    }

    public void setNumero(String numero)
    {
        _numero = numero;
    }
}
