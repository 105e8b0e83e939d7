/*
 * Shows a third party's open receivable titles in two tables side by side, overdue on the left and
 * still to fall due on the right, each with its total below it. setTerceiro is the entry point: it
 * resets the three totals, and for a non-null third party exibirDadosTerceiro fetches both lists
 * from RegistroTituloAReceber. It then fills each table through exibirVencidos and exibirAVencer
 * and writes the formatted totals. The two fill methods share numeroTitulo and formatarVencto for
 * their common columns, and only the overdue table gets a delay column from calcularAtraso. The
 * caller receives the sum of both totals.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextoFixo;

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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class PanelVencidasVencer extends JPanel {
    /**
     * Open-value totals: overdue, to fall due, and their sum. Each setTerceiro call resets all
     * three to zero, and they are replaced together when a third party is shown.
     */
    private BigDecimal _soma;
    private BigDecimal _vencidas;
    private BigDecimal _vencer;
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


    /**
     * configurar swaps in the real table models after initComponents has built the tables.
     */
    public PanelVencidasVencer() {
        initComponents();
        configurar();
    }

    /**
     * Builds a split pane that holds one panel per table, each with a right-aligned total under
     * its table. The four-column models set here are placeholders that configurar replaces.
     */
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

        // Every property change of the split pane, a divider drag included, is routed to
        // jSplitPane1PropertyChange.
        jSplitPane1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jSplitPane1PropertyChange(evt);
            }
        });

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
        ccTabelaTitulosVencidos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(ccTabelaTitulosVencidos);

        ccTextoFixoVencidas.setHorizontalAlignment(SwingConstants.RIGHT);
        ccTextoFixoVencidas.setText(" ");

        jLabel1.setText("Vencidas");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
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
        jScrollPane2.setViewportView(ccTabelaTitulosVencer);

        ccTextoFixoVencer.setHorizontalAlignment(SwingConstants.RIGHT);
        ccTextoFixoVencer.setText(" ");

        jLabel2.setText("Vencer");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 439, Short.MAX_VALUE)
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
    }

    /**
     * setDividerLocation with a double is a proportion of the pane's size, so after any change the
     * divider goes back to the middle and the user cannot keep it anywhere else.
     */
    private void jSplitPane1PropertyChange(PropertyChangeEvent evt) {
        jSplitPane1.setDividerLocation(0.5);
    }

    /**
     * Returns the combined open value of the third party's titles, or zero for null. Example:
     * overdue titles with 150.00 open and titles to fall due with 250.00 open give 400.00. With
     * null, the totals are zeroed but the tables and total texts keep what they showed before.
     */
    public BigDecimal setTerceiro(Terceiro terceiro) {

        _soma = new BigDecimal(0);

        _vencidas = new BigDecimal(0);
        _vencer = new BigDecimal(0);

        if (terceiro != null) {

            exibirDadosTerceiro(terceiro);
        }

        return _soma;
    }

    /**
     * Both queries go through a new RegistroTituloAReceber. The overdue list is read and shown
     * before the list of titles to fall due.
     */
    private void exibirDadosTerceiro(Terceiro terceiro) {

        RegistroTituloAReceber regTitulo = new RegistroTituloAReceber();

        _vencidas = exibirVencidos(regTitulo.getVencidos(terceiro));
        _vencer = exibirAVencer(regTitulo.getAVencer(terceiro));
        _soma = _vencidas.add(_vencer);

        ccTextoFixoVencidas.setText(FormatoNumerico.aplicar(_vencidas, "######.##"));
        ccTextoFixoVencer.setText(FormatoNumerico.aplicar(_vencer, "######.##"));
    }

    /**
     * Fills the overdue table and returns the sum of the titles' open values; a null or empty
     * array sets null content and returns zero. Each row holds the title number, the due date or
     * its type text, the open value, the holder name (null when there is none) and the delay.
     */
    private BigDecimal exibirVencidos(TituloAReceber[] titulos) {

        BigDecimal soma = new BigDecimal(0);

        CCModeloTabela modelo = (CCModeloTabela) ccTabelaTitulosVencidos.getModel();
        String[][] tabela = null;

        if (titulos != null && titulos.length > 0) {

            tabela = new String[titulos.length][ColunasVencidas.NUMERO_COLUNAS];
            DataHora data = new DataHora();

            for (int i = 0; i < titulos.length; i++) {

                TituloAReceber titulo = titulos[i];

                data.setData(titulo.getEmissao());

                // The total adds the unformatted BigDecimal rather than the formatted cell text.
                soma = soma.add(titulo.getValorEmAberto());

                tabela[i][ColunasVencidas.COL_TITULO] = numeroTitulo(titulo);
                tabela[i][ColunasVencidas.COL_VALOR] = FormatoNumerico.aplicar(titulo.getValorEmAberto(), "######.##");
                tabela[i][ColunasVencidas.COL_VENCIMENTO] = formatarVencto(titulo);
                tabela[i][ColunasVencidas.COL_ATRASO] = calcularAtraso(titulo);

                if (titulo.getPortador() != null) {

                    tabela[i][ColunasVencidas.COL_PORTADOR] = titulo.getPortador().getNome();
                }
            }
        }

        modelo.setConteudo(tabela);

        return soma;
    }

    /**
     * Works like exibirVencidos for the table of titles still to fall due, with four columns and
     * no delay column. Its return value becomes _vencer.
     */
    private BigDecimal exibirAVencer(TituloAReceber[] titulos) {

        BigDecimal soma = new BigDecimal(0);

        CCModeloTabela modelo = (CCModeloTabela) ccTabelaTitulosVencer.getModel();
        String[][] tabela = null;

        if (titulos != null && titulos.length > 0) {

            tabela = new String[titulos.length][ColunasAVencer.NUMERO_COLUNAS];
            DataHora data = new DataHora();

            for (int i = 0; i < titulos.length; i++) {

                TituloAReceber titulo = titulos[i];

                data.setData(titulo.getEmissao());

                soma = soma.add(titulo.getValorEmAberto());

                tabela[i][ColunasAVencer.COL_TITULO] = numeroTitulo(titulo);
                tabela[i][ColunasAVencer.COL_VALOR] = FormatoNumerico.aplicar(titulo.getValorEmAberto(), "######.##");
                tabela[i][ColunasAVencer.COL_VENCIMENTO] = formatarVencto(titulo);

                if (titulo.getPortador() != null) {

                    tabela[i][ColunasAVencer.COL_PORTADOR] = titulo.getPortador().getNome();
                }
            }
        }

        modelo.setConteudo(tabela);

        return soma;
    }

    /**
     * A due type containing A shows Apresentação, one containing V shows A Vista, and any other
     * shows the formatted due date. A is tested first, so a type containing both letters shows
     * Apresentação.
     */
    private String formatarVencto(TituloAReceber titulo) {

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
     * Delay text for the overdue table. It is 0 for the two types without a due date, tested in
     * the same order as in formatarVencto; otherwise it is the value DataHora.diferenca gives
     * between the due date and the current time.
     */
    private String calcularAtraso(TituloAReceber titulo) {

        int dias = 0;

        if (titulo.getTipoVencimento().contains("A")) {

            dias = 0;

        } else if (titulo.getTipoVencimento().contains("V")) {

            dias = 0;

        } else {

            DataHora data = new DataHora();

            data.setData(titulo.getDataVencimento());
            dias = data.diferenca(new Date());
        }

        return String.valueOf(dias);
    }

    /**
     * Builds the models of both tables. Each builder sets titles before it looks up columns by
     * index.
     */
    private void configurar() {

        configuraListaAVencer();
        configuraListaVencidas();
    }

    private void configuraListaVencidas() {

        // Five titles in ColunasVencidas order, so the column model has the indices the lookups
        // below use.
        ModeloTabela modeloTabela = new ModeloTabela();

        modeloTabela.setTitulos(new String[] { "Título", "Vencimento", "Valor", "Portador", "Atraso" });

        ccTabelaTitulosVencidos.setModel(modeloTabela);
        TableColumn coluna = ccTabelaTitulosVencidos.getColumnModel().getColumn(ColunasVencidas.COL_TITULO);

        coluna.setMinWidth(Larguras.TITULO);
        coluna = ccTabelaTitulosVencidos.getColumnModel().getColumn(ColunasVencidas.COL_PORTADOR);
        coluna.setMinWidth(Larguras.PORTADOR);
        coluna = ccTabelaTitulosVencidos.getColumnModel().getColumn(ColunasVencidas.COL_VENCIMENTO);
        coluna.setMinWidth(Larguras.DATA);
        coluna = ccTabelaTitulosVencidos.getColumnModel().getColumn(ColunasVencidas.COL_VALOR);
        coluna.setMinWidth(Larguras.VALOR);
        coluna = ccTabelaTitulosVencidos.getColumnModel().getColumn(ColunasVencidas.COL_ATRASO);
        // The delay column reuses the value width.
        coluna.setMinWidth(Larguras.VALOR);
    }

    private void configuraListaAVencer() {

        // Four titles, in ColunasAVencer order.
        ModeloTabela modeloTabela = new ModeloTabela();

        modeloTabela.setTitulos(new String[] { "Título", "Vencimento", "Valor", "Portador" });

        ccTabelaTitulosVencer.setModel(modeloTabela);
        TableColumn coluna = ccTabelaTitulosVencer.getColumnModel().getColumn(ColunasAVencer.COL_TITULO);

        coluna.setMinWidth(Larguras.TITULO);
        coluna = ccTabelaTitulosVencer.getColumnModel().getColumn(ColunasAVencer.COL_PORTADOR);
        coluna.setMinWidth(Larguras.PORTADOR);
        coluna = ccTabelaTitulosVencer.getColumnModel().getColumn(ColunasAVencer.COL_VENCIMENTO);
        coluna.setMinWidth(Larguras.DATA);
        coluna = ccTabelaTitulosVencer.getColumnModel().getColumn(ColunasAVencer.COL_VALOR);
        coluna.setMinWidth(Larguras.VALOR);
    }

    /**
     * Model used by both tables. Its setConteudo passes the rows unchanged to CCModeloTabela.
     */
    private class ModeloTabela extends CCModeloTabela {

        public void setConteudo(String[][] celulas) {

            super.setConteudo(celulas);
        }
    }

    /**
     * Minimum column widths in pixels, for TableColumn.setMinWidth.
     */
    private interface Larguras {

        int TITULO = 12;
        int PARCELA = 10;
        int DATA = 20;
        int PORTADOR = 120;
        int VALOR = 20;
    }

    /**
     * Column indices for the table of titles to fall due. NUMERO_COLUNAS sizes each row array in
     * exibirAVencer and must equal the number of titles set in configuraListaAVencer.
     */
    private interface ColunasAVencer {

        int NUMERO_COLUNAS = 4;

        int COL_TITULO = 0;
        int COL_VENCIMENTO = 1;
        int COL_VALOR = 2;
        int COL_PORTADOR = 3;
    }

    /**
     * Same first four indices as ColunasAVencer plus the delay column, so rows are filled the same
     * way apart from the extra cell.
     */
    private interface ColunasVencidas {

        int NUMERO_COLUNAS = 5;

        int COL_TITULO = 0;
        int COL_VENCIMENTO = 1;
        int COL_VALOR = 2;
        int COL_PORTADOR = 3;
        int COL_ATRASO = 4;
    }

    /**
     * Builds the displayed number as number/installment, prefixed with ND for titles whose origin
     * is Titulo.Origem.ND; a null origin gets no prefix. Example: number 123 and installment 2
     * give 123/2, or ND 123/2 for that origin.
     */
    private String numeroTitulo(TituloAReceber titulo) {

        StringBuilder numero = new StringBuilder("");

        if (titulo.getOrigem() != null && titulo.getOrigem().equals(Titulo.Origem.ND)) {

            numero.append("ND ");
        }

        numero.append(titulo.getNumero() + "/" + titulo.getParcela());

        return numero.toString();
    }
}
