package modelos.faturamento;

import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.NotaFiscalItem;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.modelos.impostos.II;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import modelos.EmbalagemMovimento;
import modelos.NotaEmbalagemQuantidade;

/**
 * A product of a sales invoice (table cc_notasfiscaisprodutos): the product (none for an item
 * typed by hand), its unit, NCM and tax situation (CST), freight share, the ICMS, ICMS
 * substitution, IPI, PIS, COFINS and import tax (II) of the item, its packagings and its
 * additional information.
 */
public class NotaFiscalProduto extends NotaFiscalItem implements Cloneable
{
    /**
     * Divisor that turns a percentage rate into a fraction in percentual.
     */
    private static final BigDecimal CEM = BigDecimal.valueOf(100);

    private br.com.codigocerto.modelos.Produto _produto;
    private UnidadeMedida _unidade;
    private String _ncm;
    private String _situacaoTributaria;
    private BigDecimal _frete;
    private BigDecimal _icmsBase;
    private BigDecimal _icmsPercentual;
    private BigDecimal _icmsValor;
    private BigDecimal _icmsStBase;
    private BigDecimal _icmsStPercentual;
    private BigDecimal _icmsStValor;
    private BigDecimal _icmsSTMVA;
    private BigDecimal _ipiBase;
    private BigDecimal _ipiPercentual;
    private BigDecimal _ipiValor;
    private BigDecimal _pisBase;
    private BigDecimal _pisPercentual;
    private BigDecimal _pisValor;
    private BigDecimal _cofinsBase;
    private BigDecimal _cofinsPercentual;
    private BigDecimal _cofinsValor;
    private II _ii;
    private String _info;
    /**
     * Starts empty in every constructor, so an item built by hand has no packagings until
     * adicionaEmbalagem is called.
     */
    private ArrayList<EmbalagemMovimento> _embalagens = new ArrayList<EmbalagemMovimento>();

    public NotaFiscalProduto()
    {
    }

    /**
     * The product, description, quantity, unit and value of the order's item, under the invoice's
     * operation: its packaging (the item's volumes), the ICMS at the item's rate when the
     * operation bears it, and the IPI at the rate of the item's tax group (the product's when it
     * has none).
     */
    public NotaFiscalProduto(PedidoItem item, OperacaoFiscal operacao)
    {
        // The item must have a product, because its id and NCM are read at once. An item typed by
        // hand cannot be built through this constructor.
        _produto = item.getProduto();
        setCodigo(String.valueOf(_produto.getId()));
        // The item's own description wins. The product's name is used only when the item has none.
        setDescricao(item.getDescricao() != null ? item.getDescricao() : _produto.getNome());
        setQuantidade(item.getQuantidade());
        setValorUnitario(item.getValorUnitario());
        // The total must be set before the tax blocks below, which read it back through
        // getValorTotal as their base.
        setValorTotal(item.getValorTotal());
        setOperacaoFiscal(operacao);
        _unidade = item.getUnidade();
        _ncm = _produto.getCodigoNCM();
        if (item.getEmbalagem() != null) {
            EmbalagemMovimento embalagem = new EmbalagemMovimento();
            embalagem.setEmbalagem(item.getEmbalagem(), item.getCapacidade(), item.getVolumes());
            _embalagens.add(embalagem);
        }
        // ICMS is filled only when there is an operation, the operation generates ICMS and the
        // item carries a rate. Otherwise the three ICMS fields stay null.
        if (operacao != null && operacao.isGeraICMS() && item.getAliquotaICMS() != null) {
            _icmsBase = getValorTotal();
            _icmsPercentual = item.getAliquotaICMS();
            _icmsValor = percentual(_icmsBase, _icmsPercentual);
        }
        // IPI does not depend on the operation. It uses the same tax group choice and rounding as
        // Pedido.getIPIValor, so these items' IPI adds up to the order's.
        GrupoTributario grupo = item.getGrupoTributario() != null ? item.getGrupoTributario() : _produto.getGrupoTributario();
        if (grupo != null && grupo.getIpiAliquota() != null) {
            _ipiBase = getValorTotal();
            _ipiPercentual = grupo.getIpiAliquota();
            _ipiValor = percentual(_ipiBase, _ipiPercentual);
        }
    }

    /**
     * The packagings of one kind as an item: the packaging as the product, at its price, in its
     * unit.
     */
    public NotaFiscalProduto(NotaEmbalagemQuantidade embalagens, OperacaoFiscal operacao)
    {
        _produto = embalagens.getEmbalagem();
        setCodigo(String.valueOf(_produto.getId()));
        setDescricao(_produto.getNome());
        setQuantidade(embalagens.getQuantidade());
        // A packaging without a price is billed at zero.
        BigDecimal preco = embalagens.getEmbalagem().getPreco() == null ? BigDecimal.ZERO : embalagens.getEmbalagem().getPreco();
        setValorUnitario(preco);
        // The total is rounded to cents half up: a price of 1.255 for 3 packagings gives 3.765,
        // billed as 3.77. No tax field is set for these items.
        setValorTotal(preco.multiply(embalagens.getQuantidade()).setScale(2, RoundingMode.HALF_UP));
        setOperacaoFiscal(operacao);
        _unidade = _produto.getUnidade();
        _ncm = _produto.getCodigoNCM();
    }

    private static BigDecimal percentual(BigDecimal base, BigDecimal percentual)
    {
        // Each tax is rounded to cents on its own. A base of 123.45 at 18 gives 2222.10 / 100 =
        // 22.221, kept as 22.22.
        return base.multiply(percentual).divide(CEM, 2, RoundingMode.HALF_UP);
    }

