package modelos.estoque;

import br.com.codigocerto.modelos.Modelo;

import java.util.ArrayList;
import java.util.Date;

import modelos.Almoxarifado;

/**
 * A stage of a production (cc_producoesetapas): the start (INI), whose items are the inputs taken
 * from the centre, or the end (FIM), whose items are the outputs put into the centre; its date,
 * hour ("hhmm") and items.
 */
public class ProducaoEtapa extends Modelo
{
    public enum Etapa { INI, FIM }

    private Etapa _tipo;
    private Date _data;
    private String _hora;
    private Almoxarifado _almoxarifado;
    /**
     * The list is created here and never replaced. Items are reached only by position.
     */
    private final ArrayList<ProducaoItem> _itens = new ArrayList<ProducaoItem>();

    public ProducaoEtapa(Etapa tipo)
    {
        _tipo = tipo;
    }

    public Etapa getTipo()
    {
        return _tipo;
    }

    public void setTipo(Etapa tipo)
    {
        _tipo = tipo;
    }

    public Date getData()
    {
        return _data;
    }

    public void setData(Date data)
    {
        _data = data;
    }

    public String getHora()
    {
        return _hora;
    }

    public void setHora(String hora)
    {
        // The hour is kept as given; nothing here checks the "hhmm" form.
        _hora = hora;
    }

    public Almoxarifado getAlmoxarifado()
    {
        return _almoxarifado;
    }

    public void setAlmoxarifado(Almoxarifado almoxarifado)
    {
        _almoxarifado = almoxarifado;
    }

    public void adicionaItem(ProducaoItem item)
    {
        _itens.add(item);
    }

    public ProducaoItem getItem(int posicao)
    {
        // Positions run from 0 to getNumeroItens() - 1. Others throw IndexOutOfBoundsException.
        return _itens.get(posicao);
    }

    public int getNumeroItens()
    {
        return _itens.size();
    }

    /**
     * Removes the item at this position; the following ones move up.
     */
    public void eliminaItem(int posicao)
    {
        // Positions held by callers past this one point one item further on afterwards.
        _itens.remove(posicao);
    }
}
