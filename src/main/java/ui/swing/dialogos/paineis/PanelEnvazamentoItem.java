/*
 * Shows the stock balances of an Envazamento's lot in a table and records which balance an
 * EnvazamentoItem takes from, and how much. setModelo rebuilds the table from the lot, attaches
 * the item and, when the item already has a quantity, selects the matching row. coletarDados
 * copies the selected row's package, capacity and unit, along with the typed quantity, back into
 * the item. The _embalagens array runs parallel to the table rows: row i shows _embalagens[i].
 * Both are filled together in listarEmbalagens.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;

import controles.estoque.RegistroEstoqueLoteSaldo;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import modelos.Embalagem;
import modelos.Lote;
import modelos.estoque.Envazamento;
import modelos.estoque.EnvazamentoItem;
import modelos.estoque.EstoqueSaldoLote;

public class PanelEnvazamentoItem extends JPanel {

    /**
     * Index-aligned with the table rows. A null package in an element marks a bulk balance.
     */
    private ElementoEstoque[] _embalagens;
    /**
     * The item being edited. coletarDados changes this instance directly.
     */
    private EnvazamentoItem _item;
    private CCTabela ccTabelaEmbalagens;
    private CCTextNumerico ccTextNumericoQuantidade;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;

    public PanelEnvazamentoItem() {
        initComponents();
        configurar();
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        ccTabelaEmbalagens = new CCTabela();
        jLabel1 = new JLabel();
        ccTextNumericoQuantidade = new CCTextNumerico();

        // This four-column model is replaced by the CCModeloTabela set in configurar, which runs
        // after initComponents.
        ccTabelaEmbalagens.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // With auto-resize off, columns keep their own widths, and the scroll pane scrolls
        // horizontally when they are wider than the view.
        ccTabelaEmbalagens.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(ccTabelaEmbalagens);

        jLabel1.setText("Quantidade");

        ccTextNumericoQuantidade.setText("cCTextNumerico1");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 537, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

    public void setModelo(Envazamento envazamento, EnvazamentoItem item){
        // envazamento must be non-null. The table is rebuilt before the item is stored so that
        // selecionarEmbalagem searches the new rows.
        listarEmbalagens(envazamento.getLote());
        _item = item;
        ccTextNumericoQuantidade.setValue(_item.getQuantidade());
        // A row is preselected only when the item already has a quantity. Otherwise the table
        // starts with no selection.
        if (_item.getQuantidade() != null){
            selecionarEmbalagem();
        }
    }

    /**
     * Does nothing when no row is selected. The selected row indexes _embalagens directly, so
     * table rows must stay in the order listarEmbalagens built them. For a bulk row (no package),
     * the item's package and capacity are cleared.
     */
    public void coletarDados(){
        if (ccTabelaEmbalagens.getSelectedRow() > -1){
            ElementoEstoque elem = _embalagens[ccTabelaEmbalagens.getSelectedRow()];
            if (elem.getEmbalagem()!=null){
                _item.setEmbalagem(elem.getEmbalagem(), elem.getCapacidade());
            }
            else {
                _item.setEmbalagem(null, null);
            }
            // Unit and quantity are copied on both the packaged path and the bulk path.
            _item.setUnidade(elem.getUnidade());
            _item.setQuantidade(ccTextNumericoQuantidade.getDecimalValue());
        }
    }

    private void configurar(){
        ccTextNumericoQuantidade.setInformarAlteracao(false);
        ccTextNumericoQuantidade.setMascaraEdicao("######.##");
        ccTextNumericoQuantidade.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoQuantidade.setMenorValor(BigDecimal.ZERO);

        CCModeloTabela modeloTabela = new CCModeloTabela();

        // The titles must stay in the order of the Colunas indices, because the column widths and
        // the row arrays in listarEmbalagens are both addressed through those indices.
        modeloTabela.setTitulos(new String[]{"Saldo", "Embalagem", "Cap", "Un"});
        ccTabelaEmbalagens.setModel(modeloTabela);
        TableColumn coluna;
        coluna = ccTabelaEmbalagens.getColumnModel().getColumn(Colunas.COL_SALDO);
        coluna.setMinWidth(Larguras.QUANTIDADE);
        coluna = ccTabelaEmbalagens.getColumnModel().getColumn(Colunas.COL_EMBALAGEM);
        coluna.setMinWidth(Larguras.DESCRICAO);
        coluna = ccTabelaEmbalagens.getColumnModel().getColumn(Colunas.COL_CAPACIDADE);
        coluna.setMinWidth(Larguras.VALOR);
        coluna = ccTabelaEmbalagens.getColumnModel().getColumn(Colunas.COL_UNIDADE);
        coluna.setMinWidth(Larguras.SIGLA);

    }

//******************************************************************************
// CLASSES E INTERFACES INTERNAS
//******************************************************************************

    private interface Larguras{
        /**
         * Minimum column widths in pixels, applied through TableColumn.setMinWidth.
         */
        public static final int QUANTIDADE = 60;
        public static final int DESCRICAO = 150;
        public static final int VALOR = 60;
        public static final int SIGLA = 20;
    }

    /**
     * One row of the balance table: the balance amount, the package (null for bulk), its capacity
     * and its unit.
     */
    private class ElementoEstoque{
        private BigDecimal _saldo;
        private Embalagem _embalagem;
        private BigDecimal _capacidade;
        private UnidadeMedida _unidade;

        public ElementoEstoque(){

        }

        public void setSaldo(BigDecimal saldo){
            _saldo = saldo;
        }
        public BigDecimal getSaldo(){
            return _saldo;
        }

        public void setEmbalagem(Embalagem embalagem){
            _embalagem = embalagem;
        }
        public Embalagem getEmbalagem(){
            return _embalagem;
        }

        public void setCapacidade(BigDecimal capacidade){
            _capacidade = capacidade;
        }
        public BigDecimal getCapacidade(){
            return _capacidade;
        }

        public void setUnidade(UnidadeMedida unidade){
            _unidade = unidade;
        }
        public UnidadeMedida getUnidade(){
            return _unidade;
        }
    }

    private interface Colunas{
        /**
         * NUMERO_COLUNAS sizes each row array, so it has to match the number of titles set in
         * configurar.
         */
        public static final int NUMERO_COLUNAS = 4;
        public static final int COL_SALDO = 0;
        public static final int COL_EMBALAGEM = 1;
        public static final int COL_CAPACIDADE = 2;
        public static final int COL_UNIDADE = 3;
    }

    private void listarEmbalagens(Lote lote){
        // If the lot is null or has no balances, setConteudo receives null.
        String[][] tabela = null;
        if (lote != null){
            // Balances are read through the current ServidorBD transaction.
            RegistroEstoqueLoteSaldo regSaldos = new RegistroEstoqueLoteSaldo(ServidorBD.getTransacao());
            EstoqueSaldoLote[] saldos = regSaldos.getSaldos(lote);
            if (saldos != null){
                // The element array and the string table are sized together, so row i of the table
                // always describes _embalagens[i].
                _embalagens = new ElementoEstoque[saldos.length];
                tabela = new String[saldos.length][Colunas.NUMERO_COLUNAS];
                for (int i = 0; i < saldos.length; i++){
                    ElementoEstoque elem = new ElementoEstoque();
                    elem.setCapacidade(saldos[i].getCapacidade());
                    elem.setEmbalagem(saldos[i].getEmbalagem());
                    elem.setSaldo(saldos[i].getQuantidade());
                    elem.setUnidade(saldos[i].getUnidade());
                    _embalagens[i] = elem;

                    // Only packaged balances show a name and a capacity. A bulk balance shows
                    // "Granel" and leaves the capacity cell null.
                    if (elem.getEmbalagem() != null){
                        tabela[i][Colunas.COL_CAPACIDADE] = FormatoNumerico.aplicar(elem.getCapacidade(), "######.##");
                        tabela[i][Colunas.COL_EMBALAGEM] = elem.getEmbalagem().getNome();
                    }else{
                        tabela[i][Colunas.COL_EMBALAGEM] = "Granel";
                    }
                    tabela[i][Colunas.COL_SALDO] = FormatoNumerico.aplicar(elem.getSaldo(), "######.##");
                    // Every balance must have a unit, because its sigla is read without a null
                    // check.
                    tabela[i][Colunas.COL_UNIDADE] = elem.getUnidade().getSigla();

                }
            }
        }
        ((CCModeloTabela)ccTabelaEmbalagens.getModel()).setConteudo(tabela);
    }

    private void selecionarEmbalagem(){
        // A linear scan that stops at the first row matching the item, then selects that single
        // row.
        if (_embalagens != null && _embalagens.length > 0){
            boolean encontrado = false;
            int pos = 0;
            do{
                // Rows are compared by unit id first. _item must have a unit here.
                if (_embalagens[pos].getUnidade().getId() == _item.getUnidade().getId()){
                    // Bulk matches bulk: both the item and the row have no package.
                    if ((_item.getEmbalagem() == null) && (_embalagens[pos].getEmbalagem() == null)){
                        encontrado = true;
                        ccTabelaEmbalagens.setRowSelectionInterval(pos, pos);
                    }else{
                        if ((_item.getEmbalagem() != null) && (_embalagens[pos].getEmbalagem() != null)){
                            // For packaged rows only the capacity is compared, using compareTo, so
                            // 5 and 5.00 count as equal. The package itself is not compared. For
                            // example, if two different packages both hold 5 in the item's unit,
                            // the first of those rows is the one selected.
                            if (_item.getCapacidade().compareTo(_embalagens[pos].getCapacidade()) == 0){
                                encontrado = true;
                                ccTabelaEmbalagens.setRowSelectionInterval(pos, pos);
                            }
                        }
                    }
                }
                // When no row matches, the loop ends once pos reaches the array length, and the
                // selection is left unchanged.
                pos++;
            }while((!encontrado) && (pos < _embalagens.length));
        }
    }
}
