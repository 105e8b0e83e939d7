package modelos.estoque;

import br.com.codigocerto.modelos.Modelo;

import java.util.ArrayList;
import java.util.Date;

import modelos.Almoxarifado;

/**
 * A stage of a filling (cc_envazamentosetapas): its date, hour, stock centre and items. The
 * start stage holds what leaves the centre to be filled, the end stage what enters it.
 */
public class EnvazamentoEtapa extends Modelo
{
    private Date _data;
    private String _hora;
    private Almoxarifado _almoxarifado;
    /**
     * Items keep the order in which they were added. Positions are zero-based.
     */
    private final ArrayList<EnvazamentoItem> _itens = new ArrayList<EnvazamentoItem>();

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

    public void adicionaItem(EnvazamentoItem item)
    {
        _itens.add(item);
    }

    public EnvazamentoItem getItem(int posicao)
    {
        return _itens.get(posicao);
    }

    public int getNumeroItens()
    {
        return _itens.size();
    }

    public void eliminaItem(int posicao)
    {
        // Removing shifts the later items down by one, so positions taken before a removal no
        // longer point to the same items.
        _itens.remove(posicao);
    }
}
