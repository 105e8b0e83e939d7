/*
 * Standalone OK/Cancel dialog for picking a customer, centred on screen. The panel holds the
 * selection: getModelo and setModelo only delegate to it, and OK is accepted only when the panel's
 * customer reports consistent data, otherwise its error description is shown.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import modelos.Cliente;

import ui.swing.dialogos.paineis.PanelSelecionaCliente;

public class UISelecionaCliente extends CCDialogoOkCancelar {
	
    private PanelSelecionaCliente _panel;    

    public UISelecionaCliente() {
        configurar();
        setTitle("Selecionar cliente");
        setLocationRelativeTo(null);
    }

    /**
     * Reads from the panel on every call rather than keeping a copy.
     */
    public Cliente getModelo() {
        return _panel.getModelo();
    }

    public void setModelo(Cliente modelo) {
        _panel.setModelo(modelo);
    }

    private void configurar() {
        _panel = new PanelSelecionaCliente();
        inserirPanelDialogo(_panel); //encapsula o painel no CCDialogo
        pack(); //ajusta o tamanho ideal
    }


	@Override
	protected boolean verificarOk() {
		boolean ok = true;
		String aviso = null;
		// Read once so the check and the warning text come from the same object.
		Cliente modelo = _panel.getModelo();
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
