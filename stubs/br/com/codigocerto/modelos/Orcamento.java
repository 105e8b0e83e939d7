// Replacement of the framework class br.com.codigocerto.modelos.Orcamento, written from this
// project's callers: PanelMovPedido.exibirDados(Orcamento) names it, and reads nothing of it.
package br.com.codigocerto.modelos;

/**
 * A quote.
 */
public class Orcamento extends Modelo
{
}
