package modelos.estoque;

import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import modelos.EmbalagemMovimento;
import modelos.Lote;
import modelos.Produto;

/**
 * A stock movement of a product's lot (cc_estoquemovimentos): date, document (type and number),
 * the centres it leaves and enters, the quantity in its unit, the packages it is held in and its
 * cost. Without packages the quantity moves in bulk ("granel"); with packages each package moves
 * its own quantity.
 */
public class EstoqueMovimento extends br.com.codigocerto.modelos.estoque.EstoqueMovimento
{
    private Date _data;
    private int _centroOrigem;
    private int _centroDestino;
    private String _documento;
    /**
     * Boxed, so a movement may have no document number.
     */
    private Long _numeroDocumento;
    private Produto _produto;
    private Lote _lote;
    private BigDecimal _quantidade;
    private UnidadeMedida _unidade;
    /**
     * Packages can only be added, never removed, and they keep the order in which they were added.
     */
    private final ArrayList<EmbalagemMovimento> _embalagens = new ArrayList<EmbalagemMovimento>();
    private PrecoCusto _custo;

    public Date getData()
    {
        return _data;
    }

    public void setData(Date data)
    {
        _data = data;
    }

    /**
     * The centre (almoxarifado) the goods leave and the one they enter; 0 for none.
     */
    public void setCentros(int origem, int destino)
    {
        // Origin and destination are set together, so the pair always describes one movement.
        _centroOrigem = origem;
        _centroDestino = destino;
    }

    public int getCentroOrigem()
    {
        return _centroOrigem;
    }

    public int getCentroDestino()
    {
        return _centroDestino;
    }

    /**
     * The centre whose balance the movement changes: the destination when given, else the origin.
     */
    public int getCentro()
    {
        // From 2 to 5 gives 5. From 2 to none gives 2. With both 0 it gives 0.
        return _centroDestino != 0 ? _centroDestino : _centroOrigem;
    }

    /**
     * The document's type (as "COR") and number.
     */
    public void setDocumento(String documento, Long numero)
    {
        _documento = documento;
        _numeroDocumento = numero;
    }

    public String getDocumento()
    {
        return _documento;
    }

    public Long getNumeroDocumento()
    {
        return _numeroDocumento;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    public void setProduto(Produto produto)
    {
        _produto = produto;
    }

    public Lote getLote()
    {
        return _lote;
    }

    public void setLote(Lote lote)
    {
        _lote = lote;
    }

    public void setQuantidade(BigDecimal quantidade, UnidadeMedida unidade)
    {
        // Quantity and unit are set together, so a quantity is never left paired with another
        // movement's unit.
        _quantidade = quantidade;
        _unidade = unidade;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public UnidadeMedida getUnidade()
    {
        return _unidade;
    }

    public void adicionaEmbalagem(EmbalagemMovimento embalagem)
    {
        _embalagens.add(embalagem);
    }

    public int getNumeroEmbalagens()
    {
        return _embalagens.size();
    }

    public EmbalagemMovimento getEmbalagem(int posicao)
    {
        // Throws IndexOutOfBoundsException outside 0 to getNumeroEmbalagens() - 1.
        return _embalagens.get(posicao);
    }

    public PrecoCusto getCusto()
    {
        return _custo;
    }

    public void setCusto(PrecoCusto custo)
    {
        _custo = custo;
    }
}
