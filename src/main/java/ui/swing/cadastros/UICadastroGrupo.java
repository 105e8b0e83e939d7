package ui.swing.cadastros;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.formularios.UICadastro;

import controles.RegistroGrupo;
import controles.pesquisas.GeradorPesquisaCad;

import modelos.Grupo;

/**
 * Cadastro de Grupos.
 */
public class UICadastroGrupo extends UICadastro
{
    private final String NOME_CADASTRO = "Grupos";

    /**
     * Construtor
     */
    public UICadastroGrupo()
    {
        configurar();
    }

    /**
     * Preenche o modelo com os dados digitados.
     */
    @Override
    protected void coletarDados()
    {
        // Builds a new Grupo holding just the Id, converted to a long, and the name.
        ConversorTipos conversor = new ConversorTipos();
        Grupo modelo = new Grupo();
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        setModelo(modelo);
    }

    /**
     * Configura o modelo da lista de pesquisa.
     */
    @Override
    protected void configurarPesquisa()
    {
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        // Search model 1 lists groups.
        geradorPesquisa.setCadastro(1);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }

    /**
     * Exibe o buffer de dados nos componentes da interface.
     */
    @Override
    public void exibirDados()
    {
        super.exibirDados();
        Grupo modelo = (Grupo) getDados();
        setNome(modelo.getNome());
    }

    /**
     * Configura o cadastro.
     */
    private void configurar()
    {
        // Groups need no extra panels, so configurarDicas is not called.
        setModelo(new Grupo());
        setRegistro(new RegistroGrupo());
        setTitulo(NOME_CADASTRO);
    }
}
