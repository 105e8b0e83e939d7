/*
 * Swing panel that edits one production record (Producao), which is split into a start stage and
 * an end stage, each with a date, a four-digit hour, a warehouse and a list of items. setModelo
 * must run before anything else touches the record: it stores the model, fills the fields and
 * rebuilds both item tables, and each table rebuild also recomputes the summary totals from the
 * model. Add and edit open separate dialogs that receive the model, the stage and a row index,
 * while delete removes items from the stage directly. coletarDados copies the field values back
 * into both stages, and the employee is read separately through getFuncionario.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Funcionario;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.ui.acoes.GeradorAcoes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import modelos.Almoxarifado;
import modelos.estoque.Producao;
import modelos.estoque.ProducaoEtapa;
import modelos.estoque.ProducaoItem;
import modelos.estoque.UnidadeMedidaConversao;

import ui.swing.dialogos.UIProducaoEntrada;
import ui.swing.dialogos.UIProducaoSaida;

/**
 * Panel with a header (number and employee) above three tabs: the start stage, the end stage and a
 * summary of totals.
 */
public class PanelProducao extends javax.swing.JPanel {

    /**
     * Record being edited, null until setModelo runs. coletarDados checks it for null, but the
     * table, add, edit and delete methods dereference it without a check.
     */
    private Producao _modelo;
    /**
     * Passed unchanged to the constructor of every item dialog opened from this panel.
     */
    private UIProducao _origem;

    /**
     * Column indexes for the rows built in atualizarTabelaInicio and atualizarTabelaFim. They must
     * follow the order of the titles given in configurarEntrada and configurarSaida, or values
     * land under the wrong heading.
     */
    private abstract interface Itens {

        /**
         * Width of each row array, so it must stay one more than the largest COL_ index below.
         */
        int NUMERO_COLUNAS = 6;
        int COL_LOTE = 0;
        int COL_PRODUTO = 1;
        int COL_EMBALAGEM = 2;
        int COL_CAPACIDADE = 3;
        int COL_UNIDADE = 4;
        int COL_QUANTIDADE = 5;
    }

