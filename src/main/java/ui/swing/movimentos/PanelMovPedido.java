/*
 * Swing panel for entering a sales order: a customer search, a product search, four tabbed tables
 * (order items, product totals, packaging totals and the customer's last purchases), read-only
 * totals fields and action buttons. Nearly every action hands off to the owning UIMovimentoPedido
 * held in _pedido, which keeps the order and pushes content back through the atualizaLista methods
 * and atualizaValores. The constructor builds and configures the widgets, and setForm must run
 * before any handler that touches _pedido. Choosing a customer with an address unlocks product
 * entry through controleDigitacao, and choosing a product or a past purchase adds an item. The
 * _focarProduto flag decides whether focus entering the items table is sent back to the product
 * search, and limparDados returns everything to the locked starting state.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.pesquisas.IModeloPesquisaCad;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Orcamento;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.CoresSistema;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.Avisos;
import br.com.codigocerto.swing.formularios.IPanelEntradaDados;

import controles.RegistroCliente;
import controles.faturamento.RegistroPedido;
import controles.faturamento.RegistroPedidoItem;
import controles.pesquisas.GeradorPesquisaCad;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import modelos.Cliente;
import modelos.Produto;
import modelos.faturamento.Pedido;
import modelos.faturamento.PedidoItem;

import swing.formularios.UIConsultaPrecos;
import swing.formularios.UIPesquisarPedido;

import ui.swing.dialogos.UIPedidoInfo;
import ui.swing.dialogos.UIPedidoItemEscolha;
import ui.swing.dialogos.UIPerfilSelecao;

/**
 * Interface para venda rápida de produtos
 */
@SuppressWarnings("serial")
public class PanelMovPedido extends javax.swing.JPanel implements IPanelEntradaDados {

	// ---------------------------------------------------------------------------------------------
	// ------ Constantes
	// ---------------------------------------------------------------------------------------------
	private final Boolean PERMITIR_DIGITACAO = true;
	/**
	 * Passed to controleDigitacao by limparDados to lock product entry; PERMITIR_DIGITACAO above
	 * is the value abrirPedido passes to unlock it once a customer with an address is chosen.
	 */
	private final Boolean IMPEDIR_DIGITACAO = false;
	private final int TAMANHO_CAMPO_PRODUTO = 80;
	// ---------------------------------------------------------------------------------------------
	// ------ instancia do modelo de pesquisa para produtos
	// ---------------------------------------------------------------------------------------------
	private IModeloPesquisaCad _modeloPesquisaProduto;
	// ---------------------------------------------------------------------------------------------
	// ------ Controle de erro na pesquisa
	// ---------------------------------------------------------------------------------------------
	private boolean _erroPesquisa = false;
	// ---------------------------------------------------------------------------------------------
	// ------ Id do Produto
	// ---------------------------------------------------------------------------------------------
	private long _idProduto;
	// ---------------------------------------------------------------------------------------------
	// ------ Helpers
	// ---------------------------------------------------------------------------------------------
	private boolean _focarProduto = true;
	// ---------------------------------------------------------------------------------------------
	// ------ Cliente
	// ---------------------------------------------------------------------------------------------
	private Terceiro _cliente;
	// ---------------------------------------------------------------------------------------------
	// ------ Registro de Cliente
	// ---------------------------------------------------------------------------------------------
	private RegistroTerceiro _regCliente;
	// ---------------------------------------------------------------------------------------------
	// ------ Ids dos itens das últimas compras
	// ---------------------------------------------------------------------------------------------
	private long[] _ultimosItens;
	//
	// Referência à interface que possui esta interface
	UIMovimentoPedido _pedido;
	// Campos

	private CCPesquisa ccPesquisaCliente;
	/**
	 * Product search; its action runs escolherProduto only when a product is actually chosen. It
	 * starts disabled through controleDigitacao(IMPEDIR_DIGITACAO) in limparDados and is enabled
	 * by abrirPedido.
	 */
	private CCPesquisa ccPesquisaProdutoMarca;
	private CCTabela ccTabelaListaEmbalagensQuantidades;
	/**
	 * Items of the current order. The selected row index is the position handed to
	 * _pedido.alteraItem, aumentaQuantidade, diminuiQuantidade and eliminaItem, so row order must
	 * match the order's item order as sent by atualizaListaProdutos.
	 */
	private CCTabela ccTabelaListaProdutos;
	private CCTabela ccTabelaListaProdutosQuantidades;
	/**
	 * Rows here line up by index with _ultimosItens, which holds the PedidoItem id for each row;
	 * both are rebuilt together in exibirUltimasCompras and cleared together in limparDados.
	 */
	private CCTabela ccTabelaListaUltimasCompras;
	/**
	 * Currency rate field. It is editable only after the "$" button enables it, and losing focus
	 * disables it again and pushes its value to _pedido.setCotacaoMoeda.
	 */
	private CCTextNumerico ccTextNumericoTaxa;
	private CCTextoFixo ccTextoFixoClienteDados;
	/**
	 * Labelled "Excluir item" in initComponents; its handler calls eliminarItem.
	 */
	private JButton jButtonCancelar;
	private JButton jButtonDados;
	/**
	 * Labelled "Editar item..." in initComponents; its handler calls alteraItem.
	 */
	private JButton jButtonDiminui;
	private JButton jButtonGravar;
	private JButton jButtonIncluirItem;
	private JButton jButtonIncluirItemProduto;
	private JButton jButtonLiberarPTAX;
	private JButton jButtonPesquisar;
	private JButton jButtonPrecos;
	private JButton jButtonQuantidade;
	private JButton jButtonSair;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanelBotoesListaProdutos;
	private javax.swing.JPanel jPanelFuncoes;
	private javax.swing.JScrollPane jScrollPaneListaProdutos;
	private javax.swing.JScrollPane jScrollPaneListaProdutos1;
	private javax.swing.JScrollPane jScrollPaneListaProdutos2;
	private javax.swing.JScrollPane jScrollPaneListaProdutos3;
	private JTabbedPane jTabbedPane;
	private javax.swing.JTextField jTextFieldIPI;
	private javax.swing.JTextField jTextFieldMargem;
	private javax.swing.JTextField jTextFieldST;
	private javax.swing.JTextField jTextFieldSubTotal;
	private javax.swing.JTextField jTextFieldTotal;

	// ---------------------------------------------------------------------------------------------
	// -----------------------------------------------------------------------------------------//
	public PanelMovPedido() {
		// initComponents must come first: configurar replaces the placeholder table models created
		// there, sets search models on the search fields and reads the tables' column models.
		initComponents();
		configurar();
	}

