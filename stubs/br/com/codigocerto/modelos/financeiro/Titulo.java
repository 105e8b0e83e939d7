// Replacement of the framework class br.com.codigocerto.modelos.financeiro.Titulo, written from
// this project's callers: the título of the financial area, the base of the payables and
// receivables.
package br.com.codigocerto.modelos.financeiro;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.TituloHistorico;
import br.com.codigocerto.modelos.TituloPagamento;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * A título of the financial area (see br.com.codigocerto.modelos.Titulo) with its portador, its
 * history lines and its payments. The paid value is the sum of the payments less the reversals
 * (Estorno); the open value is the título's value less the paid value. liquidar and baixar close
 * the título on a date; setSituacao(Aberto) opens it again.
 */
public class Titulo extends br.com.codigocerto.modelos.Titulo
{
    private Portador _portador;
    private Situacao _situacao = Situacao.Aberto;
    private Date _dataSituacao;
    private final ArrayList<TituloHistorico> _historicos = new ArrayList<>();
    private final ArrayList<TituloPagamento> _pagamentos = new ArrayList<>();

    public Portador getPortador()
    {
        return _portador;
    }

    public void setPortador(Portador portador)
    {
        _portador = portador;
    }

    public Situacao getSituacao()
    {
        return _situacao;
    }

    /**
     * Opening a título again (Aberto) clears the date it was closed on.
     */
    public void setSituacao(Situacao situacao)
    {
        _situacao = situacao;
        if (situacao == Situacao.Aberto) {
            _dataSituacao = null;
        }
    }

    /**
     * The date the título was settled or written off; null while open.
     */
    public Date getDataSituacao()
    {
        return _dataSituacao;
    }

    public void setDataSituacao(Date data)
    {
        _dataSituacao = data;
    }

    /**
     * Settles the título (paid in full) on the date.
     */
    public void liquidar(Date data)
    {
        _situacao = Situacao.Liquidado;
        _dataSituacao = data;
    }

    /**
     * Writes the título off on the date.
     */
    public void baixar(Date data)
    {
        _situacao = Situacao.Baixado;
        _dataSituacao = data;
    }

    public void adicionaHistorico(TituloHistorico historico)
    {
        _historicos.add(historico);
    }

    public TituloHistorico getHistorico(int pos)
    {
        return _historicos.get(pos);
    }

    public int getNumeroHistoricos()
    {
        return _historicos.size();
    }

    /**
     * Whether a history line with this key (the occurrence of a bank return) is already there.
     */
    public boolean isHistoricoInserido(String chave)
    {
        for (TituloHistorico historico : _historicos) {
            if (chave != null && chave.equals(historico.getChave())) {
                return true;
            }
        }
        return false;
    }

    public void adicionaPagamento(TituloPagamento pagamento)
    {
        _pagamentos.add(pagamento);
    }

    public TituloPagamento getPagamento(int pos)
    {
        return _pagamentos.get(pos);
    }

    public int getNumeroPagamentos()
    {
        return _pagamentos.size();
    }

    /**
     * The sum of the payments, less the reversals.
     */
    public BigDecimal getValorPago()
    {
        BigDecimal pago = BigDecimal.ZERO;
        for (TituloPagamento pagamento : _pagamentos) {
            if (pagamento.getValor() != null) {
                pago = pagamento.getTipo() == TituloPagamento.Tipo.Estorno
                    ? pago.subtract(pagamento.getValor()) : pago.add(pagamento.getValor());
            }
        }
        return pago;
    }

    /**
     * The value still owed: the título's value less the paid value.
     */
    public BigDecimal getValorEmAberto()
    {
        BigDecimal valor = getValor() == null ? BigDecimal.ZERO : getValor();
        return valor.subtract(getValorPago());
    }

    /**
     * The due date formatted for type "D", "Apresentação" for "A", "A Vista" otherwise.
     */
    public String getVencimentoDescricao()
    {
        if ("D".equals(getTipoVencimento())) {
            DataHora data = new DataHora();
            data.setData(getDataVencimento());
            return data.getDataFormatada();
        }
        if ("A".equals(getTipoVencimento())) {
            return "Apresenta\u00e7\u00e3o";
        }
        return "A Vista";
    }
}
