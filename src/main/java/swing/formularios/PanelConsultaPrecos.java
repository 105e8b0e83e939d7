/*
 * Shows a price grid for the product picked in the search field, with one row for each brand
 * (bulk) and for each brand packaging, and one price column for each state loaded at setup.
 * configurar builds the columns from the state list and hooks up the search field. After that,
 * each event (product pick, tax checkbox, margin buttons) reruns exibirPrecos, which rebuilds
 * _linhas from the product's sales price list and hands it to exibirLista. Each cell starts from
 * MargemVenda's standard price for that state. That price is computed from either the average cost
 * or the stored cost, optionally multiplied by the currency rate, and is then raised by the stored
 * margin plus the shared _indice offset.
 */
package swing.formularios;

import br.com.codigocerto.controles.RegistroEstado;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CoresSistema;

import controles.estoque.RegistroPrecoCusto;
import controles.faturamento.RegistroListaPrecosVenda;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import modelos.Produto;
import modelos.faturamento.MargemVenda;
import modelos.faturamento.PrecoVenda;
import modelos.faturamento.PrecoVendaMarca;
import modelos.faturamento.PrecoVendaMarcaEmbalagem;

import swing.CCPesquisaProdutoMarca;

/**
 * Consulta tabela de preços
 *
 */
public class PanelConsultaPrecos extends JPanel {
    /**
     * States are loaded once in configurar. Their order fixes the order of the price columns after
     * the four fixed ones, and their count sets the length of every row.
     */
    private Estado[] _uf;
    
    private RegistroPrecoCusto _regCusto;
    private RegistroListaPrecosVenda _regLista;
    private MargemVenda _margem;
    /**
     * Rows of the current grid, cleared and refilled on each exibirPrecos call. Each row holds
     * NUM_COLUNAS_FIXAS cells plus one cell per state.
     */
    private ArrayList<String[]> _linhas;
    /**
     * Passed to MargemVenda as the PIS/COFINS flag. It stays true until the exemption checkbox is
     * ticked.
     */
    private boolean _incluirPisCofins = true;
    
    /**
     * Rate applied to costs when the price list uses foreign currency. With the no-argument
     * constructor it stays null until setListaPrecos is called, and while it is null no conversion
     * happens.
     */
    private BigDecimal _cotacaoMoeda;
    /**
     * Percentage points added to every stored margin. The + and - buttons move it by one with no
     * bound, so it can go negative.
     */
    private BigDecimal _indice; 
    
    public PanelConsultaPrecos() {
        super();
        initComponents();
        configurar();
    }
    
    public PanelConsultaPrecos(BigDecimal cotacao) {
        super();
        initComponents();
        configurar();
        
        // Set after configurar, which never reads the rate, so this order does not affect setup.
        _cotacaoMoeda = cotacao;
    }
    
