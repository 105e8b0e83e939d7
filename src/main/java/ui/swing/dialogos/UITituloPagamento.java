/*
 * Standalone dialog that records a payment on a title, optionally by cheques with their holder.
 * The caller preloads amount and date with setValor, optionally forbidding partial payment, and
 * after OK reads the payment and cheque details from the panel. verificarOk applies two checks in
 * order: the payment's own consistency, then the partial-payment rule.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.modelos.financeiro.Portador;
import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import ui.swing.dialogos.paineis.PanelTituloPagamento;

public class UITituloPagamento extends CCDialogoOkCancelar {
	
    private PanelTituloPagamento _panel;   
    /**
     * Starts true; only the three-argument setValor changes it, so the two-argument form keeps any
     * earlier choice.
     */
    private boolean _pagtoParcialPermitido = true; 
    
    public UITituloPagamento() {
        configurar();
        setTitle("Pagamento");
        setLocationRelativeTo(null);
    }    

    public void setValor(BigDecimal valor, Date data){
    	_panel.setValor(valor, data);
    }
    
    public void setValor(BigDecimal valor, Date data, boolean parcial){
    	_pagtoParcialPermitido = parcial;
    	_panel.setValor(valor, data);
    }    
    
    public TituloPagamento getModelo() {
        return _panel.getModelo();
    }
    
    /**
     * isCheques, getCheques and getChequesPortador only delegate to the panel; verificarOk does
     * not check the cheques.
     */
    public boolean isCheques(){
    	return _panel.isCheques();
    }
    
    public ArrayList<Titulo> getCheques(){
    	return _panel.getCheques();
    }
    
    public Portador getChequesPortador(){
    	return _panel.getChequesPortador();
    }
    
    private void configurar() {
        _panel = new PanelTituloPagamento();
        inserirPanelDialogo(_panel); //encapsula o painel no CCDialogo
        pack(); //ajusta o tamanho ideal
    }

    protected boolean verificarOk() {
    	boolean ok = true;
    	String aviso = null;  
    	TituloPagamento pagto = _panel.getModelo();
    	if (!pagto.getDadosConsistentes()){
    		ok = false;
    		aviso = pagto.getDescricaoErro();
    	}

    	// Runs only when the payment is consistent, so at most one warning is shown and getTipo is
    	// asked only of a consistent payment.
    	if (ok){
    		// Example: with parcial false and a payment of type Parcial, OK is refused with the
    		// message below; with parcial true every type passes.
    		if (!_pagtoParcialPermitido && pagto.getTipo().equals(TituloPagamento.Tipo.Parcial)){
        		ok = false;
        		aviso = "Pagamento n\u00e3o pode ser parcial!";
    		}
    	}
    	
        if (!ok) {
            Avisos.exibirAviso(this, aviso);
        }
        return ok;
    }
}
