// Replacement of the framework class br.com.codigocerto.modelos.financeiro.Despesa, written from
// this project's callers: an expense (table cc_despesas), as UIDespesa and PanelDespesa enter it.
package br.com.codigocerto.modelos.financeiro;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.NotaFiscalRecebidaParcela;
import br.com.codigocerto.modelos.Terceiro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * An expense of a third party: its document, description, issue and entry dates, whether it is a
 * forecast, its total (also in a foreign currency) and its installments, each with the título a
 * pagar it becomes.
 */
public class Despesa extends Modelo
{
    private Terceiro _terceiro;
    private String _documento;
    private String _descricao;
    private Date _emissao;
    private Date _entrada;
    private boolean _previsao;
    private BigDecimal _valorTotal;
    private BigDecimal _valorTotalMoedaEstrangeira;
    private final ArrayList<NotaFiscalRecebidaParcela> _parcelas = new ArrayList<NotaFiscalRecebidaParcela>();

    public Terceiro getTerceiro()
    {
        return _terceiro;
    }

    public void setTerceiro(Terceiro terceiro)
    {
        _terceiro = terceiro;
    }

    public String getDocumento()
    {
        return _documento;
    }

    public void setDocumento(String documento)
    {
        _documento = documento;
    }

    public String getDescricao()
    {
        return _descricao;
    }

    public void setDescricao(String descricao)
    {
        _descricao = descricao;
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

    public boolean isPrevisao()
    {
        return _previsao;
    }

    /**
     * Null counts as not a forecast.
     */
    public void setPrevisao(Boolean previsao)
    {
        _previsao = previsao != null && previsao.booleanValue();
    }

    public BigDecimal getValorTotal()
    {
        return _valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal)
    {
        _valorTotal = valorTotal;
    }

    public BigDecimal getValorTotalMoedaEstrangeira()
    {
        return _valorTotalMoedaEstrangeira;
    }

    public void setValorTotalMoedaEstrangeira(BigDecimal valorTotalMoedaEstrangeira)
    {
        _valorTotalMoedaEstrangeira = valorTotalMoedaEstrangeira;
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

    /**
     * An expense has its third party and its document (the number of its títulos).
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (_terceiro == null) {
            setDescricaoErro("Informe o terceiro.");
            return false;
        }
        if (_documento == null || _documento.trim().isEmpty()) {
            setDescricaoErro("Informe o documento.");
            return false;
        }
        return true;
    }
}
