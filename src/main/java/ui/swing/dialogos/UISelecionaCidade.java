/*
 * Standalone OK/Cancel dialog for picking a city, centred on screen. The panel holds the
 * selection: getModelo and setModelo only delegate to it, and OK is accepted only when the panel's
 * city reports consistent data, otherwise its error description is shown.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.Cidade;
import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import ui.swing.dialogos.paineis.PanelSelecionaCidade;

public class UISelecionaCidade extends CCDialogoOkCancelar {
	
    private PanelSelecionaCidade _panel;    

    public UISelecionaCidade() {
        configurar();
        setTitle("Selecionar cidade");
        setLocationRelativeTo(null);
    }

    /**
     * Reads from the panel on every call rather than keeping a copy.
     */
    public Cidade getModelo() {
        return _panel.getModelo();
    }

    public void setModelo(Cidade cidade) {
        _panel.setModelo(cidade);
    }

    private void configurar() {
        _panel = new PanelSelecionaCidade();
        inserirPanelDialogo(_panel); //encapsula o painel no CCDialogo
        pack(); //ajusta o tamanho ideal
    }


	@Override
	protected boolean verificarOk() {
		boolean ok = true;
		String aviso = null;
		// Read once so the check and the warning text come from the same object.
		Cidade modelo = _panel.getModelo();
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
