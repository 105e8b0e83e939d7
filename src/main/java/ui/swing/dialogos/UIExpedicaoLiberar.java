/*
 * Internal dialog that releases an order for dispatch. It is opened from a UIExpedicao and reports
 * to a PanelExpedicao given through setPanel. The inner panel edits a clone of the order, and
 * _pedido is replaced with the panel's copy only when OK or transferir runs. OK needs lots on
 * every lot-controlled item plus a confirmation before it calls liberacaoConfirmada. setPanel must
 * be called before the dialog closes, because fechar turns off that panel's edit mode.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.PanelOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import modelos.faturamento.Pedido;
import modelos.faturamento.PedidoItemLote;
import modelos.faturamento.PedidoVolume;

import ui.swing.dialogos.paineis.PanelExpedicaoLiberar;
import ui.swing.movimentos.PanelExpedicao;
import ui.swing.movimentos.UIExpedicao;

public class UIExpedicaoLiberar extends CCDialogoInternoOkCancelar
{
	private PanelExpedicaoLiberar _panel;
	private boolean _ok = false;
	private Pedido _pedido;
	/**
	 * The expedition panel that receives the release or transfer and whose edit mode is cleared on
	 * close.
	 */
	private PanelExpedicao _painel;
	
	public UIExpedicaoLiberar(UIExpedicao origem)
	{
		super(origem);
		configurar();
		setTitle("Dados do Pedido");
	}
	
	public void setModelo(Pedido pedido)
	{
		_pedido = pedido;
		_panel.setModelo((Pedido)_pedido.clone());
	}
	
	public Pedido getModelo()
	{
		return _pedido;
	}
	
	/**
	 * The cast fails unless the panel passed in is a PanelExpedicao.
	 */
	public void setPanel( JPanel painel )
	{
		this._painel = (PanelExpedicao) painel;
	}
	
	public void incluirLote(PedidoItemLote itemLote)
	{
		_panel.incluirLote(itemLote);
	}
	
	public void alterarLote(int pos, PedidoItemLote itemLote)
	{
		_panel.alterarLote(pos, itemLote);
	}
	
	public void incluirVolume(PedidoVolume vol)
	{
		_panel.incluirVolume(vol);
	}
	
	public void alterarVolume(int indice, PedidoVolume vol)
	{
		// The inner panel takes the volume first and the index second, the reverse of this
		// method's order.
		_panel.alterarVolume(vol, indice);
	}
	
	@Override
	protected void fechar()
	{
		// The base close runs first, then the expedition panel leaves edit mode.
		super.fechar();
		_painel.setEdicao(false);
	}
	
	@Override
	protected boolean verificarOk()
	{
		boolean ok = true;		
		
		_pedido = _panel.getModelo();
		// The loop stops at the first item that uses lots but has none recorded.
		int i = 0;
		do
		{
			if(_pedido.getItem(i).getNumeroLotes() == 0 && _pedido.getItem(i).getProduto().isLote())
			{
				ok = false;
			}
			i++;
		}
		while(ok && i < _pedido.getNumeroItens());
		if(ok == false)
		{
			Avisos.exibirAviso(this, "Lotes não informados!");
		}
		else
		{
			// If the user declines the question, OK returns false and the dialog stays open.
			if(Avisos.exibirPergunta(this, "Confirma liberação do pedido?"))
			{
				_painel.liberacaoConfirmada(_pedido);
			}
			else
			{
				ok = false;
			}
		}
		return ok;
	}
	
	/**
	 * Unlike OK, a transfer skips the lot check. After confirmation, it hands the panel's copy to
	 * the PanelExpedicao and closes through fechar, which also clears that panel's edit mode.
	 */
	public void transferir()
	{
		_pedido = _panel.getModelo();
		if(Avisos.exibirPergunta(this, "Transferir pedido?"))
		{
			_painel.transferir(_pedido);
			fechar();
		}
	}
	
	private void configurar()
	{
		_panel = new PanelExpedicaoLiberar();
		_panel.setOrigem(this);
		add(_panel);

		// The OK and Cancel buttons are added by hand in a bottom strip, right-aligned, and wired
		// to cancelar and sair.
		JPanel panelBotoes = new JPanel(new BorderLayout());
		PanelOkCancelar panelOkCancelar = new PanelOkCancelar();
		panelBotoes.add(panelOkCancelar,BorderLayout.EAST);
		add(panelBotoes,BorderLayout.SOUTH);

		panelOkCancelar.botaoCancelar().addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						cancelar();
					}
				}
		);
		panelOkCancelar.botaoOk().addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						sair();
					}
				}
		);		
		pack();
	}
}
