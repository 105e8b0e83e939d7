// Replacement of the framework class br.com.codigocerto.modelos.financeiro.TituloAPagar, written
// from this project's callers: a payable (table cc_titulosapagar).
package br.com.codigocerto.modelos.financeiro;

/**
 * A título a pagar: a bill owed to a supplier, from a received invoice, a freight bill or an
 * expense.
 */
public class TituloAPagar extends Titulo
{
}
