package modelos;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import modelos.estoque.PrecoCusto;

/**
 * An item of a received invoice (cc_notasfiscaisrecebidasprodutos): the product (with the
 * supplier's code and description), fiscal operation, tax situation, unit, quantity, values and
 * taxes, the centre (almoxarifado) it enters, its lots and its cost. The unit cost is the item's
 * value with its IPI less the ICMS credited (see PrecoCusto), over the quantity; the final cost
 * adds the item's share of the freight.
 */
public class NotaFiscalRecebidaProduto extends Modelo
{
    /**
     * Unit costs keep four decimals, rounded half up, so 100 over 3 gives 33.3333.
     */
    private static final int CASAS_CUSTO = 4;

    /**
     * The setter takes any library Produto. getProduto casts it, so an instance that is not a
     * modelos.Produto fails there with a ClassCastException.
     */
    private br.com.codigocerto.modelos.Produto _produto;
    private String _codigo;
    private String _descricao;
    private OperacaoFiscal _operacaoFiscal;
    private String _situacaoTributaria;
    private UnidadeMedida _unidade;
    private BigDecimal _quantidade;
    private BigDecimal _valorUnitario;
    private BigDecimal _valorTotal;
    private BigDecimal _icmsBase;
    private BigDecimal _icmsPercentual;
    private BigDecimal _icmsValor;
    private BigDecimal _icmsStBase;
    private BigDecimal _icmsStPercentual;
    private BigDecimal _icmsStValor;
    private BigDecimal _ipiPercentual;
    private BigDecimal _ipiValor;
    private int _destino;
    private final ArrayList<Lote> _lotes = new ArrayList<Lote>();
    private PrecoCusto _custo;
    /**
     * Freight starts at zero, so the final cost can add it without a null check.
     */
    private BigDecimal _frete = BigDecimal.ZERO;
    private BigDecimal _precoCusto;
    private BigDecimal _precoCustoFinal;

    /**
     * The catalog product, null for an item that has none.
     */
    public Produto getProduto()
    {
        return (Produto) _produto;
    }

    public void setProduto(br.com.codigocerto.modelos.Produto produto)
    {
        _produto = produto;
    }

    /**
     * The item's code: the product's id, else the supplier's code.
     */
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

    public OperacaoFiscal getOperacaoFiscal()
    {
        return _operacaoFiscal;
    }

    public void setOperacaoFiscal(OperacaoFiscal operacaoFiscal)
    {
        _operacaoFiscal = operacaoFiscal;
    }

    public String getSituacaoTributaria()
    {
        return _situacaoTributaria;
    }

