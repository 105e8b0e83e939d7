/*
 * Standalone OK/Cancel dialog for picking a sales region, centred on screen. The panel holds the
 * selection: getModelo and setModelo only delegate to it, and OK is accepted only when the panel's
 * region reports consistent data, otherwise its error description is shown.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import modelos.faturamento.RegiaoVenda;

import ui.swing.dialogos.paineis.PanelSelecionaRegiao;

public class UISelecionaRegiao extends CCDialogoOkCancelar {
	
    private PanelSelecionaRegiao _panel;    

    public UISelecionaRegiao() {
        configurar();
        setTitle("Selecionar regi\u00e3o");
        setLocationRelativeTo(null);
    }

    /**
     * Reads from the panel on every call rather than keeping a copy.
     */
    public RegiaoVenda getModelo() {
        return _panel.getModelo();
    }

    public void setModelo(RegiaoVenda regiao) {
        _panel.setModelo(regiao);
    }

    private void configurar() {
        _panel = new PanelSelecionaRegiao();
        inserirPanelDialogo(_panel); //encapsula o painel no CCDialogo
        pack(); //ajusta o tamanho ideal
    }


	@Override
	protected boolean verificarOk() {
		boolean ok = true;
		String aviso = null;
		// Read once so the check and the warning text come from the same object.
		RegiaoVenda modelo = _panel.getModelo();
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
