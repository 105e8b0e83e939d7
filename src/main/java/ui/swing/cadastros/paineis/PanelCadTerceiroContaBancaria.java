/*
 * Keeps a third party's bank accounts in memory and shows them in a child table with bank, agency
 * and number columns. configurar creates the list and wires the table's add, edit and delete
 * actions to handlers. Add and edit open a UIContaBancaria dialog and change the list only when it
 * reports OK. Each change ends in atualizarTabela, so that table row i is list index i. The owner
 * loads and reads the list through setContas and getContas.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.modelos.financeiro.ContaBancaria;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import ui.swing.dialogos.UIContaBancaria;

public class PanelCadTerceiroContaBancaria extends javax.swing.JPanel {

    // Variaveis declaradas - nao modificar
    private ArrayList<ContaBancaria> _lista;
    private PanelTabelaFilhos panelTabelaFilhos;

    // Fim da variaveis declaradas

    public PanelCadTerceiroContaBancaria() {
	initComponents();
	// Runs after initComponents because it configures panelTabelaFilhos, and it also creates
	// _lista, which the other methods read.
	configurar();
    }

    private void initComponents() {
	panelTabelaFilhos = new PanelTabelaFilhos();

	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
	this.setLayout(layout);
	layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
			layout.createSequentialGroup().addContainerGap()
				.addComponent(panelTabelaFilhos, javax.swing.GroupLayout.DEFAULT_SIZE, 609,
					Short.MAX_VALUE).addContainerGap()));
	layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
		layout.createSequentialGroup().addContainerGap()
			.addComponent(panelTabelaFilhos, -1, -1, Short.MAX_VALUE).addContainerGap()));
    }

    /**
     * Returns null for an empty list rather than an empty array; otherwise a new array in table
     * order.
     */
    public ContaBancaria[] getContas() {
	ContaBancaria[] contas = null;

	if (_lista.size() > 0) {
	    contas = new ContaBancaria[_lista.size()];

	    for (int i = 0; i < _lista.size(); i++) {
		contas[i] = _lista.get(i);
	    }
	}

	return contas;
    }

    public void setContas(ContaBancaria[] contas) {
	_lista.clear();

	if (contas != null) {
	    for (int i = 0; i < contas.length; i++) {
		_lista.add(contas[i]);
	    }
	}

	// The refresh during a load runs with setInformarAlteracao(false), then the flag is set back
	// to true for the refreshes that follow user edits.
	panelTabelaFilhos.setInformarAlteracao(false);
	atualizarTabela();
	panelTabelaFilhos.setInformarAlteracao(true);
    }

    private void configurar() {
	// configura tabela de contas
	panelTabelaFilhos.setTitulosTabela(new String[] { "Banco", "Agência", "Número" });
	panelTabelaFilhos.setLargurasTabela(new int[] { 200, 80, 150 });

	_lista = new ArrayList<ContaBancaria>();

	// associa acao adicionar
	panelTabelaFilhos.setAcaoAdicionar(new ActionListener() {
	    public void actionPerformed(ActionEvent actionEvent) {
		PanelCadTerceiroContaBancaria.this.adicionar();
	    }
	});

	// associa acao alterar
	panelTabelaFilhos.setAcaoEditar(new ActionListener() {
	    public void actionPerformed(ActionEvent actionEvent) {
		PanelCadTerceiroContaBancaria.this.alterar();
	    }
	});

	// associa acao excluir
	panelTabelaFilhos.setAcaoEliminar(new ActionListener() {
	    public void actionPerformed(ActionEvent actionEvent) {
		PanelCadTerceiroContaBancaria.this.excluir();
	    }
	});
    }

    private void adicionar() {
	UIContaBancaria uiConta = new UIContaBancaria();
	uiConta.visualizar();

	// isOk is read as soon as visualizar returns; when it is false nothing is added and the table
	// is not rebuilt.
	if (uiConta.isOk()) {
	    _lista.add(uiConta.getModelo());
	    atualizarTabela();
	}
    }

    private void alterar() {
	int indice = panelTabelaFilhos.getLinhaSelecionada();
	ContaBancaria conta = _lista.get(indice);

	UIContaBancaria uiConta = new UIContaBancaria();
	// The stored account goes to the dialog, and only on OK is the slot at the same index replaced
	// by getModelo.
	uiConta.setModelo(conta);
	uiConta.visualizar();

	if (uiConta.isOk()) {
	    _lista.set(indice, uiConta.getModelo());
	    atualizarTabela();
	}
    }

    private void excluir() {
	// The copy keeps the table's own array unsorted. Removing from the highest index keeps lower
	// indices valid: a selection of {2, 0} sorts to {0, 2}, and 2 is removed first; the int
	// argument picks ArrayList.remove(int), which removes by position.
	int[] indices = panelTabelaFilhos.getIntervaloSelecionado().clone();
	Arrays.sort(indices);

	// remove do fim para o inicio para nao deslocar os indices restantes
	for (int i = indices.length - 1; i >= 0; i--) {
	    _lista.remove(indices[i]);
	}

	atualizarTabela();
    }

    private void atualizarTabela() {
	// matriz com dados para preencher tabela
	String[][] tabela = new String[_lista.size()][3];

	for (int i = 0; i < _lista.size(); i++) {
	    // The bank column reads getBanco().getNome(), so each account in the list is expected to
	    // have a bank set.
	    tabela[i][0] = _lista.get(i).getBanco().getNome();
	    tabela[i][1] = _lista.get(i).getAgencia();
	    tabela[i][2] = _lista.get(i).getConta();
	}

	// atualiza tabela
	panelTabelaFilhos.setConteudo(tabela);
    }
}
