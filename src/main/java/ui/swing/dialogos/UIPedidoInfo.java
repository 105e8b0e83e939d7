/*
 * Shows an order's general data for editing and, on OK, passes the edited order to the
 * UIMovimentoPedido that opened it. The panel works on a clone, so the caller's order stays
 * untouched until OK replaces it.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.CondicaoPagamento;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.PanelOkCancelar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import modelos.faturamento.Pedido;

import ui.swing.dialogos.paineis.PanelPedidoInfo;
import ui.swing.movimentos.UIMovimentoPedido;

public class UIPedidoInfo extends CCDialogoInternoOkCancelar
{
	private PanelPedidoInfo _panel;
	private boolean _ok;
	private Terceiro _cliente;
	@SuppressWarnings("unused")
	private CondicaoPagamento	_condicao;
	private Pedido _pedido;
	
	public UIPedidoInfo(UIMovimentoPedido origem)
	{
		super(origem);
		_ok = false;
		configurar();
		this.setTitle("Dados do Pedido");
	}
	
	public void setModelo(Pedido pedido)
	{
		_pedido = pedido;
		// Because of the clone, Cancel discards the panel's edits, and getModelo keeps returning
		// the original order until verificarOk swaps in the panel's copy.
		_panel.setPedido((Pedido) _pedido.clone());
	}
	
	public Pedido getModelo()
	{
		return _pedido;
	}

	@Override
	protected boolean verificarOk()
	{
		// ok is never set to false, so OK always accepts and forwards the panel's order.
		boolean ok = true;
		if (ok)
		{
			_pedido = _panel.getModelo();
			((UIMovimentoPedido) getOrigem()).setPedido(_pedido);
		}
		return ok;
	}

	private void configurar()
	{
		_panel = new PanelPedidoInfo();
		_panel.setOrigem(this);
		this.add(_panel);
		
		// Builds its own button row docked to the south, with OK and Cancel at its east edge; OK
		// calls sair and Cancel calls cancelar.
		JPanel panelBotoes = new JPanel(new BorderLayout());
		PanelOkCancelar panelOkCancelar = new PanelOkCancelar();
		panelBotoes.add(panelOkCancelar, BorderLayout.EAST);
		this.add(panelBotoes, BorderLayout.SOUTH);
		panelOkCancelar.botaoCancelar().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				cancelar();
			}
		});
		panelOkCancelar.botaoOk().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				sair();
			}
		});
		this.pack();
	}
}
