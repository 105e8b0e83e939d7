// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.domkee.comum.pessoa.endereco;

/**
 * An address: street, district, town, state and postal code.
 */
public class Endereco
{
    private String _logradouro;
    private String _bairro;
    private String _localidade;
    private UnidadeFederativa _uf;
    private CEP _cep;

    public String getLogradouro()
    {
        return _logradouro;
    }

    public void setLogradouro(String logradouro)
    {
        _logradouro = logradouro;
    }

    public String getBairro()
    {
        return _bairro;
    }

    public void setBairro(String bairro)
    {
        _bairro = bairro;
    }

    public String getLocalidade()
    {
        return _localidade;
    }

    public void setLocalidade(String localidade)
    {
        _localidade = localidade;
    }

    public UnidadeFederativa getUF()
    {
        return _uf;
    }

    public void setUF(UnidadeFederativa uf)
    {
        _uf = uf;
    }

    public CEP getCep()
    {
        return _cep;
    }

    public void setCep(CEP cep)
    {
        _cep = cep;
    }
}
