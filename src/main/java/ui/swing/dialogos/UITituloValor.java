/*
 * Standalone dialog for changing a title's open amount. setValor preloads the panel and getModelo
 * reads the amount back; OK is refused only when the panel returns null, so any non-null amount,
 * zero or negative included, passes this dialog.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import java.math.BigDecimal;

import ui.swing.dialogos.paineis.PanelTituloValor;

public class UITituloValor extends CCDialogoOkCancelar{
    
	private PanelTituloValor _panel;
	
    public UITituloValor() {
        configurar();
        setTitle("Altera\u00e7\u00e3o valor em aberto");
        setLocationRelativeTo(null);
    }
    
    public void setValor(BigDecimal valor){
    	_panel.setValor(valor);
    }
    
    public BigDecimal getModelo(){
    	return _panel.getModelo();
    }
   
    private void configurar() {
        _panel = new PanelTituloValor();
        inserirPanelDialogo(_panel); //encapsula o painel no CCDialogo
        pack(); //ajusta o tamanho ideal
    }

    protected boolean verificarOk() {
    	boolean ok = true;
    	String aviso = null;  
    	// A null from the panel is the only rejected case.
    	if (_panel.getModelo() == null){
    		ok = false;
    		aviso = "Valor n\u00e3o informado!";
    	}
        if (!ok) {
            Avisos.exibirAviso(this, aviso);
        }
        return ok;
    }
}
