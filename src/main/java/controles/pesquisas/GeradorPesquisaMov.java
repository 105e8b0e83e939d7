package controles.pesquisas;

import br.com.codigocerto.controles.pesquisas.IModeloPesquisaCad;
import br.com.codigocerto.controles.pesquisas.ModeloPesquisaCad;

import controles.RegistroLote;

/**
 * The searches of the program's movements, by code (numbered apart from the registrations'
 * searches). setCadastro picks the search; getModeloPesquisa gives it, null for a code that has
 * none.
 */
public class GeradorPesquisaMov {

    /**
     * Zero until setCadastro; code 0 has no search, so getModeloPesquisa gives null until a code
     * is set.
     */
    private int _cadastro;

    public void setCadastro(int cadastro) {
        _cadastro = cadastro;
    }

    /**
     * Only code 1 exists; a new model is built on each call.
     */
    public IModeloPesquisaCad getModeloPesquisa() {
        switch (_cadastro) {
            case 1:
                // The lots, named "number/year product", with the supplier's lot beside them.
                return new ModeloPesquisaCad("Lotes", "cc_view_lotes", "cc_lotes_id", "cc_lotes_nome", RegistroLote::new,
                    "cc_lotes_lotefornecedor");
            default:
                return null;
        }
    }
}
