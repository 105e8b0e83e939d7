/*
 * Internal frame titled DANFE that holds a PanelDanfe, built with this frame passed to its
 * constructor; encerrar closes the frame by calling fechar.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCInternalFrame;

public class UIDanfe extends CCInternalFrame {

    PanelDanfe _panel;

    public UIDanfe() {
        configurar();
        setTitle("DANFE");
    }

    public void encerrar()  {
        fechar();
    }

    private void configurar() {
        _panel = new PanelDanfe(this);
        add(_panel);
        // pack runs after add so the frame takes the panel's preferred size.
        pack();
    }
}
