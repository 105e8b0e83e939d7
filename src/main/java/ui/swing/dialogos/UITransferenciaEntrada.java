/*
 * Internal dialog in the transfer form for entering or editing one item of a transfer stage.
 * setModelo fixes the transfer, the target stage and the item; on OK the panel input is collected,
 * the item validated, a new item appended to the stage and the owning UITransferencia asked to
 * refresh its lists.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.estoque.Transferencia;
import modelos.estoque.TransferenciaEtapa;
import modelos.estoque.TransferenciaItem;

import ui.swing.dialogos.paineis.PanelTransferenciaEntrada;
import ui.swing.movimentos.UITransferencia;

public class UITransferenciaEntrada extends CCDialogoInternoOkCancelar{
	
	private PanelTransferenciaEntrada _panel;

	/**
	 * -1 means a new item; otherwise the index of an existing item.
	 */
	private int _indice = -1;
	private TransferenciaItem _item;
	private TransferenciaEtapa _etapa;
	private Transferencia _modelo;
	
	public UITransferenciaEntrada(CCInternalFrame origem) {
		super(origem);
		incluirComponentes();
		setTitle("Entrada");
	}
	
	public void setModelo(Transferencia modelo, TransferenciaEtapa etapa, int pos){
		_indice = pos;
		_etapa = etapa;
		_modelo = modelo;
		if (_indice == -1){
			_item = new TransferenciaItem();
		}else{
			// Existing items are looked up in the transfer's getInicio() stage, not in the etapa
			// argument.
			_item = modelo.getInicio().getItem(pos);
		}
		_panel.setModelo(modelo, _item);
	}

	@Override
	protected boolean verificarOk() {
		boolean ok = false;
		// Must run before the check so the consistency test sees the gathered input.
		_panel.coletarDados();
		if (_item.getDadosConsistentes()){
			ok = true;
			// Only new items are appended; an edited item is already held by a stage and would
			// otherwise be added a second time.
			if (_indice == -1){
				_etapa.adicionaItem(_item);
			}
			((UITransferencia) getOrigem()).atualizarListas();
		}else{
			GerenciadorAcoesDesktop.exibirAviso(_item.getDescricaoErro());
		}
		return ok;
	}
	
	private void incluirComponentes(){
        _panel = new PanelTransferenciaEntrada();        
        inserirPanelDialogo(_panel);
        pack(); //ajusta o tamanho ideal
	}	
}
