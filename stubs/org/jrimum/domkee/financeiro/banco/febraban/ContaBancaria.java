// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.domkee.financeiro.banco.febraban;

import org.jrimum.bopepo.BancosSuportados;

/**
 * The account the boletos are paid into: the bank, the agency, the account number and the
 * portfolio (the last one set).
 */
public class ContaBancaria
{
    private final BancosSuportados _banco;
    private Agencia _agencia;
    private NumeroDaConta _numeroDaConta;
    private Carteira _carteira;

    public ContaBancaria(BancosSuportados banco)
    {
        _banco = banco;
    }

    public BancosSuportados getBanco()
    {
        return _banco;
    }

    public Agencia getAgencia()
    {
        return _agencia;
    }

    public void setAgencia(Agencia agencia)
    {
        _agencia = agencia;
    }

    public NumeroDaConta getNumeroDaConta()
    {
        return _numeroDaConta;
    }

    public void setNumeroDaConta(NumeroDaConta numeroDaConta)
    {
        _numeroDaConta = numeroDaConta;
    }

    public Carteira getCarteira()
    {
        return _carteira;
    }

    public void setCarteira(Carteira carteira)
    {
        _carteira = carteira;
    }
}
