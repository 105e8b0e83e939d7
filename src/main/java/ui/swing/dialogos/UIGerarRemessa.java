/*
 * Modal dialog that shows PanelGerarRemessa under a fixed title.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;

import ui.swing.dialogos.paineis.PanelGerarRemessa;

/**
 * Dialogo para coleta de dados a respeito da remessa.
 *
 */
public class UIGerarRemessa extends CCDialogoOkCancelar {
    private PanelGerarRemessa _panel;

    public UIGerarRemessa() {
        incluirComponentes();
        setTitle("Detalhes da Remessa");
        // A null argument centres the dialog on the screen. It comes after pack so that the final
        // size is used.
        setLocationRelativeTo(null);
    }

    protected boolean verificarOk() {
        boolean ok = false;

        return ok;
    }

    private void incluirComponentes() {
        _panel = new PanelGerarRemessa();
        inserirPanelDialogo(_panel);
        pack();
    }

}
