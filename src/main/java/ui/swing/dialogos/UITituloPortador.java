/*
 * Standalone dialog for changing a title's holder (Portador), centred on screen. getModelo
 * delegates to the panel, and OK is accepted only when that holder reports consistent data;
 * otherwise its error description is shown over the dialog.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.financeiro.Portador;
import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import ui.swing.dialogos.paineis.PanelTituloPortador;

public class UITituloPortador extends CCDialogoOkCancelar{
    
	private PanelTituloPortador _panel;
	
    public UITituloPortador() {
        configurar();
        setTitle("Altera\u00e7\u00e3o");
        setLocationRelativeTo(null);
    }
    
    public Portador getModelo(){
    	return _panel.getModelo();
    }
   
    private void configurar() {
        _panel = new PanelTituloPortador();
        inserirPanelDialogo(_panel); //encapsula o painel no CCDialogo
        pack(); //ajusta o tamanho ideal
    }

    protected boolean verificarOk() {
    	boolean ok = true;
    	String aviso = null;  
    	// Read once so the check and the message come from the same object.
    	Portador modelo = _panel.getModelo();
    	if (!modelo.getDadosConsistentes()){
    		ok = false;
    		aviso = modelo.getDescricaoErro();
    	}
        if (!ok) {
            Avisos.exibirAviso(this, aviso);
        }
        return ok;
    }
}
