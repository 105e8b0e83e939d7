package modelos;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.Usuario;

import java.util.Date;

/**
 * An entry of a third party's history (table cc_historicos): its date and time, the user who
 * made it, its kind and its text.
 */
public class Historico extends Modelo
{
    /**
     * The kind of entry: Sistema is written by the program itself, Livre is typed by a user.
     */
    public enum Tipo
    {
        Sistema, Livre
    }

    private Date _data;
    /**
     * Kept apart from the date as text of four digits: "1430" for 14:30.
     */
    private String _hora;
    private Usuario _usuario;
    private Tipo _tipo;
    private Terceiro _terceiro;
    private String _texto;

    /**
     * The day and the time, as "HHmm".
     */
    public void setData(Date data, String hora)
    {
        // Date and time have no separate setters, so they change together.
        _data = data;
        _hora = hora;
    }

    public Date getData()
    {
        return _data;
    }

    public String getHora()
    {
        return _hora;
    }

    public Usuario getUsuario()
    {
        return _usuario;
    }

    public void setUsuario(Usuario usuario)
    {
        _usuario = usuario;
    }

    public Tipo getTipo()
    {
        return _tipo;
    }

    public void setTipo(Tipo tipo)
    {
        _tipo = tipo;
    }

    public Terceiro getTerceiro()
    {
        return _terceiro;
    }

    public void setTerceiro(Terceiro terceiro)
    {
        _terceiro = terceiro;
    }

    public String getTexto()
    {
        return _texto;
    }

    public void setTexto(String texto)
    {
        _texto = texto;
    }

    /**
     * An entry needs its text.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // Text of spaces alone counts as missing, since it is trimmed before the check.
        if (_texto == null || _texto.trim().isEmpty()) {
            setDescricaoErro("Comentário não informado!");
            return false;
        }
        return true;
    }
}
