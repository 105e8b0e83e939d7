package ui.swing.movimentos;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import modelos.Produto;
import modelos.ProdutoMarca;
import modelos.faturamento.ListaPrecos;
import modelos.faturamento.PrecoVenda;
import modelos.faturamento.PrecoVendaMarca;

/**
 * The price list: its dates and one row per product with the default price (cost and margin of
 * no brand) and whether the calculated average cost is used, typed in the table; the other brands
 * and the packagings are edited per product (Editar, or a double click). A new list is filled with
 * every product by "Buscar produtos".
 */
public class PanelMovListaPrecos extends JPanel
{
    /**
     * Column order matters: price, margin and "Utilizar" must stay the first three, because
     * isCellEditable and the double-click test both compare against COL_UTILIZAR.
     */
    private static final int NUMERO_COLUNAS = 7;
    private static final int COL_PRECO = 0;
    private static final int COL_MARGEM = 1;
    private static final int COL_UTILIZAR = 2;
    private static final int COL_PRODUTO = 3;
    private static final int COL_MARCA = 4;
    private static final int COL_UNIDADE = 5;
    private static final int COL_CODIGO = 6;

    private final CCDataField ccDataFieldInicial = new CCDataField();
    private final CCDataField ccDataFieldFinal = new CCDataField();
    private final JButton jButtonBuscar = new JButton("Buscar produtos");
    private final JButton jButtonEditar = new JButton("Editar");
    private final CCTabela ccTabelaPrecos = new CCTabela();
    private final ModeloPrecos _modelo = new ModeloPrecos();
    private UIMovimentoListaPrecos _painelPrincipal;
    private ListaPrecos _lista;

