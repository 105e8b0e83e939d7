// Replacement of the framework interface br.com.codigocerto.controles.pesquisas.IModeloPesquisaCad,
// written from this project's callers: what a search lists and how it reads the chosen record.
package br.com.codigocerto.controles.pesquisas;

import br.com.codigocerto.controles.Registro;

public interface IModeloPesquisaCad
{
    /**
     * The title of the search window.
     */
    String getTitulo();

    /**
     * The table or view searched.
     */
    String getTabela();

    String getColunaId();

    String getColunaNome();

    /**
     * The columns listed after the id and the name.
     */
    String[] getOutrasColunas();

    /**
     * The registry that reads the chosen record.
     */
    Registro<?> getRegistro();
}
