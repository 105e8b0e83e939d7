/*
 * Read-only dialog that shows the text of a Historico, with only an OK button.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOk;

import modelos.Historico;

import ui.swing.dialogos.paineis.PanelHistoricoExibir;

public class UIHistoricoExibir extends CCDialogoOk {
    private PanelHistoricoExibir _panel;

    public UIHistoricoExibir() {
        configurar();
        setTitle("Comentário");
    }

    /**
     * Only the text is passed to the panel, so historico must not be null. Later changes to the
     * object are not shown.
     */
    public void setHistorico (Historico historico){
      _panel.setTexto(historico.getTexto());
    }

    private void configurar() {
        _panel = new PanelHistoricoExibir();

        add(_panel);
        pack();
    }

    /**
     * O dialogo apenas exibe o comentario, nao ha dados a validar.
     *
     * @return Sempre <b>true</b>.
     */
    @Override
    protected boolean verificarOk() {
        // With nothing to validate, OK always closes the dialog.
        return true;
    }
}
