// Replacement of the framework interface br.com.codigocerto.swing.formularios.IPanelEntradaMovimento,
// written from this project's callers: the mark of a panel that a movement window shows.
package br.com.codigocerto.swing.formularios;

public interface IPanelEntradaMovimento
{
}
