package modelos.faturamento;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.OperacaoFiscal;

import java.math.BigDecimal;

import modelos.Produto;

/**
 * A product of a sales invoice: made from an order's item, with its fiscal operation and its ICMS
 * substitution base and value.
 */
public class NotaFiscalProduto extends Modelo
{
    private Produto _produto;
    private BigDecimal _quantidade;
    private BigDecimal _valorTotal;
    private OperacaoFiscal _operacaoFiscal;
    private BigDecimal _icmsStBase;
    private BigDecimal _icmsStValor;

    /**
     * The product, quantity and value of the order's item, under the invoice's operation.
     */
    public NotaFiscalProduto(PedidoItem item, OperacaoFiscal operacao)
    {
        _produto = item.getProduto();
        _quantidade = item.getQuantidade();
        _valorTotal = item.getValorTotal();
        _operacaoFiscal = operacao;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public BigDecimal getValorTotal()
    {
        return _valorTotal;
    }

    public OperacaoFiscal getOperacaoFiscal()
    {
        return _operacaoFiscal;
    }

    public void setOperacaoFiscal(OperacaoFiscal operacao)
    {
        _operacaoFiscal = operacao;
    }

    /**
     * The ICMS substitution: its base and its value.
     */
    public void setIcmsSt(BigDecimal base, BigDecimal valor)
    {
        _icmsStBase = base;
        _icmsStValor = valor;
    }

    public BigDecimal getIcmsStBase()
    {
        return _icmsStBase;
    }

    public BigDecimal getIcmsStValor()
    {
        return _icmsStValor;
    }
}