    /** Creates new form PanelProducao */
    public PanelProducao(UIProducao origem) {
        this._origem = origem;
        // Components must exist before configurar runs, because configurar calls methods on them
        // and would fail on null fields if the order were swapped.
        initComponents();
        configurar();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created first; the statements that follow set texts and listeners and
        // then place the components into the layouts.
        jLabel3 = new javax.swing.JLabel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        // Item table of the start stage, which the first tab holds together with the start date,
        // hour and origin warehouse.
        panelTabelaFilhosEntrada = new br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos();
        jLabel1 = new javax.swing.JLabel();
        ccDataFieldInicio = new br.com.codigocerto.swing.CCDataField();
        jLabel2 = new javax.swing.JLabel();
        ccTextFormatadoHoraInicio = new br.com.codigocerto.swing.CCTextFormatado();
        jLabel16 = new javax.swing.JLabel();
        ccPesquisaOrigem = new br.com.codigocerto.swing.CCPesquisa();
        jPanel2 = new javax.swing.JPanel();
        panelTabelaFilhosSaida = new br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos();
        jLabel4 = new javax.swing.JLabel();
        ccDataFieldFim = new br.com.codigocerto.swing.CCDataField();
        jLabel5 = new javax.swing.JLabel();
        ccTextFormatadoHoraFim = new br.com.codigocerto.swing.CCTextFormatado();
        jLabel17 = new javax.swing.JLabel();
        ccPesquisaDestino = new br.com.codigocerto.swing.CCPesquisa();
        jPanel3 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        ccTextoFixoTotalEntrada = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        ccTextoFixoTotalSaida = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        ccTextoFixoDiferenca = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        ccTextoFixoTotalPerda = new br.com.codigocerto.swing.CCTextoFixo();
        ccTextoFixoTotalEvaporacao = new br.com.codigocerto.swing.CCTextoFixo();
        ccTextNumericoNumero = new br.com.codigocerto.swing.CCTextNumerico();
        ccLinkCadastroFuncionario = new br.com.codigocerto.swing.CCLinkCadastro();
        ccPesquisaFuncionario = new br.com.codigocerto.swing.CCPesquisa();

        jLabel3.setText("Número");

        jLabel1.setText("Data");

        ccDataFieldInicio.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                ccDataFieldInicioFocusLost(evt);
            }
        });

        jLabel2.setText("Hora");

        // Losing focus on the start hour can copy it into the end hour; see
        // ccTextFormatadoHoraInicioFocusLost.
        ccTextFormatadoHoraInicio.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                ccTextFormatadoHoraInicioFocusLost(evt);
            }
        });

        jLabel16.setText("Origem");

        // Horizontal layout of the first tab: a column of right-aligned labels, then the date and
        // hour row and the origin search. The table sits in its own parallel group and spans the
        // full width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel16, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ccPesquisaOrigem, GroupLayout.PREFERRED_SIZE, 393, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(ccDataFieldInicio, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextFormatadoHoraInicio, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(212, Short.MAX_VALUE))
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(panelTabelaFilhosEntrada, GroupLayout.DEFAULT_SIZE, 658, Short.MAX_VALUE)
                    .addGap(5, 5, 5)))
        );
        // The table is in a separate parallel group, pushed down by a fixed 68-pixel gap rather
        // than chained after the header rows, so taller header rows would need that gap raised to
        // avoid overlap.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(ccTextFormatadoHoraInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(ccDataFieldInicio, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccPesquisaOrigem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addContainerGap(197, Short.MAX_VALUE))
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addGap(68, 68, 68)
                    .addComponent(panelTabelaFilhosEntrada, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        // The tab titled "Saída" is the one holding the start-stage controls and the
        // panelTabelaFilhosEntrada table.
        jTabbedPane1.addTab("Saída", jPanel1);

        jLabel4.setText("Data");

        jLabel5.setText("Hora");

        jLabel17.setText("Destino");

        // Second tab, laid out like the first one, but holding the end date, end hour, destination
        // search and the end-stage table.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel17, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ccPesquisaDestino, GroupLayout.PREFERRED_SIZE, 393, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(ccDataFieldFim, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextFormatadoHoraFim, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(209, Short.MAX_VALUE))
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(panelTabelaFilhosSaida, GroupLayout.DEFAULT_SIZE, 658, Short.MAX_VALUE)
                    .addGap(5, 5, 5)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel5)
                        .addComponent(ccTextFormatadoHoraFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(ccDataFieldFim, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccPesquisaDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17))
                .addContainerGap(197, Short.MAX_VALUE))
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                    .addGap(68, 68, 68)
                    .addComponent(panelTabelaFilhosSaida, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        // The tab titled "Entrada em estoque" holds the end-stage controls.
        jTabbedPane1.addTab("Entrada em estoque", jPanel2);

        jLabel7.setText("Perda");

        jLabel8.setText("Evaporação");

        jLabel9.setText("Entrada");

        // Totals are shown right-aligned so that their decimal places line up in the summary
        // column.
        ccTextoFixoTotalEntrada.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoTotalEntrada.setText(" ");

        jLabel10.setText("(+)");

        jLabel11.setText("(-)");

        ccTextoFixoTotalSaida.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoTotalSaida.setText(" ");

        jLabel12.setText("Saída");

        jLabel13.setText("Diferença");

        ccTextoFixoDiferenca.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoDiferenca.setText(" ");

        jLabel14.setText("(-)");

        jLabel15.setText("(-)");

        ccTextoFixoTotalPerda.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoTotalPerda.setText(" ");

        ccTextoFixoTotalEvaporacao.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoTotalEvaporacao.setText(" ");

        // Summary grid in three columns: labels, value boxes of the same width, and a sign column
        // with (+) or (-) beside each value.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel13)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addGap(23, 23, 23)
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel9)
                                .addComponent(jLabel12)))
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addGap(36, 36, 36)
                            .addComponent(jLabel7)))
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccTextoFixoTotalPerda, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .addComponent(ccTextoFixoDiferenca, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .addComponent(ccTextoFixoTotalEntrada, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .addComponent(ccTextoFixoTotalSaida, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .addComponent(ccTextoFixoTotalEvaporacao, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE))
                .addGap(12, 12, 12)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel10)
                    .addComponent(jLabel11)
                    .addComponent(jLabel14)
                    .addComponent(jLabel15))
                .addGap(435, 435, 435))
        );
        // Rows from top to bottom: entrada (+), saída (-), perda (-), evaporação (-) and, last,
        // diferença.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(ccTextoFixoTotalEntrada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextoFixoTotalSaida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(jLabel11))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jLabel14)
                    .addComponent(ccTextoFixoTotalPerda, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(jLabel15)
                    .addComponent(ccTextoFixoTotalEvaporacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(ccTextoFixoDiferenca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(132, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Resumo", jPanel3);

        ccTextNumericoNumero.setText("cCTextNumerico1");

        ccLinkCadastroFuncionario.setText("Funcionário");

        // Top layout: the number and employee rows sit above the tabbed pane, which takes whatever
        // height remains.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3)
                            .addComponent(ccLinkCadastroFuncionario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(ccTextNumericoNumero, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ccPesquisaFuncionario, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(jTabbedPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(ccTextNumericoNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccPesquisaFuncionario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccLinkCadastroFuncionario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Gives the tabbed pane an accessible name and description for assistive technologies.
        jTabbedPane1.getAccessibleContext().setAccessibleName("Entrada");
        jTabbedPane1.getAccessibleContext().setAccessibleDescription("Entrada");
    }// </editor-fold>//GEN-END:initComponents

    private void ccDataFieldInicioFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ccDataFieldInicioFocusLost
}//GEN-LAST:event_ccDataFieldInicioFocusLost

    /**
     * Fills in the end hour from the start hour when the user leaves the start hour field.
     */
    private void ccTextFormatadoHoraInicioFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ccTextFormatadoHoraInicioFocusLost
        // The copy happens only when the end hour is blank, so an end hour the user already typed
        // is kept. Example: start "0800" with an empty end gives end "0800"; start "0800" with end
        // "1030" leaves "1030" as is. The null check comes first, so isEmpty is never called on
        // null.
        if (ccTextFormatadoHoraFim.getText() == null
                || ccTextFormatadoHoraFim.getText().isEmpty()) {
            ccTextFormatadoHoraFim.setText(ccTextFormatadoHoraInicio.getText());
        }
    }//GEN-LAST:event_ccTextFormatadoHoraInicioFocusLost

    public void limparDados() {
    }

    /**
     * Writes the widget values back into the two stages of _modelo. It does nothing when no model
     * is set, and it expects getInicio and getFim to return non-null stages.
     */
    public void coletarDados() {
        if (_modelo != null) {
            _modelo.getInicio().setData(ccDataFieldInicio.getDate());
            _modelo.getInicio().setHora(ccTextFormatadoHoraInicio.getText());
            // The cast relies on configurar having given ccPesquisaOrigem a warehouse search; a
            // null selection is passed through as null.
            _modelo.getInicio().setAlmoxarifado(
                    (Almoxarifado) ccPesquisaOrigem.getModelo());
            // The stage type is stamped each time data is collected, so a stage always leaves here
            // marked as INI for the start and FIM for the end.
            _modelo.getInicio().setTipo(ProducaoEtapa.Etapa.INI);

            _modelo.getFim().setData(ccDataFieldFim.getDate());
            _modelo.getFim().setHora(ccTextFormatadoHoraFim.getText());
            _modelo.getFim().setAlmoxarifado(
                    (Almoxarifado) ccPesquisaDestino.getModelo());

            // Items are not collected here: the dialogs and the delete methods change the stage
            // item lists directly.
            _modelo.getFim().setTipo(ProducaoEtapa.Etapa.FIM);
        }
    }

    /**
     * Exibe o número informado
     * @param numero Valor do número
     */
    public void exibirNumero(long numero) {
        // Shows the record number in the numeric field at the top of the panel.
        ccTextNumericoNumero.setValue(numero);
    }

    /**
     * <p>Associa o modelo informado com este painel.</p>
     * @param modelo Modelo que deverá conter as informações a serem exibidas
     * na tela ou estar vazio para ser preenchido com as informações
     * digitadas.
     */
    public void setModelo(Producao modelo) {
        // The model is stored first because atualizarTabelaInicio, atualizarTabelaFim and the
        // totals read it through _modelo. A null argument fails at the getNumero call below.
        this._modelo = modelo;
        limparDados();
        exibirNumero(modelo.getNumero());
        ccPesquisaFuncionario.setModelo(modelo.getFuncionario());
        ProducaoEtapa inicio = modelo.getInicio();
        ProducaoEtapa fim = modelo.getFim();
        // A null stage leaves its date, hour, warehouse and table as they were before, so values
        // from an earlier model can remain on screen.
        if (inicio != null) {
            ccDataFieldInicio.setDate(inicio.getData());
            ccTextFormatadoHoraInicio.setText(inicio
                    .getHora());
            ccPesquisaOrigem.setModelo(inicio.getAlmoxarifado());
            // Rebuilds the start table and, through it, the summary totals.
            atualizarTabelaInicio();
        }
        if (fim != null) {
            ccDataFieldFim.setDate(fim.getData());
            ccTextFormatadoHoraFim.setText(fim
                    .getHora());
            ccPesquisaDestino.setModelo(fim.getAlmoxarifado());
            atualizarTabelaFim();
        }
    }

    /**
     * Rebuilds both item tables from the model. Each rebuild also refreshes the totals, so they
     * are recomputed twice on each call.
     */
    public void atualizarListas() {
        atualizarTabelaInicio();
        atualizarTabelaFim();
    }

    /**
     * The employee is taken from the search field each time this is called; coletarDados does not
     * store it in the model.
     */
    public Funcionario getFuncionario() {
        return (Funcionario) ccPesquisaFuncionario.getModelo();
    }

    /**
     * Sets up the employee, origin and destination searches, the employee link, the hour masks and
     * the date and warehouse copying, then configures both item tables.
     */
    private void configurar() {
        GeradorPesquisaCad geradorPesquisaCad
                = new GeradorPesquisaCad();
        // The employee search and the employee link form below both use the identifier 18.
        geradorPesquisaCad.setCadastro(18);
        ccPesquisaFuncionario.setModeloPesquisa(geradorPesquisaCad.getModeloPesquisa());
        GeradorAcoes geradorAcoes = new GeradorAcoes();
        geradorAcoes.setForm(18);
        ccLinkCadastroFuncionario.setAcaoCadastro(geradorAcoes.getAcaoExibirForm());

        // A different GeradorPesquisaCad class from the one imported above is used for the
        // warehouse searches.
        controles.pesquisas.GeradorPesquisaCad
                geradorPesquisaCadLocal
                = new controles.pesquisas.GeradorPesquisaCad();
        geradorPesquisaCadLocal.setCadastro(10);
        ccPesquisaOrigem.setModeloPesquisa(geradorPesquisaCadLocal.getModeloPesquisa());
        // Choosing an origin warehouse copies it into the destination each time. This replaces any
        // destination already chosen, so the destination has to be picked after the origin to
        // differ from it.
        ccPesquisaOrigem.adicionarAcao(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (ccPesquisaOrigem.isEscolhido()) {
                    ccPesquisaDestino.setModelo(ccPesquisaOrigem.getModelo());
                }
            }
        });

        // A new generator instance is created, so the destination search gets its own search model
        // rather than sharing the origin's.
        geradorPesquisaCadLocal
                = new controles.pesquisas.GeradorPesquisaCad();
        geradorPesquisaCadLocal.setCadastro(10);
        ccPesquisaDestino.setModeloPesquisa(geradorPesquisaCadLocal.getModeloPesquisa());

        // Four-digit edit mask, so hours are typed as HHMM, for example 0830.
        ccTextFormatadoHoraInicio.setMascaraEdicao("####");

        ccTextFormatadoHoraFim.setMascaraEdicao("####");
        // When the start date has changed, the end date is set to the same value, overwriting any
        // end date already entered.
        ccDataFieldInicio.adicionarAcao(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                if (ccDataFieldInicio.isAlterado()) {
                    ccDataFieldFim.setDate(ccDataFieldInicio.getDate());
                }
            }
        });

        configurarEntrada();
        configurarSaida();
    }

    /**
     * Prepares the start-stage table and hour field and routes the table's add, edit and delete
     * buttons to the Entrada methods.
     */
    private void configurarEntrada() {
        ccTextFormatadoHoraInicio.setMascaraEdicao("####");
        // Turns on change reporting for the start hour field.
        ccTextFormatadoHoraInicio.setInformarAlteracao(true);
        // Title order must match the Itens column indexes used when the rows are filled.
        panelTabelaFilhosEntrada.setTitulosTabela(new String[]{"Lote", "Produto",
                    "Embalagem", "Capacidade", "Unidade", "Quantidade"});
        panelTabelaFilhosEntrada.setLargurasTabela(new int[]{10, 385, 10, 10, 60, 30, 60});

        panelTabelaFilhosEntrada.setAcaoAdicionar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                adicionarEntrada();
            }
        });
        panelTabelaFilhosEntrada.setAcaoEditar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                alterarEntrada();
            }
        });
        panelTabelaFilhosEntrada.setAcaoEliminar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                excluirEntrada();
            }
        });
    }

    /**
     * Same setup as configurarEntrada, but for the end-stage hour field and table, routing their
     * buttons to the Saida methods.
     */
    private void configurarSaida() {
        ccTextFormatadoHoraFim.setMascaraEdicao("####");
        ccTextFormatadoHoraFim.setInformarAlteracao(true);
        // Title order must match the Itens column indexes used when the rows are filled.
        panelTabelaFilhosSaida.setTitulosTabela(new String[]{"Lote", "Produto",
                    "Embalagem", "Capacidade", "Unidade", "Quantidade"});
        panelTabelaFilhosSaida.setLargurasTabela(new int[]{10, 385, 10, 10, 60, 30, 60});

        panelTabelaFilhosSaida.setAcaoAdicionar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                adicionarSaida();
            }
        });
        panelTabelaFilhosSaida.setAcaoEditar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                alterarSaida();
            }
        });
        panelTabelaFilhosSaida.setAcaoEliminar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                excluirSaida();
            }
        });
    }

    /**
     * Opens the start-stage item dialog with the index -1, where alterarEntrada passes a selected
     * row. The table is not rebuilt in this method itself.
     */
    private void adicionarEntrada() {
        UIProducaoEntrada uiMovimento = new UIProducaoEntrada(_origem);
        uiMovimento.setModelo(_modelo, _modelo.getInicio(), -1);
        GerenciadorAcoesDesktop.exibirDialogo(uiMovimento);
    }

    private void alterarEntrada() {
        // The selected row index is passed to the dialog as is. Table rows follow the item order
        // of the stage, because atualizarTabelaInicio builds row i from getItem(i).
        int indice = panelTabelaFilhosEntrada.getLinhaSelecionada();
        UIProducaoEntrada uiMovimento = new UIProducaoEntrada(_origem);
        uiMovimento.setModelo(_modelo, _modelo.getInicio(), indice);
        GerenciadorAcoesDesktop.exibirDialogo(uiMovimento);
    }

    /**
     * Removes every selected row from the start stage, one index at a time, from the last index
     * returned by the selection to the first. Each removal rebuilds the table. Removing from the
     * end keeps the indices taken before the loop pointing at the rows the user selected.
     * Keep the order of removal in mind when changing this loop.
     */
    private void excluirEntrada() {
        int[] indices = panelTabelaFilhosEntrada.getIntervaloSelecionado();
        for (int i = indices.length - 1; i >= 0; i--) {
            removerEntrada(indices[i]);
        }
    }

    /**
     * Removes one item from the start stage and rebuilds the table and totals at once, so later
     * indexes in the same delete still refer to the rebuilt list.
     */
    private void removerEntrada(int indice) {
        _modelo.getInicio().eliminaItem(indice);
        atualizarTabelaInicio();
    }

    /**
     * Opens the end-stage item dialog with the index -1, where alterarSaida passes a selected row.
     * The table is not rebuilt here.
     */
    private void adicionarSaida() {
        UIProducaoSaida uiMovimento = new UIProducaoSaida(_origem);
        uiMovimento.setModelo(_modelo, _modelo.getFim(), -1);
        GerenciadorAcoesDesktop.exibirDialogo(uiMovimento);
    }

    private void alterarSaida() {
        // Row i of the end table is item i of the end stage, so the selected row index is passed
        // to the dialog as the item index.
        int indice = panelTabelaFilhosSaida.getLinhaSelecionada();
        UIProducaoSaida uiMovimento = new UIProducaoSaida(_origem);
        uiMovimento.setModelo(_modelo, _modelo.getFim(), indice);
        GerenciadorAcoesDesktop.exibirDialogo(uiMovimento);
    }

    /**
     * Deletes the selected end-stage rows, working from the highest index down. Example: with rows
     * 1, 3 and 4 selected, item 4 is removed first, then 3, then 1, so no removal shifts an index
     * that is still waiting.
     */
    private void excluirSaida() {
        int[] indices = panelTabelaFilhosSaida.getIntervaloSelecionado();
        for (int i = indices.length - 1; i >= 0; i--) {
            removerSaida(indices[i]);
        }
    }

    /**
     * Removes one item from the end stage, then rebuilds its table and the totals.
     */
    private void removerSaida(int indice) {
        _modelo.getFim().eliminaItem(indice);
        atualizarTabelaFim();
    }

    /**
     * Builds one text row per start-stage item, in stage order, and hands the rows to the table,
     * then refreshes the totals.
     */
    private void atualizarTabelaInicio() {
        String[][] tabela = null;

        BigDecimal soma = BigDecimal.ZERO;
        ProducaoEtapa inicio = _modelo.getInicio();
        // With no items the table receives null rather than an empty array.
        if (inicio.getNumeroItens() > 0) {
            tabela = new String[inicio.getNumeroItens()][Itens.NUMERO_COLUNAS];

            for (int i = 0; i < inicio.getNumeroItens(); i++) {
                ProducaoItem item = inicio.getItem(i);

                // Every item is expected to have a lot with a product, and a unit; a missing one
                // fails here with an exception.
                tabela[i][Itens.COL_LOTE] = item.getLote().getCodigo();
                tabela[i][Itens.COL_PRODUTO] = item.getLote().getProduto().getNome();
                // Packaging and capacity are shown only together: an item without packaging gets
                // empty strings in both columns.
                if (item.getEmbalagem() != null) {
                    tabela[i][Itens.COL_EMBALAGEM] = item.getEmbalagem().getNome();
                    tabela[i][Itens.COL_CAPACIDADE]
                            = FormatoNumerico.aplicar(item.getCapacidade().toString(), "######.##");
                } else {
                    tabela[i][Itens.COL_EMBALAGEM] = "";
                    tabela[i][Itens.COL_CAPACIDADE] = "";
                }
                tabela[i][Itens.COL_UNIDADE] = item.getUnidade().getSigla();
                tabela[i][Itens.COL_QUANTIDADE]
                        = FormatoNumerico.aplicar(item.getQuantidade().toString(), "######.##");

                soma = adicionaItem(soma, item);
            }
        }
        panelTabelaFilhosEntrada.setConteudo(tabela);
        atualizarTotais();
    }

    /**
     * Same as atualizarTabelaInicio, but for the end-stage items and table.
     */
    private void atualizarTabelaFim() {
        String[][] tabela = null;
        ProducaoEtapa fim = _modelo.getFim();

        BigDecimal soma = BigDecimal.ZERO;
        // With no items the table receives null rather than an empty array.
        if (fim.getNumeroItens() > 0) {
            tabela = new String[fim.getNumeroItens()][Itens.NUMERO_COLUNAS];

            for (int i = 0; i < fim.getNumeroItens(); i++) {
                ProducaoItem item = fim.getItem(i);

                tabela[i][Itens.COL_LOTE] = item.getLote().getCodigo();
                tabela[i][Itens.COL_PRODUTO] = item.getLote().getProduto().getNome();
                // An item without packaging gets empty strings in both the packaging and the
                // capacity columns.
                if (item.getEmbalagem() != null) {
                    tabela[i][Itens.COL_EMBALAGEM] = item.getEmbalagem().getNome();
                    tabela[i][Itens.COL_CAPACIDADE]
                            = FormatoNumerico.aplicar(item.getCapacidade().toString(), "######.##");
                } else {
                    tabela[i][Itens.COL_EMBALAGEM] = "";
                    tabela[i][Itens.COL_CAPACIDADE] = "";
                }
                tabela[i][Itens.COL_UNIDADE] = item.getUnidade().getSigla();
                tabela[i][Itens.COL_QUANTIDADE]
                        = FormatoNumerico.aplicar(item.getQuantidade().toString(), "######.##");

                soma = adicionaItem(soma, item);
            }
        }
        panelTabelaFilhosSaida.setConteudo(tabela);
        atualizarTotais();
    }

    /**
     * Fills the entrada, saída and diferença boxes from the first three values returned by the
     * model's totalizar, so that array must have at least three entries.
     */
    private void atualizarTotais() {
        BigDecimal[] totais = _modelo.totalizar();
        ccTextoFixoTotalEntrada.setText(
                FormatoNumerico.aplicar(totais[0], "######.##"));
        ccTextoFixoTotalSaida.setText(
                FormatoNumerico.aplicar(totais[1], "######.##"));
        ccTextoFixoDiferenca.setText(
                FormatoNumerico.aplicar(totais[2], "######.##"));
    }

    /**
     * Returns soma plus the item's quantity in the product's own unit. The sum passed in is left
     * unchanged, since BigDecimal.add returns a new value.
     */
    private BigDecimal adicionaItem(BigDecimal soma, ProducaoItem item) {
        BigDecimal quantidade = BigDecimal.ZERO;
        // Without packaging the quantity is used as entered. With packaging it is the capacity
        // times the quantity, rounded to two decimals with HALF_DOWN. Example: 2.5 × 3 gives 7.50,
        // and 0.125 × 1 gives 0.12, because an exact half rounds down.
        if (item.getEmbalagem() == null) {
            quantidade = item.getQuantidade();
        } else {
            quantidade = item.getCapacidade()
                    .multiply(item.getQuantidade())
                    .setScale(2, RoundingMode.HALF_DOWN);
        }
        // Converte para a unidade do produto quando o item usa outra unidade
        if (item.getLote().getProduto().getUnidade().getId()
                != item.getUnidade().getId()) {
            // The converter is given the product, the item's unit and the quantity worked out
            // above, and is asked for the result in the product's unit.
            UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
            conv.setEntrada(item.getLote().getProduto(), item.getUnidade(), quantidade);
            conv.setSaida(item.getLote().getProduto().getUnidade());
            quantidade = conv.getQuantidade();
        }
        return soma.add(quantidade);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private br.com.codigocerto.swing.CCDataField ccDataFieldFim;
    private br.com.codigocerto.swing.CCDataField ccDataFieldInicio;
    private br.com.codigocerto.swing.CCLinkCadastro ccLinkCadastroFuncionario;
    /**
     * Destination warehouse, set automatically each time an origin warehouse is chosen.
     */
    private br.com.codigocerto.swing.CCPesquisa ccPesquisaDestino;
    private br.com.codigocerto.swing.CCPesquisa ccPesquisaFuncionario;
    /**
     * Origin warehouse of the start stage; coletarDados casts its selection to Almoxarifado.
     */
    private br.com.codigocerto.swing.CCPesquisa ccPesquisaOrigem;
    /**
     * End hour, filled in from the start hour when it is left blank.
     */
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoHoraFim;
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoHoraInicio;
    /**
     * Record number, shown by exibirNumero.
     */
    private br.com.codigocerto.swing.CCTextNumerico ccTextNumericoNumero;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoDiferenca;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoTotalEntrada;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoTotalEvaporacao;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoTotalPerda;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoTotalSaida;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTabbedPane jTabbedPane1;
    /**
     * Start-stage item table, filled by atualizarTabelaInicio.
     */
    private br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos panelTabelaFilhosEntrada;
    /**
     * End-stage item table, filled by atualizarTabelaFim.
     */
    private br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos panelTabelaFilhosSaida;
    // End of variables declaration//GEN-END:variables
}
