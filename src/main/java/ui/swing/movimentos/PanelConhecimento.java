/*
 * Builds the Swing form for a received freight document: carrier and fiscal-operation searches,
 * number, dates, ICMS totals, and two tabs listing related invoices and their items. Invoices
 * added through a dialog are kept in `_listaNotas`, and their items are flattened into
 * `_listaProdutos`. The panel keeps running sums of product value and weight. Whenever the invoice
 * list changes, both tables are rebuilt. When recalculation is requested, each item's cost is
 * recomputed and the document total is spread over the items as freight, in proportion to weight.
 * `configurar` must run before any other method, because it creates the lists and the items table
 * model that the other methods use.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.NotaFiscalRecebidaParcela;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.estoque.ConhecimentoRecebido;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCLink;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.formularios.UIMovimento;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import modelos.NotaFiscalRecebidaProduto;
import modelos.estoque.PrecoCusto;
import modelos.estoque.UnidadeMedidaConversao;

import ui.acoes.GeradorAcoes;
import ui.swing.dialogos.UIConhecimentoNota;

/**
 * Form panel for the freight document. Callers fill it with `setConhecimento`, `setNotas` and
 * `setParcelas`, and read it back through the getters.
 */
@SuppressWarnings("serial")
public class PanelConhecimento extends JPanel {

	/**
	 * Edit and display mask for every money field and money column, the cost columns of the items
	 * table included.
	 */
	private final String MASCARA_VALOR = "########.##";
	private final String MASCARA_CUSTO = "######.####";

	/**
	 * Owning movement screen, stored already cast by `setPainelPrincipal`.
	 */
	private UIConhecimento _painelPrincipal;

	/**
	 * Running sum of `getValorProdutos` over the listed invoices. `incluirNotaProdutos` adds to it
	 * and `excluirNota` subtracts from it.
	 */
	private BigDecimal _valorProdutos = new BigDecimal(0);
	/**
	 * Running sum of item weights over the listed invoices. It is the divisor of the freight
	 * share, so freight is spread only while it is above zero. `setNotas` clears the lists but not
	 * these sums, so without `iniciar` between loads they carry over from the previous set.
	 */
	private BigDecimal _pesoTotal = new BigDecimal(0);

	/**
	 * Instalments held for the caller. All three lists stay null until `configurar` creates them.
	 */
	private ArrayList<NotaFiscalRecebidaParcela> _listaFinanceiro;
	private ArrayList<NotaFiscalRecebida> _listaNotas;
	/**
	 * Items of every listed invoice, kept in invoice order. Each item is the same object the
	 * invoice holds, which `pertenceNota` relies on.
	 */
	private ArrayList<NotaFiscalRecebidaProduto> _listaProdutos;

	private CCDataField ccDataFieldEmissao;
	private CCDataField ccDataFieldEntrada;
	private CCLink ccLinkOperacao;
	private CCLink ccLinkTransportadora;
	private CCPesquisa ccPesquisaOperacao;
	private CCPesquisa ccPesquisaTransportadora;
	private CCTabela ccTabelaItensRelacionados;
	private CCTextNumerico ccTextNumericoAliquotaICMS;
	private CCTextNumerico ccTextNumericoBaseICMS;
	private CCTextNumerico ccTextNumericoNumero;
	private CCTextNumerico ccTextNumericoTotal;
	private CCTextNumerico ccTextNumericoValorICMS;
	private JLabel jLabel1;
	private JLabel jLabel16;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanelCabecalho;
	private JPanel jPanelItensRelacionados;
	private JPanel jPanelNFRelacionadas;
	private JPanel jPanelTotais;
	private JScrollPane jScrollPane1;
	private JTabbedPane jTabbedPaneINF;
	private PanelTabelaFilhos panelTabelaFilhosNF;

	/**
	 * `initComponents` must come first, because `configurar` sets masks, models and actions on the
	 * components it creates.
	 */
	public PanelConhecimento() {
		initComponents();
		configurar();
	}

