/*
 * Configures the accounting stock-position report. When the panel has a date selected, it uses the
 * date-specific layout and passes that date as "data". The report subtitle then names the date,
 * formatted through DataHora.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

public class UIPosicaoEstoqueContabil extends UIConsultaJasper {
	PanelPosicaoEstoqueContabil _panel;
	
	public UIPosicaoEstoqueContabil() {
		this.configurar();
	}
	
	private void configurar() {
		_panel = new PanelPosicaoEstoqueContabil();
		this.incluirPainelParametros(_panel);		
		this.setArquivoJasper("PosicaoEstoqueContabil");
		this.setTitulo("Posição de Estoque Contábil");
		this.adicionaParametro("empresaNome", "HD");
		this.adicionaParametro("relatorioTitulo", "Posição de Estoque");
		this.adicionaParametro("relatorioDetalhe", "Contábil");
	}
	
	@Override
	protected void lerParametros() {
		// Without a selected date, the layout and subtitle go back to the defaults, but any "data"
		// parameter added on an earlier run is not removed here.
		if (_panel.isDataSelecionada()) {
			DataHora data = new DataHora();
			data.setData(_panel.getDataSelecionada());
			this.setArquivoJasper("PosicaoEstoqueContabilData");
			this.adicionaParametro("relatorioDetalhe", "Contábil em " + data.getDataFormatada());
			this.adicionaParametro("data", data.getData());
		} else {
			this.setArquivoJasper("PosicaoEstoqueContabil");
			this.adicionaParametro("relatorioDetalhe", "Contábil");
		}
	}
}
