/*
 * Runs the product register report: configurar installs a PanelConsultaProdutos as the parameter
 * panel and sets the default report file, title and fixed header parameters. The lerParametros
 * override then turns the panel's ordering and summary choices into consultaOrdem, the detail line
 * and the report file.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.formularios.UIConsultaJasper;

public class UIConsultaProdutos extends UIConsultaJasper {

	PanelConsultaProdutos _panel;

	public UIConsultaProdutos() {
		configurar();
	}

	private void configurar() {
		_panel = new PanelConsultaProdutos();
		incluirPainelParametros(_panel);
		setArquivoJasper("CadastroProdutos");
		setTitulo("Consulta de Produtos");
		adicionaParametro("empresaNome", "HD");
		adicionaParametro("relatorioTitulo", "Cadastro de Produtos");
		adicionaParametro("relatorioDetalhe", "");
	}

	@Override
	protected void lerParametros() {
		// Order code 1 means by code and 2 by description; relatorioDetalhe here replaces the
		// empty default set in configurar.
		if (_panel.isOrdenarPorCodigo()) {
			adicionaParametro("consultaOrdem", new Integer(1));
			adicionaParametro("relatorioDetalhe", "Ordenação por código");
		} else {
			adicionaParametro("consultaOrdem", new Integer(2));
			adicionaParametro("relatorioDetalhe", "Ordenação pela descrição");
		}
		// The summary flag swaps the report file; otherwise the full layout is restored, in case
		// an earlier run switched it.
		if (_panel.isResumido())
			setArquivoJasper("CadastroProdutosResumido");
		else
			setArquivoJasper("CadastroProdutos");
	}

}
