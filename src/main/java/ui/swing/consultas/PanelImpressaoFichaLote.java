package ui.swing.consultas;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import modelos.Lote;

import swing.CCPesquisaLote;

/**
 * Parameter of the lot's sheet: the lot, looked up by its number/year or the supplier's code.
 */
public class PanelImpressaoFichaLote extends JPanel {

    private final CCPesquisaLote ccPesquisaLote = new CCPesquisaLote();

    public PanelImpressaoFichaLote() {
        // Horizontal gap of six between the label and the search field.
        super(new BorderLayout(6, 0));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        ccPesquisaLote.setName("Lote");
        ccPesquisaLote.setInformarAlteracao(false);
        add(new JLabel("Lote"), BorderLayout.WEST);
        add(ccPesquisaLote, BorderLayout.CENTER);
    }

    /**
     * The chosen lot, null when none was chosen.
     */
    public Lote getLote() {
        // The cast expects the search to hold a Lote.
        return (Lote) ccPesquisaLote.getModelo();
    }
}
