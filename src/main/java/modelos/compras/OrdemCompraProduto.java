package modelos.compras;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.Produto;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.math.RoundingMode;

import modelos.Embalagem;
import modelos.estoque.PrecoCusto;

/**
 * An item of a purchase order (table cc_ordenscompraprodutos): the product, unit, quantity and
 * values, its ICMS and IPI, the package it comes in, how much of it has been received, and its
 * unit cost with and without its share of the freight.
 */
public class OrdemCompraProduto extends Modelo
{
    private String _codigo;
    private String _descricao;
    private Produto _produto;
    private UnidadeMedida _unidade;
    private BigDecimal _quantidade;
    /**
     * Starts at zero, so the pending quantity can be worked out before anything is received.
     */
    private BigDecimal _quantidadeAtendida = BigDecimal.ZERO;
    private BigDecimal _valorUnitario;
    private BigDecimal _valorTotal;
    private BigDecimal _icmsPercentual;
    private BigDecimal _icmsValor;
    private BigDecimal _ipiPercentual;
    private BigDecimal _ipiValor;
    private Embalagem _embalagem;
    private BigDecimal _embalagemCapacidade;
    private PrecoCusto _custo;
    private BigDecimal _precoCusto;
    private BigDecimal _frete;

    public String getCodigo()
    {
        return _codigo;
    }

    public void setCodigo(String codigo)
    {
        _codigo = codigo;
    }

    public String getDescricao()
    {
        return _descricao;
    }

    public void setDescricao(String descricao)
    {
        _descricao = descricao;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    public void setProduto(Produto produto)
    {
        _produto = produto;
    }

    public UnidadeMedida getUnidade()
    {
        return _unidade;
    }

    public void setUnidade(UnidadeMedida unidade)
    {
        _unidade = unidade;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void setQuantidade(BigDecimal quantidade)
    {
        _quantidade = quantidade;
    }

    /**
     * How much has been received so far.
     */
    public BigDecimal getQuantidadeAtendida()
    {
        return _quantidadeAtendida;
    }

    public void setQuantidadeAtendida(BigDecimal quantidadeAtendida)
    {
        _quantidadeAtendida = quantidadeAtendida;
    }

    /**
     * How much is still to be received: the quantity less what was received.
     */
    public BigDecimal getQuantidadePendente()
    {
        // A missing quantity counts as zero. Ordered 10 with 3 received gives 7. The result goes
        // below zero when more is received than ordered.
        return (_quantidade == null ? BigDecimal.ZERO : _quantidade).subtract(_quantidadeAtendida);
    }

    public BigDecimal getValorUnitario()
    {
        return _valorUnitario;
    }

    public void setValorUnitario(BigDecimal valorUnitario)
    {
        _valorUnitario = valorUnitario;
    }

    public BigDecimal getValorTotal()
    {
        return _valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal)
    {
        _valorTotal = valorTotal;
    }

    public BigDecimal getIcmsPercentual()
    {
        return _icmsPercentual;
    }

    public void setIcmsPercentual(BigDecimal icmsPercentual)
    {
        _icmsPercentual = icmsPercentual;
    }

    public BigDecimal getIcmsValor()
    {
        return _icmsValor;
    }

    public void setIcmsValor(BigDecimal icmsValor)
    {
        _icmsValor = icmsValor;
    }

    public BigDecimal getIpiPercentual()
    {
        return _ipiPercentual;
    }

    public void setIpiPercentual(BigDecimal ipiPercentual)
    {
        _ipiPercentual = ipiPercentual;
    }

    public BigDecimal getIpiValor()
    {
        return _ipiValor;
    }

    public void setIpiValor(BigDecimal ipiValor)
    {
        _ipiValor = ipiValor;
    }

    public Embalagem getEmbalagem()
    {
        return _embalagem;
    }

    public void setEmbalagem(Embalagem embalagem)
    {
        _embalagem = embalagem;
    }

    public BigDecimal getEmbalagemCapacidade()
    {
        return _embalagemCapacidade;
    }

    public void setEmbalagemCapacidade(BigDecimal embalagemCapacidade)
    {
        _embalagemCapacidade = embalagemCapacidade;
    }

    /**
     * The product's cost price this purchase gives (its tax group, ICMS rate and whether it is
     * bought within the state).
     */
    public void setCusto(PrecoCusto custo)
    {
        _custo = custo;
    }

    /**
     * The item's share of the order's freight.
     */
    public void incluirFrete(BigDecimal frete)
    {
        // Replaces any share set before rather than adding to it. A null share leaves the final
        // cost without freight.
        _frete = frete;
    }

    /**
     * Works out the unit cost from the cost price given by setCusto: the total with its IPI less
     * the ICMS credited, over the quantity, with 4 decimals. Without that cost price (an item read
     * again) the cost stays as it was; while the quantity or the total is missing there is none.
     */
    public void calcularCusto()
    {
        // A missing total, or a quantity of zero or less, clears the cost. An earlier value then
        // cannot outlive the quantity it was worked out for.
        if (_valorTotal == null || _quantidade == null || _quantidade.signum() <= 0) {
            _precoCusto = null;
        }
        else if (_custo != null) {
            // A cost of 105.00 over a quantity of 8 gives 13.1250. HALF_DOWN rounds an exact half
            // down, so 1.00005 becomes 1.0000.
            _precoCusto = _custo.calcularCusto(_valorTotal, _ipiValor).divide(_quantidade, 4, RoundingMode.HALF_DOWN);
        }
    }

    /**
     * The unit cost last worked out by calcularCusto.
     */
    public BigDecimal getPrecoCusto()
    {
        return _precoCusto;
    }

    public void setPrecoCusto(BigDecimal precoCusto)
    {
        _precoCusto = precoCusto;
    }

    /**
     * The unit cost with the item's share of the freight.
     */
    public BigDecimal getPrecoCustoFinal()
    {
        // Without a freight share, the final cost equals the unit cost, and it is null whenever
        // the unit cost is.
        if (_precoCusto == null || _frete == null) {
            return _precoCusto;
        }
        // The freight share is spread over the quantity. A share of 12.00 over 8 adds 1.5000, so
        // 13.1250 becomes 14.6250.
        return _precoCusto.add(_frete.divide(_quantidade, 4, RoundingMode.HALF_DOWN));
    }

    /**
     * An item has its product, unit, quantity and values.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // Checks stop at the first missing field. On success the earlier message is left
        // unchanged.
        String erro = null;
        if (_produto == null) {
            erro = "Produto não informado!";
        }
        else if (_unidade == null) {
            erro = "Unidade não informada!";
        }
        else if (_quantidade == null || _quantidade.signum() <= 0) {
            erro = "Quantidade não informada!";
        }
        else if (_valorUnitario == null || _valorUnitario.signum() <= 0 || _valorTotal == null || _valorTotal.signum() <= 0) {
            erro = "Valor não informado!";
        }
        if (erro != null) {
            setDescricaoErro(erro);
        }
        return erro == null;
    }
}
