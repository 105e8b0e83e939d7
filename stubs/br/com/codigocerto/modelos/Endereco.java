// Replacement of the framework class br.com.codigocerto.modelos.Endereco, written from this
// project's callers.
package br.com.codigocerto.modelos;

/**
 * An address of a third party.
 */
public class Endereco
{
    private String _logradouro;
    private String _numero;
    private String _complemento;
    private String _bairro;
    private String _cep;

    public String getLogradouro()
    {
        return _logradouro;
    }

    public void setLogradouro(String logradouro)
    {
        _logradouro = logradouro;
    }

    public String getNumero()
    {
        return _numero;
    }

    public void setNumero(String numero)
    {
        _numero = numero;
    }

    public String getComplemento()
    {
        return _complemento;
    }

    public void setComplemento(String complemento)
    {
        _complemento = complemento;
    }

    public String getBairro()
    {
        return _bairro;
    }

    public void setBairro(String bairro)
    {
        _bairro = bairro;
    }

    public String getCep()
    {
        return _cep;
    }

    public void setCep(String cep)
    {
        _cep = cep;
    }
}
