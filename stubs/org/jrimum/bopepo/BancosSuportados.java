// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.bopepo;

/**
 * The banks a boleto can be made for, with their number and name.
 */
public enum BancosSuportados
{
    BANCO_DO_BRASIL("001", "Banco do Brasil"),
    BANCO_DO_ESTADO_DO_RIO_GRANDE_DO_SUL("041", "Banrisul");

    private final String _codigo;
    private final String _nome;

    BancosSuportados(String codigo, String nome)
    {
        _codigo = codigo;
        _nome = nome;
    }

    /**
     * The bank, for a bank account.
     */
    public BancosSuportados create()
    {
        // Returns this constant in this stub, unlike Bopepo, whose create builds a Banco.
        return this;
    }

    public String getCodigo()
    {
        return _codigo;
    }

    public String getNome()
    {
        return _nome;
    }
}