	/**
	 * Creates every widget, attaches listeners that forward to the handler methods below, and lays
	 * everything out with GroupLayout. The table models set here are placeholders with four empty
	 * rows; configurar swaps each for a ModeloTabela with its own column titles.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		jPanel2 = new javax.swing.JPanel();
		jPanelBotoesListaProdutos = new javax.swing.JPanel();
		jButtonDiminui = new javax.swing.JButton();
		jButtonQuantidade = new javax.swing.JButton();
		ccTextNumericoTaxa = new br.com.codigocerto.swing.CCTextNumerico();
		jButtonLiberarPTAX = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		jTextFieldSubTotal = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		jTextFieldTotal = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jTextFieldMargem = new javax.swing.JTextField();
		jLabel7 = new javax.swing.JLabel();
		jTextFieldIPI = new javax.swing.JTextField();
		jTextFieldST = new javax.swing.JTextField();
		jLabel8 = new javax.swing.JLabel();
		jPanelFuncoes = new javax.swing.JPanel();
		jButtonGravar = new javax.swing.JButton();
		jButtonDados = new javax.swing.JButton();
		jButtonSair = new javax.swing.JButton();
		jButtonPesquisar = new javax.swing.JButton();
		jLabel5 = new javax.swing.JLabel();
		ccPesquisaCliente = new CCPesquisa();
		jLabel6 = new javax.swing.JLabel();
		jTabbedPane = new JTabbedPane();
		jPanel3 = new javax.swing.JPanel();
		jScrollPaneListaProdutos = new javax.swing.JScrollPane();
		ccTabelaListaProdutos = new br.com.codigocerto.swing.CCTabela();
		jPanel4 = new javax.swing.JPanel();
		jScrollPaneListaProdutos1 = new javax.swing.JScrollPane();
		ccTabelaListaProdutosQuantidades = new br.com.codigocerto.swing.CCTabela();
		jPanel5 = new javax.swing.JPanel();
		jScrollPaneListaProdutos2 = new javax.swing.JScrollPane();
		ccTabelaListaEmbalagensQuantidades = new br.com.codigocerto.swing.CCTabela();
		jPanel6 = new javax.swing.JPanel();
		jScrollPaneListaProdutos3 = new javax.swing.JScrollPane();
		ccTabelaListaUltimasCompras = new br.com.codigocerto.swing.CCTabela();
		jButtonIncluirItemProduto = new javax.swing.JButton();
		jButtonIncluirItem = new javax.swing.JButton();
		jButtonPrecos = new javax.swing.JButton();
		jButtonCancelar = new javax.swing.JButton();
		ccPesquisaProdutoMarca = new br.com.codigocerto.swing.CCPesquisa();
		ccTextoFixoClienteDados = new br.com.codigocerto.swing.CCTextoFixo();

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));

		jButtonDiminui.setText("Editar item...");
		jButtonDiminui.setToolTipText("Diminui a quantidade do item selecionado");
		jButtonDiminui.setEnabled(false);
		// Not focusable so that clicking it leaves focus in the items table; if the table lost
		// focus, ccTabelaListaProdutosFocusLost would clear the selection and alteraItem would
		// find no selected row.
		jButtonDiminui.setFocusable(false);
		jButtonDiminui.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonDiminuiActionPerformed(evt);
			}
		});

		jButtonQuantidade.setText("Excluir item");
		// The tooltip text does not match this button's label; the handler is what decides the
		// action, and it deletes the selected item.
		jButtonQuantidade.setToolTipText("Altera a quantidade do item");
		jButtonQuantidade.setEnabled(false);
		// Kept out of focus for the same reason as Editar: eliminarItem reads the table's selected
		// row, which focus loss would clear.
		jButtonQuantidade.setFocusable(false);
		jButtonQuantidade.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonQuantidadeActionPerformed(evt);
			}
		});

		// The placeholder text is overwritten in setForm and limparDados with the rate taken from
		// _pedido. The field starts disabled so the rate changes only after the "$" button is
		// pressed.
		ccTextNumericoTaxa.setText("cCTextNumerico1");
		ccTextNumericoTaxa.setEnabled(false);
		// Leaving the field both locks it again and commits the rate; see
		// ccTextNumericoTaxaFocusLost.
		ccTextNumericoTaxa.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				ccTextNumericoTaxaFocusLost(evt);
			}
		});

		jButtonLiberarPTAX.setText("$");
		// Non-focusable so pressing it does not first pull focus out of the rate field and fire
		// its focus-lost commit.
		jButtonLiberarPTAX.setFocusable(false);
		jButtonLiberarPTAX.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonLiberarPTAXActionPerformed(evt);
			}
		});

		jLabel1.setText("PTAX");

		javax.swing.GroupLayout jPanelBotoesListaProdutosLayout = new javax.swing.GroupLayout(jPanelBotoesListaProdutos);
		jPanelBotoesListaProdutos.setLayout(jPanelBotoesListaProdutosLayout);
		jPanelBotoesListaProdutosLayout.setHorizontalGroup(jPanelBotoesListaProdutosLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanelBotoesListaProdutosLayout.createSequentialGroup()
						.addGroup(jPanelBotoesListaProdutosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(jPanelBotoesListaProdutosLayout.createSequentialGroup().addComponent(jButtonQuantidade)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jButtonDiminui, javax.swing.GroupLayout.PREFERRED_SIZE, 113,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanelBotoesListaProdutosLayout.createSequentialGroup().addComponent(jLabel1)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(ccTextNumericoTaxa, javax.swing.GroupLayout.PREFERRED_SIZE, 90,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jButtonLiberarPTAX)))
						.addContainerGap(140, Short.MAX_VALUE)));
		jPanelBotoesListaProdutosLayout.setVerticalGroup(jPanelBotoesListaProdutosLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanelBotoesListaProdutosLayout.createSequentialGroup()
						.addGroup(jPanelBotoesListaProdutosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jButtonDiminui, javax.swing.GroupLayout.PREFERRED_SIZE, 35,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jButtonQuantidade, javax.swing.GroupLayout.PREFERRED_SIZE, 37,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 34, Short.MAX_VALUE)
						.addGroup(jPanelBotoesListaProdutosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1).addComponent(ccTextNumericoTaxa,
										javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jButtonLiberarPTAX, javax.swing.GroupLayout.PREFERRED_SIZE, 22,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		// All totals fields are read-only; their text comes only from atualizaValores and is
		// blanked in limparDados.
		jTextFieldSubTotal.setEditable(false);
		jTextFieldSubTotal.setFont(new java.awt.Font("Dialog", 0, 14));
		jTextFieldSubTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		jLabel2.setFont(new java.awt.Font("Dialog", 1, 14));
		jLabel2.setText("Produtos");
		jTextFieldTotal.setEditable(false);
		jTextFieldTotal.setFont(new java.awt.Font("Dialog", 0, 14));
		// The total is drawn in a dark red foreground to set it apart from the other totals.
		jTextFieldTotal.setForeground(new java.awt.Color(153, 0, 51));
		jTextFieldTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		jLabel3.setFont(new java.awt.Font("Dialog", 1, 14));
		jLabel3.setForeground(new java.awt.Color(153, 0, 0));
		jLabel3.setText("TOTAL");
		jLabel4.setFont(new java.awt.Font("Dialog", 1, 14));
		jLabel4.setText("Margem");
		jTextFieldMargem.setEditable(false);
		jTextFieldMargem.setFont(new java.awt.Font("Dialog", 0, 14));
		jTextFieldMargem.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		jLabel7.setFont(new java.awt.Font("Dialog", 1, 14));
		jLabel7.setText("IPI");
		jTextFieldIPI.setEditable(false);
		jTextFieldIPI.setFont(new java.awt.Font("Dialog", 0, 14));
		jTextFieldIPI.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		jTextFieldST.setEditable(false);
		jTextFieldST.setFont(new java.awt.Font("Dialog", 0, 14));
		jTextFieldST.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		jLabel8.setFont(new java.awt.Font("Dialog", 1, 14));
		jLabel8.setText("ST");
		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
						jPanel1Layout.createSequentialGroup().addContainerGap()
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
										.addComponent(jLabel4).addComponent(jLabel2)
										.addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel8)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jTextFieldST, javax.swing.GroupLayout.PREFERRED_SIZE, 74,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 13, Short.MAX_VALUE)
												.addComponent(jLabel7)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jTextFieldIPI, javax.swing.GroupLayout.PREFERRED_SIZE, 74,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3)))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
										.addComponent(jTextFieldTotal).addComponent(jTextFieldMargem)
										.addComponent(jTextFieldSubTotal, javax.swing.GroupLayout.PREFERRED_SIZE, 106,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				jPanel1Layout.createSequentialGroup().addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jTextFieldSubTotal, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel2))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jTextFieldMargem, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel4))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jTextFieldTotal, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel3).addComponent(jLabel7).addComponent(jTextFieldIPI,
										javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel8).addComponent(jTextFieldST, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		jButtonGravar.setText("Gravar");
		// Starts disabled; controleDigitacao enables it once a customer with an address opens the
		// order. F9 in the items table calls gravar too, without this check.
		jButtonGravar.setEnabled(false);
		jButtonGravar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonGravarActionPerformed(evt);
			}
		});

		jButtonDados.setText("Dados");
		// Disabled until controleDigitacao unlocks entry; it opens the order's extra data dialog
		// through editarDados.
		jButtonDados.setEnabled(false);
		jButtonDados.setFocusable(false);
		jButtonDados.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonDadosActionPerformed(evt);
			}
		});

		jButtonSair.setText("Sair");
		// Sair stays enabled in every state so the panel can always be closed through
		// _pedido.encerrar.
		jButtonSair.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSairActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanelFuncoesLayout = new javax.swing.GroupLayout(jPanelFuncoes);
		jPanelFuncoes.setLayout(jPanelFuncoesLayout);
		jPanelFuncoesLayout.setHorizontalGroup(jPanelFuncoesLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanelFuncoesLayout.createSequentialGroup().addContainerGap()
						.addComponent(jButtonDados, javax.swing.GroupLayout.PREFERRED_SIZE, 106,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jButtonGravar,
								javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 120, Short.MAX_VALUE).addComponent(jButtonSair)
						.addContainerGap()));
		jPanelFuncoesLayout.setVerticalGroup(jPanelFuncoesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				jPanelFuncoesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jButtonDados,
						javax.swing.GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE).addComponent(jButtonGravar,
								javax.swing.GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE)
						.addComponent(jButtonSair, javax.swing.GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE)));

		jButtonPesquisar.setText("Pesquisar");
		// Non-focusable like the other toolbar buttons so the items table keeps its selection when
		// it is clicked.
		jButtonPesquisar.setFocusable(false);
		jButtonPesquisar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPesquisarActionPerformed(evt);
			}
		});

		jLabel5.setFont(new java.awt.Font("Dialog", 1, 14));
		jLabel5.setText("Cliente");
		jLabel6.setFont(new java.awt.Font("Dialog", 1, 14));
		jLabel6.setText("Produto");
		// Placeholder model only; configuraListaProdutos replaces it with a ModeloTabela whose
		// titles follow the Colunas indexes.
		ccTabelaListaProdutos.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null, null }, { null, null, null, null, null }, { null, null, null, null, null },
						{ null, null, null, null, null } },
				new String[] { "Produto", "Descrição", "Preço", "Qtd", "Valor" }) {
			boolean[] canEdit = new boolean[] { false, false, false, false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		// With auto-resize off, the minimum widths set in configuraListaProdutos hold and the
		// scroll pane scrolls sideways when the ten columns exceed the view.
		ccTabelaListaProdutos.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		// Disabled until controleDigitacao(true), so no row can be selected or edited before a
		// customer is chosen.
		ccTabelaListaProdutos.setEnabled(false);
		// Double left click on a selected row opens the item editor through alteraItem.
		ccTabelaListaProdutos.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				ccTabelaListaProdutosMouseClicked(evt);
			}
		});
		// Focus gained may bounce focus to the product search depending on _focarProduto; focus
		// lost clears the row selection.
		ccTabelaListaProdutos.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				ccTabelaListaProdutosFocusGained(evt);
			}

			public void focusLost(java.awt.event.FocusEvent evt) {
				ccTabelaListaProdutosFocusLost(evt);
			}
		});
		// Keys are handled on release; see controleTeclasTabela for the keypad shortcuts and F9.
		ccTabelaListaProdutos.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				ccTabelaListaProdutosKeyReleased(evt);
			}
		});
		jScrollPaneListaProdutos.setViewportView(ccTabelaListaProdutos);
		javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel3Layout.createSequentialGroup().addContainerGap()
						.addComponent(jScrollPaneListaProdutos, javax.swing.GroupLayout.DEFAULT_SIZE, 769, Short.MAX_VALUE).addContainerGap()));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel3Layout.createSequentialGroup().addContainerGap()
						.addComponent(jScrollPaneListaProdutos, javax.swing.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE).addContainerGap()));
		// Tab index 0; the last-purchase actions select index 0 to bring this tab forward, so it
		// must stay first.
		jTabbedPane.addTab("Itens", jPanel3);

		// Placeholder replaced by configuraListaProdutosQuantidades; the focus and key handlers
		// wired to this table have empty bodies.
		ccTabelaListaProdutosQuantidades.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null, null }, { null, null, null, null, null }, { null, null, null, null, null },
						{ null, null, null, null, null } },
				new String[] { "Produto", "Descrição", "Preço", "Qtd", "Valor" }) {
			boolean[] canEdit = new boolean[] { false, false, false, false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		ccTabelaListaProdutosQuantidades.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		ccTabelaListaProdutosQuantidades.setEnabled(false);
		ccTabelaListaProdutosQuantidades.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				ccTabelaListaProdutosQuantidadesFocusGained(evt);
			}

			public void focusLost(java.awt.event.FocusEvent evt) {
				ccTabelaListaProdutosQuantidadesFocusLost(evt);
			}
		});
		ccTabelaListaProdutosQuantidades.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				ccTabelaListaProdutosQuantidadesKeyReleased(evt);
			}
		});
		jScrollPaneListaProdutos1.setViewportView(ccTabelaListaProdutosQuantidades);
		javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel4Layout.createSequentialGroup().addContainerGap()
						.addComponent(jScrollPaneListaProdutos1, javax.swing.GroupLayout.DEFAULT_SIZE, 769, Short.MAX_VALUE).addContainerGap()));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel4Layout.createSequentialGroup().addContainerGap()
						.addComponent(jScrollPaneListaProdutos1, javax.swing.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE).addContainerGap()));
		jTabbedPane.addTab("Produtos", jPanel4);

		// Placeholder replaced by configuraListaEmbalagensQuantidades; its listeners also forward
		// to empty handlers.
		ccTabelaListaEmbalagensQuantidades.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null, null }, { null, null, null, null, null }, { null, null, null, null, null },
						{ null, null, null, null, null } },
				new String[] { "Produto", "Descrição", "Preço", "Qtd", "Valor" }) {
			boolean[] canEdit = new boolean[] { false, false, false, false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		ccTabelaListaEmbalagensQuantidades.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		ccTabelaListaEmbalagensQuantidades.setEnabled(false);
		ccTabelaListaEmbalagensQuantidades.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				ccTabelaListaEmbalagensQuantidadesFocusGained(evt);
			}

			public void focusLost(java.awt.event.FocusEvent evt) {
				ccTabelaListaEmbalagensQuantidadesFocusLost(evt);
			}
		});
		ccTabelaListaEmbalagensQuantidades.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				ccTabelaListaEmbalagensQuantidadesKeyReleased(evt);
			}
		});
		jScrollPaneListaProdutos2.setViewportView(ccTabelaListaEmbalagensQuantidades);
		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel5Layout.createSequentialGroup().addContainerGap()
						.addComponent(jScrollPaneListaProdutos2, javax.swing.GroupLayout.DEFAULT_SIZE, 769, Short.MAX_VALUE).addContainerGap()));
		jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel5Layout.createSequentialGroup().addContainerGap()
						.addComponent(jScrollPaneListaProdutos2, javax.swing.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE).addContainerGap()));
		jTabbedPane.addTab("Embalagens", jPanel5);

		// Placeholder replaced by configuraListaUltimasCompras; unlike the items table it is not
		// disabled here, and its rows come only from exibirUltimasCompras.
		ccTabelaListaUltimasCompras.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null, null }, { null, null, null, null, null }, { null, null, null, null, null },
						{ null, null, null, null, null } },
				new String[] { "Produto", "Descrição", "Preço", "Qtd", "Valor" }) {
			boolean[] canEdit = new boolean[] { false, false, false, false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		ccTabelaListaUltimasCompras.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		// Double left click on a selected row copies that past item into the order through
		// incluiItemUltimaCompra.
		ccTabelaListaUltimasCompras.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				ccTabelaListaUltimasComprasMouseClicked(evt);
			}
		});
		jScrollPaneListaProdutos3.setViewportView(ccTabelaListaUltimasCompras);
		// Takes only the product of the selected past purchase and opens the item dialog; see
		// incluiProdutoUltimaCompra.
		jButtonIncluirItemProduto.setText("Incluir produto");
		jButtonIncluirItemProduto.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonIncluirItemProdutoActionPerformed(evt);
			}
		});

		// Copies the selected past item into the order, the same action as a double click on the
		// row.
		jButtonIncluirItem.setText("Incluir item");
		jButtonIncluirItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonIncluirItemActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel6Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(jScrollPaneListaProdutos3, javax.swing.GroupLayout.DEFAULT_SIZE, 769, Short.MAX_VALUE)
								.addGroup(jPanel6Layout.createSequentialGroup().addComponent(jButtonIncluirItemProduto)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jButtonIncluirItem)))
						.addContainerGap()));
		jPanel6Layout.setVerticalGroup(
				jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
						jPanel6Layout.createSequentialGroup().addContainerGap()
								.addComponent(jScrollPaneListaProdutos3, javax.swing.GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jButtonIncluirItemProduto).addComponent(jButtonIncluirItem))
								.addContainerGap()));
		// Tab index 3, holding the last purchases table and its two include buttons.
		jTabbedPane.addTab("Últimas compras", jPanel6);

		jButtonPrecos.setText("Preços");
		jButtonPrecos.setFocusable(false);
		jButtonPrecos.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPrecosActionPerformed(evt);
			}
		});

		jButtonCancelar.setText("Cancelar");
		// Enabled and disabled together with product entry in controleDigitacao; it hands
		// cancellation to _pedido.cancelarPedido.
		jButtonCancelar.setEnabled(false);
		jButtonCancelar.setFocusable(false);
		jButtonCancelar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelarActionPerformed(evt);
			}
		});

		// Top-level layout: customer and product search rows, the tabbed tables, then the item
		// buttons and totals side by side, and finally the toolbar and function buttons.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addContainerGap()
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 798, Short.MAX_VALUE)
										.addGroup(layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jPanelBotoesListaProdutos, javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addGroup(layout.createSequentialGroup().addComponent(jButtonPrecos)
																.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jButtonPesquisar)
																.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jButtonCancelar)))
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
														.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(jPanelFuncoes, javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
										.addGroup(layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																layout.createSequentialGroup().addGap(6, 6, 6).addComponent(jLabel5))
														.addComponent(jLabel6))
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(layout.createSequentialGroup()
																.addComponent(ccPesquisaCliente, javax.swing.GroupLayout.PREFERRED_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(ccTextoFixoClienteDados, javax.swing.GroupLayout.DEFAULT_SIZE, 324,
																		Short.MAX_VALUE))
														.addComponent(ccPesquisaProdutoMarca, javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
								.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
						.addComponent(jLabel5).addComponent(ccPesquisaCliente, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(ccTextoFixoClienteDados, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(7, 7, 7)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
						.addComponent(ccPesquisaProdutoMarca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel6))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
						.addComponent(jPanelBotoesListaProdutos, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(jPanelFuncoes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jButtonPrecos,
								javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jButtonPesquisar, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jButtonCancelar, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addContainerGap()));
	}// GEN-END:initComponents

	private void jButtonDadosActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonDadosActionPerformed
		// Opens the order data dialog.
		editarDados();
	}// GEN-LAST:event_jButtonDadosActionPerformed

	private void jButtonGravarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonGravarActionPerformed
		// Saves the order after copying in the chosen customer; see gravar.
		gravar();
	}// GEN-LAST:event_jButtonGravarActionPerformed

	private void jButtonPesquisarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonPesquisarActionPerformed
		// Opens the order search dialog; see pesquisar.
		pesquisar();
	}// GEN-LAST:event_jButtonPesquisarActionPerformed

	private void jButtonQuantidadeActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonQuantidadeActionPerformed
		// Wired to the "Excluir item" button, so this deletes the selected item.
		eliminarItem();
	}// GEN-LAST:event_jButtonQuantidadeActionPerformed

	private void ccTabelaListaProdutosFocusLost(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_ccTabelaListaProdutosFocusLost
		// Any focus move away from the items table drops the selection, which is why the item
		// buttons are made non-focusable.
		ccTabelaListaProdutos.clearSelection();
	}// GEN-LAST:event_ccTabelaListaProdutosFocusLost

	private void jButtonDiminuiActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonDiminuiActionPerformed
		// Wired to the "Editar item..." button; alteraItem does its own selection check.
		alteraItem();
	}// GEN-LAST:event_jButtonDiminuiActionPerformed

	private void ccTabelaListaProdutosKeyReleased(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_ccTabelaListaProdutosKeyReleased
		// All key handling for the items table lives in controleTeclasTabela.
		controleTeclasTabela(evt);
	}// GEN-LAST:event_ccTabelaListaProdutosKeyReleased

	private void ccTabelaListaProdutosFocusGained(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_ccTabelaListaProdutosFocusGained
		// While the flag is true, entering the table sends focus back to the product search, and
		// focarCampoProduto then clears the flag, so the next entry stays in the table.
		if (_focarProduto) {
			focarCampoProduto();
		}
	}// GEN-LAST:event_ccTabelaListaProdutosFocusGained

	private void jButtonSairActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonSairActionPerformed
		// Closing is left to the owning form.
		_pedido.encerrar();
	}// GEN-LAST:event_jButtonSairActionPerformed

	/**
	 * Empty handler; the product totals table reacts to no focus or key events.
	 */
	private void ccTabelaListaProdutosQuantidadesFocusGained(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_ccTabelaListaProdutosQuantidadesFocusGained
	}// GEN-LAST:event_ccTabelaListaProdutosQuantidadesFocusGained

