/*
 * Internal dialog that adds or edits one packaging entry of a UIMovimentoLote. An index of -1
 * means a new entry, and any other value is a position in the origin's list. On OK, the panel's
 * model is validated and passed back to the origin, appended when new or replacing the entry at
 * the index otherwise.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.EmbalagemMovimento;

import ui.swing.dialogos.paineis.PanelEmbalagemEdicao;
import ui.swing.movimentos.UIMovimentoLote;

public class UIEmbalagemEdicao extends CCDialogoInternoOkCancelar
{
	private PanelEmbalagemEdicao _panel;
	private UIMovimentoLote _origem;
	/**
	 * Starts at -1, meaning a new entry. verificarOk reads it to choose between adding and
	 * replacing.
	 */
	private int _indice = -1;
	
	public UIEmbalagemEdicao(CCInternalFrame origem)
	{
		super(origem);
		configurar();
		setTitle("Embalagem");
	}
	
	public void setModelo(int pos)
	{
		_indice = pos;
		if(_indice == -1)
		{
			_panel.setModelo(null);
		}
		else
		{
			// The entry is read from the origin frame, so the origin must be a UIMovimentoLote.
			_panel.setModelo(((UIMovimentoLote)getOrigem()).getEmbalagem(_indice));
		}
	}
	
	/**
	 * The caller supplies the entry itself instead of having it read from the origin. An index of
	 * -1 still clears the panel and ignores the entry.
	 */
	public void setModelo(int pos,EmbalagemMovimento embalagem)
	{
		_indice = pos;
		if(_indice == -1)
		{
			_panel.setModelo(null);
		}
		else
		{
			_panel.setModelo(embalagem);
		}
	}
	
	protected EmbalagemMovimento getModelo()
	{
		return _panel.getModelo();
	}
	
	protected int getIndice()
	{
		return _indice;
	}
	
	/**
	 * Changing the index after setModelo changes whether OK adds or replaces, and the panel is not
	 * reloaded.
	 */
	protected void setIndice( int indice )
	{
		this._indice = indice;
	}
	
	private void configurar()
	{
		_panel = new PanelEmbalagemEdicao( this );
		add( _panel );
		pack();
	}
	
	@Override
	protected boolean verificarOk()
	{
		EmbalagemMovimento modelo = _panel.getModelo();
		boolean ok = modelo.getDadosConsistentes();
		if( ok == false )
		{
			GerenciadorAcoesDesktop.exibirAviso( modelo.getDescricaoErro() );
		}
		else
		{
			if( _indice == -1 )
			{
				((UIMovimentoLote)getOrigem()).adicionarEmbalagem(modelo);
			}
			else
			{
				((UIMovimentoLote)getOrigem()).alterarEmbalagem( _indice, modelo );
			}
		}
		return ok;
	}	
}
