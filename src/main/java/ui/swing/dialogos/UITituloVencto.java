/*
 * Standalone dialog for changing a title's due date. setData preloads the panel and getModelo
 * reads the date back; OK is refused with a warning only when the panel returns null.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import java.util.Date;

import ui.swing.dialogos.paineis.PanelTituloVencto;

public class UITituloVencto  extends CCDialogoOkCancelar{
    
	private PanelTituloVencto _panel;
	
    public UITituloVencto() {
        configurar();
        setTitle("Altera\u00e7\u00e3o vencimento");
        setLocationRelativeTo(null);
    }
    
    public void setData(Date data){
    	_panel.setData(data);
    }
    
    public Date getModelo(){
    	return _panel.getModelo();
    }
   
    private void configurar() {
        _panel = new PanelTituloVencto();
        inserirPanelDialogo(_panel); //encapsula o painel no CCDialogo
        pack(); //ajusta o tamanho ideal
    }

    protected boolean verificarOk() {
    	boolean ok = true;
    	String aviso = null;  
    	// Only null is rejected; past or distant dates are not checked here.
    	if (_panel.getModelo() == null){
    		ok = false;
    		aviso = "Data n\u00e3o informada!";
    	}
        if (!ok) {
            Avisos.exibirAviso(this, aviso);
        }
        return ok;
    }
}
