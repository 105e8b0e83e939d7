/*
 * Internal frame for the sales force. The panel is built with this frame and added afterwards, and
 * callers can switch the busy cursor through setMouseOcupado.
 */
package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

public class UIForcaVenda extends CCInternalFrame {
    
    private PanelForcaVenda _panel;
    
    public UIForcaVenda() {
        configurar();
        incluirComponentes();
        setTitle("Força de Vendas");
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
        // Creating and adding are separate steps, so incluirComponentes must run after configurar.
        _panel = new PanelForcaVenda(this);
        
    }
    
    private void incluirComponentes() {
        add(_panel);
    }

}
