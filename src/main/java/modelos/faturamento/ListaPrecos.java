/*
 * Holds a price list's validity dates and its sale prices, in the order they were added. The
 * consistency check requires only the initial date; the final date and the prices are not checked.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.Modelo;

import java.util.ArrayList;
import java.util.Date;

/**
 * A price list: its validity (initial and final dates) and the sale price of each product.
 */
public class ListaPrecos extends Modelo
{
    private Date _dataInicial;
    /**
     * Null is allowed; getDadosConsistentes accepts a list without a final date.
     */
    private Date _dataFinal;
    /**
     * getPreco reads prices by their position in this list; incluiPreco appends without looking
     * for a price already given for the same product.
     */
    private final ArrayList<PrecoVenda> _precos = new ArrayList<PrecoVenda>();

    public Date getDataInicial()
    {
        return _dataInicial;
    }

    public void setDataInicial(Date dataInicial)
    {
        _dataInicial = dataInicial;
    }

    public Date getDataFinal()
    {
        return _dataFinal;
    }

    public void setDataFinal(Date dataFinal)
    {
        _dataFinal = dataFinal;
    }

    public int getNumeroPrecos()
    {
        return _precos.size();
    }

    public PrecoVenda getPreco(int posicao)
    {
        return _precos.get(posicao);
    }

    public void incluiPreco(PrecoVenda preco)
    {
        _precos.add(preco);
    }

    /**
     * The initial date must be given.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // With no initial date, the list is rejected and getDescricaoErro gives the message.
        if (_dataInicial == null) {
            setDescricaoErro("Informe a data inicial da lista de preços.");
            return false;
        }
        return true;
    }
}