    public void setSituacaoTributaria(String situacaoTributaria)
    {
        _situacaoTributaria = situacaoTributaria;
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

    public BigDecimal getIcmsBase()
    {
        return _icmsBase;
    }

    public void setIcmsBase(BigDecimal icmsBase)
    {
        _icmsBase = icmsBase;
    }

    /**
     * The ICMS rate in percent (18 for 18%).
     */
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

    public BigDecimal getIcmsStBase()
    {
        return _icmsStBase;
    }

    public void setIcmsStBase(BigDecimal icmsStBase)
    {
        _icmsStBase = icmsStBase;
    }

    public BigDecimal getIcmsStPercentual()
    {
        return _icmsStPercentual;
    }

    public void setIcmsStPercentual(BigDecimal icmsStPercentual)
    {
        _icmsStPercentual = icmsStPercentual;
    }

    public BigDecimal getIcmsStValor()
    {
        return _icmsStValor;
    }

    public void setIcmsStValor(BigDecimal icmsStValor)
    {
        _icmsStValor = icmsStValor;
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

    /**
     * The centre (almoxarifado) the item enters; 0 for none.
     */
    public int getDestino()
    {
        return _destino;
    }

    public void setDestino(int destino)
    {
        _destino = destino;
    }

    public void adicionaLote(Lote lote)
    {
        _lotes.add(lote);
    }

    public int getNumeroLotes()
    {
        return _lotes.size();
    }

    public Lote getLote(int posicao)
    {
        return _lotes.get(posicao);
    }

    /**
     * The calculation of the cost (tax group, ICMS rate, within the state); the freight included
     * before is dropped and the cost is calculated again.
     */
    public void setCusto(PrecoCusto custo)
    {
        _custo = custo;
        // Freight is reset so a repeated setCusto does not carry old freight. Freight bills must
        // be included after setCusto.
        _frete = BigDecimal.ZERO;
        calcularCusto();
    }

    /**
     * The item's share of the invoice's freight, which the final cost adds when it is calculated.
     */
    public void incluirFrete(BigDecimal frete)
    {
        // This replaces the freight, where the three-argument form adds to it. It does not touch
        // the final cost until calcularCusto runs.
        _frete = frete == null ? BigDecimal.ZERO : frete;
    }

    /**
     * Adds the item's share of a freight bill, less the ICMS credited on it at the rate (in
     * percent; none outside the state), to the freight, and the final cost follows.
     */
    public void incluirFrete(BigDecimal frete, BigDecimal aliquotaIcms, OperacaoFiscal operacao)
    {
        BigDecimal parte = frete;
        // ICMS is taken off only when a rate is given and the operation is missing or within the
        // state. Freight of 50 at 12 gives a share of 44.
        if (aliquotaIcms != null && (operacao == null || operacao.isDentroEstado())) {
            // Dividing by 100 always has an exact decimal result, so no scale is needed.
            parte = parte.subtract(frete.multiply(aliquotaIcms).divide(BigDecimal.valueOf(100)));
        }
        _frete = _frete.add(parte);
        // Without a unit cost, the added freight waits for calcularCusto.
        if (_precoCusto != null) {
            // The freight is spread per unit, so 44 over a quantity of 8 adds 5.5000.
            _precoCustoFinal = _precoCusto.add(_frete.divide(_quantidade, CASAS_CUSTO, RoundingMode.HALF_UP));
        }
    }

    /**
     * The freight included in the item's final cost (its whole share, not per unit).
     */
    public BigDecimal getFrete()
    {
        return _frete;
    }

    /**
     * Calculates the unit cost and the final cost (with the freight) of the item; both stay null
     * without a quantity or a total.
     */
    public void calcularCusto()
    {
        // Both are cleared first, so a missing quantity or total leaves null instead of a stale
        // cost.
        _precoCusto = null;
        _precoCustoFinal = null;
        if (_quantidade != null && _quantidade.signum() != 0 && _valorTotal != null) {
            // Without a PrecoCusto, the cost is the total plus the IPI with no ICMS credit. A
            // total of 1000 and IPI of 100 over 3 units gives 366.6667.
            BigDecimal custo = _custo != null ? _custo.calcularCusto(_valorTotal, _ipiValor)
                : _valorTotal.add(_ipiValor == null ? BigDecimal.ZERO : _ipiValor);
            _precoCusto = custo.divide(_quantidade, CASAS_CUSTO, RoundingMode.HALF_UP);
            // Freight per unit is rounded on its own before it is added.
            _precoCustoFinal = _precoCusto.add(_frete.divide(_quantidade, CASAS_CUSTO, RoundingMode.HALF_UP));
        }
    }

    /**
     * The unit cost and final cost as they were saved.
     */
    public void setPrecoCusto(BigDecimal precoCusto, BigDecimal precoCustoFinal)
    {
        // Saved values are taken as they are and are not recalculated from the item's fields.
        _precoCusto = precoCusto;
        _precoCustoFinal = precoCustoFinal;
    }

    /**
     * The unit cost, null until calculated.
     */
    public BigDecimal getPrecoCusto()
    {
        return _precoCusto;
    }

    /**
     * The unit cost with the freight, null until calculated.
     */
    public BigDecimal getPrecoCustoFinal()
    {
        return _precoCustoFinal;
    }

    /**
     * An item needs its product, unit, a quantity, its fiscal operation and the centre it enters.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // Only the first failing check is reported.
        String erro = null;
        if (_produto == null) {
            erro = "Informe o produto.";
        }
        else if (_unidade == null) {
            erro = "Informe a unidade.";
        }
        else if (_quantidade == null || _quantidade.signum() <= 0) {
            // The quantity must be positive here, while calcularCusto only needs it to be
            // non-zero.
            erro = "Informe a quantidade.";
        }
        else if (_operacaoFiscal == null) {
            erro = "Informe a operação fiscal.";
        }
        else if (_destino == 0) {
            erro = "Informe o destino.";
        }
        // An empty description marks success and clears an earlier error.
        setDescricaoErro(erro == null ? "" : erro);
        return erro == null;
    }
}
