/*
 * Lets the user list the receivable or payable titles emitted on a chosen date, mark rows by
 * clicking them, pick a portador through a lookup field and apply that portador to the marked
 * titles with a history entry. A search goes through buscar, which clears the table, asks the
 * registry that matches the selected radio button for titles and fills the table. _titulos and
 * _alterar stay aligned with table rows by index. Row clicks toggle _alterar and the mark column,
 * and alterar passes each marked index to alterarPortador for saving. setPainelPrincipal must be
 * called before any search or close, because both use the owning panel.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroTituloAPagar;
import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.controles.financeiro.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.TituloHistorico;
import br.com.codigocerto.modelos.financeiro.Portador;
import br.com.codigocerto.modelos.financeiro.Titulo;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CoresSistema;
import br.com.codigocerto.swing.formularios.Avisos;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PanelAlterarPortador extends JPanel {

    /**
     * Owning window; it receives the busy-cursor toggles during searches and the close request
     * from the Fechar button.
     */
    private UIAlterarPortador _painelPrincipal;

    /**
     * Registry for receivable titles, used for both loading and saving while the Receber radio
     * button is selected.
     */
    private RegistroTituloAReceber _regReceber;

    /**
     * Registry for payable titles, used for both loading and saving while the Pagar radio button
     * is selected.
     */
    private RegistroTituloAPagar _regPagar;

    /**
     * Titles from the last search, indexed exactly like the table rows and _alterar;
     * alterarPortador looks a title up by its row position.
     */
    private Titulo[] _titulos;

    /** Marcas de seleção, uma por título exibido. */
    private boolean[] _alterar;
    


    /** Creates new form PanelAlterarPortador */
    public PanelAlterarPortador() {
        // initComponents must run first, because configurar replaces the table model and
        // configures components that exist only after it.
        initComponents();
        configurar();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        ccTabelaTitulos = new br.com.codigocerto.swing.CCTabela();
        jLabel1 = new javax.swing.JLabel();
        ccDataFieldEmissao = new br.com.codigocerto.swing.CCDataField();
        jButtonBuscar = new javax.swing.JButton();
        jButtonFechar = new javax.swing.JButton();
        ccPesquisaPortador = new br.com.codigocerto.swing.CCPesquisa();
        jButtonAlterar = new javax.swing.JButton();
        jButtonLimpar = new javax.swing.JButton();
        ccRadioButtonReceber = new br.com.codigocerto.swing.CCRadioButton();
        ccRadioButtonPagar = new br.com.codigocerto.swing.CCRadioButton();

        // This four-column model is replaced in configurar by a six-column CCModeloTabela, and the
        // CCModeloTabela casts elsewhere depend on that replacement.
        ccTabelaTitulos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Número", "Terceiro", "Valor", "Situação"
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
        ccTabelaTitulos.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        ccTabelaTitulos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ccTabelaTitulosMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(ccTabelaTitulos);

        jLabel1.setText("Títulos emitidos em");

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

        jButtonAlterar.setText("Alterar portador para");
        // Starts disabled; the portador lookup listener set up in configurar enables it once a
        // portador is chosen.
        jButtonAlterar.setEnabled(false);
        jButtonAlterar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAlterarActionPerformed(evt);
            }
        });

        jButtonLimpar.setText("Limpar");
        jButtonLimpar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLimparActionPerformed(evt);
            }
        });

        // Receber and Pagar share one button group, so only one is selected at a time, with
        // Receber selected at start; buscarTitulos reads that choice.
        buttonGroup1.add(ccRadioButtonReceber);
        ccRadioButtonReceber.setSelected(true);
        ccRadioButtonReceber.setText("Receber");
        ccRadioButtonReceber.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccRadioButtonReceberActionPerformed(evt);
            }
        });

        buttonGroup1.add(ccRadioButtonPagar);
        ccRadioButtonPagar.setText("Pagar");
        ccRadioButtonPagar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccRadioButtonPagarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 787, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jButtonLimpar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonAlterar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccPesquisaPortador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE)
                        .addComponent(jButtonFechar))
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccDataFieldEmissao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(ccRadioButtonReceber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccRadioButtonPagar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 265, Short.MAX_VALUE)
                        .addComponent(jButtonBuscar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonBuscar, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ccRadioButtonReceber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ccRadioButtonPagar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(ccDataFieldEmissao, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)))
                .addGap(11, 11, 11)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonLimpar)
                        .addComponent(jButtonAlterar))
                    .addComponent(jButtonFechar)
                    .addComponent(ccPesquisaPortador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonBuscarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonBuscarActionPerformed
        buscar();
    }//GEN-LAST:event_jButtonBuscarActionPerformed

    private void jButtonFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonFecharActionPerformed
        // Closing is delegated to the owning panel, so this fails if setPainelPrincipal was never
        // called.
        _painelPrincipal.encerrar();
    }//GEN-LAST:event_jButtonFecharActionPerformed

    private void ccTabelaTitulosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_ccTabelaTitulosMouseClicked
        // Only single left clicks toggle a mark, and only when some row is selected;
        // getSelectedRow returns -1 when there is none.
        if (evt.getClickCount() == 1) {
            if (evt.getButton() == MouseEvent.BUTTON1) {
                if (ccTabelaTitulos.getSelectedRow() > -1) {
                    alteraMarca(ccTabelaTitulos.getSelectedRow());
                }
            }
        }
    }//GEN-LAST:event_ccTabelaTitulosMouseClicked

    private void jButtonLimparActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonLimparActionPerformed
        limparMarcas();
    }//GEN-LAST:event_jButtonLimparActionPerformed

    private void jButtonAlterarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAlterarActionPerformed
        alterar();
    }//GEN-LAST:event_jButtonAlterarActionPerformed

    /**
     * Switching between Receber and Pagar reruns the search, so the table always matches the
     * chosen kind of title.
     */
    private void ccRadioButtonReceberActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ccRadioButtonReceberActionPerformed
        buscar();
    }//GEN-LAST:event_ccRadioButtonReceberActionPerformed

    private void ccRadioButtonPagarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ccRadioButtonPagarActionPerformed
        buscar();
    }//GEN-LAST:event_ccRadioButtonPagarActionPerformed

    

    public void setPainelPrincipal(UIAlterarPortador painel) {
        this._painelPrincipal = painel;
    }

    /**
     * Loads titles for the date in the emission field from the registry that matches the radio
     * choice, keeps them in _titulos and hands them to exibir.
     */
    public void buscarTitulos() {
        if (ccRadioButtonReceber.isSelected()) {
            _titulos = _regReceber.getTitulos(ccDataFieldEmissao.getDate());
        } else {
            _titulos = _regPagar.getTitulos(ccDataFieldEmissao.getDate());
        }
        exibir(_titulos);
    }

    private void exibir(Titulo[] titulos) {
        // Builds a string matrix sized titles.length by NUM_COLUNAS and a fresh all-false _alterar
        // of the same length, so marks from an earlier search are dropped; a null array leaves the
        // table as limpar left it.
        String tabela[][] = null;
        if (titulos != null) {
            tabela = new String[titulos.length][Colunas.NUM_COLUNAS];
            _alterar = new boolean[titulos.length];
            for (int i = 0; i < titulos.length; i++) {
                tabela[i][Colunas.MARCA] = " ";
                // Number and installment are joined with a slash, so numero 123 with parcela 2
                // shows as 123/2.
                tabela[i][Colunas.NUMERO] = titulos[i].getNumero() + "/" + titulos[i].getParcela();
                // Cells for a missing terceiro, and likewise for a missing portador below, stay
                // null.
                if (titulos[i].getTerceiro() != null) {
                    tabela[i][Colunas.CLIENTE] = titulos[i].getTerceiro().getNome();
                }
                // The value is formatted with the pattern ######.## before it goes into the table.
                tabela[i][Colunas.VALOR] = FormatoNumerico.aplicar(titulos[i].getValor(), "######.##");
                tabela[i][Colunas.VENCIMENTO] = titulos[i].getVencimentoDescricao();
                if (titulos[i].getPortador() != null) {
                    tabela[i][Colunas.PORTADOR] = titulos[i].getPortador().getNome();
                }
            }
            ((CCModeloTabela) ccTabelaTitulos.getModel()).setConteudo(tabela);
        }
    }

    private void buscar() {
        // The busy cursor covers the whole reload, and limpar runs before the query so an empty
        // result leaves an empty table instead of rows from the last search.
        _painelPrincipal.setMouseOcupado(true);
        limpar();
        buscarTitulos();
        _painelPrincipal.setMouseOcupado(false);
    }

    private void limpar() {
        ((CCModeloTabela) ccTabelaTitulos.getModel()).setConteudo(null);
        // Clearing also resets the portador lookup to id 0.
        ccPesquisaPortador.setId(0L);
    }

    private void configurar() {
        CCModeloTabela modeloTabela = new CCModeloTabela();
        // Six headers, matching Colunas.NUM_COLUNAS and the index constants used for widths and
        // cell writes.
        modeloTabela.setTitulos(new String[]{" ", "Título", "Terceiro", "Valor", "Vencimento", "Portador"});
        ccTabelaTitulos.setModel(modeloTabela);
        TableColumn coluna = ccTabelaTitulos.getColumnModel().getColumn(Colunas.MARCA);
        // The mark column gets a maximum width of Larguras.LOGICO, while the columns below get
        // minimum widths.
        coluna.setMaxWidth(Larguras.LOGICO);

        coluna = ccTabelaTitulos.getColumnModel().getColumn(Colunas.NUMERO);
        coluna.setMinWidth(Larguras.CODIGO);

        coluna = ccTabelaTitulos.getColumnModel().getColumn(Colunas.CLIENTE);
        coluna.setMinWidth(Larguras.DESCRICAO);

        coluna = ccTabelaTitulos.getColumnModel().getColumn(Colunas.VALOR);
        coluna.setMinWidth(Larguras.VALOR);

        coluna = ccTabelaTitulos.getColumnModel().getColumn(Colunas.VENCIMENTO);
        coluna.setMinWidth(Larguras.DATA);

        coluna = ccTabelaTitulos.getColumnModel().getColumn(Colunas.PORTADOR);
        coluna.setMinWidth(Larguras.DOCUMENTO);

        // The mark column draws its S or blank text as a check box.
        ccTabelaTitulos.getColumnModel().getColumn(Colunas.MARCA).setCellRenderer(new RendererLogico());

        ccRadioButtonPagar.setInformarAlteracao(false);
        ccRadioButtonReceber.setInformarAlteracao(false);

        ccDataFieldEmissao.setInformarAlteracao(false);
        // Confirming a date in the emission field starts a new search, just as the Buscar button
        // does.
        ccDataFieldEmissao.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                buscar();
            }
        });

        _regReceber = new RegistroTituloAReceber();
        _regPagar = new RegistroTituloAPagar();

        // 23: pesquisa de portadores
        GeradorPesquisaCad pesq = new GeradorPesquisaCad(23);
        ccPesquisaPortador.setModeloPesquisa(pesq.getModeloPesquisa());
        ccPesquisaPortador.setInformarAlteracao(false);
        // Each time the lookup fires, the Alterar button is enabled or disabled to match whether a
        // portador is currently chosen.
        ccPesquisaPortador.adicionarAcao(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonAlterar.setEnabled(ccPesquisaPortador.isEscolhido());
            }
        });
    }

    // <editor-fold desc="Renderers">
    private class RendererLogico implements TableCellRenderer {

        /**
         * Returns a new opaque, non-focusable check box for each cell, ticked when the value
         * equals S ignoring case. The value must be a non-null String, which holds because exibir,
         * alteraMarca and limparMarcas write only S or a blank here. The background comes from
         * CoresSistema.corPadrao(1) for selected rows and corPadrao(0) otherwise.
         */
        public Component getTableCellRendererComponent(JTable jTable, Object o, boolean isSelecionado, boolean isFoco, int i, int i0) {
            String texto = (String) o;
            JCheckBox checkBox = new JCheckBox();
            checkBox.setOpaque(true);
            checkBox.setFocusable(false);
            checkBox.setSelected(((String) o).equalsIgnoreCase("S"));
            checkBox.setBorder(null);
            if (isSelecionado) {
                mudaCorControle(checkBox, 1);
            } else {
                mudaCorControle(checkBox, 0);
            }
            return checkBox;
        }

        private void mudaCorControle(JCheckBox label, int padrao) {
            label.setBackground(CoresSistema.corPadrao(padrao));
        }
    }
    // </editor-fold>
    // <editor-fold desc="Variaveis de Layout">

    private interface Larguras {

        /**
         * Column widths in pixels, passed to setMinWidth and setMaxWidth in configurar.
         */
        static final int CODIGO = 20;
        static final int DESCRICAO = 299;
        static final int DOCUMENTO = 120;
        static final int QUANTIDADE = 30;
        static final int DATA = 30;
        static final int LOGICO = 10;
        static final int VALOR = 20;
    }

    public interface Colunas {

        /**
         * Table column indexes; NUM_COLUNAS is PORTADOR + 1, that is 6, the length of each row
         * built in exibir.
         */
        static final int MARCA = 0;
        static final int NUMERO = 1;
        static final int CLIENTE = 2;
        static final int VALOR = 3;
        static final int VENCIMENTO = 4;
        static final int PORTADOR = 5;
        static final int NUM_COLUNAS = Colunas.PORTADOR + 1;
    }
    // </editor-fold>

    private void alteraMarca(int pos) {
        // Flips the mark for one row and mirrors it in the mark cell as S or a blank; pos must
        // fall within the rows of the last search.
        _alterar[pos] = !_alterar[pos];
        if (_alterar[pos]) {
            ((CCModeloTabela) ccTabelaTitulos.getModel()).setValueAt("S", pos, Colunas.MARCA);
        } else {
            ((CCModeloTabela) ccTabelaTitulos.getModel()).setValueAt(" ", pos, Colunas.MARCA);
        }
    }

    /**
     * Clears every mark and blanks each mark cell; it does nothing until a search has returned
     * titles.
     */
    private void limparMarcas() {
        if (_alterar != null) {
            for (int i = 0; i < _alterar.length; i++) {
                _alterar[i] = false;
                ((CCModeloTabela) ccTabelaTitulos.getModel()).setValueAt(" ", i, Colunas.MARCA);
            }
        }
    }

    private void alterar() {
        // Runs only after a search has produced marks and the user confirms. The chosen portador
        // is read once and then applied to each marked index in turn.
        if (_alterar != null && Avisos.exibirPergunta(this, "Alterar portador?")) {
            boolean alterado = false;
            Portador portador = (Portador) ccPesquisaPortador.getModelo();
            for (int i = 0; i < _alterar.length; i++) {
                if (_alterar[i]) {
                    alterado = alterarPortador(i, portador);
                }
            }
            if (alterado) {
                Avisos.exibirAviso(this, "Portador alterado!");
            }
        }
    }

    /**
     * Sets the portador on the in-memory title and appends a history entry stamped with the
     * current time that names the new portador. It then saves the title through the registry for
     * the selected kind.
     */
    private boolean alterarPortador(int pos, Portador portador) {
        boolean alterado = false;
        Titulo titulo = _titulos[pos];
        titulo.setPortador(portador);

        TituloHistorico histo = new TituloHistorico();
        histo.setData(new Date());
        histo.setDescricao("Alteração de portador [" + portador.getNome() + "]");
        titulo.adicionaHistorico(histo);

        if (ccRadioButtonReceber.isSelected()) {
            // The portador cell is updated, and true returned, only when the registry reports that
            // the change was saved.
            if (_regReceber.setDadosAlteracao(titulo)) {
                alterado = true;
                ((CCModeloTabela) ccTabelaTitulos.getModel()).setValueAt(portador.getNome(), pos, Colunas.PORTADOR);
            }
        } else {
            if (_regPagar.setDadosAlteracao(titulo)) {
                alterado = true;
                ((CCModeloTabela) ccTabelaTitulos.getModel()).setValueAt(portador.getNome(), pos, Colunas.PORTADOR);
            }
        }
        return alterado;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private br.com.codigocerto.swing.CCDataField ccDataFieldEmissao;
    private br.com.codigocerto.swing.CCPesquisa ccPesquisaPortador;
    private br.com.codigocerto.swing.CCRadioButton ccRadioButtonPagar;
    private br.com.codigocerto.swing.CCRadioButton ccRadioButtonReceber;
    private br.com.codigocerto.swing.CCTabela ccTabelaTitulos;
    private javax.swing.JButton jButtonAlterar;
    private javax.swing.JButton jButtonBuscar;
    private javax.swing.JButton jButtonFechar;
    private javax.swing.JButton jButtonLimpar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
