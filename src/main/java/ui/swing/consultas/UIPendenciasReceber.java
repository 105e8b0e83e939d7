/*
 * Produces the pending receivables report for a due-date range. When the panel has a Portador,
 * lerParametros adds its id and picks one of two Portador-specific report files based on the
 * chosen ordering.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.financeiro.Portador;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

@SuppressWarnings("serial")
public class UIPendenciasReceber extends UIConsultaJasper {

    PanelPendenciasReceber _panel;

    public UIPendenciasReceber() {
	configurar();
    }

    private void configurar() {
	_panel = new PanelPendenciasReceber();
	incluirPainelParametros(_panel);

	setArquivoJasper("PendenciasReceber");
	setTitulo("Pendências Contas A Receber");
	adicionaParametro("empresaNome", "HD");
	adicionaParametro("relatorioTitulo", "Pendências Contas A Receber");
    }

    @Override
    protected void lerParametros() {
	StringBuilder detalhe = new StringBuilder();

	detalhe.append("Vencimentos entre ");

	DataHora data = new DataHora();
	data.setData(_panel.getInicio());
	adicionaParametro("inicio", data.getData());
	detalhe.append(data.getDataFormatada() + " e ");

	data.setData(_panel.getFim());
	adicionaParametro("fim", data.getData());
	detalhe.append(data.getDataFormatada());

	adicionaParametro("relatorioDetalhe", detalhe.toString());

	// This picks one of three files. No Portador gives PendenciasReceber. With a Portador,
	// due-date order gives PendenciasReceberPortador and any other order gives
	// PendenciasReceberPortadorAlfa.
	if (_panel.getPortador() != null) {
	    Portador portador = _panel.getPortador();
	    adicionaParametro("idPortador", String.valueOf(portador.getId()));

	    if (_panel.isOrdemVencto()) {
		setArquivoJasper("PendenciasReceberPortador");
	    } else {
		setArquivoJasper("PendenciasReceberPortadorAlfa");
	    }

	} else {
	    // Setting the file here restores the plain report after a previous run used a Portador
	    // file.
	    setArquivoJasper("PendenciasReceber");
	}
    }
}
