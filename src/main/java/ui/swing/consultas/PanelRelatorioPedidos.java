/*
 * Builds the filter panel for an orders report and hands its choices to a caller. The controls are
 * issue and billing date ranges, origin and status combo boxes, and salesperson and client search
 * fields, all laid out in one column with GroupLayout. The constructor runs initComponents and
 * then configurar, which clears the dates and attaches search models to the two search fields.
 * Callers read each filter through the getters, which turn blank choices into null dates, a 0 id
 * or a shifted index. isOk can reject an inverted date range before the values are used.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;

import java.util.Date;

import javax.swing.JPanel;

public class PanelRelatorioPedidos extends JPanel {

	/**
	 * Order matters: configurar dereferences the fields that initComponents creates, so swapping
	 * these two calls would throw a NullPointerException.
	 */
	public PanelRelatorioPedidos() {
		initComponents();
		configurar();
	}

	/**
	 * Creates every label and input, sets label texts and combo models, then registers each
	 * component in both the horizontal and the vertical group, which GroupLayout requires; a
	 * component added to only one group breaks layout at run time.
	 */
	private void initComponents() {

		jLabel1 = new javax.swing.JLabel();
		ccDataFieldEmissaoInicio = new br.com.codigocerto.swing.CCDataField();
		jLabel2 = new javax.swing.JLabel();
		ccDataFieldEmissaoFim = new br.com.codigocerto.swing.CCDataField();
		jLabel3 = new javax.swing.JLabel();
		ccComboBoxOrigem = new br.com.codigocerto.swing.CCComboBox();
		jLabel4 = new javax.swing.JLabel();
		ccDataFieldFaturamentoInicio = new br.com.codigocerto.swing.CCDataField();
		jLabel5 = new javax.swing.JLabel();
		ccDataFieldFaturamentoFim = new br.com.codigocerto.swing.CCDataField();
		jLabel6 = new javax.swing.JLabel();
		ccPesquisaVendedor = new br.com.codigocerto.swing.CCPesquisa();
		jLabel7 = new javax.swing.JLabel();
		ccComboBoxSituação = new br.com.codigocerto.swing.CCComboBox();
		jLabel8 = new javax.swing.JLabel();
		ccPesquisaCliente = new br.com.codigocerto.swing.CCPesquisa();

		jLabel1.setText("Emissão");

		jLabel2.setText("até");

		jLabel3.setText("Origem");

		// The blank entry sits at index 0, so getOrigem returns 0 when nothing is picked, 1 for
		// Atacado and 2 for Varejo; reordering or inserting entries changes those codes.
		ccComboBoxOrigem.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { " ", "Atacado", "Varejo" }));

		jLabel4.setText("Faturamento");

		jLabel5.setText("até");

		jLabel6.setText("Vendedor");

		jLabel7.setText("Situação");

		// getSituacao subtracts 1 from the index, so blank gives -1, Orçamento 0, Aberto 1 and so
		// on up to Atendido 6; any entry inserted here shifts every later code.
		ccComboBoxSituação.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { " ", "Orçamento", "Aberto",
				"Liberado", "Cancelado", "Expedido", "Parcial", "Atendido" }));

		jLabel8.setText("Cliente");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the Emissão and Origem labels share one parallel column, so the issue
		// dates and the origin combo start at the same x. Date fields are fixed at 113 px and
		// combos at 154 px, and the trailing container gap may grow to Short.MAX_VALUE so the
		// content stays left-aligned when the panel widens.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup().addGroup(layout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jLabel1).addComponent(jLabel3))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(layout.createSequentialGroup()
														.addComponent(ccDataFieldEmissaoInicio, javax.swing.GroupLayout.PREFERRED_SIZE, 113,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(jLabel2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(ccDataFieldEmissaoFim, javax.swing.GroupLayout.PREFERRED_SIZE, 113,
																javax.swing.GroupLayout.PREFERRED_SIZE))
												.addComponent(ccComboBoxOrigem, javax.swing.GroupLayout.PREFERRED_SIZE, 154,
														javax.swing.GroupLayout.PREFERRED_SIZE)))
								.addGroup(layout.createSequentialGroup().addComponent(jLabel4)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(ccDataFieldFaturamentoInicio, javax.swing.GroupLayout.PREFERRED_SIZE, 113,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel5)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(ccDataFieldFaturamentoFim, javax.swing.GroupLayout.PREFERRED_SIZE, 113,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGroup(layout.createSequentialGroup().addComponent(jLabel6)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(ccPesquisaVendedor, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGroup(layout.createSequentialGroup().addComponent(jLabel7)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(ccComboBoxSituação, javax.swing.GroupLayout.PREFERRED_SIZE, 154,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGroup(layout.createSequentialGroup().addComponent(jLabel8)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(ccPesquisaCliente, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertically, the rows run Origem, Emissão, Faturamento, Vendedor, Situação, Cliente, so
		// Origem appears above Emissão even though the horizontal group lists Emissão first. Combo
		// rows align on baseline, the others on trailing edges, and the dates and combos are fixed
		// at 18 px high.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel3)
								.addComponent(ccComboBoxOrigem, javax.swing.GroupLayout.PREFERRED_SIZE,
										18, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
								.addComponent(ccDataFieldEmissaoInicio, javax.swing.GroupLayout.PREFERRED_SIZE,
										18, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(ccDataFieldEmissaoFim, javax.swing.GroupLayout.PREFERRED_SIZE,
										18, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel2).addComponent(jLabel1))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
								.addComponent(ccDataFieldFaturamentoInicio, javax.swing.GroupLayout.PREFERRED_SIZE,
										18, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(ccDataFieldFaturamentoFim, javax.swing.GroupLayout.PREFERRED_SIZE,
										18, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel5).addComponent(jLabel4))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(jLabel6)
								.addComponent(ccPesquisaVendedor, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel7)
								.addComponent(ccComboBoxSituação, javax.swing.GroupLayout.PREFERRED_SIZE,
										18, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(jLabel8)
								.addComponent(ccPesquisaCliente, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	// Variables declaration - do not modify

	private br.com.codigocerto.swing.CCComboBox ccComboBoxOrigem;
	private br.com.codigocerto.swing.CCComboBox ccComboBoxSituação;
	private br.com.codigocerto.swing.CCDataField ccDataFieldEmissaoFim;
	private br.com.codigocerto.swing.CCDataField ccDataFieldEmissaoInicio;
	private br.com.codigocerto.swing.CCDataField ccDataFieldFaturamentoFim;
	private br.com.codigocerto.swing.CCDataField ccDataFieldFaturamentoInicio;
	private br.com.codigocerto.swing.CCPesquisa ccPesquisaCliente;
	private br.com.codigocerto.swing.CCPesquisa ccPesquisaVendedor;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	// End of variables declaration

	public Date getEmissaoInicio() {
		// Starts as null because configurar clears every date field; isOk checks a range only when
		// both of its ends are non-null.
		return ccDataFieldEmissaoInicio.getDate();
	}

	public Date getEmissaoFim() {
		return ccDataFieldEmissaoFim.getDate();
	}

	public Date getFaturamentoInicio() {
		return ccDataFieldFaturamentoInicio.getDate();
	}

	public Date getFaturamentoFim() {
		return ccDataFieldFaturamentoFim.getDate();
	}

	public int getOrigem() {
		// Returns the raw combo index: 0 for blank, 1 Atacado, 2 Varejo.
		return ccComboBoxOrigem.getSelectedIndex();
	}

	public int getSituacao() {
		// Index minus one, so an unselected status yields -1; for example picking Liberado (index
		// 3) returns 2.
		return ccComboBoxSituação.getSelectedIndex() - 1;
	}

	public long getVendedor() {
		// Stays 0 unless the search field reports that a salesperson has been chosen, and only
		// then reads its id.
		long id = 0;
		if (ccPesquisaVendedor.isEscolhido())
			id = ccPesquisaVendedor.getId();
		return id;
	}

	public long getCliente() {
		// Same rule as getVendedor: 0 unless a client has been chosen in the search field.
		long id = 0;
		if (ccPesquisaCliente.isEscolhido())
			id = ccPesquisaCliente.getId();
		return id;
	}

	/**
	 * Returns false when either range ends before it starts. Each range is checked only when both
	 * of its dates are set, so a half-open range passes, and equal dates pass because compareTo
	 * returns 0 for them. Example: issue 10/05 to 01/05 gives fim.compareTo(inicio) < 0, so the
	 * result is false. The billing check is skipped once ok is already false.
	 */
	public boolean isOk() {
		boolean ok = true;
		Date inicio = ccDataFieldEmissaoInicio.getDate();
		Date fim = ccDataFieldEmissaoFim.getDate();
		Date inicioFat = ccDataFieldFaturamentoInicio.getDate();
		Date fimFat = ccDataFieldFaturamentoFim.getDate();
		if (inicio != null && fim != null && fim.compareTo(inicio) < 0)
			ok = false;
		if (ok && inicioFat != null && fimFat != null && fimFat.compareTo(inicioFat) < 0)
			ok = false;
		return ok;
	}

	/**
	 * Starts all four dates empty and calls setInformarAlteracao(false) on each date and search
	 * field. It then gives the client and salesperson search fields the models built by
	 * GeradorPesquisaCad for 11 and 3 respectively.
	 */
	private void configurar() {
		ccDataFieldEmissaoInicio.setDate(null);
		ccDataFieldEmissaoInicio.setInformarAlteracao(false);
		ccDataFieldEmissaoFim.setDate(null);
		ccDataFieldEmissaoFim.setInformarAlteracao(false);
		ccDataFieldFaturamentoInicio.setDate(null);
		ccDataFieldFaturamentoInicio.setInformarAlteracao(false);
		ccDataFieldFaturamentoFim.setDate(null);
		ccDataFieldFaturamentoFim.setInformarAlteracao(false);
		ccPesquisaCliente.setModeloPesquisa(new GeradorPesquisaCad(11).getModeloPesquisa());
		ccPesquisaCliente.setInformarAlteracao(false);
		ccPesquisaVendedor.setModeloPesquisa(new GeradorPesquisaCad(3).getModeloPesquisa());
		ccPesquisaVendedor.setInformarAlteracao(false);
	}
}
