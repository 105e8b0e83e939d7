/*
 * Lists the receivable titles issued on a chosen date, lets the user mark some of them and move
 * them into a send list, then writes a bank remittance text file or a PDF of payment slips for
 * that list. State lives in two pairs: _selecao with the upper table and _envio with the lower
 * table, where row i of each table shows element i of its list, so the row indexes used by the
 * handlers are also list indexes. Button and mouse handlers only delegate to private methods,
 * which rebuild the string grid of a table from its list after each change. Remittance generation
 * picks its generator by the code of the bank chosen in the search field, records the lot,
 * reassigns the portador of each sent title and then empties the send list. initComponents must
 * run before configurar, which replaces the placeholder table models and creates both lists.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroPortador;
import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.controles.financeiro.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.TituloHistorico;
import br.com.codigocerto.modelos.financeiro.Banco;
import br.com.codigocerto.modelos.financeiro.Portador;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CoresSistema;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.financeiro.RegistroRemessaBancariaLote;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import modelos.financeiro.RemessaBB;
import modelos.financeiro.RemessaBanrisul;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.Boleto;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.comum.pessoa.endereco.CEP;
import org.jrimum.domkee.comum.pessoa.endereco.Endereco;
import org.jrimum.domkee.comum.pessoa.endereco.UnidadeFederativa;
import org.jrimum.domkee.financeiro.banco.febraban.Agencia;
import org.jrimum.domkee.financeiro.banco.febraban.Carteira;
import org.jrimum.domkee.financeiro.banco.febraban.Cedente;
import org.jrimum.domkee.financeiro.banco.febraban.ContaBancaria;
import org.jrimum.domkee.financeiro.banco.febraban.NumeroDaConta;
import org.jrimum.domkee.financeiro.banco.febraban.Sacado;
import org.jrimum.domkee.financeiro.banco.febraban.TipoDeCobranca;
import org.jrimum.domkee.financeiro.banco.febraban.TipoDeTitulo;
import org.jrimum.domkee.financeiro.banco.febraban.Titulo;

import ui.swing.consultas.UIImpressaoRemessaBancaria;

/**
 * Componente para geração de arquivos para envio de títulos a bancos
 */
public class PanelRemessaBancaria extends JPanel
{
    /**
     * Column widths in pixels for the two tables; LOGICO is used only as the maximum width of the
     * check box column, the others as minimum widths, and VALOR also serves the title number
     * column.
     */
    private interface Larguras
    {
        int LOGICO = 10;
        int DESCRICAO = 200;
        int VALOR = 20;
        int DATA = 30;
    }

    /**
     * Column indexes of the send table; NUMERO_COLUNAS sizes each row of the grid built in
     * atualizarEnvio and must match the five titles set in configurar.
     */
    private interface ColunasEnvio
    {
        // Colunas da tabela para envio
        int NUMERO_COLUNAS = 5;
        int NUMERO = 0;
        int TERCEIRO = 1;
        int VALOR = 2;
        int VENCIMENTO = 3;
        int PORTADOR = 4;
    }
    /**
     * Column indexes of the selection table, the same as ColunasEnvio shifted right by one because
     * column 0 holds the "S"/"N" mark; NUMERO_COLUNAS sizes the rows built in buscarTitulos and
     * matches the six titles set in configurar.
     */
    private interface ColunasSelecao
    {
        // Colunas da tabela para marcação
        int NUMERO_COLUNAS = 6;
        int MARCAR = 0;
        int NUMERO = 1;
        int TERCEIRO = 2;
        int VALOR = 3;
        int VENCIMENTO = 4;
        int PORTADOR = 5;
    }
    /** Creates new form PanelRemessaBancaria */
    public PanelRemessaBancaria()
    {
        initComponents();
        // configurar replaces the table models built by initComponents and creates the two lists,
        // so it has to come second; until it returns _selecao and _envio are null.
        configurar();
    }
    /**
     * Titles last loaded by buscarTitulos, in the same order as the rows of ccTabelaSelecao;
     * marcarTodos, desmarcarTodos and incluirTitulos use its indexes as row numbers of that table.
     */
    private ArrayList<TituloAReceber> _selecao;
    /**
     * Titles queued for the remittance or the slips, in the same order as the rows of
     * ccTabelaTitulosEnvio; retirarTitulo removes by the selected row index, so the list and the
     * table must never be reordered separately.
     */
    private ArrayList<TituloAReceber> _envio;

