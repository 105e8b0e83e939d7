package modelos.faturamento;

import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.Parcela;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.UnidadeMedida;

import controles.estoque.RegistroPrecoCustoData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;

import modelos.Embalagem;
import modelos.Produto;

/**
 * A sales order (table cc_pedidos): the client, its date, situação (0 orçamento, 1 aberto,
 * 2 liberado, 3 cancelado, 4 expedido, 5 parcial, 6 atendido) and origem (1 atacado, 2 varejo),
 * its items, freight, discount, other expenses and ICMS substitution, whether it is a sample, the
 * third party of a sale to order (venda à ordem), its notes and installments.
 */
public class Pedido extends Modelo implements Cloneable
{
    private static final BigDecimal CEM = BigDecimal.valueOf(100);

    private Terceiro _cliente;
    /**
     * The creation time unless setData changes it. isMargemOk looks costs up at this date.
     */
    private Date _data = new Date();
    /**
     * A new order starts as aberto (1) and in expedição 1.
     */
    private int _situacao = 1;
    private int _origem;
    /**
     * Money fields start at zero and their setters turn null into zero, so getValorTotal adds them
     * without null checks.
     */
    private BigDecimal _valorFrete = BigDecimal.ZERO;
    private BigDecimal _valorDesconto = BigDecimal.ZERO;
    private BigDecimal _despesas = BigDecimal.ZERO;
    private BigDecimal _icmsST = BigDecimal.ZERO;
    private boolean _amostra;
    private Terceiro _vendaAOrdem;
    private String _obs;
    private String _motivoCancelamento;
    private ArrayList<PedidoItem> _itens = new ArrayList<PedidoItem>();
    private ArrayList<Parcela> _parcelas = new ArrayList<Parcela>();
    private int _transportadorResponsavel;
    private int _expedicao = 1;
    private ArrayList<PedidoVolume> _volumes = new ArrayList<PedidoVolume>();

    public Terceiro getCliente()
    {
        return _cliente;
    }

    public void setTerceiro(Terceiro cliente)
    {
        _cliente = cliente;
    }

    public Date getData()
    {
        return _data;
    }

    public void setData(Date data)
    {
        _data = data;
    }

    public int getSituacao()
    {
        return _situacao;
    }

    public void setSituacao(int situacao)
    {
        _situacao = situacao;
    }

    /**
     * Cancels the order (situação 3) for the reason given.
     */
    public void cancelar(String motivo)
    {
        // Only the situação and the reason change. Items, volumes and installments are kept.
        _situacao = 3;
        _motivoCancelamento = motivo;
    }

    public String getMotivoCancelamento()
    {
        return _motivoCancelamento;
    }

    public void setMotivoCancelamento(String motivo)
    {
        _motivoCancelamento = motivo;
    }

    public int getOrigem()
    {
        return _origem;
    }

    public void setOrigem(int origem)
    {
        _origem = origem;
    }

    public BigDecimal getValorFrete()
    {
        return _valorFrete;
    }

    public void setValorFrete(BigDecimal valor)
    {
        _valorFrete = valor == null ? BigDecimal.ZERO : valor;
    }

    public BigDecimal getValorDesconto()
    {
        return _valorDesconto;
    }

    public void setValorDesconto(BigDecimal valor)
    {
        _valorDesconto = valor == null ? BigDecimal.ZERO : valor;
    }

    /**
     * Other expenses (the ICMS substitution that the invoice carries as such).
     */
    public BigDecimal getDespesas()
    {
        return _despesas;
    }

    public void setDespesas(BigDecimal valor)
    {
        _despesas = valor == null ? BigDecimal.ZERO : valor;
    }

    /**
     * The ICMS substitution of the items.
     */
    public BigDecimal getICMSST()
    {
        return _icmsST;
    }

    public void setICMSST(BigDecimal valor)
    {
        _icmsST = valor == null ? BigDecimal.ZERO : valor;
    }

    public boolean isAmostra()
    {
        return _amostra;
    }

    public void setAmostra(boolean amostra)
    {
        _amostra = amostra;
    }

    /**
     * The third party a sale to order is delivered to, null when the order is not one.
     */
    public Terceiro getVendaAOrdem()
    {
        return _vendaAOrdem;
    }

    public void setVendaAOrdem(Terceiro terceiro)
    {
        _vendaAOrdem = terceiro;
    }

    public String getObs()
    {
        return _obs;
    }

    public void setObs(String obs)
    {
        _obs = obs;
    }

    public void adicionaItem(PedidoItem item)
    {
        _itens.add(item);
    }

    public void alteraItem(int posicao, PedidoItem item)
    {
        _itens.set(posicao, item);
    }

    public void eliminaItem(int posicao)
    {
        // posicao is an int, so this removes by position, not by an equal item.
        _itens.remove(posicao);
    }

    public int getNumeroItens()
    {
        return _itens.size();
    }

    public PedidoItem getItem(int posicao)
    {
        return _itens.get(posicao);
    }

