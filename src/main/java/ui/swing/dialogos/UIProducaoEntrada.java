package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.math.BigDecimal;

import modelos.estoque.Producao;
import modelos.estoque.ProducaoEtapa;
import modelos.estoque.ProducaoItem;
import modelos.estoque.UnidadeMedidaConversao;

import ui.swing.dialogos.paineis.PanelProducaoEntrada;
import ui.swing.movimentos.UIProducao;

public class UIProducaoEntrada extends CCDialogoInternoOkCancelar
{
	private PanelProducaoEntrada _panel;
	private int _indice;
	private ProducaoItem _item;
	private ProducaoEtapa _etapa;
	private Producao _modelo;
	
	public UIProducaoEntrada(CCInternalFrame origem)
	{
		super(origem);
		_indice = -1;
		incluirComponentes();
		this.setTitle("Saída");
	}
	
	public void setModelo(Producao modelo, ProducaoEtapa etapa, int pos)
	{
		_indice = pos;
		_etapa = etapa;
		_modelo = modelo;
		if (_indice == -1)
			_item = new ProducaoItem();
		else
			_item = modelo.getInicio().getItem(pos);
		_panel.setModelo(modelo, _item);
	}

	@Override
	protected boolean verificarOk()
	{
		boolean ok = false;
		_panel.coletarDados();
		if (_item.getDadosConsistentes())
		{
			ok = true;
			// A new item is added to the stage after the sobra check succeeds; an existing one was
			// edited in place.
			// With packaging, quantity is split into full packs; a partial pack of a new item
			// produces a sobra item at the end of production. An edit leaves the sobra already in
			// the end list as it is, so no second one is added.
			if (_item.getEmbalagem() != null && _indice == -1)	// verifica a necessidade de sobra
			{
				BigDecimal[] divisao = _item.getQuantidade().divideAndRemainder(_item.getCapacidade());
				if (divisao[1].compareTo(BigDecimal.ZERO) > 0)	// sobra presente, em qualquer unidade de medida
				{
					// The sobra is capacity minus remainder, e.g. capacity 10 and quantity 23 give
					// remainder 3 and a sobra of 7.
					BigDecimal resto = _item.getCapacidade().subtract(divisao[1]);	// sobra na própria unidade
					ProducaoItem sobra = new ProducaoItem();
					sobra.setUnidade(_item.getLote().getProduto().getUnidade());
					sobra.setLote(_item.getLote());
					// When the item unit differs from the product's base unit, the sobra is
					// converted to the base unit.
					if (sobra.getUnidade().getId() != _item.getUnidade().getId())
					{
						UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
						conv.setEntrada(_item.getLote().getProduto(), _item.getUnidade(), resto);
						if (conv.setSaida(sobra.getUnidade()))	// consegue converter novamente
							resto = conv.getQuantidade();	// existe a nova quantidade
						else
						{
							// If conversion fails, the warning is shown, nothing is added, and the
							// dialog stays open.
							ok = false;
							GerenciadorAcoesDesktop.exibirAviso(conv.getDescricaoErro());
						}
					}
					sobra.setQuantidade(resto);
					if (ok)
						_modelo.getFim().adicionaItem(sobra);
				}
			}
			if (ok && _indice == -1)
				_etapa.adicionaItem(_item);
			((UIProducao) getOrigem()).atualizarListas();
		}
		else
			GerenciadorAcoesDesktop.exibirAviso(_item.getDescricaoErro());
		return ok;
	}

	private void incluirComponentes()
	{
		_panel = new PanelProducaoEntrada();
		inserirPanelDialogo(_panel);
		this.pack();
	}
}
