/*
 * Configures the lot output report. On each read it looks up the product chosen in the panel
 * through RegistroProduto and passes its id and name along with the panel's date range.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import controles.RegistroProduto;

import java.util.Date;

import modelos.Produto;

public class UIRelatorioLotesSaida extends UIConsultaJasper
{
    PanelRelatorioLotesSaida _panel;

    public UIRelatorioLotesSaida()
    {
        configurar();
    }

    private void configurar()
    {
        _panel = new PanelRelatorioLotesSaida();
        incluirPainelParametros(_panel);
        setArquivoJasper("LoteSaida");
        setTitulo("Relatório Saída de Lotes");
        adicionaParametro("empresaNome", "HD");
        adicionaParametro("relatorioTitulo", "Relatório Saída de Lotes");
    }

    @Override
    protected void lerParametros()
    {
        RegistroProduto regProduto = new RegistroProduto();
        // The lookup result is used directly below for both the id parameter and the heading, so
        // the panel's id must match a stored product.
        Produto produto = regProduto.getDados(_panel.getIdProduto());

        adicionaParametro("dataEmissaoInicio", _panel.getEmissaoInicio());
        adicionaParametro("dataEmissaoFim", _panel.getEmissaoFim());
        adicionaParametro("idProduto", produto.getId());
        adicionaParametro("relatorioDetalhe", produto.getNome()+" "+
                                              "Período "+formatarData(_panel.getEmissaoInicio())+
                                              " até "+formatarData(_panel.getEmissaoFim()));
    }

    /**
     * Formats a date through DataHora for the heading text only; the parameters keep the raw
     * dates.
     */
    private String formatarData(Date data)
    {
        DataHora dataHora = new DataHora();
        dataHora.setData(data);

        return dataHora.getDataFormatada();
    }
}
