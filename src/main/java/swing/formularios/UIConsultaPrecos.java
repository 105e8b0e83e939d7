package swing.formularios;

import br.com.codigocerto.swing.CCInternalFrame;

import ui.swing.movimentos.UIMovimentoPedido;

/**
 * The price lookup opened from an order: a product's sale prices per brand, packaging and state
 * (PanelConsultaPrecos), foreign-currency costs converted at the order's exchange rate.
 */
public class UIConsultaPrecos extends CCInternalFrame {

    private final PanelConsultaPrecos _panel;

    public UIConsultaPrecos(UIMovimentoPedido pedido) {
        // The exchange rate is taken from the order once, when the window is built.
        _panel = new PanelConsultaPrecos(pedido.getCotacaoMoeda());
        add(_panel);
        setTitle("Consulta de Preços");
        pack();
    }
}
