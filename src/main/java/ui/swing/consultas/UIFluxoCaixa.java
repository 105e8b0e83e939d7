/*
 * Cash-flow report screen: lerParametros sends the panel's start and end dates as the inicio and
 * fim parameters. It also builds a detail line of the form "Vencimentos entre <start> e <end>"
 * from their formatted text.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

public class UIFluxoCaixa extends UIConsultaJasper {

	PanelFluxoCaixa _panel;

	public UIFluxoCaixa() {
		configurar();
	}

	private void configurar() {
		_panel = new PanelFluxoCaixa();
		incluirPainelParametros(_panel);
		setArquivoJasper("FluxoCaixa");
		setTitulo("Fluxo de Caixa");
		adicionaParametro("empresaNome", "HD");
		adicionaParametro("relatorioTitulo", "Fluxo de Caixa");
	}

	@Override
	protected void lerParametros() {
		StringBuilder detalhe = new StringBuilder();
		detalhe.append("Vencimentos entre ");
		// One DataHora is reused for both dates: each value is read before the next setData call
		// overwrites it, so these lines must keep this order.
		DataHora data = new DataHora();
		data.setData(_panel.getInicio());
		adicionaParametro("inicio", data.getData());
		detalhe.append(data.getDataFormatada() + " e ");
		data.setData(_panel.getFim());
		adicionaParametro("fim", data.getData());
		detalhe.append(data.getDataFormatada());
		adicionaParametro("relatorioDetalhe", detalhe.toString());
	}
}