    /**
     * Builds the widgets, wires each listener to its handler and lays them out with GroupLayout;
     * the four-column table models created here are placeholders that configurar discards.
     */
    private void initComponents()
    {

    jLabel1 = new javax.swing.JLabel();
    ccPesquisaBanco = new br.com.codigocerto.swing.CCPesquisa();
    jScrollPane1 = new javax.swing.JScrollPane();
    ccTabelaSelecao = new br.com.codigocerto.swing.CCTabela();
    jLabel2 = new javax.swing.JLabel();
    ccDataFieldEmissao = new br.com.codigocerto.swing.CCDataField();
    jButtonMarcarTodos = new javax.swing.JButton();
    jButtonDesmarcarTodos = new javax.swing.JButton();
    jButtonIncluirTitulos = new javax.swing.JButton();
    jScrollPane2 = new javax.swing.JScrollPane();
    ccTabelaTitulosEnvio = new br.com.codigocerto.swing.CCTabela();
    jButtonRetirarTitulo = new javax.swing.JButton();
    jButtonRetirarTodos = new javax.swing.JButton();
    jButtonGerarRemessa = new javax.swing.JButton();
    jButtonBuscar = new javax.swing.JButton();
    jButtonGerarBoletos = new javax.swing.JButton();
    jLabel3 = new javax.swing.JLabel();
    ccComboBoxEmissao = new br.com.codigocerto.swing.CCComboBox();

    jLabel1.setText("Banco");

    ccTabelaSelecao.setModel(new javax.swing.table.DefaultTableModel(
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
    ccTabelaSelecao.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    // The listener reacts to a click on any cell of the selection table, not only on the mark
    // column, so one left click anywhere on a row toggles its mark.
    ccTabelaSelecao.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        ccTabelaSelecaoMouseClicked(evt);
      }
    });
    jScrollPane1.setViewportView(ccTabelaSelecao);

    jLabel2.setText("Emissão dos títulos");

