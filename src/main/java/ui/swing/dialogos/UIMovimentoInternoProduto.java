/*
 * Dialog for editing one product line of an internal stock movement. setProduto loads the line
 * into the panel, and getProduto reads it back.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.estoque.MovimentoInternoProduto;

import ui.swing.dialogos.paineis.PanelMovimentoInternoProduto;

@SuppressWarnings("serial")
public class UIMovimentoInternoProduto extends CCDialogoOkCancelar {

    private PanelMovimentoInternoProduto _panel;

    public UIMovimentoInternoProduto() {
        incluirComponentes();
        setTitle("Produto");
        setLocationRelativeTo(null);
    }

    public void setProduto(MovimentoInternoProduto produto) {
        _panel.setProduto(produto);
    }

    public MovimentoInternoProduto getProduto() {
        return _panel.getProduto();
    }

    @Override
    protected boolean verificarOk() {
        boolean ok = true;
        MovimentoInternoProduto produto = _panel.getProduto();
        // The product object itself decides whether it is valid. When it reports inconsistent
        // data, its own error description is shown and OK is refused, so the dialog stays open.
        if (produto.getDadosConsistentes() == false) {
            ok = false;
            GerenciadorAcoesDesktop.exibirAviso(produto.getDescricaoErro());
        }
        return ok;
    }

    private void incluirComponentes() {
        _panel = new PanelMovimentoInternoProduto();
        inserirPanelDialogo(_panel);
        pack();
    }
}
