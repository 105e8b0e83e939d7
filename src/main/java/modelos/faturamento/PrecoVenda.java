package modelos.faturamento;

import br.com.codigocerto.modelos.Modelo;

import java.util.ArrayList;

import modelos.Produto;
import modelos.ProdutoMarca;

/**
 * A product's sale price in a price list: whether the cost is the calculated average cost
 * (utilizarMedio) and whether it is in foreign currency, and the prices per brand. The entry of no
 * brand (the default price) is kept first, at position 0.
 */
public class PrecoVenda extends Modelo
{
    private Produto _produto;
    private boolean _utilizarMedio;
    private boolean _utilizarMoedaEstrangeira;
    /**
     * Kept by incluiMarca: at most one entry per brand, and the no-brand entry, when there is one,
     * at position 0.
     */
    private final ArrayList<PrecoVendaMarca> _marcas = new ArrayList<PrecoVendaMarca>();

    public PrecoVenda()
    {
    }

    public PrecoVenda(Produto produto)
    {
        _produto = produto;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    public void setProduto(Produto produto)
    {
        _produto = produto;
    }

    public boolean isUtilizarMedio()
    {
        return _utilizarMedio;
    }

    public void setUtilizarMedio(boolean utilizarMedio)
    {
        _utilizarMedio = utilizarMedio;
    }

    public boolean isUtilizarMoedaEstrangeira()
    {
        return _utilizarMoedaEstrangeira;
    }

    public void setUtilizarMoedaEstrangeira(boolean utilizarMoedaEstrangeira)
    {
        _utilizarMoedaEstrangeira = utilizarMoedaEstrangeira;
    }

    public int getNumeroMarcas()
    {
        return _marcas.size();
    }

    /**
     * The price at that position, null when the list has no such position (as a new price).
     */
    public PrecoVendaMarca getMarca(int posicao)
    {
        // An out-of-range position gives null instead of throwing, so a caller can treat it as a
        // new price.
        return posicao >= 0 && posicao < _marcas.size() ? _marcas.get(posicao) : null;
    }

    /**
     * The price of that brand (of no brand when null), null when the list has none.
     */
    public PrecoVendaMarca getMarca(ProdutoMarca marca)
    {
        for (PrecoVendaMarca preco : _marcas) {
            if (mesmaMarca(preco.getMarca(), marca)) {
                return preco;
            }
        }
        return null;
    }

    /**
     * Adds the price of a brand, in place of the one the brand had; the default price (no brand)
     * goes first.
     */
    public void incluiMarca(PrecoVendaMarca preco)
    {
        // Replacing keeps the position, so an existing default price stays at 0.
        for (int i = 0; i < _marcas.size(); i++) {
            if (mesmaMarca(_marcas.get(i).getMarca(), preco.getMarca())) {
                _marcas.set(i, preco);
                return;
            }
        }
        if (preco.getMarca() == null) {
            // Inserting at 0 moves every other brand's position up by one.
            _marcas.add(0, preco);
        }
        else {
            _marcas.add(preco);
        }
    }

    /**
     * Removes the price at that position; a position the list does not have removes nothing.
     */
    public void eliminaMarca(int posicao)
    {
        // Removing position 0 removes the default price, if there is one, and the next brand takes
        // its place.
        if (posicao >= 0 && posicao < _marcas.size()) {
            _marcas.remove(posicao);
        }
    }

    private static boolean mesmaMarca(ProdutoMarca a, ProdutoMarca b)
    {
        // Brands match by id, not by object; two nulls match, a null never matches a brand.
        return a == null ? b == null : b != null && a.getId() == b.getId();
    }
}
