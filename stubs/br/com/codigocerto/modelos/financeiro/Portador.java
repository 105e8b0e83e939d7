// Replacement of the framework class br.com.codigocerto.modelos.financeiro.Portador, written from
// this project's callers: the holder (bank, portfolio) a título is left with (cc_portadores).
package br.com.codigocerto.modelos.financeiro;

import br.com.codigocerto.modelos.Modelo;

/**
 * A portador, by its id and name; consistent once one is chosen.
 */
public class Portador extends Modelo
{
    @Override
    public boolean getDadosConsistentes()
    {
        if (getId() <= 0) {
            setDescricaoErro("Portador n\u00e3o informado!");
            return false;
        }
        return true;
    }
}
