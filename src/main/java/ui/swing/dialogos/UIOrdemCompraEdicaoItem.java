/*
 * Edits one purchase-order product line and, on OK, returns it to the order dialog that opened it,
 * adding it when new or replacing it at its index when edited.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.compras.OrdemCompraProduto;

import ui.swing.dialogos.paineis.PanelOrdemCompraEdicaoItem;

public class UIOrdemCompraEdicaoItem extends CCDialogoInternoOkCancelar
{
	private PanelOrdemCompraEdicaoItem _panel;

	private UIOrdemCompraEdicao _origem;
	/**
	 * The value -1 marks a new item; setModelo stores the list position of an item being edited,
	 * so 2 replaces the third row through alterarProduto.
	 */
	private int _indiceItemEditado;
	private OrdemCompraProduto _produto;
	private Terceiro _terceiro;
	
	public UIOrdemCompraEdicaoItem(CCInternalFrame origem)
	{
		super(origem);
		_indiceItemEditado = -1;
		incluirComponentes();
		this.setTitle("Item");
	}
	
	public void setTerceiro(Terceiro terceiro)
	{
		_terceiro = terceiro;
		_panel.setTerceiro(_terceiro);
	}
	
	public void setModelo(int pos, OrdemCompraProduto modelo)
	{
		_indiceItemEditado = pos;
		_produto = modelo;
		_panel.setProduto(_produto);
	}

	private void incluirComponentes()
	{
		_panel = new PanelOrdemCompraEdicaoItem();
		_panel.setOrigem(this);
		this.add(_panel);
		
		this.pack();
	}

	@Override
	protected boolean verificarOk()
	{
		// The product is read back from the panel before validation, so getModelo returns the last
		// attempt even when validation failed.
		_produto = _panel.getProduto();
		boolean ok = _produto.getDadosConsistentes();
		if (!ok)
			GerenciadorAcoesDesktop.exibirAviso(_produto.getDescricaoErro());
		else if (_indiceItemEditado == -1)
			((UIOrdemCompraEdicao) getOrigem()).adicionarProduto(_produto);
		else
			((UIOrdemCompraEdicao) getOrigem()).alterarProduto(_indiceItemEditado, _produto);
		return ok;
	}
	
	public OrdemCompraProduto getModelo()
	{
		return _produto;
	}
}
