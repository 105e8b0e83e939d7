package swing.formularios;

import br.com.codigocerto.controles.pesquisas.ModeloPesquisaCad;

import controles.estoque.RegistroNotaFiscalRecebida;

/**
 * The search window of the received invoices: those whose "number/series supplier" holds the text
 * typed, with their issue date beside them; getId gives the chosen one.
 */
public class UIPesquisarNotaRecebida extends UIPesquisarCadastro
{
    /**
     * Sets the search on the received invoices; call it before visualizar.
     */
    public void iniciarPesquisa()
    {
        // The fields after the record factory are the columns shown beside each match; here only
        // the issue date.
        setModeloPesquisa(new ModeloPesquisaCad("Notas Fiscais Recebidas", "cc_view_notasfiscaisrecebidas",
            "cc_notasfiscaisrecebidas_id", "cc_notasfiscaisrecebidas_nome", RegistroNotaFiscalRecebida::new,
            "cc_notasfiscaisrecebidas_emissao"));
        // The criterion is set after the model, on the search this call has just built.
        setCriterio(1);
    }
}
