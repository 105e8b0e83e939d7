package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import java.util.Date;

public class UIRelatorioNotasSaidaProduto extends UIConsultaJasper
{
    PanelRelatorioNotasSaidaProduto _panel;

    public UIRelatorioNotasSaidaProduto()
    {
        configurar();
    }

    private void configurar()
    {
        _panel = new PanelRelatorioNotasSaidaProduto();
        incluirPainelParametros(_panel);
        setArquivoJasper("NotaFiscalSaidaProduto");
        setTitulo("Relatório Notas Fiscais por Produto");
        adicionaParametro("empresaNome", "HD");
        adicionaParametro("relatorioTitulo", "Relatório Notas Fiscais por Produto");
    }

    @Override
    protected void lerParametros()
    {
        // The parameter takes whatever getProduto returns, while the subtitle uses the separate
        // name from getNomeProduto.
        adicionaParametro("produto", _panel.getProduto());
        adicionaParametro("dataEmissaoInicio", _panel.getEmissaoInicio());
        adicionaParametro("dataEmissaoFim", _panel.getEmissaoFim());
        // Subtitle reads "Emissão em <start> até <end> - <product name>".
        adicionaParametro("relatorioDetalhe", "Emissão em "+formatarData(_panel.getEmissaoInicio())+
                                              " até "+formatarData(_panel.getEmissaoFim())+" - "+nomeProduto());
    }

    private String nomeProduto()
    {
        return _panel.getNomeProduto();
    }
    
    private String formatarData(Date data)
    {
        DataHora dataHora = new DataHora();
        dataHora.setData(data);

        return dataHora.getDataFormatada();
    }    
}
