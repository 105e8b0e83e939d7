/*
 * Prints outgoing-batch labels. A caller fills the panel through setDados, and lerParametros later
 * reads capacity, unit, batch, copy count and sample flag back from it. The pular flag picks one
 * of two label files.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import modelos.Lote;

public class UIImpressaoEstiquetaLoteSaida extends UIConsultaJasper {

	private PanelImpressaoEtiquetaLoteSaida _panel;

	public UIImpressaoEstiquetaLoteSaida() {
		configurar();
	}

	/**
	 * Forwards straight to the panel, which exists from the constructor onward, so this can be
	 * called any time after construction.
	 */
	public void setDados(String capacidade, UnidadeMedida unidade,
						 Lote lote, boolean amostra) {
		_panel.setDados(capacidade, unidade, lote, amostra);
	}

	private void configurar() {
		_panel = new PanelImpressaoEtiquetaLoteSaida();
		incluirPainelParametros(_panel);
		setArquivoJasper("EtiquetaLoteSaida");
		setTitulo("Etiqueta Saída de Lotes");
	}

	@Override
	protected void lerParametros() {
		if( _panel.isPular() )
			setArquivoJasper("EtiquetaLoteSaida2");
		else
			setArquivoJasper("EtiquetaLoteSaida");
		Lote lote = _panel.getLote();
		UnidadeMedida unidade = _panel.getUnidade();
		// Unlike the batch labels in UIEtiquetasLote, the dates here are sent as formatted
		// strings. The single DataHora is set to the fabrication date, then reused for the
		// validity date.
		DataHora emissao = new DataHora();
		adicionaParametro("capacidade", _panel.getCapacidade());
		adicionaParametro("unidade", unidade.getSigla());
		emissao.setData(lote.getFabricacao());
		adicionaParametro("fabricacao", emissao.getDataFormatada());
		emissao.setData(lote.getValidade());
		adicionaParametro("validade", emissao.getDataFormatada());
		adicionaParametro("lote", lote.getCodigo());
		adicionaParametro("produtoNome", lote.getProduto().getNome());
		adicionaParametro("numeroEtiquetas", _panel.getNumeroVias());
        adicionaParametro("amostra", _panel.isAmostra());
	}
}
