package modelos;

import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.Moeda;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import modelos.estoque.PrecoCusto;

/**
 * A supplier's quotation for a product (table cc_cotacoes): its value per unit, the cost that
 * value gives, freight, payment condition and notes; the value may be quoted in a foreign currency
 * at a rate, the supplier's own or the latest registered.
 */
public class Cotacao extends Modelo
{
    /**
     * The percent rates are stored as whole numbers; dividing by 100 turns 17 into 0.17 and always
     * terminates, so divide needs no MathContext.
     */
    private static final BigDecimal CEM = BigDecimal.valueOf(100);
    /**
     * A purchase is treated as within the state only when the supplier state's purchase ICMS rate
     * equals exactly 17.
     */
    private static final BigDecimal ALIQUOTA_INTERNA = BigDecimal.valueOf(17);

    /**
     * Holds the moment the object was built, time of day included.
     */
    private Date _data = new Date();
    private Produto _produto;
    private Terceiro _fornecedor;
    private UnidadeMedida _unidade;
    private BigDecimal _valor;
    private BigDecimal _custo;
    private String _frete;
    private String _condicao;
    private String _observacao;
    private Moeda _moedaEstrangeira;
    private BigDecimal _valorMoedaEstrangeira;
    private BigDecimal _moedaEstrangeiraTaxa;
    private boolean _taxaFornecedor;

    /**
     * Not yet saved.
     */
    public boolean isNovo()
    {
        // Id 0 marks an unsaved quotation.
        return getId() == 0;
    }

    /**
     * The day the quotation was made, today for a new one.
     */
    public Date getData()
    {
        return _data;
    }

