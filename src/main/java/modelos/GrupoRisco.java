package modelos;

import br.com.codigocerto.modelos.Modelo;

/**
 * A risk group (table cc_gruposrisco): its name and the name of its form file.
 */
public class GrupoRisco extends Modelo
{
    /**
     * Null until set; nothing here checks the file.
     */
    private String _ficha;

    public String getFicha()
    {
        return _ficha;
    }

    public void setFicha(String ficha)
    {
        _ficha = ficha;
    }
}
