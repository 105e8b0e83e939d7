/*
 * Produces the lots-by-expiry report for a date range. lerParametros passes the panel's start and
 * end dates and builds a readable detail line. It then uses the chosen ordering to switch between
 * two report files, each with a matching sort clause.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

@SuppressWarnings("serial")
public class UILotesValidade extends UIConsultaJasper {

    PanelLotesValidade _panel;

    public UILotesValidade() {
	configurar();
    }

    private void configurar() {
	_panel = new PanelLotesValidade();
	incluirPainelParametros(_panel);

	setArquivoJasper("LotesValidade");
	setTitulo("Lotes por Validade");
	adicionaParametro("empresaNome", "HD");
	adicionaParametro("relatorioTitulo", "Lotes Por Validade");
    }

    @Override
    protected void lerParametros() {
	StringBuilder detalhe = new StringBuilder();

	detalhe.append("Validade entre ");

	DataHora data = new DataHora();
	// One DataHora serves both dates, so each date's parameter is read right after setData, before
	// the next setData replaces it.
	data.setData(_panel.getInicio());
	adicionaParametro("inicio", data.getData());
	detalhe.append(data.getDataFormatada() + " e ");

	data.setData(_panel.getFim());
	adicionaParametro("fim", data.getData());
	detalhe.append(data.getDataFormatada());

	// Ordering by expiry sorts by expiry then product name; otherwise the other file sorts with
	// the two keys swapped. The detail line names the chosen order.
	if (_panel.isOrdemValidade()) {
	    setArquivoJasper("LotesValidade");
	    detalhe.append(" Ordenado por validade");
	    adicionaParametro("ordem", "cc_lotes_validade, cc_produtos_nome");
	} else {
	    setArquivoJasper("LotesValidadeProduto");
	    detalhe.append(" Ordenado por produto");
	    adicionaParametro("ordem", "cc_produtos_nome, cc_lotes_validade");

	}
	adicionaParametro("relatorioDetalhe", detalhe.toString());
    }
}
