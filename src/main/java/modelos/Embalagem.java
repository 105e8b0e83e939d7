/*
 * Extends the product with package data: weight, price and transport name as plain fields, and an
 * ordered list of its components. Components can only be appended and read back by position;
 * nothing here removes, reorders or validates them.
 */
package modelos;

import br.com.codigocerto.modelos.Produto;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A package (table cc_embalagens), registered as a product: its weight, price, name for transport
 * and its components (cc_embalagenscomponentes).
 */
public class Embalagem extends Produto
{
    private BigDecimal _peso;
    private BigDecimal _preco;
    private String _nomeTransporte;
    /**
     * Final and created with the object, so it is never null; it keeps insertion order and accepts
     * duplicates and null entries.
     */
    private final ArrayList<EmbalagemComponente> _componentes = new ArrayList<EmbalagemComponente>();

    public BigDecimal getPeso()
    {
        return _peso;
    }

    public void setPeso(BigDecimal peso)
    {
        _peso = peso;
    }

    public BigDecimal getPreco()
    {
        return _preco;
    }

    public void setPreco(BigDecimal preco)
    {
        _preco = preco;
    }

    public String getNomeTransporte()
    {
        return _nomeTransporte;
    }

    public void setNomeTransporte(String nomeTransporte)
    {
        _nomeTransporte = nomeTransporte;
    }

    public int getNumeroComponentes()
    {
        return _componentes.size();
    }

    public EmbalagemComponente getComponente(int posicao)
    {
        // Valid positions run from 0 to getNumeroComponentes() - 1; any other position throws
        // IndexOutOfBoundsException.
        return _componentes.get(posicao);
    }

    public void adicionaComponenteEmbalagem(EmbalagemComponente componente)
    {
        _componentes.add(componente);
    }
}
