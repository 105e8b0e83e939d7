/*
 * Runs the third-party register report: configurar sets up the parameter panel, report file, title
 * and fixed header values. lerParametros then sends the panel's type as the string consultaFiltro.
 * It also builds a detail line from a type label plus the chosen ordering.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.formularios.UIConsultaJasper;

public class UIConsultaTerceiros extends UIConsultaJasper {

	PanelConsultaTerceiros _panel;

	public UIConsultaTerceiros() {
		configurar();
	}

	private void configurar() {
		_panel = new PanelConsultaTerceiros();
		incluirPainelParametros(_panel);
		setArquivoJasper("CadastroTerceiros");
		setTitulo("Consulta de Terceiros");
		adicionaParametro("empresaNome", "HD");
		adicionaParametro("relatorioTitulo", "Cadastro de Terceiros");
		adicionaParametro("relatorioDetalhe", "");
	}

	@Override
	protected void lerParametros() {
		StringBuilder texto = new StringBuilder();
		adicionaParametro("consultaFiltro", String.valueOf(_panel.getTipo()));
		// Only types 1 to 3 add a label; any other value leaves texto empty, so the detail begins
		// with the ordering suffix. Example: type 2 ordered by name gives "Fornecedores (Nome)".
		switch (_panel.getTipo()) {
			case 1:
				texto.append("Clientes");
				break;
			case 2:
				texto.append("Fornecedores");
				break;
			case 3:
				texto.append("Transportadoras");
				break;
		}
		if (_panel.isOrdenarPorCodigo()) {
			adicionaParametro("consultaOrdem", 1);
			texto.append(" (Código)");
		} else {
			adicionaParametro("consultaOrdem", 2);
			texto.append(" (Nome)");
		}
		adicionaParametro("relatorioDetalhe", texto.toString());
	}

}
