// Replacement of the framework class br.com.codigocerto.modelos.estoque.ConhecimentoRecebido,
// written from this project's callers: UIConhecimento and PanelConhecimento, the freight bills.
package br.com.codigocerto.modelos.estoque;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.NotaFiscalRecebidaParcela;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.Terceiro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A received freight bill (cc_conhecimentosrecebidos): the carrier that issued it, its number,
 * fiscal operation, issue and entry dates, ICMS and total, the received invoices whose freight it
 * charges and its installments (each with its title to pay). Values not given are zero.
 */
public class ConhecimentoRecebido extends Modelo
{
    private Terceiro _terceiro;
    private long _numero;
    private OperacaoFiscal _operacaoFiscal;
    private Date _emissao;
    private Date _entrada;
    private BigDecimal _icmsBase = BigDecimal.ZERO;
    private BigDecimal _icmsValor = BigDecimal.ZERO;
    private BigDecimal _icmsAliquota = BigDecimal.ZERO;
    private BigDecimal _valorTotal = BigDecimal.ZERO;
    private final List<NotaFiscalRecebida> _notas = new ArrayList<>();
    private final List<NotaFiscalRecebidaParcela> _parcelas = new ArrayList<>();

    /**
     * The carrier (a third party of type 3).
     */
    public Terceiro getTerceiro()
    {
        return _terceiro;
    }

    public void setTerceiro(Terceiro terceiro)
    {
        _terceiro = terceiro;
    }

    public long getNumero()
    {
        return _numero;
    }

    public void setNumero(long numero)
    {
        _numero = numero;
    }

    public OperacaoFiscal getOperacaoFiscal()
    {
        return _operacaoFiscal;
    }

    public void setOperacaoFiscal(OperacaoFiscal operacaoFiscal)
    {
        _operacaoFiscal = operacaoFiscal;
    }

    public Date getEmissao()
    {
        return _emissao;
    }

    public void setEmissao(Date emissao)
    {
        _emissao = emissao;
    }

    public Date getEntrada()
    {
        return _entrada;
    }

    public void setEntrada(Date entrada)
    {
        _entrada = entrada;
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

    /**
     * The ICMS rate, as a percentage.
     */
    public BigDecimal getIcmsAliquota()
    {
        return _icmsAliquota;
    }

    public void setIcmsAliquota(BigDecimal icmsAliquota)
    {
        _icmsAliquota = icmsAliquota;
    }

    /**
     * The freight charged, which is spread over the invoices' items.
     */
    public BigDecimal getValorTotal()
    {
        return _valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal)
    {
        _valorTotal = valorTotal;
    }

    public void adicionaNota(NotaFiscalRecebida nota)
    {
        _notas.add(nota);
    }

    public int getNumeroNotas()
    {
        return _notas.size();
    }

    public NotaFiscalRecebida getNota(int indice)
    {
        return _notas.get(indice);
    }

    public void adicionaParcela(NotaFiscalRecebidaParcela parcela)
    {
        _parcelas.add(parcela);
    }

    public int getNumeroParcelas()
    {
        return _parcelas.size();
    }

    public NotaFiscalRecebidaParcela getParcela(int indice)
    {
        return _parcelas.get(indice);
    }
}
