/*
 * A dialog with only an OK button for choosing a product item for an order; the product, tax
 * group, customer and packagings are all passed straight to its panel.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCDialogoInternoOk;
import br.com.codigocerto.swing.CCInternalFrame;

import java.math.BigDecimal;

import modelos.Embalagem;
import modelos.Produto;
import modelos.faturamento.PedidoItem;

import ui.swing.dialogos.paineis.PanelPedidoItemEscolha;
import ui.swing.movimentos.UIMovimentoPedido;

public class UIPedidoItemEscolha extends CCDialogoInternoOk
{
	private PanelPedidoItemEscolha _panel;
	
	public UIPedidoItemEscolha(CCInternalFrame origem)
	{
		super(origem);
		incluirComponentes();
		this.setTitle("Escolher item");
	}
	
	@Override
	public void setTitulo(String texto)
	{
		// A null text leaves the current title, so a product whose name is null keeps "Escolher
		// item".
		if (texto != null)
			setTitle(texto);
	}

	public void setProduto(Produto produto, GrupoTributario grupo)
	{
		_panel.setProduto(produto, grupo);
		if (produto != null)
			this.setTitulo(produto.getNome());
	}
	
	public void setModelo(int pos, PedidoItem item)
	{
		
	}
	
	public void setCliente(Terceiro cliente)
	{
		_panel.setCliente(cliente);
	}
	
	public void encerrar()
	{
		this.fechar();
	}
	
	public void incluirEmbalagem(Embalagem embalagem, BigDecimal capacidade, UnidadeMedida unidade)
	{
		_panel.incluirEmbalagem(embalagem, capacidade, unidade);
	}

	private void incluirComponentes()
	{
		_panel = new PanelPedidoItemEscolha(this);
		// The origin is cast to UIMovimentoPedido, so this dialog can only be built from an order
		// movement frame; the panel receives that frame before it is inserted.
		_panel.setPedido(((UIMovimentoPedido) getOrigem()));
		inserirPanelDialogo(_panel);
		this.pack();
	}
}
