/*
 * Produces the pending payables report for a due-date range, with origin and kind filters. When
 * the panel selects a third party, it switches to a per-third-party report file and adds that
 * party's id.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

@SuppressWarnings("serial")
public class UIPendenciasPagar extends UIConsultaJasper {

    PanelPendenciasPagar _panel;

    public UIPendenciasPagar() {
	configurar();
    }

    private void configurar() {
	_panel = new PanelPendenciasPagar();
	incluirPainelParametros(_panel);

	setArquivoJasper("PendenciasPagar");
	setTitulo("Pendências Contas A Pagar");
	adicionaParametro("empresaNome", "HD");
	adicionaParametro("relatorioTitulo", "Pendências Contas A Pagar");
    }

    @Override
    protected void lerParametros() {
	StringBuilder detalhe = new StringBuilder();

	detalhe.append("Vencimentos entre ");

	DataHora data = new DataHora();
	data.setData(_panel.getInicio());
	adicionaParametro("inicio", data.getData());
	detalhe.append(data.getDataFormatada() + " e ");

	data.setData(_panel.getFim());
	adicionaParametro("fim", data.getData());
	detalhe.append(data.getDataFormatada());

	adicionaParametro("origem", _panel.getOrigem());
	adicionaParametro("especie", _panel.getEspecie());

	// Both branches set the file, so clearing the third-party option goes back to the plain
	// report. idTerceiro is only added in the third-party case.
	if (_panel.isTerceiro()) {
	    setArquivoJasper("PendenciasPagarTerceiro");
	    adicionaParametro("idTerceiro",
		    String.valueOf(_panel.getTerceiro()));
	} else {
	    setArquivoJasper("PendenciasPagar");
	}

	// The detail line describes only the date range, not the filters or the third-party choice.
	adicionaParametro("relatorioDetalhe", detalhe.toString());

    }
}
