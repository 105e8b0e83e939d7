/*
 * Payment-date dialog. setTitulo passes a TituloAPagar to the panel, and getDataPagamento returns
 * the date read back from it. verificarOk accepts any input, so any check of that date is left to
 * the code that reads it.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.financeiro.TituloAPagar;
import br.com.codigocerto.swing.CCDialogoOkCancelar;

import java.util.Date;

import ui.swing.dialogos.paineis.PanelContasAReceberPagamento;

public class UIContasAReceberPagamento extends CCDialogoOkCancelar
{
	PanelContasAReceberPagamento _panel = new PanelContasAReceberPagamento();
	
	public UIContasAReceberPagamento()
	{
		incluirComponentes();
		setTitle("Pagamento");
		setLocationRelativeTo(null);
	}
	
	public void setTitulo(TituloAPagar titulo)
	{
		_panel.setTitulo(titulo);
	}
	
	public Date getDataPagamento()
	{
		return _panel.getDataPagamento();
	}
	
	protected boolean verificarOk()
	{
		return true;
	}
	
	private void incluirComponentes()
	{
		add(_panel);
		pack();
	}

}
