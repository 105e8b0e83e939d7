/*
 * Produces the receivables report titled "com Conceito" for a due-date range. configurar fixes the
 * report file and title. lerParametros passes the start and end dates plus a detail line built
 * from them.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

@SuppressWarnings("serial")
public class UIPendenciasConceito extends UIConsultaJasper {

    PanelPendenciasConceito _panel;

    public UIPendenciasConceito() {
	configurar();
    }

    private void configurar() {
	_panel = new PanelPendenciasConceito();
	incluirPainelParametros(_panel);

	setArquivoJasper("PendenciasReceberConceito");
	setTitulo("Pendências Contas A Receber com Conceito");
	adicionaParametro("empresaNome", "HD");
	adicionaParametro("relatorioTitulo",
		"Pendências Contas A Receber com Conceito");
    }

    @Override
    protected void lerParametros() {
	StringBuilder detalhe = new StringBuilder();

	detalhe.append("Vencimentos entre ");

	DataHora data = new DataHora();
	// The shared DataHora is read for each date before being set to the next one. The detail reads
	// "Vencimentos entre <start> e <end>", using DataHora's formatted dates.
	data.setData(_panel.getInicio());
	adicionaParametro("inicio", data.getData());
	detalhe.append(data.getDataFormatada() + " e ");

	data.setData(_panel.getFim());
	adicionaParametro("fim", data.getData());
	detalhe.append(data.getDataFormatada());

	adicionaParametro("relatorioDetalhe", detalhe.toString());
    }
}
