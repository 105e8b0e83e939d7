package modelos.estoque;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;

import modelos.Embalagem;
import modelos.Lote;

/**
 * An item of a production stage (cc_producoesitens): the lot, the package with its capacity (none
 * for bulk, "granel"), the unit and the quantity in that unit.
 */
public class ProducaoItem extends Modelo
{
    private Lote _lote;
    private Embalagem _embalagem;
    private BigDecimal _capacidade;
    private UnidadeMedida _unidade;
    private BigDecimal _quantidade;
    private Perda _perda;

    /**
     * The loss and evaporation of an input item.
     */
    public static class Perda
    {
        private final BigDecimal _quantidadePerda;
        private final BigDecimal _quantidadeEvaporacao;

        public Perda(BigDecimal quantidadePerda, BigDecimal quantidadeEvaporacao)
        {
            _quantidadePerda = quantidadePerda;
            _quantidadeEvaporacao = quantidadeEvaporacao;
        }

        public BigDecimal getQuantidadePerda()
        {
            return _quantidadePerda;
        }

        public BigDecimal getQuantidadeEvaporacao()
        {
            return _quantidadeEvaporacao;
        }
    }

    public Lote getLote()
    {
        return _lote;
    }

    public void setLote(Lote lote)
    {
        _lote = lote;
    }

    public Embalagem getEmbalagem()
    {
        return _embalagem;
    }

    public BigDecimal getCapacidade()
    {
        return _capacidade;
    }

    public void setEmbalagem(Embalagem embalagem, BigDecimal capacidade)
    {
        _embalagem = embalagem;
        _capacidade = capacidade;
    }

    public UnidadeMedida getUnidade()
    {
        return _unidade;
    }

    public void setUnidade(UnidadeMedida unidade)
    {
        _unidade = unidade;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void setQuantidade(BigDecimal quantidade)
    {
        _quantidade = quantidade;
    }

    /**
     * The item's loss and evaporation, as the input's form enters them; null when none was entered.
     */
    public Perda getPerda()
    {
        return _perda;
    }

    public void setPerda(Perda perda)
    {
        _perda = perda;
    }

    /**
     * A lot, a unit and a quantity above zero are needed; a package needs its capacity.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (_lote == null) {
            setDescricaoErro("Lote não informado!");
            return false;
        }
        if (_unidade == null) {
            setDescricaoErro("Unidade não informada!");
            return false;
        }
        if (_quantidade == null || _quantidade.signum() <= 0) {
            setDescricaoErro("Quantidade não informada!");
            return false;
        }
        if (_embalagem != null && (_capacidade == null || _capacidade.signum() <= 0)) {
            setDescricaoErro("Capacidade não informada!");
            return false;
        }
        setDescricaoErro("");
        return true;
    }
}
