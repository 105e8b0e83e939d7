/*
 * Holds a purchase order's header, its items and its installments, and decides whether the whole
 * is fit to save. Values such as the products, insurance and total amounts are stored as given and
 * are never computed from the items here. An order can start empty or from a quotation, which
 * fills in the supplier, the freight type and one item. getDadosConsistentes runs its checks in a
 * fixed order (header, then each item's own check, then the installments against the total) and
 * reports only the first failure.
 */
package modelos.compras;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.Parcela;
import br.com.codigocerto.modelos.Terceiro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import modelos.Cotacao;

/**
 * A purchase order (table cc_ordenscompra): the supplier, dates, freight, values, its items
 * (cc_ordenscompraprodutos) and installments (cc_ordenscompraparcelas); pending until it is
 * marked as fulfilled.
 */
public class OrdemCompra extends Modelo
{
    /**
     * Only two states; an order starts PENDENTE and changes only through setSituacao.
     */
    public enum Situacao
    {
        PENDENTE, ATENDIDA
    }

    private Terceiro _terceiro;
    /**
     * Set when the object is created, by either constructor, so an order read back needs
     * setEmissao to keep its true issue date.
     */
    private Date _emissao = new Date();
    private Date _faturamento;
    private Date _entrega;
    private String _freteTipo;
    /**
     * Starts false and is set only together with the freight type by setFreteTipo; the quotation
     * constructor sets the type alone.
     */
    private boolean _freteSomarTotal;
    private Terceiro _freteTransportador;
    private BigDecimal _freteValor;
    private BigDecimal _valorProdutos;
    private BigDecimal _valorSeguro;
    private BigDecimal _valorTotal;
    private Situacao _situacao = Situacao.PENDENTE;
    private String _observacao;
    private String _comentario;
    private String _contato;
    private String _usuario;
    private final ArrayList<OrdemCompraProduto> _itens = new ArrayList<>();
    private final ArrayList<Parcela> _parcelas = new ArrayList<>();

    /**
     * A new order, issued today.
     */
    public OrdemCompra()
    {
    }

    /**
     * A new order for what the quotation offers: its supplier and freight, and an item of its
     * product and unit at its value, whose quantity is still to be given.
     */
    public OrdemCompra(Cotacao cotacao)
    {
        // The quotation's product must be present, since its id and name fill the item's code and
        // description.
        _terceiro = cotacao.getFornecedor();
        _freteTipo = cotacao.getFrete();
        OrdemCompraProduto item = new OrdemCompraProduto();
        item.setProduto(cotacao.getProduto());
        item.setCodigo(String.valueOf(cotacao.getProduto().getId()));
        item.setDescricao(cotacao.getProduto().getNome());
        item.setUnidade(cotacao.getUnidade());
        // The item's quantity and total stay unset, so with product and unit given, the order
        // fails its check with the quantity message until they are filled in.
        item.setValorUnitario(cotacao.getValor());
        _itens.add(item);
    }

    /**
     * Not yet saved.
     */
    public boolean isNovo()
    {
        return getId() == 0;
    }

    public Terceiro getTerceiro()
    {
        return _terceiro;
    }

    public void setTerceiro(Terceiro terceiro)
    {
        _terceiro = terceiro;
    }

    public Date getEmissao()
    {
        return _emissao;
    }

    public void setEmissao(Date emissao)
    {
        _emissao = emissao;
    }

    public Date getFaturamento()
    {
        return _faturamento;
    }

    public void setFaturamento(Date faturamento)
    {
        _faturamento = faturamento;
    }

    public Date getEntrega()
    {
        return _entrega;
    }

    public void setEntrega(Date entrega)
    {
        _entrega = entrega;
    }

    /**
     * CIF or FOB.
     */
    public String getFreteTipo()
    {
        return _freteTipo;
    }

    /**
     * Whether the freight adds to the order's total.
     */
    public boolean isFreteSomarTotal()
    {
        return _freteSomarTotal;
    }

    public void setFreteTipo(String tipo, boolean somarTotal)
    {
        _freteTipo = tipo;
        _freteSomarTotal = somarTotal;
    }

