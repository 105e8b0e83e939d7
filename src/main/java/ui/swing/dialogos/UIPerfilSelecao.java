/*
 * Lets the user pick which tax profile of a product applies and, on OK, opens UIPedidoItemEscolha
 * with that profile and the customer. setModelo must be called first, since getPerfil reads the
 * product.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.Produto;

import ui.swing.dialogos.paineis.PanelPerfilSelecao;

public class UIPerfilSelecao extends CCDialogoInternoOkCancelar
{
	private PanelPerfilSelecao _panel;
	private Produto _modelo;
	private Terceiro _cliente;
	
	public UIPerfilSelecao(CCInternalFrame origem)
	{
		super(origem);
		incluirComponentes();
		this.requestFocus();
	}
	
	public void setModelo(Produto produto, Terceiro cliente)
	{
		_modelo = produto;
		_cliente = cliente;
		_panel.setModelo(_modelo);
	}
	
	public void encerrar()
	{
		this.sair();
	}
	
	public GrupoTributario getPerfil()
	{
		GrupoTributario grupo = null;
		int escolha = _panel.getEscolha();
		// Choice 0 is the product's main group; choice n reads output entry n-1, so choice 2 gives
		// getGTSaida(1).
		if (escolha == 0)	// 0 = principal
			grupo = _modelo.getGrupoTributario();
		else
				grupo = _modelo.getGTSaida(escolha-1).getGrupoTributario();
		return grupo;
	}

	private void incluirComponentes()
	{
		_panel = new PanelPerfilSelecao(this);
		inserirPanelDialogo(_panel);
		this.pack();
	}

	@Override
	protected boolean verificarOk()
	{
		// The new dialog gets this dialog's origin and casts it to UIMovimentoPedido, so this
		// dialog must be opened from such a frame.
		UIPedidoItemEscolha uiEscolha = new UIPedidoItemEscolha(getOrigem());
		uiEscolha.setProduto(_modelo, this.getPerfil());
		uiEscolha.setCliente(_cliente);
		GerenciadorAcoesDesktop.exibirExclusivo(uiEscolha);
		return true;
	}

	public void selecionar()
	{
		this.sair();
	}
}
