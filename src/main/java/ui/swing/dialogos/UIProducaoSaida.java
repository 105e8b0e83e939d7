/*
 * Internal dialog in the production form for entering or editing one output item of a production
 * stage. setModelo must run before OK, since it fixes the stage, the item and whether the item is
 * new. verificarOk collects the panel input, validates the item, requires whole packages, appends
 * a new item to the stage and asks the owning UIProducao to refresh its lists.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.math.BigDecimal;

import modelos.estoque.Producao;
import modelos.estoque.ProducaoEtapa;
import modelos.estoque.ProducaoItem;

import ui.swing.dialogos.paineis.PanelProducaoSaida;
import ui.swing.movimentos.UIProducao;

public class UIProducaoSaida extends CCDialogoInternoOkCancelar{
	
	private PanelProducaoSaida _panel;

	/**
	 * -1 marks a new item; any other value is the item's index in the stage.
	 */
	private int _indice = -1;
	private ProducaoItem _item;
	private ProducaoEtapa _etapa;
	private Producao _modelo;
	
	public UIProducaoSaida(CCInternalFrame origem) {
		super(origem);
		incluirComponentes();
		setTitle("Entrada em estoque");
	}
	
	/**
	 * pos -1 creates a fresh ProducaoItem; otherwise the stage's item at pos is the object bound
	 * to the panel and checked on OK.
	 */
	public void setModelo(Producao modelo, ProducaoEtapa etapa, int pos){
		_indice = pos;
		_etapa = etapa;
		_modelo = modelo;
		if (_indice == -1){
			_item = new ProducaoItem();
		}else{
			_item = _etapa.getItem(pos);
		}
		_panel.setModelo(modelo, _item);
	}

	@Override
	protected boolean verificarOk() {
		boolean ok = false;
		// Runs before the checks so that _item is tested after the panel's input is gathered.
		_panel.coletarDados();
		
		// The item is added to the stage only after the packaging check, so a remainder leaves no
		// new item in the stage when OK is refused.
		if (_item.getDadosConsistentes()){
			ok = true;
			if (_item.getEmbalagem() != null){
				// With packaging set, quantity must be a whole multiple of capacity: 12 by 4 gives
				// [3, 0] and passes, 10 by 4 gives [2, 2] and is refused. A zero capacity makes
				// divideAndRemainder throw ArithmeticException.
				BigDecimal[] divisao = _item.getQuantidade().divideAndRemainder(_item.getCapacidade());
				if (divisao[1].compareTo(BigDecimal.ZERO) > 0){
					ok = false;
					GerenciadorAcoesDesktop.exibirAviso("Quantidade incorreta!");					
				}
			}
			// Only new items are appended; an existing one already sits in the stage.
			if (ok && _indice == -1){
				_etapa.adicionaItem(_item);
			}
			((UIProducao) getOrigem()).atualizarListas();
		}else{
			GerenciadorAcoesDesktop.exibirAviso(_item.getDescricaoErro());
		}
		return ok;
	}
	
	private void incluirComponentes(){
        _panel = new PanelProducaoSaida();        
        inserirPanelDialogo(_panel);
        pack(); //ajusta o tamanho ideal
	}	
}
