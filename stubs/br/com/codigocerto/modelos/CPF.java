// Replacement of the framework class br.com.codigocerto.modelos.CPF, written from this project's
// callers.
package br.com.codigocerto.modelos;

/**
 * A person's CPF, kept as its eleven digits.
 */
public class CPF
{
    private String _documento = "";

    public CPF()
    {
    }

    public CPF(String documento)
    {
        setDocumento(documento);
    }

    /**
     * Keeps the digits of the text; true when they are a CPF with the right check digits.
     */
    public boolean setDocumento(String documento)
    {
        _documento = documento == null ? "" : documento.replaceAll("\\D", "");
        if (_documento.length() != 11 || _documento.matches("(\\d)\\1*")) {
            return false;
        }
        return digito(9) == _documento.charAt(9) - '0' && digito(10) == _documento.charAt(10) - '0';
    }

    public String getDocumento()
    {
        return _documento;
    }

    /**
     * As 123.456.789-09; a text that is not eleven digits is given as it is.
     */
    public String getDocumentoFormatado()
    {
        if (_documento.length() != 11) {
            return _documento;
        }
        return _documento.replaceFirst("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4");
    }

    /**
     * The check digit that follows the first n digits.
     */
    private int digito(int n)
    {
        int soma = 0;
        for (int i = 0; i < n; i++) {
            soma += (_documento.charAt(i) - '0') * (n + 1 - i);
        }
        int resto = soma * 10 % 11;
        return resto == 10 ? 0 : resto;
    }
}
