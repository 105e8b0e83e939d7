/*
 * Collects a model choice between Pré-impresso and Completo, a product text and a six-position
 * note number in one Swing form. The constructor builds and arranges the widgets, then applies the
 * masks. inserirDados prefills the two text fields, skipping null arguments, and the getters read
 * the current widget state back.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.botoes.BotaoAnterior;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

@SuppressWarnings("serial")
public class PanelImpressaoLaudo extends JPanel {

	private BotaoAnterior botaoAnterior1;
	private ButtonGroup buttonGroupModelo;
	private CCRadioButton ccRadioButtonCompleto;
	private CCRadioButton ccRadioButtonPreImpresso;
	private CCTextFormatado ccTextFormatadoNota;
	private CCTextFormatado ccTextFormatadoProduto;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;

	/**
	 * initComponents must precede configurar, which sets masks on fields created there.
	 */
	public PanelImpressaoLaudo() {

		initComponents();
		configurar();
	}

	private void initComponents() {

		buttonGroupModelo = new ButtonGroup();
		botaoAnterior1 = new BotaoAnterior();
		jLabel1 = new JLabel();
		ccRadioButtonPreImpresso = new CCRadioButton();
		ccRadioButtonCompleto = new CCRadioButton();
		jLabel2 = new JLabel();
		ccTextFormatadoProduto = new CCTextFormatado();
		jLabel3 = new JLabel();
		ccTextFormatadoNota = new CCTextFormatado();

		botaoAnterior1.setText("botaoAnterior1");

		jLabel1.setText("Modelo");

		// Both buttons join buttonGroupModelo, so only one stays selected; Completo starts
		// selected.
		buttonGroupModelo.add(ccRadioButtonPreImpresso);
		ccRadioButtonPreImpresso.setText("Pré-impresso");

		buttonGroupModelo.add(ccRadioButtonCompleto);
		ccRadioButtonCompleto.setSelected(true);
		ccRadioButtonCompleto.setText("Completo");

		jLabel2.setText("Produto");

		jLabel3.setText("Nota");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the labels form one column, with Nota right-aligned within it, and all
		// four inputs share a leading edge in the next column. The product field stretches from
		// 241 pixels, while the note field stays at 78.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel3).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1).addComponent(jLabel2))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(ccRadioButtonCompleto, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(ccRadioButtonPreImpresso, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(ccTextFormatadoProduto, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE).addComponent(ccTextFormatadoNota, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
		// Vertically, Pré-impresso shares a baseline with the Modelo label and Completo sits
		// beneath it. After a 10-pixel gap come the product and note rows, and any extra height
		// goes below them.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(ccRadioButtonPreImpresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(ccRadioButtonCompleto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(ccTextFormatadoProduto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(ccTextFormatadoNota, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	/**
	 * Returns the Completo button's state, so while the group keeps one button selected it is
	 * always the opposite of isPreImpresso.
	 */
	public boolean isOrdenarPorCodigo() {
		return ccRadioButtonCompleto.isSelected();
	}

	public boolean isPreImpresso() {
		return ccRadioButtonPreImpresso.isSelected();
	}

	/**
	 * A null argument leaves that field's current text untouched, so a caller can update one field
	 * alone. An empty string is not null and does replace the text.
	 */
	public void inserirDados(String produto, String nota) {
		if (produto != null) {
			ccTextFormatadoProduto.setText(produto);
		}

		if (nota != null) {
			ccTextFormatadoNota.setText(nota);
		}
	}

	public String getNomeProduto() {
		return ccTextFormatadoProduto.getText();
	}

	/**
	 * Returns the note as text shaped by the six-position mask, not as a number.
	 */
	public String getNumeroNota() {
		return ccTextFormatadoNota.getText();
	}

	private void configurar() {

		// setInformarAlteracao is turned off for both radio buttons and both text fields.
		ccRadioButtonCompleto.setInformarAlteracao(false);
		ccRadioButtonPreImpresso.setInformarAlteracao(false);

		// The product mask is a long run of '*' positions, far wider than the six '#' positions
		// the note field gets below.
		ccTextFormatadoProduto.setMascaraEdicao("********************************************************************************");
		ccTextFormatadoProduto.setInformarAlteracao(false);

		ccTextFormatadoNota.setMascaraEdicao("######");
		ccTextFormatadoNota.setInformarAlteracao(false);
	}
}
