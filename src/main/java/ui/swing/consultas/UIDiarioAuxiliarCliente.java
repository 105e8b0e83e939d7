/*
 * Client auxiliary journal report screen that installs its parameter panel, report file, title and
 * three fixed header parameters.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.formularios.UIConsultaJasper;

public class UIDiarioAuxiliarCliente extends UIConsultaJasper {

	PanelDiarioAuxiliarCliente _panel;

	public UIDiarioAuxiliarCliente() {
		configurar();
	}

	private void configurar() {
		this._panel = new PanelDiarioAuxiliarCliente();
		this.incluirPainelParametros(_panel);
		this.setArquivoJasper("DiarioAuxiliarCliente");
		this.setTitulo("Diário Auxiliar Cliente");
		this.adicionaParametro("empresaNome", "HD");
		this.adicionaParametro("relatorioTitulo", "Diário Auxiliar Cliente");
		this.adicionaParametro("relatorioDetalhe", "");
	}

	/**
	 * Left empty, so no value is read from the panel and relatorioDetalhe stays the empty string
	 * set in configurar.
	 */
	@Override
	protected void lerParametros() {
	}

}
