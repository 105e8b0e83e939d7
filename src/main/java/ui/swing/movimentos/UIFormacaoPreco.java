/*
 * Internal frame for sales price formation. It hosts a PanelFormacaoPreco, switches the busy
 * cursor on request, and forwards atualizarEmbalagem with a packaging position to the panel.
 */
package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

public class UIFormacaoPreco extends CCInternalFrame {
    
    private PanelFormacaoPreco _panel;
    
    public UIFormacaoPreco() {
        configurar();
        incluirComponentes();
        setTitle("Formação de Preço de Venda");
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
    
    public void atualizarEmbalagem(int pos) {
        _panel.atualizarEmbalagem(pos);
    }
    
    private void configurar() {
        _panel = new PanelFormacaoPreco();
        
    }
    
    /**
     * Runs after configurar, which creates the panel that is linked back to this frame here.
     */
    private void incluirComponentes() {
        _panel.setPainelPrincipal(this);
        add(_panel);
    }

}
