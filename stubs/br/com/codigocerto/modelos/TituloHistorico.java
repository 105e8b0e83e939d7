// Replacement of the framework class br.com.codigocerto.modelos.TituloHistorico, written from this
// project's callers: a line of a título's history.
package br.com.codigocerto.modelos;

import java.util.Date;

/**
 * A history line of a título: its date, text and, for the lines a bank return gives, the
 * occurrence's key.
 */
public class TituloHistorico extends Modelo
{
    private Date _data;
    private String _descricao;
    private String _chave;

    public Date getData()
    {
        return _data;
    }

    public void setData(Date data)
    {
        _data = data;
    }

    public String getDescricao()
    {
        return _descricao;
    }

    public void setDescricao(String descricao)
    {
        _descricao = descricao;
    }

    public String getChave()
    {
        return _chave;
    }

    public void setChave(String chave)
    {
        _chave = chave;
    }
}
