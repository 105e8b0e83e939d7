/*
 * Single-button history dialog. setTitulo hands the TituloAReceber to the panel to show, and
 * verificarOk always returns true, so this class never rejects OK.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCDialogoOk;

import ui.swing.dialogos.paineis.PanelContasAReceberHistorico;

public class UIContasAReceberHistorico extends CCDialogoOk
{
	PanelContasAReceberHistorico _panel = new PanelContasAReceberHistorico();
	
	public UIContasAReceberHistorico()
	{
		incluirComponentes();
		setTitle("Histórico");
		setLocationRelativeTo(null);
	}
	
	public void setTitulo(TituloAReceber titulo)
	{
		_panel.setTitulo(titulo);
	}
	
	private void incluirComponentes()
	{
		add(_panel);
		pack();
	}
	
	protected boolean verificarOk()
	{
		return true;
	}

}
