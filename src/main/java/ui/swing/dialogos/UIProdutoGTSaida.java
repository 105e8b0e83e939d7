/*
 * Internal dialog choosing a usage and a tax group for a product's outputs. setGTSaida loads both
 * into the panel; construirModelo copies them back into one reused ProdutoGTSaida, which
 * verificarOk validates and sends with the stored index to the owning UICadastroProduto.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.ProdutoGTSaida;

import ui.swing.cadastros.UICadastroProduto;
import ui.swing.dialogos.paineis.PanelProdutoGTSaida;

public class UIProdutoGTSaida  extends CCDialogoInternoOkCancelar{
	
	PanelProdutoGTSaida _panel;
	ProdutoGTSaida _modelo = new ProdutoGTSaida();
	boolean _ok = false;
	int _indice = -1;

	public UIProdutoGTSaida(CCInternalFrame origem) {
		super(origem);
		configurar();
		setTitle("Uso do produto");
	}
	
	
	/**
	 * Only the usage and group are read from grupo; the object itself is not kept.
	 */
	public void setGTSaida(int pos, ProdutoGTSaida grupo){
		_indice = pos;
		_panel.setUso(grupo.getUso());
		_panel.setGrupo(grupo.getGrupoTributario());
	}
	
	public ProdutoGTSaida getModelo(){
		return _modelo;
	}
	
	/**
	 * Rebuilds from the panel on each call and returns the same _modelo instance with its fields
	 * overwritten.
	 */
	public ProdutoGTSaida getGTSaida(){
		return construirModelo();
	}
	
	@Override
	protected boolean verificarOk() {
		ProdutoGTSaida grupo = construirModelo();
		boolean ok = grupo.getDadosConsistentes();
		if (!ok){
			GerenciadorAcoesDesktop.exibirAviso(grupo.getDescricaoErro());
		}else{
			 ((UICadastroProduto) getOrigem()).alterarGTSaida(_indice, grupo);
		 }	
		return ok;
	}
	
	/**
	 * Writes into the shared _modelo instead of creating an object, so any reference obtained
	 * earlier sees the new values.
	 */
	private ProdutoGTSaida construirModelo(){
		_modelo.setUso(_panel.getUso());
		_modelo.setGrupoTriburario(_panel.getGrupo());
		return _modelo;
	}
	
	private void configurar(){
		_panel = new PanelProdutoGTSaida();
		inserirPanelDialogo(_panel);
	}
}
