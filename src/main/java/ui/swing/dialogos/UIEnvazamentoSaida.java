/*
 * Internal dialog for one output item of a stage of an Envazamento. setModelo binds either a new
 * EnvazamentoItem for index -1 or the stage's own item at that index. On OK, the panel's data is
 * collected and the item is validated, and a packaged item must hold a whole multiple of its
 * capacity. The origin UIEnvazamento refreshes its lists whenever the data is consistent, even
 * when the multiple check fails.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.math.BigDecimal;

import modelos.estoque.Envazamento;
import modelos.estoque.EnvazamentoEtapa;
import modelos.estoque.EnvazamentoItem;

import ui.swing.dialogos.paineis.PanelEnvazamentoSaida;
import ui.swing.movimentos.UIEnvazamento;

public class UIEnvazamentoSaida extends CCDialogoInternoOkCancelar
{
	private PanelEnvazamentoSaida _panel;
	private int _indice = -1;
	private EnvazamentoItem _item;
	private EnvazamentoEtapa _etapa;
	private Envazamento _modelo;
	
	public UIEnvazamentoSaida( CCInternalFrame origem )
	{
		super( origem );
		incluirComponentes( );
		setTitle( "Saída" );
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
			// An edited item is the stage's own object rather than a new one, so the stage sees
			// changes to it at once. Only new items wait for a successful OK before they are
			// added.
			_item = _etapa.getItem( pos );
		}
		_panel.setModelo( modelo, _item );
	}
	
	@Override
	protected boolean verificarOk()
	{
		boolean ok = false;

		_panel.coletarDados();
		if( _item.getDadosConsistentes( ) )
		{
			ok = true;
			if( _item.getEmbalagem( ) != null )
			{
				// A non-zero remainder means a part-filled package. For example, quantity 25 with
				// capacity 10 leaves 5 and is refused, while 30 leaves 0 and passes. A zero
				// capacity makes BigDecimal throw ArithmeticException.
				BigDecimal[] divisao = _item.getQuantidade().divideAndRemainder( _item.getCapacidade() );
				if( divisao[ 1 ].compareTo( BigDecimal.ZERO ) > 0 )
				{
					ok = false;
					GerenciadorAcoesDesktop.exibirAviso( "Quantidade incorreta!" );
				}
			}
			// Added only once it passes the multiple check.
			if( ok && _indice == -1 )
			{
				_etapa.adicionaItem( _item );
			}
			((UIEnvazamento) getOrigem()).atualizarListas();
		}
		else
		{
			GerenciadorAcoesDesktop.exibirAviso( _item.getDescricaoErro() );
		}
		return ok;
	}
	
	private void incluirComponentes( )
	{
		_panel = new PanelEnvazamentoSaida();
		inserirPanelDialogo( _panel );
		pack();
	}
}
