/*
 * A Swing panel that lists purchase orders in an eight-column table and passes user actions on
 * them to the owning UIOrdensCompra and to a RegistroOrdemCompra. exibir turns an OrdemCompra
 * array into rows of preformatted strings. It also fills _lista so that each table row index maps
 * back to its order, which alterar, excluir and imprimir rely on. Searches go through _origem, so
 * setOrigem must be called before Buscar or Fechar are used. Inclusion, deletion and printing act
 * only while the Pendente filter is selected; editing works under either filter.
 */
package ui.swing.movimentos;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Parcela;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CoresSistema;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.compras.RegistroOrdemCompra;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import modelos.compras.OrdemCompra;

import relatorios.ImpressaoOrdemCompra;

import ui.swing.dialogos.UIOrdemCompraEdicao;

public class PanelOrdensCompra extends javax.swing.JPanel {

   private final String  MASCARA_VALOR = "########.##";

   // objeto ao qual o modulo de interface está associado
   private UIOrdensCompra     _origem;

   // registro e tabelas de dados
   private RegistroOrdemCompra   _regOrdens;
   /**
    * Orders in the same order as the table rows, so _lista[row] is the order shown in that row; it
    * stays null until exibir receives a non-null array.
    */
   private OrdemCompra[]         _lista;

   /** Cria o formulário */
    public PanelOrdensCompra() {
        // Must run after initComponents, because configurar replaces ccTabela's model and reads
        // its columns, which exist only once the components are created.
        initComponents();

        // configura ojeto
        configurar();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupExibir = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        ccTabela = new br.com.codigocerto.swing.CCTabela();
        jButtonIncluir = new javax.swing.JButton();
        jButtonAlterar = new javax.swing.JButton();
        jButtonFechar = new javax.swing.JButton();
        ccRadioButtonPendentes = new br.com.codigocerto.swing.CCRadioButton();
        ccRadioButtonAtendidas = new br.com.codigocerto.swing.CCRadioButton();
        jButtonBuscar = new javax.swing.JButton();
        jButtonExcluir = new javax.swing.JButton();
        jButtonImprimir = new javax.swing.JButton();

        jLabel1.setText("Exibir");

        // This empty placeholder model is replaced in configuraLista by a ModeloTabela with the
        // real column titles.
        ccTabela.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // With auto-resize off, columns keep their own widths, so the minimum widths set in
        // configuraLista hold and the scroll pane scrolls horizontally instead of squeezing
        // columns.
        ccTabela.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        // Clicks on the table go to ccTabelaMouseClicked, which opens the edit dialog on a double
        // click.
        ccTabela.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ccTabelaMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(ccTabela);

        jButtonIncluir.setText("Incluir");
        jButtonIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonIncluirActionPerformed(evt);
            }
        });

        jButtonAlterar.setText("Alterar");
        jButtonAlterar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAlterarActionPerformed(evt);
            }
        });

        jButtonFechar.setText("Fechar");
        jButtonFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFecharActionPerformed(evt);
            }
        });

        // Both radio buttons share buttonGroupExibir, so selecting one clears the other; Pendente
        // starts selected, which makes buscar, incluir, excluir and imprimir take their
        // pending-order branches until the user switches.
        buttonGroupExibir.add(ccRadioButtonPendentes);
        ccRadioButtonPendentes.setSelected(true);
        ccRadioButtonPendentes.setText("Pendente");
        ccRadioButtonPendentes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccRadioButtonPendentesActionPerformed(evt);
            }
        });

        buttonGroupExibir.add(ccRadioButtonAtendidas);
        ccRadioButtonAtendidas.setText("Atendidas");
        ccRadioButtonAtendidas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccRadioButtonAtendidasActionPerformed(evt);
            }
        });

        jButtonBuscar.setText("Buscar");
        jButtonBuscar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBuscarActionPerformed(evt);
            }
        });

        jButtonExcluir.setText("Excluir");
        jButtonExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExcluirActionPerformed(evt);
            }
        });

        jButtonImprimir.setText("Imprimir");
        jButtonImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonImprimirActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 682, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccRadioButtonPendentes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccRadioButtonAtendidas, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 394, Short.MAX_VALUE)
                        .addComponent(jButtonBuscar))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonIncluir)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonAlterar)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonExcluir)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonImprimir)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 278, Short.MAX_VALUE)
                        .addComponent(jButtonFechar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jButtonBuscar)
                    .addComponent(ccRadioButtonPendentes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccRadioButtonAtendidas, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonIncluir)
                    .addComponent(jButtonAlterar)
                    .addComponent(jButtonFechar)
                    .addComponent(jButtonExcluir)
                    .addComponent(jButtonImprimir))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonAlterarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAlterarActionPerformed
