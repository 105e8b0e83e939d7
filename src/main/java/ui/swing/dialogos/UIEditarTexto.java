/*
 * Text dialog built around a PanelEditarTexto. Both constructors end in configurar, which adds and
 * packs the panel. getTexto reads the panel's current text, and OK is refused only when that text
 * is null.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;

import java.awt.Dialog;
import java.awt.Window;

import ui.swing.dialogos.paineis.PanelEditarTexto;

/**
 * Classe de dialogo para edição e visualização de texto. 
 */
public class UIEditarTexto extends CCDialogoOkCancelar
{
///////////////////////////////// Atributo(s) privado(s) /////////////////////////////////////
	
	private PanelEditarTexto _panel;
	
///////////////////////////////////// Construtores ///////////////////////////////////////////
	
	public UIEditarTexto()
	{
		configurar();
	}

	public UIEditarTexto(CCInternalFrame frame, String titulo)
	{
		// The dialog is owned by the internal frame's top-level window and uses document modality,
		// so it blocks input to that window's document while it is open.
		super((Window) frame.getTopLevelAncestor(), titulo, Dialog.ModalityType.DOCUMENT_MODAL);
		configurar();
	}

//////////////////////////////////// Métodos públicos ////////////////////////////////////////
	
	public String getTexto()
	{
		return _panel.getTexto();
	}
	
/////////////////////////////////// Métodos privados /////////////////////////////////////////
	
	private void configurar()
	{
		_panel = new PanelEditarTexto();
		add(_panel);
		pack();
	}
	
	@Override
	protected boolean verificarOk()
	{
		// An empty string still counts as text and is accepted. Only null is refused, and no
		// warning is shown.
		boolean ok = false;
		if(_panel.getTexto()!=null) ok=true;
		return ok;
	}
	
}
