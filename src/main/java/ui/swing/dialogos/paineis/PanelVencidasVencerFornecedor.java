/*
 * Swing panel that shows one supplier's payable titles in two tables, overdue on the left and
 * upcoming on the right, inside a split pane, each with its open total underneath. Callers pass
 * either a Terceiro or its id to setTerceiro, which loads the titles through RegistroTituloAPagar,
 * fills both tables and returns the combined open amount. The arrays _titulosVencidos and
 * _titulosVencer keep the loaded titles in the same order as the table rows, so a left
 * double-click on a row can open that title's edit window after a permission check. The
 * constructor builds the components first and then installs the real table models and column
 * widths.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.controles.financeiro.RegistroTituloAPagar;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.RegistroTerceiro;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import ui.swing.movimentos.UITituloPagarEdicao;

/**
 * Painel que apresenta os títulos de um fornecedor divididos em vencidos e a vencer.
 */
public class PanelVencidasVencerFornecedor extends javax.swing.JPanel {

    /**
     * Sum of the open values of the overdue titles, recomputed on each setTerceiro call.
     */
    private BigDecimal _vencidas;
    /**
     * Sum of the open values of the titles not yet due.
     */
    private BigDecimal _vencer;
    /**
     * Overdue plus upcoming total, which setTerceiro returns.
     */
    private BigDecimal _soma;
    /**
     * Overdue titles in table row order, used to map a clicked row back to its title; null when
     * nothing was loaded or the list was empty.
     */
    private TituloAPagar[] _titulosVencidos = null;
    /**
     * Upcoming titles in table row order; null under the same conditions as the overdue array.
     */
    private TituloAPagar[] _titulosVencer = null;

    /** Cria uma nova instância de PanelVencidasVencerFornecedor */
    public PanelVencidasVencerFornecedor() {
        initComponents();
        // Must run after initComponents because it replaces the models of tables created there;
        // the later casts to CCModeloTabela depend on this replacement.
        configurar();
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        ccTabelaTitulosVencidos = new CCTabela();
        ccTextoFixoVencidas = new CCTextoFixo();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        ccTabelaTitulosVencer = new CCTabela();
        ccTextoFixoVencer = new CCTextoFixo();
        jLabel2 = new JLabel();

        // Every property change of the split pane, including the user dragging the divider, puts
        // the divider back in the middle, so both lists keep equal space.
        jSplitPane1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jSplitPane1PropertyChange(evt);
            }
        });

        // Placeholder model only; configurar swaps it for a ModeloTabela, and exibirVencidos would
        // fail its CCModeloTabela cast if this model were still installed.
        ccTabelaTitulosVencidos.setModel(new DefaultTableModel(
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
        // With auto-resize off, columns keep their own widths and the scroll pane scrolls
        // horizontally when they do not fit.
        ccTabelaTitulosVencidos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        ccTabelaTitulosVencidos.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                ccTabelaTitulosVencidosMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(ccTabelaTitulosVencidos);

        ccTextoFixoVencidas.setHorizontalAlignment(4);

        jLabel1.setText("Vencidas");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 182, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccTextoFixoVencidas, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextoFixoVencidas, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)))
        );

        jSplitPane1.setLeftComponent(jPanel1);

        ccTabelaTitulosVencer.setModel(new DefaultTableModel(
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
        ccTabelaTitulosVencer.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        ccTabelaTitulosVencer.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                ccTabelaTitulosVencerMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(ccTabelaTitulosVencer);

        ccTextoFixoVencer.setHorizontalAlignment(4);

        jLabel2.setText("Vencer");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(143, 143, 143)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccTextoFixoVencer, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextoFixoVencer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)))
        );

        jSplitPane1.setRightComponent(jPanel2);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 624, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jSplitPane1PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_jSplitPane1PropertyChange
        jSplitPane1.setDividerLocation(0.5);
    }//GEN-LAST:event_jSplitPane1PropertyChange

