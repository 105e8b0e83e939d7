// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.domkee.financeiro.banco.febraban;

import java.util.ArrayList;
import java.util.List;

/**
 * Who issues the boleto and receives its value: name, CNPJ or CPF and bank accounts.
 */
public class Cedente
{
    private final String _nome;
    private final String _documento;
    private final List<ContaBancaria> _contas = new ArrayList<>();

    public Cedente(String nome, String documento)
    {
        _nome = nome;
        _documento = documento;
    }

    public String getNome()
    {
        return _nome;
    }

    public String getDocumento()
    {
        return _documento;
    }

    public void addContaBancaria(ContaBancaria conta)
    {
        _contas.add(conta);
    }
}
