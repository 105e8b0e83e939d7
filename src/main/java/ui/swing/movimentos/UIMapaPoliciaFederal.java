/*
 * Internal frame titled for the federal police map that holds only a PanelMapaPoliciaFederal,
 * added and packed.
 */
package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

public class UIMapaPoliciaFederal extends CCInternalFrame {
    
    private PanelMapaPoliciaFederal _panel;
    
    public UIMapaPoliciaFederal() {
        configurar();
        setTitle("Mapa Polícia Federal");
    }
    
    private void configurar() {
        _panel = new PanelMapaPoliciaFederal();
        add(_panel);
        
        pack();
    }
}
