/*
 * Standalone OK/Cancel dialog for picking a third party (Terceiro), centred on screen. The panel
 * holds the selection: getModelo and setModelo only delegate to it, and OK is accepted only when
 * the panel's entry reports consistent data, otherwise its error description is shown.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import ui.swing.dialogos.paineis.PanelSelecionaTerceiro;

public class UISelecionaTerceiro extends CCDialogoOkCancelar {
	
    private PanelSelecionaTerceiro _panel;    

    public UISelecionaTerceiro() {
        configurar();
        setTitle("Selecionar terceiro");
        setLocationRelativeTo(null);
    }

    /**
     * Reads from the panel on every call rather than keeping a copy.
     */
    public Terceiro getModelo() {
        return _panel.getModelo();
    }

    public void setModelo(Terceiro terceiro) {
        _panel.setModelo(terceiro);
    }

    private void configurar() {
        _panel = new PanelSelecionaTerceiro();
        inserirPanelDialogo(_panel); //encapsula o painel no CCDialogo
        pack(); //ajusta o tamanho ideal
    }


	@Override
	protected boolean verificarOk() {
		boolean ok = true;
		String aviso = null;
		// Read once so the check and the warning text come from the same object.
		Terceiro modelo = _panel.getModelo();
		if (!modelo.getDadosConsistentes()) {
			ok = false;
			aviso = modelo.getDescricaoErro();
		}
		if (!ok) {
			Avisos.exibirAviso(this, aviso);
		}
		return ok;
	}	
}
