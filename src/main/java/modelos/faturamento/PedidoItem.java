package modelos.faturamento;

import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import modelos.Embalagem;
import modelos.Produto;
import modelos.estoque.UnidadeMedidaConversao;

/**
 * An item of an order (table cc_pedidositens): the product with its description, quantity and
 * unit (and the unit it was sold in, when another), the unit, list and cost prices, the packaging
 * with its capacity and volumes, the tax group, the operation (0 venda, 1 amostra, 2 ST) and its
 * ICMS substitution.
 */
public class PedidoItem extends Modelo implements Cloneable
{
    /**
     * Multiplies a ratio into a percent in getMargem, so 0.2 becomes 20.
     */
    private static final BigDecimal CEM = BigDecimal.valueOf(100);

    private Produto _produto;
    private String _descricao;
    private BigDecimal _quantidade;
    private UnidadeMedida _unidade;
    private UnidadeMedida _unidadeConversao;
    private boolean _unidadeAlterada;
    private BigDecimal _valorUnitario;
    private BigDecimal _precoLista;
    private BigDecimal _precoCusto;
    private BigDecimal _precoCustoLista;
    private BigDecimal _precoCustoOriginal;
    private BigDecimal _precoCustoOriginalLista;
    private BigDecimal _precoCustoGranel;
    private BigDecimal _precoCustoGranelLista;
    private BigDecimal _margem;
    private GrupoTributario _grupoTributario;
    private Embalagem _embalagem;
    private BigDecimal _capacidade;
    private BigDecimal _volumes;
    /**
     * Starts as 3 (inclusa) until setModEmbalagens changes it.
     */
    private int _modEmbalagens = 3;
    private int _operacao;
    private String _obs;
    private boolean _pisIsento;
    private boolean _cofinsIsento;
    private BigDecimal _aliquotaICMS;
    private BigDecimal _mva;
    private BigDecimal _valorST;
    private ArrayList<PedidoItemLote> _lotes = new ArrayList<PedidoItemLote>();

