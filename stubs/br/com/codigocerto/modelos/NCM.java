// Replacement of the framework class br.com.codigocerto.modelos.NCM, written from this project's
// callers: a Mercosul nomenclature code, eight digits written 0000.00.00.
package br.com.codigocerto.modelos;

public class NCM
{
    private String _documento = "";

    public NCM()
    {
    }

    public NCM(String documento)
    {
        setDocumento(documento);
    }

    /**
     * Takes the code if it is eight digits; false, keeping the code before, when it is not.
     */
    public boolean setDocumento(String documento)
    {
        if (documento == null || !documento.matches("\\d{8}")) {
            return false;
        }
        _documento = documento;
        return true;
    }

    public String getDocumento()
    {
        return _documento;
    }

    public String getDocumentoFormatado()
    {
        if (_documento.length() != 8) {
            return _documento;
        }
        return _documento.substring(0, 4) + "." + _documento.substring(4, 6) + "." + _documento.substring(6);
    }
}
