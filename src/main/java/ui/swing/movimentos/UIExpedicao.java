/*
 * Maximized internal frame for dispatch. It hosts a PanelExpedicao built for one expedition
 * number, 1 when none is given, and atualizar asks the panel to show the orders again.
 */
package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

public class UIExpedicao extends CCInternalFrame {
    
    private PanelExpedicao _panel;
    /**
     * Must be set before configurar runs, because the panel is built with it.
     */
    private int _expedicao;
    
    public UIExpedicao() {
        _expedicao = 1;
        configurar();
        setTitle("Expedição");
        setIniciarMaximizado(true);
    }
    
    public UIExpedicao(int expedicao) {
        _expedicao = expedicao;
        configurar();
        setTitle("Expedição");
        setIniciarMaximizado(true);
    }
    
    public void encerrar() {
        fechar();
    }
        
    public void atualizar() {
        _panel.exibirPedidos();
    }
    
    private void configurar() {
        _panel = new PanelExpedicao(_expedicao);
        _panel.setOrigem(this);
        add(_panel);
        
        pack();
    }
    
}
