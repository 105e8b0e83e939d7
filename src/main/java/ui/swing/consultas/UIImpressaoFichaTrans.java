/*
 * Transport sheet report: a caller passes the Produto through setDados. lerParametros picks the
 * report file and sends the product id.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import modelos.Produto;

public class UIImpressaoFichaTrans extends UIConsultaJasper {
	
	private PanelImpressaoFichaTrans _panel;

	public UIImpressaoFichaTrans() {
		configurar();
	}

	public void setDados(Produto produto) {
		_panel.setDados(produto);
	}
	
	/**
	 * No report file is set here, so lerParametros always chooses one before printing.
	 */
	private void configurar() {
		_panel = new PanelImpressaoFichaTrans();
		incluirPainelParametros(_panel);
		setTitulo("Ficha de Transporte");
	}

	@Override
	protected void lerParametros() {
		Produto produto = _panel.getProduto();
		// The back side uses one fixed file. The front file name is "FichaTrans" followed by the
		// sheet value of the product's risk group, so each risk group needs a matching report
		// file.
		if( _panel.isVerso() )
			setArquivoJasper("FichaTransVerso");
		else
			setArquivoJasper("FichaTrans" + produto.getGrupoRisco().getFicha());
		adicionaParametro("produto", produto.getId());
	}
}
