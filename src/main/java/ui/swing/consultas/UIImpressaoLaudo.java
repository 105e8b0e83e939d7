/*
 * Prints a batch quality report: iniciarDados stores the batch id and fills the panel's product
 * and note fields. lerParametros sends those values and picks the pre-printed or the plain layout.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.formularios.UIConsultaJasper;

public class UIImpressaoLaudo extends UIConsultaJasper {
	
	private PanelImpressaoLaudo _panel;
	/**
	 * Stays 0 until iniciarDados is called, and lerParametros sends it as the string idLote either
	 * way.
	 */
	private long _idLote;

	public UIImpressaoLaudo() {
		configurar();
	}

	public void iniciarDados(long id, String produto, String nota) {
		_idLote = id; 
		_panel.inserirDados(produto, nota);
	}
	
	private void configurar() {
		_panel = new PanelImpressaoLaudo();
		incluirPainelParametros(_panel);
		setArquivoJasper("LaudoPreImpresso");
		setTitulo("Laudo");
	}

	@Override
	protected void lerParametros() {
		adicionaParametro("idLote", String.valueOf(_idLote));
		adicionaParametro("produtoNome", _panel.getNomeProduto());
		adicionaParametro("notaSaida", _panel.getNumeroNota());
		// The pre-printed choice is read again on each run, so the file set in configurar is only
		// a starting value.
		if( _panel.isPreImpresso())
			setArquivoJasper("LaudoPreImpresso");
		else
			setArquivoJasper("Laudo");
	}
}
