/*
 * Internal frame hosting the NF-e files panel, which receives this frame in its constructor. The
 * cursor overrides only delegate to the superclass.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.CCInternalFrame;

@SuppressWarnings("serial")
public class UINFe extends CCInternalFrame {

    PanelNFe _panel;

    public UINFe() {
	configurar();
	setTitle("NF-e Arquivos");
    }

    public void encerrar() {
	fechar();
    }

    @Override
    public void alterarCursorOcupado() {
	super.alterarCursorOcupado();
    }

    @Override
    public void alterarCursorNormal() {
	super.alterarCursorNormal();
    }

    private void configurar() {
	_panel = new PanelNFe(this);
	add(_panel);
	pack();
    }
}
