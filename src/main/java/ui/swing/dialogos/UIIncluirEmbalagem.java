/*
 * Collects an embalagem, a capacity and a unit of measure and hands them to a UIPedidoItemEscolha
 * owner.
 */
package ui.swing.dialogos;

import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.math.BigDecimal;

import modelos.Embalagem;

import ui.swing.dialogos.paineis.PanelIncluirEmbalagem;

/**
 * Dialogo para coleta de dados de uma Embalagem.
 *
 */
public class UIIncluirEmbalagem extends CCDialogoInternoOkCancelar {
    private PanelIncluirEmbalagem _panel;

    public UIIncluirEmbalagem(CCInternalFrame origem) {
        super(origem);

        incluirComponentes();
        setTitle("Incluir embalagem");
    }

    /**
     * The unit is the only value checked. The embalagem and capacity are passed exactly as the
     * panel returns them, and either may be null.
     */
    protected boolean verificarOk() {
        boolean ok = false;
        Embalagem embalagem = _panel.getEmbalagem();
        BigDecimal capacidade = _panel.getCapacidade();
        UnidadeMedida unidade = _panel.getUnidade();

        // For example, with a unit selected the owner's incluirEmbalagem runs and OK closes the
        // dialog. With no unit, a warning appears and the dialog stays open.
        if (unidade != null) {
            ok = true;
            ((UIPedidoItemEscolha) getOrigem()).incluirEmbalagem(embalagem, capacidade, unidade);
        } else {
            GerenciadorAcoesDesktop.exibirAviso("Embalagem não informada!");
        }

        return ok;
    }

    private void incluirComponentes() {
        _panel = new PanelIncluirEmbalagem();
        inserirPanelDialogo(_panel);
        pack();
    }

}
