/*
 * Dialog that edits a ContaBancaria through a PanelContaBancaria. The constructor builds and packs
 * the panel before it sets the title and centres the window. The model getter and setter pass
 * straight through to the panel, and OK is refused with the model's error description unless the
 * model reports consistent data.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.financeiro.ContaBancaria;
import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import ui.swing.dialogos.paineis.PanelContaBancaria;

public class UIContaBancaria extends CCDialogoOkCancelar
{
	PanelContaBancaria _panel;
	
	public UIContaBancaria()
	{
		configurar();
		setTitle("Conta Bancária");
		setLocationRelativeTo(null);
	}
	
	public void setModelo(ContaBancaria conta)
	{
		_panel.setModelo(conta);
	}
	
	public ContaBancaria getModelo()
	{
		return _panel.getModelo();
	}
	
	protected boolean verificarOk()
	{
		ContaBancaria modelo = _panel.getModelo();
		boolean ok = modelo.getDadosConsistentes();
		if(ok==false)
		{
			GerenciadorAcoesDesktop.exibirAviso(modelo.getDescricaoErro());
		}
		return ok;
	}
	
	private void configurar()
	{
		_panel = new PanelContaBancaria();
		inserirPanelDialogo(_panel);
		pack();		
	}

}
