/*
 * A Swing registration form for countries built on UICadastro. configurar sets a blank Pais, its
 * RegistroPais and one general panel; coletarDados reads Id, Nome, Imposto and CodigoBACEN into a
 * new Pais and passes it to setModelo, and exibirDados shows the loaded Pais's name, tax and BACEN
 * code.
 */
package ui.swing.cadastros;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.formularios.UICadastro;

import controles.RegistroPais;
import controles.pesquisas.GeradorPesquisaCad;

import java.math.BigDecimal;

import modelos.Pais;

import ui.swing.cadastros.paineis.PanelCadPais;

public class UICadastroPais extends UICadastro
{
    private final String NOME_CADASTRO = "Países";
    /**
     * Created in configurar, so it is set before the data methods run.
     */
    private PanelCadPais _panelGeral;

    public UICadastroPais()
    {
        configurar();
    }

    /**
     * Preenche o modelo com os dados digitados nos paineis.
     */
    @Override
    protected void coletarDados()
    {
        ConversorTipos conversor = new ConversorTipos();
        Pais modelo = new Pais();
        // The Id text is converted to long through ConversorTipos; Id, Nome and CodigoBACEN must
        // not be null, since toString is called on each.
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        // Imposto must come back as a BigDecimal, or the cast throws ClassCastException.
        modelo.setImposto((BigDecimal) getValor("Imposto"));
        modelo.setBACEN(getValor("CodigoBACEN").toString());
        setModelo(modelo);
    }

    /**
     * Configura o modelo da lista de pesquisa.
     */
    @Override
    protected void configurarPesquisa()
    {
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        // Search list model for cadastro code 12 from GeradorPesquisaCad.
        geradorPesquisa.setCadastro(12);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }

    /**
     * Exibe o modelo nos componentes da interface.
     */
    @Override
    public void exibirDados()
    {
        super.exibirDados();
        // The loaded data must be a Pais, or the cast fails.
        Pais modelo = (Pais) getDados();
        setNome(modelo.getNome());
        _panelGeral.setImposto(modelo.getImposto());
        _panelGeral.setBACEN(modelo.getBACEN());
    }

    /**
     * Configurar o cadastro.
     */
    private void configurar()
    {
        setModelo(new Pais());
        setRegistro(new RegistroPais());
        setTitulo(NOME_CADASTRO);
        _panelGeral = new PanelCadPais();
        addPainel("Geral", _panelGeral);
        // Called after the panel has been added.
        configurarDicas();
    }
}
