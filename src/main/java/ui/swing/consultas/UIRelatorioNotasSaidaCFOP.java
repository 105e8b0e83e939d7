/*
 * Configures the outgoing invoice by CFOP report with fixed title parameters. On each read it
 * passes the panel's operation, its date range and a heading built from the formatted dates.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import java.util.Date;

public class UIRelatorioNotasSaidaCFOP extends UIConsultaJasper
{
    PanelRelatorioNotasSaidaCFOP _panel;

    public UIRelatorioNotasSaidaCFOP()
    {
        configurar();
    }

    private void configurar()
    {
        _panel = new PanelRelatorioNotasSaidaCFOP();
        incluirPainelParametros(_panel);
        setArquivoJasper("NotaFiscalSaidaCFOP");
        setTitulo("Relatório Notas Fiscais por CFOP");
        adicionaParametro("empresaNome", "HD");
        adicionaParametro("relatorioTitulo", "Relatório Notas Fiscais por CFOP");
    }

    @Override
    protected void lerParametros()
    {
        // The operation goes in with whatever type getOperacao returns, while the received-invoice
        // CFOP report converts it to text first.
        adicionaParametro("operacao", _panel.getOperacao());
        adicionaParametro("dataEmissaoInicio", _panel.getEmissaoInicio());
        adicionaParametro("dataEmissaoFim", _panel.getEmissaoFim());
        adicionaParametro("relatorioDetalhe", "Emissão em "+formatarData(_panel.getEmissaoInicio())+
                                              " até "+formatarData(_panel.getEmissaoFim()));
    }

    /**
     * Formats a date for the heading only.
     */
    private String formatarData(Date data)
    {
        DataHora dataHora = new DataHora();
        dataHora.setData(data);

        return dataHora.getDataFormatada();
    }    
}
