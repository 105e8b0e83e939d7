/*
 * Builds a five-by-two grid of labels and inputs for printing client labels and returns each value
 * through its own getter. The client field uses a lookup search, and the date and label count
 * start with defaults.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;

import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Parameters of the client's shipping label: the client, the invoice number and its date, how many
 * labels are printed, and whether the first label of the sheet is skipped.
 */
public class PanelImpressaoEtiquetaCliente extends JPanel {

    private final CCPesquisa ccPesquisaCliente = new CCPesquisa();
    private final CCTextFormatado ccTextFormatadoNota = new CCTextFormatado();
    private final CCDataField ccDataFieldData = new CCDataField();
    private final CCTextNumerico ccTextNumericoVias = new CCTextNumerico();
    private final CCCheckbox ccCheckboxPular = new CCCheckbox();

    public PanelImpressaoEtiquetaCliente() {
        // Five rows of two cells are filled left to right in the order of the add calls, so each
        // label lands in the left column and its input in the right.
        super(new GridLayout(5, 2, 4, 4));
        ccPesquisaCliente.setName("Cliente");
        GeradorPesquisaCad pesquisa = new GeradorPesquisaCad();
        // Search 11 lists the clients.
        pesquisa.setCadastro(11);
        ccPesquisaCliente.setModeloPesquisa(pesquisa.getModeloPesquisa());
        ccTextFormatadoNota.setName("Nota");
        ccTextFormatadoNota.setMascaraEdicao("#########");
        ccDataFieldData.setName("Data");
        // Defaults to the current date and time at the moment the panel is built.
        ccDataFieldData.setDate(new Date());
        ccTextNumericoVias.setName("Vias");
        ccTextNumericoVias.setMascaraEdicao("###");
        ccTextNumericoVias.setMenorValor(BigDecimal.ONE);
        // Starts at one label, the same value passed to setMenorValor.
        ccTextNumericoVias.setValue(1);
        ccCheckboxPular.setName("Pular");
        ccCheckboxPular.setText("Pular a primeira etiqueta");
        add(new JLabel("Cliente"));
        add(ccPesquisaCliente);
        add(new JLabel("Nota fiscal"));
        add(ccTextFormatadoNota);
        add(new JLabel("Emissão"));
        add(ccDataFieldData);
        add(new JLabel("Etiquetas"));
        add(ccTextNumericoVias);
        // An empty label fills the left cell of the last row, so the checkbox stays in the right
        // column with the other inputs.
        add(new JLabel(""));
        add(ccCheckboxPular);
    }

    /**
     * The chosen client, null when none is.
     */
    public Terceiro getCliente() {
        // The cast assumes the lookup holds a Terceiro; null passes through unchanged.
        return (Terceiro) ccPesquisaCliente.getModelo();
    }

    public String getNota() {
        // Returns the raw text, without trimming.
        return ccTextFormatadoNota.getText();
    }

    public Date getData() {
        return ccDataFieldData.getDate();
    }

    public Integer getNumeroVias() {
        // intValue drops any fractional part, so a value of 2.9 would give 2.
        return ccTextNumericoVias.getDecimalValue().intValue();
    }

    public boolean isPular() {
        return ccCheckboxPular.isSelected();
    }
}
