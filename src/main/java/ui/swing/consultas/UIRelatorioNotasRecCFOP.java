/*
 * Configures the received-invoice-by-CFOP report with fixed title parameters. On each read it
 * passes the panel's operation, its date range and a heading that shows the formatted range.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import java.util.Date;

public class UIRelatorioNotasRecCFOP extends UIConsultaJasper
{
    PanelRelatorioNotasRecCFOP _panel;

    public UIRelatorioNotasRecCFOP()
    {
        configurar();
    }

    private void configurar()
    {
        _panel = new PanelRelatorioNotasRecCFOP();
        incluirPainelParametros(_panel);
        setArquivoJasper("NotaFiscalRecebidaCFOP");
        setTitulo("Relatório Notas Fiscais por CFOP");
        adicionaParametro("empresaNome", "HD");
        adicionaParametro("relatorioTitulo", "Relatório Notas Fiscais por CFOP");
    }

    @Override
    protected void lerParametros()
    {
        // String.valueOf makes the report receive the operation as text, whatever type the panel
        // returns; the outgoing CFOP report passes it unconverted.
        adicionaParametro("operacao", String.valueOf(_panel.getOperacao()));
        adicionaParametro("dataEmissaoInicio", _panel.getEmissaoInicio());
        adicionaParametro("dataEmissaoFim", _panel.getEmissaoFim());
        adicionaParametro("relatorioDetalhe", "Emissão em "+formatarData(_panel.getEmissaoInicio())+
                                              " até "+formatarData(_panel.getEmissaoFim()));
    }

    /**
     * Only the heading uses this formatted form of the date.
     */
    private String formatarData(Date data)
    {
        DataHora dataHora = new DataHora();
        dataHora.setData(data);

        return dataHora.getDataFormatada();
    }    
}
