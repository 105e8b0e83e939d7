/*
 * Filter dialog for receivables that wraps a PanelContasAReceberFiltro created when the field is
 * initialised. It hands out the panel's emission and due-date flags and range bounds unchanged,
 * and on OK it refuses a reversed range.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.util.Date;

import ui.swing.dialogos.paineis.PanelContasAReceberFiltro;

public class UIContasAReceberFiltro extends CCDialogoOkCancelar
{
	PanelContasAReceberFiltro _panel = new PanelContasAReceberFiltro();
	
	public UIContasAReceberFiltro()
	{
		incluirComponentes();
		setTitle("Opções de Filtragem");
		setLocationRelativeTo(null);
	}
	
	public boolean isFiltrarPorEmissao()
	{
		return _panel.isFiltrarPorEmissao();
	}
	
	public boolean isFiltrarPorVencimento()
	{
		return _panel.isFiltrarPorVencimento();
	}
	
	public Date getEmissaoInicio()
	{
		return _panel.getEmissaoInicio();
	}
	
	public Date getVencimentoInicio()
	{
		return _panel.getVencimentoInicio();
	}
	
	public Date getEmissaoFim()
	{
		return _panel.getEmissaoFim();
	}
	
	public Date getVencimentoFim()
	{
		return _panel.getVencimentoFim();
	}
	
	/**
	 * Each range is checked only when its flag is on and both bounds are set, so a range with a
	 * null bound passes this check. For example, a start on day 10 and an end on day 5 gives
	 * compareTo > 0 and fails.
	 */
	protected boolean verificarOk()
	{
		boolean ok = true;
		if(_panel.isFiltrarPorEmissao())
		{
			if(_panel.getEmissaoInicio()!=null && _panel.getEmissaoFim()!=null)
			{
				// O início do intervalo não pode ser posterior ao fim
				if(_panel.getEmissaoInicio().compareTo(_panel.getEmissaoFim())>0)
				{
					ok = false;
					GerenciadorAcoesDesktop.exibirAviso("Intervalo de emissão inválido!");
				}
			}
		}
		// The due-date range is checked only after the emission range passes, so one OK press
		// shows at most one warning.
		if(ok)
		{
			if(_panel.isFiltrarPorVencimento())
			{
				if(_panel.getVencimentoInicio()!=null && _panel.getVencimentoFim()!=null)
				{
					if( _panel.getVencimentoInicio().compareTo(_panel.getVencimentoFim())>0)
					{
						ok = false;
						GerenciadorAcoesDesktop.exibirAviso("Intervalo de vencimento inválido!");
					}
				}
			}
		}
		return ok;		
	}
	
	private void incluirComponentes()
	{
		add(_panel);
		pack();
	}

}
