// Replacement of the framework interface br.com.codigocerto.swing.formularios.IPanelEntradaDados,
// written from this project's callers: the data-entry panel that a nested panel tells of a change.
package br.com.codigocerto.swing.formularios;

public interface IPanelEntradaDados
{
    void setAlterado(boolean alterado);

    boolean getAlterado();
}
