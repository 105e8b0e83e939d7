/*
 * Shows a product's stock balances in two read-only tables: an upper list of balances and a lower
 * breakdown by stock centre. A lookup can start from the search component's action or from the
 * Atualizar button. It clears both tables, fetches balances through RegistroEstoqueSaldo, fills
 * the upper table, keeps the fetched array in _estoqueProdutos and shows the centres of the first
 * row. Clicking a row of the upper table reads the same array by row index to refill the lower
 * table. The constructor must run initComponents before configurar, because configurar installs
 * the ModeloTabela models that every later fill casts to.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.formularios.CCPanel;

import controles.estoque.RegistroEstoqueSaldo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import modelos.Produto;
import modelos.estoque.EstoqueSaldo;
import modelos.estoque.EstoqueSaldoCentro;

import swing.CCPesquisaProdutoMarca;

public class PanelEstoqueProduto extends CCPanel {
    private boolean                  _erroPesquisa = false;
    private long                     _idProduto;
    /**
     * Balances shown in the upper table, indexed by its row numbers; set only when a lookup
     * returns a non-empty result, so a row click before any successful lookup has no array to read.
     */
    private EstoqueSaldo[]           _estoqueProdutos;
    private CCPesquisaProdutoMarca   ccPesquisaProdutoMarca;
    private CCTabela                 ccTabelaCentros;
    private CCTabela                 ccTabelaGeral;
    private JButton                  jButton1;
    private JButton                  jButtonFechar;
    private JLabel                   jLabel1;
    private JScrollPane              jScrollPane1;
    private JScrollPane              jScrollPane2;

    /**
     * The origin frame is stored before the widgets are built. The Fechar button later casts it to
     * UIEstoqueProduto, so the frame passed in must be of that type.
     */
    public PanelEstoqueProduto(CCInternalFrame origem) {
        setOrigem(origem);
        initComponents();
        configurar();
    }

    /**
     * Builds the widgets, wires each listener to its private handler and lays them out. The table
     * models created here are placeholders: configuraListas replaces both, so the titles and edit
     * flags set here are not what the tables end up with.
     */
    private void initComponents() {
        ccPesquisaProdutoMarca = new CCPesquisaProdutoMarca();
        jButtonFechar = new JButton();
        jScrollPane1 = new JScrollPane();
        ccTabelaGeral = new CCTabela();
        jScrollPane2 = new JScrollPane();
        ccTabelaCentros = new CCTabela();
        jButton1 = new JButton();
        jLabel1 = new JLabel();

        ccPesquisaProdutoMarca.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                ccPesquisaProdutoMarcaFocusLost(evt);
            }
        });

        jButtonFechar.setText("Fechar");
        jButtonFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonFecharActionPerformed(evt);
            }
        });

        ccTabelaGeral.setModel(new DefaultTableModel(new Object[][] {

            }, new String[] {
                "Produto", "Descrição", "Marca", "Quantidade", "Unidade"
            }) {
                boolean[] canEdit = new boolean[] {
                    false, false, false, false, false
                };

                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            });
        // Only mouse clicks refill the centres table; a selection change made with the keyboard
        // does not reach this listener.
        ccTabelaGeral.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                ccTabelaGeralMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(ccTabelaGeral);

        ccTabelaCentros.setModel(new DefaultTableModel(new Object[][] {

            }, new String[] {
                "Marca", "Embalagem", "Capacidade", "Unidade", "Volumes", "Quantidade"
            }) {
                boolean[] canEdit = new boolean[] {
                    false, false, false, false, false, false
                };

                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            });
        // With auto-resize off, columns keep their own widths, and the scroll pane shows a
        // horizontal bar instead of squeezing columns to fit.
        ccTabelaCentros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane2.setViewportView(ccTabelaCentros);

        jButton1.setText("Atualizar");
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel1.setText("Produto");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, both table scroll panes and the search row share one column that stretches
        // with the panel, with a preferred width of 802 pixels. In the search row, the field takes
        // the slack between the label and Atualizar, and Fechar sits at the trailing edge.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
            Alignment.TRAILING,
            layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(Alignment.TRAILING).addComponent(
                    jScrollPane2,
                    Alignment.LEADING,
                    GroupLayout.DEFAULT_SIZE,
                    802,
                    Short.MAX_VALUE)
                    .addComponent(
                        jScrollPane1,
                        Alignment.LEADING,
                        GroupLayout.DEFAULT_SIZE,
                        802,
                        Short.MAX_VALUE).addComponent(jButtonFechar).addGroup(
                        layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(
                            LayoutStyle.ComponentPlacement.RELATED).addComponent(
                            ccPesquisaProdutoMarca,
                            GroupLayout.DEFAULT_SIZE,
                            645,
                            Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jButton1))).addContainerGap()));
        // Vertically, the upper table is fixed at 162 pixels while the lower one, preferred at
        // 169, absorbs any extra height. Atualizar is fixed at 18 pixels high beside the search
        // field.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
            layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(Alignment.LEADING).addGroup(
                    layout.createParallelGroup(Alignment.TRAILING).addComponent(
                        ccPesquisaProdutoMarca,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)).addComponent(
                    jButton1,
                    GroupLayout.PREFERRED_SIZE,
                    18,
                    GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED,
                7,
                Short.MAX_VALUE).addComponent(
                jScrollPane1,
                GroupLayout.PREFERRED_SIZE,
                162,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED).addComponent(
                jScrollPane2,
                GroupLayout.DEFAULT_SIZE,
                169,
                Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonFechar).addContainerGap()));
    }

    private void ccPesquisaProdutoMarcaFocusLost(FocusEvent evt) {
    }

    /**
     * Closing goes through the origin frame rather than the panel; a frame of any other type than
     * UIEstoqueProduto makes this cast throw ClassCastException.
     */
    private void jButtonFecharActionPerformed(ActionEvent evt) {
        ((UIEstoqueProduto)getOrigem()).encerrar();
    }

    private void ccTabelaGeralMouseClicked(MouseEvent evt) {
        // Only a single left click with a selected row counts. getSelectedRow is -1 on an empty
        // table, so a click after a blank lookup never reaches _estoqueProdutos. The row number is
        // used directly as the array index, so rows must stay in the order exibirSaldosGeral wrote
        // them.
        if (evt.getClickCount() == 1 && evt.getButton() == MouseEvent.BUTTON1
            && ccTabelaGeral.getSelectedRow() > -1) {
            this.exibirCentrosEstoque(ccTabelaGeral.getSelectedRow());
        }
    }

    /**
     * Repeats the lookup for whatever product the search component currently holds, the same call
     * that configuraAcao wires to the search action.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        exibirProduto(ccPesquisaProdutoMarca.getModelo());
    }

    private void exibirProduto(Produto produto) {
        // Both tables are blanked first, so a lookup that yields no balances leaves nothing of the
        // previous product on screen. These casts hold only after configuraListas has installed
        // ModeloTabela models.
        ModeloTabela modelo = (ModeloTabela) ccTabelaGeral.getModel();
        modelo.setConteudo((String[][]) null);
        modelo = (ModeloTabela) ccTabelaCentros.getModel();
        modelo.setConteudo((String[][]) null);
        exibirSaldosGeral(produto);
    }

    private void exibirSaldosGeral(Produto produto) {
        RegistroEstoqueSaldo regEstoque = new RegistroEstoqueSaldo();
        EstoqueSaldo[] saldos = regEstoque.getSaldos(produto);
        String[][] tabela = null;
        ConversorTipos convTipos = new ConversorTipos();

        // Each balance becomes one row of five strings in the upper table's column order: code,
        // name, brand, quantity, unit. A null result leaves tabela null; that null is handed to
        // setConteudo as-is, and nothing is selected.
        if (saldos != null) {
            tabela = new String[saldos.length][5];
            for (int i = 0; i < saldos.length; i++) {
                // The id and the quantity go through FormatoNumerico with fixed patterns, and the
                // quantity pattern here differs from the one the centres table uses.
                tabela[i][0] =
                    FormatoNumerico.aplicar(String.valueOf(saldos[i].getProduto().getId()), "######");
                tabela[i][1] = saldos[i].getProduto().getNome();
                // A product with no brand in use gets an empty cell rather than null.
                if (saldos[i].getProduto().getMarcaEmUso() != null) {
                    tabela[i][2] = saldos[i].getProduto().getMarcaEmUso().getDescricao();
                } else {
                    tabela[i][2] = "";
                }
                tabela[i][3] =
                    FormatoNumerico.aplicar(saldos[i].getQuantidade().toString(), "######.##");
                tabela[i][4] = saldos[i].getProduto().getUnidade().getSigla();
            }
        }
        ModeloTabela modelo = (ModeloTabela) ccTabelaGeral.getModel();
        modelo.setConteudo(tabela);

        // When the table has rows, the first one is selected and its centres are shown at once. A
        // zero-length result selects nothing and leaves both tables blank.
        if (tabela != null && tabela.length > 0) {
            // The array is stored only here, so it lines up row for row with the table just
            // written. A null or empty result keeps the previous array, which the cleared table
            // can no longer reach by a click.
            _estoqueProdutos = saldos;
            //seleciona o primeiro produto e exibe seus centros de estoque
            ccTabelaGeral.setRowSelectionInterval(0,0);
            exibirCentrosEstoque(0);
        }
    }

    private void exibirCentrosEstoque(int pos) {
        // pos must be a row of the latest non-empty lookup; the array is read without a bounds or
        // null check.
        EstoqueSaldo saldo = _estoqueProdutos[pos];
         exibirSaldosCentros(saldo);
    }

    private void exibirSaldosCentros(EstoqueSaldo saldo) {
        // The lower table always gets four rows in fixed order, one per centre number 1 to 4
        // (Atacado, Varejo, Reserva, Envaze), and three columns matching configuraListas: centre,
        // unit and quantity. A centre for which getCentro returns null leaves its row as null
        // cells. For example, a balance with only centres 1 and 3 fills rows 0 and 2, and rows 1
        // and 3 stay blank. Only the first entry of each non-null centre array is shown, so such
        // an array needs at least one entry.
        String[][] tabela = new String[4][3];

        ConversorTipos convTipos = new ConversorTipos();
        if (saldo.getCentro(1) != null) {
            EstoqueSaldoCentro[] saldos = saldo.getCentro(1);
            tabela[0][0] = "Atacado";
            tabela[0][1] = saldos[0].getUnidade().getSigla();
            tabela[0][2] =
                FormatoNumerico.aplicar(
                    saldos[0].getQuantidade().toString(),
                    "##,###,###.###");
        }
        if (saldo.getCentro(2) != null) {
            EstoqueSaldoCentro[] saldos = saldo.getCentro(2);
            tabela[1][0] = "Varejo";
            tabela[1][1] = saldos[0].getUnidade().getSigla();
            tabela[1][2] =
                FormatoNumerico.aplicar(
                    saldos[0].getQuantidade().toString(),
                    "##,###,###.###");
        }
        if (saldo.getCentro(3) != null) {
            EstoqueSaldoCentro[] saldos = saldo.getCentro(3);
            tabela[2][0] = "Reserva";
            tabela[2][1] = saldos[0].getUnidade().getSigla();
            tabela[2][2] =
                FormatoNumerico.aplicar(
                    saldos[0].getQuantidade().toString(),
                    "##,###,###.###");
        }
        if (saldo.getCentro(4) != null) {
            EstoqueSaldoCentro[] saldos = saldo.getCentro(4);
            tabela[3][0] = "Envaze";
            tabela[3][1] = saldos[0].getUnidade().getSigla();
            tabela[3][2] =
                FormatoNumerico.aplicar(
                    saldos[0].getQuantidade().toString(),
                    "##,###,###.###");
        }
        ModeloTabela modelo = (ModeloTabela) ccTabelaCentros.getModel();
        modelo.setConteudo(tabela);

    }

    private void configurar() {
        StringBuilder mascaraNome = new StringBuilder(80);
        for(int i = 0; i < 80; i++) {
            mascaraNome.append('*');
        }
        ccPesquisaProdutoMarca.setInformarAlteracao(false);

        configuraListas();
        configuraAcao();
    }

    private void configuraAcao() {
        ccPesquisaProdutoMarca.adicionarAcao(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exibirProduto(ccPesquisaProdutoMarca.getModelo());
            }
        });

    }

    private void configuraListas() {
        // Replaces the placeholder models with ModeloTabela instances, which exibirProduto,
        // exibirSaldosGeral and exibirSaldosCentros all cast to. The getColumn calls expect the
        // titles set just before to have produced that many columns. Minimum widths come from
        // Larguras in pixels; for example, the description column cannot shrink below 300.
        ModeloTabela modeloTabela = new ModeloTabela();
        modeloTabela.setTitulos(new String[] {
            "Produto", "Descrição", "Marca", "Qtd", "Un"
        });
        ccTabelaGeral.setModel(modeloTabela);

        TableColumn coluna = ccTabelaGeral.getColumnModel().getColumn(0);
        coluna.setMinWidth(Larguras.COL_CODIGO);
        coluna = ccTabelaGeral.getColumnModel().getColumn(1);
        coluna.setMinWidth(Larguras.COL_DESCRICAO);

        coluna = ccTabelaGeral.getColumnModel().getColumn(2);
        coluna.setMinWidth(Larguras.COL_VALOR);

        coluna = ccTabelaGeral.getColumnModel().getColumn(3);
        coluna.setMinWidth(Larguras.COL_QUANTIDADE);
        coluna = ccTabelaGeral.getColumnModel().getColumn(4);
        coluna.setMinWidth(Larguras.COL_VALOR);

        // Three titles, to match the three cells per row that exibirSaldosCentros builds.
        String[] titulosCentros = {
            "Centro", "Un", "Quantidade"
        };
        modeloTabela = new ModeloTabela();
        modeloTabela.setTitulos(titulosCentros);
        ccTabelaCentros.setModel(modeloTabela);

        coluna = ccTabelaCentros.getColumnModel().getColumn(0);
        coluna.setMinWidth(Larguras.COL_VALOR);
        coluna = ccTabelaCentros.getColumnModel().getColumn(1);
        coluna.setMinWidth(Larguras.COL_VALOR);
        coluna = ccTabelaCentros.getColumnModel().getColumn(2);
        coluna.setMinWidth(Larguras.COL_PRODUTO);
    }

    /**
     * Minimum column widths in pixels, shared by both tables, with several columns reusing one
     * value.
     */
    interface Larguras {
        int COL_VALOR      = 12;
        int COL_DESCRICAO  = 300;
        int COL_PRODUTO    = 10;
        int COL_CODIGO     = 12;
        int COL_QUANTIDADE = 10;
    }

    /**
     * The model type both tables use after configuraListas. setConteudo only delegates to
     * CCModeloTabela, and callers pass null to clear a table.
     */
    class ModeloTabela extends CCModeloTabela {
        @Override
        public void setConteudo(String[][] celulas) {
            super.setConteudo(celulas);
        }
    }
}
