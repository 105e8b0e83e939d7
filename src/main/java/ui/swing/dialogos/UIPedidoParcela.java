/*
 * Installment editor for an order that is not tied to an internal frame and is centred on the
 * screen. The setters fill both the fields and the panel. verificarOk copies every value back from
 * the panel and then validates.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.math.BigDecimal;
import java.util.Date;

import ui.swing.dialogos.paineis.PanelPedidoParcela;

public class UIPedidoParcela extends CCDialogoOkCancelar
{
	private PanelPedidoParcela _panel;
	private int _numero;
	private int _tipoVencimento;
	private Date _dataVencimento;
	private BigDecimal _valor;
	private int _prazo;
	
	public UIPedidoParcela()
	{
		_numero = 1;
		_tipoVencimento = 3;
		incluirComponentes();
		this.setTitle("Parcela");
		this.setLocationRelativeTo(null);
	}
	
	public void setNumero(int numero)
	{
		_numero = numero;
		_panel.setNumero(numero);
	}
	
	public int getNumero()
	{
		return _numero;
	}

	public void setValor(BigDecimal valor)
	{
		_valor = valor;
		_panel.setValor(valor);
	}
	
	public BigDecimal getValor()
	{
		return _valor;
	}

	public void setVencimento(int tipo, Date data, int prazo)
	{
		_dataVencimento = data;
		_tipoVencimento = tipo;
		_prazo = prazo;
		_panel.setVencimento(tipo, data, prazo);
	}

	public int getTipoVencimento()
	{
		return _tipoVencimento;
	}

	public Date getDataVencimento()
	{
		return _dataVencimento;
	}

	public int getPrazo()
	{
		return _prazo;
	}

	@Override
	protected boolean verificarOk()
	{
		// The fields are copied before validation, so the getters reflect the panel even when OK
		// is rejected.
		_numero = _panel.getNumero();
		_valor = _panel.getValor();
		_tipoVencimento = _panel.getTipoVencimento();
		_dataVencimento = _panel.getDataVencimento();
		_prazo = _panel.getPrazo();
		boolean ok = true;
		// compareTo ignores scale, so both 0 and 0.00 count as a missing value; only the first
		// failing check shows a warning.
		if (_valor.compareTo(BigDecimal.ZERO) == 0)
		{
			GerenciadorAcoesDesktop.exibirAviso("Valor não informado!");
			ok = false;
		}
		// Only due-date type 2 needs an explicit date; other types pass with a null date.
		if (ok && _tipoVencimento == 2 && _dataVencimento == null)
		{
			GerenciadorAcoesDesktop.exibirAviso("Data de vencimento não informada!");
			ok = false;
		}
		return ok;
	}

	private void incluirComponentes()
	{
		_panel = new PanelPedidoParcela();
		inserirPanelDialogo(_panel);
		this.pack();
	}
}
