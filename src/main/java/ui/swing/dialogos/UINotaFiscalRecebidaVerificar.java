/*
 * Internal dialog that shows pairs of declared and computed totals for a received invoice: ICMS
 * base and value, IPI, products and the grand total. The user confirms them in the panel. OK is
 * allowed only after the panel reports every value as verified, and it then triggers the origin
 * screen's save.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.math.BigDecimal;

import ui.swing.dialogos.paineis.PanelNotaFiscalRecebidaVerificar;
import ui.swing.movimentos.UINotaFiscalRecebida;

public class UINotaFiscalRecebidaVerificar extends CCDialogoInternoOkCancelar {

    private PanelNotaFiscalRecebidaVerificar _panel;

    public UINotaFiscalRecebidaVerificar(CCInternalFrame origem) {
        super(origem);
        incluirComponentes();
        setTitle("Verificação de valores");
    }

    /**
     * Each setter passes the informed and the calculated figure for one total to the panel.
     */
    public void setIcmsBase(BigDecimal informado, BigDecimal calculado) {
        _panel.setIcmsBase(informado, calculado);
    }

    public void setIcmsValor(BigDecimal informado, BigDecimal calculado) {
        _panel.setIcmsValor(informado, calculado);
    }

    public void setIPI(BigDecimal informado, BigDecimal calculado) {
        _panel.setIPI(informado, calculado);
    }

    public void setProdutos(BigDecimal informado, BigDecimal calculado) {
        _panel.setProdutos(informado, calculado);
    }

    public void setTotal(BigDecimal informado, BigDecimal calculado) {
        _panel.setTotal(informado, calculado);
    }

    @Override
    protected boolean verificarOk() {
        // When any value is unverified, a warning is shown and nothing is saved. Otherwise the
        // origin saves before the dialog accepts; the origin must be a UINotaFiscalRecebida for
        // the cast to work.
        boolean ok = _panel.verificado();
        if (ok == false) {
            GerenciadorAcoesDesktop.exibirAviso("Existem valores não verificados!");
        } else {
            ((UINotaFiscalRecebida) getOrigem()).salvar();
        }
        return ok;
    }

    private void incluirComponentes() {
        _panel = new PanelNotaFiscalRecebidaVerificar();
        inserirPanelDialogo(_panel);
        pack();
    }
}
