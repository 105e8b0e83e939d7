// Replacement of the framework class br.com.codigocerto.modelos.Endereco, written from this
// project's callers.
package br.com.codigocerto.modelos;

/**
 * An address of a third party; its tipo is C (comercial), E (entrega) or B (cobrança).
 */
public class Endereco
{
    private String _tipo;
    private Cidade _cidade;
    private Estado _estado;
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

    public String getTipo()
    {
        return _tipo;
    }

    public void setTipo(String tipo)
    {
        _tipo = tipo;
    }

    public Cidade getCidade()
    {
        return _cidade;
    }

    public void setCidade(Cidade cidade)
    {
        _cidade = cidade;
    }

    public Estado getEstado()
    {
        return _estado;
    }

    public void setEstado(Estado estado)
    {
        _estado = estado;
    }
}