    public void setData(Date data)
    {
        _data = data;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    public void setProduto(Produto produto)
    {
        _produto = produto;
    }

    public Terceiro getFornecedor()
    {
        return _fornecedor;
    }

    /**
     * Sets the supplier that getFornecedor returns.
     */
    public void setTerceiro(Terceiro fornecedor)
    {
        _fornecedor = fornecedor;
    }

    public UnidadeMedida getUnidade()
    {
        return _unidade;
    }

    public void setUnidade(UnidadeMedida unidade)
    {
        _unidade = unidade;
    }

    /**
     * The value per unit in the national currency.
     */
    public BigDecimal getValor()
    {
        return _valor;
    }

    public void setValor(BigDecimal valor)
    {
        _valor = valor;
    }

    /**
     * Kept apart from the value; calcularCusto neither reads nor stores it, so changing the value
     * leaves the cost as it was.
     */
    public BigDecimal getCusto()
    {
        return _custo;
    }

    public void setCusto(BigDecimal custo)
    {
        _custo = custo;
    }

    /**
     * CIF or FOB.
     */
    public String getFrete()
    {
        return _frete;
    }

    public void setFrete(String frete)
    {
        _frete = frete;
    }

    public String getCondicao()
    {
        return _condicao;
    }

    public void setCondicao(String condicao)
    {
        _condicao = condicao;
    }

    public String getObservacao()
    {
        return _observacao;
    }

    public void setObservacao(String observacao)
    {
        _observacao = observacao;
    }

    /**
     * The foreign currency the value was quoted in, null when quoted in the national one.
     */
    public Moeda getMoedaEstrangeira()
    {
        return _moedaEstrangeira;
    }

    /**
     * Depends only on the currency. Value and rate come from the same setValorMoedaEstrangeira
     * call and may still be null.
     */
    public boolean isUtilizaMoedaEstrangeira()
    {
        return _moedaEstrangeira != null;
    }

    public BigDecimal getValorMoedaEstrangeira()
    {
        return _valorMoedaEstrangeira;
    }

    public BigDecimal getMoedaEstrangeiraTaxa()
    {
        return _moedaEstrangeiraTaxa;
    }

    /**
     * Whether the rate is the supplier's own rather than the latest registered.
     */
    public boolean isTaxaFornecedor()
    {
        return _taxaFornecedor;
    }

    /**
     * The value in the foreign currency, the rate it converts at and whether that rate is the
     * supplier's.
     */
    public void setValorMoedaEstrangeira(Moeda moeda, BigDecimal valor, BigDecimal taxa, boolean taxaFornecedor)
    {
        _moedaEstrangeira = moeda;
        _valorMoedaEstrangeira = valor;
        _moedaEstrangeiraTaxa = taxa;
        _taxaFornecedor = taxaFornecedor;
    }

    /**
     * The cost of buying at this value from the supplier, as the product's cost price works it
     * out: the value with the IPI of the product's entry tax group, less the ICMS credited at the
     * rate of the supplier's state when the group bears ICMS and the supplier is within the state
     * (rate 17); 4 decimals. With no supplier or tax group the cost is the value.
     */
    public BigDecimal calcularCusto(BigDecimal valor)
    {
        // No value, no cost.
        if (valor == null) {
            return null;
        }
        // With no product there is no tax group, and the cost is only the value rounded. Rounding
        // is HALF_DOWN: 10.12345 becomes 10.1234, 10.12346 becomes 10.1235.
        GrupoTributario trib = _produto == null ? null : grupoEntrada(_produto);
        if (trib == null) {
            return valor.setScale(4, RoundingMode.HALF_DOWN);
        }
        // Stays zero with no supplier, no address, no state, or when the group's ICMS is deferred,
        // exempt or not taxed. Zero is not 17, so such a purchase counts as from outside the
        // state.
        BigDecimal aliquota = BigDecimal.ZERO;
        // Only the supplier's first address decides the state.
        if (_fornecedor != null && _fornecedor.getNumeroEnderecos() > 0 && _fornecedor.getEndereco(0).getEstado() != null
            && !trib.getTributacaoIcms().getDiferimento() && !trib.getTributacaoIcms().getIsento()
            && !trib.getTributacaoIcms().getNaoTributado()) {
            aliquota = _fornecedor.getEndereco(0).getEstado().getICMSCompra();
        }
        PrecoCusto precoCusto = new PrecoCusto();
        // compareTo ignores scale, so a rate stored as 17.00 still matches 17; equals would not.
        precoCusto.setDentroEstado(aliquota.compareTo(ALIQUOTA_INTERNA) == 0);
        precoCusto.setGrupoTributario(trib, aliquota.divide(CEM));
        // The IPI amount, not its rate: value 200 with IPI rate 10 gives 20. With no IPI rate,
        // null is passed on.
        BigDecimal ipi = trib.getIpiAliquota() == null ? null : valor.multiply(trib.getIpiAliquota()).divide(CEM);
        return precoCusto.calcularCusto(valor, ipi).setScale(4, RoundingMode.HALF_DOWN);
    }

    /**
     * A quotation has its supplier, product, unit and value.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // Checks run in this order and report only the first missing field. A passing check does
        // not clear an earlier error.
        String erro = null;
        if (_fornecedor == null) {
            erro = "Fornecedor não informado!";
        }
        else if (_produto == null) {
            erro = "Produto não informado!";
        }
        else if (_unidade == null) {
            erro = "Unidade não informada!";
        }
        else if (_valor == null) {
            erro = "Valor não informado!";
        }
        if (erro != null) {
            setDescricaoErro(erro);
        }
        return erro == null;
    }

    /**
     * The product's entry tax group: the brand's in use, else the product's; failing both, the
     * brand's general group, else the product's.
     */
    static GrupoTributario grupoEntrada(Produto produto)
    {
        // Entry groups come before general ones, and the brand before the product. A brand with
        // only a general group loses to a product with an entry group. The product must not be
        // null.
        ProdutoMarca marca = produto.getMarcaEmUso();
        if (marca != null && marca.getGrupoTributarioEntrada() != null) {
            return marca.getGrupoTributarioEntrada();
        }
        if (produto.getGrupoTributarioEntrada() != null) {
            return produto.getGrupoTributarioEntrada();
        }
        if (marca != null && marca.getGrupoTributario() != null) {
            return marca.getGrupoTributario();
        }
        return produto.getGrupoTributario();
    }
}
