// Part of the replacement of the br.com.codigocerto framework, written from this project's
// callers: what every registered model has (the id and name that UICadastro shows, and the
// consistency check that the dialogs read).
package br.com.codigocerto.modelos;

public class Modelo
{
    private long _id;
    private String _nome;
    private String _descricaoErro = "";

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

    /**
     * Whether the model may be saved; when not, getDescricaoErro says why.
     */
    public boolean getDadosConsistentes()
    {
        return true;
    }

    public String getDescricaoErro()
    {
        return _descricaoErro;
    }

    protected void setDescricaoErro(String descricao)
    {
        _descricaoErro = descricao;
    }
}
