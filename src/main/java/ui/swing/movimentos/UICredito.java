/*
 * Maximized internal frame for credit. It hosts a PanelCredito linked back to it through
 * setOrigem, and callers can switch between the busy and the normal cursor with setMouseOcupado.
 */
package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

public class UICredito extends CCInternalFrame {
    
    PanelCredito _panel;
    
    public UICredito() {
        configurar();
        setTitle("Crédito");
        setIniciarMaximizado(true);
    }
    
    public void encerrar() {
        fechar();
    }
    
    public void setMouseOcupado(boolean ocupado) {
        if (ocupado) {
            alterarCursorOcupado();
        } else {
            alterarCursorNormal();
        }
    }
    
    private void configurar() {
        _panel = new PanelCredito();
        _panel.setOrigem(this);
        add(_panel);
        
        pack();
    }
}
