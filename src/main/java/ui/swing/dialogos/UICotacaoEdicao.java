/*
 * Internal dialog that edits a product quotation in which the user picks the supplier. setCotacao
 * loads an existing Cotacao into the panel. On OK, the panel's fields are copied back into that
 * same object and validated, and a consistent result is passed to salvarCotacaoPorProduto on the
 * owning UICotacoes frame. getCotacao returns that same instance, so callers see the copied values
 * even when validation fails.
 */
package ui.swing.dialogos;

import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.Cotacao;

import ui.swing.dialogos.paineis.PanelCotacaoEdicao;
import ui.swing.movimentos.UICotacoes;

public class UICotacaoEdicao extends CCDialogoInternoOkCancelar
{
//////////////////////////////// Atributo(s) privado(s) ////////////////////////////////

	private PanelCotacaoEdicao _panel;
	private Cotacao _cotacao;

//////////////////////////////////// Construtores //////////////////////////////////////
	
	public UICotacaoEdicao(CCInternalFrame origem)
	{
		super(origem);
		incluirComponentes();
		setTitle("Cotação");
	}

/////////////////////////////// Métodos públicos /////////////////////////////////////////
	
	public void setCotacao(Cotacao cotacao)
	{
		// A null argument is ignored and the previous quotation stays in place. Because
		// montarCotacao writes into _cotacao, a quotation must have been set before OK is pressed.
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
		// montarCotacao changes and returns the same object, so this assignment leaves the
		// reference as it was.
		_cotacao = montarCotacao();
		boolean ok = _cotacao.getDadosConsistentes();
		if(ok==false)
		{
			GerenciadorAcoesDesktop.exibirAviso(_cotacao.getDescricaoErro());
		}
		else
		{
			((UICotacoes)getOrigem()).salvarCotacaoPorProduto(_cotacao);
		}
		return ok;
	}

	private Cotacao montarCotacao()
	{
		RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
		RegistroTerceiro regTerceiro = new RegistroTerceiro();
		// The registry's third-party type is set to 0 before the supplier is looked up from the
		// panel's selection.
		regTerceiro.setTipoTerceiro(0);
		_cotacao.setTerceiro(regTerceiro.getDados(_panel.getFornecedor()));
		_cotacao.setValor(_panel.getValor());
		_cotacao.setCusto(_panel.getCusto());
		_cotacao.setFrete(_panel.getFrete());
		_cotacao.setCondicao(_panel.getCondicao());
		_cotacao.setUnidade(regUnidade.getDados(_panel.getUnidade()));
		_cotacao.setObservacao(_panel.getObservacao());
		// Foreign-currency values are written only when the flag is set. When it is off, any
		// earlier foreign-currency data on the object is left as it was.
		if(_panel.isMoedaEstrangeira())
		{
			_cotacao.setValorMoedaEstrangeira(_panel.getMoedaEstrangeira(), _panel.getValorMoedaEstrangeira(), _panel.getTaxa(), _panel.isTaxaFornecedor());
		}
		return _cotacao;
	}
	

	private void incluirComponentes()
	{
		_panel = new PanelCotacaoEdicao();
		inserirPanelDialogo(_panel);
		pack();
	}

}
