// Replacement of the framework class br.com.codigocerto.modelos.CondicaoPagamento, written from
// this project's callers: UIPedidoInfo keeps a field of this type, and reads nothing of it.
package br.com.codigocerto.modelos;

/**
 * A payment condition.
 */
public class CondicaoPagamento extends Modelo
{
}
