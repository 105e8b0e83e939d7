/*
 * Sets up the sales commission report: the constructor builds a parameter panel, adds it to the
 * form and fixes the title and constant parameters. lerParametros then turns the panel's current
 * selection into the date range, a report file and a heading line. The general, supervisor or
 * seller option picks one of three report files, and the last two also pass the chosen person's
 * id.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import java.util.Date;

public class UIRelatorioComissao extends UIConsultaJasper
{
    PanelRelatorioComissao _panel;

    public UIRelatorioComissao()
    {
        configurar();
    }

    private void configurar()
    {
        _panel = new PanelRelatorioComissao();
        incluirPainelParametros(_panel);
        setArquivoJasper("Comissao");
        setTitulo("Comissão de Vendas");
        adicionaParametro("empresaNome", "HD");
        adicionaParametro("relatorioTitulo", "Relatório Comissão de Vendas");
    }

    @Override
    protected void lerParametros()
    {
        // The raw dates are passed as parameters; the formatted copies below only build the
        // heading text.
        adicionaParametro("dataEmissaoInicio", _panel.getEmissaoInicio());
        adicionaParametro("dataEmissaoFim", _panel.getEmissaoFim());

        // Each branch sets the report file again, so the file follows the current selection rather
        // than one set on an earlier read. If no option is true, neither the file nor the heading
        // is changed here.
        if (_panel.isGeral())
        {
            adicionaParametro("relatorioDetalhe", "Período de "+formatarData(_panel.getEmissaoInicio())+
                                                  " ate "+formatarData(_panel.getEmissaoFim()));
            setArquivoJasper("Comissao");
        }
        else if (_panel.isSupervisor())
        {
            adicionaParametro("relatorioDetalhe", _panel.getSupervisor().getNome()+" - "+
                                                  "Período de "+formatarData(_panel.getEmissaoInicio())+
                                                  " ate "+formatarData(_panel.getEmissaoFim()));
            setArquivoJasper("ComissaoSupervisor");
            adicionaParametro("supervisor", String.valueOf(_panel.getSupervisor().getId()));
        }
        else if (_panel.isVendedor())
        {
            adicionaParametro("relatorioDetalhe", _panel.getVendedor().getNome()+" - "+
                                                  "Período de "+formatarData(_panel.getEmissaoInicio())+
                                                  " ate "+formatarData(_panel.getEmissaoFim()));
            setArquivoJasper("ComissaoVendedor");
            adicionaParametro("vendedor", String.valueOf(_panel.getVendedor().getId()));
        }
    }

    private String formatarData(Date data)
    {
        DataHora dataHora = new DataHora();
        dataHora.setData(data);

        return dataHora.getDataFormatada();
    }
}
