/*
 * Edits one installment of a purchase order and sends it back to the order dialog, which adds it
 * or replaces it by position.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.Parcela;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import ui.swing.dialogos.paineis.PanelOrdemCompraParcela;

public class UIOrdemCompraParcela extends CCDialogoInternoOkCancelar
{
	private PanelOrdemCompraParcela _panel;
	private Parcela _parcela;
	private int _posicao;
	
	public UIOrdemCompraParcela(CCInternalFrame origem)
	{
		super(origem);
		incluirComponentes();
		this.setTitle("Parcela");
	}
	
	/**
	 * Must be called before OK, since montarParcela writes into the given installment; a posicao
	 * of -1 means a new installment.
	 */
	public void setParcela(int posicao, Parcela parcela)
	{
		_posicao = posicao;
		_parcela = parcela;
		_panel.setParcela(_parcela);
	}

	@Override
	protected boolean verificarOk()
	{
		boolean ok = true;
		montarParcela();
		if (!_parcela.getDadosConsistentes())
		{
			GerenciadorAcoesDesktop.exibirAviso(_parcela.getDescricaoErro());
			ok = false;
		}
		else if (_posicao == -1)	// nova parcela
			((UIOrdemCompraEdicao) getOrigem()).adicionarParcela(_parcela);
		else
			((UIOrdemCompraEdicao) getOrigem()).alterarParcela(_posicao, _parcela);
		return ok;
	}

	private void montarParcela()
	{
		// Keeps the installment's own number and takes only the term and value from the panel.
		_parcela.setValor(_parcela.getNumero(), _panel.getPrazo(), _panel.getValor());
	}

	private void incluirComponentes()
	{
		_panel = new PanelOrdemCompraParcela();
		inserirPanelDialogo(_panel);
		this.pack();
	}
}
