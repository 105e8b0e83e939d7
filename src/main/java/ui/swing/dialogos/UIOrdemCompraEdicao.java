/*
 * Edits a purchase order in an internal OK/Cancel dialog whose panel holds the header fields,
 * products and installments. Item and installment dialogs send their changes back through the
 * add/alter methods, which only forward to the panel. On OK, verificarOk rebuilds the order from
 * the panel and validates it. If editing is still allowed, it then hands the order to the
 * originating purchase-orders or quotations frame. setOrdem must receive a non-null order before
 * OK, because the rebuild writes into that order.
 */
package ui.swing.dialogos;

import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.modelos.Parcela;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.compras.OrdemCompra;
import modelos.compras.OrdemCompraProduto;

import ui.swing.dialogos.paineis.PanelOrdemCompraEdicao;
import ui.swing.movimentos.UICotacoes;
import ui.swing.movimentos.UIOrdensCompra;

public class UIOrdemCompraEdicao extends CCDialogoInternoOkCancelar
{
	private PanelOrdemCompraEdicao _panel;
	private OrdemCompra _ordem;
	/**
	 * Starts true and is only cleared, never restored, when an ATENDIDA order is loaded, so a
	 * fulfilled order can be viewed but OK then always returns false.
	 */
	private boolean _permiteSalvar;
	
	public UIOrdemCompraEdicao(CCInternalFrame origem)
	{
		super(origem);
		_permiteSalvar = true;
		incluirComponentes();
		this.setTitle("Ordem de Compra");
	}
	
	public void setOrdem(OrdemCompra ordem)
	{
		// A null order is ignored, leaving the previous order and the panel contents in place.
		if (ordem != null)
		{
			_ordem = ordem;
			_panel.setOrdem(_ordem);
			if (_ordem.getSituacao().equals(OrdemCompra.Situacao.ATENDIDA))
				_permiteSalvar = false;
		}
	}
	
	public OrdemCompra getOrdem()
	{
		return _ordem;
	}
	
	public void adicionarProduto(OrdemCompraProduto produto)
	{
		_panel.adicionarProduto(produto);
	}
	
	public void alterarProduto(int indice, OrdemCompraProduto produto)
	{
		_panel.alterarProduto(indice, produto);
	}
	
	public void adicionarParcela(Parcela parcela)
	{
		_panel.adicionarParcela(parcela);
	}
	
	public void alterarParcela(int indice, Parcela parcela)
	{
		_panel.alterarParcela(indice, parcela);
	}

	@Override
	protected boolean verificarOk()
	{
		// There are three outcomes: inconsistent data warns and keeps the dialog open; consistent
		// and saveable data is saved and OK returns true; consistent data on a fulfilled order
		// warns and returns false without saving.
		_ordem = montarOrdem();
		boolean ok = _ordem.getDadosConsistentes();
		if (!ok)
			GerenciadorAcoesDesktop.exibirAviso(_ordem.getDescricaoErro());
		else if (_permiteSalvar)
			salvarOrdem(_ordem);
		if (ok && !_permiteSalvar)
		{
			GerenciadorAcoesDesktop.exibirAviso("Ordem não pode ser mais alterada!");
			ok = false;
		}
		return ok;
	}

	private void salvarOrdem(OrdemCompra ordem)
	{
		// Any origin other than UIOrdensCompra is cast to UICotacoes, so the dialog must be opened
		// from one of those two frames; from quotations the order is always included as new.
		if (getOrigem() instanceof UIOrdensCompra)
		{
			if (_ordem.isNovo())
				((UIOrdensCompra) getOrigem()).incluirOrdem(_ordem);
			else
				((UIOrdensCompra) getOrigem()).alterarOrdem(_ordem);
		}
		else
			((UICotacoes) getOrigem()).incluirOrdem(_ordem);
	}

	private OrdemCompra montarOrdem()
	{
		RegistroTerceiro regTerceiro = new RegistroTerceiro();
		regTerceiro.setTipoTerceiro(0);
		// Items and installments are cleared first because the panel's lists hold the full current
		// set; re-adding them without clearing would duplicate every entry.
		_ordem.eliminaItens();
		_ordem.eliminaParcelas();
		
		// dados da ordem
		_ordem.setTerceiro(regTerceiro.getDados(_panel.getTerceiro()));
		_ordem.setEmissao(_panel.getEmissao());
		_ordem.setFaturamento(_panel.getFaturamento());
		_ordem.setEntrega(_panel.getEntrega());
		_ordem.setFreteTipo(_panel.getTipoFrete(), _panel.isFreteSomarTotal());
		_ordem.setFreteTransportador(regTerceiro.getDados(_panel.getTransportadora()));
		_ordem.setFreteValor(_panel.getValorFrete());
		_ordem.setValorProdutos(_panel.getValorProdutos());
		_ordem.setValorSeguro(_panel.getValorSeguro());
		_ordem.setValorTotal(_panel.getValorTotal());
		_ordem.setSituacao(_panel.getSituacao());
		_ordem.setObservacao(_panel.getObservacao());
		_ordem.setComentario(_panel.getComentario());
		_ordem.setContato(_panel.getContato());
		_ordem.setUsuario(_panel.getUsuario());
		
		// produtos da ordem
		OrdemCompraProduto[] produtos = _panel.getProdutos();
		if (produtos != null && produtos.length > 0)
		{
			for (int i = 0; i < produtos.length; i++)
				_ordem.adicionaItem(produtos[i]);
		}
		
		// parcelas
		Parcela[] parcelas = _panel.getParcelas();
		if (parcelas != null && parcelas.length > 0)
		{
			for (int i = 0; i < parcelas.length; i++)
				_ordem.adicionaParcela(parcelas[i]);
		}
		return (_ordem);
	}

	private void incluirComponentes()
	{
		_panel = new PanelOrdemCompraEdicao(this);
		inserirPanelDialogo(_panel);
		this.pack();
	}
}
