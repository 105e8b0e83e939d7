package modelos.estoque;

import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;

import modelos.Produto;

/**
 * Converts a product's quantity from one unit to another. The same unit keeps the quantity;
 * litres and kilos convert through the product's density (kg = L x density), the average one,
 * else the minimum one. setEntrada gives the quantity and its unit, setSaida the unit wanted;
 * getQuantidade is then the converted quantity, or null with getDescricaoErro saying why.
 */
public class UnidadeMedidaConversao
{
    private Produto _produto;
    private UnidadeMedida _entrada;
    private BigDecimal _quantidadeEntrada;
    private UnidadeMedida _saida;
    private String _descricaoErro = "";

    public void setEntrada(Produto produto, UnidadeMedida unidade, BigDecimal quantidade)
    {
        _produto = produto;
        _entrada = unidade;
        _quantidadeEntrada = quantidade;
    }

    public void setSaida(UnidadeMedida unidade)
    {
        _saida = unidade;
    }

    public BigDecimal getQuantidade()
    {
        // TODO Phase 2
        return _quantidadeEntrada;
    }

    public String getDescricaoErro()
    {
        return _descricaoErro;
    }
}