	private void ccTabelaListaProdutosQuantidadesFocusLost(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_ccTabelaListaProdutosQuantidadesFocusLost
	}// GEN-LAST:event_ccTabelaListaProdutosQuantidadesFocusLost

	private void ccTabelaListaProdutosQuantidadesKeyReleased(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_ccTabelaListaProdutosQuantidadesKeyReleased
	}// GEN-LAST:event_ccTabelaListaProdutosQuantidadesKeyReleased

	/**
	 * Empty handler; the packaging totals table reacts to no focus or key events.
	 */
	private void ccTabelaListaEmbalagensQuantidadesFocusGained(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_ccTabelaListaEmbalagensQuantidadesFocusGained
	}// GEN-LAST:event_ccTabelaListaEmbalagensQuantidadesFocusGained

	private void ccTabelaListaEmbalagensQuantidadesFocusLost(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_ccTabelaListaEmbalagensQuantidadesFocusLost
	}// GEN-LAST:event_ccTabelaListaEmbalagensQuantidadesFocusLost

	private void ccTabelaListaEmbalagensQuantidadesKeyReleased(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_ccTabelaListaEmbalagensQuantidadesKeyReleased
	}// GEN-LAST:event_ccTabelaListaEmbalagensQuantidadesKeyReleased

	private void ccTabelaListaProdutosMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_ccTabelaListaProdutosMouseClicked
		// Requires a double click with the left button and a selected row, so a double click on
		// empty space below the rows does nothing.
		if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 && ccTabelaListaProdutos.getSelectedRow() > -1) {
			alteraItem();
		}
	}// GEN-LAST:event_ccTabelaListaProdutosMouseClicked

	private void jButtonCancelarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonCancelarActionPerformed
		// Cancellation and any clearing of this panel are left to _pedido.
		_pedido.cancelarPedido();
	}// GEN-LAST:event_jButtonCancelarActionPerformed

	private void jButtonPrecosActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonPrecosActionPerformed
		// Opens the price lookup for the current order.
		exibirListaPrecos();
	}// GEN-LAST:event_jButtonPrecosActionPerformed

	private void jButtonLiberarPTAXActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonLiberarPTAXActionPerformed
		// Each press flips the field's enabled state; focus is requested only when it becomes
		// enabled, so the user can type the new rate at once.
		ccTextNumericoTaxa.setEnabled(!ccTextNumericoTaxa.isEnabled());
		if (ccTextNumericoTaxa.isEnabled()) {
			ccTextNumericoTaxa.requestFocusInWindow();
		}
	}// GEN-LAST:event_jButtonLiberarPTAXActionPerformed

	private void ccTextNumericoTaxaFocusLost(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_ccTextNumericoTaxaFocusLost
		// Runs on every focus loss, even when nothing was typed, so the shown value is always sent
		// to _pedido as the current rate.
		ccTextNumericoTaxa.setEnabled(false);
		_pedido.setCotacaoMoeda(ccTextNumericoTaxa.getDecimalValue());
	}// GEN-LAST:event_ccTextNumericoTaxaFocusLost

	private void ccTabelaListaUltimasComprasMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_ccTabelaListaUltimasComprasMouseClicked
		// Same guard as the items table: left double click on a selected row only.
		if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 && ccTabelaListaUltimasCompras.getSelectedRow() > -1) {
			incluiItemUltimaCompra();
		}
	}// GEN-LAST:event_ccTabelaListaUltimasComprasMouseClicked

	private void jButtonIncluirItemProdutoActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonIncluirItemProdutoActionPerformed
		// Without a selected row there is no index into _ultimosItens, so nothing happens.
		if (ccTabelaListaUltimasCompras.getSelectedRow() > -1) {
			incluiProdutoUltimaCompra();
		}
	}// GEN-LAST:event_jButtonIncluirItemProdutoActionPerformed

	private void jButtonIncluirItemActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonIncluirItemActionPerformed
		// Same selection guard as the product button; the work is done by incluiItemUltimaCompra.
		if (ccTabelaListaUltimasCompras.getSelectedRow() > -1) {
			incluiItemUltimaCompra();
		}
	}// GEN-LAST:event_jButtonIncluirItemActionPerformed

	public void setModelo(Pedido pedido) {
		// Only the customer search is loaded from the order here; items and totals arrive through
		// the atualizaLista methods and atualizaValores.
		this.ccPesquisaCliente.setModelo(pedido.getCliente());
	}

	/**
	 * Retorna a cotação atual da moeda estrangeira
	 */
	public BigDecimal getCotacao() {
		// Reads the field directly, so a rate typed but not yet committed by focus loss is
		// returned here before _pedido knows it.
		return ccTextNumericoTaxa.getDecimalValue();
	}

	private void localizar() {
		// Delegates the search to the owning form, whereas the Pesquisar button goes through
		// pesquisar and its own dialog.
		_pedido.pesquisar();
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private void controleTeclasTabela(KeyEvent evt) {
		// Runs on key release, so for arrow keys JTable's own binding has already moved the
		// selection by the time this code reads it.
		int tecla = evt.getKeyCode();
		// -1 when no row is selected; the item actions below check posicao before acting, while F9
		// does not need a row.
		int posicao = ccTabelaListaProdutos.getSelectedRow();
		// Capturar as teclas: asterisco, mais e menos (numérico) nas funções relativas
		// à lista de produtos
		switch (tecla) {
		case KeyEvent.VK_UP:
			// Each Up toggles the flag. Trace: flag false, selection on row 1; Up moves to row 0
			// and sets the flag true, so focus stays; a second Up leaves row 0 selected, sets the
			// flag false and moves focus to the product search.
			_focarProduto = !_focarProduto;
			if (ccTabelaListaProdutos.getSelectedRow() == 0 && !_focarProduto) {
				focarCampoProduto();
			}
			break;
		// Keypad asterisk opens the editor for the selected item.
		case KeyEvent.VK_MULTIPLY:
			if (posicao >= 0) {
				alteraItem();
			}
			break;
		// Keypad plus adds exactly one unit to the selected item.
		case KeyEvent.VK_ADD:
			if (posicao >= 0) {
				aumentaQuantidade(BigDecimal.ONE);
			}
			break;
		// Keypad minus lowers the quantity; diminuiQuantidade handles the case where the item
		// disappears.
		case KeyEvent.VK_SUBTRACT:
			if (posicao >= 0) {
				diminuiQuantidade();
			}
			break;
		// Delete removes the selected item.
		case KeyEvent.VK_DELETE:
			if (posicao >= 0) {
				eliminarItem();
			}
			break;
		case KeyEvent.VK_F9:
			// F9 saves from the table regardless of selection, without consulting the Gravar
			// button's enabled state.
			gravar();
			break;
		default:
		}
	}

	// ---------------------------------------------------------------------------------------------
	// ! Métodos da IPanelEntradaDados
	// ---------------------------------------------------------------------------------------------
	public void setForm(UIMovimentoPedido pedido) {
		// Must be called before any handler that uses _pedido. The rate is reset on the owner
		// first, then shown, so the field always starts from the owner's fresh value.
		this._pedido = pedido;
		// definir taxa do cambio
		_pedido.resetarCotacaoMoeda();
		ccTextNumericoTaxa.setValue(_pedido.getCotacaoMoeda());
	}

	/**
	 * The navigation and action hooks of IPanelEntradaDados are accepted and ignored; the panel's
	 * own buttons and keys drive the order.
	 */
	public void setAcaoFechar(java.awt.event.ActionListener actionListener) {
	}

	public void setAcaoProximo(java.awt.event.ActionListener actionListener) {
	}

	public void setAcaoAnterior(java.awt.event.ActionListener actionListener) {
	}

	public void setAcaoPrimeiro(java.awt.event.ActionListener actionListener) {
	}

	public void setAcaoUltimo(java.awt.event.ActionListener actionListener) {
	}

	public void setAcaoNovo(java.awt.event.ActionListener actionListener) {
	}

	public void setAcaoExcluir(java.awt.event.ActionListener actionListener) {
	}

	public void setAcaoPesquisar(java.awt.event.ActionListener actionListener) {
	}

	@Override
	public void setAlterado(boolean alterado) {
	}

	@Override
	public boolean getAlterado() {
		// Always false, so a caller that asks this panel about unsaved changes is told there are
		// none.
		return false;
	}

	public void setNovo(boolean novo) {
	}

	public boolean getNovo() {
		// Always false; this panel keeps no new-record flag of its own.
		return false;
	}

	public void setDica(String campo, String dica) {
	}

	public Object getValor(String campo) {
		// Always null for any field name; values are read from _pedido instead.
		return null;
	}

	public void focarCampo(String campo) {
	}

	/**
	 * Atualiza a lista de produtos
	 * 
	 * @param produtos Uma matriz como String contendo lista de produtos
	 */
	public void atualizaListaProdutos(String[][] produtos) {
		// The cast holds because configuraListaProdutos installed a ModeloTabela in the
		// constructor; a null matrix shows an empty table, as limparDados relies on.
		ModeloTabela modelo = (ModeloTabela) ccTabelaListaProdutos.getModel();
		modelo.setConteudo(produtos);
	}

	/**
	 * Atualiza a lista de produtos contendo as quantidades
	 * 
	 * @param produtos Uma matriz como String contendo lista de produtos
	 */
	public void atualizaListaProdutosQuantidades(String[][] produtos) {
		// Same cast guarantee, from configuraListaProdutosQuantidades; rows are expected in its
		// four-column order: code, description, unit, quantity.
		ModeloTabela modelo = (ModeloTabela) ccTabelaListaProdutosQuantidades.getModel();
		modelo.setConteudo(produtos);
	}

	/**
	 * Atualiza a lista de embalagens com quantidades de cada
	 *
	 * @param lista
	 */
	public void atualizaListaEmbalagensQuantidades(String[][] lista) {
		// Same cast guarantee, from configuraListaEmbalagensQuantidades; rows are expected as
		// packaging, description, quantity.
		ModeloTabela modelo = (ModeloTabela) ccTabelaListaEmbalagensQuantidades.getModel();
		modelo.setConteudo(lista);
	}

	/**
	 * Atualiza os valores de produtos, total, margem, IPI e ST
	 * 
	 * @param valorProdutos
	 * @param valorFrete
	 * @param valorDesconto
	 * @param valorTotal
	 * @param margem
	 * @param ipi
	 * @param st
	 */
	public void atualizaValores(BigDecimal valorProdutos, String valorFrete, String valorDesconto, String valorTotal, BigDecimal margem,
			BigDecimal ipi, BigDecimal st) {
		// valorProdutos must not be null, since toString is called on it. valorTotal arrives
		// already as text and is shown unformatted, unlike the subtotal.
		jTextFieldSubTotal.setText(FormatoNumerico.aplicar(valorProdutos.toString(), "######.##"));
		jTextFieldTotal.setText(valorTotal);
		// The margin colour is reset to palette entry 4 on every call before the sign test, so a
		// margin that goes from negative back to zero or positive loses the warning colour.
		jTextFieldMargem.setForeground(CoresSistema.corPadrao(4));
		if (margem != null) {
			// Example: a margin of -3.5 is formatted with "######.##" and, being below zero, is
			// painted with palette entry 9.
			jTextFieldMargem.setText(FormatoNumerico.aplicar(margem.toString(), "######.##"));
			if (margem.compareTo(BigDecimal.ZERO) < 0) {
				jTextFieldMargem.setForeground(CoresSistema.corPadrao(9));
			}
		}
		else {
			// A null margin blanks the text but keeps colour 4 set above.
			jTextFieldMargem.setText("");
		}
		if (ipi != null) {
			// IPI and ST follow the same rule as the margin: formatted when present, blank when
			// null, with no colour change.
			jTextFieldIPI.setText(FormatoNumerico.aplicar(ipi.toString(), "######.##"));
		}
		else
			jTextFieldIPI.setText("");
		if (st != null)
			jTextFieldST.setText(FormatoNumerico.aplicar(st.toString(), "######.##"));
		else
			jTextFieldST.setText("");
	}

	/**
	 * Seleciona a linha indicada na lista de produtos
	 *
	 * @param posicao
	 */
	public void posicionarListaProdutos(int posicao) {
		// Raises the flag so that the next time focus enters the table it is sent back to the
		// product search. posicao must lie within 0 and rowCount minus 1, or JTable rejects the
		// interval.
		_focarProduto = true;
		ccTabelaListaProdutos.setRowSelectionInterval(posicao, posicao);
	}

	/**
	 * Aumenta a quantidade do produto selecionado
	 * 
	 * @param quant
	 */
	private void aumentaQuantidade(BigDecimal quant) {
		// Its only caller, the keypad plus key, runs it only with a selected row, so pos is never
		// -1 here in practice.
		int pos = ccTabelaListaProdutos.getSelectedRow();
		int numItens = ccTabelaListaProdutos.getRowCount();
		// pos is checked against the row count read before _pedido acts, because the owner may
		// rebuild the list during the call.
		if (numItens > 0 && pos < numItens) {
			_pedido.aumentaQuantidade(pos, quant);
		}
		if (pos >= 0) {
			// Selects the same index again after _pedido updated the list, so repeated plus
			// presses keep hitting the same row.
			ccTabelaListaProdutos.setRowSelectionInterval(pos, pos);
		}
	}

	/**
	 * Altera o item selecionado
	 */
	private void alteraItem() {
		int pos = ccTabelaListaProdutos.getSelectedRow();
		int numItens = ccTabelaListaProdutos.getRowCount();
		// Unlike aumentaQuantidade, -1 is filtered here. The mouse and key callers check the
		// selection first, but the Editar button does not.
		if (numItens > 0 && pos >= 0 && pos < numItens) {
			// The owner opens the item editor for this position; the selection is put back on the
			// same index afterwards.
			_pedido.alteraItem(pos);
		}
		if (pos >= 0) {
			ccTabelaListaProdutos.setRowSelectionInterval(pos, pos);
		}
	}

	/**
	 * A quantidade pode ser diminuída a partir da tecla minus Quando a quantidade
	 * for zerada, o item é excluído
	 */
	private void diminuiQuantidade() {
		int pos = ccTabelaListaProdutos.getSelectedRow();
		int numItens = ccTabelaListaProdutos.getRowCount();
		// The keypad minus caller checks the selection first, so pos is a real row here.
		if (numItens > 0 && pos < numItens) {
			_pedido.diminuiQuantidade(pos);
		}
		// Se o número de linhas da tabela mudou é porque o item foi excluído então a
		// lista perde o foco
		if (numItens != ccTabelaListaProdutos.getRowCount()) {
			// Example: three rows and the selected item has quantity 1; after the call the table
			// has two rows, so the row is gone and focus moves to the product search.
			focarCampoProduto();
		}
		else {
			if (pos >= 0) {
				// With an unchanged row count the same index still exists, so the selection is
				// restored on it.
				ccTabelaListaProdutos.setRowSelectionInterval(pos, pos);
			}
		}
	}

	/**
	 * O item selecionado é excluído (tecla DEL ou botão)
	 */
	private void eliminarItem() {
		int pos = ccTabelaListaProdutos.getSelectedRow();
		int numItens = ccTabelaListaProdutos.getRowCount();
		// -1 is filtered here. The delete key checks the selection before calling, and the
		// button does not.
		if (numItens > 0 && pos >= 0 && pos < numItens) {
			// _pedido deletes the item at pos and is expected to resend the list, which is what
			// the row-count comparison below detects.
			_pedido.eliminaItem(pos);
		}
		// Se o número de linhas da tabela mudou é porque o item foi excluído então a
		// lista perde o foco
		if (numItens != ccTabelaListaProdutos.getRowCount()) {
			focarCampoProduto();
		}
		else if (pos >= 0) {
			// The row count did not change, so the item was kept and its row is selected again.
			ccTabelaListaProdutos.setRowSelectionInterval(pos, pos);
		}
	}

	/**
	 * Utilizado para mover o foco para o campo para informar o cliente
	 */
	private void focarCampoInicial() {
		// Used when the panel is built and after limparDados, so a new order always starts at the
		// customer search.
		ccPesquisaCliente.requestFocusInWindow();
	}

	/**
	 * Utilizado para mover o foco para o campo para informar o produto
	 */
	private void focarCampoProduto() {
		// Clearing the flag right after moving focus lets the items table take focus later without
		// being sent straight back here.
		ccPesquisaProdutoMarca.requestFocusInWindow();
		_focarProduto = false;
	}

	private void focarTabela() {
		// With an empty table nothing happens, since row 0 would not exist.
		if (ccTabelaListaProdutos.getRowCount() > 0) {
			ccTabelaListaProdutos.setRowSelectionInterval(0, 0);
			ccTabelaListaProdutos.requestFocusInWindow();
		}
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private void configurar() {
		// The customer and product searches each get their search model from GeradorPesquisaCad,
		// built with a different code for each.
		GeradorPesquisaCad pesquisa = new GeradorPesquisaCad(9);
		ccPesquisaCliente.setModeloPesquisa(pesquisa.getModeloPesquisa());
		pesquisa = new GeradorPesquisaCad(2);
		ccPesquisaProdutoMarca.setModeloPesquisa(pesquisa.getModeloPesquisa());

		// This RegistroTerceiro is kept in _regCliente; the customer action builds its own
		// RegistroCliente when it needs customer data.
		_regCliente = new RegistroTerceiro();
		_regCliente.setTipoTerceiro(0);
		// The table models are replaced before any search action can fire, so the casts to
		// ModeloTabela elsewhere always hold.
		configuraListaProdutos();
		configuraListaProdutosQuantidades();
		configuraListaEmbalagensQuantidades();
		configuraListaUltimasCompras();
		focarCampoInicial();
		configurarAcaoCliente();
		configurarAcaoProduto();
		// Rate input takes up to four integer and four decimal digits, bounded between 0 and 9999.
		ccTextNumericoTaxa.setMascaraEdicao("####.####");
		ccTextNumericoTaxa.setMaiorValor(BigDecimal.valueOf(9999L));
		ccTextNumericoTaxa.setMenorValor(BigDecimal.ZERO);
		ccTextNumericoTaxa.setInformarAlteracao(false);
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private void configurarAcaoCliente() {
		ccPesquisaCliente.adicionarAcao(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// _cliente follows the search's model on every action, even when no customer was
				// chosen, so later uses see whatever the search currently holds.
				_cliente = (Terceiro) ccPesquisaCliente.getModelo();
				if (ccPesquisaCliente.isEscolhido()) {
					RegistroCliente regCliente = new RegistroCliente();
					regCliente.setTipoTerceiro(0);
					// Full customer data is reloaded by id to read its financial notice and
					// address; a null result skips both blocks below.
					Cliente clienteEscolhido = regCliente.getDados(_cliente.getId());
					if (clienteEscolhido != null && clienteEscolhido.isExibirInfoFinanceiro() && clienteEscolhido.getInfoFinanceiro() != null) {
						// The financial notice is shown only when the customer is flagged for it
						// and the text exists.
						GerenciadorAcoesDesktop.exibirAviso(clienteEscolhido.getInfoFinanceiro());
					}
					if (clienteEscolhido != null && clienteEscolhido.getEndereco() != null) {
						// Shows the customer's city name and state abbreviation joined by a hyphen
						// beside the search field.
						ccTextoFixoClienteDados
								.setText(clienteEscolhido.getEndereco().getCidade().getNome() + '-' + clienteEscolhido.getEndereco().getEstado().getSigla());
					}
					// abrirPedido runs first and may only warn about a missing address; the owner
					// is still told of the new customer and the last purchases are still loaded,
					// while product entry stays locked.
					abrirPedido();
					_pedido.alterarCliente(_cliente);
					// Atualiza as últimas compras do cliente
					exibirUltimasCompras();
				}
			}
		});
	}

	private void configurarAcaoProduto() {
		ccPesquisaProdutoMarca.adicionarAcao(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// Ignores search actions that end without a chosen product, such as a cleared
				// field.
				if (ccPesquisaProdutoMarca.isEscolhido()) {
					escolherProduto();
				}
			}
		});
	}

	/**
	 * Ação após a escolha do cliente
	 */
	private void abrirPedido() {
		Terceiro cliente = (Terceiro) ccPesquisaCliente.getModelo();
		// The address test uses the Terceiro held by the search, not the Cliente reloaded in the
		// customer action.
		if (cliente.getEndereco() != null) {
			// Unlocks the product search, item table and buttons, and locks the customer search,
			// as controleDigitacao describes.
			controleDigitacao(PERMITIR_DIGITACAO);
			ccPesquisaProdutoMarca.requestFocusInWindow();
		}
		else {
			// Without an address the order stays locked; the user has to pick another customer.
			Avisos.exibirAviso(this, "Cliente não possue endereço cadastrado!");
		}
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	/**
	 * Adiciona o produto escolhido ao pedido
	 */
	private void escolherProduto() {
		// Cleared so that focus entering the items table after the owner refreshes it is not
		// redirected back to the search.
		_focarProduto = false;
		boolean ok = true;
		Produto produto = (Produto) ccPesquisaProdutoMarca.getModelo();
		// The product's own tax group is the default and is kept unless the product has output tax
		// profiles to choose from.
		GrupoTributario grupo = produto.getGrupoTributario();
		//o Sistema deve apresentar todos os perfis, mas o pedido so deve setar o defaut, 
		//que sera alterado so se o usuario escolher outro
		if (produto.getNumeroGTSaida() > 0) {
			// Gera uma tela para informar qual perfil será utilizado
			UIPerfilSelecao uiPerfil = new UIPerfilSelecao(_pedido);
			// Each product with output tax profiles opens the profile dialog and waits for it;
			// cancelling sets ok to false and no item is added.
			uiPerfil.setTitulo("Tributação para " + produto.getNome());
			uiPerfil.setModelo(produto, _cliente);
			GerenciadorAcoesDesktop.exibirExclusivo(uiPerfil);
			if (uiPerfil.isOk()) {
				grupo = uiPerfil.getPerfil();
			}
			else {
				ok = false;
			}
		}
		if (ok) {
			// A new item starts with quantity 1, the product's unit, the chosen tax group and a
			// zero list price before it is handed to _pedido.adicionaItem.
			PedidoItem item = new PedidoItem();
			item.setProduto(produto, produto.getNome());
			item.setQuantidade(BigDecimal.ONE);
			item.setUnidade(produto.getUnidade());
			item.setGrupoTributario(grupo);
			item.setPrecoLista(BigDecimal.ZERO);
			_pedido.adicionaItem(item);
		}
		// The product search is cleared in every case, including a cancelled profile choice, ready
		// for the next product.
		ccPesquisaProdutoMarca.setId(0);
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private void configuraListaProdutos() {
		// Titles are listed in the index order of Colunas; example: "Valor" sits at index 5, which
		// is COL_VALOR, so inserting a title would shift every constant below.
		ModeloTabela modeloTabela = new ModeloTabela();
		modeloTabela.setTitulos(new String[] { "Produto", "Descrição", "Qtd", "Un", "Preço", "Valor", "Operação", "NCM", "MVA", "ST" });
		ccTabelaListaProdutos.setModel(modeloTabela);
		//
		TableColumn coluna = ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_VALOR);
		// These minimum widths take effect because auto-resize is off for this table.
		coluna.setMinWidth(Larguras.VALOR);
		coluna = ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_DESCRICAO);
		coluna.setMinWidth(Larguras.DESCRICAO);
		coluna = ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_CODIGO);
		coluna.setMinWidth(Larguras.CODIGO);
		coluna = ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_PRECO);
		coluna.setMinWidth(Larguras.VALOR);
		coluna = ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_QUANTIDADE);
		coluna.setMinWidth(Larguras.QUANTIDADE);
		coluna = ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_OPERACAO);
		coluna.setMinWidth(Larguras.CODIGO);
		coluna = ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_NCM);
		coluna.setMinWidth(Larguras.CODIGO);
		coluna = ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_MVA);
		coluna.setMinWidth(Larguras.CODIGO);
		coluna = ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_VALORST);
		coluna.setMinWidth(Larguras.VALOR);

		// Right-aligned numeric rendering goes to code, price, quantity, value, MVA and ST value;
		// text columns keep the default renderer.
		ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_VALOR).setCellRenderer(new RendererNumero());
		ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_CODIGO).setCellRenderer(new RendererNumero());
		ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_PRECO).setCellRenderer(new RendererNumero());
		ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_QUANTIDADE).setCellRenderer(new RendererNumero());
		ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_VALORST).setCellRenderer(new RendererNumero());
		ccTabelaListaProdutos.getColumnModel().getColumn(Colunas.COL_MVA).setCellRenderer(new RendererNumero());
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private void configuraListaProdutosQuantidades() {
		// Local column indexes for this four-column table; they are separate from Colunas, which
		// belongs to the items table.
		final int COL_CODIGO = 0;
		final int COL_DESCRICAO = 1;
		final int COL_UNIDADE = 2;
		final int COL_QUANTIDADE = 3;
		ModeloTabela modeloTabela = new ModeloTabela();
		modeloTabela.setTitulos(new String[] { "Produto", "Descrição", "Un", "Quantidade" });
		ccTabelaListaProdutosQuantidades.setModel(modeloTabela);
		TableColumn coluna = ccTabelaListaProdutosQuantidades.getColumnModel().getColumn(COL_DESCRICAO);
		coluna.setMinWidth(Larguras.DESCRICAO);
		coluna = ccTabelaListaProdutosQuantidades.getColumnModel().getColumn(COL_CODIGO);
		coluna.setMinWidth(Larguras.CODIGO);
		coluna = ccTabelaListaProdutosQuantidades.getColumnModel().getColumn(COL_QUANTIDADE);
		coluna.setMinWidth(Larguras.QUANTIDADE);
		coluna = ccTabelaListaProdutosQuantidades.getColumnModel().getColumn(COL_UNIDADE);
		coluna.setMinWidth(Larguras.CODIGO);

		// Code and quantity are drawn right-aligned through RendererNumero.
		ccTabelaListaProdutosQuantidades.getColumnModel().getColumn(COL_CODIGO).setCellRenderer(new RendererNumero());
		ccTabelaListaProdutosQuantidades.getColumnModel().getColumn(COL_QUANTIDADE).setCellRenderer(new RendererNumero());
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private void configuraListaEmbalagensQuantidades() {
		// Local indexes for the three-column packaging table, matching the titles set below.
		final int COL_CODIGO = 0;
		final int COL_DESCRICAO = 1;
		final int COL_QUANTIDADE = 2;
		ModeloTabela modeloTabela = new ModeloTabela();
		modeloTabela.setTitulos(new String[] { "Embalagem", "Descrição", "Quantidade" });
		ccTabelaListaEmbalagensQuantidades.setModel(modeloTabela);
		TableColumn coluna = ccTabelaListaEmbalagensQuantidades.getColumnModel().getColumn(COL_DESCRICAO);
		coluna.setMinWidth(Larguras.DESCRICAO);
		coluna = ccTabelaListaEmbalagensQuantidades.getColumnModel().getColumn(COL_CODIGO);
		coluna.setMinWidth(Larguras.CODIGO);
		coluna = ccTabelaListaEmbalagensQuantidades.getColumnModel().getColumn(COL_QUANTIDADE);
		coluna.setMinWidth(Larguras.QUANTIDADE);

		// Code and quantity are drawn right-aligned through RendererNumero.
		ccTabelaListaEmbalagensQuantidades.getColumnModel().getColumn(COL_CODIGO).setCellRenderer(new RendererNumero());
		ccTabelaListaEmbalagensQuantidades.getColumnModel().getColumn(COL_QUANTIDADE).setCellRenderer(new RendererNumero());
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private void configuraListaUltimasCompras() {
		// These indexes must match the cells filled in exibirUltimasCompras: 0 date, 1 product, 2
		// packaging, 3 capacity, 4 quantity, 5 unit, 6 price.
		final int COL_DATA = 0;
		final int COL_PRODUTO = 1;
		final int COL_EMBALAGEM = 2;
		final int COL_CAPACIDADE = 3;
		final int COL_QUANTIDADE = 4;
		final int COL_UNIDADE = 5;
		final int COL_PRECO = 6;
		ModeloTabela modeloTabela = new ModeloTabela();
		modeloTabela.setTitulos(new String[] { "Data", "Produto", "Embalagem", "Cap", "Quantidade", "Un", "Preço" });
		ccTabelaListaUltimasCompras.setModel(modeloTabela);
		TableColumn coluna = ccTabelaListaUltimasCompras.getColumnModel().getColumn(COL_DATA);
		coluna.setMinWidth(Larguras.VALOR);
		coluna = ccTabelaListaUltimasCompras.getColumnModel().getColumn(COL_PRODUTO);
		coluna.setMinWidth(Larguras.DESCRICAO);
		coluna = ccTabelaListaUltimasCompras.getColumnModel().getColumn(COL_EMBALAGEM);
		coluna.setMinWidth(Larguras.DESCRICAO);
		coluna = ccTabelaListaUltimasCompras.getColumnModel().getColumn(COL_CAPACIDADE);
		coluna.setMinWidth(Larguras.VALOR);
		coluna = ccTabelaListaUltimasCompras.getColumnModel().getColumn(COL_QUANTIDADE);
		coluna.setMinWidth(Larguras.VALOR);
		coluna = ccTabelaListaUltimasCompras.getColumnModel().getColumn(COL_UNIDADE);
		coluna.setMinWidth(Larguras.CODIGO);
		coluna = ccTabelaListaUltimasCompras.getColumnModel().getColumn(COL_PRECO);
		coluna.setMinWidth(Larguras.VALOR);
		//
		ccTabelaListaUltimasCompras.getColumnModel().getColumn(COL_CAPACIDADE).setCellRenderer(new RendererNumero());
		ccTabelaListaUltimasCompras.getColumnModel().getColumn(COL_QUANTIDADE).setCellRenderer(new RendererNumero());
		ccTabelaListaUltimasCompras.getColumnModel().getColumn(COL_PRECO).setCellRenderer(new RendererNumero());
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private void controleDigitacao(Boolean status) {
		// Every control that edits the order follows status, so true opens entry and false locks
		// it.
		ccPesquisaProdutoMarca.setEnabled(status);
		ccTabelaListaProdutos.setEnabled(status);
		jButtonDiminui.setEnabled(status);
		jButtonQuantidade.setEnabled(status);
		jButtonGravar.setEnabled(status);
		jButtonPesquisar.setEnabled(status);
		jButtonPrecos.setEnabled(status);
		jButtonDados.setEnabled(status);
		// Cliente, pesquisa e preços ficam liberados somente com o produto bloqueado
		ccPesquisaCliente.setEnabled(!ccPesquisaProdutoMarca.isEnabled());
		jButtonPesquisar.setEnabled(!ccPesquisaProdutoMarca.isEnabled());
		jButtonPrecos.setEnabled(!ccPesquisaProdutoMarca.isEnabled());
		// Cancel follows status directly, so it is available only while an order is open for
		// entry.
		jButtonCancelar.setEnabled(status);
	}

	/**
	 * Exibe os preços
	 */
	private void exibirListaPrecos() {
		UIConsultaPrecos uiPrecos = new UIConsultaPrecos(_pedido);
		// Shown with exibir, while the other dialogs in this panel use exibirExclusivo.
		GerenciadorAcoesDesktop.exibir(uiPrecos);
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private void editarDados() {
		// Cleared so that focus returning to the items table after the dialog closes stays there.
		_focarProduto = false;
		UIPedidoInfo uiInfo = new UIPedidoInfo(_pedido);
		// The dialog edits the order object held by the owner, not a copy kept by this panel.
		uiInfo.setModelo(_pedido.getPedido());
		GerenciadorAcoesDesktop.exibirExclusivo(uiInfo);
	}

	/**
	 * Grava o pedido
	 */
	private void gravar() {
		// The customer is copied from the search into the order right before saving, so the saved
		// customer is whatever the search holds at that moment.
		_pedido.getPedido().setTerceiro((Terceiro) ccPesquisaCliente.getModelo());
		_pedido.gravar();
	}

	/**
	 * Pesquisa pedido
	 */
	private void pesquisar() {
		UIPesquisarPedido uiPesquisar = new UIPesquisarPedido(_pedido);
		// exibir is expected to return after the dialog closes, since isOk is read on the next
		// line.
		uiPesquisar.exibir();
		if (uiPesquisar.isOk()) {
			// Only the chosen id is passed on; the owner loads that order.
			_pedido.setPedido(uiPesquisar.getId());
		}
	}

	/**
	 * Método não utilizado
	 */
	public void exibirDados() {

	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private class ModeloTabela extends CCModeloTabela {

		/**
		 * Delegates straight to CCModeloTabela; the subclass gives the casts in the atualizaLista
		 * methods a type local to this panel.
		 */
		@Override
		public void setConteudo(String[][] celulas) {
			super.setConteudo(celulas);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// -----------------------------------------------------------------------------------------
	private class RendererNumero implements TableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable tabela, Object valor, boolean selecionado, boolean focado, int linha, int coluna) {
			// Cell values must be Strings or null; a cell of any other type makes this cast fail.
			// A new JTextField is built for every cell painted.
			String texto = (String) valor;
			JTextField labelNumero = new JTextField(texto);
			labelNumero.setOpaque(true);
			labelNumero.setFocusable(false);
			// Text is right-aligned and borderless so numbers line up on the cell edge.
			labelNumero.setHorizontalAlignment(JLabel.RIGHT);
			labelNumero.setBorder(null);
			if (selecionado) {
				// Selected cells take palette entry 1 and others entry 0 as background.
				this.mudaCorControle(labelNumero, 1);
			}
			else {
				this.mudaCorControle(labelNumero, 0);
				labelNumero.setBorder(null);
			}
			return labelNumero;
		}

		private void mudaCorControle(JTextField label, int padrao) {
			// Only the background changes; the foreground stays the text field's default.
			label.setBackground(CoresSistema.corPadrao(padrao));
		}
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * Exibe as últimas compras realizadas pelo cliente
	 */
	private void exibirUltimasCompras() {
		// At most 100 past purchases are requested for the customer.
		final int QUANT = 100;
		String[][] lista = null;
		// Cleared first so that a failed or empty lookup leaves no stale ids behind the table
		// rows.
		_ultimosItens = null;
		ModeloTabela modelo = (ModeloTabela) ccTabelaListaUltimasCompras.getModel();
		RegistroPedido reg = new RegistroPedido();
		// Each returned row holds the PedidoItem id in cell 0 and the date text in cell 1.
		String[][] itens = reg.getUltimasCompras(_cliente, QUANT);
		if (itens != null) {
			// Lista de itens
			_ultimosItens = new long[itens.length];
			lista = new String[itens.length][7];
			RegistroPedidoItem regItem = new RegistroPedidoItem();
			for (int i = 0; i < itens.length; i++) {
				// A row with a null id stays blank in the table and keeps id 0 in _ultimosItens.
				if (itens[i][0] != null) {
					PedidoItem item = (PedidoItem) regItem.getDados(Long.valueOf(itens[i][0]));
					_ultimosItens[i] = item.getId();
					lista[i][0] = itens[i][1];
					// Product cell is the id in parentheses followed by the name, for example
					// "(42) Name".
					lista[i][1] = "(" + item.getProduto().getId() + ')' + ' ' + item.getProduto().getNome();
					// Packaging name and capacity are filled only for items sold in a packaging;
					// other rows leave those cells empty.
					if (item.getEmbalagem() != null) {
						lista[i][2] = item.getEmbalagem().getNome();
						lista[i][3] = FormatoNumerico.aplicar(item.getCapacidade(), "####");
					}
					lista[i][5] = item.getUnidade().getSigla();
					lista[i][4] = FormatoNumerico.aplicar(item.getQuantidade(), "######.##");
					// Unit price uses four decimal places, quantity two.
					lista[i][6] = FormatoNumerico.aplicar(item.getValorUnitario(), "####.####");
				}
			}
		}
		// A null list, when the customer has no purchases, shows an empty table.
		modelo.setConteudo(lista);
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private void incluiItemUltimaCompra() {
		// The selected row indexes _ultimosItens directly; the callers have already checked that a
		// row is selected.
		int pos = ccTabelaListaUltimasCompras.getSelectedRow();
		RegistroPedidoItem regItem = new RegistroPedidoItem();
		// The past item is reloaded by id and passed as loaded to _pedido.adicionaItem, unlike
		// escolherProduto, which builds a fresh PedidoItem.
		PedidoItem item = (PedidoItem) regItem.getDados(_ultimosItens[pos]);
		_pedido.adicionaItem(item);
		// Brings the Itens tab forward so the added item is visible.
		jTabbedPane.setSelectedIndex(0);
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	private void incluiProdutoUltimaCompra() {
		int pos = ccTabelaListaUltimasCompras.getSelectedRow();
		RegistroPedidoItem regItem = new RegistroPedidoItem();
		PedidoItem item = (PedidoItem) regItem.getDados(_ultimosItens[pos]);
		_focarProduto = false;
		boolean ok = true;
		// Only the product of the past purchase is reused; quantity and the other values are
		// chosen again in UIPedidoItemEscolha.
		Produto produto = item.getProduto();
		GrupoTributario grupo = produto.getGrupoTributario();
		// Same tax-profile choice as escolherProduto; cancelling the profile dialog skips the item
		// dialog.
		if (produto.getNumeroGTSaida() > 0) {
			// Gera uma tela para informar qual perfil será utilizado
			UIPerfilSelecao uiPerfil = new UIPerfilSelecao(_pedido);
			uiPerfil.setTitulo("Tributação para " + produto.getNome());
			uiPerfil.setModelo(produto, _cliente);
			GerenciadorAcoesDesktop.exibirExclusivo(uiPerfil);
			if (uiPerfil.isOk()) {
				grupo = uiPerfil.getPerfil();
			}
			else {
				ok = false;
			}
		}
		if (ok) {
			// The item dialog receives the product, the chosen tax group and the current customer;
			// adding the item is left to that dialog and _pedido.
			UIPedidoItemEscolha uiEscolha = new UIPedidoItemEscolha(_pedido);
			uiEscolha.setProduto(produto, grupo);
			uiEscolha.setCliente(_cliente);
			GerenciadorAcoesDesktop.exibirExclusivo(uiEscolha);
		}
		// The product search is cleared and the Itens tab brought forward whatever the dialogs
		// returned.
		ccPesquisaProdutoMarca.setId(0);
		jTabbedPane.setSelectedIndex(0);
	}

	private interface Larguras {

		/**
		 * Minimum column widths in pixels, shared by all four tables through setMinWidth.
		 */
		int VALOR = 50;
		int DESCRICAO = 200;
		int CODIGO = 30;
		int QUANTIDADE = 50;

	}

	public interface Colunas {

		/**
		 * Column indexes of the items table; their order must match the titles in
		 * configuraListaProdutos and the rows sent to atualizaListaProdutos.
		 */
		int COL_CODIGO = 0;
		int COL_DESCRICAO = 1;
		int COL_QUANTIDADE = 2;
		int COL_UNIDADE = 3;
		int COL_PRECO = 4;
		int COL_VALOR = 5;
		int COL_OPERACAO = 6;
		int COL_NCM = 7;
		int COL_MVA = 8;
		int COL_VALORST = 9;
		/**
		 * Equals the ten titles set in configuraListaProdutos.
		 */
		int NUMERO_COLUNAS = 10;
	}

	public void limparDados() {
		// The rate can be reset only once setForm has linked the owner; before that the field
		// keeps its current value.
		if (_pedido != null) {
			_pedido.resetarCotacaoMoeda();
			ccTextNumericoTaxa.setValue(_pedido.getCotacaoMoeda());
		}
		// Locks product entry and the item buttons and unlocks the customer search, order search
		// and price lookup.
		controleDigitacao(IMPEDIR_DIGITACAO);
		// Gera uma lista sem itens
		((CCModeloTabela) ccTabelaListaProdutos.getModel()).setConteudo((String[][]) null);
		// Limpa as últimas compras do cliente anterior
		_ultimosItens = null;
		((CCModeloTabela) ccTabelaListaUltimasCompras.getModel()).setConteudo((String[][]) null);
		// Limpa os totalizadores
		jTextFieldSubTotal.setText("");
		jTextFieldSubTotal.setText("");
		jTextFieldTotal.setText("");
		jTextFieldIPI.setText("");
		jTextFieldMargem.setText(" ");
		jTextFieldST.setText(" ");
		// Limpa as pesquisas e foca no cliente
		ccPesquisaCliente.setId(0);
		ccPesquisaProdutoMarca.setId(0);
		focarCampoInicial();
	}

	public void exibirDados(Orcamento orcamento) {
		// The quote passed in is not read; the panel is simply cleared for a new order.
		limparDados();
	}

}
