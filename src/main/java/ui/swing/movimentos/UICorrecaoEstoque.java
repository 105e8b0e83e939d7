/*
 * Internal frame titled for stock correction that holds only a PanelCorrecaoEstoque, laid out with
 * validate and pack.
 */
package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

public class UICorrecaoEstoque extends CCInternalFrame {
    
    PanelCorrecaoEstoque _panel;
    
    public UICorrecaoEstoque() {
        setTitle("Correção de Estoque");
        configurar();
    }
    
    private void configurar() {
        _panel = new PanelCorrecaoEstoque();
        add(_panel);
        
        validate();
        pack();
    }
}
