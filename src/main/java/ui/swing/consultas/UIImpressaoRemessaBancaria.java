/*
 * Builds the bank remittance report. configurar creates the parameter panel, registers it, and
 * sets the report file, title and fixed parameters. lerParametros later turns the panel's emission
 * date, bank and batch into report parameters. The three-argument constructor pre-fills the panel
 * only after configurar has created it.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.financeiro.Banco;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import java.util.Date;

@SuppressWarnings("serial")
public class UIImpressaoRemessaBancaria extends UIConsultaJasper {

    PanelImpressaoRemessaBancaria _panel;

    public UIImpressaoRemessaBancaria() {
	configurar();
    }

    public UIImpressaoRemessaBancaria(Banco banco, Date data, int lote) {
	configurar();
	// This must come after configurar, because _panel is still null before it runs.
	_panel.setDados(banco, data, lote);
    }

    private void configurar() {
	_panel = new PanelImpressaoRemessaBancaria();

	incluirPainelParametros(_panel);

	setArquivoJasper("RemessaBancaria");
	setTitulo("Relatório da Remessa Bancária");
	adicionaParametro("empresaNome", "HD");
	adicionaParametro("relatorioTitulo", "Relatório da Remessa Bancária");
    }

    @Override
    protected void lerParametros() {
	DataHora data = new DataHora();
	data.setData(_panel.getEmissao());

	String lote = "";
	String idBanco = "";
	String nomeBanco = "";

	// A missing batch or bank leaves its parameter as an empty string, so the detail text still
	// concatenates. For example, bank 3 with no batch gives idBanco "3" and lote "".
	if (_panel.getLote() != null) {
	    lote = _panel.getLote().toString();
	}

	if (_panel.getBanco() != null) {
	    idBanco = String.valueOf(_panel.getBanco().getId());
	    nomeBanco = _panel.getBanco().getNome();
	}

	adicionaParametro("data", data.getData());
	adicionaParametro("idBanco", idBanco);
	adicionaParametro("lote", lote);
	adicionaParametro("relatorioDetalhe", "Emissão em "+ formatarData(_panel.getEmissao()) +" "+ nomeBanco +" Lote "+ lote );
    }

    private String formatarData(Date data){
	DataHora dataHora = new DataHora();
	dataHora.setData(data);
	return dataHora.getDataFormatada() ;
    }
}
