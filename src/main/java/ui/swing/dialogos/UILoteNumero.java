/*
 * Dialog that collects a year, a number and a product for a new lot. It accepts them only when all
 * are filled and no lot with that product, number and year is already registered. The checks run
 * in a fixed order, and only the first failure is shown as a warning, which keeps the dialog open.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.RegistroLote;

import modelos.Produto;

import ui.swing.dialogos.paineis.PanelLoteNumero;

@SuppressWarnings("serial")
public class UILoteNumero extends CCDialogoOkCancelar {

    private PanelLoteNumero _panel;
    private String _ano = null;
    private long _numero = 0;
    private Produto _produto;

    public UILoteNumero() {
        configurar();
        setTitle("Número do lote");
        setLocationRelativeTo(null);
    }

    /**
     * Forwards its argument to the panel's setNumero, whatever the parameter name suggests.
     */
    public void setNumero(String ano) {
        _panel.setNumero(ano);
    }

    public Produto getProduto() {
        return _panel.getProduto();
    }

    public long getNumero() {
        return _panel.getNumero();
    }

    public String getAno() {
        return _panel.getAno();
    }

    private void configurar() {
        _panel = new PanelLoteNumero();
        inserirPanelDialogo(_panel);
        pack();
    }

    @Override
    protected boolean verificarOk() {
        RegistroLote regLote = new RegistroLote();
        boolean ok = true;
        String aviso = null;
        _ano = _panel.getAno();
        _numero = _panel.getNumero();
        _produto = _panel.getProduto();
        // Example: with the year filled and a number of 0, the warning is "Número não informado!"
        // and neither the product nor the registry is checked. The registry lookup runs only after
        // all three fields pass.
        if (_ano != null && !_ano.isEmpty()) {
            if (_numero == 0) {
                ok = false;
                aviso = "Número não informado!";
            } else if (_produto == null) {
                ok = false;
                aviso = "Produto não informado!";
            } else {
                if (regLote.getDados(_produto, _numero, _ano) != null) {
                    ok = false;
                    aviso = "Lote já cadastrado!";
                }
            }
        } else {
            ok = false;
            aviso = "Ano não informado!";
        }
        if (ok == false) {
            Avisos.exibirAviso(this, aviso);
        }
        return ok;
    }
}
