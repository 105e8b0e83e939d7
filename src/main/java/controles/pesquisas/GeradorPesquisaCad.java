package controles.pesquisas;

import br.com.codigocerto.controles.pesquisas.IModeloPesquisaCad;
import br.com.codigocerto.controles.pesquisas.ModeloPesquisaCad;

/**
 * The searches of the program's own registrations, by code (numbered apart from the framework's
 * searches). setCadastro picks the search; getModeloPesquisa gives it, null for a code that has
 * none.
 */
public class GeradorPesquisaCad {

    private int _cadastro;

    public void setCadastro(int cadastro) {
        _cadastro = cadastro;
    }

    public IModeloPesquisaCad getModeloPesquisa() {
        switch (_cadastro) {
            default:
                return null;
        }
    }
}
