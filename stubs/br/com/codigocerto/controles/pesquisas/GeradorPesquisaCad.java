// Replacement of the framework class br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad,
// written from this project's callers: the searches of the framework's registrations, by code.
package br.com.codigocerto.controles.pesquisas;

import br.com.codigocerto.controles.RegistroGrupoTributario;
import br.com.codigocerto.controles.RegistroUnidadeMedida;

/**
 * setCadastro picks the search by its code; getModeloPesquisa gives it, null for a code that has
 * none.
 */
public class GeradorPesquisaCad
{
    private int _cadastro;

    public void setCadastro(int cadastro)
    {
        _cadastro = cadastro;
    }

    public IModeloPesquisaCad getModeloPesquisa()
    {
        switch (_cadastro) {
            case 4:
                return new ModeloPesquisaCad("Grupos Tributários", "cc_grupostributarios", RegistroGrupoTributario::new);
            case 5:
                return new ModeloPesquisaCad("Unidades de Medida", "cc_unidadesmedida", RegistroUnidadeMedida::new);
            default:
                return null;
        }
    }
}