    private void initComponents() {
        // Starts at zero, so margins begin exactly as stored.
        _indice = new BigDecimal(0);
        
        jLabel1 = new JLabel();
        ccPesquisaProdutoMarca = new CCPesquisaProdutoMarca();
        jScrollPane1 = new JScrollPane();
        ccTabelaPrecos = new CCTabela();
        ccCheckboxImpostos = new CCCheckbox();
        jButtonDiminuir = new JButton();
        jButtonAumentar = new JButton();

        jLabel1.setText("Produto");

        // Placeholder model; configurar replaces it with a CCModeloTabela holding the real
        // columns.
        ccTabelaPrecos.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // With auto-resize off, columns keep their set widths and the scroll pane scrolls sideways
        // when there are many states.
        ccTabelaPrecos.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(ccTabelaPrecos);

        ccCheckboxImpostos.setText("Isenção de PIS  e COFINS");
        ccCheckboxImpostos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ccCheckboxImpostosActionPerformed(evt);
            }
        });

        jButtonDiminuir.setText("-");
        jButtonDiminuir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDiminuirActionPerformed(evt);
            }
        });

        jButtonAumentar.setText("+");
        jButtonAumentar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAumentarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 697, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccCheckboxImpostos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 427, Short.MAX_VALUE)
                        .addComponent(jButtonAumentar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDiminuir))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccPesquisaProdutoMarca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(ccPesquisaProdutoMarca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(ccCheckboxImpostos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonDiminuir)
                    .addComponent(jButtonAumentar))
                .addContainerGap())
        );
    }
    
    private void ccCheckboxImpostosActionPerformed(ActionEvent evt) {
        // The checkbox marks an exemption, so ticking it turns PIS/COFINS off. The grid is redrawn
        // only when a product is selected.
        _incluirPisCofins = !ccCheckboxImpostos.isSelected();
        if (ccPesquisaProdutoMarca.getModelo() != null) {
            exibirPrecos(ccPesquisaProdutoMarca.getModelo());
        }
    }
    
    private void jButtonAumentarActionPerformed(ActionEvent evt) {
        // Example: a stored margin of 30 with the offset raised to 1 gives 31 percent on the next
        // redraw.
        _indice = _indice.add(BigDecimal.ONE);
        if (ccPesquisaProdutoMarca.getModelo() != null) {
            exibirPrecos(ccPesquisaProdutoMarca.getModelo());
        }        
    }
    
    private void jButtonDiminuirActionPerformed(ActionEvent evt) {
        // Lowering the offset far enough makes margins zero or negative. Those rows are then
        // priced without any margin, and their margin cell stays empty.
        _indice = _indice.subtract(BigDecimal.ONE);
        if (ccPesquisaProdutoMarca.getModelo() != null) {
            exibirPrecos(ccPesquisaProdutoMarca.getModelo());
        }        
    }
    
    /**
     * Only stores the rate; the grid changes on the next redraw.
     */
    public void setListaPrecos(BigDecimal cotacao) {
        _cotacaoMoeda = cotacao;
    }
    /**
     * Configura os componentes
     */
    private void configurar() {
        // The registries and the margin calculator are built once here and reused by every redraw.
        _regLista = new RegistroListaPrecosVenda();
        _regCusto = new RegistroPrecoCusto();
        _margem = new MargemVenda();
        _linhas = new ArrayList<String[]>();
        
        ccPesquisaProdutoMarca.setInformarAlteracao(false);
        ccPesquisaProdutoMarca.adicionarAcao(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Redraws the grid for whatever product the search field now holds.
                exibirPrecos(ccPesquisaProdutoMarca.getModelo());
            }
        });
        
        RegistroEstado regEstado = new RegistroEstado();
        _uf = regEstado.getTodos("cc_estados_id");
        
        // Estabelece as colunas da tabela
        CCModeloTabela modeloTabela = new CCModeloTabela();
        // Four fixed columns (brand, packaging, capacity, margin) plus one per state. With 3
        // states, for example, there are 7 columns.
        String[] titulos = new String[4 + _uf.length];
        
        titulos[Colunas.COL_MARCA] = "Marca";
        titulos[Colunas.COL_EMBALAGEM] = "Embalagem";
        titulos[Colunas.COL_CAPACIDADE] = "Cap";
        titulos[Colunas.COL_MARGEM] = "Margem";
        
        for (int i = 0; i < _uf.length; i++) {
            titulos[Colunas.NUM_COLUNAS_FIXAS + i] = _uf[i].getSigla();
        }
        modeloTabela.setTitulos(titulos);
        
        // Setting the model here replaces the placeholder, so the column model read below already
        // holds these columns.
        ccTabelaPrecos.setModel(modeloTabela);
        
        // Configura as larguras das colunas fixas
        TableColumn coluna = ccTabelaPrecos.getColumnModel().getColumn(Colunas.COL_MARCA);
        coluna.setMinWidth(Larguras.CODIGO);
        
        coluna = ccTabelaPrecos.getColumnModel().getColumn(Colunas.COL_EMBALAGEM);
        coluna.setMinWidth(Larguras.DESCRICAO);
        
        coluna = ccTabelaPrecos.getColumnModel().getColumn(Colunas.COL_CAPACIDADE);
        coluna.setMinWidth(Larguras.QUANTIDADE);
        
        coluna = ccTabelaPrecos.getColumnModel().getColumn(Colunas.COL_MARGEM);
        coluna.setMinWidth(Larguras.QUANTIDADE);
        
        // Only the state columns get the right-aligned number renderer; the fixed columns keep
        // whatever renderer the table assigns.
        for (int i = 0; i < _uf.length; i++) {
            coluna = ccTabelaPrecos.getColumnModel().getColumn(Colunas.NUM_COLUNAS_FIXAS + i);
            coluna.setMinWidth(Larguras.QUANTIDADE);
            
            // Estabelece o alinhamento
            ccTabelaPrecos.getColumnModel().getColumn(Colunas.NUM_COLUNAS_FIXAS + i).setCellRenderer(new RendererNumero());
        }
    }
  
    /**
     * Exibe a tabela de preços para o produto em exibição.
     * 
     * @param produto 
     */
    private void exibirPrecos(Produto produto) {
        // Clearing first makes each call a full rebuild, so switching product leaves no rows from
        // the previous one.
        _linhas.clear();
                
        // Obtém a lista de preços de venda do produto
        PrecoVenda preco = _regLista.getDados(produto);
        // When the product has no price list, no rows are added and exibirLista passes null to the
        // model.
        if (preco != null) {
            // A brand in use narrows the grid to that brand. Otherwise every brand of the price
            // list is listed, in index order.
            if (produto.getMarcaEmUso() != null) {
                incluiMarcaLista(produto, preco, preco.getMarca(produto.getMarcaEmUso()));
            } else {
                for (int i = 0; i < preco.getNumeroMarcas(); i++) {
                    incluiMarcaLista(produto, preco, preco.getMarca(i));
                }
            }            
        }
        
        exibirLista();
    }
    
    /**
     * Inclui preços para marcas nos preços listados.
     * 
     * @param produto
     * @param preco
     * @param marca 
     */
    private void incluiMarcaLista(Produto produto, PrecoVenda preco, PrecoVendaMarca marca) {
        // The bulk row appears only when the brand itself has a cost or a margin. Packaging rows
        // are added in either case.
        if (marca.getPrecoCusto() != null || marca.getMargem() != null) {
            // Estabelece os preços da marca, se definidos
            estabelecePrecoVendaMarca(preco, marca, produto);
        }
        
        // Estabelece os preços da marca x embalagem
        for (int i = 0; i < marca.getNumeroEmbalagens(); i++) {
            // One row per packaging, placed after the bulk row, in the order the brand stores
            // them.
            estabelecePrecoVendaEmbalagem(preco, marca, marca.getEmbalagem(i), produto);
        }
    }
        
    /**
     * Estabelece uma linha de exibição para a marca.
     * 
     * @param precoMarca
     * @param produto 
     */
    private void estabelecePrecoVendaMarca(PrecoVenda precoVenda, PrecoVendaMarca precoMarca, Produto produto) {
        // Monta a linha com que serão exibidos os dados
        String[] linha = new String[Colunas.NUM_COLUNAS_FIXAS + _uf.length];
           
        // Exibe a descrição da marca
        if (precoMarca.getMarca() != null) {
            linha[Colunas.COL_MARCA] = precoMarca.getMarca().getDescricao();
        }
        
        // The brand-level row stands for bulk sale, so its capacity cell is left empty.
        linha[Colunas.COL_EMBALAGEM] = "Granel";
        
        // Define referência de custo
        BigDecimal custo;
        BigDecimal custoST;
        // With average cost, both values come from the same call, so the ST cost equals the plain
        // cost. Otherwise the brand's stored cost and ST cost are used.
        if (precoVenda.isUtilizarMedio()) {
            custo = _regCusto.getCustoMedio(produto, precoMarca.getMarca());
            custoST = _regCusto.getCustoMedio(produto, precoMarca.getMarca());
            
        } else {
            custo = precoMarca.getPrecoCusto();
            custoST = precoMarca.getPrecoCustoST();
        }
        
        if (precoVenda.isUtilizarMoedaEstrangeira() && _cotacaoMoeda != null) {
            // Both the cost and the ST cost are converted by the rate. Example: cost 2.50 at
            // rate 5.1234 gives 12.8085. If custo is null, this line throws.
            custo = custo.multiply(_cotacaoMoeda).setScale(4, RoundingMode.HALF_UP);
            if (custoST != null) {
                custoST = custoST.multiply(_cotacaoMoeda).setScale(4, RoundingMode.HALF_UP);
            }
        }
        
        // Obtém o preço padrão sem margem de lucro para cada UF
        for (int i = 0; i < _uf.length; i++) {
            // Every state uses the same cost pair; only the state passed to MargemVenda changes
            // the base price.
            BigDecimal precoBasico = _margem.getPrecoPadrao(produto, _uf[i], _incluirPisCofins,  custo, custoST);
            
            // Aplica a margem de acordo com a informada
            if (precoMarca.getMargem() != null) {
                // Stored margin plus the shared offset, in percent.
                BigDecimal margemVend = precoMarca.getMargem().add(_indice);
                if (margemVend.compareTo(BigDecimal.ZERO) > 0) {
                    // Written once per state, always with the same value. If the margin is null or
                    // not above zero, this cell stays empty.
                    linha[Colunas.COL_MARGEM] =  FormatoNumerico.aplicar(margemVend, "######.##");

                    // Turns the percent into a multiplier: margin 30 gives 1 + 0.30 = 1.30, so a
                    // base of 10.0000 becomes 13.0000. Dividing by 100 always terminates, so the
                    // exact divide cannot throw here.
                    BigDecimal margemLista = BigDecimal.ONE.add(margemVend.divide(BigDecimal.valueOf(100)));
                    precoBasico = precoBasico.multiply(margemLista).setScale(4, RoundingMode.HALF_DOWN);
                }
            }
            
            // Rounding again here gives every cell four places with HALF_DOWN, whether or not a
            // margin was applied.
            linha[Colunas.NUM_COLUNAS_FIXAS + i] = FormatoNumerico.aplicar(precoBasico.setScale(4, RoundingMode.HALF_DOWN), "######.####");
        }
                
        _linhas.add(linha);
    }
    
    /**
     * Estabelece uma linha no grid para os preços da embalagem.
     * 
     * @param marca
     * @param preco dados da embalagem
     */
    private void estabelecePrecoVendaEmbalagem(PrecoVenda precoVenda, PrecoVendaMarca marca, PrecoVendaMarcaEmbalagem preco, Produto produto) {
        // Monta a linha com que serão exibidos os dados
        String[] linha = new String[Colunas.NUM_COLUNAS_FIXAS + _uf.length];
        
        // Exibe a descrição da marca
        if (marca.getMarca() != null) {
            linha[Colunas.COL_MARCA] = marca.getMarca().getDescricao();
        }
        
        // Packaging rows also fill the capacity cell, formatted without decimals.
        linha[Colunas.COL_EMBALAGEM] = preco.getEmbalagem().getNome();
        linha[Colunas.COL_CAPACIDADE] = FormatoNumerico.aplicar(preco.getCapacidade(), "####");
        
        // Define referência de custo
        BigDecimal custo;
        BigDecimal custoST;
        // Same cost choice as for the brand row. The stored costs come from the packaging, while
        // the average cost is still looked up per brand.
        if (precoVenda.isUtilizarMedio()) {
            custo = _regCusto.getCustoMedio(produto, marca.getMarca());
            custoST = _regCusto.getCustoMedio(produto, marca.getMarca());
            
        } else {
            custo = preco.getPrecoCusto();
            custoST = preco.getPrecoCustoST();
        }
        
        if (precoVenda.isUtilizarMoedaEstrangeira() && _cotacaoMoeda != null) {
            // Same conversion as for the brand row, applied to the cost and the ST cost of the
            // packaging.
            custo = custo.multiply(_cotacaoMoeda).setScale(4, RoundingMode.HALF_UP);
            if (custoST != null) {
                custoST = custoST.multiply(_cotacaoMoeda).setScale(4, RoundingMode.HALF_UP);
            }
        }
        
        // Obtém o preço padrão sem margem de lucro para cada UF
        for (int i = 0; i < _uf.length; i++) {
            BigDecimal precoBasico = _margem.getPrecoPadrao(produto, _uf[i], _incluirPisCofins,  custo, custoST);
            
            // Aplica a margem de acordo com a informada
            if (preco.getMargem() != null) {
                BigDecimal margemVend = preco.getMargem().add(_indice);
                if (margemVend.compareTo(BigDecimal.ZERO) > 0) {
                    linha[Colunas.COL_MARGEM] =  FormatoNumerico.aplicar(margemVend, "######.##");

                    // Same multiplier as for the brand row, but built from the packaging's own
                    // margin.
                    BigDecimal margemLista = BigDecimal.ONE.add(margemVend.divide(BigDecimal.valueOf(100)));
                    precoBasico = precoBasico.multiply(margemLista).setScale(4, RoundingMode.HALF_DOWN);
                }
            }
            
            linha[Colunas.NUM_COLUNAS_FIXAS + i] = FormatoNumerico.aplicar(precoBasico.setScale(4, RoundingMode.HALF_DOWN), "######.####");
        }
                
        _linhas.add(linha);
    }

    
    /**
     * Exibe a lista de preços no grid.
     */
    private void exibirLista() {
        // Stays null when there are no rows, so the model receives null rather than an empty
        // array.
        String[][] tabela = null;
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaPrecos.getModel();
        
        if (_linhas.size() > 0) {
            // The inner arrays allocated here are replaced below, so each table row is the very
            // array held in _linhas.
            tabela = new String[_linhas.size()][Colunas.NUM_COLUNAS_FIXAS + _uf.length];
            for (int i = 0; i < _linhas.size(); i++) {
                tabela[i] = _linhas.get(i);
            }
        }

        // Carrega os dados no modelo
        modelo.setConteudo(tabela);
    }
       
    /**
     * Define o aspecto das células para as colunas informadas.
     */
    private class RendererNumero implements TableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // State cells hold the Strings built by the price methods, or null, so the cast holds.
            String texto = (String) value;
            
            // A new text field is built each time a cell is painted. It is right-aligned and
            // borderless so the numbers line up.
            JTextField labelNumero = new JTextField(texto);
            labelNumero.setOpaque(true);
            labelNumero.setFocusable(false);
            labelNumero.setHorizontalAlignment(JTextField.RIGHT);
            labelNumero.setBorder(null);
            
            if (isSelected) {
                // Linha selecionada
                mudaCorControle(labelNumero, 1);
                
            } else {
                mudaCorControle(labelNumero, 0);
                labelNumero.setBorder(null);
            }
            
            return labelNumero;
        }
        
        /**
         * Estabelece a cor do label, de acordo com o padrão
         */
        private void mudaCorControle(JTextField label, int padrao) {
            // Pattern 1 is used for selected rows and pattern 0 for the rest.
            label.setBackground(CoresSistema.corPadrao(padrao));
        }
        
    }
    
    /**
     * Estabelece as larguras das colunas.
     */
    private interface Larguras {
        /**
         * Minimum column widths in pixels, applied in configurar.
         */
        int VALOR = 50;
        int DESCRICAO = 200;
        int CODIGO = 30;
        int QUANTIDADE = 50;
    }
    
    /**
     * Estabelece os índices das colunas do grid
     */
    private interface Colunas {
        /**
         * Indices of the fixed columns; the state columns start at NUM_COLUNAS_FIXAS.
         */
        int NUM_COLUNAS_FIXAS = 4;
        int COL_MARCA = 0;
        int COL_EMBALAGEM = 1;
        int COL_CAPACIDADE = 2;
        int COL_MARGEM = 3;
    }
    

    private CCCheckbox ccCheckboxImpostos;
    private CCPesquisaProdutoMarca ccPesquisaProdutoMarca;
    private CCTabela ccTabelaPrecos;
    private JButton jButtonAumentar;
    private JButton jButtonDiminuir;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
}
