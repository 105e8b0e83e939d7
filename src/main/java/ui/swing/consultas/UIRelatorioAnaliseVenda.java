/*
 * Configures the sales-analysis report. Each run passes the panel's emission start and end dates
 * as parameters. It then picks one of four layouts, by product or by customer, each as a table or
 * a chart. It also passes the period's total sales value from RegistroNotaFiscalEmitida as
 * "total".
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import controles.faturamento.RegistroNotaFiscalEmitida;

import java.math.BigDecimal;
import java.util.Date;

public class UIRelatorioAnaliseVenda extends UIConsultaJasper {
	PanelRelatorioAnaliseVenda _panel;
	
	public UIRelatorioAnaliseVenda() {
		this.configurar();
	}
	
	private void configurar() {
		_panel = new PanelRelatorioAnaliseVenda();
		this.incluirPainelParametros(_panel);		
		this.setArquivoJasper("AnaliseVendaProduto");
		this.setTitulo("Análise de Vendas");
		this.adicionaParametro("empresaNome", "HD");
		this.adicionaParametro("relatorioTitulo", "Análise de Vendas");
	}
	
	@Override
	protected void lerParametros() {
		// These dates are passed as the panel returns them, and they are formatted again below
		// only for the subtitle text.
		this.adicionaParametro("dataEmissaoInicio", _panel.getEmissaoInicio());
		this.adicionaParametro("dataEmissaoFim", _panel.getEmissaoFim());
		
		if (_panel.isProduto()) {
			if (_panel.isGrafico()) {
				this.setArquivoJasper("AnaliseVendaProdutoGrafico");
			} else {
				this.setArquivoJasper("AnaliseVendaProduto");
			}
			
			this.adicionaParametro("relatorioDetalhe", "Produtos vendidos em " + this.formatarData(_panel.getEmissaoInicio()) + " até " + this.formatarData(_panel.getEmissaoFim()));
		} else {
			if (_panel.isGrafico()) {
				this.setArquivoJasper("AnaliseVendaClienteGrafico");
			} else {
				this.setArquivoJasper("AnaliseVendaCliente");
			}
			
			this.adicionaParametro("relatorioDetalhe", "Clientes com compras em " + this.formatarData(_panel.getEmissaoInicio()) + " até " + this.formatarData(_panel.getEmissaoFim()));			
		}
		// The total is queried again on every run, with the same dates used for the layout
		// parameters.
		this.adicionaParametro("total", this.valorPeriodo(_panel.getEmissaoInicio(), _panel.getEmissaoFim()));
	}
	
	/**
	 * Converts a Date into text through DataHora, in the format DataHora uses, so it can be put
	 * into the report subtitle.
	 */
	private String formatarData(Date data) {
		DataHora dataHora = new DataHora();
		dataHora.setData(data);
		return dataHora.getDataFormatada();
	}
	
	/**
	 * A new registry object is created for each call, and nothing is cached between runs.
	 */
	private BigDecimal valorPeriodo(Date inicio, Date fim) {
		RegistroNotaFiscalEmitida reg = new RegistroNotaFiscalEmitida();
		return reg.getValorVendaPeriodo(inicio, fim);
	}
}
