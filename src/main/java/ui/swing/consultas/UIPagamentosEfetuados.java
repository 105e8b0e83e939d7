/*
 * Produces the payments-made report for a date range, with origin and kind filters. When the panel
 * selects a third party, lerParametros switches to a per-third-party report file and adds that
 * party's id.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

@SuppressWarnings("serial")
public class UIPagamentosEfetuados extends UIConsultaJasper {

    PanelPagamentosEfetuados _panel;

    public UIPagamentosEfetuados() {
	configurar();
    }

    private void configurar() {
	_panel = new PanelPagamentosEfetuados();
	incluirPainelParametros(_panel);

	setArquivoJasper("PagamentosEfetuados");
	setTitulo("Pagamentos Efetuados");
	adicionaParametro("empresaNome", "HD");
	adicionaParametro("relatorioTitulo", "Pagamentos Efetuados");
    }

    @Override
    protected void lerParametros() {
	StringBuilder detalhe = new StringBuilder();

	detalhe.append("Pagamentos entre ");

	DataHora data = new DataHora();
	// One DataHora is reused for both dates, so each date parameter is read before the next
	// setData overwrites it.
	data.setData(_panel.getInicio());
	adicionaParametro("inicio", data.getData());
	detalhe.append(data.getDataFormatada() + " e ");

	data.setData(_panel.getFim());
	adicionaParametro("fim", data.getData());
	detalhe.append(data.getDataFormatada());

	adicionaParametro("origem", _panel.getOrigem());
	adicionaParametro("especie", _panel.getEspecie());

	adicionaParametro("relatorioDetalhe", detalhe.toString());

	// Both branches set the report file, so the plain file is restored when the third-party option
	// is cleared. idTerceiro is only added when a third party is selected.
	if (_panel.isTerceiro()) {
	    setArquivoJasper("PagamentosEfetuadosTerceiro");
	    adicionaParametro("idTerceiro",
		    String.valueOf(_panel.getTerceiro()));
	} else {
	    setArquivoJasper("PagamentosEfetuados");
	}
    }
}
