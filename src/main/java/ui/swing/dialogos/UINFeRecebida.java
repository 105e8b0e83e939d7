/*
 * Internal dialog that loads a received NF-e through its panel. On OK it hands the file and the
 * parsed note to the received-invoice screen that opened it.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.faturamento.NotaFiscalE;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;

import ui.swing.dialogos.paineis.PanelNFeRecebida;
import ui.swing.movimentos.UINotaFiscalRecebida;

public class UINFeRecebida extends CCDialogoInternoOkCancelar {

	private PanelNFeRecebida _panel;

	public UINFeRecebida(CCInternalFrame origem) {
		super(origem);
		incluirComponentes();
		setTitle("NF-e Recebida");
	}

	public NotaFiscalE getNota() {
		return _panel.getNota();
	}

	@Override
	protected boolean verificarOk() {
		boolean ok = true;
		// When no note is loaded, OK is refused without a warning. The origin must be a
		// UINotaFiscalRecebida, or the cast fails.
		if (_panel.getNota() == null) {
			ok = false;
		} else {
			((UINotaFiscalRecebida) getOrigem()).setNFe(_panel.getArquivo(), _panel.getNota());
			fechar();
		}
		return ok;
	}

	private void incluirComponentes() {
		_panel = new PanelNFeRecebida();
		inserirPanelDialogo(_panel);
		pack();
	}
}
