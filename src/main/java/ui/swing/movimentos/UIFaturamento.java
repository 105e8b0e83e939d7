/*
 * Maximized internal frame for invoicing that hosts a PanelFaturamento built for one center, 2 by
 * default. Callers can switch the busy cursor, and atualizar redisplays the orders.
 */
package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

public class UIFaturamento extends CCInternalFrame {
    
    private PanelFaturamento _panel;
    /**
     * Read by configurar, so each constructor assigns it before making that call.
     */
    private int _centro;
    
    public UIFaturamento() {
        _centro = 2;
        configurar();
        setTitle("Faturamento");
        setIniciarMaximizado(true);
    }
    
    public UIFaturamento(int centro) {
        _centro = centro;
        configurar();
        setTitle("Faturamento");
        setIniciarMaximizado(true);
    }
    
    public void setMouseOcupado(boolean ocupado) {
        if (ocupado) {
            alterarCursorOcupado();
        } else {
            alterarCursorNormal();
        }
    }
    
    public void encerrar() {
        fechar();
    }
    
    public void atualizar() {
        _panel.exibirPedidos();
    }
    
    private void configurar() {
        _panel = new PanelFaturamento(_centro);
        _panel.setOrigem(this);
        add(_panel);
        
        pack();
    }
}
