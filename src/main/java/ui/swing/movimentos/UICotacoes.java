/*
 * Quotation screen with two views, one by product and one by supplier, both kept as rows of
 * strings in _lista. A search fills _lista from RegistroCotacao and passes it to the panel. The
 * edit and order actions read the quotation id from column 10 of the chosen row and reload the
 * full Cotacao. Saving inserts or updates, then repeats the search for the same product or
 * supplier so the rows on screen are current.
 */
package ui.swing.movimentos;

import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.RegistroProduto;
import controles.compras.RegistroCotacao;
import controles.compras.RegistroOrdemCompra;

import modelos.Cotacao;
import modelos.Produto;
import modelos.compras.OrdemCompra;

import ui.swing.dialogos.UICotacaoEdicao;
import ui.swing.dialogos.UICotacaoFornecedorEdicao;
import ui.swing.dialogos.UIOrdemCompraEdicao;

public class UICotacoes extends CCInternalFrame {
    
    private PanelCotacoes _panel;
    
    /**
     * Rows of the last search. Column 10 holds the quotation id as text, and a row index from the
     * panel is valid only until the next search replaces this array.
     */
    private String[][] _lista;
    
    private RegistroCotacao _regCotacoes;
    private RegistroProduto _regProdutos;
    

    public UICotacoes() {
        _regCotacoes = new RegistroCotacao();
        _regProdutos = new RegistroProduto();
        
        configurar();
        setTitle("Cotações");
        setIniciarMaximizado(true);
    }
    
    public void buscar(Produto produto) {
        alterarCursorOcupado();
        _lista = _regCotacoes.getCotacoesProduto(produto);
        _panel.exibirPorProduto(_lista);
        alterarCursorNormal();
    }
    
    public void buscar(Terceiro fornecedor) {
        alterarCursorOcupado();
        _lista = _regCotacoes.getCotacoesFornecedor(fornecedor);
        _panel.exibirPorFornecedor(_lista);
        alterarCursorNormal();
    }
    
    /**
     * Opens the product-view editor on a new Cotacao that has only its product set.
     */
    public void incluir(Produto produto) {
        UICotacaoEdicao uiEdicao = new UICotacaoEdicao(this);
        Cotacao cotacao = new Cotacao();
        cotacao.setProduto(produto);
        uiEdicao.setCotacao(cotacao);
        GerenciadorAcoesDesktop.exibirDialogo(uiEdicao);
    }
    
    /**
     * Stores the order directly through a new RegistroOrdemCompra, without refreshing the
     * quotation rows.
     */
    public void incluirOrdem(OrdemCompra ordem) {
        RegistroOrdemCompra regOrdem = new RegistroOrdemCompra();
        regOrdem.setDadosInsercao(ordem);
    }
    
    /**
     * isNovo chooses between insert and update. The product search that follows refreshes _lista,
     * so earlier row positions no longer apply.
     */
    public void salvarCotacaoPorProduto(Cotacao cotacao) {
        if (cotacao.isNovo()) {
            _regCotacoes.setDadosInsercao(cotacao);
        } else {
            _regCotacoes.setDadosAlteracao(cotacao);
        }
        buscar(cotacao.getProduto());
    }
    
    public void salvarCotacaoPorFornecedor(Cotacao cotacao) {
        if (cotacao.isNovo()) {
            _regCotacoes.setDadosInsercao(cotacao);
        } else {
            _regCotacoes.setDadosAlteracao(cotacao);
        }
        buscar(cotacao.getFornecedor());
    }
    
    /**
     * Opens the supplier-view editor on a new Cotacao that has only its third party set.
     */
    public void incluir(Terceiro fornecedor) {
        UICotacaoFornecedorEdicao uiEdicao = new UICotacaoFornecedorEdicao(this);
        Cotacao cotacao = new Cotacao();
        cotacao.setTerceiro(fornecedor);
        uiEdicao.setCotacao(cotacao);
        GerenciadorAcoesDesktop.exibirDialogo(uiEdicao);
    }
    
    /**
     * Tab 0 is the product view and opens UICotacaoEdicao; any other tab opens the supplier
     * editor. In both cases column 10 of the row is parsed with Long.valueOf, so "57" loads
     * quotation 57 and a non-numeric cell throws NumberFormatException.
     */
    public void alterar(int aba, int posicao) {
        if (aba == 0) {
            UICotacaoEdicao uiEdicao = new UICotacaoEdicao(this);
            Cotacao cotacao = _regCotacoes.getDados(Long.valueOf(_lista[posicao][10]));
            uiEdicao.setCotacao(cotacao);
            GerenciadorAcoesDesktop.exibirDialogo(uiEdicao);
        } else {
            UICotacaoFornecedorEdicao uiEdicao = new UICotacaoFornecedorEdicao(this);
            Cotacao cotacao = _regCotacoes.getDados(Long.valueOf(_lista[posicao][10]));
            uiEdicao.setCotacao(cotacao);
            GerenciadorAcoesDesktop.exibirDialogo(uiEdicao);
        }
    }
    
    /**
     * Builds an OrdemCompra from the loaded quotation and opens it in the order editor; nothing is
     * saved here.
     */
    public void gerarOrdem(int aba, int posicao) {
        if (aba == 0) {
            Cotacao cotacao = _regCotacoes.getDados(Long.valueOf(_lista[posicao][10]));
            UIOrdemCompraEdicao uiEdicao = new UIOrdemCompraEdicao(this);
            OrdemCompra ordem = new OrdemCompra(cotacao);
            uiEdicao.setOrdem(ordem);
            GerenciadorAcoesDesktop.exibirDialogo(uiEdicao);
        } else {
            Cotacao cotacao = _regCotacoes.getDados(Long.valueOf(_lista[posicao][10]));
            UIOrdemCompraEdicao uiEdicao = new UIOrdemCompraEdicao(this);
            OrdemCompra ordem = new OrdemCompra(cotacao);
            uiEdicao.setOrdem(ordem);
            GerenciadorAcoesDesktop.exibirDialogo(uiEdicao);
        }
    }
    
    public void encerrar() {
        fechar();
    }
    
    private void configurar() {
        _panel = new PanelCotacoes();
        // The panel is given this frame through setOrigem before it is added and the frame is
        // packed.
        _panel.setOrigem(this);
        add(_panel);
        
        pack();
    }
    
}
