/*
 * Internal dialog for editing one product line of a received invoice, bound to a
 * UINotaFiscalRecebida origin. The panel gets a reference to this dialog, which relays the
 * origin's third party, number and operation. On OK a non-null item from the panel is added to the
 * origin, or it replaces the line at the index set by alteraProduto.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;

import modelos.NotaFiscalRecebidaProduto;

import ui.swing.dialogos.paineis.PanelNotaFiscalRecebidaItem;
import ui.swing.movimentos.UINotaFiscalRecebida;

public class UINotaFiscalRecebidaItem extends CCDialogoInternoOkCancelar {

	private PanelNotaFiscalRecebidaItem _panel;
	/**
	 * Stays -1 for a new line until alteraProduto supplies an index.
	 */
	private int _indiceItemEditado;

	public UINotaFiscalRecebidaItem(UINotaFiscalRecebida origem) {
		super(origem);
		_indiceItemEditado = -1;
		incluirComponentes();
		setTitle("Itens");
	}

	public void encerrar() {
		fechar();
	}

	public Terceiro getTerceiro() {
		return ((UINotaFiscalRecebida) getOrigem()).getTerceiro();
	}

	public String getNumero() {
		return ((UINotaFiscalRecebida) getOrigem()).getNumero();
	}

	public void alteraProduto(int indice, NotaFiscalRecebidaProduto item) {
		_indiceItemEditado = indice;
		_panel.setProduto(item);
	}

	/**
	 * Call this after construction. An operation id of 0 or below is not passed to the panel.
	 */
	public void configurar() {
		long idOperacao = ((UINotaFiscalRecebida) getOrigem()).getOperacao();
		if (idOperacao > 0) {
			_panel.setOperacao(idOperacao);
		}
	}

	private void incluirComponentes() {
		_panel = new PanelNotaFiscalRecebidaItem();
		_panel.setOrigem(this);
		add(_panel);
		pack();
	}

	private void setProduto(NotaFiscalRecebidaProduto item) {
		if (_indiceItemEditado >= 0) {
			((UINotaFiscalRecebida) getOrigem()).alterarProduto(_indiceItemEditado, item);
		} else {
			((UINotaFiscalRecebida) getOrigem()).adicionarProduto(item);
		}
	}

	@Override
	protected boolean verificarOk() {
		boolean ok = false;
		NotaFiscalRecebidaProduto item = _panel.getItem();
		if (item != null) {
			ok = true;
			setProduto(item);
		}
		return ok;
	}
}