    /**
     * A copy of the item, with its own list of packagings, under another operation.
     */
    NotaFiscalProduto copia(OperacaoFiscal operacao)
    {
        try {
            NotaFiscalProduto copia = (NotaFiscalProduto) super.clone();
            // Object.clone copies fields only, so the list is replaced to let packagings be added
            // to the copy without touching this item. The EmbalagemMovimento objects, the II and
            // the other referenced objects stay shared.
            copia._embalagens = new ArrayList<EmbalagemMovimento>(_embalagens);
            // The id is set to 0 so the copy does not carry this item's id.
            copia.setId(0);
            copia.setOperacaoFiscal(operacao);
            return copia;
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The product, or the packaging of an invoice of packagings; null for an item typed by hand.
     */
    public br.com.codigocerto.modelos.Produto getProduto()
    {
        return _produto;
    }

    public void setProduto(br.com.codigocerto.modelos.Produto produto)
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

    public String getNCM()
    {
        return _ncm;
    }

    public void setNCM(String ncm)
    {
        _ncm = ncm;
    }

    /**
     * The tax situation (CST) of the ICMS.
     */
    public String getSituacaoTributaria()
    {
        return _situacaoTributaria;
    }

    public void setSituacaoTributaria(String situacao)
    {
        _situacaoTributaria = situacao;
    }

    /**
     * The item's share of the invoice's freight.
     */
    public BigDecimal getFrete()
    {
        return _frete;
    }

    public void setFrete(BigDecimal frete)
    {
        _frete = frete;
    }

    public BigDecimal getIcmsBase()
    {
        return _icmsBase;
    }

    public void setIcmsBase(BigDecimal valor)
    {
        _icmsBase = valor;
    }

    public BigDecimal getIcmsPercentual()
    {
        return _icmsPercentual;
    }

    public void setIcmsPercentual(BigDecimal valor)
    {
        _icmsPercentual = valor;
    }

    public BigDecimal getIcmsValor()
    {
        return _icmsValor;
    }

    public void setIcmsValor(BigDecimal valor)
    {
        _icmsValor = valor;
    }

    /**
     * The ICMS substitution: its base and its value.
     */
    public void setIcmsSt(BigDecimal base, BigDecimal valor)
    {
        // The percentage and MVA of the substitution are left as they are.
        _icmsStBase = base;
        _icmsStValor = valor;
    }

    public BigDecimal getIcmsStBase()
    {
        return _icmsStBase;
    }

    public void setIcmsStBase(BigDecimal valor)
    {
        _icmsStBase = valor;
    }

    public BigDecimal getIcmsStPercentual()
    {
        return _icmsStPercentual;
    }

    public void setIcmsStPercentual(BigDecimal valor)
    {
        _icmsStPercentual = valor;
    }

    public BigDecimal getIcmsStValor()
    {
        return _icmsStValor;
    }

    public void setIcmsStValor(BigDecimal valor)
    {
        _icmsStValor = valor;
    }

    /**
     * The added value margin (MVA) of the ICMS substitution.
     */
    public BigDecimal getIcmsSTMVA()
    {
        return _icmsSTMVA;
    }

    public void setIcmsSTMVA(BigDecimal valor)
    {
        _icmsSTMVA = valor;
    }

    public BigDecimal getIPIBase()
    {
        return _ipiBase;
    }

    public void setIPIBase(BigDecimal valor)
    {
        _ipiBase = valor;
    }

    public BigDecimal getIpiPercentual()
    {
        return _ipiPercentual;
    }

    public void setIpiPercentual(BigDecimal valor)
    {
        _ipiPercentual = valor;
    }

    public BigDecimal getIpiValor()
    {
        return _ipiValor;
    }

    public void setIpiValor(BigDecimal valor)
    {
        _ipiValor = valor;
    }

    public BigDecimal getPISBase()
    {
        return _pisBase;
    }

    public void setPISBase(BigDecimal valor)
    {
        _pisBase = valor;
    }

    public BigDecimal getPISPercentual()
    {
        return _pisPercentual;
    }

    public void setPISPercentual(BigDecimal valor)
    {
        _pisPercentual = valor;
    }

    public BigDecimal getPISValor()
    {
        return _pisValor;
    }

    public void setPISValor(BigDecimal valor)
    {
        _pisValor = valor;
    }

    public BigDecimal getCOFINSBase()
    {
        return _cofinsBase;
    }

    public void setCOFINSBase(BigDecimal valor)
    {
        _cofinsBase = valor;
    }

    public BigDecimal getCOFINSPercentual()
    {
        return _cofinsPercentual;
    }

    public void setCOFINSPercentual(BigDecimal valor)
    {
        _cofinsPercentual = valor;
    }

    public BigDecimal getCOFINSValor()
    {
        return _cofinsValor;
    }

    public void setCOFINSValor(BigDecimal valor)
    {
        _cofinsValor = valor;
    }

    /**
     * The import tax; null when the item bears none.
     */
    public II getII()
    {
        return _ii;
    }

    public void setII(II ii)
    {
        _ii = ii;
    }

    /**
     * The item's additional information (the taxes the invoice lists for it).
     */
    public String getInfo()
    {
        return _info;
    }

    public void setInfo(String info)
    {
        _info = info;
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
        // Positions run from 0 to getNumeroEmbalagens() - 1; any other position throws
        // IndexOutOfBoundsException.
        return _embalagens.get(posicao);
    }
}
