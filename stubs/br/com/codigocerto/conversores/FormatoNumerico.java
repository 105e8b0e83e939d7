// Replacement of the framework class br.com.codigocerto.conversores.FormatoNumerico, written from
// this project's callers: numbers written for display by an edit mask.
package br.com.codigocerto.conversores;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The masks are '#' (or '9') digits with an optional '.' before the decimals, as "######.##".
 * Values are written in the Brazilian way, "1.234,50", with as many decimals as the mask; a mask
 * without decimals (a number, a code) is written without thousands separators, "396961".
 */
public class FormatoNumerico
{
    private static final DecimalFormatSymbols SIMBOLOS = new DecimalFormatSymbols(new Locale("pt", "BR"));

    private FormatoNumerico()
    {
    }

    public static String aplicar(String valor, String mascara)
    {
        if (valor == null || valor.trim().isEmpty()) {
            return "";
        }
        try {
            return aplicar(new BigDecimal(valor.trim()), mascara);
        }
        catch (NumberFormatException e) {
            return valor;
        }
    }

    public static String aplicar(BigDecimal valor, String mascara)
    {
        if (valor == null) {
            return "";
        }
        int decimais = casasDecimais(mascara);
        StringBuilder padrao = new StringBuilder(decimais > 0 ? "#,##0" : "0");
        if (decimais > 0) {
            padrao.append('.');
            for (int i = 0; i < decimais; i++) {
                padrao.append('0');
            }
        }
        DecimalFormat formato = new DecimalFormat(padrao.toString(), SIMBOLOS);
        return formato.format(valor.setScale(decimais, RoundingMode.HALF_UP));
    }

    /**
     * The whole number padded with zeros on the left to the mask's length.
     */
    public static String aplicarZeros(String valor, String mascara)
    {
        StringBuilder texto = new StringBuilder(valor == null ? "" : valor.trim());
        while (texto.length() < mascara.length()) {
            texto.insert(0, '0');
        }
        return texto.toString();
    }

    static int casasDecimais(String mascara)
    {
        int ponto = mascara == null ? -1 : mascara.indexOf('.');
        return ponto < 0 ? 0 : mascara.length() - ponto - 1;
    }
}
