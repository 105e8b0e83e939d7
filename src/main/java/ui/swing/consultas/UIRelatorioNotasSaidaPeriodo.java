/*
 * Builds the outgoing invoice period report from a query assembled on each read: item rows joined
 * to their invoice header and to the invoice record. The rows are filtered by whichever of
 * emission dates, client, product and CFOP the panel has filled. configurar puts the form in
 * ready-query mode and sets constant parameters. lerParametros collects conditions in a separate
 * buffer and joins them with and through the acrescentarAnd flag; it adds where only if a
 * condition exists and always adds the same ordering. textoSQL quotes text values.
 */
package ui.swing.consultas;

import br.com.codigocerto.bancodados.FormatacaoSQL;
import br.com.codigocerto.bancodados.TiposDadosQuery;
import br.com.codigocerto.modelos.DocumentosTerceiro;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

public class UIRelatorioNotasSaidaPeriodo extends UIConsultaJasper
{
    PanelRelatorioNotasSaidaPeriodo _panel;

    public UIRelatorioNotasSaidaPeriodo()
    {
        configurar();
    }

    private void configurar()
    {
        _panel = new PanelRelatorioNotasSaidaPeriodo();
        incluirPainelParametros(_panel);
        setArquivoJasper("NotaFiscalSaidaPeriodo");
        setUtilizarQueryPronta(true);
        setTitulo("Relatório Notas Fiscais por Período");
        adicionaParametro("empresaNome", "HD");
        adicionaParametro("relatorioTitulo", "Relatório Notas Fiscais por Período");
        // The heading detail is fixed empty here, and lerParametros does not change it.
        adicionaParametro("relatorioDetalhe", "");
    }

    @Override
    protected void lerParametros()
    {
        StringBuilder query = new StringBuilder();
        StringBuilder filtro = new StringBuilder();
        // Stays false until the first condition is written; each later condition checks it to put
        // and before itself, so conditions can be added or reordered without a doubled or leading
        // and.
        boolean acrescentarAnd = false;

        // Passes false for the summary flag on every read; the product branch passes it again with
        // the panel's choice, so without a product the value given is false.
        adicionaParametro("sumarioProduto", false);
        
        query.append("select cc_notasfiscaisemitidasitem_codigo, cc_notasfiscaisemitidasitem_descricao, "+
                     "cc_notasfiscaisemitidasitem_cfop, cc_notasfiscaisemitidasitem_unidade, "+
                     "cc_notasfiscaisemitidasitem_quantidade, cc_notasfiscaisemitidasitem_valorunitario, "+
                     "cc_notasfiscaisemitidasitem_valortotal, cc_notasfiscaisemitidasinfo_destinatarionome, "+
                     "cc_notasfiscaisemitidasinfo_serie, cc_notasfiscaisemitidasinfo_numero, "+
                     "cc_notasfiscaisemitidasinfo_emissao, cc_notasfiscaisemitidasinfo_valortotal, "+
                     "cc_notasfiscaisemitidas_situacao, cc_notasfiscaisemitidas_total, "+
                     "cc_notasfiscaisemitidasinfo_naturezaoperacao from cc_notasfiscaisemitidasitem "+
                     "left join cc_notasfiscaisemitidasinfo on cc_notasfiscaisemitidasinfo_id = cc_notasfiscaisemitidasitem_notasfiscaisemitidasinfo_id "+
                     "left join cc_notasfiscaisemitidas on cc_notasfiscaisemitidasinfo_notasfiscaisemitidas_id = cc_notasfiscaisemitidas_id ");

        // At most one of the three date branches runs: only a start gives >=, only an end gives
        // <=, both give a closed range, and no dates add nothing.
        if (_panel.getEmissaoInicio() != null && _panel.getEmissaoFim() == null)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_notasfiscaisemitidasinfo_emissao >= "+
                          FormatacaoSQL.getDadoFormatado(_panel.getEmissaoInicio(), TiposDadosQuery.DATA));
        }
        else if (_panel.getEmissaoInicio() == null && _panel.getEmissaoFim() != null)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_notasfiscaisemitidasinfo_emissao <= "+
                          FormatacaoSQL.getDadoFormatado(_panel.getEmissaoFim(), TiposDadosQuery.DATA));
        }
        else if (_panel.getEmissaoInicio() != null && _panel.getEmissaoFim() != null)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_notasfiscaisemitidasinfo_emissao >= "+
                          FormatacaoSQL.getDadoFormatado(_panel.getEmissaoInicio(), TiposDadosQuery.DATA)+" and "+
                          "cc_notasfiscaisemitidasinfo_emissao <= "+
                          FormatacaoSQL.getDadoFormatado(_panel.getEmissaoFim(), TiposDadosQuery.DATA));
        }

        if (_panel.getCliente() != null)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            Terceiro cliente = _panel.getCliente();
            DocumentosTerceiro doc = cliente.getDocumentos();
            String documento = null;

            // A client whose document type is J is matched by CNPJ and any other by CPF, against
            // the destination document stored on the invoice.
            if (doc.getPessoa().equals("J"))
            {
                documento = doc.getCNPJ().getDocumento();
                filtro.append("cc_notasfiscaisemitidasinfo_destinatariocnpj = "+textoSQL(documento));
            }
            else
            {
                documento = doc.getCPF().getDocumento();
                filtro.append("cc_notasfiscaisemitidasinfo_destinatariocpf = "+textoSQL(documento));
            }
        }

        if (_panel.getProduto() != null)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            // The product name and the summary choice are passed only when a product is selected,
            // alongside the item code condition.
            filtro.append("cc_notasfiscaisemitidasitem_codigo = "+textoSQL(_panel.getProduto().getId()));
            adicionaParametro("produto", _panel.getProduto().getNome());
            adicionaParametro("sumarioProduto", _panel.isExibirSumarioProduto());
        }

        if (_panel.getOperacao() != null)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_notasfiscaisemitidasitem_cfop = "+textoSQL(_panel.getOperacao()));
        }

        // With no filter, the query lists every item row.
        if (filtro.length()>0)
            query.append(" where "+filtro);

        query.append(" order by cc_notasfiscaisemitidasinfo_emissao, cc_notasfiscaisemitidasinfo_serie, "+
                     "cc_notasfiscaisemitidasinfo_numero, cc_notasfiscaisemitidasitem_cfop, "+
                     "cc_notasfiscaisemitidasitem_descricao");

        setQueryPronta(query.toString());
    }

    /**
     * Wraps a value's text in single quotes and doubles each quote inside, so it's becomes
     * 'it''s'. A null value becomes the quoted text 'null'.
     */
    private static String textoSQL(Object valor)
    {
        return "'"+String.valueOf(valor).replace("'", "''")+"'";
    }
}
