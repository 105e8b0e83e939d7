// Replacement of the framework class
// br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroContato, written from this
// project's callers: the tab of the people to talk to at a third party.
package br.com.codigocerto.ui.swing.cadastros.paineis;

import br.com.codigocerto.modelos.Contato;

public class PanelCadTerceiroContato extends PanelListaFilhos<Contato>
{
    public PanelCadTerceiroContato()
    {
        super("Contato", new String[] {"Nome", "Telefone", "eMail"}, new String[] {"Nome", "Fone", "Email"},
            new String[] {"************************************************************", "********************", "********************************************************************************"});
    }

    /**
     * The contacts; null when there is none.
     */
    public Contato[] getContatos()
    {
        return getLista().isEmpty() ? null : getLista().toArray(new Contato[0]);
    }

    /**
     * Shows these contacts; null shows none.
     */
    public void setContatos(Contato[] contatos)
    {
        setLista(contatos);
    }

    @Override
    protected String[] getValores(Contato contato)
    {
        return new String[] {contato.getNome(), contato.getFone(), contato.getEmail()};
    }

    @Override
    protected Contato criar(String[] valores)
    {
        Contato contato = new Contato();
        contato.setNome(valores[0]);
        contato.setFone(valores[1]);
        contato.setEmail(valores[2]);
        return contato;
    }
}
