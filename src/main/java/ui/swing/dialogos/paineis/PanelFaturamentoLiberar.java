/*
 * Shows the credit and billing picture of the client behind one order awaiting release, and lets
 * the operator view the order, release it or cancel. The constructor builds the components and
 * then swaps in the invoice table model. The owner must call setOrigem and then setPedido, which
 * fills the header fields from client, invoice and receivable queries and loads the open-titles,
 * invoices and history tabs. The Liberar and Cancelar buttons hand control back to the owning
 * dialog. The invoice table and its selection listener share the _notas array, so row i always
 * stands for _notas[i].
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEEmitida;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.RegistroCliente;
import controles.faturamento.RegistroNotaFiscalEmitida;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import modelos.Cliente;
import modelos.faturamento.Pedido;

import relatorios.ImpressaoPedido;

import ui.swing.dialogos.UIFaturamentoLiberar;
import ui.swing.movimentos.PanelHistoricos;

/**
 * Panel embedded in a UIFaturamentoLiberar dialog, which is held in _origem and receives the
 * release and close requests.
 */
public class PanelFaturamentoLiberar extends javax.swing.JPanel {
    
    /** Creates new form PanelFaturamentoLiberar */
    public PanelFaturamentoLiberar() {
        // initComponents must run first: configurar replaces the table model and reads column
        // models of ccTabelaNotas, which initComponents creates.
        initComponents();
        configurar();
    }
    
    /**
     * Builds every child component and its GroupLayout: a client header, a summary box (jPanel1)
     * on the right, three tabs (open titles, invoices, history) and a button row along the bottom.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        ccTextoFixoCliente = new br.com.codigocerto.swing.CCTextoFixo();
        jLabelDocumento = new javax.swing.JLabel();
        ccTextoFixoCNPJ = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel7 = new javax.swing.JLabel();
        ccTextoFixoCapital = new br.com.codigocerto.swing.CCTextoFixo();
        jButtonVisualizarPedido = new javax.swing.JButton();
        jButtonCancelar = new javax.swing.JButton();
        jButtonLiberarPedido = new javax.swing.JButton();
        jLabel9 = new javax.swing.JLabel();
        ccTextoFixoLimite = new br.com.codigocerto.swing.CCTextoFixo();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        ccTextoFixoUltimaCompra = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel4 = new javax.swing.JLabel();
        ccTextoFixoMaiorCompra = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel5 = new javax.swing.JLabel();
        ccTextoFixoMaiorAtraso = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel10 = new javax.swing.JLabel();
        ccTextoFixoMediaAtraso = new br.com.codigocerto.swing.CCTextoFixo();
        ccTextoFixoValorAberto = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel6 = new javax.swing.JLabel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        panelVencidasVencer = new PanelVencidasVencer();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        ccTabelaNotas = new br.com.codigocerto.swing.CCTabela();
        _panelDadosNFe = new PanelDadosNFe();
        jPanel4 = new javax.swing.JPanel();
        panelHistoricos = new PanelHistoricos();

        jLabel1.setText("Cliente");

        ccTextoFixoCliente.setText(" ");

        jLabelDocumento.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelDocumento.setText("CNPJ");

        ccTextoFixoCNPJ.setText(" ");

        jLabel7.setText("Capital");

        ccTextoFixoCapital.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoCapital.setText(" ");

        jButtonVisualizarPedido.setText("Visualizar pedido");
        jButtonVisualizarPedido.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonVisualizarPedidoActionPerformed(evt);
            }
        });

        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelarActionPerformed(evt);
            }
        });

        jButtonLiberarPedido.setText("Liberar pedido");
        jButtonLiberarPedido.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLiberarPedidoActionPerformed(evt);
            }
        });

        jLabel9.setText("Limite");

        ccTextoFixoLimite.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoLimite.setText(" ");

        jLabel3.setText("Última Compra");

        ccTextoFixoUltimaCompra.setText(" ");

        // "Valor em aberto" labels ccTextoFixoValorAberto and jLabel6 ("Maior compra") labels
        // ccTextoFixoMaiorCompra; the vertical layout below pairs each label with its field by
        // row, not by declaration order.
        jLabel4.setText("Valor em aberto");

        ccTextoFixoMaiorCompra.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoMaiorCompra.setText(" ");

        jLabel5.setText("Maior atraso");

        ccTextoFixoMaiorAtraso.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoMaiorAtraso.setText(" ");

        jLabel10.setText("Média atraso");

        ccTextoFixoMediaAtraso.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoMediaAtraso.setText(" ");

        ccTextoFixoValorAberto.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoValorAberto.setText(" ");

        jLabel6.setText("Maior compra");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Two columns: labels right-aligned on their trailing edge, then fields that start at 117
        // pixels and may grow.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel10)
                    .addComponent(jLabel5)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ccTextoFixoValorAberto, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                    .addComponent(ccTextoFixoUltimaCompra, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                    .addComponent(ccTextoFixoMaiorCompra, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                    .addComponent(ccTextoFixoMaiorAtraso, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                    .addComponent(ccTextoFixoMediaAtraso, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows from top to bottom: last purchase, largest purchase, largest delay, average delay,
        // open amount; the trailing gap absorbs any extra height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(ccTextoFixoUltimaCompra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextoFixoMaiorCompra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(ccTextoFixoMaiorAtraso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel10)
                    .addComponent(ccTextoFixoMediaAtraso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextoFixoValorAberto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The open-titles tab only wraps panelVencidasVencer, which stretches to fill it.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelVencidasVencer, GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelVencidasVencer, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Títulos Em Aberto", jPanel2);

        // This four-column model is replaced in configurar by a five-column CCModeloTabela, so its
        // titles, types and edit flags do not reach the running table.
        ccTabelaNotas.setModel(new javax.swing.table.DefaultTableModel(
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
        // With auto-resize off the columns keep their own widths and the scroll pane scrolls
        // horizontally when they exceed the view.
        ccTabelaNotas.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(ccTabelaNotas);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The invoice list sits above the invoice detail panel, and both share the tab's width.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(15, 15, 15)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 660, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(_panelDadosNFe, GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The detail panel is pinned to 160 pixels high, so only the list grows when the tab gets
        // taller.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_panelDadosNFe, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Notas Fiscais", jPanel3);

        // The history tab only wraps panelHistoricos, which stretches to fill it.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelHistoricos, GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelHistoricos, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Histórico", jPanel4);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The button row uses a stretchable gap of at least 333 pixels to push Liberar and
        // Cancelar to the right edge, and the header uses a 133-pixel minimum gap to push the
        // summary box away from the client fields.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 692, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonVisualizarPedido)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 333, Short.MAX_VALUE)
                        .addComponent(jButtonLiberarPedido)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancelar)
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel7)
                            .addComponent(jLabel9)
                            .addComponent(jLabelDocumento)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(ccTextoFixoCliente, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(ccTextoFixoLimite, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(ccTextoFixoCNPJ, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(ccTextoFixoCapital, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 133, Short.MAX_VALUE)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12))))
        );
        // The client rows and the summary box start at the same top edge; the tabbed pane takes
        // all extra height and the buttons stay on one baseline at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(ccTextoFixoCliente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabelDocumento)
                            .addComponent(ccTextoFixoCNPJ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel9)
                            .addComponent(ccTextoFixoLimite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel7)
                            .addComponent(ccTextoFixoCapital, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonVisualizarPedido)
                    .addComponent(jButtonCancelar)
                    .addComponent(jButtonLiberarPedido))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancelar does not close the panel itself; fechar asks the owning dialog to end.
     */
    private void jButtonCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_jButtonCancelarActionPerformed

