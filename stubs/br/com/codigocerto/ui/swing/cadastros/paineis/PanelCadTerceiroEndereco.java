// Replacement of the framework class
// br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroEndereco, written from this
// project's callers: the tab of a third party's addresses.
package br.com.codigocerto.ui.swing.cadastros.paineis;

import br.com.codigocerto.modelos.Cidade;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Estado;

public class PanelCadTerceiroEndereco extends PanelListaFilhos<Endereco>
{
    public PanelCadTerceiroEndereco()
    {
        super("Endereço", new String[] {"Tipo (C/E/B)", "Logradouro", "Número", "Complemento", "Bairro", "CEP", "Cidade", "UF"},
            new String[] {"Tipo", "Logradouro", "Numero", "Complemento", "Bairro", "CEP", "Cidade", "UF"},
            new String[] {"?", "************************************************************", "**********", "****************************************", "****************************************", "########", "************************************************************", "??"});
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
        return new String[] {endereco.getTipo(), endereco.getLogradouro(), endereco.getNumero(), endereco.getComplemento(),
            endereco.getBairro(), endereco.getCep(), endereco.getCidade() == null ? null : endereco.getCidade().getNome(),
            endereco.getEstado() == null ? null : endereco.getEstado().getSigla()};
    }

    @Override
    protected Endereco criar(String[] valores)
    {
        Endereco endereco = new Endereco();
        endereco.setTipo(valores[0].toUpperCase());
        endereco.setLogradouro(valores[1]);
        endereco.setNumero(valores[2]);
        endereco.setComplemento(valores[3]);
        endereco.setBairro(valores[4]);
        endereco.setCep(valores[5]);
        Cidade cidade = new Cidade();
        cidade.setNome(valores[6]);
        endereco.setCidade(cidade);
        Estado estado = new Estado();
        estado.setSigla(valores[7].toUpperCase());
        endereco.setEstado(estado);
        return endereco;
    }
}
