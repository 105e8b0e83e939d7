// Replacement of the framework class br.com.codigocerto.modelos.financeiro.Banco, written from
// this project's callers: a bank, by its number and name.
package br.com.codigocerto.modelos.financeiro;

import br.com.codigocerto.modelos.Modelo;

public class Banco extends Modelo
{
    /**
     * The bank's number (its id) with three digits, as "041".
     */
    public String getCodigo()
    {
        return String.format("%03d", getId());
    }
}