    /**
     * Release goes through a confirmation question before the owning dialog is told.
     */
    private void jButtonLiberarPedidoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonLiberarPedidoActionPerformed
        confirmarLiberacao();
    }//GEN-LAST:event_jButtonLiberarPedidoActionPerformed

    private void jButtonVisualizarPedidoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonVisualizarPedidoActionPerformed
        visualizarPedido();
    }//GEN-LAST:event_jButtonVisualizarPedidoActionPerformed
    
    /**
     * Must be set before Liberar or Cancelar is pressed, since both call into this dialog, and it
     * is also the parent of the confirmation question.
     */
    public void setOrigem(UIFaturamentoLiberar origem) {
        _origem = origem;
    }
    
    /**
     * A null order is ignored and leaves the previous order and fields in place; an order without
     * a client is stored but the fields keep whatever a previous call showed. Liberar and
     * Visualizar pedido both read the stored order.
     */
    public void setPedido(Pedido pedido) {
        if (pedido != null) {
            _pedido = pedido;
            Terceiro terceiro = _pedido.getCliente();
            if (terceiro != null) exibirDadosTerceiro(terceiro);
        }
    }
    
    /**
     * Fills every header and summary field and loads the three tabs for one client. The raw
     * document number picked here drives the invoice queries, and the receivable queries take the
     * client object itself.
     */
    private void exibirDadosTerceiro(Terceiro terceiro) {
        String documento = null;
        RegistroNotaFiscalEmitida regNota = new RegistroNotaFiscalEmitida();
        RegistroTituloAReceber    regTitulo = new RegistroTituloAReceber();
        ccTextoFixoCliente.setText("(" + terceiro.getId() + ") " + terceiro.getNome());
        // Without documents, documento stays null and is still passed to getMaiorValor and
        // getUltimaCompra, while the document label and field keep their earlier text.
        if (terceiro.getDocumentos() != null) {
            // Only the exact value "J" is treated as a legal entity with a CNPJ; any other value
            // takes the CPF branch.
            if (terceiro.getDocumentos().getPessoa().equals("J")) {
                _tipoDocumento = "CNPJ";
                documento = terceiro.getDocumentos().getCNPJ().getDocumento();
                ccTextoFixoCNPJ.setText(terceiro.getDocumentos().getCNPJ().getDocumentoFormatado());
            }
            else {
                _tipoDocumento = "CPF";
                documento = terceiro.getDocumentos().getCPF().getDocumento();
                ccTextoFixoCNPJ.setText(terceiro.getDocumentos().getCPF().getDocumentoFormatado());
            }
            jLabelDocumento.setText(_tipoDocumento);
            // Stores the formatted text just shown, not the raw number that the queries below
            // receive.
            _documento = ccTextoFixoCNPJ.getText();
        }
        ccTextoFixoCapital.setText(capitalSocial(terceiro));
        ccTextoFixoMaiorCompra.setText(FormatoNumerico.aplicar(regNota.getMaiorValor(documento), "######.##"));
        Date ultimaCompra = regNota.getUltimaCompra(documento);
        // When no last purchase is found the field keeps its previous text, which is a single
        // space on a fresh panel.
        if (ultimaCompra != null) {
            DataHora data = new DataHora();
            data.setData(ultimaCompra);
            ccTextoFixoUltimaCompra.setText(data.getDataFormatada());
        }
        ccTextoFixoLimite.setText(limite(terceiro));
        int maiorAtraso = regTitulo.getMaiorAtraso(terceiro);
        // Only positive values are shown: a largest delay of 0 leaves the field untouched, while
        // 12 shows "12".
        if (maiorAtraso > 0) ccTextoFixoMaiorAtraso.setText(String.valueOf(maiorAtraso));
        int mediaAtraso = regTitulo.getMediaAtraso(terceiro);
        // Unlike the largest delay, an average of 0 is shown as "0"; only negative results are
        // skipped.
        if (mediaAtraso >= 0) ccTextoFixoMediaAtraso.setText(String.valueOf(mediaAtraso));
        // panelVencidasVencer both loads the client's titles and returns their sum, which fills
        // the open-amount field after the invoice search.
        BigDecimal soma = panelVencidasVencer.setTerceiro(terceiro);
        panelHistoricos.setTerceiro(terceiro, false, true);
        buscarNotasFiscais(terceiro);
        ccTextoFixoValorAberto.setText(FormatoNumerico.aplicar(soma, "######.##"));
    }
    
    /**
     * Returns the client's share capital as formatted text, or a single space when the client
     * record is missing. A legal-entity client that has no capital of its own and is not the head
     * office takes the capital of the head office, found through the matriz number on the client's
     * CNPJ.
     */
    private String capitalSocial(Terceiro terceiro) {
        String texto = " ";
        RegistroCliente regCliente = new RegistroCliente();
        Cliente cliente = regCliente.getDados(terceiro.getId());
        if (cliente != null) {
            if (cliente.getCapitalSocial() != null) {
                texto = FormatoNumerico.aplicar(cliente.getCapitalSocial(), "######.##");
            }
            else if (cliente.getDocumentos() != null && cliente.getDocumentos().getPessoa().equals("J") && (cliente.isMatriz() == false)) {
                // The head-office number is read from the documents of the order's client, not
                // from the Cliente record just fetched.
                Cliente matriz = (Cliente)regCliente.buscarCNPJ(terceiro.getDocumentos().getCNPJ().getMatriz());
                if (matriz != null) texto = FormatoNumerico.aplicar(matriz.getCapitalSocial(), "######.##");
            }
        }
        return(texto);
    }
    
    /**
     * Returns the credit limit formatted with the same pattern as the other amounts, or a single
     * space when the client record or its limit is missing.
     */
    private String limite(Terceiro terceiro) {
        String texto = " ";
        RegistroCliente regCliente = new RegistroCliente();
        Cliente cliente = regCliente.getDados(terceiro.getId());
        if ((cliente != null) && (cliente.getLimiteCredito() != null)) {
            texto = FormatoNumerico.aplicar(cliente.getLimiteCredito(), "######.##");
        }
        return(texto);
    }
    
    /**
     * Needs an order with a client already set through setPedido. The financial notice, when the
     * client record asks for it and has text, is shown before the question and whatever the answer
     * turns out to be.
     */
    private void confirmarLiberacao() {
        RegistroCliente regCliente = new RegistroCliente();
        // The third-party type is set before getDados so the lookup runs under type 0.
        regCliente.setTipoTerceiro(0);
        Cliente clienteEscolhido = (Cliente)regCliente.getDados(_pedido.getCliente().getId());
        if (clienteEscolhido != null) {
            if (clienteEscolhido.isExibirInfoFinanceiro()) {
                if (clienteEscolhido.getInfoFinanceiro() != null) {
                    GerenciadorAcoesDesktop.exibirAviso(clienteEscolhido.getInfoFinanceiro());
                }
            } 
        }
        // Only a positive answer reaches the owning dialog; declining leaves the order as it was
        // and the panel open.
        if (Avisos.exibirPergunta(_origem, "Confirma liberação deste pedido?")) {
            _origem.liberacaoConfirmada();
        }
    }
    
    /**
     * The owning dialog decides how to close; this panel keeps no state of its own to discard.
     */
    private void fechar() {
        _origem.encerrar();
    }
    
    /**
     * gerar must run before exibir, so the report exists when it is displayed.
     */
    private void visualizarPedido() {
        ImpressaoPedido impPedido = new ImpressaoPedido(_pedido);
        impPedido.gerar();
        impPedido.exibir();
    }
    
    /**
     * Loads the client's invoices into _notas and refreshes the table from it.
     */
    private void buscarNotasFiscais(Terceiro terceiro) {
        String documento = null;
        // Clearing _notas first means a client without documents empties the table instead of
        // leaving the previous client's invoices in view.
        _notas = null;
        if (terceiro.getDocumentos() != null) {
            // Here a pessoa value that merely contains "J" selects the CNPJ, while
            // exibirDadosTerceiro asks for an exact "J".
            if (terceiro.getDocumentos().getPessoa().contains("J")) documento = terceiro.getDocumentos().getCNPJ().getDocumento();
            else documento = terceiro.getDocumentos().getCPF().getDocumento();
            // The shared _regNotas created in configurar is reused here, so configurar must have
            // run before any search.
            _notas = _regNotas.getNotasTerceiro(documento, 100);
        }
        exibirNotas(_notas);
    }
    
    /**
     * Row i always holds notas[i], whatever the loop direction. The selection listener depends on
     * this when it indexes _notas by the selected row. A null array empties the table.
     */
    private void exibirNotas(NotaFiscalEEmitida[] notas) {
        String[][] tabela = null;
        if (notas != null) {
            // Each row has NUM_COLUNAS (5) cells, indexed by the Colunas constants so the order
            // matches the titles set in configurar.
            tabela = new String[notas.length][Colunas.NUM_COLUNAS];
            for (int i=notas.length-1; i>=0; i--) {
                // The origin is derived from the trimmed series, so " 1 " gives "Varejo", while
                // the series column keeps the value untrimmed.
                tabela[i][Colunas.ORIGEM]   = origem(notas[i].getNota().getInfo().getIdent().getSerie().trim());
                tabela[i][Colunas.SERIE]    = notas[i].getNota().getInfo().getIdent().getSerie();
                tabela[i][Colunas.NUMERO]   = notas[i].getNota().getInfo().getIdent().getNumero();
                // The note total uses the same "######.##" pattern as the header amounts.
                tabela[i][Colunas.VALOR]    = FormatoNumerico.aplicar(notas[i].getNota().getInfo().getTotal().getValorNota(), "######.##");
                tabela[i][Colunas.SITUACAO] = "";
            }
        }
        ((CCModeloTabela)ccTabelaNotas.getModel()).setConteudo(tabela);
    }
    
    /**
     * Maps a series code to its sales origin, for example "0" to "Atacado" and "3" to
     * "Importação". Any other code, including one with surrounding spaces, returns null and leaves
     * an empty origin cell.
     */
    private String origem(String serie) {
        String origem = null;
        if (serie.equals("0"))      origem = "Atacado";
        else if (serie.equals("1")) origem = "Varejo";
        else if (serie.equals("2")) origem = "Exportação";
        else if (serie.equals("3")) origem = "Importação";
        return(origem);
    }
    
    /**
     * Sets up the state the rest of the panel relies on: the shared invoice registry, an empty
     * detail panel, the five-column model whose title order must match Colunas, and the selection
     * listener.
     */
    private void configurar() {
        _regNotas = new RegistroNotaFiscalEmitida();
        _panelDadosNFe.limpar();
        CCModeloTabela modeloTabela = new CCModeloTabela();
        modeloTabela.setTitulos(new String[] { "Origem", "Série", "Número", "Total", "Situação" });
        ccTabelaNotas.setModel(modeloTabela);
        // Every column gets the same minimum width, Larguras.CODIGO (20 pixels), so none can be
        // dragged narrower.
        TableColumn coluna = ccTabelaNotas.getColumnModel().getColumn(Colunas.ORIGEM);
        coluna.setMinWidth(Larguras.CODIGO);
        coluna = ccTabelaNotas.getColumnModel().getColumn(Colunas.SERIE);
        coluna.setMinWidth(Larguras.CODIGO);
        coluna = ccTabelaNotas.getColumnModel().getColumn(Colunas.NUMERO);
        coluna.setMinWidth(Larguras.CODIGO);
        coluna = ccTabelaNotas.getColumnModel().getColumn(Colunas.VALOR);
        coluna.setMinWidth(Larguras.CODIGO);
        coluna = ccTabelaNotas.getColumnModel().getColumn(Colunas.SITUACAO);
        coluna.setMinWidth(Larguras.CODIGO);
        
        // Shows the detail of the picked invoice by using the selected row as an index into
        // _notas, which holds because exibirNotas puts notas[i] in row i.
        ccTabelaNotas.getSelectionModel().addListSelectionListener(
                       new ListSelectionListener() {
                           public void valueChanged(ListSelectionEvent listSelectionEvent) {
                               // With no selection getSelectedRow returns -1, so this guard keeps
                               // a cleared selection, for instance after the table is reloaded,
                               // from indexing _notas at -1.
                               if (ccTabelaNotas.getSelectedRowCount() > 0) {
                                   exibirDados(_notas[ccTabelaNotas.getSelectedRow()]);
                               }
                           }
                       }
        ); 
    }
    
    /**
     * Forwards one invoice to the detail panel beneath the list.
     */
    private void exibirDados(NotaFiscalEEmitida nota) {
        _panelDadosNFe.setNota(nota);
    }

    private br.com.codigocerto.swing.CCTabela ccTabelaNotas;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoCNPJ;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoCapital;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoCliente;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoLimite;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoMaiorAtraso;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoMaiorCompra;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoMediaAtraso;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoUltimaCompra;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoValorAberto;
    private javax.swing.JButton jButtonCancelar;
    private javax.swing.JButton jButtonLiberarPedido;
    private javax.swing.JButton jButtonVisualizarPedido;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabelDocumento;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;

    /**
     * History tab content, loaded per client in exibirDadosTerceiro.
     */
    private PanelHistoricos panelHistoricos;
    
    /**
     * Open-titles tab content; it also supplies the open amount shown in the summary.
     */
    private PanelVencidasVencer panelVencidasVencer;
    
    /**
     * Detail panel below the invoice list, cleared in configurar and refilled on each selection.
     */
    private PanelDadosNFe _panelDadosNFe;
    
    /**
     * Owning dialog, set through setOrigem and used by the release, close and confirmation steps.
     */
    private UIFaturamentoLiberar _origem;
    
    /**
     * Order being reviewed, set only through setPedido with a non-null value.
     */
    private Pedido _pedido;
    /**
     * Either "CNPJ" or "CPF", written together with the document label.
     */
    private String _tipoDocumento;
    /**
     * Formatted document text as displayed, not the raw number.
     */
    private String _documento;
    /**
     * Invoices backing the table rows; null when the client has no documents, and replaced on
     * every search.
     */
    private NotaFiscalEEmitida[] _notas;
    /**
     * Invoice registry created once in configurar and shared by every invoice search.
     */
    private RegistroNotaFiscalEmitida _regNotas;
    
    /**
     * Column widths in pixels; configurar applies only CODIGO, as a minimum width.
     */
    private interface Larguras {
        public int CODIGO = 20;
        public int DESCRICAO = 299;
        public int DOCUMENTO = 120;
        public int PERCENTUAL = 20;
        public int QUANTIDADE = 30;
        public int DATA = 30;
        public int VALOR = 20;
    }

    /**
     * Column positions in the invoice table and in the row arrays built by exibirNotas; they must
     * follow the title order given in configurar, and NUM_COLUNAS sizes each row.
     */
    private interface Colunas {
        public int ORIGEM = 0;
        public int SERIE = 1;
        public int NUMERO = 2;
        public int VALOR = 3;
        public int SITUACAO = 4;
        public int NUM_COLUNAS = 5;
    }

}