// ############  TABELAS ###################
    private void ccTabelaTitulosVencidosMouseClicked(MouseEvent evt) {//GEN-FIRST:event_ccTabelaTitulosVencidosMouseClicked
        // Acts only on a left-button double-click with a selected row; the selected index is used
        // directly in _titulosVencidos, which works because that array is filled in the same order
        // as the rows.
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 && ccTabelaTitulosVencidos.getSelectedRow() > (-1)) {
            abrirTitulo(_titulosVencidos[ccTabelaTitulosVencidos.getSelectedRow()]);
        }
    }//GEN-LAST:event_ccTabelaTitulosVencidosMouseClicked

    private void ccTabelaTitulosVencerMouseClicked(MouseEvent evt) {//GEN-FIRST:event_ccTabelaTitulosVencerMouseClicked
        // Same rule as the overdue table, indexing into _titulosVencer.
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 && ccTabelaTitulosVencer.getSelectedRow() > (-1)) {
            abrirTitulo(_titulosVencer[ccTabelaTitulosVencer.getSelectedRow()]);
        }
    }//GEN-LAST:event_ccTabelaTitulosVencerMouseClicked

    // <editor-fold defaultstate="collapsed" desc=" Declaracao de variaveis "
    private CCTabela ccTabelaTitulosVencer;
    private CCTabela ccTabelaTitulosVencidos;
    private CCTextoFixo ccTextoFixoVencer;
    private CCTextoFixo ccTextoFixoVencidas;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    // </editor-fold>

    public BigDecimal setTerceiro(Terceiro terceiro) {
        // Totals are reset before loading, so a null supplier returns zero while both tables keep
        // whatever they showed before.
        _soma = new BigDecimal(0);
        _vencidas = new BigDecimal(0);
        _vencer = new BigDecimal(0);
        if (terceiro != null) {
            exibirDadosTerceiro(terceiro);
        }
        return _soma;
    }

    public BigDecimal setTerceiro(long idTerceiro) {
        _soma = new BigDecimal(0);
        _vencidas = new BigDecimal(0);
        _vencer = new BigDecimal(0);
        // Looks the supplier up by id; if no record comes back, the method behaves like a null
        // Terceiro and returns zero.
        RegistroTerceiro reg = new RegistroTerceiro();
        Terceiro terceiro = reg.getDados(idTerceiro);
        if (terceiro != null) {
            exibirDadosTerceiro(terceiro);
        }
        return _soma;
    }

    private void abrirTitulo(TituloAPagar titulo) {
        // Opens the edit window only when the active user passes this permission check; otherwise
        // the user just gets the warning.
        if (UsuarioAtivo.getPermissao(1, 7, true)) {
            GerenciadorAcoesDesktop.exibir(new UITituloPagarEdicao(titulo));
        } else {
            GerenciadorAcoesDesktop.exibirAviso("Acesso restrito!");
        }
    }

    /**
     * Fills both tables and their totals; for example, overdue titles open for 150.00 and upcoming
     * ones for 350.00 give a returned _soma of 500.00.
     */
    private void exibirDadosTerceiro(Terceiro terceiro) {
        RegistroTituloAPagar regTitulo = new RegistroTituloAPagar();
        _vencidas = exibirVencidos(regTitulo.getVencidos(terceiro));
        _vencer = exibirAVencer(regTitulo.getAVencer(terceiro));
        _soma = _vencidas.add(_vencer);

        // Both totals are shown as text using the same "######.##" pattern applied to each row
        // value.
        ccTextoFixoVencidas.setText(FormatoNumerico.aplicar(_vencidas, "######.##"));
        ccTextoFixoVencer.setText(FormatoNumerico.aplicar(_vencer, "######.##"));
    }

    private BigDecimal exibirVencidos(TituloAPagar[] titulos) {
        // Cleared first so an empty result leaves no stale titles that a later click could open.
        _titulosVencidos = null;
        BigDecimal soma = new BigDecimal(0);
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaTitulosVencidos.getModel();
        String[][] tabela = null;
        // For a null or empty list the table receives null content and the returned sum stays
        // zero.
        if (titulos != null && titulos.length > 0) {
            tabela = new String[titulos.length][ColunasVencidas.NUMERO_COLUNAS];
            DataHora data = new DataHora();
            _titulosVencidos = new TituloAPagar[titulos.length];
            for (int i = 0; i < titulos.length; i++) {
                TituloAPagar titulo = titulos[i];
                _titulosVencidos[i] = titulo;
                data.setData(titulo.getEmissao());
                // Accumulates open values; two titles open for 100.00 and 50.50 give 150.50.
                soma = soma.add(titulo.getValorEmAberto());
                tabela[i][ColunasVencidas.COL_TITULO] = numeroTitulo(titulo);
                tabela[i][ColunasVencidas.COL_VALOR] = FormatoNumerico.aplicar(titulo.getValorEmAberto(), "######.##");
                tabela[i][ColunasVencidas.COL_VENCIMENTO] = formatarVencto(titulo);
                // Only the overdue table has this column, so the row arrays here are one column
                // wider than the upcoming table's.
                tabela[i][ColunasVencidas.COL_ATRASO] = calcularAtraso(titulo);
                // A title without a portador leaves that cell null and so blank.
                if (titulo.getPortador() != null) {
                    tabela[i][ColunasVencidas.COL_PORTADOR] = titulo.getPortador().getNome();
                }
            }
        }
        modelo.setConteudo(tabela);
        return soma;
    }

    private BigDecimal exibirAVencer(TituloAPagar[] titulos) {
        // Mirrors exibirVencidos for titles not yet due, without the delay column.
        _titulosVencer = null;
        BigDecimal soma = new BigDecimal(0);
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaTitulosVencer.getModel();
        String[][] tabela = null;
        if (titulos != null && titulos.length > 0) {
            tabela = new String[titulos.length][ColunasAVencer.NUMERO_COLUNAS];
            DataHora data = new DataHora();
            _titulosVencer = new TituloAPagar[titulos.length];
            for (int i = 0; i < titulos.length; i++) {
                TituloAPagar titulo = titulos[i];
                _titulosVencer[i] = titulo;
                data.setData(titulo.getEmissao());

                // Returned sum becomes _vencer in exibirDadosTerceiro.
                soma = soma.add(titulo.getValorEmAberto());
                tabela[i][ColunasAVencer.COL_TITULO] = numeroTitulo(titulo);
                tabela[i][ColunasAVencer.COL_VALOR] = FormatoNumerico.aplicar(titulo.getValorEmAberto(), "######.##");
                tabela[i][ColunasAVencer.COL_VENCIMENTO] = formatarVencto(titulo);
                if (titulo.getPortador() != null) {
                    tabela[i][ColunasAVencer.COL_PORTADOR] = titulo.getPortador().getNome();
                }
            }
        }
        // The table shows exactly this content, or an empty table when tabela is null.
        modelo.setConteudo(tabela);
        return soma;
    }

    /**
     * getTipoVencimento must not be null here. Codes are checked in order, so a type containing
     * both "A" and "V" shows "Apresentação"; any other type shows the formatted due date.
     */
    private String formatarVencto(TituloAPagar titulo) {
        String vencto = null;
        if (titulo.getTipoVencimento().contains("A")) {
            vencto = "Apresentação";
        } else if (titulo.getTipoVencimento().contains("V")) {
            vencto = "A Vista";
        } else {
            DataHora data = new DataHora();
            data.setData(titulo.getDataVencimento());
            vencto = data.getDataFormatada();
        }
        return vencto;
    }

    /**
     * Types containing "A" or "V" have no fixed due date, so their delay is always "0".
     */
    private String calcularAtraso(TituloAPagar titulo) {
        int dias = 0;
        if (titulo.getTipoVencimento().contains("A")) {
            dias = 0;
        } else if (titulo.getTipoVencimento().contains("V")) {
            dias = 0;
        } else {
            DataHora data = new DataHora();
            data.setData(titulo.getDataVencimento());
            // Otherwise the delay is whatever DataHora.diferenca returns between the due date and
            // now, converted to text.
            dias = data.diferenca(new Date());
        }
        return String.valueOf(dias);
    }

    /**
     * Minimum column widths in pixels, passed to TableColumn.setMinWidth.
     */
    private interface Larguras {

        int TITULO = 12;
        int PARCELA = 10;
        int DATA = 20;
        int PORTADOR = 120;
        int VALOR = 20;
    }

    /**
     * Column indices for the upcoming table; they must match the title order in
     * configuraListaAVencer, and NUMERO_COLUNAS sizes each row array.
     */
    private interface ColunasAVencer {

        int NUMERO_COLUNAS = 4;
        /** Colunas */
        int COL_TITULO = 0;
        int COL_VENCIMENTO = 1;
        int COL_VALOR = 2;
        int COL_PORTADOR = 3;
    }

    /**
     * Column indices for the overdue table, one more column than the upcoming table, for the
     * delay.
     */
    private interface ColunasVencidas {

        int NUMERO_COLUNAS = 5;
        /** Colunas */
        int COL_TITULO = 0;
        int COL_VENCIMENTO = 1;
        int COL_VALOR = 2;
        int COL_PORTADOR = 3;
        int COL_ATRASO = 4;
    }

    private void configurar() {
        // The two setups are independent and touch different tables, so their order does not
        // matter.
        configuraListaAVencer();
        configuraListaVencidas();
    }

    private void configuraListaVencidas() {
        int cont = 0;
        TableColumn coluna;
        // A fresh model per table, so the two tables never share content.
        ModeloTabela modeloTabela = new ModeloTabela();
        // Title order must match the ColunasVencidas indices, or values land under the wrong
        // headings.
        modeloTabela.setTitulos(new String[]{"Título", "Vencimento", "Valor", "Portador", "Atraso"});
        ccTabelaTitulosVencidos.setModel(modeloTabela);
        // cont++ yields column 0, the title column; the other columns are addressed by literal
        // indices that must stay in line with ColunasVencidas.
        coluna = ccTabelaTitulosVencidos.getColumnModel().getColumn(cont++);
        coluna.setMinWidth(Larguras.TITULO);
        coluna = ccTabelaTitulosVencidos.getColumnModel().getColumn(3);
        coluna.setMinWidth(Larguras.PORTADOR);
        coluna = ccTabelaTitulosVencidos.getColumnModel().getColumn(1);
        coluna.setMinWidth(Larguras.DATA);
        coluna = ccTabelaTitulosVencidos.getColumnModel().getColumn(2);
        coluna.setMinWidth(Larguras.VALOR);
        // The delay column reuses the value width.
        coluna = ccTabelaTitulosVencidos.getColumnModel().getColumn(4);
        coluna.setMinWidth(Larguras.VALOR);
    }

    private void configuraListaAVencer() {
        int cont = 0;
        TableColumn coluna;
        ModeloTabela modeloTabela = new ModeloTabela();
        // Title order must match the ColunasAVencer indices.
        modeloTabela.setTitulos(new String[]{"Título", "Vencimento", "Valor", "Portador"});
        ccTabelaTitulosVencer.setModel(modeloTabela);
        // Column 0 gets the title width; columns 3, 1 and 2 follow the ColunasAVencer layout.
        coluna = ccTabelaTitulosVencer.getColumnModel().getColumn(cont++);
        coluna.setMinWidth(Larguras.TITULO);
        coluna = ccTabelaTitulosVencer.getColumnModel().getColumn(3);
        coluna.setMinWidth(Larguras.PORTADOR);
        coluna = ccTabelaTitulosVencer.getColumnModel().getColumn(1);
        coluna.setMinWidth(Larguras.DATA);
        coluna = ccTabelaTitulosVencer.getColumnModel().getColumn(2);
        coluna.setMinWidth(Larguras.VALOR);
    }

    /**
     * Concrete CCModeloTabela installed in both tables; its setConteudo only delegates to the
     * superclass.
     */
    private class ModeloTabela extends CCModeloTabela {

        public void setConteudo(String[][] celulas) {
            super.setConteudo(celulas);
        }
    }

    /**
     * Builds the label as number, slash, installment; number 1234 with installment 2 gives
     * "1234/2".
     */
    private String numeroTitulo(TituloAPagar titulo) {
        StringBuilder numero = new StringBuilder("");
        numero.append(titulo.getNumero()+"/"+titulo.getParcela());
        return numero.toString();
    }

}
