/*
 * Standalone dialog for editing the free-text place of payment of a title. The text goes in
 * through setTexto and comes back through getTexto, both passed straight to the panel.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;

import ui.swing.dialogos.paineis.PanelTituloPraca;

public class UITituloPraca  extends CCDialogoOkCancelar{
    
	private PanelTituloPraca _panel;
	
    public UITituloPraca() {
        configurar();
        setTitle("Altera\u00e7\u00e3o pra\u00e7a de pagamento");
        setLocationRelativeTo(null);
    }
    
    public String getTexto(){
    	return _panel.getTexto();
    }
    
    public void setTexto(String texto){
    	_panel.setTexto(texto); 
    }
   
    private void configurar() {
        _panel = new PanelTituloPraca();
        inserirPanelDialogo(_panel); //encapsula o painel no CCDialogo
        pack(); //ajusta o tamanho ideal
    }

    /**
     * Accepts any text, including an empty one; nothing is checked here.
     */
    protected boolean verificarOk() {
    	boolean ok = true;
    	String aviso = null;  
        return ok;
    }
}
