/*
 * Internal dialog with only an OK button that shows the history of one lot, set through setLote.
 * The panel is built at field initialization, so it exists before the constructor adds it.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOk;
import br.com.codigocerto.swing.CCInternalFrame;

import modelos.Lote;

import ui.swing.dialogos.paineis.PanelLotesEmAbertoHistorico;

public class UILotesEmAbertoHistorico extends CCDialogoInternoOk {

	PanelLotesEmAbertoHistorico _panel = new PanelLotesEmAbertoHistorico();
	
	public UILotesEmAbertoHistorico(CCInternalFrame frame) {
		super(frame);
		incluirComponentes();
		setTitle("Histórico");
	}

	public void setLote(Lote lote) {
		_panel.setLote(lote);
	}
	
	private void incluirComponentes() {
		add(_panel);
		pack();
	}
}
