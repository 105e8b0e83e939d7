/*
 * Internal dialog for editing one product line of a sales invoice owned by a UINotaFiscalVenda
 * origin. The panel holds a reference back to this dialog, and the dialog relays the origin's
 * third party, number and operation to it. On OK the panel's item is added to the origin, or it
 * replaces the line at the index given through alteraProduto.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;

import java.math.BigDecimal;

import modelos.EmbalagemMovimento;
import modelos.faturamento.NotaFiscalProduto;

import ui.swing.dialogos.paineis.PanelNotaFiscalItem;

public class UINotaFiscalItem extends CCDialogoInternoOkCancelar {

	private PanelNotaFiscalItem _panel;
	/**
	 * -1 selects adding. alteraProduto sets a non-negative index, which sends OK to alterarProduto
	 * instead.
	 */
	private int _indiceItemEditado;

	public UINotaFiscalItem(UINotaFiscalVenda origem) {
		super(origem);
		_indiceItemEditado = -1;
		incluirComponentes();
		setTitle("Itens");
	}

	public void encerrar() {
		fechar();
	}

	public Terceiro getTerceiro() {
		return ((UINotaFiscalVenda) getOrigem()).getTerceiro();
	}
	
	public String getNumero() {
		return ((UINotaFiscalVenda) getOrigem()).getNumero();
	}

	public void setTotalFrete(BigDecimal valorFrete, BigDecimal valorProdutos) {
		_panel.setTotalFrete(valorFrete, valorProdutos);
	}

	public void setPedido(boolean indicador) {
		_panel.setPedido(indicador);
	}

	public void alteraProduto(int indice, NotaFiscalProduto item) {
		_indiceItemEditado = indice;
		_panel.setProduto(item);
	}

	public void adicionarEmbalagem(EmbalagemMovimento embalagem) {
		_panel.adicionarEmbalagem(embalagem);
	}

	public void alterarEmbalagem(int indice, EmbalagemMovimento embalagem) {
		_panel.alterarEmbalagem(indice, embalagem);
	}
	
	/**
	 * Public and not called by the constructor, so the caller invokes it once the origin's
	 * operation is known. An id of 0 or below leaves the panel's operation untouched.
	 */
	public void configurar() {
		long idOperacao = ((UINotaFiscalVenda) getOrigem()).getOperacao();
		if (idOperacao > 0) {
			_panel.setOperacao(idOperacao);
		}
	}
	
	private void incluirComponentes() {
		_panel = new PanelNotaFiscalItem();
		_panel.setOrigem(this);
		add(_panel);
		pack();
	}

	private void setProduto(NotaFiscalProduto item) {
		if (_indiceItemEditado >= 0) {
			((UINotaFiscalVenda) getOrigem()).alterarProduto(_indiceItemEditado, item);
		} else {
			((UINotaFiscalVenda) getOrigem()).adicionarProduto(item);
		}
	}

	@Override
	protected boolean verificarOk() {
		boolean ok = false;
		// A null item from the panel refuses OK and leaves the origin unchanged.
		NotaFiscalProduto item = _panel.getItem();
		if (item != null) {
			ok = true;
			setProduto(item);
		}
		return ok;
	}
}
