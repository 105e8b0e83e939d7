// Replacement of the framework class
// br.com.codigocerto.controles.financeiro.pesquisas.GeradorPesquisaCad, written from this
// project's callers: the searches of the framework's financial registrations, by code.
package br.com.codigocerto.controles.financeiro.pesquisas;

import br.com.codigocerto.controles.financeiro.RegistroBanco;
import br.com.codigocerto.controles.financeiro.RegistroPortador;
import br.com.codigocerto.controles.pesquisas.IModeloPesquisaCad;
import br.com.codigocerto.controles.pesquisas.ModeloPesquisaCad;

/**
 * The constructor picks the search by its code; getModeloPesquisa gives it, null for a code that
 * has none.
 */
public class GeradorPesquisaCad
{
    private final int _cadastro;

    public GeradorPesquisaCad(int cadastro)
    {
        _cadastro = cadastro;
    }

    public IModeloPesquisaCad getModeloPesquisa()
    {
        switch (_cadastro) {
            case 23:
                return new ModeloPesquisaCad("Portadores", "cc_portadores", RegistroPortador::new);
            case 24:
                return new ModeloPesquisaCad("Bancos", "cc_bancos", RegistroBanco::new);
            default:
                return null;
        }
    }
}
