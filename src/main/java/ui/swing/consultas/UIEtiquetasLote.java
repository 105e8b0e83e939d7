/*
 * Prints batch labels. lerParametros reads the chosen Lote and the panel's options into report
 * parameters. The panel's pular flag picks between two label layouts, and the isOriginal option
 * picks which batch code is printed as loteOriginal.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import modelos.Lote;

public class UIEtiquetasLote extends UIConsultaJasper {

	private PanelEtiquetasLote _panel;

	public UIEtiquetasLote() {
		configurar();
	}

	public void encerrar() {
		fechar();
	}

	@Override
	protected void lerParametros() {
		if (_panel.isPular())
			setArquivoJasper("EtiquetaLote2");
		else
			setArquivoJasper("EtiquetaLote");
		// The batch comes from the panel, and its product, code and dates are read without a null
		// check.
		Lote lote = _panel.getLote();
		adicionaParametro("produto", lote.getProduto().getNome());
		adicionaParametro("lote", lote.getCodigo());
		adicionaParametro("fabricacao", lote.getFabricacao());
		adicionaParametro("validade", lote.getValidade());
		adicionaParametro("obs", _panel.getObs());
		adicionaParametro("numeroEtiquetas", _panel.getNumeroVias());
		// When the original option is set, the supplier's own batch code is printed; otherwise the
		// local batch code is repeated.
		if (_panel.isOriginal())
			adicionaParametro("loteOriginal", lote.getFornecedorLote());
		else
			adicionaParametro("loteOriginal", lote.getCodigo());
	}

	private void configurar() {
		_panel = new PanelEtiquetasLote(this);
		incluirPainelParametros(_panel);
		setArquivoJasper("EtiquetaLote");
		setTitulo("Etiqueta Lote");
	}
}
