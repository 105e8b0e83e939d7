/*
 * Internal frame titled Posição de Estoque that hosts a PanelEstoqueProduto, sized by pack, and
 * closes through encerrar.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCInternalFrame;

public class UIEstoqueProduto extends CCInternalFrame {

    PanelEstoqueProduto _panel;

    public UIEstoqueProduto() {
        configurar();
        setTitle("Posição de Estoque");
    }

    public void encerrar()  {
        fechar();
    }

    private void configurar() {
        _panel = new PanelEstoqueProduto(this);
        add(_panel);
        pack();
    }
}
