/*
 * Internal dialog that edits a supplier's quotation, where the user picks the product and the
 * supplier already on the Cotacao is left untouched. setCotacao loads the quotation into the
 * panel. OK copies the panel's fields back into that same object, validates it, and on success
 * passes it to salvarCotacaoPorFornecedor on the owning UICotacoes frame. Because the fields are
 * written before validation, the object keeps them even when OK is refused.
 */
package ui.swing.dialogos;

import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.Cotacao;

import ui.swing.dialogos.paineis.PanelCotacaoFornecedorEdicao;
import ui.swing.movimentos.UICotacoes;

public class UICotacaoFornecedorEdicao extends CCDialogoInternoOkCancelar
{
//////////////////////////////// Atributo(s) privado(s) ////////////////////////////////

	private PanelCotacaoFornecedorEdicao _panel;
	private Cotacao _cotacao;

//////////////////////////////////// Construtores //////////////////////////////////////
	
	public UICotacaoFornecedorEdicao(CCInternalFrame origem)
	{
		super(origem);
		incluirComponentes();
		setTitle("Cotação");
	}
	
/////////////////////////////// Métodos públicos /////////////////////////////////////////

	public void setCotacao(Cotacao cotacao)
	{
		// Null is ignored and the previous quotation is kept. A quotation must be set before OK,
		// because montarCotacao writes into it.
		if(cotacao!=null)
		{
			_cotacao = cotacao;
			_panel.setCotacao(_cotacao);
		}
	}
	
	public Cotacao getCotacao()
	{
		return _cotacao;
	}
	
////////////////////////////////// Métodos privados //////////////////////////////////////

	@Override
	protected boolean verificarOk()
	{
		_cotacao = montarCotacao();
		boolean ok = _cotacao.getDadosConsistentes();
		if(ok==false)
		{
			GerenciadorAcoesDesktop.exibirAviso(_cotacao.getDescricaoErro());
		}
		else
		{
			((UICotacoes)getOrigem()).salvarCotacaoPorFornecedor(_cotacao);
		}
		return ok;
	}
	
	private Cotacao montarCotacao()
	{
		RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
		// The product is taken directly from the panel, while the unit goes through a
		// RegistroUnidadeMedida lookup.
		_cotacao.setProduto(_panel.getProduto());
		_cotacao.setValor(_panel.getValor());
		_cotacao.setCusto(_panel.getCusto());
		_cotacao.setFrete(_panel.getFrete());
		_cotacao.setCondicao(_panel.getCondicao());
		_cotacao.setUnidade(regUnidade.getDados(_panel.getUnidade()));
		_cotacao.setObservacao(_panel.getObservacao());
		// Foreign-currency data is written only when the flag is on. Otherwise, any earlier values
		// on the object remain.
		if(_panel.isMoedaEstrangeira())
		{
			_cotacao.setValorMoedaEstrangeira(_panel.getMoedaEstrangeira(), _panel.getValorMoedaEstrangeira(), _panel.getTaxa(), _panel.isTaxaFornecedor());
		}
		return _cotacao;
	}

	private void incluirComponentes()
	{
		_panel = new PanelCotacaoFornecedorEdicao();
		inserirPanelDialogo(_panel);
		pack();
	}


}