    public Terceiro getFreteTransportador()
    {
        return _freteTransportador;
    }

    public void setFreteTransportador(Terceiro transportador)
    {
        _freteTransportador = transportador;
    }

    public BigDecimal getFreteValor()
    {
        return _freteValor;
    }

    public void setFreteValor(BigDecimal valor)
    {
        _freteValor = valor;
    }

    public BigDecimal getValorProdutos()
    {
        return _valorProdutos;
    }

    public void setValorProdutos(BigDecimal valor)
    {
        _valorProdutos = valor;
    }

    public BigDecimal getValorSeguro()
    {
        return _valorSeguro;
    }

    public void setValorSeguro(BigDecimal valor)
    {
        _valorSeguro = valor;
    }

    public BigDecimal getValorTotal()
    {
        return _valorTotal;
    }

    public void setValorTotal(BigDecimal valor)
    {
        _valorTotal = valor;
    }

    public Situacao getSituacao()
    {
        return _situacao;
    }

    public void setSituacao(Situacao situacao)
    {
        _situacao = situacao;
    }

    public String getObservacao()
    {
        return _observacao;
    }

    public void setObservacao(String observacao)
    {
        _observacao = observacao;
    }

    public String getComentario()
    {
        return _comentario;
    }

    public void setComentario(String comentario)
    {
        _comentario = comentario;
    }

    /**
     * The supplier's contact the order was placed with.
     */
    public String getContato()
    {
        return _contato;
    }

    public void setContato(String contato)
    {
        _contato = contato;
    }

    /**
     * The user who last saved the order.
     */
    public String getUsuario()
    {
        return _usuario;
    }

    public void setUsuario(String usuario)
    {
        _usuario = usuario;
    }

    public int getNumeroItens()
    {
        return _itens.size();
    }

    public OrdemCompraProduto getItem(int posicao)
    {
        return _itens.get(posicao);
    }

    public void adicionaItem(OrdemCompraProduto item)
    {
        _itens.add(item);
    }

    public void eliminaItens()
    {
        // Empties the list in place so it can be refilled; the installments are cleared the same
        // way.
        _itens.clear();
    }

    public int getNumeroParcelas()
    {
        return _parcelas.size();
    }

    public Parcela getParcela(int posicao)
    {
        return _parcelas.get(posicao);
    }

    public void adicionaParcela(Parcela parcela)
    {
        _parcelas.add(parcela);
    }

    public void eliminaParcelas()
    {
        _parcelas.clear();
    }

    /**
     * An order has its supplier and issue date and at least one item, each item complete, and its
     * installments, when it has any, add up to its total.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // The first failing check fills erro and later checks are skipped, so the message always
        // names just one problem.
        String erro = null;
        if (_terceiro == null) {
            erro = "Fornecedor não informado!";
        }
        else if (_emissao == null) {
            erro = "Data de emissão não informada!";
        }
        else if (_itens.isEmpty()) {
            erro = "Nenhum produto informado!";
        }
        // Stops at the first inconsistent item and takes its message: with item 0 complete and
        // item 1 missing its unit, the order's message becomes Unidade não informada!.
        for (int i = 0; erro == null && i < _itens.size(); i++) {
            if (!_itens.get(i).getDadosConsistentes()) {
                erro = _itens.get(i).getDescricaoErro();
            }
        }
        // Installments are optional: with none, the total is not compared at all.
        if (erro == null && !_parcelas.isEmpty()) {
            BigDecimal soma = BigDecimal.ZERO;
            for (Parcela parcela : _parcelas) {
                soma = soma.add(parcela.getValor());
            }
            // compareTo ignores scale, so installments of 40.00 and 60.00 match a total of 100;
            // with installments present, a missing total always fails.
            if (_valorTotal == null || soma.compareTo(_valorTotal) != 0) {
                erro = "A soma das parcelas difere do valor total!";
            }
        }
        // The message is written only on failure, so after success it still holds whatever was set
        // before.
        if (erro != null) {
            setDescricaoErro(erro);
        }
        return erro == null;
    }
}
