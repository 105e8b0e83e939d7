package ui.swing.movimentos;

import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.UIMovimento;
import br.com.codigocerto.swing.formularios.UIPesquisarCadastro;
import br.com.codigocerto.ui.acoes.GeradorAcoes;

import controles.RegistroEmbalagem;
import controles.RegistroLote;
import controles.RegistroProduto;
import controles.pesquisas.GeradorPesquisaCad;
import controles.pesquisas.GeradorPesquisaMov;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import modelos.CaracteristicaLote;
import modelos.EmbalagemMovimento;
import modelos.Lote;
import modelos.Produto;
import modelos.ProdutoMarca;

import ui.swing.consultas.UIImpressaoLaudo;
import ui.swing.dialogos.UILoteCaracteristicasEdicao;
import ui.swing.dialogos.UILoteNumero;

/**
 * Movimentacao do Lote
 */
public class UIMovimentoLote extends UIMovimento {
   
	private final String NOME_MOVIMENTO = "Lotes";
	
	private PanelMovLoteGeral _panelMovimento;
    private String _ano;
    private long _numeroSequencial;
    private long _id;
    private CaracteristicaLote[] _caracteristicas;
    private ArrayList<EmbalagemMovimento> _listaEmbalagens;
    private ArrayList<String> _listaNotas;
    
    
    /**
     * Construtor
     */
    public UIMovimentoLote() {
        super();
        
        // Montar o formulario
        configurar();
    }

    
    /**
     * Builds a new Lote from the panel and the stored fields on every collection instead of
     * changing the loaded one; the id is copied only when the lot is already saved, so an id of 0
     * means an insert.
     */
    protected void coletarDados() {
        // Controle
        RegistroProduto regProduto = new RegistroProduto();
        RegistroEmbalagem regEmbalagem = new RegistroEmbalagem();
        RegistroTerceiro regTerceiro = new RegistroTerceiro();
        // Supplier lookups use third-party type 0.
        regTerceiro.setTipoTerceiro(0);
        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
        
        // Modelo
        Lote modelo = new Lote();
        modelo.setNumeroSequencial(_numeroSequencial);
        modelo.setAno(_ano);
        modelo.setProducao(_panelMovimento.getProducao());
        modelo.setEntrada((Date)getValor("Entrada"));
        modelo.setOrigem(_panelMovimento.getOrigem());
        modelo.setQuantidade((BigDecimal)getValor("Quantidade"));
        modelo.setProduto(_panelMovimento.getProduto());
        modelo.setFornecedor(regTerceiro.getDados(_panelMovimento.getFornecedor()));
        modelo.setUnidadeMedida(regUnidade.getDados(_panelMovimento.getUnidade()));
        modelo.setValidade((Date)getValor("Validade"));
        modelo.setFabricacao((Date)getValor("Fabricacao"));
        // FornecedorLote must hold a value here, since toString is called on it without a null
        // check.
        modelo.setFornecedorLote(getValor("FornecedorLote").toString());
        modelo.setObs(_panelMovimento.getObs());
        modelo.setObsExibir(_panelMovimento.isObsExibir());
        if (_panelMovimento.getFabricante() != null) {
            modelo.setFabricante(_panelMovimento.getFabricante());
            }
        
        // Caracteristicas
        if (_caracteristicas != null) {
            for (int i=0; i < _caracteristicas.length; i++) {
                modelo.adicionaCaracteristica(_caracteristicas[i]);
                }
            }

        // Embalagens
        if (_listaEmbalagens.size() > 0) {
            for (int i=0; i < _listaEmbalagens.size(); i++) {
                modelo.adicionaEmbalagem(_listaEmbalagens.get(i));
                }
            }
        
        // Notas Fiscais de Entrada
        if (_listaNotas.size() > 0) {
            for (int i=0; i < _listaNotas.size(); i++) {
                modelo.adicionaNota(_listaNotas.get(i));
                }
            }
        
        // Manter o id se o lote ja estiver gravado
        if (_id > 0) {
            modelo.setId(_id);
            }

        // Habilitar a gravacao
        setModelo(modelo);
    }
        
    
    /**
     * Stores the model fields kept outside the panel, then rebuilds the characteristic, package
     * and note collections from the model; they are cleared first so data from the previously
     * shown lot does not remain.
     */
    public void exibirDados() {
        Lote modelo = (Lote)getDados();
        
        // Salvar os dados do modelo que ficam fora do panel
        _numeroSequencial = modelo.getNumeroSequencial();
        _ano = modelo.getAno();
        _id = modelo.getId();
        
        // Atualizar o panel
        _panelMovimento.setNumero(modelo);
        _panelMovimento.setProducao(modelo.getProducao());
        if (modelo.getFornecedor() != null) {
            _panelMovimento.setFornecedor(modelo.getFornecedor().getId());
        }
        _panelMovimento.setEntrada(modelo.getEntrada());
        _panelMovimento.setOrigem(modelo.getOrigem());
        _panelMovimento.setQuantidade(modelo.getQuantidade());
        _panelMovimento.setProduto(modelo.getProduto());
        // The unit of measure must be present in the loaded lot, since its id is read without a
        // null check.
        _panelMovimento.setUnidade(modelo.getUnidadeMedida().getId());
        _panelMovimento.setFabricacao(modelo.getFabricacao());
        _panelMovimento.setValidade(modelo.getValidade());
        _panelMovimento.setLoteFornecedor(modelo.getFornecedorLote());
        _panelMovimento.setModelo(modelo);
        if (modelo.getFabricante() != null) {
            _panelMovimento.setFabricante(modelo.getFabricante());
            }
        
        // Apresentar as caracteristicas
        _caracteristicas = null;
        _listaEmbalagens.clear();
        _listaNotas.clear();
        if (modelo.getNumeroCaracteristicas() > 0) {
            _caracteristicas = new CaracteristicaLote[modelo.getNumeroCaracteristicas()];
            for (int i=0; i < modelo.getNumeroCaracteristicas(); i++) {
                _caracteristicas[i] = modelo.getCaracteristica(i);
                }
            }
        _panelMovimento.atualizarCaracteristicas(_caracteristicas);
            
        // Apresentar as embalagens
        if (modelo.getNumeroEmbalagens() > 0) {
            for (int i=0; i < modelo.getNumeroEmbalagens(); i++) {
                _listaEmbalagens.add(modelo.getEmbalagem(i));
                }
            }
        // The package and note tables are refreshed even when empty, so the rows of the previous
        // lot are cleared.
        _panelMovimento.atualizarTabelaEmbalagens(_listaEmbalagens);
        
        // Apresentar as notas de entrada
        if (modelo.getNumeroNotas() > 0) {
            for (int i=0; i < modelo.getNumeroNotas(); i++) {
                _listaNotas.add(modelo.getNota(i));
                }
            }
        _panelMovimento.atualizarTabelaNotas(_listaNotas);
    }    
    
    
    /**
     * criarNovo ()
     * Cria um novo objeto do modelo e apresenta as opcoes para filtro
     * @see br.com.codigocerto.swing.formularios.UIMovimento#criarNovo()
     */
    @Override
    protected void criarNovo() {
        int INICIO_ANO = 6;
        
        DataHora data = new DataHora();
        RegistroLote regLote = new RegistroLote();
        data.setData(new Date());
        
        // Obter o ano do lote
        _numeroSequencial = 0;
        _ano = "";
        // An id of 0 marks the new lot as not yet saved, which coletarDados and imprimirLaudo rely
        // on.
        _id = 0;
        _ano = data.getDataFormatada().substring(INICIO_ANO);
        
        // Apresentar as opcoes iniciais
        UILoteNumero uiNumero = new UILoteNumero();
        uiNumero.setNumero(_ano);
        uiNumero.visualizar();
        if (uiNumero.isOk()) {
            // Cria o modelo
            super.criarNovo();
            
            // Atualizar os dados informados
            _ano = uiNumero.getAno();
            _numeroSequencial = uiNumero.getNumero();
            
            // Atualizar o modelo
            Lote lote = new Lote();
            lote.setAno(_ano);
            lote.setNumeroSequencial(_numeroSequencial);
            lote.setProduto(uiNumero.getProduto());
            setModelo(lote);
            
            // Limpar as caracteristicas, embalagens e notas
            _caracteristicas = null;
            _listaEmbalagens.clear();
            _listaNotas.clear();
            
            // Atualizar o panel
            _panelMovimento.setNumero(lote);
            }
    }
    
    
    /**
     * alterarCaracteristica ()
     * Atualiza uma caracteristica
     * @param indice
     * @param carac
     */
    public void alterarCaracteristica(int indice, CaracteristicaLote carac) {
        // indice must be inside the current array; this replaces an entry and never grows the
        // array.
        _caracteristicas[indice] = carac;
        
        // Atualizar
        _panelMovimento.atualizarCaracteristicas(_caracteristicas);
    }
    
    
    /**
     * editarCaracteristica ()
     * Edita os dados de uma caracteristica
     * @param indice
     */
    public void editarCaracteristica(int indice) {
        // A negative index means no row is selected, and nothing is opened.
        if (indice >= 0) {
            UILoteCaracteristicasEdicao uiEdicao = new UILoteCaracteristicasEdicao();
            uiEdicao.setOrigem(this);
            uiEdicao.setCaracteristicaLote(indice, _caracteristicas[indice]);
            GerenciadorAcoesDesktop.exibirExclusivo(uiEdicao);
            }
    }
    
        
    /**
     * configurar()
     * Cria e configura o panel com os dados do movimento
     */
    private void configurar() {
        // Modelo
        setModelo(new Lote());

        // Controle
        setRegistro(new RegistroLote());
        
        // Cabecalho
        setTitulo(NOME_MOVIMENTO);
        
        _listaEmbalagens = new ArrayList<EmbalagemMovimento>();
        _listaNotas = new ArrayList<String>();
        
        // Painel
        _panelMovimento = new PanelMovLoteGeral();
        _panelMovimento.setPainelPrincipal(this);
        
        // Montar a pesquisa
        GeradorAcoes acoes = new GeradorAcoes();
        GeradorPesquisaCad geradorPesquisaCad = new GeradorPesquisaCad();
        br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad geradorPesquisa = new br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad();
        
        // Especificar as acoes e a pesquisa da Unidade
        acoes = new GeradorAcoes();
        geradorPesquisa = new br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad();
        geradorPesquisa.setCadastro(5);
        acoes.setForm(5);
        _panelMovimento.setPesquisaUnidade(geradorPesquisa.getModeloPesquisa(), acoes.getAcaoExibirForm());

        // Especificar as acoes e a pesquisa do Produto
        ui.acoes.GeradorAcoes acoesLocal = new ui.acoes.GeradorAcoes();
        GeradorPesquisaCad geradorPesquisaCadLocal = new GeradorPesquisaCad();
        geradorPesquisaCadLocal.setCadastro(6);
        acoesLocal.setForm(2);
        _panelMovimento.setPesquisaProduto(geradorPesquisaCadLocal.getModeloPesquisa(), acoesLocal.getAcaoExibirForm());
        
        addPainel(_panelMovimento);
                
        // Preparar as dicas do panel
        configurarDicas();
    }

    
    /**
     * getCaracteristicas ()
     * Retorna a lista de caracteristicas do lote
     * @return
     */
    public CaracteristicaLote[] getCaracteristicas() {
        // Verificar se as caracteristicas ja estão definidas
        if (_caracteristicas == null) {
            Produto prod = _panelMovimento.getProduto();
            
            // Carregar as caracteristicas da marca se houver
            boolean utilizarMarca = false;
            if ((prod.getMarcaEmUso() != null) && (prod.getMarcaEmUso().getNumeroCaracteristicas() > 0) ) {
                utilizarMarca = true;
                }
            
            if (!utilizarMarca) {
                _caracteristicas = new CaracteristicaLote[prod.getNumeroCaracteristicas()];
                for (int i=0; i < prod.getNumeroCaracteristicas(); i++) {
                    CaracteristicaLote carac = new CaracteristicaLote();
                    carac.setCaracteristica(prod.getCaracteristicaParticular(i), utilizarMarca, prod.getCaracteristicaParticular(i).getCaracteristica().getNome());
                    carac.setNorma(prod.getCaracteristicaParticular(i).getNorma());
                    carac.setPadrao(prod.getCaracteristicaParticular(i).getPadrao());
                    carac.setAvaliacao(prod.getCaracteristicaParticular(i).getPadrao());
                    _caracteristicas[i] = carac;
                    }
                }
            else {
                ProdutoMarca marca = prod.getMarcaEmUso();
                _caracteristicas = new CaracteristicaLote[marca.getNumeroCaracteristicas()];
                for (int i=0; i < marca.getNumeroCaracteristicas(); i++) {
                    CaracteristicaLote carac = new CaracteristicaLote();
                    carac.setCaracteristica(marca.getCaracteristicaParticular(i), utilizarMarca, marca.getCaracteristicaParticular(i).getCaracteristica().getNome());
                    carac.setNorma(marca.getCaracteristicaParticular(i).getNorma());
                    carac.setPadrao(marca.getCaracteristicaParticular(i).getPadrao());
                    carac.setAvaliacao(marca.getCaracteristicaParticular(i).getPadrao());
                    _caracteristicas[i] = carac;
                    }
                }
            }
        
        return _caracteristicas;
    }
    
    
    /**
     * setCaracteristicas ()
     * Define as caracteristicas do lote
     * @param caracs = Array com as caracteristicas
     */
    public void setCaracteristicas(CaracteristicaLote[] caracs) {
        // Stores the array as given, with no copy, so later changes by the caller are visible
        // here.
        _caracteristicas = caracs;
    }
 
    
    /**
     * imprimirLaudo ()
     * Imprime o laudo especifico do lote
     */
    public void imprimirLaudo() {
        // Printing needs a saved lot: an id of 0 or less means it has not been written yet.
        Lote lote = (Lote)getModelo();
        
        // Verificar se o lote nao foi gravado
        if (_id <= 0) {
            GerenciadorAcoesDesktop.exibirAviso("Para imprimir primeiro salve os dados!");
            return;
            }
        
        impressaoLaudo(_id);
    }
    
    
    /**
     * apresentarCaracteristicas ()
     * Carrega as caracteristicas contidas no produto
     * @param produto
     */
    public void apresentarCaracteristicas(Produto produto) {
        boolean utilizarCaracMarca = false;
        
        _caracteristicas = null;
        
        // Verificar se a informacao da marca e suas caracteristicas sera utilizada
        if ((produto.getMarcaEmUso() != null) && (produto.getMarcaEmUso().getNumeroCaracteristicas() > 0) ) {
            utilizarCaracMarca = true;
            }
        
        if (!utilizarCaracMarca) {
            if (produto.getNumeroCaracteristicas() > 0) {
                _caracteristicas = new CaracteristicaLote[produto.getNumeroCaracteristicas()];
                for (int i=0; i < produto.getNumeroCaracteristicas(); i++) {
                    CaracteristicaLote carac = new CaracteristicaLote();
                    carac.setCaracteristica(produto.getCaracteristicaParticular(i), utilizarCaracMarca, produto.getCaracteristicaParticular(i).getCaracteristica().getNome());
                    _caracteristicas[i] = carac;
                    }
                }
            }
        else {
            ProdutoMarca marca = produto.getMarcaEmUso();
            _caracteristicas = new CaracteristicaLote[marca.getNumeroCaracteristicas()];
            for (int i=0; i < marca.getNumeroCaracteristicas(); i++) {
                CaracteristicaLote carac = new CaracteristicaLote();
                carac.setCaracteristica(marca.getCaracteristicaParticular(i), utilizarCaracMarca, marca.getCaracteristicaParticular(i).getCaracteristica().getNome());
                _caracteristicas[i] = carac;
                }
            }
        
        // Atualiza as caracteristicas apresentadas
        _panelMovimento.atualizarCaracteristicas(_caracteristicas);
    }

    
    /**
     * impressaoLaudo ()
     * Gera e imprime o laudo do lote
     */
    private void impressaoLaudo(long id) {
        // Controle
        RegistroLote regLote = (RegistroLote)getRegistro();
        
        // Obter os dados gravados do lote
        Lote lote = regLote.getDados(id);
        
        // Imprimir o laudo
        UIImpressaoLaudo uiLaudo = new UIImpressaoLaudo();
        // Prints from the data reloaded for the id, not from the fields being edited.
        uiLaudo.iniciarDados(lote.getId(), lote.getProduto().getNome(), null);
        GerenciadorAcoesDesktop.exibir(uiLaudo);
    }
    

