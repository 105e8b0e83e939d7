/*
 * Edit form for components with a single general panel. configurar wires the panel's
 * unit-of-measure and tax-group lookups, each to a search model and to an action that opens the
 * matching form. exibirDados shows a loaded Componente, passing its unit and tax group as ids.
 * coletarDados turns those ids back into full objects through new registries before setting a new
 * model.
 */
package ui.swing.cadastros;

import br.com.codigocerto.controles.RegistroGrupoTributario;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.formularios.UICadastro;
import br.com.codigocerto.ui.acoes.GeradorAcoes;

import controles.RegistroComponente;
import controles.pesquisas.GeradorPesquisaCad;

import java.util.Date;

import modelos.Componente;

import ui.swing.cadastros.paineis.PanelCadComponenteGeral;

public class UICadastroComponente extends UICadastro {
    
    private final String NOME_CADASTRO = "Componentes";
    
    /**
     * The panel is created when the field is initialised, before the constructor body runs, so
     * configurar can wire it.
     */
    private PanelCadComponenteGeral _panelGeral = new PanelCadComponenteGeral();
    
    public UICadastroComponente() {
       configurar();
    }
    

    @Override
    protected void criarNovo() {
        RegistroComponente reg = (RegistroComponente)getRegistro();        
        // The id from buscarUltimoGeral is handed to criarNovoRegistro, and a blank Componente
        // replaces the model.
        long id = reg.buscarUltimoGeral();
        criarNovoRegistro(id);
        
        setModelo(new Componente());
    }
    
    @Override
    protected void coletarDados() {
        ConversorTipos conversor = new ConversorTipos();
        Componente modelo = new Componente();
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        modelo.setCodigo(getValor("Codigo").toString());
        modelo.setCodigoNCM(getValor("CodigoNCM").toString());
        modelo.setValidadeInicio((Date)getValor("ValidadeInicio"));
        modelo.setValidadeFim((Date)getValor("ValidadeFim"));
        
        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
        // The UnidadeMedida field holds the selected unit's id as a Long.
        // RegistroUnidadeMedida.getDados loads the full unit for that id, reversing the
        // setUnidade(getId()) call in exibirDados.
        UnidadeMedida unidade = regUnidade.getDados(((Long)getValor("UnidadeMedida")).longValue());
        modelo.setUnidade(unidade);
        
        RegistroGrupoTributario regGrupoTrib = new RegistroGrupoTributario();
        GrupoTributario grupoTrib = regGrupoTrib.getDados((Long) getValor("GrupoTributario"));
        modelo.setGrupoTriburario(grupoTrib);
        
        setModelo(modelo);
    }
    
    @Override
    protected void configurarPesquisa() {
        // Unlike configurar, this uses the project's generator, which the import binds to the
        // simple name.
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        geradorPesquisa.setCadastro(5);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }
    
    @Override
    public void exibirDados() {
        super.exibirDados();
        Componente modelo = (Componente)getDados();
        setNome(modelo.getNome());
        _panelGeral.setCodigo(modelo.getCodigo());
        _panelGeral.setValidadeInicio(modelo.getValidadeInicio());
        _panelGeral.setValidadeFim(modelo.getValidadeFim());
        _panelGeral.setCodigoNcm(modelo.getCodigoNCM());
        // Unit and tax group are read straight through getId, so the loaded record must carry
        // both.
        _panelGeral.setUnidade(modelo.getUnidade().getId());
        _panelGeral.setGrupoTrib(modelo.getGrupoTributario().getId());
    }
    
    private void configurar() {
        setModelo(new Componente());
        setRegistro(new RegistroComponente());
        setTitulo(NOME_CADASTRO);
        
        GeradorAcoes acoes = new GeradorAcoes();
        // The simple name GeradorPesquisaCad is imported from the project's controles.pesquisas
        // package, so the framework's generator has to be written with its full package name.
        br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad geradorPesquisa = new br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad(); 
        
        // Buscar unidades de medida
        geradorPesquisa.setCadastro(5);
        acoes.setForm(5);
        _panelGeral.setPesquisaUnidade(geradorPesquisa.getModeloPesquisa(), acoes.getAcaoExibirForm());
        
        // Buscar grupos tributários
        acoes = new GeradorAcoes();
        acoes.setForm(4);
        geradorPesquisa = new br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad();
        geradorPesquisa.setCadastro(4);
        _panelGeral.setPesquisaGrupoTrib(geradorPesquisa.getModeloPesquisa(), acoes.getAcaoExibirForm());
        
        
        
        addPainel("Geral", _panelGeral);
        
        configurarDicas();
    }
}
