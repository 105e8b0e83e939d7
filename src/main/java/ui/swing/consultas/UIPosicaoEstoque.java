/*
 * Configures the stock-position report. On each run it chooses either the general layout or the
 * layout split by stock centre and packaging. relatorioDetalhe is rewritten every time, so an
 * earlier choice does not carry over.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.formularios.UIConsultaJasper;

public class UIPosicaoEstoque extends UIConsultaJasper {
	PanelPosicaoEstoque _panel;

	public UIPosicaoEstoque() {
		this.configurar();
	}

	private void configurar() {
		_panel = new PanelPosicaoEstoque();
		this.incluirPainelParametros(_panel);
		this.setArquivoJasper("PosicaoEstoque");
		this.setTitulo("Posição de Estoque");
		this.adicionaParametro("empresaNome", "HD");
		this.adicionaParametro("relatorioTitulo", "Posição de Estoque");
		this.adicionaParametro("relatorioDetalhe", "");
	}

	@Override
	protected void lerParametros() {
		// The detail text is reset to empty here, because the other branch may have set it on a
		// previous run.
		if (_panel.isGeral()) {
			this.setArquivoJasper("PosicaoEstoque");
			this.adicionaParametro("relatorioDetalhe", "");
		} else {
			this.setArquivoJasper("PosicaoEstoqueCentro");
			this.adicionaParametro("relatorioDetalhe", "Por centro de estoque e embalagens");
		}
	}
}