    /**
     * The shipment (expedição 1 or 2) whose list the order is in.
     */
    public int getExpedicao()
    {
        return _expedicao;
    }

    public void setExpedicao(int expedicao)
    {
        _expedicao = expedicao;
    }

    public void adicionaVolume(PedidoVolume volume)
    {
        _volumes.add(volume);
    }

    public void alteraVolume(int posicao, PedidoVolume volume)
    {
        _volumes.set(posicao, volume);
    }

    public void eliminaVolume(int posicao)
    {
        _volumes.remove(posicao);
    }

    public int getNumeroVolumes()
    {
        return _volumes.size();
    }

    public PedidoVolume getVolume(int posicao)
    {
        return _volumes.get(posicao);
    }

    /**
     * Who answers for the exchange packagings in transport (2 the carrier); no screen sets it, so
     * it is 0.
     */
    public int getTransportadorResponsavel()
    {
        return _transportadorResponsavel;
    }

    public int getNumeroParcelas()
    {
        return _parcelas.size();
    }

    public Parcela getParcela(int posicao)
    {
        return _parcelas.get(posicao);
    }

    /**
     * The sum of the items' values.
     */
    public BigDecimal getValorProdutos()
    {
        BigDecimal soma = BigDecimal.ZERO;
        for (PedidoItem item : _itens) {
            soma = soma.add(item.getValorTotal());
        }
        return soma;
    }

    /**
     * The IPI of the items, each by the rate of its tax group (the product's when it has none).
     */
    public BigDecimal getIPIValor()
    {
        BigDecimal soma = BigDecimal.ZERO;
        for (PedidoItem item : _itens) {
            // The item's own tax group wins over the product's. Each item's IPI is rounded to
            // cents before summing, as NotaFiscalProduto does, so the order and its invoice items
            // agree.
            GrupoTributario grupo = item.getGrupoTributario() != null ? item.getGrupoTributario() : item.getProduto().getGrupoTributario();
            if (grupo != null && grupo.getIpiAliquota() != null) {
                soma = soma.add(item.getValorTotal().multiply(grupo.getIpiAliquota()).divide(CEM, 2, RoundingMode.HALF_UP));
            }
        }
        return soma;
    }

    /**
     * Products, IPI, freight, other expenses and ICMS substitution, less the discount.
     */
    public BigDecimal getValorTotal()
    {
        // Products 1000.00, IPI 50.00, freight 30.00, expenses 0, substitution 20.00 and discount
        // 10.00 give 1090.00.
        return getValorProdutos().add(getIPIValor()).add(_valorFrete).add(_despesas).add(_icmsST).subtract(_valorDesconto);
    }

    /**
     * The margin in percent of the items' value over their cost, null when no item has a cost.
     */
    public BigDecimal getMargem()
    {
        BigDecimal valor = BigDecimal.ZERO;
        BigDecimal custo = BigDecimal.ZERO;
        for (PedidoItem item : _itens) {
            // Items without a cost or a quantity are left out of both sums, so they neither raise
            // nor lower the margin.
            if (item.getPrecoCusto() != null && item.getQuantidade() != null) {
                valor = valor.add(item.getValorTotal());
                custo = custo.add(item.getPrecoCusto().multiply(item.getQuantidade()));
            }
        }
        // This also keeps the division below from dividing by zero.
        if (custo.signum() <= 0) {
            return null;
        }
        // A value of 120.00 over a cost of 100.00 gives 20.00 × 100 / 100 = 20.00. A sale below
        // cost gives a negative margin.
        return valor.subtract(custo).multiply(CEM).divide(custo, 2, RoundingMode.HALF_UP);
    }

