/*
 * Swing panel that lists titles to pay falling due on a chosen date and settles the ones the user
 * marks. A search starts from the Buscar button or the date field's action; it clears the table,
 * loads titles through RegistroTituloAPagar and fills five text columns. The loaded array and a
 * parallel array of mark flags are both indexed by table row. A left click on a row flips its flag
 * and writes "S" or a blank into column 0, which a checkbox renderer shows; Efetuar pagamento then
 * pays each marked title in full with the current date, saves it and reloads the list.
 * setPainelPrincipal must be called before any search or close, because both go through the owning
 * UIPagamentos.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroTituloAPagar;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CoresSistema;
import br.com.codigocerto.swing.formularios.Avisos;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PanelPagamentos extends javax.swing.JPanel {

    /**
     * Owning panel, set through setPainelPrincipal; used for the busy cursor during a search and
     * to close.
     */
    private UIPagamentos _painelPrincipal;
    /**
     * Created in configurar; loads titles by due date and saves paid titles.
     */
    private RegistroTituloAPagar _reg;
    /**
     * Titles from the last load; entry i is the title shown in table row i.
     */
    private TituloAPagar[] _titulos;
    /**
     * One mark flag per row of _titulos, rebuilt all false on every non-null load and null before
     * the first one.
     */
    private boolean[] _alterar;

    private CCDataField ccDataFieldVencto;
    private CCTabela ccTabelaTitulos;
    private JButton jButtonBuscar;
    private JButton jButtonFechar;
    private JButton jButtonLimpar;
    private JButton jButtonPagar;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;

    /**
     * Creates new form PanelPagamentos
     */
    public PanelPagamentos() {
        // configurar must run after initComponents because it replaces the table model that
        // initComponents sets and reads columns 0 to 4 of the new one.
        initComponents();
        configurar();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        ccTabelaTitulos = new br.com.codigocerto.swing.CCTabela();
        jLabel1 = new javax.swing.JLabel();
        ccDataFieldVencto = new br.com.codigocerto.swing.CCDataField();
        jButtonBuscar = new javax.swing.JButton();
        jButtonFechar = new javax.swing.JButton();
        jButtonPagar = new javax.swing.JButton();
        jButtonLimpar = new javax.swing.JButton();

        // Four-column placeholder model; configurar swaps it for a five-column CCModeloTabela
        // before the panel is used.
        ccTabelaTitulos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Número", "Cliente", "Valor", "Situação"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Columns keep their own widths instead of being squeezed to the viewport, so a wide table
        // scrolls sideways.
        ccTabelaTitulos.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        ccTabelaTitulos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ccTabelaTitulosMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(ccTabelaTitulos);

        jLabel1.setText("Títulos com vencimento em");

        jButtonBuscar.setText("Buscar");
        jButtonBuscar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBuscarActionPerformed(evt);
            }
        });

        jButtonFechar.setText("Fechar");
        jButtonFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFecharActionPerformed(evt);
            }
        });

        jButtonPagar.setText("Efetuar pagamento");
        jButtonPagar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPagarActionPerformed(evt);
            }
        });

        jButtonLimpar.setText("Limpar");
        jButtonLimpar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLimparActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // One column of rows: the search row above the table and the button row below it; the 443
        // and 356 gaps stretch to push Fechar and Buscar to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 752, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jButtonLimpar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonPagar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 443, Short.MAX_VALUE)
                        .addComponent(jButtonFechar))
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccDataFieldVencto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 356, Short.MAX_VALUE)
                        .addComponent(jButtonBuscar)))
                .addContainerGap())
        );
        // Top to bottom: the search row, a fixed 11 gap, the table (236 preferred, growing with
        // the panel), then the button row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonBuscar, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(ccDataFieldVencto, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)))
                .addGap(11, 11, 11)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonLimpar)
                        .addComponent(jButtonPagar))
                    .addComponent(jButtonFechar))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonBuscarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonBuscarActionPerformed
        buscar();
    }//GEN-LAST:event_jButtonBuscarActionPerformed

    private void jButtonFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonFecharActionPerformed
        // Closing is left to the owner panel, so setPainelPrincipal must have been called.
        _painelPrincipal.encerrar();
    }//GEN-LAST:event_jButtonFecharActionPerformed

    private void ccTabelaTitulosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_ccTabelaTitulosMouseClicked
        // A double click sends a count-1 event and then a count-2 event, so it toggles the row
        // only once.
        if ((evt.getClickCount() == 1) && (evt.getButton() == MouseEvent.BUTTON1)) {
            // getSelectedRow returns -1 when no row is selected, and then nothing changes.
            if (this.ccTabelaTitulos.getSelectedRow() > -1) {
                alteraMarca(this.ccTabelaTitulos.getSelectedRow());
            }
        }

    }//GEN-LAST:event_ccTabelaTitulosMouseClicked

    private void jButtonLimparActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonLimparActionPerformed
        limparMarcas();
    }//GEN-LAST:event_jButtonLimparActionPerformed

    private void jButtonPagarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPagarActionPerformed
        alterar();
    }//GEN-LAST:event_jButtonPagarActionPerformed

    public void setPainelPrincipal(UIPagamentos painel) {
        _painelPrincipal = painel;
    }

    public void buscarTitulos() {
        // Keeps the result in _titulos so efetuarPagamento can find a title by its row index.
        _titulos = _reg.getTitulosVencto(ccDataFieldVencto.getDate());
        exibir(_titulos);
    }

    private void exibir(TituloAPagar[] titulos) {
        String[][] tabela = null;
        // When the registry returns null nothing is written; on the buscar path the table was
        // already emptied.
        if (titulos != null) {
            // Five cells per row, matching Colunas.NUM_COLUNAS; the fresh flag array means every
            // new list starts unmarked.
            tabela = new String[titulos.length][5];
            _alterar = new boolean[titulos.length];
            for (int i = 0; i < titulos.length; i++) {
                tabela[i][Colunas.MARCA] = " ";
                // Number and installment joined by a slash, e.g. number 123 and installment 2 give
                // "123/2".
                tabela[i][Colunas.NUMERO] = titulos[i].getNumero() + "/" + titulos[i].getParcela();
                // A title without a third party leaves the TERCEIRO cell null.
                if (titulos[i].getTerceiro() != null) {
                    tabela[i][Colunas.TERCEIRO] = titulos[i].getTerceiro().getNome();
                }

                tabela[i][Colunas.VALOR] = FormatoNumerico.aplicar(titulos[i].getValor(), "######.##");
                tabela[i][Colunas.VENCIMENTO] = titulos[i].getVencimentoDescricao();
            }

            ((CCModeloTabela) ccTabelaTitulos.getModel()).setConteudo(tabela);
        }
    }

    private void buscar() {
        // The clear runs before the load, so a search that returns null shows an empty table
        // rather than the previous rows.
        _painelPrincipal.setMouseOcupado(true);
        limpar();
        buscarTitulos();
        _painelPrincipal.setMouseOcupado(false);
    }

    /**
     * Empties only the table; _titulos and _alterar stay until the next exibir replaces them.
     */
    private void limpar() {
        ((CCModeloTabela) ccTabelaTitulos.getModel()).setConteudo((String[][]) null);
    }

    private void configurar() {
        CCModeloTabela modeloTabela;
        TableColumn coluna;

        // The new model's five titles give the column model indexes 0 to 4, which Colunas names.
        modeloTabela = new CCModeloTabela();
        modeloTabela.setTitulos(new String[]{" ", "Título", "Terceiro", "Valor", "Vencimento"});
        ccTabelaTitulos.setModel(modeloTabela);
        coluna = ccTabelaTitulos.getColumnModel().getColumn(0);
        // Column 0 only holds the mark checkbox, so its width is capped at 10.
        coluna.setMaxWidth(10);
        coluna = ccTabelaTitulos.getColumnModel().getColumn(1);
        coluna.setMinWidth(20);
        coluna = ccTabelaTitulos.getColumnModel().getColumn(2);
        // The third-party name column gets the largest minimum width, 299.
        coluna.setMinWidth(299);
        coluna = ccTabelaTitulos.getColumnModel().getColumn(3);
        coluna.setMinWidth(20);
        coluna = ccTabelaTitulos.getColumnModel().getColumn(4);
        coluna.setMinWidth(30);
        // Column 0 holds "S" or a blank as text; RendererLogico turns that into a checkbox.
        ccTabelaTitulos.getColumnModel().getColumn(0).setCellRenderer(new RendererLogico());
        ccDataFieldVencto.setInformarAlteracao(false);
        // An action in the date field runs the same search as Buscar.
        ccDataFieldVencto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buscar();
            }
        });
        // buscarTitulos and efetuarPagamento rely on this registry, so it must exist before any
        // search.
        _reg = new RegistroTituloAPagar();
    }

    /**
     * Draws column 0 as a checkbox, ticked when the cell text equals "S" ignoring case and
     * unticked for anything else, such as the blank exibir writes.
     */
    private class RendererLogico implements TableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            String numero = (String) value;
            // A new checkbox is built on each call; it is opaque so the background colour set
            // below is painted.
            JCheckBox box = new JCheckBox();
            box.setOpaque(true);
            box.setFocusable(false);
            box.setSelected(((String) value).equalsIgnoreCase("S"));
            box.setBorder(null);
            // Selected rows take CoresSistema colour 1 and other rows colour 0, so the checkbox
            // cell matches the row highlight.
            if (isSelected) {
                mudaCorControle(box, 1);
            } else {
                mudaCorControle(box, 0);
            }
            return box;
        }

        private void mudaCorControle(JCheckBox label, int padrao) {
            label.setBackground(CoresSistema.corPadrao(padrao));
        }
    }

    /**
     * Column widths by kind; LOGICO, CODIGO, DESCRICAO, VALOR and DATA hold the same numbers
     * configurar sets for columns 0 to 4.
     */
    private interface Larguras {

        public static final int CODIGO = 20;
        public static final int DESCRICAO = 299;
        public static final int DOCUMENTO = 120;
        public static final int QUANTIDADE = 30;
        public static final int DATA = 30;
        public static final int LOGICO = 10;
        public static final int VALOR = 20;

    }

    /**
     * Indexes shared by the row arrays built in exibir and the table columns; NUM_COLUNAS is the
     * row width of 5.
     */
    public interface Colunas {

        public static final int MARCA = 0;
        public static final int NUMERO = 1;
        public static final int TERCEIRO = 2;
        public static final int VALOR = 3;
        public static final int VENCIMENTO = 4;
        public static final int NUM_COLUNAS = 5;
    }

    /**
     * Flips one row's flag and keeps its cell in step: false to true writes "S", true to false
     * writes a blank, so two clicks leave the row unmarked; pos must be a row of the last loaded
     * list.
     */
    private void alteraMarca(int pos) {
        _alterar[pos] = !_alterar[pos];
        if (_alterar[pos]) {
            ((CCModeloTabela) ccTabelaTitulos.getModel()).setValueAt("S", pos, Colunas.MARCA);
        } else {
            ((CCModeloTabela) ccTabelaTitulos.getModel()).setValueAt(" ", pos, Colunas.MARCA);
        }

    }

    /**
     * Resets every flag and cell to unmarked; before the first list _alterar is null and nothing
     * happens.
     */
    private void limparMarcas() {
        if (_alterar != null) {
            for (int i = 0; i < _alterar.length; i++) {
                _alterar[i] = false;
                ((CCModeloTabela) ccTabelaTitulos.getModel()).setValueAt(" ", i, Colunas.MARCA);
            }
        }

    }

    /**
     * Pays every marked row after one confirmation. Each marked row is paid separately, so a row
     * that fails does not stop the rows after it. The success message and the reload follow when
     * any marked row was saved. A warning is shown when any marked row failed.
     */
    private void alterar() {
        // Declining the question leaves titles and marks unchanged.
        if (Avisos.exibirPergunta(this, "Efetuar pagamentos?")) {
            boolean alterado = false;
            boolean falhou = false;
            // nothing is marked before the first search
            if (_alterar != null) {
                for (int i = 0; i < _alterar.length; i++) {
                    if (_alterar[i]) {
                        // A failed row only sets falhou, and the loop goes on with the rows after
                        // it.
                        if (efetuarPagamento(i)) {
                            alterado = true;
                        } else {
                            falhou = true;
                        }
                    }
                }
            }
            // With rows 0 and 2 marked, row 0 saved and row 2 failing, both messages appear, the
            // warning first, and then the list reloads.
            if (falhou) {
                Avisos.exibirAviso(this, "Alguns pagamentos não foram efetuados!");
            }
            if (alterado) {
                Avisos.exibirAviso(this, "Pagamentos efetuados!");
                // The reload rebuilds _alterar, so every mark clears; it searches by the date now
                // in the field.
                buscarTitulos();
            }
        }
    }

    /**
     * Settles the title at pos in full: a payment for the open amount, typed Quitado, is attached
     * and the title is liquidated before setDadosAlteracao saves it and decides the result. The
     * title object in _titulos is changed before the save is attempted.
     */
    private boolean efetuarPagamento(int pos) {
        boolean alterado = false;
        TituloAPagar titulo = _titulos[pos];
        TituloPagamento pagto = new TituloPagamento();
        pagto.setData(new Date());
        pagto.setValor(titulo.getValorEmAberto());
        pagto.setTipo(TituloPagamento.Tipo.Quitado);
        titulo.adicionaPagamento(pagto);
        // Reuses the payment's own date so the liquidation date and the payment date are the same
        // instant.
        titulo.liquidar(pagto.getData());
        alterado = _reg.setDadosAlteracao(titulo);
        return alterado;
    }

}
