// Replacement of the framework class br.com.codigocerto.modelos.Contato, written from this
// project's callers.
package br.com.codigocerto.modelos;

/**
 * A person to talk to at a third party.
 */
public class Contato
{
    private String _nome;
    private String _fone;
    private String _email;

    public String getNome()
    {
        return _nome;
    }

    public void setNome(String nome)
    {
        _nome = nome;
    }

    public String getFone()
    {
        return _fone;
    }

    public void setFone(String fone)
    {
        _fone = fone;
    }

    public String getEmail()
    {
        return _email;
    }

    public void setEmail(String email)
    {
        _email = email;
    }
}