    /**
     * Whether every item's unit price covers its cost: the cost the item was priced with, or, for
     * an item without one, the product's average cost in stock at the order's date.
     */
    public boolean isMargemOk()
    {
        RegistroPrecoCustoData custos = new RegistroPrecoCustoData(null, _data);
        for (PedidoItem item : _itens) {
            // The item's own check comes first. The stock cost is looked up only for items priced
            // without a cost.
            if (!item.isMargemOk()) {
                return false;
            }
            if (item.getPrecoCusto() == null) {
                BigDecimal custo = custos.getCustoMedio(item.getProduto());
                // A missing unit price counts as zero, so such an item fails whenever the
                // product's average cost is above zero.
                BigDecimal preco = item.getValorUnitario() == null ? BigDecimal.ZERO : item.getValorUnitario();
                // A product with no average cost at the date does not fail the check.
                if (custo != null && preco.compareTo(custo) < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The quantity ordered of each product, per unit; null when there is no item.
     */
    public PedidoProdutoQuantidade[] getProdutosQuantidade()
    {
        ArrayList<PedidoProdutoQuantidade> lista = new ArrayList<PedidoProdutoQuantidade>();
        for (PedidoItem item : _itens) {
            PedidoProdutoQuantidade achado = null;
            for (PedidoProdutoQuantidade q : lista) {
                // An entry is one product in one unit, so the same product in two units gives two
                // entries. Each pair is added to the list once, so at most one entry matches.
                if (q.getProduto().getId() == item.getProduto().getId() && mesmaUnidade(q.getUnidade(), item.getUnidade())) {
                    achado = q;
                }
            }
            if (achado == null) {
                achado = new PedidoProdutoQuantidade(item.getProduto(), item.getUnidade());
                lista.add(achado);
            }
            // somar skips a null quantity, leaving the entry at zero or at its earlier sum.
            achado.somar(item.getQuantidade());
        }
        // Callers get null, not an empty array, when there are no items.
        return lista.isEmpty() ? null : lista.toArray(new PedidoProdutoQuantidade[0]);
    }

    /**
     * The volumes ordered of each packaging; null when no item has a packaging.
     */
    public PedidoEmbalagemQuantidade[] getEmbalagensQuantidade()
    {
        ArrayList<PedidoEmbalagemQuantidade> lista = new ArrayList<PedidoEmbalagemQuantidade>();
        for (PedidoItem item : _itens) {
            if (item.getEmbalagem() != null) {
                PedidoEmbalagemQuantidade achado = null;
                for (PedidoEmbalagemQuantidade q : lista) {
                    // Items are grouped by packaging id alone. Items without a packaging were
                    // skipped above.
                    if (q.getEmbalagem().getId() == item.getEmbalagem().getId()) {
                        achado = q;
                    }
                }
                if (achado == null) {
                    achado = new PedidoEmbalagemQuantidade(item.getEmbalagem());
                    lista.add(achado);
                }
                achado.somar(item.getVolumes());
            }
        }
        // Callers get null, not an empty array, when no item has a packaging.
        return lista.isEmpty() ? null : lista.toArray(new PedidoEmbalagemQuantidade[0]);
    }

    private static boolean mesmaUnidade(UnidadeMedida a, UnidadeMedida b)
    {
        // Two missing units count as the same unit; a missing unit and a present one do not.
        return a == null ? b == null : b != null && a.getId() == b.getId();
    }

    /**
     * An order needs a client and items, each with its product, quantity and price.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // The checks run in order (client, then items, then each item in turn) and stop at the
        // first failure, whose message is left in getDescricaoErro.
        if (_cliente == null) {
            setDescricaoErro("Cliente não informado!");
            return false;
        }
        if (_itens.isEmpty()) {
            setDescricaoErro("Nenhum produto informado!");
            return false;
        }
        for (PedidoItem item : _itens) {
            if (!item.getDadosConsistentes()) {
                setDescricaoErro(item.getDescricaoErro());
                return false;
            }
        }
        return true;
    }

    /**
     * A copy with copies of the items, volumes and installments, so that editing it leaves this one as it
     * is.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object clone()
    {
        try {
            Pedido copia = (Pedido) super.clone();
            copia._itens = new ArrayList<PedidoItem>();
            for (PedidoItem item : _itens) {
                // Items and volumes are cloned one by one, so changing an item of the copy leaves
                // this order's item as it is.
                copia._itens.add((PedidoItem) item.clone());
            }
            // Only the list is new here. The copy shares the same Parcela objects with this order.
            copia._parcelas = (ArrayList<Parcela>) _parcelas.clone();
            copia._volumes = new ArrayList<PedidoVolume>();
            for (PedidoVolume volume : _volumes) {
                copia._volumes.add((PedidoVolume) volume.clone());
            }
            return copia;
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The quantity of a product in a unit.
     */
    public static class PedidoProdutoQuantidade
    {
        private final Produto _produto;
        private final UnidadeMedida _unidade;
        private BigDecimal _quantidade = BigDecimal.ZERO;

        PedidoProdutoQuantidade(Produto produto, UnidadeMedida unidade)
        {
            _produto = produto;
            _unidade = unidade;
        }

        void somar(BigDecimal quantidade)
        {
            // A null quantity is ignored, so the sum never fails on it.
            if (quantidade != null) {
                _quantidade = _quantidade.add(quantidade);
            }
        }

        public Produto getProduto()
        {
            return _produto;
        }

        public UnidadeMedida getUnidade()
        {
            return _unidade;
        }

        public BigDecimal getQuantidade()
        {
            return _quantidade;
        }
    }

    /**
     * The volumes of a packaging.
     */
    public static class PedidoEmbalagemQuantidade
    {
        private final Embalagem _embalagem;
        private BigDecimal _quantidade = BigDecimal.ZERO;

        PedidoEmbalagemQuantidade(Embalagem embalagem)
        {
            _embalagem = embalagem;
        }

        void somar(BigDecimal quantidade)
        {
            if (quantidade != null) {
                _quantidade = _quantidade.add(quantidade);
            }
        }

        public Embalagem getEmbalagem()
        {
            return _embalagem;
        }

        public BigDecimal getQuantidade()
        {
            return _quantidade;
        }
    }
}
