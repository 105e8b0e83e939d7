package modelos.estoque;

import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.math.RoundingMode;

import modelos.Produto;

/**
 * Converts a product's quantity from one unit to another. setEntrada gives the product, the
 * quantity and its unit, setSaida the unit wanted and whether the conversion can be done;
 * getQuantidade is the converted quantity, null when it can't (getDescricaoErro says why). The same
 * unit keeps the quantity; litres (unit 3) and kilos (unit 2) convert through the product's
 * density, the average one, else the minimum one: kg = L x density.
 */
public class UnidadeMedidaConversao
{
    /**
     * Unit ids as stored. These two are the only different units that convert to each other.
     */
    public static final long QUILO = 2;
    public static final long LITRO = 3;

    private Produto _produto;
    private UnidadeMedida _entrada;
    private BigDecimal _quantidadeEntrada;
    private BigDecimal _quantidade;
    private String _descricaoErro;

    /**
     * False, with getDescricaoErro, when the unit is missing.
     */
    public boolean setEntrada(Produto produto, UnidadeMedida unidade, BigDecimal quantidade)
    {
        _produto = produto;
        _entrada = unidade;
        _quantidadeEntrada = quantidade;
        // A new input with a unit clears the error of the previous conversion.
        _descricaoErro = unidade == null ? "Unidade não informada!" : null;
        return unidade != null;
    }

    /**
     * Converts to the unit; false, with getDescricaoErro, when it can't.
     */
    public boolean setSaida(UnidadeMedida unidade)
    {
        // The unit must not be null; this reads its id before any check.
        return setSaida(unidade.getId());
    }

    /**
     * Converts to the unit of that id; false, with getDescricaoErro, when it can't.
     */
    public boolean setSaida(long unidade)
    {
        // Cleared first, so a failed conversion never leaves the previous result readable.
        _quantidade = null;
        _descricaoErro = null;
        if (_quantidadeEntrada == null) {
            _descricaoErro = "Quantidade não informada!";
            return false;
        }
        // setEntrada must have been given a unit, since its id is read here.
        if (_entrada.getId() == unidade) {
            _quantidade = _quantidadeEntrada;
            return true;
        }
        boolean litroQuilo = _entrada.getId() == LITRO && unidade == QUILO;
        boolean quiloLitro = _entrada.getId() == QUILO && unidade == LITRO;
        if (!litroQuilo && !quiloLitro) {
            _descricaoErro = "Conversão entre as unidades não disponível!";
            return false;
        }
        // The average density wins when present, else the minimum one. A zero or negative density
        // fails like a missing one, so no division by zero is reached.
        BigDecimal densidade = _produto.getDensidadeMedia() != null ? _produto.getDensidadeMedia() : _produto.getDensidadeMinima();
        if (densidade == null || densidade.signum() <= 0) {
            _descricaoErro = "Produto sem densidade informada!";
            return false;
        }
        // Rounded to 3 decimals, half up. 10 L at density 0.845 gives 8.450 kg; 10 kg at 0.845
        // gives 11.834 L.
        _quantidade = litroQuilo ? _quantidadeEntrada.multiply(densidade).setScale(3, RoundingMode.HALF_UP)
            : _quantidadeEntrada.divide(densidade, 3, RoundingMode.HALF_UP);
        return true;
    }

    /**
     * The converted quantity, null when the conversion could not be done.
     */
    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    /**
     * Why the conversion could not be done; null when it was (CCUnidadeConversao tells them apart).
     */
    public String getDescricaoErro()
    {
        return _descricaoErro;
    }
}
