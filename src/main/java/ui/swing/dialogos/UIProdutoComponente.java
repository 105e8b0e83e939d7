/*
 * Internal dialog for one component of a product. The dialog keeps its own ProdutoComponente; on
 * OK the panel copies its fields into it, and the object is validated and passed with the stored
 * index to the owning UICadastroProduto.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.ProdutoComponente;

import ui.swing.cadastros.UICadastroProduto;
import ui.swing.dialogos.paineis.PanelProdutoComponente;

public class UIProdutoComponente extends CCDialogoInternoOkCancelar{
	
	PanelProdutoComponente _panel;
	/**
	 * Created once per dialog and refilled by the panel on each OK, so getModelo always returns
	 * this same instance.
	 */
	ProdutoComponente _modelo = new ProdutoComponente();
	boolean _ok = false;
	int _indice = -1;

	public UIProdutoComponente(CCInternalFrame origem) {
		super(origem);
		configurar();
		setTitle("Componente do produto");
	}
	
	
	/**
	 * Only the panel receives componente; _modelo is filled from the panel when OK is pressed.
	 */
	public void setModelo(int pos, ProdutoComponente componente){
		_indice = pos;
		_panel.setModelo(componente);
	}
	
	public ProdutoComponente getModelo(){
		return _modelo;
	}
	
	@Override
	protected boolean verificarOk() {
		// Must run before the check, else the consistency test sees the object's earlier fields.
		construirModelo();
		boolean ok = _modelo.getDadosConsistentes();
		if (!ok){
			GerenciadorAcoesDesktop.exibirAviso(_modelo.getDescricaoErro());
		}else{
			 ((UICadastroProduto) getOrigem()).alterarComponente(_indice, _modelo);
		 }	
		return ok;
	}
	
	private void construirModelo(){
		_panel.atualizarModelo(_modelo);
	}
	
	private void configurar(){
		_panel = new PanelProdutoComponente();
		inserirPanelDialogo(_panel);
	}

}
