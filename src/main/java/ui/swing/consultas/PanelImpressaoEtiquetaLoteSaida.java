/*
 * Gathers a capacity text, a unit of measure, a lot, a copy count and two checkbox flags in one
 * Swing form. The constructor builds and arranges the widgets, then configures the two search
 * fields and the masked capacity field. Callers prefill four of the values with setDados and read
 * all six back through the getters. The getters query the widgets at call time, so the panel keeps
 * no separate copy of the data and checks no field against another.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCSpinner;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.botoes.BotaoAnterior;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import modelos.Lote;

import swing.CCPesquisaLote;

@SuppressWarnings("serial")
public class PanelImpressaoEtiquetaLoteSaida extends JPanel {

	private BotaoAnterior botaoAnterior1;
	private ButtonGroup buttonGroupModelo;
	private CCCheckbox ccCheckboxAmostra;
	private CCCheckbox ccCheckboxPular;
	private CCPesquisaLote ccPesquisaLote;
	private CCPesquisa ccPesquisaUnidade;
	private CCSpinner ccSpinnerVias;
	private CCTextFormatado ccTextFormatadoCapacidade;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;

	/**
	 * initComponents must run first because configurar dereferences the widgets it creates;
	 * swapping the two calls would throw a NullPointerException on the first field touched.
	 */
	public PanelImpressaoEtiquetaLoteSaida() {

		initComponents();
		configurar();
	}

	private void initComponents() {

		buttonGroupModelo = new ButtonGroup();
		botaoAnterior1 = new BotaoAnterior();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		ccTextFormatadoCapacidade = new CCTextFormatado();
		jLabel4 = new JLabel();
		ccSpinnerVias = new CCSpinner();
		ccCheckboxPular = new CCCheckbox();
		jLabel3 = new JLabel();
		ccPesquisaUnidade = new CCPesquisa();
		ccPesquisaLote = new CCPesquisaLote();
		ccCheckboxAmostra = new CCCheckbox();

		botaoAnterior1.setText("botaoAnterior1");

		jLabel1.setText("Lote");

		jLabel2.setText("Capacidade");

		ccTextFormatadoCapacidade.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ccTextFormatadoCapacidadeActionPerformed(evt);
			}
		});

		jLabel4.setText("Vias");

		ccCheckboxPular.setText("Pular primeira etiqueta");

		jLabel3.setText("Unidade");

		ccCheckboxAmostra.setText("Amostra gr\u00E1tis");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the three labels sit in one right-aligned column, and the lot search and
		// sample checkbox share the column beside it. The capacity and unit fields are not in that
		// column but are pushed right by a fixed 95-pixel gap; capacity is held at 93 pixels wide,
		// while the unit and lot fields stretch. The copies label, the 44-pixel spinner and the
		// skip checkbox form their own row.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(95, 95, 95).addComponent(ccPesquisaUnidade, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap(12, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addGap(95, 95, 95).addComponent(ccTextFormatadoCapacidade, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE).addContainerGap(312, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addComponent(jLabel4).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(ccSpinnerVias, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(ccCheckboxPular, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(216, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel2, GroupLayout.Alignment.TRAILING).addComponent(jLabel3, GroupLayout.Alignment.TRAILING).addComponent(jLabel1, GroupLayout.Alignment.TRAILING)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(ccCheckboxAmostra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(ccPesquisaLote, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)).addContainerGap()))));
		// Vertically the order is capacity, unit, lot, then the sample checkbox, followed by a gap
		// of at least 25 pixels that absorbs any extra height, so the copies and skip row stays at
		// the bottom when the panel grows.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(ccTextFormatadoCapacidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2)).addGap(6, 6, 6).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jLabel3).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)).addGroup(layout.createSequentialGroup().addComponent(ccPesquisaUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8))).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1).addComponent(ccPesquisaLote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(ccCheckboxAmostra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 25, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(ccCheckboxPular, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(ccSpinnerVias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
	}

	private void ccTextFormatadoCapacidadeActionPerformed(ActionEvent evt) {
	}

	/**
	 * Casts whatever model the lot search holds; a null model passes through as null, and a model
	 * of another type throws ClassCastException here.
	 */
	public Lote getLote() {
		return (Lote) ccPesquisaLote.getModelo();
	}

	/**
	 * Same cast pattern as getLote, applied to the unit search.
	 */
	public UnidadeMedida getUnidade() {
		return (UnidadeMedida) ccPesquisaUnidade.getModelo();
	}

	/**
	 * Returns the raw field text, not a number, so callers parse it and must handle an empty
	 * entry.
	 */
	public String getCapacidade() {
		return ccTextFormatadoCapacidade.getText();
	}

	/**
	 * The spinner value is cast, not converted, so this relies on the spinner holding Integer
	 * values; null passes through unchanged.
	 */
	public Integer getNumeroVias() {
		return (Integer) ccSpinnerVias.getValue();
	}

	public boolean isPular() {
		return ccCheckboxPular.isSelected();
	}

	public boolean isAmostra() {
		return ccCheckboxAmostra.isSelected();
	}

	/**
	 * Writes capacity, unit, lot and the sample flag straight into the widgets, each replacing
	 * what was shown. The copy count and the skip flag keep whatever the user set.
	 */
	public void setDados(String capacidade, UnidadeMedida unidade, Lote lote, boolean amostra) {
		ccTextFormatadoCapacidade.setText(capacidade);
		ccPesquisaUnidade.setModelo(unidade);
		ccPesquisaLote.setModelo(lote);
		ccCheckboxAmostra.setSelected(amostra);
	}

	/**
	 * Runs once from the constructor, after initComponents. It turns setInformarAlteracao off on
	 * both searches, the capacity field and both checkboxes; the spinner keeps its defaults.
	 */
	private void configurar() {

		ccPesquisaLote.setInformarAlteracao(false);

		ccPesquisaUnidade.setInformarAlteracao(false);
		// Gives the unit search the search model that GeradorPesquisaCad builds for code 5.
		ccPesquisaUnidade.setModeloPesquisa(new GeradorPesquisaCad(5).getModeloPesquisa());

		ccTextFormatadoCapacidade.setInformarAlteracao(false);
		// Applies a three-position '#' mask to the capacity field, whose text getCapacidade later
		// returns unchanged.
		ccTextFormatadoCapacidade.setMascaraEdicao("###");

		ccCheckboxPular.setInformarAlteracao(false);
		ccCheckboxAmostra.setInformarAlteracao(false);
	}
}
