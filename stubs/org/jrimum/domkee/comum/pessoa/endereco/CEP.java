// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.domkee.comum.pessoa.endereco;

/**
 * A postal code, as it was given.
 */
public class CEP
{
    private final String _cep;

    public CEP(String cep)
    {
        _cep = cep;
    }

    @Override
    public String toString()
    {
        return _cep == null ? "" : _cep;
    }
}