    /**
     * pesquisarLote ()
     * Apresenta a pesquisa de lotes
     */
    private void pesquisarLote() {
        // Search setting 1 of the movement search generator, used for lots.
        GeradorPesquisaMov geradorPesquisa = new GeradorPesquisaMov();
        geradorPesquisa.setCadastro(1);
        
        // Visualizar a pesquisa 
        UIPesquisarCadastro uiPesquisa = new UIPesquisarCadastro();
        uiPesquisa.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
        uiPesquisa.visualizar();
        
        // Verificar se foi selecionado um cadastro
        if (uiPesquisa.isOk()) {
            // The form is reloaded only when a record was chosen and isCadastrado accepts its id.
            if (isCadastrado(uiPesquisa.getId())) {
                exibirDados();
                }
            }
    }
    
    
    /**
     *  Classe Interna para acoes de Pesquisar Lote
     */
    private class AcaoPesquisarLote implements ActionListener {
        
        @Override
        public void actionPerformed(ActionEvent e) {
            pesquisarLote();
        }
    }
    
    
    /* (non-Javadoc)
     * @see br.com.codigocerto.swing.formularios.UIMovimento#configurarPesquisa()
     */
    
    protected void configurarPesquisa() {
        setAcaoPesquisarMovimento(new AcaoPesquisarLote());
    }
    
    
    /**
     * getEmbalagem ()
     * Retorna o objeto Embalagem relativo ao indice
     * @param pos - Indice da embalagem
     * @return Objeto Embalagem
     */
    public EmbalagemMovimento getEmbalagem(int pos) {
        EmbalagemMovimento embalagem = null;
        
        // Returns null for an index past the end; a negative index still reaches get and throws.
        if ((_listaEmbalagens.size() > 0) && (pos < _listaEmbalagens.size())) {
            embalagem = (EmbalagemMovimento)_listaEmbalagens.get(pos);
            }
        
        return embalagem;
    }