    /**
     * The product and the description the item is shown and printed with.
     */
    public void setProduto(Produto produto, String descricao)
    {
        _produto = produto;
        _descricao = descricao;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    public String getDescricao()
    {
        return _descricao;
    }

    /**
     * The quantity in the item's unit; with a packaging, the whole volumes it fills follow it.
     */
    public void setQuantidade(BigDecimal quantidade)
    {
        _quantidade = quantidade;
        // Volumes follow only with a packaging and a positive capacity; a zero capacity would make
        // the division throw, so volumes then keep their last value.
        if (_embalagem != null && _quantidade != null && _capacidade != null && _capacidade.signum() > 0) {
            // Only whole volumes count, so a partial packaging is dropped: 25 with capacity 10
            // gives 2 volumes, not 2.5.
            _volumes = _quantidade.divideToIntegralValue(_capacidade);
        }
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void addQuantidade(BigDecimal quantidade)
    {
        // Goes through setQuantidade so the volumes follow; throws when no quantity was set yet.
        setQuantidade(_quantidade.add(quantidade));
    }

    public void subQuantidade(BigDecimal quantidade)
    {
        // As in addQuantidade; nothing stops the result going to zero or below, which
        // getDadosConsistentes then rejects.
        setQuantidade(_quantidade.subtract(quantidade));
    }

    public void setUnidade(UnidadeMedida unidade)
    {
        _unidade = unidade;
    }

    public UnidadeMedida getUnidade()
    {
        return _unidade;
    }

    /**
     * The unit the item was sold in, when the user chose another than the item's.
     */
    public void setUnidadeConversao(UnidadeMedida unidade)
    {
        _unidadeConversao = unidade;
    }

    public UnidadeMedida getUnidadeConversao()
    {
        return _unidadeConversao;
    }

    public void setUnidadeAlterada(boolean alterada)
    {
        _unidadeAlterada = alterada;
    }

    public boolean isUnidadeAlterada()
    {
        return _unidadeAlterada;
    }

    /**
     * The quantity converted to the unit it was sold in.
     */
    public BigDecimal getQuantidadeConversao()
    {
        // Without a sold unit the quantity is already in the unit it was sold in.
        if (_unidadeConversao == null) {
            return _quantidade;
        }
        UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
        conv.setEntrada(_produto, _unidade, _quantidade);
        conv.setSaida(_unidadeConversao);
        return conv.getQuantidade();
    }

    /**
     * The unit price of the unit it was sold in.
     */
    public BigDecimal getValorUnitarioConversao()
    {
        if (_unidadeConversao == null) {
            return _valorUnitario;
        }
        UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
        // The direction is the reverse of getQuantidadeConversao's, since a price per unit scales
        // opposite to a quantity: if one sold unit holds 25 of the item's unit, 2.00 per item unit
        // becomes 50.00 per sold unit.
        conv.setEntrada(_produto, _unidadeConversao, _valorUnitario);
        conv.setSaida(_unidade);
        return conv.getQuantidade();
    }

    public void setValorUnitario(BigDecimal valor)
    {
        _valorUnitario = valor;
    }

    public BigDecimal getValorUnitario()
    {
        return _valorUnitario;
    }

    /**
     * Quantity times unit price, to the cent; zero while either is missing.
     */
    public BigDecimal getValorTotal()
    {
        if (_quantidade == null || _valorUnitario == null) {
            return BigDecimal.ZERO;
        }
        // Rounded half up to the cent: 3 × 0.335 = 1.005 gives 1.01.
        return _quantidade.multiply(_valorUnitario).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * The price the price list gives.
     */
    public void setPrecoLista(BigDecimal preco)
    {
        _precoLista = preco;
    }

    public BigDecimal getPrecoLista()
    {
        return _precoLista;
    }

    /**
     * The cost the item's price is checked against, and the list's cost it came from.
     */
    public void setPrecoCusto(BigDecimal custo, BigDecimal custoLista)
    {
        _precoCusto = custo;
        _precoCustoLista = custoLista;
    }

    public BigDecimal getPrecoCusto()
    {
        return _precoCusto;
    }

    /**
     * The cost before taxes, and the list's.
     */
    public void setPrecoCustoOriginal(BigDecimal custo, BigDecimal custoLista)
    {
        _precoCustoOriginal = custo;
        _precoCustoOriginalLista = custoLista;
    }

    public BigDecimal getPrecoCustoOriginal()
    {
        return _precoCustoOriginal;
    }

    /**
     * The cost of the product in bulk (without the packaging), and the list's.
     */
    public void setPrecoCustoGranel(BigDecimal custo, BigDecimal custoLista)
    {
        _precoCustoGranel = custo;
        _precoCustoGranelLista = custoLista;
    }

    public BigDecimal getPrecoCustoGranel()
    {
        return _precoCustoGranel;
    }

    /**
     * The margin (percent) of the price list the price was formed with.
     */
    public void setMargem(BigDecimal margem)
    {
        _margem = margem;
    }

    /**
     * The price list's margin, as set.
     */
    public BigDecimal getMargemLista()
    {
        return _margem;
    }

    /**
     * The margin in percent of the unit price over the cost, when both are known; else the list's
     * margin.
     */
    public BigDecimal getMargem()
    {
        // A zero or negative cost is skipped so the division cannot fail; the fallback is the
        // list's margin, which may be null.
        if (_precoCusto != null && _precoCusto.signum() > 0 && _valorUnitario != null) {
            // Price 12.00 over cost 10.00 gives (12 − 10) × 100 / 10 = 20.00; a price below cost
            // gives a negative margin.
            return _valorUnitario.subtract(_precoCusto).multiply(CEM).divide(_precoCusto, 2, RoundingMode.HALF_UP);
        }
        return _margem;
    }

    /**
     * Whether the unit price covers the cost (an item without a cost has nothing to cover).
     */
    public boolean isMargemOk()
    {
        // With a cost but no unit price the margin fails; a price equal to the cost passes.
        return _precoCusto == null || (_valorUnitario != null && _valorUnitario.compareTo(_precoCusto) >= 0);
    }

    public void setGrupoTributario(GrupoTributario grupo)
    {
        _grupoTributario = grupo;
    }

    public GrupoTributario getGrupoTributario()
    {
        return _grupoTributario;
    }

    /**
     * The packaging and its capacity (in the item's unit).
     */
    public void setEmbalagem(Embalagem embalagem, BigDecimal capacidade)
    {
        _embalagem = embalagem;
        // Neither volumes nor quantity are recalculated here, so the packaging must be set before
        // setQuantidade or setVolumes for them to follow each other.
        _capacidade = capacidade;
    }

    public Embalagem getEmbalagem()
    {
        return _embalagem;
    }

    public BigDecimal getCapacidade()
    {
        return _capacidade;
    }

    /**
     * The number of packagings; with a packaging, the quantity becomes volumes times capacity.
     */
    public void setVolumes(BigDecimal volumes)
    {
        _volumes = volumes;
        // Unlike setQuantidade, the capacity is not required to be positive, so a zero capacity
        // makes the quantity zero.
        if (_embalagem != null && _volumes != null && _capacidade != null) {
            // 3 volumes of capacity 20 give a quantity of 60; going back through setQuantidade
            // gives 3 again only when the quantity is a whole multiple.
            _quantidade = _volumes.multiply(_capacidade);
        }
    }

    public BigDecimal getVolumes()
    {
        return _volumes;
    }

    /**
     * How the packagings go: 0 empréstimo, 1 faturada, 2 troca, 3 inclusa.
     */
    public void setModEmbalagens(int modo)
    {
        _modEmbalagens = modo;
    }

    public int getModEmbalagens()
    {
        return _modEmbalagens;
    }

    /**
     * 0 venda, 1 amostra, 2 ST.
     */
    public void setOperacao(int operacao)
    {
        _operacao = operacao;
    }

    public int getOperacao()
    {
        return _operacao;
    }

    public void setObs(String obs)
    {
        _obs = obs;
    }

    public String getObs()
    {
        return _obs;
    }

    public void setPISIsento(boolean isento)
    {
        _pisIsento = isento;
    }

    public boolean isPISIsento()
    {
        return _pisIsento;
    }

    public void setCOFINSIsento(boolean isento)
    {
        _cofinsIsento = isento;
    }

    public boolean isCOFINSIsento()
    {
        return _cofinsIsento;
    }

    /**
     * The ICMS rate of the sale, in percent.
     */
    public void setAliquotaICMS(BigDecimal aliquota)
    {
        _aliquotaICMS = aliquota;
    }

    public BigDecimal getAliquotaICMS()
    {
        return _aliquotaICMS;
    }

    /**
     * The ICMS substitution: its added value margin (MVA) and its value.
     */
    public void setValorST(BigDecimal mva, BigDecimal valor)
    {
        _mva = mva;
        _valorST = valor;
    }

    public BigDecimal getMVA()
    {
        return _mva;
    }

    public BigDecimal getValorST()
    {
        return _valorST;
    }

    /**
     * The lots the item is shipped from.
     */
    public void adicionaLote(PedidoItemLote lote)
    {
        _lotes.add(lote);
    }

    /**
     * Positions follow ArrayList rules: one outside the lots throws IndexOutOfBoundsException here
     * and in eliminaLote and getLote.
     */
    public void alteraLote(int posicao, PedidoItemLote lote)
    {
        _lotes.set(posicao, lote);
    }

    public void eliminaLote(int posicao)
    {
        _lotes.remove(posicao);
    }

    public int getNumeroLotes()
    {
        return _lotes.size();
    }

    public PedidoItemLote getLote(int posicao)
    {
        return _lotes.get(posicao);
    }

    @Override
    public boolean getDadosConsistentes()
    {
        // Checks run in order and stop at the first failure, whose message is the one kept.
        if (_produto == null) {
            setDescricaoErro("Produto não informado!");
            return false;
        }
        // Zero and negative quantities are refused as well as a missing one.
        if (_quantidade == null || _quantidade.signum() <= 0) {
            setDescricaoErro("Quantidade não informada para " + _descricao + "!");
            return false;
        }
        if (_valorUnitario == null || _valorUnitario.signum() <= 0) {
            setDescricaoErro("Preço não informado para " + _descricao + "!");
            return false;
        }
        return true;
    }

    /**
     * A copy with copies of the lots.
     */
    @Override
    public Object clone()
    {
        try {
            // The shallow copy shares the product, units, packaging and tax group with the
            // original.
            PedidoItem copia = (PedidoItem) super.clone();
            // A fresh list, so adding, removing or changing lots in the copy leaves the original's
            // lots untouched.
            copia._lotes = new ArrayList<PedidoItemLote>();
            for (PedidoItemLote lote : _lotes) {
                copia._lotes.add((PedidoItemLote) lote.clone());
            }
            return copia;
        }
        catch (CloneNotSupportedException e) {
            // The class is Cloneable, so this is not expected; it is rethrown unchecked to keep
            // clone free of a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
