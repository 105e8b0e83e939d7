// Replacement of the framework class br.com.codigocerto.modelos.estoque.EstoqueMovimento, written
// from this project's callers: the base of a stock movement, which holds its type (entry or exit).
package br.com.codigocerto.modelos.estoque;

import br.com.codigocerto.modelos.Modelo;

/**
 * A stock movement: an entry (ENT) or an exit (SAI).
 */
public class EstoqueMovimento extends Modelo
{
    public enum TipoMovimento { ENT, SAI }

    private TipoMovimento _tipoMovimento = TipoMovimento.ENT;

    public TipoMovimento getTipoMovimento()
    {
        return _tipoMovimento;
    }

    public void setTipoMovimento(TipoMovimento tipoMovimento)
    {
        _tipoMovimento = tipoMovimento;
    }
}
