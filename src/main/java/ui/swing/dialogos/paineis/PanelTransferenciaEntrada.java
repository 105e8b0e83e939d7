/*
 * Edits one incoming transfer item: the user picks a lot, then one of that lot's stock balances
 * from a table, and types a quantity. setModelo loads the item's lot balances into the table,
 * shows its lot and quantity, and reselects the row that matches its unit, packaging and capacity.
 * coletarDados writes the selected row's packaging, capacity and unit, plus the typed quantity and
 * the chosen lot, back into that same item. Table rows and _embalagens entries share indices;
 * listarEmbalagens fills both, and it runs again whenever a lot is chosen in the lot search.
 * Selecting a row caps the quantity field at that row's balance.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;

import controles.estoque.RegistroEstoqueLoteSaldo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import modelos.Embalagem;
import modelos.Lote;
import modelos.estoque.EstoqueSaldoLote;
import modelos.estoque.Transferencia;
import modelos.estoque.TransferenciaItem;

import swing.CCPesquisaLote;

public class PanelTransferenciaEntrada extends JPanel {

    /**
     * Item being edited: setModelo assigns it and coletarDados writes into it, so setModelo must
     * run before coletarDados.
     */
    private TransferenciaItem _item;
    /**
     * One entry per table row, in row order. The selected row index is used directly as an index
     * into this array, so it must be rebuilt whenever the table content changes.
     */
    private ElementoEstoque[] _embalagens;
    private CCPesquisaLote ccPesquisaLote;
    private CCTabela ccTabelaEmbalagens;
    private CCTextNumerico ccTextNumericoQuantidade;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;

    /**
     * initComponents must run first, because configurar replaces the table model and attaches
     * listeners to the components it creates.
     */
    public PanelTransferenciaEntrada() {
        initComponents();

        configurar();
    }

    /**
     * Creates the widgets and stacks them top to bottom: lot search, balance table, quantity
     * field. The four-row model and the field text are placeholders that configurar and setModelo
     * replace.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        ccTabelaEmbalagens = new CCTabela();
        jLabel1 = new JLabel();
        ccTextNumericoQuantidade = new CCTextNumerico();
        jLabel2 = new JLabel();
        ccPesquisaLote = new CCPesquisaLote();

        ccTabelaEmbalagens.setModel(new DefaultTableModel(
                new Object[][] {
                        { null, null, null, null },
                        { null, null, null, null },
                        { null, null, null, null },
                        { null, null, null, null }
                },
                new String[] {
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
                ));
        // With auto-resize off, columns keep their widths (at least the minimums set in
        // configurar), and the scroll pane scrolls sideways when they are wider than it.
        ccTabelaEmbalagens.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(ccTabelaEmbalagens);

        jLabel1.setText("Quantidade");

        ccTextNumericoQuantidade.setText("cCTextNumerico1");

        jLabel2.setText("Lote");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 537, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel2)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(ccPesquisaLote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel2)
                                        .addComponent(ccPesquisaLote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel1)
                                        .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
    }

    /**
     * @param item TransferenciaItem
     */
    public void setModelo(Transferencia transferencia, TransferenciaItem item) {

        // The packaging list is loaded before _item is assigned and before the selection is
        // restored, because selecionarEmbalagem reads _embalagens and needs the rows already in
        // the table. If the item has no lot, _embalagens is left empty.
        listarEmbalagens(item.getLote());

        _item = item;

        ccPesquisaLote.setModelo(_item.getLote());
        ccTextNumericoQuantidade.setValue(_item.getQuantidade());

        // With a null quantity no row is preselected, so the user has to choose one.
        if (_item.getQuantidade() != null) {
            selecionarEmbalagem();
        }
    }

    /**
     * Copies the panel's choices into the item given to setModelo. When no row is selected nothing
     * is written and the item keeps its previous values.
     */
    public void coletarDados() {

        if (ccTabelaEmbalagens.getSelectedRow() > -1) {

            // The row index is valid here because listarEmbalagens fills the table rows and
            // _embalagens in the same loop order. The rows belong to the lot currently shown in
            // the lot search, since choosing a lot reloads both.
            ElementoEstoque elem = _embalagens[ccTabelaEmbalagens.getSelectedRow()];

            // A row without packaging stands for bulk stock, so the item's packaging and capacity
            // are cleared in that case.
            if (elem.getEmbalagem() != null) {

                _item.setEmbalagem(elem.getEmbalagem(), elem.getCapacidade());
            }
            else {

                _item.setEmbalagem(null, null);
            }

            _item.setUnidade(elem.getUnidade());
            _item.setQuantidade(ccTextNumericoQuantidade.getDecimalValue());
            // The lot comes from the search widget, so a lot changed in the panel replaces the
            // item's lot together with a balance row of that lot.
            _item.setLote((Lote) ccPesquisaLote.getModelo());
        }
    }

    /**
     * Minimum column widths in pixels, passed to TableColumn.setMinWidth.
     */
    private interface Larguras {

        int QUANTIDADE = 60;
        int DESCRICAO = 150;
        int VALOR = 60;
        int SIGLA = 20;
    }


    /**
     * Column indices shared by the String[][] rows built in listarEmbalagens and the column model
     * set up in configurar. NUMERO_COLUNAS must equal the number of titles.
     */
    private interface Colunas {

        int NUMERO_COLUNAS = 4;

        int COL_SALDO = 0;
        int COL_EMBALAGEM = 1;
        int COL_CAPACIDADE = 2;
        int COL_UNIDADE = 3;
    }

    /**
     * One lot balance shown in the table: remaining quantity, packaging (null for bulk), that
     * packaging's capacity, and unit. A mutable holder that listarEmbalagens fills field by field.
     */
    private class ElementoEstoque {

        private BigDecimal _saldo;
        private Embalagem _embalagem;
        private BigDecimal _capacidade;
        private UnidadeMedida _unidade;

        public ElementoEstoque() {
            super();
        }

        public void setSaldo(BigDecimal saldo) {

            _saldo = saldo;
        }

        public BigDecimal getSaldo() {

            return _saldo;
        }

        public void setEmbalagem(Embalagem embalagem) {

            _embalagem = embalagem;
        }

        public Embalagem getEmbalagem() {

            return _embalagem;
        }

        public void setCapacidade(BigDecimal capacidade) {

            _capacidade = capacidade;
        }

        public BigDecimal getCapacidade() {

            return _capacidade;
        }

        public void setUnidade(UnidadeMedida unidade) {

            _unidade = unidade;
        }

        public UnidadeMedida getUnidade() {

            return _unidade;
        }
    }

    /**
     * Limits the quantity to between 1 and 999999 until a row is selected; the selection listener
     * then replaces the upper limit with that row's balance.
     */
    private void configurar() {

        ccTextNumericoQuantidade.setInformarAlteracao(false);
        ccTextNumericoQuantidade.setMascaraEdicao("######.##");
        ccTextNumericoQuantidade.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoQuantidade.setMenorValor(BigDecimal.ONE);

        CCModeloTabela modeloTabela = new CCModeloTabela();

        modeloTabela.setTitulos(new String[] { "Saldo", "Embalagem", "Cap", "Un" });

        // Replaces the placeholder model. The index-based column lookups below come after this
        // call so that they address the four titled columns of the new model.
        ccTabelaEmbalagens.setModel(modeloTabela);
        ccTabelaEmbalagens.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {

                int linha = ccTabelaEmbalagens.getSelectedRow();

                // sem linha selecionada não há saldo para limitar a quantidade
                if (linha > -1) {

                    // Example: selecting a row whose balance is 40 lets the user enter at most 40,
                    // although the field started with an upper limit of 999999.
                    ccTextNumericoQuantidade
                            .setMaiorValor(_embalagens[linha].getSaldo());
                }
            }

        });

        TableColumn coluna = ccTabelaEmbalagens.getColumnModel().getColumn(Colunas.COL_SALDO);

        coluna.setMinWidth(Larguras.QUANTIDADE);
        coluna = ccTabelaEmbalagens.getColumnModel().getColumn(Colunas.COL_EMBALAGEM);
        coluna.setMinWidth(Larguras.DESCRICAO);
        coluna = ccTabelaEmbalagens.getColumnModel().getColumn(Colunas.COL_CAPACIDADE);
        coluna.setMinWidth(Larguras.QUANTIDADE);
        coluna = ccTabelaEmbalagens.getColumnModel().getColumn(Colunas.COL_UNIDADE);
        coluna.setMinWidth(Larguras.SIGLA);

        ccPesquisaLote.setInformarAlteracao(false);
        ccPesquisaLote.adicionarAcao(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // Choosing another lot reloads the balance table and _embalagens for that lot,
                // keeping rows and array entries in step.
                listarEmbalagens((Lote) ccPesquisaLote.getModelo());
            }

        });
    }

    /**
     * Fills the table with the balances of the lot, one row per balance, in the order returned.
     * With a null lot or null balances the table is cleared with null content and _embalagens
     * is left empty.
     */
    private void listarEmbalagens(Lote lote) {

        String[][] tabela = null;

        _embalagens = new ElementoEstoque[0];

        if (lote != null) {

            // Balances are read within the current transaction obtained from ServidorBD.
            RegistroEstoqueLoteSaldo regSaldos = new RegistroEstoqueLoteSaldo(ServidorBD.getTransacao());
            EstoqueSaldoLote[] saldos = regSaldos.getSaldos(lote);

            if (saldos != null) {

                _embalagens = new ElementoEstoque[saldos.length];
                tabela = new String[saldos.length][Colunas.NUMERO_COLUNAS];

                for (int i = 0; i < saldos.length; i++) {

                    ElementoEstoque elem = new ElementoEstoque();

                    elem.setCapacidade(saldos[i].getCapacidade());
                    elem.setEmbalagem(saldos[i].getEmbalagem());
                    elem.setSaldo(saldos[i].getQuantidade());
                    elem.setUnidade(saldos[i].getUnidade());

                    _embalagens[i] = elem;

                    // Bulk rows show the word Granel and leave the capacity cell null, since only
                    // packaged stock has a capacity.
                    if (elem.getEmbalagem() != null) {

                        tabela[i][Colunas.COL_CAPACIDADE] = FormatoNumerico.aplicar(elem.getCapacidade(), "######.##");
                        tabela[i][Colunas.COL_EMBALAGEM] = elem.getEmbalagem().getNome();

                    } else {

                        tabela[i][Colunas.COL_EMBALAGEM] = "Granel";
                    }

                    tabela[i][Colunas.COL_SALDO] = FormatoNumerico.aplicar(elem.getSaldo(), "######.##");
                    // Each balance must carry a unit, because its sigla fills the last column.
                    tabela[i][Colunas.COL_UNIDADE] = elem.getUnidade().getSigla();
                }
            }
        }

        ((CCModeloTabela) ccTabelaEmbalagens.getModel()).setConteudo(tabela);
    }

    /**
     * Reselects the row that matches the item: same unit id, and either both without packaging or
     * both packaged with capacities equal by compareTo, so 12 and 12.00 match. The packaging
     * itself is not compared, so among packaged rows with the same unit and capacity the earliest
     * wins. The scan stops at the first match; with no match the table selection is left as it is.
     */
    private void selecionarEmbalagem() {

        if (_embalagens.length > 0) {

            boolean encontrado = false;
            int pos = 0;

            // The do-while can read element 0 without a check only because the length test above
            // guarantees at least one element.
            do {

                if (_embalagens[pos].getUnidade().getId() == _item.getUnidade().getId()) {

                    if (_item.getEmbalagem() == null && _embalagens[pos].getEmbalagem() == null) {

                        encontrado = true;
                        // Selecting a row fires the selection listener, which caps the quantity at
                        // that row's balance.
                        ccTabelaEmbalagens.setRowSelectionInterval(pos, pos);

                    } else if (_item.getEmbalagem() != null && _embalagens[pos].getEmbalagem() != null
                            && _item.getCapacidade().compareTo(_embalagens[pos].getCapacidade()) == 0) {

                        encontrado = true;
                        ccTabelaEmbalagens.setRowSelectionInterval(pos, pos);
                    }
                }

                pos++;

            } while (!encontrado && pos < _embalagens.length);
        }
    }

}
