package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;

import ui.swing.dialogos.paineis.PanelFaturamentoNota;

/**
 * Dialogo para solicitar o numero da Nota no faturamento.
 *
 */
public class UIFaturamentoNota extends CCDialogoOkCancelar {
    private PanelFaturamentoNota _panel;

    /**
     * Cria um novo dialogo.
     *
     * @param titulo O titulo para o dialogo.
     */
    public UIFaturamentoNota(String titulo) {
        incluirComponentes();
        setTitle(titulo);
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
        requestFocus();
    }

    public void setNumero(String numero) {
        _panel.setNumero(numero);
    }

    public String getNumero() {
        return _panel.getNumero();
    }    

    /**
     * Blocks OK while the number is null or empty, so getNumero after OK returns a non-empty
     * string.
     */
    protected boolean verificarOk() {
        boolean ok = true;
        String numero = _panel.getNumero();

        if (numero == null || numero.isEmpty()) {
            ok = false;
        }

        return ok;
    }

    private void incluirComponentes() {
        _panel = new PanelFaturamentoNota();
        inserirPanelDialogo(_panel);
        pack();
    }
}
