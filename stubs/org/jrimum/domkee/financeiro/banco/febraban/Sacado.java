// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.domkee.financeiro.banco.febraban;

import java.util.ArrayList;
import java.util.List;

import org.jrimum.domkee.comum.pessoa.endereco.Endereco;

/**
 * Who pays the boleto: name, CNPJ or CPF and addresses (the first one is printed).
 */
public class Sacado
{
    private final String _nome;
    private final String _documento;
    private final List<Endereco> _enderecos = new ArrayList<>();

    public Sacado(String nome, String documento)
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

    public void addEndereco(Endereco endereco)
    {
        _enderecos.add(endereco);
    }

    /**
     * The first address; null when there is none.
     */
    public Endereco getEndereco()
    {
        return _enderecos.isEmpty() ? null : _enderecos.get(0);
    }
}
