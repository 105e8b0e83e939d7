package swing.formularios;

import br.com.codigocerto.controles.financeiro.RegistroDespesa;
import br.com.codigocerto.controles.pesquisas.ModeloPesquisaCad;

/**
 * The search window of the expenses: those whose "document third party" holds the text typed,
 * with their issue date beside them; getId gives the chosen one.
 */
public class UIPesquisarDespesa extends UIPesquisarCadastro
{
    /**
     * Sets the search on the expenses; call it before visualizar.
     */
    public void iniciarPesquisa()
    {
        // Rows come from cc_view_despesas, searched on the name column, with the issue date shown
        // beside each row.
        setModeloPesquisa(new ModeloPesquisaCad("Despesas", "cc_view_despesas", "cc_despesas_id", "cc_despesas_nome",
            RegistroDespesa::new, "cc_despesas_emissao"));
        setCriterio(1);
    }
}
