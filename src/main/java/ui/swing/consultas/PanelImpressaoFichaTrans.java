/*
 * Lets the user pick a product and a risk group through two search fields, shows the group's ficha
 * text, and offers a Frente/Verso choice through two radio buttons. configurar wires the searches
 * so that picking a product copies its risk group into the risk search. Picking a risk group
 * copies that group's ficha into the fixed text field. setDados runs the whole chain in one call
 * for a given product, and getProduto and isVerso read the selection back from the widgets.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.botoes.BotaoAnterior;

import controles.pesquisas.GeradorPesquisaCad;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import modelos.GrupoRisco;
import modelos.Produto;

@SuppressWarnings("serial")
public class PanelImpressaoFichaTrans extends JPanel {
	private BotaoAnterior botaoAnterior1;
	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroupModelo;
	private CCPesquisa ccPesquisaGrupoRisco;
	private CCPesquisa ccPesquisaProduto;
	private CCRadioButton ccRadioButtonFrete;
	private CCRadioButton ccRadioButtonVerso;
	private CCTextoFixo ccTextoFixoFicha;
	private JLabel jLabel1;
	private JLabel jLabel3;

	/**
	 * configurar attaches listeners to widgets created in initComponents, so this order is
	 * required.
	 */
	public PanelImpressaoFichaTrans() {

		initComponents();
		configurar();
	}

	private void initComponents() {

		buttonGroupModelo = new ButtonGroup();
		botaoAnterior1 = new BotaoAnterior();
		buttonGroup1 = new ButtonGroup();
		jLabel1 = new JLabel();
		jLabel3 = new JLabel();
		ccPesquisaProduto = new CCPesquisa();
		ccTextoFixoFicha = new CCTextoFixo();
		ccPesquisaGrupoRisco = new CCPesquisa();
		ccRadioButtonFrete = new CCRadioButton();
		ccRadioButtonVerso = new CCRadioButton();

		botaoAnterior1.setText("botaoAnterior1");

		jLabel1.setText("Risco");

		jLabel3.setText("Produto");

		// Both radio buttons join buttonGroup1, so selecting one clears the other. Frente starts
		// selected, which keeps isVerso false until the user picks Verso.
		buttonGroup1.add(ccRadioButtonFrete);
		ccRadioButtonFrete.setSelected(true);
		ccRadioButtonFrete.setText("Frente");

		buttonGroup1.add(ccRadioButtonVerso);
		ccRadioButtonVerso.setText("Verso");
		ccRadioButtonVerso.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ccRadioButtonVersoActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the product search is pushed right by a fixed 71-pixel gap instead of
		// sitting in the column beside the right-aligned labels. That column holds the ficha text,
		// the risk search and the radio row, and a fixed 36-pixel gap closes the right side.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(71, 71, 71).addComponent(ccPesquisaProduto, GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel3, GroupLayout.Alignment.TRAILING).addComponent(jLabel1, GroupLayout.Alignment.TRAILING)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(ccTextoFixoFicha, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE).addComponent(ccPesquisaGrupoRisco, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(ccRadioButtonFrete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(ccRadioButtonVerso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))).addGap(36, 36, 36)));
		// Vertically, the risk search and the product/label stack share the top rows. They are
		// followed by a 10-pixel gap, the ficha text and the radio row, with a stretchable gap of
		// at least 19 pixels at the bottom.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(ccPesquisaGrupoRisco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jLabel3).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)).addGroup(layout.createSequentialGroup().addComponent(ccPesquisaProduto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8))).addComponent(jLabel1))).addGap(10, 10, 10).addComponent(ccTextoFixoFicha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(ccRadioButtonFrete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(ccRadioButtonVerso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(19, Short.MAX_VALUE)));
	}

	private void ccRadioButtonVersoActionPerformed(ActionEvent evt) {
	}

	public Produto getProduto() {
		return (Produto) ccPesquisaProduto.getModelo();
	}

	/**
	 * While the group keeps one button selected, false here means Frente is chosen.
	 */
	public boolean isVerso() {
		return ccRadioButtonVerso.isSelected();
	}

	/**
	 * produto must not be null, since getGrupoRisco is called on it. The risk search is set even
	 * when the group is null, but the ficha text is replaced only for a non-null group, so a
	 * product without a group leaves the previous ficha on screen.
	 */
	public void setDados(Produto produto) {
		this.ccPesquisaProduto.setModelo(produto);
		this.ccPesquisaGrupoRisco.setModelo(produto.getGrupoRisco());

		if (produto.getGrupoRisco() != null) {
			this.ccTextoFixoFicha.setText(produto.getGrupoRisco().getFicha());
		}
	}

	private void configurar() {

		// grupo de risco
		ccPesquisaGrupoRisco.setInformarAlteracao(false);
		// The risk search uses the search model GeradorPesquisaCad builds for code 8; the product
		// search below uses code 2.
		ccPesquisaGrupoRisco.setModeloPesquisa(new GeradorPesquisaCad(8).getModeloPesquisa());
		// Each time the risk search fires this action with a model present, the ficha text is
		// refreshed from that group. A null model leaves the last ficha shown.
		ccPesquisaGrupoRisco.adicionarAcao(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (ccPesquisaGrupoRisco.getModelo() != null) {
					ccTextoFixoFicha.setText(((GrupoRisco) ccPesquisaGrupoRisco.getModelo()).getFicha());
				}
			}
		});

		// produto
		ccPesquisaProduto.setInformarAlteracao(false);
		ccPesquisaProduto.setModeloPesquisa(new GeradorPesquisaCad(2).getModeloPesquisa());
		// After a product is chosen, its risk group, possibly null, replaces the risk search's
		// model. Unlike setDados, this listener does not set the ficha text itself.
		ccPesquisaProduto.adicionarAcao(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (ccPesquisaProduto.getModelo() != null) {
					Produto produto = ((Produto) ccPesquisaProduto.getModelo());
					ccPesquisaGrupoRisco.setModelo(produto.getGrupoRisco());
				}
			}
		});
	}
}
