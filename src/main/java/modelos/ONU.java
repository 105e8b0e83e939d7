package modelos;

/**
 * The dangerous goods number of a product: the risk number (two or three digits) followed by the
 * UN number (four digits), or the UN number alone; shown as 33-1203.
 */
public class ONU
{
    private String _documento = "";

    public ONU()
    {
    }

    public ONU(String documento)
    {
        setDocumento(documento);
    }

    /**
     * Takes the number if it is four, six or seven digits; false, keeping the number before, when
     * it is not.
     */
    public boolean setDocumento(String documento)
    {
        // The pattern must match the whole string, so five digits, separators or null are refused.
        if (documento == null || !documento.matches("\\d{4}|\\d{6,7}")) {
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
        // "331203" gives "33-1203" and "1203" stays as it is. The empty default stays empty.
        if (_documento.length() <= 4) {
            return _documento;
        }
        int onu = _documento.length() - 4;
        return _documento.substring(0, onu) + "-" + _documento.substring(onu);
    }
}
