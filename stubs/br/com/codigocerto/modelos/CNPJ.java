// Replacement of the framework class br.com.codigocerto.modelos.CNPJ, written from this project's
// callers.
package br.com.codigocerto.modelos;

/**
 * A company's CNPJ, kept as its fourteen digits.
 */
public class CNPJ
{
    private String _documento = "";

    public CNPJ()
    {
    }

    public CNPJ(String documento)
    {
        setDocumento(documento);
    }

    /**
     * Keeps the digits of the text; true when they are a CNPJ with the right check digits.
     */
    public boolean setDocumento(String documento)
    {
        _documento = documento == null ? "" : documento.replaceAll("\\D", "");
        if (_documento.length() != 14 || _documento.matches("(\\d)\\1*")) {
            return false;
        }
        return digito(12) == _documento.charAt(12) - '0' && digito(13) == _documento.charAt(13) - '0';
    }

    public String getDocumento()
    {
        return _documento;
    }

    /**
     * As 12.345.678/0001-95; a text that is not fourteen digits is given as it is.
     */
    public String getDocumentoFormatado()
    {
        if (_documento.length() != 14) {
            return _documento;
        }
        return _documento.replaceFirst("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})", "$1.$2.$3/$4-$5");
    }

    /**
     * The digits of the head office's CNPJ: the same root with branch 0001 and its check digits;
     * a text that is not fourteen digits is given as it is.
     */
    public String getMatriz()
    {
        if (_documento.length() != 14) {
            return _documento;
        }
        CNPJ matriz = new CNPJ();
        matriz._documento = _documento.substring(0, 8) + "0001";
        matriz._documento += matriz.digito(12);
        matriz._documento += matriz.digito(13);
        return matriz._documento;
    }

    /**
     * The check digit that follows the first n digits.
     */
    private int digito(int n)
    {
        int soma = 0;
        int peso = n - 7;
        for (int i = 0; i < n; i++) {
            soma += (_documento.charAt(i) - '0') * peso;
            peso = peso == 2 ? 9 : peso - 1;
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
