// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.domkee.financeiro.banco.febraban;

/**
 * A bank agency: its number and check digit.
 */
public class Agencia
{
    private final int _codigo;
    private final String _digito;

    public Agencia(int codigo, String digito)
    {
        _codigo = codigo;
        _digito = digito;
    }

    /**
     * As "0300-7".
     */
    @Override
    public String toString()
    {
        return String.format("%04d", _codigo) + "-" + _digito;
    }
}
