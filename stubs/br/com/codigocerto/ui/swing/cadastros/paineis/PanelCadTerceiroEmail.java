// Replacement of the framework class
// br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroEmail, written from this
// project's callers: the tab of a third party's e-mail addresses.
package br.com.codigocerto.ui.swing.cadastros.paineis;

public class PanelCadTerceiroEmail extends PanelListaFilhos<String>
{
    public PanelCadTerceiroEmail()
    {
        super("eMail", new String[] {"eMail"}, new String[] {"Endereco"},
            new String[] {"********************************************************************************"});
    }

    /**
     * The addresses; null when there is none.
     */
    public String[] getEmails()
    {
        return getLista().isEmpty() ? null : getLista().toArray(new String[0]);
    }

    /**
     * Shows these addresses; null shows none.
     */
    public void setEmails(String[] enderecos)
    {
        setLista(enderecos);
    }

    @Override
    protected String[] getValores(String endereco)
    {
        return new String[] {endereco};
    }

    @Override
    protected String criar(String[] valores)
    {
        return valores[0];
    }
}
