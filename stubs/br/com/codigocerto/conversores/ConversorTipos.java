// Replacement of the framework class br.com.codigocerto.conversores.ConversorTipos, written from
// this project's callers: converts a value between text and numbers.
package br.com.codigocerto.conversores;

/**
 * Holds a base value and gives it back as another type; text that is not a number reads as 0.
 */
public class ConversorTipos
{
    private String _valor = "";

    public void setValorBase(String valor)
    {
        _valor = valor == null ? "" : valor.trim();
    }

    public void setValorBase(long valor)
    {
        _valor = String.valueOf(valor);
    }

    public long getLong()
    {
        try {
            return Long.parseLong(_valor);
        }
        catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getInteger()
    {
        return (int) getLong();
    }

    public String getString()
    {
        return _valor;
    }
}
