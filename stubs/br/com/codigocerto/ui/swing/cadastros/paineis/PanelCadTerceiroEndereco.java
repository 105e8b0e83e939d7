// Replacement of the framework class
// br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroEndereco, written from this
// project's callers: the tab of a third party's addresses.
package br.com.codigocerto.ui.swing.cadastros.paineis;

import br.com.codigocerto.modelos.Endereco;

public class PanelCadTerceiroEndereco extends PanelListaFilhos<Endereco>
{
    public PanelCadTerceiroEndereco()
    {
        super("Endereço", new String[] {"Logradouro", "Número", "Complemento", "Bairro", "CEP"},
            new String[] {"Logradouro", "Numero", "Complemento", "Bairro", "CEP"},
            new String[] {"************************************************************", "**********", "****************************************", "****************************************", "########"});
    }

    /**
     * The addresses; null when there is none.
     */
    public Endereco[] getEnderecos()
    {
        return getLista().isEmpty() ? null : getLista().toArray(new Endereco[0]);
    }

    /**
     * Shows these addresses; null shows none.
     */
    public void setEnderecos(Endereco[] enderecos)
    {
        setLista(enderecos);
    }

    @Override
    protected String[] getValores(Endereco endereco)
    {
        return new String[] {endereco.getLogradouro(), endereco.getNumero(), endereco.getComplemento(),
            endereco.getBairro(), endereco.getCep()};
    }

    @Override
    protected Endereco criar(String[] valores)
    {
        Endereco endereco = new Endereco();
        endereco.setLogradouro(valores[0]);
        endereco.setNumero(valores[1]);
        endereco.setComplemento(valores[2]);
        endereco.setBairro(valores[3]);
        endereco.setCep(valores[4]);
        return endereco;
    }
}
