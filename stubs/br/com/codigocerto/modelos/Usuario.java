// Replacement of the framework class br.com.codigocerto.modelos.Usuario, written from this
// project's callers: a user of the program (table cc_usuarios).
package br.com.codigocerto.modelos;

public class Usuario
{
    private long _id;
    private String _nome;
    private String _login;

    public long getId()
    {
        return _id;
    }

    public void setId(long id)
    {
        _id = id;
    }

    public String getNome()
    {
        return _nome;
    }

    public void setNome(String nome)
    {
        _nome = nome;
    }

    public String getLogin()
    {
        return _login;
    }

    public void setLogin(String login)
    {
        _login = login;
    }
}