alterar();
    }//GEN-LAST:event_jButtonAlterarActionPerformed

    private void jButtonFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonFecharActionPerformed
fechar();
    }//GEN-LAST:event_jButtonFecharActionPerformed

    /**
     * Changing the filter does not reload the table; the new filter takes effect when Buscar is
     * pressed or when buscar runs after an insert, edit or delete.
     */
    private void ccRadioButtonPendentesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ccRadioButtonPendentesActionPerformed
    }//GEN-LAST:event_ccRadioButtonPendentesActionPerformed

    private void ccRadioButtonAtendidasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ccRadioButtonAtendidasActionPerformed
    }//GEN-LAST:event_ccRadioButtonAtendidasActionPerformed

    private void jButtonBuscarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonBuscarActionPerformed
buscar();
    }//GEN-LAST:event_jButtonBuscarActionPerformed

    private void jButtonExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonExcluirActionPerformed
excluir();
    }//GEN-LAST:event_jButtonExcluirActionPerformed

    private void jButtonIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonIncluirActionPerformed
incluir();
    }//GEN-LAST:event_jButtonIncluirActionPerformed

    private void ccTabelaMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_ccTabelaMouseClicked
       // Edits only on a left-button double click with a row selected; alterar repeats the
       // selection check, so the button path is guarded as well.
       if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 && ccTabela.getSelectedRow() > -1)
          alterar();
    }//GEN-LAST:event_ccTabelaMouseClicked

    private void jButtonImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonImprimirActionPerformed
imprimir();
    }//GEN-LAST:event_jButtonImprimirActionPerformed


   /**
    * Owner of this panel; fechar and buscar call methods on it, and the edit dialogs are created
    * with it.
    */
   public void setOrigem(UIOrdensCompra origem)
   {
      _origem = origem;
   }

   /**
    * Creates the registry used for insertion, alteration and deletion, then builds the table
    * columns and sets the initial focus.
    */
   private void configurar()
   {
      // instancia nucleo
      _regOrdens = new RegistroOrdemCompra();

      // configura rotinas do objeto
      configuraLista();

      // limita controles
      ccRadioButtonPendentes.setInformarAlteracao(false);
      ccRadioButtonAtendidas.setInformarAlteracao(false);

      // foca campo inicial
      focarCampoInicial();
   }

   /**
    * The title order must match the Colunas indices, because exibir writes each cell by those
    * constants and the column lookups below fetch columns by the same indices.
    */
   private void configuraLista()
   {
      ModeloTabela  modeloTabela;
      TableColumn   coluna;

      modeloTabela = new ModeloTabela();
      modeloTabela.setTitulos(new String[]{"Número","Fornecedor","Data","Faturamento","Valor","Produto","Qtd","Prazo"});
      ccTabela.setModel(modeloTabela);

      // Minimum widths come from Larguras: Faturamento and Prazo reuse the DATA width, and Qtd
      // reuses the VALOR width.
      coluna = ccTabela.getColumnModel().getColumn(Colunas.COL_NUMERO);
      coluna.setMinWidth(Larguras.NUMERO);

      coluna = ccTabela.getColumnModel().getColumn(Colunas.COL_FORNECEDOR);
      coluna.setMinWidth(Larguras.NOME);

      coluna = ccTabela.getColumnModel().getColumn(Colunas.COL_DATA);
      coluna.setMinWidth(Larguras.DATA);

      coluna = ccTabela.getColumnModel().getColumn(Colunas.COL_FATURAMENTO);
      coluna.setMinWidth(Larguras.DATA);

      coluna = ccTabela.getColumnModel().getColumn(Colunas.COL_VALOR);
      coluna.setMinWidth(Larguras.VALOR);

      coluna = ccTabela.getColumnModel().getColumn(Colunas.COL_PRODUTO);
      coluna.setMinWidth(Larguras.NOME);

      coluna = ccTabela.getColumnModel().getColumn(Colunas.COL_QUANTIDADE);
      coluna.setMinWidth(Larguras.VALOR);

      coluna = ccTabela.getColumnModel().getColumn(Colunas.COL_PRAZO);
      coluna.setMinWidth(Larguras.DATA);

      // configura renderer
      ccTabela.getColumnModel().getColumn(Colunas.COL_VALOR).setCellRenderer(new RendererValor());
   }

   /**
    * Closing is handled by the owner; this panel only forwards the request.
    */
   private void fechar()
   {
      _origem.encerrar();
   }

   /**
    * Puts keyboard focus on the Pendente filter when the panel is set up.
    */
   private void focarCampoInicial()
   {
      ccRadioButtonPendentes.requestFocusInWindow();
   }

   // <editor-fold defaultstate="collapsed" desc="Variaveis de programa">
   interface Larguras
   {
      /**
       * Minimum column widths in pixels, passed to TableColumn.setMinWidth.
       */
      public final int     NUMERO   = 12;
      public final int     NOME     = 300;
      public final int     DATA     = 80;
      public final int     VALOR    = 30;
   }
   
   public interface Colunas
   {
      /**
       * Each row array in exibir is sized with NUMERO_COLUNAS, so it must stay equal to the number
       * of titles and greater than every COL_ index.
       */
      public final int     NUMERO_COLUNAS    = 8;

      public final int     COL_NUMERO        = 0;
      public final int     COL_FORNECEDOR    = 1;
      public final int     COL_DATA          = 2;
      public final int     COL_FATURAMENTO   = 3;
      public final int     COL_VALOR         = 4;
      public final int     COL_PRODUTO       = 5;
      public final int     COL_QUANTIDADE    = 6;
      public final int     COL_PRAZO         = 7;
   }
   // </editor-fold>

   //<editor-fold defaultstate="collapsed" desc="Classes e Renderers">
   // modelo da tabela de ordens de compra
   //
   private class ModeloTabela extends CCModeloTabela
   {
      /**
       * Only forwards to CCModeloTabela; exibir casts the table model to this class, which works
       * because configuraLista installs an instance of it.
       */
      @Override
      public void setConteudo(String[][] celulas)
      {
         super.setConteudo(celulas);
      }
   }


   // renderer para exibição na coluna valor da ordem
   // o valor deve ser exibido em uma camada JLabel
   private class RendererValor implements TableCellRenderer
   {
      /**
       * Used only for the Valor column; it builds a new right-aligned JLabel for each cell from
       * the already formatted string that exibir stored.
       */
      public Component getTableCellRendererComponent(JTable tabela, Object about,
            boolean Selecionado, boolean Focado, int linha, int coluna)
      {
         JLabel   labelNumero;
         String   numero;

         // The cast holds because exibir fills every cell with a String; an empty cell gives a
         // label with no text.
         numero = (String) about;
         labelNumero = new JLabel(numero);
         // A JLabel is transparent by default, so it must be opaque for the background colour set
         // in mudaCorControle to show.
         labelNumero.setOpaque(true);
         labelNumero.setHorizontalAlignment(JLabel.RIGHT);
         labelNumero.setFocusable(false);

         // indica se linha selecionada
         if (Selecionado)
            mudaCorControle(labelNumero, 1);
         else
         {
            // Unselected cells use system colour 0 and drop the border; selected cells use colour
            // 1 so the Valor column matches the row highlight.
            mudaCorControle(labelNumero, 0);
            labelNumero.setBorder(null);
         }

         return labelNumero;
      }

      /**
       * Sets the label background to CoresSistema.corPadrao for the given index.
       */
      private void mudaCorControle(JLabel label, int padrao)
      {
         label.setBackground(CoresSistema.corPadrao(padrao));
      }
   }
   //</editor-fold>

   public void exibir(OrdemCompra[] tabela)
   {
      ModeloTabela  modelo;
      BigDecimal    valor;
      DataHora      data;
      String[][]    conteudo;
      int           linha;
      int           i;

      // remove dados atuais
      // dados existentes na tabela
      _lista   = null;
      // Safe to cast because configuraLista installed a ModeloTabela.
      modelo   = (ModeloTabela) ccTabela.getModel();
      valor    = new BigDecimal(0);
      // Clears the table first, so a null array leaves an empty table with _lista null, and later
      // clicks on rows find no selection.
      modelo.setConteudo((String[][]) null);

      if (tabela != null)
      {
         // monta a lista
         _lista = new OrdemCompra[tabela.length];

         // data
         data = new DataHora();

         // One row per order, each with NUMERO_COLUNAS string cells.
         conteudo = new String[tabela.length][Colunas.NUMERO_COLUNAS];
         linha = 0;
         // ordens exibidas em ordem inversa
         for (i = tabela.length - 1; i >= 0; i--)
         {
            conteudo[linha][Colunas.COL_NUMERO] = String.valueOf(tabela[i].getId());
            conteudo[linha][Colunas.COL_FORNECEDOR] = tabela[i].getTerceiro().getNome();

            // One DataHora is reused: each setData call replaces the previous date before it is
            // formatted, so emission and billing dates don't leak between rows.
            data.setData(tabela[i].getEmissao());
            conteudo[linha][Colunas.COL_DATA] = data.getDataFormatada();

            data.setData(tabela[i].getFaturamento());
            conteudo[linha][Colunas.COL_FATURAMENTO] = data.getDataFormatada();
            // The total is converted with toString and then formatted with the "###,###.##" mask
            // before being stored as a cell string.
            conteudo[linha][Colunas.COL_VALOR] = FormatoNumerico.aplicar(tabela[i].getValorTotal().toString(), "###,###.##");

            // Product and quantity come from the first item of the order only; any further items
            // do not appear in the table.
            conteudo[linha][Colunas.COL_PRODUTO] = tabela[i].getItem(0).getProduto().getNome();
            conteudo[linha][Colunas.COL_QUANTIDADE] = FormatoNumerico.aplicar(tabela[i].getItem(0).getQuantidade(), "###,###.##");
            
            conteudo[linha][Colunas.COL_PRAZO] = descricaoParcelas(tabela[i]);
            // Keeps _lista aligned with the row just written, so a selected row can be mapped back
            // to its order.
            _lista[linha] = tabela[i];

            linha += 1;
         }

         modelo.setConteudo(conteudo);
      }
   }

   /**
    * Records the new order in the registry and then reloads the list under the current filter.
    */
   public void incluirOrdem(OrdemCompra ordem)
   {
      // atualiza o registro de insercao
      _regOrdens.setDadosInsercao(ordem);
      buscar();
   }

   /**
    * Same flow as incluirOrdem, but it records the order as an alteration.
    */
   public void alterarOrdem(OrdemCompra ordem)
   {
      // atualiza o registro de alteracao
      _regOrdens.setDadosAlteracao(ordem);
      buscar();
   }
   
   /**
    * Asks the owner for pending or fulfilled orders depending on the selected filter; if neither
    * radio button is selected, nothing is requested.
    */
   private void buscar()
   {
      if (ccRadioButtonPendentes.isSelected())
         _origem.buscarOrdensPendentes();
      else
        if (ccRadioButtonAtendidas.isSelected())
           _origem.buscarOrdensAtendidas();
   }

   /**
    * Opens the edit dialog for the selected order; unlike incluir, excluir and imprimir, it works
    * under both filters.
    */
   private void alterar()
   {
      UIOrdemCompraEdicao  uiEdicao;
      OrdemCompra          ordem;

      // nenhuma ordem selecionada
      if (ccTabela.getSelectedRow() < 0)
         return;

      uiEdicao = new UIOrdemCompraEdicao(_origem);
      // The selected row index is used directly as the _lista index, which relies on the row
      // alignment built in exibir.
      ordem = _lista[ccTabela.getSelectedRow()];
      uiEdicao.setOrdem(ordem);

      // exibe ordem em modo alteracao
      GerenciadorAcoesDesktop.exibirDialogo(uiEdicao);
   }

   /**
    * Opens the edit dialog with a new, blank OrdemCompra, but only while pending orders are shown.
    */
   private void incluir()
   {
      UIOrdemCompraEdicao  uiEdicao;
      OrdemCompra          ordem;

      // inclusao somente na exibicao de ordens pendentes
      if (ccRadioButtonPendentes.isSelected())
      {
         uiEdicao = new UIOrdemCompraEdicao(_origem);

         ordem = new OrdemCompra();
         uiEdicao.setOrdem(ordem);
         GerenciadorAcoesDesktop.exibirDialogo(uiEdicao);
      }
   }

   /**
    * Deletes the selected order by id, then reloads the list.
    */
   private void excluir()
   {
      if (ccTabela.getSelectedRow() < 0)
         return;

      // The && checks the filter before asking, so the confirmation is never shown while fulfilled
      // orders are listed; a negative answer leaves everything unchanged.
      if (ccRadioButtonPendentes.isSelected() && Avisos.exibirPergunta(this, "Excluir ordem de compra?"))
      {
         _regOrdens.excluir(_lista[ccTabela.getSelectedRow()].getId());
         buscar();
      }
   }
   
   /**
    * Prints the selected pending order; gerar must run before exibir so there is a generated
    * report to display.
    */
   private void imprimir()
   {
      if (ccTabela.getSelectedRow() < 0)
         return;

      if (ccRadioButtonPendentes.isSelected())
      {
         ImpressaoOrdemCompra impressao = new ImpressaoOrdemCompra(_lista[ccTabela.getSelectedRow()]);
         impressao.gerar();
         impressao.exibir();
      }
   }
   
   /**
    * Lists each installment's term, followed by a space, for the Prazo column. A term of 0 is
    * written as "A Vista". For example, terms 0, 30 and 60 give "A Vista 30 60 ", and an order
    * with no installments gives an empty string.
    */
   private String descricaoParcelas(OrdemCompra modelo)
   {
      Parcela  parcela;
      StringBuilder  texto;
      int      i;
      
      texto = new StringBuilder("");
      for (i = 0; i < modelo.getNumeroParcelas(); i++)
      {
         parcela = modelo.getParcela(i);
         
         if (parcela.getPrazo() == 0)
            texto.append("A Vista ");
         else
            texto.append(parcela.getPrazo() + " ");
      }
      
      return texto.toString();
   }
   
    //<editor-fold defaultstate="collapsed" desc="Declaracao dos componentes 1">//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupExibir;
    /**
     * Which of these two is selected decides the branch taken by buscar and whether incluir,
     * excluir and imprimir do anything.
     */
    private br.com.codigocerto.swing.CCRadioButton ccRadioButtonAtendidas;
    private br.com.codigocerto.swing.CCRadioButton ccRadioButtonPendentes;
    /**
     * Its rows are aligned with _lista, so anything that reorders rows would break the
     * row-to-order mapping used by alterar, excluir and imprimir.
     */
    private br.com.codigocerto.swing.CCTabela ccTabela;
    private javax.swing.JButton jButtonAlterar;
    private javax.swing.JButton jButtonBuscar;
    private javax.swing.JButton jButtonExcluir;
    private javax.swing.JButton jButtonFechar;
    private javax.swing.JButton jButtonImprimir;
    private javax.swing.JButton jButtonIncluir;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
    //</editor-fold>

}
