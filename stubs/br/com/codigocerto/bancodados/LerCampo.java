// Replacement of the framework class br.com.codigocerto.bancodados.LerCampo, written from this
// project's callers: reads a column value as a Java type.
package br.com.codigocerto.bancodados;

public class LerCampo
{
    private LerCampo()
    {
    }

    /**
     * The value as a long: 0 for null or for text that is not a number.
     */
    public static long getLong(Object valor)
    {
        if (valor instanceof Number) {
            return ((Number) valor).longValue();
        }
        if (valor != null) {
            try {
                return Long.parseLong(valor.toString().trim());
            }
            catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
