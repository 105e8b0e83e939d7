/*
 * Packaging edit form with a general tab and a components tab. configurar wires the general
 * panel's unit and tax-group lookups and adds both tabs. exibirDados fills the tabs from a loaded
 * Embalagem, copying its components into an array. coletarDados builds a new Embalagem from the
 * fields, loading the unit and tax group by id and adding each listed component. criarNovo starts
 * a record from the registry's last id and empties the components list.
 */
package ui.swing.cadastros;

import br.com.codigocerto.controles.RegistroGrupoTributario;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.formularios.UICadastro;
import br.com.codigocerto.ui.acoes.GeradorAcoes;

import controles.RegistroEmbalagem;

import java.util.Date;

import modelos.Embalagem;
import modelos.EmbalagemComponente;

import ui.swing.cadastros.paineis.PanelCadEmbalagemComponentes;
import ui.swing.cadastros.paineis.PanelCadEmbalagemGeral;

public class UICadastroEmbalagem extends UICadastro{
        
    private final String NOME_CADASTRO = "Embalagens";
    
    /**
     * Both panels are created when the fields are initialised, ahead of the constructor's
     * configurar call that wires them.
     */
    private PanelCadEmbalagemGeral _panelGeral = new PanelCadEmbalagemGeral();
    private PanelCadEmbalagemComponentes _panelComponentes = new PanelCadEmbalagemComponentes();
    
    public UICadastroEmbalagem() {
       configurar();
    }
    
    @Override
    protected void criarNovo() {
        RegistroEmbalagem reg = (RegistroEmbalagem)getRegistro();        
        long id = reg.buscarUltimoGeral();
        criarNovoRegistro(id);
        
        setModelo(new Embalagem());
        // Without this call, the components panel would still list the previous record's
        // components.
        _panelComponentes.setComponentesEmbalagem(null);
    }
    
    private void configurar() {
        setModelo(new Embalagem());
        setRegistro(new RegistroEmbalagem());
        setTitulo(NOME_CADASTRO);
        
        GeradorAcoes acoes = new GeradorAcoes();
        // The import already names the framework's GeradorPesquisaCad, so this qualified name
        // refers to the same class.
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
        addPainel("Componentes", _panelComponentes);
        
        configurarDicas();
    }
    
    @Override
    public void exibirDados() {
        super.exibirDados();
        Embalagem modelo = (Embalagem)getDados();
        setNome(modelo.getNome());
        _panelGeral.setCodigo(modelo.getCodigo());
        _panelGeral.setValidadeInicio(modelo.getValidadeInicio());
        _panelGeral.setValidadeFim(modelo.getValidadeFim());
        _panelGeral.setCodigoNcm(modelo.getCodigoNCM());        
        // Unit and tax group are read straight through getId, so the loaded record must carry
        // both.
        _panelGeral.setUnidade(modelo.getUnidade().getId());
        _panelGeral.setGrupoTrib(modelo.getGrupoTributario().getId());
        _panelGeral.setPeso(modelo.getPeso());
        _panelGeral.setPreco(modelo.getPreco());
        _panelGeral.setNomeTransporte(modelo.getNomeTransporte());
        
        // Components are copied into an array sized by the count; two components fill indexes 0
        // and 1. With none, the panel gets null, the value coletarDados checks for.
        if (modelo.getNumeroComponentes() > 0) {
            EmbalagemComponente[] comps = new EmbalagemComponente[modelo.getNumeroComponentes()];
            for (int i = 0; i < modelo.getNumeroComponentes(); i++) {
                comps[i] = modelo.getComponente(i);
            }
            _panelComponentes.setComponentesEmbalagem(comps);
        } else {
            _panelComponentes.setComponentesEmbalagem(null);
        }
        
    }
    
        @Override
    protected void coletarDados() {
        new Boolean(true);
        ConversorTipos conversor = new ConversorTipos();
        Embalagem modelo = new Embalagem();
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        modelo.setCodigo(getValor("Codigo").toString());
        modelo.setCodigoNCM(getValor("CodigoNCM").toString());
        modelo.setValidadeInicio((Date)getValor("ValidadeInicio"));
        modelo.setValidadeFim((Date)getValor("ValidadeFim"));
        
        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
        // The UnidadeMedida and GrupoTributario fields hold Long ids. Each id is loaded into a
        // full object through a new registry, reversing exibirDados passing getId().
        UnidadeMedida unidade = regUnidade.getDados(((Long)getValor("UnidadeMedida")).longValue());
        modelo.setUnidade(unidade);
        
        RegistroGrupoTributario regGrupoTrib = new RegistroGrupoTributario();
        GrupoTributario grupoTrib = regGrupoTrib.getDados((Long) getValor("GrupoTributario"));
        modelo.setGrupoTriburario(grupoTrib);
        // Weight, price and transport name come straight from the panel's getters rather than from
        // getValor.
        modelo.setPeso(_panelGeral.getPeso());
        modelo.setPreco(_panelGeral.getPreco());
        modelo.setNomeTransporte(_panelGeral.getNomeTransporte());
        
        EmbalagemComponente[] comps = _panelComponentes.getComponentesEmbalagem();
        if (comps != null) {
            // Components are added in the panel's order, and a null array from an empty panel adds
            // none.
            for (int i = 0; i < comps.length; i++) {
                modelo.adicionaComponenteEmbalagem(comps[i]);
            }
        }
        
        setModelo(modelo);
    }
    
    @Override
    protected void configurarPesquisa() {
        // The import binds GeradorPesquisaCad to the framework's class, so the project's generator
        // is written here with its full package name.
        controles.pesquisas.GeradorPesquisaCad geradorPesquisa = new controles.pesquisas.GeradorPesquisaCad();
        // The project's search 4 is the packagings' (the framework's 6 is the products').
        geradorPesquisa.setCadastro(4);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }
}
