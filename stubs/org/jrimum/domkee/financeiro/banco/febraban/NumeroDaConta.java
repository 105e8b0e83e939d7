// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.domkee.financeiro.banco.febraban;

/**
 * An account number and its check digit.
 */
public class NumeroDaConta
{
    private final int _codigo;
    private final String _digito;

    public NumeroDaConta(int codigo, String digito)
    {
        _codigo = codigo;
        _digito = digito;
    }

    /**
     * As "8554330-4".
     */
    @Override
    public String toString()
    {
        return _codigo + "-" + _digito;
    }
}
