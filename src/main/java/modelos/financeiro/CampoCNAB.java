package modelos.financeiro;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The fields of the fixed-width (CNAB 400) records of a remittance file: text in capitals without
 * accents, left-aligned with blanks; numbers right-aligned with zeros; values in cents; dates as
 * ddMMyy. A record has 400 positions, the last six its sequence number in the file.
 */
final class CampoCNAB
{
    static final int TAMANHO_REGISTRO = 400;

    static final String FIM_LINHA = "\r\n";

    private CampoCNAB()
    {
    }

    static String texto(String valor, int tamanho)
    {
        // Accents are split off by NFD and dropped, so "Ação" becomes "ACAO". Any other character
        // outside printable ASCII is removed, so the field never gets wider. Null gives blanks.
        String texto = valor == null ? "" : Normalizer.normalize(valor, Normalizer.Form.NFD)
            .replaceAll("\\p{M}", "").replaceAll("[^\\x20-\\x7E]", "").toUpperCase();
        return ajustar(texto, tamanho);
    }

    /**
     * The digits of the value, the last ones when there are more than the size.
     */
    static String numero(String valor, int tamanho)
    {
        StringBuilder digitos = new StringBuilder(valor == null ? "" : valor.replaceAll("\\D", ""));
        while (digitos.length() < tamanho) {
            digitos.insert(0, '0');
        }
        // Keeps the rightmost digits, so numero("123456789", 6) gives "456789". Null or digitless
        // text gives all zeros.
        return digitos.substring(digitos.length() - tamanho);
    }

    static String numero(long valor, int tamanho)
    {
        return numero(String.valueOf(valor), tamanho);
    }

    static String valor(BigDecimal valor, int tamanho)
    {
        // Rounded half up to cents, so 12.345 becomes "1235" before padding. Null counts as zero.
        BigDecimal centavos = valor == null ? BigDecimal.ZERO : valor.setScale(2, RoundingMode.HALF_UP).movePointRight(2);
        return numero(centavos.toBigInteger().toString(), tamanho);
    }

    /**
     * As ddMMyy; zeros when there is no date.
     */
    static String data(Date data)
    {
        // Formatted in the JVM's default time zone.
        return data == null ? "000000" : new SimpleDateFormat("ddMMyy").format(data);
    }

    static String brancos(int tamanho)
    {
        return ajustar("", tamanho);
    }

    /**
     * The record's fields filled with blanks to position 394, and its sequence number.
     */
    static String registro(CharSequence campos, int sequencial)
    {
        // Fields past position 394 are cut. Each line is 394 + 6 positions plus CRLF, 402
        // characters in all.
        return ajustar(campos.toString(), TAMANHO_REGISTRO - 6) + numero(sequencial, 6) + FIM_LINHA;
    }

    private static String ajustar(String texto, int tamanho)
    {
        // Longer text is cut at the size and shorter text padded, so every field has exactly its
        // width.
        StringBuilder campo = new StringBuilder(texto.length() > tamanho ? texto.substring(0, tamanho) : texto);
        while (campo.length() < tamanho) {
            campo.append(' ');
        }
        return campo.toString();
    }
}
