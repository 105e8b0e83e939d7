package ui.swing.movimentos;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.UIMovimento;

import controles.faturamento.RegistroListaPrecos;

import java.util.Date;

import modelos.faturamento.ListaPrecos;

import ui.swing.dialogos.UIListaPrecosEditar;

/**
 * Movimentacao da Lista de Preços
 */
public class UIMovimentoListaPrecos extends UIMovimento {
   
	private final String NOME_MOVIMENTO = "Lista de Preços";
	
	private final int NUMERO_COLUNAS = 7;
    private final int COL_PRECO = 0;
    private final int COL_MARGEM = 1;
    private final int COL_UTILIZAR = 2;
    private final int COL_PRODUTO = 3;
    private final int COL_MARCA = 4;
    private final int COL_UNIDADE = 5;
    private final int COL_CODIGO = 6;
    
    private ListaPrecos _lista;
    private PanelMovListaPrecos _panelMovimento;
    
    
    /**
     * Construtor
     */
    public UIMovimentoListaPrecos() {
        super();
        
        // Montar o formulario
        configurar();
    }

    
    /**
     * Copies the dates and the table values into _lista and registers it as the model to save;
     * _lista must already be set by exibirDados or getNovaLista.
     */
    protected void coletarDados() {
        // Datas
        _lista.setDataInicial((Date)getValor("DataInicial"));
        _lista.setDataFinal((Date)getValor("DataFinal"));
        
        // Tabela
        _panelMovimento.coletarDados();

        // Habilitar a gravacao
        setModelo(_lista);
    }
        
    
    protected void configurarPesquisa() {
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        geradorPesquisa.setCadastro(7);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }
    

    /**
     * Loads the list returned by getDados into the panel; product lookup is enabled only while
     * including a new list, so an existing list keeps its products.
     */
    public void exibirDados() {
        ListaPrecos modelo = (ListaPrecos)getDados();
        
        // Atualizar o panel
        _lista = modelo;
        _panelMovimento.setLista(_lista);
        if (isInclusao()) {
            _panelMovimento.setBuscaProdutos(true);
            }
        else {
            _panelMovimento.setBuscaProdutos(false);
            }
    }
       
    
    /**
     * Replaces _lista with a fresh list of products from RegistroListaPrecos; later edits and
     * saves work on this instance.
     */
    public ListaPrecos getNovaLista() {
        // Buscar uma nova lista com os produtos
        RegistroListaPrecos regLista = new RegistroListaPrecos();
        
        _lista = regLista.getProdutos();
        return _lista;
    }
    
    
    /**
     * atualizarLista ()
     * Atualiza a lista na tabela
     */
    public void atualizarLista() {
        // Atualizar a lista na tabela
        _panelMovimento.atualizarLista();
    }
    
    
    /* (non-Javadoc)
     * @see br.com.codigocerto.swing.formularios.UIMovimento#criarNovo()
     */
    @Override
    protected void criarNovo() {
        // The base class creates the new model first; product lookup is enabled afterwards so the
        // panel can fill the new list.
        super.criarNovo();
        
        _panelMovimento.setBuscaProdutos(true);
    }
    
    
    /**
     * editarPreco ()
     * Abre a janela para edicao do preco do produto
     * @param pos = linha do produto a ser alterado
     */
    public void editarPreco(int pos) {
        UIListaPrecosEditar uiEditar = new UIListaPrecosEditar(this);
        uiEditar.setModelo(_lista.getPreco(pos));
        GerenciadorAcoesDesktop.exibirDialogo(uiEditar);
    }
    
    
    /**
     * configurar()
     * Cria e configura o panel com os dados do movimento
     */
    private void configurar() {
        // Modelo
        setModelo(new ListaPrecos());

        // Controle
        setRegistro(new RegistroListaPrecos());
        
        // Cabecalho
        setTitulo(NOME_MOVIMENTO);
        
        // Painel
        _panelMovimento = new PanelMovListaPrecos();
        // The panel needs this form as its main panel before it is added, so its actions can call
        // back into the form.
        _panelMovimento.setPainelPrincipal(this);
        addPainel(_panelMovimento);
                
        // Preparar as dicas do panel
        configurarDicas();
    }
        
}
