package swing.formularios;

import br.com.codigocerto.controles.pesquisas.ModeloPesquisaCad;

import controles.estoque.RegistroConhecimentoRecebido;

/**
 * The search window of the received freight bills: those whose "number carrier" holds the text
 * typed, with their issue date beside them; getId gives the chosen one.
 */
public class UIPesquisarConhecimentoRecebido extends UIPesquisarCadastro
{
    /**
     * Sets the search on the freight bills; call it before visualizar.
     */
    public void iniciarPesquisa()
    {
        // Rows come from cc_view_conhecimentosrecebidos, searched on the name column, with the
        // issue date shown beside each row.
        setModeloPesquisa(new ModeloPesquisaCad("Conhecimentos", "cc_view_conhecimentosrecebidos",
            "cc_conhecimentosrecebidos_id", "cc_conhecimentosrecebidos_nome", RegistroConhecimentoRecebido::new,
            "cc_conhecimentosrecebidos_emissao"));
        setCriterio(1);
    }
}