    jButtonMarcarTodos.setText("Marcar todos");
    jButtonMarcarTodos.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonMarcarTodosActionPerformed(evt);
      }
    });

    jButtonDesmarcarTodos.setText("Desmarcar todos");
    jButtonDesmarcarTodos.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonDesmarcarTodosActionPerformed(evt);
      }
    });

    jButtonIncluirTitulos.setText("Incluir títulos selecionados");
    jButtonIncluirTitulos.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonIncluirTitulosActionPerformed(evt);
      }
    });

    ccTabelaTitulosEnvio.setModel(new javax.swing.table.DefaultTableModel(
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
    ccTabelaTitulosEnvio.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    jScrollPane2.setViewportView(ccTabelaTitulosEnvio);

    jButtonRetirarTitulo.setText("Retirar título");
    jButtonRetirarTitulo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonRetirarTituloActionPerformed(evt);
      }
    });

    jButtonRetirarTodos.setText("Retirar todos os títulos");
    jButtonRetirarTodos.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonRetirarTodosActionPerformed(evt);
      }
    });

    jButtonGerarRemessa.setText("Gerar remessa");
    jButtonGerarRemessa.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonGerarRemessaActionPerformed(evt);
      }
    });

    jButtonBuscar.setText("Buscar");
    jButtonBuscar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonBuscarActionPerformed(evt);
      }
    });

    jButtonGerarBoletos.setText("Gerar boletos");
    jButtonGerarBoletos.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonGerarBoletosActionPerformed(evt);
      }
    });

    jLabel3.setText("Emissão a cargo do");

    ccComboBoxEmissao.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Cedente", "Banco" }));
    // Index 1 ("Banco") is the starting choice; the item listener is attached only afterwards, so
    // this call does not run ccComboBoxEmissaoItemStateChanged.
    ccComboBoxEmissao.setSelectedIndex(1);
    ccComboBoxEmissao.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        ccComboBoxEmissaoItemStateChanged(evt);
      }
    });

    // Horizontally both scroll panes stretch to the full width and the wide preferred gaps (356
    // and 263) push the include, slip and remittance buttons to the right; vertically the
    // selection table is fixed at 170 pixels while the send table takes the remaining height.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 870, Short.MAX_VALUE)
          .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 870, Short.MAX_VALUE)
          .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(ccPesquisaBanco, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jLabel3)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(ccComboBoxEmissao, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
            .addComponent(jLabel2)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(ccDataFieldEmissao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonBuscar))
          .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
            .addComponent(jButtonMarcarTodos)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonDesmarcarTodos)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 356, Short.MAX_VALUE)
            .addComponent(jButtonIncluirTitulos))
          .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
            .addComponent(jButtonRetirarTitulo)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonRetirarTodos)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 263, Short.MAX_VALUE)
            .addComponent(jButtonGerarBoletos)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonGerarRemessa)))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(ccPesquisaBanco, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel1)
          .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel3)
            .addComponent(ccComboBoxEmissao, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(ccDataFieldEmissao, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel2)
          .addComponent(jButtonBuscar, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jButtonMarcarTodos)
          .addComponent(jButtonDesmarcarTodos)
          .addComponent(jButtonIncluirTitulos))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jButtonRetirarTitulo)
          .addComponent(jButtonRetirarTodos)
          .addComponent(jButtonGerarRemessa)
          .addComponent(jButtonGerarBoletos))
        .addContainerGap())
    );
  }// </editor-fold>//GEN-END:initComponents

  private void jButtonMarcarTodosActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonMarcarTodosActionPerformed
  {//GEN-HEADEREND:event_jButtonMarcarTodosActionPerformed
    // Marca todos os tiulos na tabela com a coluna "marcado"
    marcarTodos();
  }//GEN-LAST:event_jButtonMarcarTodosActionPerformed

  private void jButtonIncluirTitulosActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonIncluirTitulosActionPerformed
  {//GEN-HEADEREND:event_jButtonIncluirTitulosActionPerformed
    // Somente inclui os títulos marcados
    incluirTitulos();
  }//GEN-LAST:event_jButtonIncluirTitulosActionPerformed

  private void jButtonGerarRemessaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonGerarRemessaActionPerformed
  {//GEN-HEADEREND:event_jButtonGerarRemessaActionPerformed
    gerarRemessa();
  }//GEN-LAST:event_jButtonGerarRemessaActionPerformed

  private void jButtonBuscarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonBuscarActionPerformed
  {//GEN-HEADEREND:event_jButtonBuscarActionPerformed
    // The date is taken straight from the date field at the moment of the click and passed to the
    // search unchanged.
    buscarTitulos(ccDataFieldEmissao.getDate());
  }//GEN-LAST:event_jButtonBuscarActionPerformed

  private void ccTabelaSelecaoMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_ccTabelaSelecaoMouseClicked
  {//GEN-HEADEREND:event_ccTabelaSelecaoMouseClicked
    // Alterna a marcação do título clicado na tabela
    if (evt.getClickCount() == 1 && evt.getButton() == MouseEvent.BUTTON1 && ccTabelaSelecao.getSelectedRow() > -1)
    {
      // The selected row index is passed straight to marcar, which uses it as a row of the table
      // model; the guard above skips clicks when no row is selected.
      marcar(ccTabelaSelecao.getSelectedRow());
    }
  }//GEN-LAST:event_ccTabelaSelecaoMouseClicked

  private void jButtonDesmarcarTodosActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonDesmarcarTodosActionPerformed
  {//GEN-HEADEREND:event_jButtonDesmarcarTodosActionPerformed
    desmarcarTodos();
  }//GEN-LAST:event_jButtonDesmarcarTodosActionPerformed

  private void jButtonRetirarTituloActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonRetirarTituloActionPerformed
  {//GEN-HEADEREND:event_jButtonRetirarTituloActionPerformed
    retirarTitulo();
  }//GEN-LAST:event_jButtonRetirarTituloActionPerformed

  private void jButtonRetirarTodosActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonRetirarTodosActionPerformed
  {//GEN-HEADEREND:event_jButtonRetirarTodosActionPerformed
    retirarTodosTitulos();
  }//GEN-LAST:event_jButtonRetirarTodosActionPerformed

  private void jButtonGerarBoletosActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonGerarBoletosActionPerformed
  {//GEN-HEADEREND:event_jButtonGerarBoletosActionPerformed
    gerarBoletos();
  }//GEN-LAST:event_jButtonGerarBoletosActionPerformed

  private void ccComboBoxEmissaoItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_ccComboBoxEmissaoItemStateChanged
  {//GEN-HEADEREND:event_ccComboBoxEmissaoItemStateChanged
    // Slips can be generated only when the issuing is by the cedente (index 0); choosing "Banco"
    // disables the button again.
    jButtonGerarBoletos.setEnabled(isEmissaoCedente());
  }//GEN-LAST:event_ccComboBoxEmissaoItemStateChanged

  private void configurar()
  {
    GeradorPesquisaCad pesquisa = new GeradorPesquisaCad(24);
    // The bank field takes its search model from GeradorPesquisaCad; the record chosen there is
    // read back as a Banco in gerarRemessa.
    ccPesquisaBanco.setModeloPesquisa(pesquisa.getModeloPesquisa());
    ccPesquisaBanco.setInformarAlteracao(false);
    ccDataFieldEmissao.setInformarAlteracao(false);
    TableColumn coluna;
    CCModeloTabela modeloTabela = new CCModeloTabela();
    modeloTabela.setTitulos(new String[]
    {
      "Marcar", "Título", "Terceiro", "Valor", "Vencimento", "Portador"
    });
    // The column indexes used below exist only once this model is set, so every width setting has
    // to follow setModel.
    ccTabelaSelecao.setModel(modeloTabela);
    coluna = ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.MARCAR);
    coluna.setMaxWidth(Larguras.LOGICO);
    coluna = ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.NUMERO);
    coluna.setMinWidth(Larguras.VALOR);
    coluna = ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.TERCEIRO);
    coluna.setMinWidth(Larguras.DESCRICAO);
    coluna = ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.VALOR);
    coluna.setMinWidth(Larguras.VALOR);
    coluna = ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.VENCIMENTO);
    coluna.setMinWidth(Larguras.DATA);
    coluna = ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.PORTADOR);
    coluna.setMinWidth(Larguras.DESCRICAO);
    // The mark column is drawn as a check box by RendererLogico while the model keeps holding the
    // strings "S" and "N", which marcar and incluirTitulos read.
    ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.MARCAR).setCellRenderer(new RendererLogico());
    modeloTabela = new CCModeloTabela();
    modeloTabela.setTitulos(new String[]
    {
      "Título", "Terceiro", "Valor", "Vencimento", "Portador"
    });
    ccTabelaTitulosEnvio.setModel(modeloTabela);
    coluna = ccTabelaTitulosEnvio.getColumnModel().getColumn(ColunasEnvio.NUMERO);
    coluna.setMinWidth(Larguras.VALOR);
    coluna = ccTabelaTitulosEnvio.getColumnModel().getColumn(ColunasEnvio.TERCEIRO);
    coluna.setMinWidth(Larguras.DESCRICAO);
    coluna = ccTabelaTitulosEnvio.getColumnModel().getColumn(ColunasEnvio.VALOR);
    coluna.setMinWidth(Larguras.VALOR);
    coluna = ccTabelaTitulosEnvio.getColumnModel().getColumn(ColunasEnvio.VENCIMENTO);
    coluna.setMinWidth(Larguras.DATA);
    coluna = ccTabelaTitulosEnvio.getColumnModel().getColumn(ColunasEnvio.PORTADOR);
    coluna.setMinWidth(Larguras.DESCRICAO);
    // Both lists start empty here; the handlers that read them can only fire after the constructor
    // has returned.
    _selecao = new ArrayList<TituloAReceber>();
    _envio = new ArrayList<TituloAReceber>();
  }

  // Busca na base de dados os títulos da data de emissão informada
  private void buscarTitulos(Date data)
  {
    RegistroTituloAReceber regTitulos = new RegistroTituloAReceber();
    // getTitulos may return null, which the test below handles by leaving the grid null.
    TituloAReceber[] titulos = regTitulos.getTitulos(data);
    CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
    // Clearing keeps _selecao aligned with the new grid; without it the old titles would stay
    // ahead of the new ones and row i would no longer match list index i.
    _selecao.clear(); // Limpa os dados antes pesquisados
    String[][] tabela = null;
    if (titulos != null)
    {
      // One String row per title, each starting unmarked with "N", the value that marcar and the
      // renderer expect.
      tabela = new String[titulos.length][ColunasSelecao.NUMERO_COLUNAS];
      for (int i = 0; i < titulos.length; i++)
      {
        _selecao.add(titulos[i]);
        tabela[i][ColunasSelecao.MARCAR] = "N";
        // The number column joins number and parcel, for example number 1234 parcel 2 gives
        // "1234/2".
        tabela[i][ColunasSelecao.NUMERO] = titulos[i].getNumero() + "/" + titulos[i].getParcela();
        if (titulos[i].getTerceiro() != null)
        {
          StringBuilder nome = new StringBuilder("");
          // The third party is shown as "(id) name", or, when it has no address, as for example
          // "(15) Endereço incompleto", so titles whose slip would lack an address stand out
          // before being included.
          nome.append("(").append(titulos[i].getTerceiro().getId()).append(") ");
          if (titulos[i].getTerceiro().getNumeroEnderecos() == 0)
          {
            nome.append("Endereço incompleto");
          }
          else
          {
            nome.append(titulos[i].getTerceiro().getNome());
          }
          tabela[i][ColunasSelecao.TERCEIRO] = nome.toString();
        }
        // The value uses the mask "######.##" of FormatoNumerico.aplicar, the same mask used in
        // the send table.
        tabela[i][ColunasSelecao.VALOR] = FormatoNumerico.aplicar(titulos[i].getValor(), "######.##");
        tabela[i][ColunasSelecao.VENCIMENTO] = titulos[i].getVencimentoDescricao();
        if (titulos[i].getPortador() != null)
        {
          tabela[i][ColunasSelecao.PORTADOR] = titulos[i].getPortador().getNome();
        }
      }
    }
    // When getTitulos returned null the grid is still null here, the same value atualizarEnvio
    // passes for an empty send list.
    modelo.setConteudo(tabela);
  }

  /**
   * Renders the mark column: the cell value must be a String, and "S" in either case gives a
   * checked box. A new non-focusable JCheckBox is built for every painted cell, with its
   * background taken from CoresSistema.corPadrao, 1 for a selected row and 0 otherwise.
   */
  private class RendererLogico implements TableCellRenderer
  {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      String numero = (String) value;
      JCheckBox box = new JCheckBox();
      box.setOpaque(true);
      box.setFocusable(false);
      // For the values this class stores ("S" and "N") this test agrees with the contains("S")
      // test used by marcar and incluirTitulos.
      box.setSelected(((String) value).equalsIgnoreCase("S"));
      box.setBorder(null);
      if (isSelected)
      {
        mudaCorControle(box, 1);
      }
      else
      {
        mudaCorControle(box, 0);
      }
      return box;
    }

    private void mudaCorControle(JCheckBox label, int padrao)
    {
      label.setBackground(CoresSistema.corPadrao(padrao));
    }
  }

  // -----------------------------------------------------------------------------------
  // Métodos privados para geração da remessa bancária
  // -----------------------------------------------------------------------------------
  private void marcar(int pos)
  {
    // Alterna o valor da coluna "marcar"
    // Se estiver "S" passa para "N" e vice-versa
    CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
    // Because the test is contains("S"), any value without an "S", including the initial "N",
    // becomes "S", and any value holding one becomes "N".
    String campo = modelo.getValueAt(pos, ColunasSelecao.MARCAR).toString();
    if (campo.contains("S"))
    {
      modelo.setValueAt("N", pos, ColunasSelecao.MARCAR);
    }
    else
    {
      modelo.setValueAt("S", pos, ColunasSelecao.MARCAR);
    }
  }

  private void marcarTodos()
  {
    // Marca todos os tiulos na tabela com a coluna "marcado"
    CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
    // The loop bound is _selecao.size(), equal to the row count because buscarTitulos fills both
    // together; before any search the loop does nothing.
    for (int i = 0; i < _selecao.size(); i++)
    {
      modelo.setValueAt("S", i, ColunasSelecao.MARCAR);
    }
  }

  private void desmarcarTodos()
  {
    // Desmarca todos os títulos na tabela
    CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
    // Same bound as marcarTodos; gerarRemessa also calls this after a successful remittance so the
    // upper table starts unmarked.
    for (int i = 0; i < _selecao.size(); i++)
    {
      modelo.setValueAt("N", i, ColunasSelecao.MARCAR);
    }
  }

  // Translada os títulos marcados para a lista de envio
  private void incluirTitulos()
  {
    // Records whether any title was actually added, so the send table is rebuilt only when the
    // list changed.
    boolean inserido = false;
    CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
    for (int i = 0; i < _selecao.size(); i++)
    {
      String marca = modelo.getValueAt(i, ColunasSelecao.MARCAR).toString();
      if (marca.contains("S"))
      {
        // Titles already queued are skipped, so including the same marked rows twice adds each
        // title once; the marks themselves are left as they are.
        if (!localizarTitulo(_selecao.get(i)))
        {
          _envio.add(_selecao.get(i));
          inserido = true;
        }
      }
    }
    if (inserido)
    {
      atualizarEnvio();
    }
  }

  // Verifica se o título já está na lista de envio
  private boolean localizarTitulo(TituloAReceber titulo)
  {
    // Linear scan with TituloAReceber.equals that stops at the first match; the size test keeps
    // the do-while from reading index 0 of an empty list, and an empty list returns false.
    boolean ok = false;
    if (_envio.size() > 0)
    {
      int pos = 0;
      do
      {
        if (_envio.get(pos).equals(titulo))
        {
          ok = true;
        }
        pos++;
      }
      while (!ok && pos < _envio.size());
    }
    return ok;
  }

  // Atualiza a tabela de títulos de envio com os dados do array local
  private void atualizarEnvio()
  {
    CCModeloTabela modelo = (CCModeloTabela) ccTabelaTitulosEnvio.getModel();
    String[][] tabela = null;
    if (_envio.size() > 0)
    {
      // The whole grid is rebuilt from _envio on every call; the third-party column shows only the
      // name, without the id prefix of the selection table, and the portador cell stays null for a
      // title without one.
      tabela = new String[_envio.size()][ColunasEnvio.NUMERO_COLUNAS];
      for (int i = 0; i < _envio.size(); i++)
      {
        tabela[i][ColunasEnvio.NUMERO] = _envio.get(i).getNumero() + "/" + _envio.get(i).getParcela();
        if (_envio.get(i).getTerceiro() != null)
        {
          tabela[i][ColunasEnvio.TERCEIRO] = _envio.get(i).getTerceiro().getNome();
        }
        tabela[i][ColunasEnvio.VALOR] = FormatoNumerico.aplicar(_envio.get(i).getValor(), "######.##");
        tabela[i][ColunasEnvio.VENCIMENTO] = _envio.get(i).getVencimentoDescricao();
        if (_envio.get(i).getPortador() != null)
        {
          tabela[i][ColunasEnvio.PORTADOR] = _envio.get(i).getPortador().getNome();
        }
      }
    }
    modelo.setConteudo(tabela);
  }

  // Retira o título marcado na tabela de envio
  private void retirarTitulo()
  {
    // The selected row of the send table is used directly as an index into _envio; with no
    // selection it is -1 and nothing is removed.
    int pos = ccTabelaTitulosEnvio.getSelectedRow();
    if (pos >= 0)
    {
      _envio.remove(pos);
      atualizarEnvio();
    }
  }

  private void retirarTodosTitulos()
  {
    // After clearing, atualizarEnvio passes null content, which empties the send table.
    _envio.clear();
    atualizarEnvio();
  }

  private void gerarRemessa()
  {
    // These codes are compared with Banco.getCodigo() of the chosen bank; any other code falls
    // through both branches and nothing is generated, with no message.
    String _BB = "001";
    String _BANRISUL = "041";
    final long _PORTADOR_BB = 2; // id do portador na base de dados
    final long _PORTADOR_BANRISUL = 1; // id do portador na base de dados
    // Generation runs only when a bank is chosen, the send list is not empty and the user
    // confirms; otherwise the method returns silently.
    if (ccPesquisaBanco.isEscolhido())
    {
      RegistroRemessaBancariaLote regLote = new RegistroRemessaBancariaLote();
      int numeroLote = 0;
      Date dataEnvio = new Date(); // Será utilizada como chave composta
      if (_envio.size() > 0)
      {
        if (Avisos.exibirPergunta(this, "Gerar remessa?"))
        {
          RegistroPortador regPortador = new RegistroPortador();
          Banco banco = (Banco) ccPesquisaBanco.getModelo();

          if (banco.getCodigo().equals(_BB))
          {
            Portador portador = regPortador.getDados(_PORTADOR_BB);
            // The lot number is the last lot recorded for this bank id and send date plus one; for
            // example, with lot 3 already recorded this run uses 4, and the file name is
            // "bbrasil." followed by 4 passed through aplicarZeros with the mask "###".
            numeroLote = regLote.getUltimoLote(banco.getId(), dataEnvio) + 1;
            RemessaBB remessa = new RemessaBB(_envio);
            String txtRemessa = remessa.gerarArquivo();
            // When gerarArquivo returns null nothing is written or recorded and the send list
            // stays as it is.
            if (txtRemessa != null)
            {
              try
              {
                String nomeArquivo = "bbrasil." + FormatoNumerico.aplicarZeros(String.valueOf(numeroLote), "###");
                // The file is written before anything is stored; an IOException here skips the lot
                // record, the portador changes and the clearing, so the send list stays intact for
                // another attempt.
                BufferedWriter arquivo = new BufferedWriter(new FileWriter("d:\\bancos\\" + nomeArquivo));
                arquivo.write(txtRemessa);
                arquivo.flush();
                arquivo.close();
                // Inserir no banco de dados
                regLote.setDadosInsercao(banco.getId(), dataEnvio, numeroLote, _envio);
                // Alterar o portador nos títulos
                for (int i = 0; i < _envio.size(); i++)
                {
                  // Each queued title gets the BB portador, a history entry and its own database
                  // update through alterarPortador.
                  alterarPortador(i, portador);
                }
                Avisos.exibirAviso(this, "Arquivo " + nomeArquivo + " gerado!");
                // Informar o relatório
                UIImpressaoRemessaBancaria uiImpressao = new UIImpressaoRemessaBancaria((Banco) ccPesquisaBanco.getModelo(), dataEnvio, numeroLote);
                // The report is built from the same bank, date and lot number just recorded, so it
                // has to come after setDadosInsercao.
                GerenciadorAcoesDesktop.exibir(uiImpressao);
                // Retirar todos os títulos da tabela de envio
                retirarTodosTitulos();
                // Clearing comes last; _selecao itself is kept, so the sent titles still appear in
                // the upper table until the next search.
                desmarcarTodos();
              }
              catch (IOException ex)
              {
                // The exception is only logged; the user gets no message and the send list is left
                // unchanged.
                Logger.getLogger(PanelRemessaBancaria.class.getName()).log(Level.SEVERE, null, ex);
              }
            }
          }
          else if (banco.getCodigo().equals(_BANRISUL))
          {
            Portador portador = regPortador.getDados(_PORTADOR_BANRISUL);
            numeroLote = regLote.getUltimoLote(banco.getId(), dataEnvio) + 1;
            RemessaBanrisul remessa = new RemessaBanrisul(_envio);
            // The Banrisul generator also receives the combo index: 0 for issuing by the cedente,
            // 1 for issuing by the bank.
            remessa.setEmissao(ccComboBoxEmissao.getSelectedIndex());
            String txtRemessa = remessa.gerarArquivo();
            if (txtRemessa != null)
            {
              try
              {
                String nomeArquivo = "banrisul." + FormatoNumerico.aplicarZeros(String.valueOf(numeroLote), "###");
                // This path is relative to the working directory and its folders must already
                // exist, since FileWriter does not create them and otherwise throws an IOException
                // caught below.
                BufferedWriter arquivo = new BufferedWriter(new FileWriter("bancos/banrisul/remessa/" + nomeArquivo));
                arquivo.write(txtRemessa);
                arquivo.flush();
                arquivo.close();
                // Inserir no banco de dados
                regLote.setDadosInsercao(banco.getId(), dataEnvio, numeroLote, _envio);
                // Alterar o portador nos títulos
                for (int i = 0; i < _envio.size(); i++)
                {
                  // Same sequence as the BB branch, here assigning the Banrisul portador to each
                  // sent title.
                  alterarPortador(i, portador);
                }
                Avisos.exibirAviso(this, "Arquivo " + nomeArquivo + " gerado!");
                // Informar o relatório
                UIImpressaoRemessaBancaria uiImpressao = new UIImpressaoRemessaBancaria((Banco) ccPesquisaBanco.getModelo(), dataEnvio, numeroLote);
                GerenciadorAcoesDesktop.exibir(uiImpressao);
                // Retirar todos os títulos da tabela de envio
                retirarTodosTitulos();
                desmarcarTodos();
              }
              catch (IOException ex)
              {
                // As in the BB branch, a failed write is only logged and nothing is recorded.
                Logger.getLogger(PanelRemessaBancaria.class.getName()).log(Level.SEVERE, null, ex);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Sets the portador on the element of _envio at pos, appends a history entry dated now such as
   * "Alteração de portador [name]", and saves the title through setDadosAlteracao; pos must be a
   * valid index of _envio.
   */
  private void alterarPortador(int pos, Portador portador)
  {
    boolean alterado = false;
    TituloAReceber titulo = _envio.get(pos);
    titulo.setPortador(portador);
    TituloHistorico histo = new TituloHistorico();
    histo.setData(new Date());
    histo.setDescricao("Alteração de portador [" + portador.getNome() + "]");
    titulo.adicionaHistorico(histo);
    RegistroTituloAReceber regTitulo = new RegistroTituloAReceber();
    regTitulo.setDadosAlteracao(titulo);
  }

  /**
   * Requires a chosen bank and a non-empty send list, but the slips are always built for the
   * Banrisul account in gerarBoleto; it neither changes portadores nor clears the list, so it can
   * run before or after the remittance.
   */
  private void gerarBoletos()
  {
    if (ccPesquisaBanco.isEscolhido())
    {
      if (_envio.size() > 0)
      {
        List<Boleto> boletos = new ArrayList<Boleto>();
        for (int i = 0; i < _envio.size(); i++)
        {
          boletos.add(gerarBoleto(i));
        }
        // Each gerarBoleto call has already written its own PDF; this combines all slips into one
        // file at a fixed path, and the returned File is opened with the desktop's default
        // application.
        File pdf = BoletoViewer.groupInOnePDF(boletos, "bancos/banrisul/boletos/banrisul.pdf");
        mostreBoletoNaTela(pdf);
      }
    }
  }

  /**
   * Indica se é emissão a cargo do cedente (se não é do banco)
   */
  private boolean isEmissaoCedente()
  {
    // Index 0 is "Cedente" in the combo model set in initComponents; reordering those items would
    // invert this test and the value passed to setEmissao.
    return ccComboBoxEmissao.getSelectedIndex() == 0;
  }

  /**
   * Builds one slip from the element of _envio at pos: payer name, document and address come from
   * the title, the payee account data is fixed in code, and the document number, nosso número and
   * its digit are derived below.
   */
  private Boleto gerarBoleto(int pos)
  {
    RemessaBanrisul remessa = new RemessaBanrisul();
    boolean alterado = false;
    TituloAReceber tituloReceber = _envio.get(pos);

    Cedente cedente = new Cedente("Empresa Exemplo Ltda.", "00.000.000/0000-00");
    // Unlike the table code, this line reads getTerceiro() without a null test, so every queued
    // title needs a third party before slips are generated.
    Sacado sacado = new Sacado(tituloReceber.getTerceiro().getNome(), tituloReceber.getDocumento());

    Endereco enderecoSac = new Endereco();
    // The UF string of the title must match an enum constant name exactly, or valueOf throws
    // IllegalArgumentException.
    enderecoSac.setUF(UnidadeFederativa.valueOf(tituloReceber.getUf()));
    enderecoSac.setLocalidade(tituloReceber.getCidade().toUpperCase());
    enderecoSac.setCep(new CEP(tituloReceber.getCep()));
    enderecoSac.setBairro(tituloReceber.getBairro().toUpperCase());
    // City, district and street are upper-cased before going onto the slip.
    enderecoSac.setLogradouro(tituloReceber.getEndereco().toUpperCase());
    sacado.addEndereco(enderecoSac);

    // The account is created for the Banrisul bank taken from BancosSuportados, with the account
    // number, agency and digits fixed in code.
    ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DO_ESTADO_DO_RIO_GRANDE_DO_SUL.create());
    contaBancaria.setNumeroDaConta(new NumeroDaConta(8554330, "4"));
    contaBancaria.setCarteira(new Carteira(1));
    contaBancaria.setAgencia(new Agencia(300, "7"));
    // This carteira, marked for registered collection, replaces the one set above, so it is the
    // one the account holds when the title is built.
    Carteira carteira = new Carteira();
    carteira.setTipoCobranca(TipoDeCobranca.COM_REGISTRO);
    contaBancaria.setCarteira(carteira);

    cedente.addContaBancaria(contaBancaria);

    Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
    // Number, parcel and series are zero-padded to 7, 2 and 1 characters and joined; for example
    // number "123", parcel 2 and series "1" give "0000123" + "02" + "1" = "0000123021".
    titulo.setNumeroDoDocumento(
      zeros(tituloReceber.getNumero(), "#######") + zeros(String.valueOf(tituloReceber.getParcela()), "##") + zeros(tituloReceber.getSerie(), "#"));
    // The nosso número comes from RemessaBanrisul.montarNossoNumero for this title, and calculoNC
    // is applied to the value just stored, so the digit matches exactly the number printed on the
    // slip.
    titulo.setNossoNumero(remessa.montarNossoNumero(tituloReceber));
    titulo.setDigitoDoNossoNumero(remessa.calculoNC(titulo.getNossoNumero()));
    titulo.setValor(tituloReceber.getValor());
    titulo.setDataDoDocumento(tituloReceber.getEmissao());
    titulo.setDataDoVencimento(tituloReceber.getDataVencimento());
    titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
    titulo.setAceite(Titulo.EnumAceite.N);

    Boleto boleto = new Boleto(titulo);
    // DataHora formats the emission date that appears in the instruction text for the payer.
    DataHora dh = new DataHora();
    dh.setData(tituloReceber.getEmissao());
    boleto.setLocalPagamento("Pagável preferencialmente na Rede Banrisul ou em qualquer Banco até o Vencimento.");
    boleto.setInstrucaoAoSacado("Título referente a NF-e " + tituloReceber.getNumero() + " série " + tituloReceber.getSerie() + " parcela nro. "
      + tituloReceber.getParcela() + " emitida em " + dh.getDataFormatada());
    boleto.setInstrucao1("PAGAMENTO APÓS O VENCIMENTO: cobrar juros 5% A.M.");
    boleto.setInstrucao8("Após o vencimento, pagável somente na Rede Banrisul.");

    BoletoViewer boletoViewer = new BoletoViewer(boleto);
    // Each slip is also saved alone, named after its nosso número, in the same folder as the
    // combined file; running again for the same titles writes to the same names.
    boletoViewer.getPdfAsFile("bancos/banrisul/boletos/" + titulo.getNossoNumero() + ".pdf");
    return boleto;
  }

  private static void mostreBoletoNaTela(File arquivoBoleto)
  {
    // Desktop.getDesktop throws UnsupportedOperationException where the platform has no desktop
    // support; a failure to open the file is only printed.
    final Desktop desktop = Desktop.getDesktop();
    try
    {
      desktop.open(arquivoBoleto);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Left-pads with zeros up to the mask length after trimming; the mask characters themselves are
   * never used. For example zeros("123", "#######") inserts four zeros and returns "0000123", and
   * a null number with mask "#" returns "0".
   */
  private String zeros(String numero, String mascara)
  {
    StringBuilder numeroFinal = new StringBuilder("");
    if (numero != null)
    {
      numeroFinal.append(numero.trim());
    }
    // A value already as long as the mask or longer is returned unchanged, never cut.
    while (numeroFinal.length() < mascara.length())
    {
      numeroFinal.insert(0, "0");
    }
    return numeroFinal.toString();
  }
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private br.com.codigocerto.swing.CCComboBox ccComboBoxEmissao;
  /**
   * Date read by the Buscar button and passed to buscarTitulos.
   */
  private br.com.codigocerto.swing.CCDataField ccDataFieldEmissao;
  /**
   * The bank chosen here decides the generator in gerarRemessa and gates both gerarRemessa and
   * gerarBoletos through isEscolhido.
   */
  private br.com.codigocerto.swing.CCPesquisa ccPesquisaBanco;
  /**
   * Upper table, whose rows mirror _selecao.
   */
  private br.com.codigocerto.swing.CCTabela ccTabelaSelecao;
  /**
   * Lower table, whose rows mirror _envio.
   */
  private br.com.codigocerto.swing.CCTabela ccTabelaTitulosEnvio;
  private javax.swing.JButton jButtonBuscar;
  private javax.swing.JButton jButtonDesmarcarTodos;
  private javax.swing.JButton jButtonGerarBoletos;
  private javax.swing.JButton jButtonGerarRemessa;
  private javax.swing.JButton jButtonIncluirTitulos;
  private javax.swing.JButton jButtonMarcarTodos;
  private javax.swing.JButton jButtonRetirarTitulo;
  private javax.swing.JButton jButtonRetirarTodos;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  // End of variables declaration//GEN-END:variables
}
