// Replacement of the framework class br.com.codigocerto.modelos.financeiro.Titulo, written from
// this project's callers: the título of the financial area, the base of the payables and
// receivables.
package br.com.codigocerto.modelos.financeiro;

/**
 * A título of the financial area (see br.com.codigocerto.modelos.Titulo).
 */
public class Titulo extends br.com.codigocerto.modelos.Titulo
{
}
