// Replacement of the framework class br.com.codigocerto.modelos.NotaFiscalRecebida, written from
// this project's callers: the received invoice that the stock screens (the Polícia Federal map)
// and the purchase screens read and write.
package br.com.codigocerto.modelos;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * A received invoice (table cc_notasfiscaisrecebidas): its number and series, the supplier that
 * issued it, its issue date and the date it was entered, its fiscal operation and nature, its
 * totals, the NF-e file it was read from, its items (the project's NotaFiscalRecebidaProduto) and
 * its installments.
 */
public class NotaFiscalRecebida extends Modelo
{
    private long _numero;
    private String _serie;
    private Terceiro _terceiro;
    private Date _emissao;
    private Date _entrada;
    private OperacaoFiscal _operacaoFiscal;
    private String _natureza;
    private BigDecimal _icmsBase;
    private BigDecimal _icmsValor;
    private BigDecimal _icmsSTBase;
    private BigDecimal _icmsSTValor;
    private BigDecimal _valorProdutos;
    private BigDecimal _valorFrete;
    private BigDecimal _valorSeguro;
    private BigDecimal _outrasDespesas;
    private BigDecimal _valorIpi;
    private BigDecimal _valorTotal;
    private String _arquivo;
    private final ArrayList<Modelo> _itens = new ArrayList<Modelo>();
    private final ArrayList<NotaFiscalRecebidaParcela> _parcelas = new ArrayList<NotaFiscalRecebidaParcela>();

    public long getNumero()
    {
        return _numero;
    }

    public void setNumero(long numero)
    {
        _numero = numero;
    }

    public String getSerie()
    {
        return _serie;
    }

    public void setSerie(String serie)
    {
        _serie = serie;
    }

    /**
     * The supplier that issued the invoice.
     */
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

    /**
     * The date the goods were entered into stock.
     */
    public Date getEntrada()
    {
        return _entrada;
    }

    public void setEntrada(Date entrada)
    {
        _entrada = entrada;
    }

    public OperacaoFiscal getOperacaoFiscal()
    {
        return _operacaoFiscal;
    }

    public void setOperacaoFiscal(OperacaoFiscal operacaoFiscal)
    {
        _operacaoFiscal = operacaoFiscal;
    }

    /**
     * The nature of the operation, as the NF-e states it.
     */
    public String getNatureza()
    {
        return _natureza;
    }

    public void setNatureza(String natureza)
    {
        _natureza = natureza;
    }

    public BigDecimal getIcmsBase()
    {
        return _icmsBase;
    }

    public void setIcmsBase(BigDecimal icmsBase)
    {
        _icmsBase = icmsBase;
    }

    public BigDecimal getIcmsValor()
    {
        return _icmsValor;
    }

    public void setIcmsValor(BigDecimal icmsValor)
    {
        _icmsValor = icmsValor;
    }

    public BigDecimal getIcmsSTBase()
    {
        return _icmsSTBase;
    }

    public void setIcmsSTBase(BigDecimal icmsSTBase)
    {
        _icmsSTBase = icmsSTBase;
    }

    public BigDecimal getIcmsSTValor()
    {
        return _icmsSTValor;
    }

    public void setIcmsSTValor(BigDecimal icmsSTValor)
    {
        _icmsSTValor = icmsSTValor;
    }

    public BigDecimal getValorProdutos()
    {
        return _valorProdutos;
    }

    public void setValorProdutos(BigDecimal valorProdutos)
    {
        _valorProdutos = valorProdutos;
    }

    public BigDecimal getValorFrete()
    {
        return _valorFrete;
    }

    public void setValorFrete(BigDecimal valorFrete)
    {
        _valorFrete = valorFrete;
    }

    public BigDecimal getValorSeguro()
    {
        return _valorSeguro;
    }

    public void setValorSeguro(BigDecimal valorSeguro)
    {
        _valorSeguro = valorSeguro;
    }

    public BigDecimal getOutrasDespesas()
    {
        return _outrasDespesas;
    }

    public void setOutrasDespesas(BigDecimal outrasDespesas)
    {
        _outrasDespesas = outrasDespesas;
    }

    public BigDecimal getValorIpi()
    {
        return _valorIpi;
    }

    public void setValorIpi(BigDecimal valorIpi)
    {
        _valorIpi = valorIpi;
    }

    public BigDecimal getValorTotal()
    {
        return _valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal)
    {
        _valorTotal = valorTotal;
    }

    /**
     * The NF-e XML file the invoice was read from, null when it was typed in.
     */
    public String getArquivo()
    {
        return _arquivo;
    }

    public void setArquivo(String arquivo)
    {
        _arquivo = arquivo;
    }

    /**
     * Adds an item (a modelos.NotaFiscalRecebidaProduto).
     */
    public void adicionaItem(Modelo item)
    {
        _itens.add(item);
    }

    public int getNumeroItens()
    {
        return _itens.size();
    }

    public Modelo getItem(int posicao)
    {
        return _itens.get(posicao);
    }

    public void adicionaParcela(NotaFiscalRecebidaParcela parcela)
    {
        _parcelas.add(parcela);
    }

    public int getNumeroParcelas()
    {
        return _parcelas.size();
    }

    public NotaFiscalRecebidaParcela getParcela(int posicao)
    {
        return _parcelas.get(posicao);
    }

    /**
     * An invoice needs its supplier, and each item must be consistent.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (_terceiro == null) {
            setDescricaoErro("Informe o fornecedor.");
            return false;
        }
        for (Modelo item : _itens) {
            if (!item.getDadosConsistentes()) {
                setDescricaoErro(item.getDescricaoErro());
                return false;
            }
        }
        return true;
    }
}
