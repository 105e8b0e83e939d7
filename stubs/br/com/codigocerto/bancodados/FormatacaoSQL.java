// Replacement of the framework class br.com.codigocerto.bancodados.FormatacaoSQL, written from
// this project's callers: values written as MariaDB literals for the SQL the screens build.
package br.com.codigocerto.bancodados;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatacaoSQL
{
    private FormatacaoSQL()
    {
    }

    /**
     * The value as a literal: null as null, a date as 'yyyyMMdd', a number as it is, anything
     * else as quoted text with its quotes and backslashes escaped.
     */
    public static String getDadoFormatado(Object valor, int tipo)
    {
        if (valor == null) {
            return "null";
        }
        if (valor instanceof Date) {
            return "'" + new SimpleDateFormat("yyyyMMdd").format((Date) valor) + "'";
        }
        if (tipo == TiposDadosQuery.NUMERO && valor instanceof Number) {
            return valor.toString();
        }
        return "'" + valor.toString().replace("\\", "\\\\").replace("'", "''") + "'";
    }
}
