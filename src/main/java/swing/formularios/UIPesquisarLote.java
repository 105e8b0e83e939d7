package swing.formularios;

import controles.RegistroLote;
import controles.pesquisas.GeradorPesquisaMov;

import modelos.Lote;

/**
 * The search window of the lots (the movements' search 1): the lots whose "number/year product"
 * holds the text typed; getModelo reads the chosen one.
 */
public class UIPesquisarLote extends UIPesquisarCadastro
{
    public UIPesquisarLote()
    {
        GeradorPesquisaMov gerador = new GeradorPesquisaMov();
        gerador.setCadastro(1);
        // The lot search is taken from the movements' generator instead of a cadastro model.
        setModeloPesquisa(gerador.getModeloPesquisa());
        setCriterio(1);
    }

    /**
     * The chosen lot, null when none was.
     */
    public Lote getModelo()
    {
        // Each call reads the lot again from the database. An id of 0 or less means none was
        // chosen.
        return getId() > 0 ? new RegistroLote().getDados(getId()) : null;
    }
}
