package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.math.BigDecimal;

import modelos.estoque.Envazamento;
import modelos.estoque.EnvazamentoEtapa;
import modelos.estoque.EnvazamentoItem;
import modelos.estoque.UnidadeMedidaConversao;

import ui.swing.dialogos.paineis.PanelEnvazamentoItem;
import ui.swing.movimentos.UIEnvazamento;

/**
 * Adds or edits an entry item of a filling (envazamento); an index of -1 creates a new item.
 */
public class UIEnvazamentoEtapa extends CCDialogoInternoOkCancelar
{
	private PanelEnvazamentoItem _panel;
	private int _indice = -1;
	private EnvazamentoItem _item;
	private EnvazamentoEtapa _etapa;
	private Envazamento _modelo;
	
	public UIEnvazamentoEtapa(CCInternalFrame origem)
	{
		super(origem);
		incluirComponentes();
		setTitle("Entrada");
	}
	
	public void setModelo( Envazamento modelo, EnvazamentoEtapa etapa, int pos )
	{
		_indice = pos;
		_etapa = etapa;
		_modelo = modelo;
		if( _indice == -1 )
		{
			_item = new EnvazamentoItem();
		}
		else
		{
			// An existing item is read from the model's start stage and not from the given stage.
			_item = modelo.getInicio().getItem(pos);
		}
		_panel.setModelo( modelo, _item );
	}
	
	@Override
	protected boolean verificarOk()
	{
		boolean ok = false;

		_panel.coletarDados();
		if( _item.getDadosConsistentes() )
		{
			ok = true;
			if( _item.getEmbalagem( ) != null && _indice == -1 )
			{
				// A partly filled package of a new item leaves a shortfall that becomes a leftover
				// item in the end stage. Example: quantity 25 with capacity 10 leaves remainder 5,
				// so the leftover is 10 - 5 = 5. An edit leaves the leftover already in the end
				// stage as it is, so no second one is added.
				BigDecimal[] divisao = _item.getQuantidade().divideAndRemainder( _item.getCapacidade() );
				if( divisao[1].compareTo(BigDecimal.ZERO) > 0 )
				{
					BigDecimal resto = _item.getCapacidade().subtract( divisao[1] );
					EnvazamentoItem sobra = new EnvazamentoItem();
					sobra.setUnidade( _modelo.getLote().getProduto().getUnidade() );
					// The leftover is recorded in the product's unit; when that unit differs, it
					// is converted from the item's unit.
					if( sobra.getUnidade().getId() != _item.getUnidade().getId() )
					{
						UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
						conv.setEntrada( _modelo.getLote().getProduto(), _item.getUnidade(), resto );
						if( conv.setSaida( sobra.getUnidade() ) )
						{
							resto = conv.getQuantidade();
						}
						else
						{
							// A conversion failure rejects OK and no leftover is added.
							ok = false;
							GerenciadorAcoesDesktop.exibirAviso( conv.getDescricaoErro() );							
						}
					}
					if( ok )
					{
						sobra.setQuantidade(resto);
						_modelo.getFim().adicionaItem(sobra);
					}
				}
			}
			if( ok && _indice == -1 )
			{
				// The new item is added to the stage only after the packaging check succeeds.
				_etapa.adicionaItem(_item);
			}
			((UIEnvazamento) getOrigem()).atualizarListas();
		}
		else
		{
			GerenciadorAcoesDesktop.exibirAviso(_item.getDescricaoErro());
		}
		return ok;
	}
	
	private void incluirComponentes()
	{
		_panel = new PanelEnvazamentoItem();
		inserirPanelDialogo(_panel);
		pack();
	}
}