    /**
     * adicionarEmbalagem ()
     * Adiciona uma embalagem no lote
     * @param embalagem - objeto Embalagem
     */
    public void adicionarEmbalagem(EmbalagemMovimento embalagem) {
        // Adicionar a embalagem
        _listaEmbalagens.add(embalagem);
        
        // Atualizar a tabela
        _panelMovimento.atualizarTabelaEmbalagens(_listaEmbalagens);
    }
    
    
    /**
     * alterarEmbalagem ()
     * Altera uma embalagem no lote
     * @param indice - indice de onde esta localizada a embalagem
     * @param embalagem - objeto Embalagem
     */
    public void alterarEmbalagem(int indice, EmbalagemMovimento embalagem) {
        // Alterar a embalagem
        _listaEmbalagens.set(indice, embalagem);
        
        // Atualizar a tabela
        _panelMovimento.atualizarTabelaEmbalagens(_listaEmbalagens);
    }
    
    
    /**
     * removerEmbalagem ()
     * Remove uma embalagem do lote
     * @param indice - indice de onde o objeto Embalagem esta localizado
     */
    public void removerEmbalagem(int indice) {
        // Remover a embalagem
        _listaEmbalagens.remove(indice);

        // Atualizar a tabela
        _panelMovimento.atualizarTabelaEmbalagens(_listaEmbalagens);
    }
    
    
    /**
     * getNota ()
     * Retorna o numero da nota relativo ao indice
     * @param pos - Indice da nota
     * @return Numero da nota
     */
    public String getNota(int pos) {
        String numero = null;
        
        // Same bounds rule as getEmbalagem: null past the end, exception on a negative index.
        if ((_listaNotas.size() > 0) && (pos < _listaNotas.size())) {
            numero = (String)_listaNotas.get(pos);
            }
        
        return numero;
    }


    /**
     * adicionarNota ()
     * Adiciona uma nota no lote
     * @param numero - numero da nota da entrada
     */
    public void adicionarNota(String numero) {
        // Adicionar a nota
        _listaNotas.add(numero);
        
        // Atualizar a tabela
        _panelMovimento.atualizarTabelaNotas(_listaNotas);
    }
    
    
    /**
     * alterarNota ()
     * Altera o numero de nota do lote
     * @param indice - indice de onde esta localizada 
     * @param numero - numero da nota 
     */
    public void alterarNota(int indice, String numero) {
        // Atualiza o numero da nota
        _listaNotas.set(indice, numero);
        
        // Atualizar a tabela
        _panelMovimento.atualizarTabelaNotas(_listaNotas);
    }
    
    
    /**
     * removerNota ()
     * Remove uma nota do lote
     * @param indice - indice de onde a nota esta no array 
     */
    public void removerNota(int indice) {
        // Excluir a nota
        _listaNotas.remove(indice);

        // Atualizar a tabela
        _panelMovimento.atualizarTabelaNotas(_listaNotas);
    }
}
