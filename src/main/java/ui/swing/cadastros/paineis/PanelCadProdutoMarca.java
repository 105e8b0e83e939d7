/*
 * Keeps a product's brand list in memory and shows it in a child table with origin and brand
 * columns. configurar creates the list and wires the table's add, edit and delete actions to
 * handlers; add and edit open a UIProdutoMarca dialog, and delete removes the selected rows. Each
 * change ends in atualizarTabela, which rebuilds the table so that row i is list index i. The
 * owner loads and reads the list with setMarcas and getMarcas, and alterarMarca takes an edited
 * brand by position.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;

import modelos.ProdutoMarca;

import ui.swing.dialogos.UIProdutoMarca;

public class PanelCadProdutoMarca extends javax.swing.JPanel {

	// Variaveis declaradas - nao modificar
	private ArrayList<ProdutoMarca> _lista;
	/**
	 * Parent frame handed to each UIProdutoMarca dialog that this panel opens.
	 */
	private CCInternalFrame _origem;
	private br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos panelTabelaFilhosMarcas;

	// Fim da variaveis declaradas

	public PanelCadProdutoMarca(CCInternalFrame origem) {
		_origem = origem;
		initComponents();
		configurar();
	}

	private void initComponents() {
		panelTabelaFilhosMarcas = new br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos();

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addComponent(panelTabelaFilhosMarcas, -1, 624, Short.MAX_VALUE).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent(panelTabelaFilhosMarcas, -1, 122, Short.MAX_VALUE)
						.addContainerGap()));
	}

	/**
	 * Returns null, not an empty array, when the list is empty; otherwise a new array in table
	 * order.
	 */
	public ProdutoMarca[] getMarcas() {
		ProdutoMarca[] marcas = null;

		if (_lista.size() > 0) {
			marcas = new ProdutoMarca[_lista.size()];

			for (int i = 0; i < _lista.size(); i++) {
				marcas[i] = _lista.get(i);
			}
		}

		return marcas;
	}

	public void setMarcas(ProdutoMarca[] marcas) {
		_lista.clear();

		if (marcas != null) {
			for (int i = 0; i < marcas.length; i++) {
				_lista.add(marcas[i]);
			}
		}

		// The refresh during a load runs with setInformarAlteracao(false), and the flag is set
		// back to true afterwards for the refreshes that follow add, edit and delete.
		panelTabelaFilhosMarcas.setInformarAlteracao(false);
		atualizarTabela();
		panelTabelaFilhosMarcas.setInformarAlteracao(true);
	}

	private void configurar() {
		// configura tabela de marcas
		panelTabelaFilhosMarcas.setTitulosTabela(new String[] { "Origem", "Marca" });
		panelTabelaFilhosMarcas.setLargurasTabela(new int[] { 50, 240 });

		_lista = new ArrayList<ProdutoMarca>();

		// associa acao adicionar
		panelTabelaFilhosMarcas.setAcaoAdicionar(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				PanelCadProdutoMarca.this.adicionar();
			}
		});

		// associa acao alterar
		panelTabelaFilhosMarcas.setAcaoEditar(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				PanelCadProdutoMarca.this.alterar();
			}
		});

		// associa acao excluir
		panelTabelaFilhosMarcas.setAcaoEliminar(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				PanelCadProdutoMarca.this.excluir();
			}
		});
	}

	/**
	 * A pos of -1 appends the brand; any other value replaces that index, so pos 2 overwrites the
	 * third row. alterar hands the selected row index to the dialog through setMarca, while
	 * adicionar hands none.
	 */
	public void alterarMarca(int pos, ProdutoMarca marca) {
		if (pos == -1) {
			_lista.add(marca);
		} else {
			_lista.set(pos, marca);
		}
		atualizarTabela();
	}

	private void adicionar() {
		UIProdutoMarca uiMarca = new UIProdutoMarca(_origem);
		GerenciadorAcoesDesktop.exibirDialogo(uiMarca);
	}

	private void alterar() {
		int indice = panelTabelaFilhosMarcas.getLinhaSelecionada();
		UIProdutoMarca uiMarca = new UIProdutoMarca(_origem);
		uiMarca.setMarca(indice, _lista.get(indice));
		GerenciadorAcoesDesktop.exibirDialogo(uiMarca);
	}

	private void excluir() {
		// The selection is copied before sorting so the array returned by the table is not
		// reordered. Removing from the highest index keeps lower indices valid: a selection of {3,
		// 1} sorts to {1, 3}, and 3 is removed before 1. indices[i] is an int, so
		// ArrayList.remove(int) removes by position.
		int[] indices = panelTabelaFilhosMarcas.getIntervaloSelecionado().clone();
		Arrays.sort(indices);

		// remove do fim para o inicio para nao deslocar os indices restantes
		for (int i = indices.length - 1; i >= 0; i--) {
			_lista.remove(indices[i]);
		}

		atualizarTabela();
	}

	private void atualizarTabela() {
		// matriz com dados para preencher tabela
		String[][] tabela = new String[_lista.size()][2];

		for (int i = 0; i < _lista.size(); i++) {
			// An origem of 0 shows as Nacional; any other value shows as Importado.
			if (_lista.get(i).getOrigem() == 0) {
				tabela[i][0] = "Nacional";
			} else {
				tabela[i][0] = "Importado";
			}
			tabela[i][1] = _lista.get(i).getMarca();

		}

		// atualiza tabela
		panelTabelaFilhosMarcas.setConteudo(tabela);
	}
}