	/**
	 * Creates the components and lays out three stacked areas: the header, the ICMS totals box,
	 * and a tabbed pane with related invoices and related items.
	 */
	private void initComponents() {
		jPanelCabecalho = new JPanel();
		ccLinkTransportadora = new CCLink();
		ccPesquisaTransportadora = new CCPesquisa();
		jLabel1 = new JLabel();
		ccTextNumericoNumero = new CCTextNumerico();
		jLabel3 = new JLabel();
		ccDataFieldEmissao = new CCDataField();
		jLabel4 = new JLabel();
		ccDataFieldEntrada = new CCDataField();
		ccLinkOperacao = new CCLink();
		ccPesquisaOperacao = new CCPesquisa();
		jPanelTotais = new JPanel();
		jLabel5 = new JLabel();
		ccTextNumericoBaseICMS = new CCTextNumerico();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		ccTextNumericoAliquotaICMS = new CCTextNumerico();
		jLabel8 = new JLabel();
		ccTextNumericoValorICMS = new CCTextNumerico();
		jLabel16 = new JLabel();
		ccTextNumericoTotal = new CCTextNumerico();
		jTabbedPaneINF = new JTabbedPane();
		jPanelNFRelacionadas = new JPanel();
		panelTabelaFilhosNF = new PanelTabelaFilhos();
		jPanelItensRelacionados = new JPanel();
		jScrollPane1 = new JScrollPane();
		ccTabelaItensRelacionados = new CCTabela();

		ccLinkTransportadora.setText("Transportadora");

		jLabel1.setText("Número");

		ccTextNumericoNumero.setText("cCTextNumerico1");
		ccTextNumericoNumero.setName("Numero");

		jLabel3.setText("Emissão");

		ccDataFieldEmissao.setName("Emissao");

		jLabel4.setText("Entrada");

		ccDataFieldEntrada.setName("Entrada");

		ccLinkOperacao.setText("Operação");

		// Header layout: the carrier, number/emission and operation rows are placed in a label
		// column and a field column, with the entry date sharing the number/emission row.
		GroupLayout jPanelCabecalhoLayout = new GroupLayout(jPanelCabecalho);
		jPanelCabecalho.setLayout(jPanelCabecalhoLayout);
		jPanelCabecalhoLayout.setHorizontalGroup(
			jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanelCabecalhoLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(jLabel1)
					.addComponent(ccLinkTransportadora, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3)
					.addComponent(ccLinkOperacao, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(ccPesquisaTransportadora, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addComponent(ccPesquisaOperacao, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addGroup(jPanelCabecalhoLayout.createSequentialGroup()
						.addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(ccTextNumericoNumero, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
							.addComponent(ccDataFieldEmissao, GroupLayout.PREFERRED_SIZE, 112, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel4)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(ccDataFieldEntrada, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(335, Short.MAX_VALUE))
		);
		jPanelCabecalhoLayout.setVerticalGroup(
			jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanelCabecalhoLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(ccPesquisaTransportadora, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addComponent(ccLinkTransportadora, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addGroup(jPanelCabecalhoLayout.createSequentialGroup()
						.addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel1)
							.addComponent(ccTextNumericoNumero, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
							.addComponent(jLabel3)
							.addComponent(ccDataFieldEmissao, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel4)))
					.addComponent(ccDataFieldEntrada, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
				.addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(ccPesquisaOperacao, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addComponent(ccLinkOperacao, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		// Totals box: ICMS base, rate, value and the document total sit on a single
		// baseline-aligned row, with fixed 78-pixel fields.
		jPanelTotais.setBorder(BorderFactory.createTitledBorder("Totais"));

		jLabel5.setText("Base");

		ccTextNumericoBaseICMS.setText("cCTextNumerico1");
		ccTextNumericoBaseICMS.setName("IcmsBase");

		jLabel6.setText("ICMS");

		jLabel7.setText("Alíquota");

		ccTextNumericoAliquotaICMS.setText("cCTextNumerico1");
		ccTextNumericoAliquotaICMS.setName("IcmsAliquota");

		jLabel8.setText("Valor");

		ccTextNumericoValorICMS.setText("cCTextNumerico1");
		ccTextNumericoValorICMS.setName("IcmsValor");

		jLabel16.setText("Total");

		ccTextNumericoTotal.setText("cCTextNumerico1");
		ccTextNumericoTotal.setName("ValorTotal");

		GroupLayout jPanelTotaisLayout = new GroupLayout(jPanelTotais);
		jPanelTotais.setLayout(jPanelTotaisLayout);
		jPanelTotaisLayout.setHorizontalGroup(
			jPanelTotaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanelTotaisLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel6)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jLabel5)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(ccTextNumericoBaseICMS, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jLabel7)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(ccTextNumericoAliquotaICMS, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jLabel8)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(ccTextNumericoValorICMS, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jLabel16)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(ccTextNumericoTotal, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(247, Short.MAX_VALUE))
		);
		jPanelTotaisLayout.setVerticalGroup(
			jPanelTotaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanelTotaisLayout.createSequentialGroup()
				.addGroup(jPanelTotaisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel6)
					.addComponent(jLabel5)
					.addComponent(ccTextNumericoBaseICMS, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addComponent(ccTextNumericoAliquotaICMS, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel7)
					.addComponent(jLabel8)
					.addComponent(ccTextNumericoValorICMS, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel16)
					.addComponent(ccTextNumericoTotal, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(13, Short.MAX_VALUE))
		);

		GroupLayout jPanelNFRelacionadasLayout = new GroupLayout(jPanelNFRelacionadas);
		jPanelNFRelacionadas.setLayout(jPanelNFRelacionadasLayout);
		jPanelNFRelacionadasLayout.setHorizontalGroup(
			jPanelNFRelacionadasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanelNFRelacionadasLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(panelTabelaFilhosNF, GroupLayout.DEFAULT_SIZE, 819, Short.MAX_VALUE)
				.addContainerGap())
		);
		jPanelNFRelacionadasLayout.setVerticalGroup(
			jPanelNFRelacionadasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanelNFRelacionadasLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(panelTabelaFilhosNF, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(14, Short.MAX_VALUE))
		);

		jTabbedPaneINF.addTab("Notas Fiscais Relacionadas", jPanelNFRelacionadas);

		// Provisional read-only five-column model; `configurar` replaces it with a six-column
		// `CCModeloTabela`, so column widths for this table are set there, not here.
		ccTabelaItensRelacionados.setModel(new DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				"Código", "Descrição", "Unitário", "Total", "Custo"
			}
		) {
			boolean[] canEdit = new boolean [] {
				false, false, false, false, false
			};

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		jScrollPane1.setViewportView(ccTabelaItensRelacionados);

		GroupLayout jPanelItensRelacionadosLayout = new GroupLayout(jPanelItensRelacionados);
		jPanelItensRelacionados.setLayout(jPanelItensRelacionadosLayout);
		jPanelItensRelacionadosLayout.setHorizontalGroup(
			jPanelItensRelacionadosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanelItensRelacionadosLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 819, Short.MAX_VALUE)
				.addContainerGap())
		);
		jPanelItensRelacionadosLayout.setVerticalGroup(
			jPanelItensRelacionadosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanelItensRelacionadosLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
				.addContainerGap())
		);

		jTabbedPaneINF.addTab("Itens Relacionados", jPanelItensRelacionados);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jPanelCabecalho, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
			.addComponent(jPanelTotais, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
			.addComponent(jTabbedPaneINF, GroupLayout.DEFAULT_SIZE, 848, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(jPanelCabecalho, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanelTotais, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jTabbedPaneINF, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
		);
	}

	/**
	 * Any `UIMovimento` that is not a `UIConhecimento` makes the cast throw `ClassCastException`.
	 */
	public void setPainelPrincipal(UIMovimento painelPrincipal) {
		_painelPrincipal = (UIConhecimento) painelPrincipal;
	}

	/**
	 * Returns the id currently chosen in the carrier search.
	 */
	public long getTerceiro() {
		return ccPesquisaTransportadora.getId();
	}

	public long getOperacao() {
		return ccPesquisaOperacao.getId();
	}

	/**
	 * Returns null when the field is empty or only whitespace. Otherwise it returns the text as
	 * typed, without trimming.
	 */
	public String getNumero() {
		String numero = null;
		if (ccTextNumericoNumero.getText().trim().length() > 0) {
			numero = ccTextNumericoNumero.getText();
		}

		return numero;
	}

	/**
	 * Copies the list into a new array, or returns null, not an empty array, when there are no
	 * instalments.
	 */
	public NotaFiscalRecebidaParcela[] getParcelas() {
		NotaFiscalRecebidaParcela[] parcelas = null;
		
		if (_listaFinanceiro.size() > 0) {
			parcelas = new NotaFiscalRecebidaParcela[_listaFinanceiro.size()];

			for (int i = 0; i < _listaFinanceiro.size(); i++) {
				parcelas[i] = _listaFinanceiro.get(i);
			}
		}

		return parcelas;
	}

	/**
	 * Replaces the held instalments. A null array leaves the list empty.
	 */
	public void setParcelas(NotaFiscalRecebidaParcela[] parcelas) {
		_listaFinanceiro.clear();

		if (parcelas != null) {
			for (int i = 0; i < parcelas.length; i++) {
				_listaFinanceiro.add(parcelas[i]);
			}
		}

		// Atualizar a tabela de parcelas aqui !!
	}

	/**
	 * Resets the running value and weight sums. It touches neither the lists nor the tables.
	 */
	public void iniciar() {
		_pesoTotal = BigDecimal.ZERO;
		_valorProdutos = BigDecimal.ZERO;
	}

	/**
	 * Same contract as `getParcelas`: null when the list is empty, otherwise an array in insertion
	 * order.
	 */
	public NotaFiscalRecebida[] getNotas() {
		NotaFiscalRecebida[] notas = null;

		if (_listaNotas.size() > 0) {
			notas = new NotaFiscalRecebida[_listaNotas.size()];
			for (int i = 0; i < _listaNotas.size(); i++) {
				notas[i] = _listaNotas.get(i);
			}
		}

		return notas;
	}

	/**
	 * Clears both tables first, so a null or empty array leaves no stale rows. Each invoice is
	 * then added with recalculation off, so the items show the costs they already carry and no
	 * freight is spread.
	 */
	public void setNotas(NotaFiscalRecebida[] notas) {
		_listaNotas.clear();
		_listaProdutos.clear();
		
		((CCModeloTabela) ccTabelaItensRelacionados.getModel()).setConteudo((String[][]) null);
		panelTabelaFilhosNF.setConteudo((String[][]) null);

		if (notas != null) {
			for (int i = 0; i < notas.length; i++) {
				this.incluirNotaProdutos(notas[i], false);
			}
		}
	}

	/**
	 * Carrier and operation are set only when present. If either is null, the search keeps
	 * whatever id it held before.
	 */
	public void setConhecimento(ConhecimentoRecebido conhecimento) {
		ConversorTipos conv = new ConversorTipos();

		if (conhecimento.getTerceiro() != null) {
			ccPesquisaTransportadora.setId(conhecimento.getTerceiro().getId());
		}

		conv.setValorBase(conhecimento.getNumero());
		ccTextNumericoNumero.setText(conv.getString());

		ccDataFieldEmissao.setDate(conhecimento.getEmissao());
		ccDataFieldEntrada.setDate(conhecimento.getEntrada());

		if (conhecimento.getOperacaoFiscal() != null) {
			ccPesquisaOperacao.setId(conhecimento.getOperacaoFiscal().getId());
		}

		ccTextNumericoBaseICMS.setValue(conhecimento.getIcmsBase());
		ccTextNumericoValorICMS.setValue(conhecimento.getIcmsValor());
		ccTextNumericoAliquotaICMS.setValue(conhecimento.getIcmsAliquota());
		ccTextNumericoTotal.setValue(conhecimento.getValorTotal());
	}

	/**
	 * The document total typed in the totals box. `atualizarTabelaProdutos` treats it as the
	 * freight to spread over the items.
	 */
	public BigDecimal getValorTotal() {
		return ccTextNumericoTotal.getDecimalValue();
	}

	/**
	 * Sets masks and ranges, connects the two lookups to their forms, builds the tables and wires
	 * the invoice actions. It also creates the three lists, so nothing that touches them may run
	 * before it.
	 */
	private void configurar() {
		final String MASCARA_NUMERO = "######";
		final BigDecimal MENOR_NUMERO = BigDecimal.ZERO;
		final BigDecimal MAIOR_NUMERO_NF = new BigDecimal(999999);
		final BigDecimal MAIOR_NUMERO = new BigDecimal(99999999);

		final String MASCARA_ALIQUOTA = "###.##";
		final BigDecimal MAIOR_ALIQUOTA = new BigDecimal(100);
		final BigDecimal MENOR_ALIQUOTA = BigDecimal.ZERO;

		// Document number: six digits, from 0 to 999999. Money fields use the value mask with a
		// range from 0 to 99999999, and the rate field goes from 0 to 100 with two decimals.
		ccTextNumericoNumero.setMascaraEdicao(MASCARA_NUMERO);
		ccTextNumericoNumero.setMenorValor(MENOR_NUMERO);
		ccTextNumericoNumero.setMaiorValor(MAIOR_NUMERO_NF);

		ccTextNumericoBaseICMS.setMascaraEdicao(MASCARA_VALOR);
		ccTextNumericoBaseICMS.setMenorValor(MENOR_NUMERO);
		ccTextNumericoBaseICMS.setMaiorValor(MAIOR_NUMERO);

		ccTextNumericoTotal.setMascaraEdicao(MASCARA_VALOR);
		ccTextNumericoTotal.setMenorValor(MENOR_NUMERO);
		ccTextNumericoTotal.setMaiorValor(MAIOR_NUMERO);

		ccTextNumericoValorICMS.setMascaraEdicao(MASCARA_VALOR);
		ccTextNumericoValorICMS.setMenorValor(MENOR_NUMERO);
		ccTextNumericoValorICMS.setMaiorValor(MAIOR_NUMERO);

		ccTextNumericoAliquotaICMS.setMascaraEdicao(MASCARA_ALIQUOTA);
		ccTextNumericoAliquotaICMS.setMaiorValor(MAIOR_ALIQUOTA);
		ccTextNumericoAliquotaICMS.setMenorValor(MENOR_ALIQUOTA);

		// Transportadoras
		GeradorAcoes acoes = new GeradorAcoes();
		GeradorPesquisaCad geradorPesquisaCad = new GeradorPesquisaCad();
		// The search model and the link's form both use code 13, so the link opens the same
		// register that the search looks up.
		geradorPesquisaCad.setCadastro(13);
		acoes.setForm(13);
		ccLinkTransportadora.setAcaoForm(acoes.getAcaoExibirForm());
		ccPesquisaTransportadora.setModeloPesquisa(geradorPesquisaCad.getModeloPesquisa());

		// Operações fiscais
		acoes = new GeradorAcoes();
		geradorPesquisaCad = new GeradorPesquisaCad();
		// Same pairing for the fiscal operation, with code 20 on both the search and the form.
		geradorPesquisaCad.setCadastro(20);
		acoes.setForm(20);
		ccLinkOperacao.setAcaoForm(acoes.getAcaoExibirForm());
		ccPesquisaOperacao.setModeloPesquisa(geradorPesquisaCad.getModeloPesquisa());

		_listaNotas = new ArrayList<NotaFiscalRecebida>();
		_listaProdutos = new ArrayList<NotaFiscalRecebidaProduto>();

		panelTabelaFilhosNF.setTitulosTabela(new String[] { "Número", "Série", "Terceiro", "Valor" });
		panelTabelaFilhosNF.setLargurasTabela(new int[] { Notas.COL_NUMERO_LARGURA, Notas.COL_SERIE_LARGURA, Notas.COL_TERCEIRO_LARGURA, Notas.COL_VALOR_LARGURA });

		// Replaces the provisional model. `setNotas` and `atualizarTabelaProdutos` cast the items
		// model to `CCModeloTabela`, which holds only after this line.
		CCModeloTabela modeloItens = new CCModeloTabela();
		modeloItens.setTitulos(new String[] { "Código", "Descrição", "Unitário", "Total", "Custo", "Custo Final" });
		ccTabelaItensRelacionados.setModel(modeloItens);
		// Column positions come from `Itens`, and each width is applied as a minimum, so columns
		// can grow but not shrink below it.
		TableColumn coluna = ccTabelaItensRelacionados.getColumnModel().getColumn(Itens.COL_CODIGO);
		coluna.setMinWidth(Itens.COL_CODIGO_LARGURA);

		coluna = ccTabelaItensRelacionados.getColumnModel().getColumn(Itens.COL_DESCRICAO);
		coluna.setMinWidth(Itens.COL_DESCRICAO_LARGURA);

		coluna = ccTabelaItensRelacionados.getColumnModel().getColumn(Itens.COL_UNITARIO);
		coluna.setMinWidth(Itens.COL_UNITARIO_LARGURA);

		coluna = ccTabelaItensRelacionados.getColumnModel().getColumn(Itens.COL_TOTAL);
		coluna.setMinWidth(Itens.COL_TOTAL_LARGURA);

		coluna = ccTabelaItensRelacionados.getColumnModel().getColumn(Itens.COL_CUSTO);
		coluna.setMinWidth(Itens.COL_CUSTO_LARGURA);

		// The final-cost column reuses the cost width.
		coluna = ccTabelaItensRelacionados.getColumnModel().getColumn(Itens.COL_CUSTO_FINAL);
		coluna.setMinWidth(Itens.COL_CUSTO_LARGURA);

		// The add, edit and delete buttons of the invoice grid call the handlers below. Delete
		// passes the selected grid row, whose index matches `_listaNotas` because the grid is
		// rebuilt in list order.
		panelTabelaFilhosNF.setAcaoAdicionar(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				adicionarNota();
			}
		});

		panelTabelaFilhosNF.setAcaoEditar(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				alterarNota();
			}
		});

		panelTabelaFilhosNF.setAcaoEliminar(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				excluirNota(panelTabelaFilhosNF.getLinhaSelecionada());
			}
		});
		
		_listaFinanceiro = new ArrayList<NotaFiscalRecebidaParcela>();
	}

	/**
	 * Opens the invoice dialog empty. Only a confirmed dialog adds the invoice, with costs and
	 * freight recalculated.
	 */
	private void adicionarNota() {
		UIConhecimentoNota uiNota = new UIConhecimentoNota();
		uiNota.visualizar();
		if (uiNota.isOk()) {
			this.incluirNotaProdutos(uiNota.getNota(), true);
		}
	}

	/**
	 * Appends the invoice and its items, grows both running sums and rebuilds both tables.
	 * `calcular` decides whether item costs and freight are recomputed or shown as stored.
	 */
	private void incluirNotaProdutos(NotaFiscalRecebida nota, boolean calcular) {
		_listaNotas.add(nota);
		for (int i = 0; i < nota.getNumeroItens(); i++) {
			_listaProdutos.add((NotaFiscalRecebidaProduto) nota.getItem(i));
		}
		// Weight is summed before the tables are rebuilt, so the freight share of every item
		// already counts this invoice.
		_valorProdutos = _valorProdutos.add(nota.getValorProdutos());
		_pesoTotal = _pesoTotal.add(this.somaPesoTotalNota(nota));
		atualizarTabelaNotas();
		atualizarTabelaProdutos(calcular);
	}

	/**
	 * Edits the invoice in the selected row by reopening the dialog with it.
	 */
	private void alterarNota() {
		int indice = panelTabelaFilhosNF.getLinhaSelecionada();
		NotaFiscalRecebida nota = _listaNotas.get(indice);
		UIConhecimentoNota uiNota = new UIConhecimentoNota();
		uiNota.setNota(nota);
		uiNota.visualizar();
		if (uiNota.isOk()) {
			// Confirmation removes the old entry and its items and then appends the edited
			// invoice, so it moves to the last row. The tables are rebuilt twice, first without it
			// and then with it.
			this.excluirNota(indice);
			this.incluirNotaProdutos(uiNota.getNota(), true);
		}
	}

	/**
	 * Removes the invoice at `indice` with all its items, subtracts its value and weight, and
	 * rebuilds both tables with recalculation, so the freight is respread over the remaining
	 * items.
	 */
	private void excluirNota(int indice) {
		NotaFiscalRecebida notaExcluida = _listaNotas.get(indice);
		int i = 0;
		while (i < _listaProdutos.size()) {
			// Items are matched to the note by the note holding them (an item's getId is its own).
			// The index is not advanced after a removal, because the next element shifts into
			// position i.
			if (pertenceNota(notaExcluida, _listaProdutos.get(i))) {
				_listaProdutos.remove(i);
			} else {
				i++;
			}
		}
		// `_listaNotas.get(indice)` is still `notaExcluida` here, because the invoice is removed
		// only after both sums are adjusted.
		_valorProdutos = _valorProdutos.subtract(_listaNotas.get(indice).getValorProdutos());
		_pesoTotal = _pesoTotal.subtract(this.somaPesoTotalNota(_listaNotas.get(indice)));
		_listaNotas.remove(indice);
		atualizarTabelaNotas();
		atualizarTabelaProdutos(true);
	}

	/**
	 * Compares references, not values: an item belongs to the invoice only if it is the very
	 * object stored in it.
	 */
	private boolean pertenceNota(NotaFiscalRecebida nota, NotaFiscalRecebidaProduto item) {
		for (int j = 0; j < nota.getNumeroItens(); j++) {
			if (nota.getItem(j) == item) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the invoice grid from `_listaNotas`. An empty list yields a null matrix, which is
	 * what the code passes to clear the grid.
	 */
	private void atualizarTabelaNotas() {
		String[][] tabela = (String[][]) null;
		

		if (_listaNotas.size() > 0) {
			tabela = new String[_listaNotas.size()][Notas.NUMERO_COLUNAS];

			for (int i = 0; i < _listaNotas.size(); i++) {
				tabela[i][Notas.COL_NUMERO] = String.valueOf(_listaNotas.get(i).getNumero());
				tabela[i][Notas.COL_SERIE] = _listaNotas.get(i).getSerie();
				
				
				// Invoice value is formatted with the two-decimal money mask, and the third party
				// shown is the invoice's own.
				tabela[i][Notas.COL_VALOR] = FormatoNumerico.aplicar(_listaNotas.get(i).getValorTotal().toString(), MASCARA_VALOR);
				tabela[i][Notas.COL_TERCEIRO] = _listaNotas.get(i).getTerceiro().getNome();
			}
		}

		panelTabelaFilhosNF.setConteudo(tabela);
	}

	/**
	 * Rebuilds the items grid in `_listaProdutos` order. With `calcular` set, it first recomputes
	 * each item's cost and freight share.
	 */
	private void atualizarTabelaProdutos(boolean calcular) {

		final int CASAS_DECIMAIS = 4;

		String[][] tabela = (String[][]) null;

		if (_listaProdutos.size() > 0) {
			tabela = new String[_listaProdutos.size()][Itens.NUMERO_COLUNAS];
			
			for (int i = 0; i < _listaProdutos.size(); i++) {
				NotaFiscalRecebidaProduto item = _listaProdutos.get(i);
				
				if (calcular) {
					// The tax group for entries takes precedence, and the product's general group
					// is the fallback.
					GrupoTributario grupo = item.getProduto().getGrupoTributarioEntrada();
					if (grupo == null) {
						grupo = item.getProduto().getGrupoTributario();
					}

					PrecoCusto precocusto = new PrecoCusto();
					// The item's ICMS percentage is passed as a fraction, so 18 becomes 0.18.
					precocusto.setGrupoTributario(grupo, item.getIcmsPercentual().divide(BigDecimal.valueOf(100)));
					item.setCusto(precocusto);

					BigDecimal valorFrete = this.getValorTotal();
					// Freight is spread only when the document total is positive and the summed
					// weight is positive. Otherwise the item keeps the cost just set, with no
					// freight.
					if (valorFrete != null && valorFrete.compareTo(BigDecimal.ZERO) > 0 && _pesoTotal.compareTo(BigDecimal.ZERO) > 0) {
						BigDecimal rateioFrete = this.calcularRateioFrete(item);

						// Example: a total of 200.00 and a share of 0.2500 give 50.00 of freight
						// for this item. That amount is passed with the rate from the totals box
						// and the selected operation.
						BigDecimal parteFrete = this.getValorTotal().multiply(rateioFrete);
						item.incluirFrete(parteFrete, ccTextNumericoAliquotaICMS.getDecimalValue(), (OperacaoFiscal) ccPesquisaOperacao.getModelo());
					}
				}

				// Costs are displayed with the money mask, so only two of the item's decimals are
				// shown.
				tabela[i][Itens.COL_CODIGO] = String.valueOf(item.getCodigo());
				tabela[i][Itens.COL_DESCRICAO] = item.getDescricao();
				tabela[i][Itens.COL_UNITARIO] = FormatoNumerico.aplicar(item.getValorUnitario(), MASCARA_VALOR);
				tabela[i][Itens.COL_TOTAL] = FormatoNumerico.aplicar(item.getValorTotal(), MASCARA_VALOR);
				tabela[i][Itens.COL_CUSTO] = FormatoNumerico.aplicar(item.getPrecoCusto(), MASCARA_VALOR);
				tabela[i][Itens.COL_CUSTO_FINAL] = FormatoNumerico.aplicar(item.getPrecoCustoFinal(), MASCARA_VALOR);
			}
		}
		
		// The items model is a `CCModeloTabela` only after `configurar` has replaced the
		// provisional one.
		CCModeloTabela modelo = (CCModeloTabela) ccTabelaItensRelacionados.getModel();
		modelo.setConteudo(tabela);
	}

	/**
	 * Because each share is rounded on its own, the shares need not add up to exactly 1. For
	 * example, three equal items each get 0.3333, which sums to 0.9999.
	 */
	private BigDecimal calcularRateioFrete(NotaFiscalRecebidaProduto item) {
		BigDecimal rateio;


		// Share of the freight for one item = item weight / total weight of all notes, kept to 4
		// decimal places. Example: a 25 kg item out of 100 kg gives 0.2500. The caller spreads
		// no freight while _pesoTotal is zero.
		rateio = calcularPesoItem(item).divide(_pesoTotal, 4, RoundingMode.HALF_DOWN);
		return rateio;

	}

	/**
	 * Adds up `calcularPesoItem` over every item of the invoice. Items whose unit gives no weight
	 * add zero.
	 */
	private BigDecimal somaPesoTotalNota(NotaFiscalRecebida nota) {
		BigDecimal peso = BigDecimal.ZERO;
		for (int i = 0; i < nota.getNumeroItens(); i++) {
			peso = peso.add(calcularPesoItem((NotaFiscalRecebidaProduto) nota.getItem(i)));
		}
		return peso;
	}

	/**
	 * Only units with id `_QUILO` or `_LITRO` give a weight; every other unit weighs zero and so
	 * takes no freight.
	 */
	private BigDecimal calcularPesoItem(NotaFiscalRecebidaProduto item) {
		// TODO Implementar o peso dos produtos, através da tabela de
		// conversão de unidades.

		final long _QUILO = 2;
		final long _LITRO = 3;

		BigDecimal peso = BigDecimal.ZERO;

		// An item already measured in `_QUILO` uses its quantity directly as its weight.
		if (item.getUnidade().getId() == _QUILO) {
			peso = item.getQuantidade();
		}
		else if (item.getUnidade().getId() == _LITRO) {
			// An item in `_LITRO` is converted to `_QUILO` through its product's conversion. If
			// `setSaida` reports failure, its weight stays zero.
			UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
			conv.setEntrada(item.getProduto(), item.getUnidade(), item.getQuantidade());
			if (conv.setSaida(_QUILO)) {
				peso = conv.getQuantidade();
			}
		}

		return peso;
	}

	/**
	 * Column positions and widths for the invoice grid. The positions must match the title order
	 * set in `configurar`.
	 */
	public interface Notas {
		public final static int NUMERO_COLUNAS = 4;
		public final static int COL_NUMERO = 0;
		public final static int COL_SERIE = 1;
		public final static int COL_TERCEIRO = 2;
		public final static int COL_VALOR = 3;

		public final static int COL_NUMERO_LARGURA = 30;
		public final static int COL_SERIE_LARGURA = 30;
		public final static int COL_TERCEIRO_LARGURA = 400;
		public final static int COL_VALOR_LARGURA = 100;

		public final static int COL_CUSTO_LARGURA = 100;
	}

	/**
	 * Column positions and minimum widths for the items grid. `NUMERO_COLUNAS` must equal the six
	 * titles set in `configurar`, because rows are built with that many cells.
	 */
	public interface Itens {
		public final static int NUMERO_COLUNAS = 6;
		public final static int COL_CODIGO = 0;
		public final static int COL_DESCRICAO = 1;
		public final static int COL_UNITARIO = 2;
		public final static int COL_TOTAL = 3;
		public final static int COL_CUSTO = 4;
		public final static int COL_CUSTO_FINAL = 5;

		public final static int COL_CODIGO_LARGURA = 10;
		public final static int COL_DESCRICAO_LARGURA = 385;
		public final static int COL_UNITARIO_LARGURA = 20;
		public final static int COL_TOTAL_LARGURA = 30;
		public final static int COL_CUSTO_LARGURA = 30;
	}
}
