/*
 * Panel for editing an input item of a production, where the user picks a lot and then one of that
 * lot's stock balances from a table. Choosing a lot, either through setModelo or through the lot
 * search field's action, makes listarEmbalagens read the lot's balances from the database and
 * rebuild both the table and the _embalagens array, whose positions match table rows one to one.
 * setModelo then preselects the row matching the item's unit, package and capacity. coletarDados
 * reads the selected row plus the quantity, loss and evaporation fields back into the same
 * ProducaoItem object. setModelo must run before coletarDados, since _item is only assigned there.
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
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import modelos.Embalagem;
import modelos.Lote;
import modelos.estoque.EstoqueSaldoLote;
import modelos.estoque.Producao;
import modelos.estoque.ProducaoItem;

import swing.CCPesquisaLote;

public class PanelProducaoEntrada
    extends JPanel {
    /**
     * Column indexes of the balances table, shared by listarEmbalagens when it fills each row and
     * by configurar when it sets column widths; NUMERO_COLUNAS sizes each row array, so it must
     * match the four titles set in configurar.
     */
    private interface Colunas {
        static final int NUMERO_COLUNAS = 4;
        static final int COL_SALDO = 0;
        static final int COL_EMBALAGEM = 1;
        static final int COL_CAPACIDADE = 2;
        static final int COL_UNIDADE = 3;
    }

    /**
     * Minimum column widths in pixels, passed to TableColumn.setMinWidth in configurar, one per
     * kind of column.
     */
    private interface Larguras {
        static final int QUANTIDADE = 60;
        static final int DESCRICAO = 150;
        static final int VALOR = 60;
        static final int SIGLA = 20;
    }

    /**
     * One stock balance of the chosen lot: the balance quantity and the package, capacity and unit
     * it is held in, where a null package stands for bulk stock.
     */
    private class ElementoEstoque {
        private BigDecimal _saldo;
        private Embalagem _embalagem;
        private BigDecimal _capacidade;
        private UnidadeMedida _unidade;

        public ElementoEstoque() {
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
     * Balances of the current lot in table row order, so the selected row index in
     * ccTabelaEmbalagens is also the index into this array; null until a lot with balances has
     * been listed.
     */
    private ElementoEstoque[] _embalagens;

    /**
     * Item being edited; assigned by setModelo and written to in place by coletarDados.
     */
    private ProducaoItem _item;

    private CCTabela ccTabelaEmbalagens;
    private CCPesquisaLote ccPesquisaLote;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private CCTextNumerico ccTextNumericoEvaporacao;
    private CCTextNumerico ccTextNumericoPerda;
    private CCTextNumerico ccTextNumericoQuantidade;

    public PanelProducaoEntrada() {
        initComponents();
        configurar();
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        ccTabelaEmbalagens = new CCTabela();
        jLabel1 = new JLabel();
        ccTextNumericoQuantidade = new CCTextNumerico();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        ccTextNumericoPerda = new CCTextNumerico();
        ccTextNumericoEvaporacao = new CCTextNumerico();
        ccPesquisaLote = new CCPesquisaLote();
        // Placeholder four by four model; configurar replaces it with a CCModeloTabela right
        // after, in the constructor.
        ccTabelaEmbalagens.setModel(new DefaultTableModel(new Object[][] {
            {
            null, null, null, null}
            , {
            null, null, null, null}
            , {
            null, null, null, null}
            , {
            null, null, null, null}
        }
        ,
        new String[] {
        "Title 1", "Title 2", "Title 3", "Title 4"}
                                                                      )
                                    );
        // Zero is JTable.AUTO_RESIZE_OFF, so columns keep their own widths and the scroll pane
        // scrolls horizontally when they are wider than it.
        ccTabelaEmbalagens.setAutoResizeMode(0);
        jScrollPane1.setViewportView(ccTabelaEmbalagens);
        jLabel1.setText("Quantidade");
        ccTextNumericoQuantidade.setText("cCTextNumerico1");
        jLabel2.setText("Lote");
        jLabel3.setText("Perda");
        jLabel4.setText("Evapora\u00e7\u00e3o");
        ccTextNumericoPerda.setText("cCTextNumerico1");
        ccTextNumericoEvaporacao.setText("cCTextNumerico1");
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, -1, 537, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup().addComponent(jLabel2).addPreferredGap(LayoutStyle.
                ComponentPlacement.RELATED).addComponent(ccPesquisaLote, -2, -1, -2))
            .addGroup(layout.createSequentialGroup()
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel3).addComponent(jLabel4)).addComponent(jLabel1)).addGap(4,
                4, 4).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                               .addComponent(ccTextNumericoQuantidade, -2, 83, -2)
                               .addComponent(ccTextNumericoPerda, -2, 83, -2)
                               .addComponent(ccTextNumericoEvaporacao, -2, 83, -2))))
                                          .addContainerGap())
                                  );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2).addComponent(ccPesquisaLote, -2, -1, -2))
                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1,
            -1, 124, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
                      .addComponent(ccTextNumericoQuantidade, -2, -1, -2))
                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(jLabel3).addComponent(ccTextNumericoPerda, -2, -1, -2))
                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
            jLabel4)
                                            .addComponent(ccTextNumericoEvaporacao, -2, -1, -2))
                                  .addContainerGap()));
    }


    public void setModelo(Producao producao, ProducaoItem item) {
        // The table is rebuilt from the item's lot first so that selecionarEmbalagem below has
        // rows to search; listarEmbalagens does not read _item, so running it before the
        // assignment works.
        listarEmbalagens(item.getLote());
        _item = item;
        ccPesquisaLote.setModelo(_item.getLote());
        ccTextNumericoQuantidade.setValue(_item.getQuantidade());
        // Loss and evaporation fields are filled only when the item already has a Perda; otherwise
        // they keep whatever they held before.
        if (_item.getPerda() != null) {
            ccTextNumericoPerda.setValue(_item.getPerda().getQuantidadePerda());
            ccTextNumericoEvaporacao.setValue(_item.getPerda().getQuantidadeEvaporacao());
        }

        // With no quantity no row is preselected, so coletarDados writes nothing until the user
        // picks a row.
        if (_item.getQuantidade() != null) {
            selecionarEmbalagem();
        }
    }

    /**
     * Writes the form back into the item only when a row is selected; with no selection nothing at
     * all is written, not even quantity, lot, loss or evaporation.
     */
    public void coletarDados() {
        if (ccTabelaEmbalagens.getSelectedRow() > -1) {
            // The row index doubles as the array index because listarEmbalagens builds table rows
            // and _embalagens in the same order.
            ElementoEstoque elem = _embalagens[ccTabelaEmbalagens.getSelectedRow()];

            // A bulk balance has no package, so the item's package and capacity are cleared.
            if (elem.getEmbalagem() != null) {
                _item.setEmbalagem(elem.getEmbalagem(), elem.getCapacidade());
            }
            else {
                _item.setEmbalagem(null, null);
            }
            // The unit comes from the chosen balance row, not from a field, so the item takes the
            // unit of the stock it draws from.
            _item.setUnidade(elem.getUnidade());
            _item.setQuantidade(ccTextNumericoQuantidade.getDecimalValue());
            _item.setLote( (Lote)ccPesquisaLote.getModelo());
            // A new Perda is built on each collect, replacing any earlier one on the item.
            _item.setPerda(new ProducaoItem.Perda(ccTextNumericoPerda.getDecimalValue(), ccTextNumericoEvaporacao.getDecimalValue()));
        }
    }

    private void configurar() {
        // Quantity accepts 1 to 999999 with at most two decimals under the mask; loss and
        // evaporation below use the same mask and maximum but allow zero.
        ccTextNumericoQuantidade.setInformarAlteracao(false);
        ccTextNumericoQuantidade.setMascaraEdicao("######.##");
        ccTextNumericoQuantidade.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoQuantidade.setMenorValor(BigDecimal.ONE);
        ccTextNumericoPerda.setInformarAlteracao(false);
        ccTextNumericoPerda.setMascaraEdicao("######.##");
        ccTextNumericoPerda.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoPerda.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoEvaporacao.setInformarAlteracao(false);
        ccTextNumericoEvaporacao.setMascaraEdicao("######.##");
        ccTextNumericoEvaporacao.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoEvaporacao.setMenorValor(BigDecimal.ZERO);

        CCModeloTabela modeloTabela = new CCModeloTabela();
        modeloTabela.setTitulos(new String[] {
                                "Saldo", "Embalagem", "Cap", "Un"
        }
                               );
        // Replaces the placeholder model; the column model must be read after this call, because
        // JTable recreates its columns for the new model.
        ccTabelaEmbalagens.setModel(modeloTabela);
        TableColumn coluna = ccTabelaEmbalagens.getColumnModel().getColumn(Colunas.COL_SALDO);
        coluna.setMinWidth(Larguras.QUANTIDADE);
        coluna = ccTabelaEmbalagens.getColumnModel().getColumn(Colunas.COL_EMBALAGEM);
        coluna.setMinWidth(Larguras.DESCRICAO);
        coluna = ccTabelaEmbalagens.getColumnModel().getColumn(Colunas.COL_CAPACIDADE);
        coluna.setMinWidth(Larguras.VALOR);
        coluna = ccTabelaEmbalagens.getColumnModel().getColumn(Colunas.COL_UNIDADE);
        coluna.setMinWidth(Larguras.SIGLA);

        ccPesquisaLote.setInformarAlteracao(false);
        // Picking another lot in the search field rebuilds the balances table and _embalagens for
        // that lot.
        ccPesquisaLote.adicionarAcao(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listarEmbalagens( (Lote)ccPesquisaLote.getModelo());
            }
        });

    }

    /**
     * Queries the lot's balances in the current database transaction and turns each into both an
     * ElementoEstoque and a row of display strings at the same index. For example, a balance of
     * 12.5 held in a package of capacity 5 fills Saldo and Cap with those numbers formatted by the
     * ######.## pattern, Embalagem with the package name and Un with the unit's sigla.
     */
    private void listarEmbalagens(Lote lote) {
        String[][] tabela = null;

        // With no lot, or when getSaldos returns null, the table is given null content.
        if (lote != null) {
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
                    // Bulk balances have no package: they show Granel and leave the capacity cell
                    // null.
                    if (elem.getEmbalagem() != null) {
                        tabela[i][Colunas.COL_CAPACIDADE]
                            = FormatoNumerico.aplicar(elem.getCapacidade(), "######.##");
                        tabela[i][Colunas.COL_EMBALAGEM] = elem.getEmbalagem().getNome();
                    }
                    else {
                        tabela[i][Colunas.COL_EMBALAGEM] = "Granel";
                    }
                    tabela[i][Colunas.COL_SALDO] = FormatoNumerico.aplicar(elem.getSaldo(), "######.##");
                    // The unit is dereferenced without a null check, so each balance must carry
                    // one.
                    tabela[i][Colunas.COL_UNIDADE] = elem.getUnidade().getSigla();
                }
            }
        }
        ( (CCModeloTabela) ccTabelaEmbalagens.getModel()).setConteudo(tabela);
    }

    /**
     * Selects the first row whose unit has the same id as the item's and whose package state
     * matches: both bulk, or both packaged with equal capacity. Capacity is compared with
     * compareTo, so 5 and 5.00 count as equal. The package itself is not compared, so when two
     * rows share unit and capacity the first listed wins. If nothing matches, the selection is
     * left unchanged.
     */
    private void selecionarEmbalagem() {
        // Does nothing until listarEmbalagens has built _embalagens at least once.
        if (_embalagens != null && _embalagens.length > 0) {
            boolean encontrado = false;
            int pos = 0;
            // The guard above ensures at least one element before the first pass; the loop ends at
            // the first match or at the end of the array.
            do {
                if (_embalagens[pos].getUnidade().getId() == _item.getUnidade().getId()) {
                    if ( (_item.getEmbalagem() == null) && (_embalagens[pos].getEmbalagem() == null)) {
                        encontrado = true;
                        ccTabelaEmbalagens.setRowSelectionInterval(pos, pos);
                    }
                    else if ( (_item.getEmbalagem() != null) && (_embalagens[pos].getEmbalagem() != null)) {
                        if (_item.getCapacidade().compareTo(_embalagens[pos].getCapacidade()) == 0) {
                            encontrado = true;
                            ccTabelaEmbalagens.setRowSelectionInterval(pos, pos);
                        }
                    }
                }
                pos++;
            }
            while (encontrado == false && pos < _embalagens.length);
        }
    }


}
