/*
 * Batch record sheet report whose only runtime parameter is the selected batch id.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.formularios.UIConsultaJasper;

public class UIImpressaoFichaLote extends UIConsultaJasper {

    private PanelImpressaoFichaLote _panel;

    public UIImpressaoFichaLote() {
        configurar();
    }

    private void configurar() {
        _panel = new PanelImpressaoFichaLote();
        incluirPainelParametros(_panel);
        setArquivoJasper("FichaLote");
        setTitulo("Ficha Lote");
    }

    @Override
    protected void lerParametros() {
        // idLote is sent as a string and only when a batch is selected; otherwise the report runs
        // without it.
        if (_panel.getLote() != null)
            adicionaParametro("idLote", String.valueOf(_panel.getLote().getId()));
    }

}
