/*
 * Internal dialog that edits one product code for the product registration form. setCodigo
 * supplies the code and its position; on OK the panel's code is validated and, if consistent,
 * handed with that position to the owning UICadastroProduto.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.ProdutoCodigo;

import ui.swing.cadastros.UICadastroProduto;
import ui.swing.dialogos.paineis.PanelProdutoCodigo;

public class UIProdutoCodigo  extends CCDialogoInternoOkCancelar  {
	private PanelProdutoCodigo _panel;
	
	/**
	 * -1 unless setCodigo supplies a position; passed unchanged to alterarCodigo.
	 */
	private int _pos = -1;
	private ProdutoCodigo _modelo;
	
	public UIProdutoCodigo(CCInternalFrame origem) {
		super(origem);
		configurar();
		setTitle("C\u00f3digo");
	}
	
	public void setCodigo(int pos,ProdutoCodigo codigo){
		_modelo = codigo;
		_pos = pos;
		_panel.setModelo(_modelo);
	}
	
	public ProdutoCodigo getCodigo(){
		return _modelo;
	}

	@Override
	protected boolean verificarOk() {
		// Replaces _modelo with the panel's object, so getCodigo afterwards returns the confirmed
		// code.
		_modelo = _panel.getModelo();
		boolean ok = _modelo.getDadosConsistentes();
		if (!ok){
			GerenciadorAcoesDesktop.exibirAviso(_modelo.getDescricaoErro());
		}else{
			((UICadastroProduto) getOrigem()).alterarCodigo(_pos, _modelo);
		}
		return ok;
	}	
	
	private void configurar(){
        _panel = new PanelProdutoCodigo(this);
        // _modelo is still null at construction; setCodigo later binds the real code.
        _panel.setModelo(_modelo);
        inserirPanelDialogo(_panel);
        pack();
	}
}
