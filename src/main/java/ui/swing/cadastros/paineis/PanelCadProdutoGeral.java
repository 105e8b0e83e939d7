/*
 * Edits the general data of a product record: the technical transport name, the ONU number with
 * its packing group, a validity date range, minimum stock, the Polícia Federal and Exército
 * control flags, and the unit and risk group lookups. The constructor builds and lays out the
 * widgets in initComponents, then configurar sets masks and limits on them, so configurar depends
 * on the fields already existing. The owning screen moves data in and out through the public
 * setters and getters, and wires the two lookups with setPesquisaUnidade and
 * setPesquisaGrupoRisco. The ONU field switches between plain text while being edited and the
 * formatted document once the entry is accepted.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.controles.pesquisas.IModeloPesquisaCad;
import br.com.codigocerto.conversores.FormatoNumerico;

import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout.Alignment;
import javax.swing.LayoutStyle.ComponentPlacement;

import modelos.ONU;

public class PanelCadProdutoGeral extends javax.swing.JPanel {

	/**
	 * Used both as the minimum stock field's edit mask in configurar and as the format
	 * setEstoqueMinimo applies to a BigDecimal, so changing it changes the input mask and the
	 * displayed format together.
	 */
	private String MASCARA = "######.##";

	// Variaveis declaradas - nao modificar
	private br.com.codigocerto.swing.CCCheckbox ccCheckboxExercito;
	private br.com.codigocerto.swing.CCCheckbox ccCheckboxPF;
	private br.com.codigocerto.swing.CCComboBox ccComboBoxGrupoEmbalagem;
	private br.com.codigocerto.swing.CCDataField ccDataFieldValidadeFim;
	private br.com.codigocerto.swing.CCDataField ccDataFieldValidadeInicio;
	private br.com.codigocerto.swing.CCLinkCadastro ccLinkCadastroRisco;
	private br.com.codigocerto.swing.CCLinkCadastro ccLinkCadastroUnidade;
	private br.com.codigocerto.swing.CCPesquisa ccPesquisaRisco;
	private br.com.codigocerto.swing.CCPesquisa ccPesquisaUnidade;
	private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoDescricaoTecnica;
	private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoOnu;
	private br.com.codigocerto.swing.CCTextNumerico ccTextNumericoEstoqueMinimo;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;

	public PanelCadProdutoGeral() {
		initComponents();
		// Must run after initComponents, because configurar calls methods on the components
		// created there; reversing the two calls would hit null fields.
		configurar();
	}

	/**
	 * Creates the widgets, gives each data field a name through setName, and arranges everything
	 * with GroupLayout as a right-aligned label column beside a column of fields.
	 */
	private void initComponents() {
		jLabel2 = new javax.swing.JLabel();
		ccDataFieldValidadeInicio = new br.com.codigocerto.swing.CCDataField();
		jLabel3 = new javax.swing.JLabel();
		ccDataFieldValidadeFim = new br.com.codigocerto.swing.CCDataField();
		jLabel1 = new javax.swing.JLabel();
		ccTextFormatadoDescricaoTecnica = new br.com.codigocerto.swing.CCTextFormatado();
		jLabel5 = new javax.swing.JLabel();
		ccTextFormatadoOnu = new br.com.codigocerto.swing.CCTextFormatado();
		jLabel6 = new javax.swing.JLabel();
		ccTextNumericoEstoqueMinimo = new br.com.codigocerto.swing.CCTextNumerico();
		ccCheckboxPF = new br.com.codigocerto.swing.CCCheckbox();
		jLabel7 = new javax.swing.JLabel();
		ccCheckboxExercito = new br.com.codigocerto.swing.CCCheckbox();
		jLabel4 = new javax.swing.JLabel();
		ccComboBoxGrupoEmbalagem = new br.com.codigocerto.swing.CCComboBox();
		ccLinkCadastroRisco = new br.com.codigocerto.swing.CCLinkCadastro();
		ccLinkCadastroUnidade = new br.com.codigocerto.swing.CCLinkCadastro();
		ccPesquisaUnidade = new br.com.codigocerto.swing.CCPesquisa();
		ccPesquisaRisco = new br.com.codigocerto.swing.CCPesquisa();

		jLabel2.setText("Validade");

		ccDataFieldValidadeInicio.setMaximumSize(new java.awt.Dimension(112, 32767));
		ccDataFieldValidadeInicio.setName("ValidadeInicio");

		jLabel3.setText("até");

		ccDataFieldValidadeFim.setName("ValidadeFim");

		jLabel1.setText("Nome transporte");

		ccTextFormatadoDescricaoTecnica.setName("DescricaoTecnica");

		jLabel5.setText("ONU");

		ccTextFormatadoOnu.setName("ONU");
		// The two handlers move the field between a raw text for editing and a formatted display;
		// the work is done in the methods they delegate to.
		ccTextFormatadoOnu.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				ccTextFormatadoOnuFocusGained(evt);
			}

			public void focusLost(java.awt.event.FocusEvent evt) {
				ccTextFormatadoOnuFocusLost(evt);
			}
		});

		jLabel6.setText("Estoque Mínimo");

		ccTextNumericoEstoqueMinimo.setText("cCTextNumerico1");
		ccTextNumericoEstoqueMinimo.setName("EstoqueMinimo");

		ccCheckboxPF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		ccCheckboxPF.setText("Polícia Federal");
		ccCheckboxPF.setMargin(new java.awt.Insets(0, 0, 0, 0));
		ccCheckboxPF.setName("PoliciaFederal");

		jLabel7.setText("Controle");

		ccCheckboxExercito.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		ccCheckboxExercito.setText("Exército");
		ccCheckboxExercito.setMargin(new java.awt.Insets(0, 0, 0, 0));
		ccCheckboxExercito.setName("Exercito");

		jLabel4.setText("Embalagem");

		// The selection is exchanged by position through setGrupoEmbalagem and getGrupoEmbalagem:
		// index 0 is "Grupo I", 1 "Grupo II", 2 "Grupo III" and 3 the blank entry, so reordering
		// or inserting items changes what stored values mean.
		ccComboBoxGrupoEmbalagem.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Grupo I", "Grupo II", "Grupo III", " " }));
		ccComboBoxGrupoEmbalagem.setName("GrupoEmbalagem");

		ccLinkCadastroRisco.setText("Risco");

		ccLinkCadastroUnidade.setText("Unidade");

		ccPesquisaUnidade.setName("UnidadeMedida");

		ccPesquisaRisco.setName("GrupoRisco");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Here -2 and -1 are GroupLayout.PREFERRED_SIZE and DEFAULT_SIZE; a triple such as (-2,
		// 93, -2) fixes the ONU field at 93 pixels wide, while Short.MAX_VALUE lets a component or
		// gap stretch.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(Alignment.TRAILING)
										.addComponent(jLabel5)
										.addComponent(jLabel1)
										.addComponent(jLabel2)
										.addComponent(jLabel6)
										.addComponent(jLabel7)
										.addComponent(ccLinkCadastroRisco, -2, -1, -2)
										.addComponent(ccLinkCadastroUnidade, -2, -1, -2))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING)
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(ccTextFormatadoOnu, -2, 93, -2)
														.addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel4)
														.addPreferredGap(ComponentPlacement.RELATED).addComponent(ccComboBoxGrupoEmbalagem, -2, -1, -2))
										.addGroup(
												layout.createSequentialGroup()
														.addGroup(
																layout.createParallelGroup(Alignment.LEADING)
																		.addGroup(
																				layout.createParallelGroup(Alignment.TRAILING, false)
																						.addComponent(ccTextNumericoEstoqueMinimo, -1, -1, Short.MAX_VALUE)
																						.addComponent(ccDataFieldValidadeInicio, -2, 110, Short.MAX_VALUE))
																		.addComponent(ccCheckboxPF, -2, -1, -2)).addGap(12, 12, 12)
														.addGroup(
																layout.createParallelGroup(Alignment.LEADING)
																		.addGroup(
																				layout.createSequentialGroup().addComponent(jLabel3)
																						.addPreferredGap(ComponentPlacement.RELATED)
																						.addComponent(ccDataFieldValidadeFim, -2, 108, -2))
																		.addComponent(ccCheckboxExercito, -2, -1, -2)))
										.addComponent(ccTextFormatadoDescricaoTecnica, -2, 377, -2)
										.addComponent(ccPesquisaUnidade, -2, -1, -2)
										.addComponent(ccPesquisaRisco, -2, -1, -2)).addContainerGap(-1, Short.MAX_VALUE)));
		// Rows run top to bottom as description, ONU with packing group, validity dates, minimum
		// stock, control checkboxes, then the unit and risk lookups; most rows align on baseline,
		// but the date row and the lookup rows use leading or trailing alignment.
		layout.setVerticalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel1)
												.addComponent(ccTextFormatadoDescricaoTecnica, -2, -1, -2))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel5)
												.addComponent(ccTextFormatadoOnu, -2, -1, -2).addComponent(jLabel4)
												.addComponent(ccComboBoxGrupoEmbalagem, -2, 18, -2))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(Alignment.TRAILING)
												.addGroup(
														layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel2)
																.addComponent(ccDataFieldValidadeInicio, -2, 19, -2))
												.addComponent(ccDataFieldValidadeFim, -2, 19, -2)
												.addComponent(jLabel3, -2, 15, -2)).addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel6)
												.addComponent(ccTextNumericoEstoqueMinimo, -2, -1, -2))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel7)
												.addComponent(ccCheckboxPF, -2, -1, -2).addComponent(ccCheckboxExercito, -2, -1, -2))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(Alignment.LEADING)
												.addComponent(ccLinkCadastroUnidade, Alignment.TRAILING, -2, -1, -2)
												.addComponent(ccPesquisaUnidade, Alignment.TRAILING, -2, -1, -2))
								.addGroup(
										layout.createParallelGroup(Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(ccPesquisaRisco, -2, -1, -2))
												.addGroup(
														Alignment.TRAILING,
														layout.createSequentialGroup().addGap(11, 11, 11)
																.addComponent(ccLinkCadastroRisco, -2, -1, -2)))
								.addContainerGap(-1, Short.MAX_VALUE)));
	}

	/**
	 * Replaces the shown text with getTextoPlano and then selects all of it, so typing overwrites
	 * the whole number; the selection end is taken from the length of the text just set.
	 */
	private void ccTextFormatadoOnuFocusGained(java.awt.event.FocusEvent evt) {
		ccTextFormatadoOnu.setText(ccTextFormatadoOnu.getTextoPlano());
		ccTextFormatadoOnu.setSelectionStart(0);
		ccTextFormatadoOnu.setSelectionEnd((ccTextFormatadoOnu.getText()).length());
	}

	/**
	 * Blank text skips validation and leaves the field as it is. Otherwise the plain text goes to
	 * ONU.setDocumento: on true the field shows getDocumentoFormatado, on false focus is requested
	 * back into the field and the typed text stays unchanged.
	 */
	private void ccTextFormatadoOnuFocusLost(java.awt.event.FocusEvent evt) {
		if ((ccTextFormatadoOnu.getText().trim()).length() > 0) {
			ONU onu = new ONU();
			if (onu.setDocumento(ccTextFormatadoOnu.getTextoPlano())) {
				ccTextFormatadoOnu.setText(onu.getDocumentoFormatado());
			} else {
				ccTextFormatadoOnu.requestFocusInWindow();
			}
		}
	}

	/**
	 * Configures the unit lookup and its Unidade link together: the search model goes to the
	 * lookup and the given action to the link.
	 */
	public void setPesquisaUnidade(IModeloPesquisaCad modPesquisa, ActionListener acao) {
		ccPesquisaUnidade.setModeloPesquisa(modPesquisa);
		ccLinkCadastroUnidade.setAcaoCadastro(acao);
	}

	/**
	 * The unit travels as the lookup's id; getUnidade reads back whatever id the lookup holds at
	 * that moment, including one the user picked.
	 */
	public void setUnidade(long id) {
		ccPesquisaUnidade.setId(id);
	}

	public long getUnidade() {
		return ccPesquisaUnidade.getId();
	}

	/**
	 * Same pairing as setPesquisaUnidade, applied to the risk group lookup and the Risco link.
	 */
	public void setPesquisaGrupoRisco(IModeloPesquisaCad modPesquisa, ActionListener acao) {
		ccPesquisaRisco.setModeloPesquisa(modPesquisa);
		ccLinkCadastroRisco.setAcaoCadastro(acao);
	}

	public void setGrupoRisco(long id) {
		ccPesquisaRisco.setId(id);
	}

	public long getGrupoRisco() {
		return ccPesquisaRisco.getId();
	}

	public void setDescricaoTecnica(String descricao) {
		ccTextFormatadoDescricaoTecnica.setText(descricao);
	}

	/**
	 * A null ONU clears the field; otherwise it shows the formatted form, the same one the
	 * focus-lost handler shows after a valid entry.
	 */
	public void setONU(ONU onu) {
		if (onu != null) {
			ccTextFormatadoOnu.setText(onu.getDocumentoFormatado());
		} else {
			ccTextFormatadoOnu.setText("");
		}
	}

	/**
	 * Returns the plain text rather than the formatted display, which is the same form the
	 * focus-lost handler passes to ONU.setDocumento.
	 */
	public String getONU() {
		return ccTextFormatadoOnu.getTextoPlano();
	}

	/**
	 * Runs the value's toString through FormatoNumerico.aplicar with MASCARA; null clears the
	 * field instead.
	 */
	public void setEstoqueMinimo(BigDecimal quantidade) {
		if (quantidade != null) {
			ccTextNumericoEstoqueMinimo.setText(FormatoNumerico.aplicar(quantidade.toString(), MASCARA));
		} else {
			ccTextNumericoEstoqueMinimo.setText("");
		}
	}

	public void setPoliciaFederal(boolean indicador) {
		ccCheckboxPF.setSelected(indicador);
	}

	public void setExercito(boolean indicador) {
		ccCheckboxExercito.setSelected(indicador);
	}

	public boolean isPoliciaFederal() {
		return ccCheckboxPF.isSelected();
	}

	public boolean isExercito() {
		return ccCheckboxExercito.isSelected();
	}

	public void setValidadeInicio(Date data) {
		ccDataFieldValidadeInicio.setDate(data);
	}

	public void setValidadeFim(Date data) {
		ccDataFieldValidadeFim.setDate(data);
	}

	/**
	 * Takes the positional combo index described at the combo model, where 3 selects the blank
	 * entry.
	 */
	public void setGrupoEmbalagem(int grupo) {
		ccComboBoxGrupoEmbalagem.setSelectedIndex(grupo);
	}

	public int getGrupoEmbalagem() {
		return ccComboBoxGrupoEmbalagem.getSelectedIndex();
	}

	/**
	 * Sets the input rules after initComponents: the description gets a mask of 80 '*' characters
	 * built by the loop, minimum stock is bounded to 0 through 999999999 and masked with MASCARA,
	 * and the ONU field gets a mask of seven '#' characters.
	 */
	private void configurar() {
		final BigDecimal MAIOR_VALOR = new BigDecimal(999999999);
		final BigDecimal MENOR_VALOR = new BigDecimal(0);
		final int TAMANHO_CAMPO_DESCRICAO = 80;
		final String MASCARA_ONU = "#######";

		// The capacity is preset to the final length, and the mask length always equals
		// TAMANHO_CAMPO_DESCRICAO, so changing that constant changes the mask length.
		StringBuilder mascara = new StringBuilder(TAMANHO_CAMPO_DESCRICAO);
		for (int i = 0; i < TAMANHO_CAMPO_DESCRICAO; i++) {
			mascara.append('*');
		}
		ccTextFormatadoDescricaoTecnica.setMascaraEdicao(mascara.toString());
		ccTextNumericoEstoqueMinimo.setMenorValor(MENOR_VALOR);
		ccTextNumericoEstoqueMinimo.setMaiorValor(MAIOR_VALOR);
		ccTextNumericoEstoqueMinimo.setMascaraEdicao(MASCARA);
		ccTextFormatadoOnu.setMascaraEdicao(MASCARA_ONU);
	}
}
