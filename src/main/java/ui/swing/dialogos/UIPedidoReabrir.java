/*
 * Reopens an order. On OK, if a reason was entered, it moves the order back to the situation
 * chosen by sector, writes a system history entry for the customer and refreshes the originating
 * billing or shipping frame. Without a reason, OK returns false and nothing changes. setPedido
 * must be called before OK.
 */
package ui.swing.dialogos;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.PanelOkCancelar;

import controles.RegistroHistorico;
import controles.faturamento.RegistroPedido;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JPanel;

import modelos.Historico;
import modelos.faturamento.Pedido;

import ui.swing.dialogos.paineis.PanelPedidoReabrir;
import ui.swing.movimentos.UIExpedicao;
import ui.swing.movimentos.UIFaturamento;

public class UIPedidoReabrir extends CCDialogoInternoOkCancelar
{
	private PanelPedidoReabrir _panel;
	private boolean _ok;
	private	Pedido _pedido;
	@SuppressWarnings("unused")
	private JPanel _painel;
	private RegistroPedido _regPedido;
	
	public UIPedidoReabrir(CCInternalFrame origem)
	{
		super(origem);
		_ok = false;
		configurar();
		this.setTitle("Reabrir pedido");
	}
	
	public void setPedido(Pedido pedido)
	{
		_pedido = pedido;
	}
	
	public Pedido getModelo()
	{
		return _pedido;
	}

	public void setPanel(JPanel painel)
	{
		_painel = painel;
	}
	
	@Override
	protected boolean verificarOk()
	{
		boolean ok = false;
		if (_panel.getMotivo() != null)
		{
			ok = true;
			int novaSituacao = 0;
			// Sector 1 maps to situation 1 and sector 2 to situation 2; any other value reopens
			// the order with situation 0.
			switch (_panel.getSetor())
			{
				case 1:
					novaSituacao = 1;
				break;
				
				case 2:
					novaSituacao = 2;
				break;
			}
			_regPedido.reabrir(_pedido, novaSituacao);
			// historico
			Date hoje = new Date();
			DataHora agora = new DataHora();
			agora.setData(hoje);
			Historico historico = new Historico();
			historico.setData(hoje, formatarHoraSistema(agora.getHora()));
			historico.setUsuario(UsuarioAtivo.getUsuarioAtivo());
			historico.setTipo(Historico.Tipo.Sistema);
			historico.setTerceiro(_pedido.getCliente());
			// The text is "Pedido <id> reaberto. " followed by the reason, so order 42 with reason
			// "falta de estoque" gives "Pedido 42 reaberto. falta de estoque".
			StringBuilder texto = new StringBuilder("Pedido "+_pedido.getId()+" reaberto. ");
			historico.setTexto(texto + _panel.getMotivo());
			RegistroHistorico reg = new RegistroHistorico();
			reg.setDadosInsercao(historico);
			if (getOrigem() instanceof UIFaturamento)
				((UIFaturamento) getOrigem()).atualizar();
			else if (getOrigem() instanceof UIExpedicao)
				((UIExpedicao) getOrigem()).atualizar();
		}
		return ok;
	}
	
	private void configurar()
	{
		_regPedido = new RegistroPedido();
		_panel = new PanelPedidoReabrir(this);
		this.add(_panel);
		// The origin is already set by super, so it can be checked here; only a UIFaturamento
		// origin triggers ativarExpedicao on the panel.
		if (getOrigem() instanceof UIFaturamento)
			_panel.ativarExpedicao();
		
		JPanel panelBotoes = new JPanel(new BorderLayout());
		PanelOkCancelar panelOkCancelar = new PanelOkCancelar();
		panelBotoes.add(panelOkCancelar, BorderLayout.EAST);
		this.add(panelBotoes, BorderLayout.SOUTH);
		panelOkCancelar.botaoCancelar().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				UIPedidoReabrir.this.cancelar();
			}
		});
		panelOkCancelar.botaoOk().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				UIPedidoReabrir.this.sair();
			}
		});
		this.pack();
	}
	
	private String formatarHoraSistema(String hora)
	{
		// Drops the character at index 2 and everything after index 4, so "14:35:10" becomes
		// "1435"; the input needs at least five characters.
		String horaFormatada = hora.substring(0, 2) + hora.substring(3, 5);
		return horaFormatada;
	}
}
