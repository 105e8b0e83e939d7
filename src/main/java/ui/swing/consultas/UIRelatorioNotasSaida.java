/*
 * Configures the outgoing invoice report. On each read it chooses between a sales-only report file
 * and the general one from the panel's check, and passes the date range plus a heading whose first
 * word names the choice.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import java.util.Date;

public class UIRelatorioNotasSaida extends UIConsultaJasper
{
    PanelRelatorioNotasSaida _panel;

    public UIRelatorioNotasSaida()
    {
        configurar();
    }

    private void configurar()
    {
        _panel = new PanelRelatorioNotasSaida();
        incluirPainelParametros(_panel);
        setArquivoJasper("NotaFiscalSaida");
        setTitulo("Relatório Notas Fiscais de Saída");
        adicionaParametro("empresaNome", "HD");
        adicionaParametro("relatorioTitulo", "Relatório Notas Fiscais de Saída");
    }

    @Override
    protected void lerParametros()
    {
        adicionaParametro("dataEmissaoInicio", _panel.getEmissaoInicio());
        adicionaParametro("dataEmissaoFim", _panel.getEmissaoFim());

        // Both branches set the file, so a sales run followed by a general run goes back to
        // NotaFiscalSaida. A sales run's heading reads "Vendas em", the start date, "até" and the
        // end date, while a general run starts with "Emissão em".
        if (_panel.isVendas())
        {
            setArquivoJasper("NotaFiscalSaidaVendas");
            adicionaParametro("relatorioDetalhe", "Vendas em "+formatarData(_panel.getEmissaoInicio())+
                                                  " até "+formatarData(_panel.getEmissaoFim()));
        }
        else
        {
            setArquivoJasper("NotaFiscalSaida");
            adicionaParametro("relatorioDetalhe", "Emissão em "+formatarData(_panel.getEmissaoInicio())+
                                                  " até "+formatarData(_panel.getEmissaoFim()));
        }
    }

    private String formatarData(Date data)
    {
        DataHora dataHora = new DataHora();
        dataHora.setData(data);

        return dataHora.getDataFormatada();
    }
}
