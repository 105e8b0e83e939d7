/*
 * Standalone dialog for reversing a payment on a title, centred on screen. setValor preloads the
 * amount and date into the panel; getModelo returns the panel's TituloPagamento, and OK is refused
 * with the payment's own error text whenever that payment is not consistent.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import java.math.BigDecimal;
import java.util.Date;

import ui.swing.dialogos.paineis.PanelTituloEstorno;

public class UITituloEstorno extends CCDialogoOkCancelar{
    private PanelTituloEstorno _panel;
    
    public UITituloEstorno() {
        configurar();
        setTitle("Estorno de pagamento");
        setLocationRelativeTo(null);
    }    

    /**
     * Only pre-fills the panel; nothing is stored in the dialog.
     */
    public void setValor(BigDecimal valor, Date data){
    	_panel.setValor(valor, data);
    }
    
    public TituloPagamento getModelo() {
        return _panel.getModelo();
    }
    
    private void configurar() {
        _panel = new PanelTituloEstorno();
        inserirPanelDialogo(_panel); //encapsula o painel no CCDialogo
        pack(); //ajusta o tamanho ideal
    }

    protected boolean verificarOk() {
    	boolean ok = true;
    	String aviso = null;  
    	// Fetched once so the same object is both checked and asked for its error description.
    	TituloPagamento pagto = _panel.getModelo();
    	if (!pagto.getDadosConsistentes()){
    		ok = false;
    		aviso = pagto.getDescricaoErro();
    	}
        if (!ok) {
            Avisos.exibirAviso(this, aviso);
        }
        return ok;
    }    
}
