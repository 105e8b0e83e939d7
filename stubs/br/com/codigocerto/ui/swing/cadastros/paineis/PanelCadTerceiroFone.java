// Replacement of the framework class
// br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroFone, written from this project's
// callers: the tab of a third party's phones.
package br.com.codigocerto.ui.swing.cadastros.paineis;

import br.com.codigocerto.modelos.Telefone;

public class PanelCadTerceiroFone extends PanelListaFilhos<Telefone>
{
    public PanelCadTerceiroFone()
    {
        super("Telefone", new String[] {"Área", "Número"}, new String[] {"Area", "Numero"},
            new String[] {"####", "********************"});
    }

    /**
     * The phones; null when there is none.
     */
    public Telefone[] getTelefones()
    {
        return getLista().isEmpty() ? null : getLista().toArray(new Telefone[0]);
    }

    /**
     * Shows these phones; null shows none.
     */
    public void setTelefones(Telefone[] fones)
    {
        setLista(fones);
    }

    @Override
    protected String[] getValores(Telefone fone)
    {
        return new String[] {fone.getArea(), fone.getNumero()};
    }

    @Override
    protected Telefone criar(String[] valores)
    {
        Telefone fone = new Telefone();
        fone.setArea(valores[0]);
        fone.setNumero(valores[1]);
        return fone;
    }
}
