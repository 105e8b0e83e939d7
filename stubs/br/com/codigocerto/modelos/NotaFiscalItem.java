// Replacement of the framework class br.com.codigocerto.modelos.NotaFiscalItem, written from this
// project's callers: an item of an issued invoice (the project's NotaFiscalProduto extends it).
package br.com.codigocerto.modelos;

import java.math.BigDecimal;

/**
 * An item of an invoice: its code and description, the fiscal operation it goes under, its
 * quantity, unit price and total.
 */
public class NotaFiscalItem extends Modelo
{
    private String _codigo;
    private String _descricao;
    private OperacaoFiscal _operacaoFiscal;
    private BigDecimal _quantidade;
    private BigDecimal _valorUnitario;
    private BigDecimal _valorTotal;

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

    public void setOperacaoFiscal(OperacaoFiscal operacao)
    {
        _operacaoFiscal = operacao;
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

    public void setValorUnitario(BigDecimal valor)
    {
        _valorUnitario = valor;
    }

    public BigDecimal getValorTotal()
    {
        return _valorTotal;
    }

    public void setValorTotal(BigDecimal valor)
    {
        _valorTotal = valor;
    }

    /**
     * An item needs its description, operation, a quantity above zero and its total.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (_descricao == null || _descricao.trim().isEmpty()) {
            setDescricaoErro("Descrição do item não informada!");
            return false;
        }
        if (_operacaoFiscal == null) {
            setDescricaoErro("Operação fiscal não informada para " + _descricao + "!");
            return false;
        }
        if (_quantidade == null || _quantidade.signum() <= 0) {
            setDescricaoErro("Quantidade não informada para " + _descricao + "!");
            return false;
        }
        if (_valorTotal == null) {
            setDescricaoErro("Valor total não informado para " + _descricao + "!");
            return false;
        }
        return true;
    }
}