    public PanelMovListaPrecos()
    {
        ccDataFieldInicial.setName("DataInicial");
        ccDataFieldFinal.setName("DataFinal");
        jButtonBuscar.setName("BotaoBuscarProdutos");
        jButtonBuscar.addActionListener(e -> buscarProdutos());
        jButtonEditar.setName("BotaoEditarPreco");
        jButtonEditar.addActionListener(e -> editar());
        ccTabelaPrecos.setName("TabelaPrecos");
        ccTabelaPrecos.setModel(_modelo);
        ccTabelaPrecos.setDefaultRenderer(BigDecimal.class, new RendererNumero());
        ccTabelaPrecos.setDefaultEditor(BigDecimal.class, new EditorNumero());
        ccTabelaPrecos.getColumnModel().getColumn(COL_PRODUTO).setPreferredWidth(250);
        ccTabelaPrecos.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Only a double click on the product's own columns opens the product editor;
                // clicks on price, margin or "Utilizar" are left to the cell editors.
                if (e.getClickCount() == 2 && ccTabelaPrecos.columnAtPoint(e.getPoint()) > COL_UTILIZAR) {
                    editar();
                }
            }
        });
        JScrollPane jScrollPane1 = new JScrollPane(ccTabelaPrecos);
        JLabel jLabel1 = new JLabel("Data inicial");
        JLabel jLabel2 = new JLabel("Data final");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addComponent(ccDataFieldInicial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2)
                .addComponent(ccDataFieldFinal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jButtonBuscar)
                .addComponent(jButtonEditar))
            .addComponent(jScrollPane1, 700, 760, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(ccDataFieldInicial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2)
                .addComponent(ccDataFieldFinal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jButtonBuscar)
                .addComponent(jButtonEditar))
            .addComponent(jScrollPane1, 250, 350, Short.MAX_VALUE));
    }

    /**
     * The form whose list is shown: it builds a new list of products and edits a product's price.
     */
    public void setPainelPrincipal(UIMovimentoListaPrecos painel)
    {
        _painelPrincipal = painel;
    }

    /**
     * Shows the list: its dates and its products.
     */
    public void setLista(ListaPrecos lista)
    {
        _lista = lista;
        ccDataFieldInicial.setDate(lista == null ? null : lista.getDataInicial());
        ccDataFieldFinal.setDate(lista == null ? null : lista.getDataFinal());
        atualizarLista();
    }

    /**
     * Whether "Buscar produtos" may fill the list with the products (only a new list).
     */
    public void setBuscaProdutos(boolean busca)
    {
        jButtonBuscar.setEnabled(busca);
    }

    /**
     * Shows the list's products again, from the list.
     */
    public void atualizarLista()
    {
        // An open editor is cancelled, not stopped, so its typed value is dropped instead of being
        // written into a row that is about to be removed.
        if (ccTabelaPrecos.isEditing()) {
            ccTabelaPrecos.getCellEditor().cancelCellEditing();
        }
        // Rows are rebuilt in list order, so row i always stands for _lista.getPreco(i);
        // coletarDados and editar rely on this.
        _modelo.setRowCount(0);
        for (int i = 0; _lista != null && i < _lista.getNumeroPrecos(); i++) {
            PrecoVenda preco = _lista.getPreco(i);
            // The price with no brand (null) is the default price shown in the first two columns.
            PrecoVendaMarca padrao = preco.getMarca((ProdutoMarca) null);
            Produto produto = preco.getProduto();
            Object[] linha = new Object[NUMERO_COLUNAS];
            // With no default price both cells stay null and show empty.
            linha[COL_PRECO] = padrao == null ? null : padrao.getPrecoCusto();
            linha[COL_MARGEM] = padrao == null ? null : padrao.getMargem();
            linha[COL_UTILIZAR] = preco.isUtilizarMedio();
            linha[COL_PRODUTO] = produto.getNome();
            linha[COL_MARCA] = marcas(preco);
            linha[COL_UNIDADE] = produto.getUnidade() == null ? null : produto.getUnidade().getSigla();
            linha[COL_CODIGO] = produto.getCodigo();
            _modelo.addRow(linha);
        }
    }

    /**
     * Writes the prices, margins and choices typed in the table into the list's products: the
     * default price (no brand) is created for a product that had none when a price or margin is
     * typed for it.
     */
    public void coletarDados()
    {
        // A value still being typed is committed before the rows are read; if the editor refuses
        // to stop, the model keeps the previous value.
        if (ccTabelaPrecos.isEditing()) {
            ccTabelaPrecos.getCellEditor().stopCellEditing();
        }
        // Bounded by both sizes, so a table with fewer rows than the list leaves the remaining
        // prices untouched.
        for (int i = 0; _lista != null && i < _lista.getNumeroPrecos() && i < _modelo.getRowCount(); i++) {
            PrecoVenda preco = _lista.getPreco(i);
            BigDecimal custo = (BigDecimal) _modelo.getValueAt(i, COL_PRECO);
            BigDecimal margem = (BigDecimal) _modelo.getValueAt(i, COL_MARGEM);
            PrecoVendaMarca padrao = preco.getMarca((ProdutoMarca) null);
            // A default price is created only for a non-zero price or margin; blanks or zeros
            // leave a product without one. An existing default gets both values written, nulls
            // included.
            if (padrao == null && (informado(custo) || informado(margem))) {
                padrao = new PrecoVendaMarca();
                preco.incluiMarca(padrao);
            }
            if (padrao != null) {
                padrao.setPrecoCusto(custo);
                padrao.setMargem(margem);
            }
            // An empty or unticked cell counts as false.
            preco.setUtilizarMedio(Boolean.TRUE.equals(_modelo.getValueAt(i, COL_UTILIZAR)));
        }
    }

    /**
     * Fills the new list with every product, with its prices in the last list.
     */
    private void buscarProdutos()
    {
        _painelPrincipal.alterarCursorOcupado();
        // The shown list is replaced by the new one built by the form, and the table is rebuilt
        // from it.
        _lista = _painelPrincipal.getNovaLista();
        atualizarLista();
        _painelPrincipal.alterarCursorNormal();
    }

    /**
     * Keeps what was typed in the table, then opens the selected product's price to be edited.
     */
    private void editar()
    {
        int linha = ccTabelaPrecos.getSelectedRow();
        if (linha >= 0) {
            // Typed values are kept in the list first, so opening the product editor does not lose
            // them.
            coletarDados();
            // The model row is the price's position in the list.
            _painelPrincipal.editarPreco(ccTabelaPrecos.convertRowIndexToModel(linha));
        }
    }

    /**
     * The brands priced besides the default price, by name.
     */
    private static String marcas(PrecoVenda preco)
    {
        // Only named brands are listed; the default price (no brand) is skipped. Two brands give
        // "A, B"; only a default price gives "".
        StringBuilder marcas = new StringBuilder();
        for (int i = 0; i < preco.getNumeroMarcas(); i++) {
            if (preco.getMarca(i).getMarca() != null) {
                marcas.append(marcas.length() > 0 ? ", " : "").append(preco.getMarca(i).getMarca().getDescricao());
            }
        }
        return marcas.toString();
    }

    /**
     * Whether a value counts as typed. compareTo, not equals, so 0.00 counts as zero too (equals
     * would see a different scale).
     */
    private static boolean informado(BigDecimal valor)
    {
        return valor != null && valor.compareTo(BigDecimal.ZERO) != 0;
    }

    /**
     * Price, margin and "Utilizar" (the calculated average cost) are typed; the product's data is
     * only shown.
     */
    private static class ModeloPrecos extends DefaultTableModel
    {
        ModeloPrecos()
        {
            super(new String[]{"Preço", "Margem", "Utilizar", "Produto", "Marca", "Un", "Código"}, 0);
        }

        @Override
        public Class<?> getColumnClass(int coluna)
        {
            // BigDecimal here makes the table use the RendererNumero and EditorNumero registered
            // for that class; Boolean shows a check box.
            if (coluna == COL_PRECO || coluna == COL_MARGEM) {
                return BigDecimal.class;
            }
            return coluna == COL_UTILIZAR ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int linha, int coluna)
        {
            // Only price, margin and "Utilizar" can be edited.
            return coluna <= COL_UTILIZAR;
        }
    }

    /**
     * A value with two decimals, to the right.
     */
    private static class RendererNumero extends DefaultTableCellRenderer
    {
        RendererNumero()
        {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }

        @Override
        protected void setValue(Object valor)
        {
            // An empty cell shows nothing instead of a formatted zero.
            setText(valor == null ? "" : FormatoNumerico.aplicar((BigDecimal) valor, "######.##"));
        }
    }

    /**
     * A value typed as in the number fields (from zero, two decimals).
     */
    private static class EditorNumero extends DefaultCellEditor
    {
        private final CCTextNumerico _campo;

        EditorNumero()
        {
            super(new CCTextNumerico());
            _campo = (CCTextNumerico) getComponent();
            _campo.setMascaraEdicao("######.##");
            _campo.setInformarAlteracao(false);
        }

        @Override
        public Component getTableCellEditorComponent(JTable tabela, Object valor, boolean selecionada, int linha, int coluna)
        {
            // The superclass puts the value in as plain text; it is set again as a number.
            super.getTableCellEditorComponent(tabela, valor, selecionada, linha, coluna);
            _campo.setValue((BigDecimal) valor);
            return _campo;
        }

        @Override
        public Object getCellEditorValue()
        {
            // The model gets a BigDecimal, not the field's text, which coletarDados casts the cell
            // to.
            return _campo.getDecimalValue();
        }
    }
}
