/*
 * A Swing registration form for risk groups on top of UICadastro. configurar sets a blank
 * GrupoRisco, its RegistroGrupoRisco and one general panel; coletarDados builds a new GrupoRisco
 * from Id, Nome and the panel's ficha name, and exibirDados copies the loaded GrupoRisco back.
 */
package ui.swing.cadastros;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.formularios.UICadastro;

import controles.RegistroGrupoRisco;
import controles.pesquisas.GeradorPesquisaCad;

import modelos.GrupoRisco;

import ui.swing.cadastros.paineis.PanelCadGrupoRiscoGeral;

public class UICadastroGrupoRisco extends UICadastro
{
    private final String NOME_CADASTRO = "Grupos de Risco";
    /**
     * Created in configurar, so it exists before the data methods use it.
     */
    private PanelCadGrupoRiscoGeral _panelGeral;

    public UICadastroGrupoRisco()
    {
        configurar();
    }

    /**
     * Preenche o modelo com os dados digitados nos paineis
     */
    @Override
    protected void coletarDados()
    {
        ConversorTipos conversor = new ConversorTipos();
        GrupoRisco modelo = new GrupoRisco();
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        // The ficha name is the only field taken from the panel instead of getValor.
        modelo.setFicha(_panelGeral.getNomeFicha());
        setModelo(modelo);
    }

    /**
     * Configura o modelo da lista de pesquisa
     */
    @Override
    protected void configurarPesquisa()
    {
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        // Search list model for cadastro code 8 from GeradorPesquisaCad.
        geradorPesquisa.setCadastro(8);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }

    /**
     * Carrega o modelo para os paineis
     */
    @Override
    public void exibirDados()
    {
        super.exibirDados();
        // The loaded data must be a GrupoRisco, or the cast throws ClassCastException.
        GrupoRisco modelo = (GrupoRisco) getDados();
        setNome(modelo.getNome());
        _panelGeral.setNomeFicha(modelo.getFicha());
    }

    private void configurar()
    {
        setModelo(new GrupoRisco());
        setRegistro(new RegistroGrupoRisco());
        setTitulo(NOME_CADASTRO);
        _panelGeral = new PanelCadGrupoRiscoGeral();
        addPainel("Geral", _panelGeral);
        // Called after the panel is added.
        configurarDicas();
    }
}
