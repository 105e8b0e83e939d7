/*
 * Builds the order listing from a query assembled on each read: orders joined to the customer's
 * name. The panel's choices filter it by origin, order date range, billing date range, status,
 * representative and customer. Each filter appends its condition to a separate buffer, using
 * acrescentarAnd to put and between conditions. That buffer becomes the where clause, followed by
 * a fixed order by order id. configurar puts the form into ready-query mode, so the built text is
 * what setQueryPronta receives.
 */
package ui.swing.consultas;

import br.com.codigocerto.bancodados.FormatacaoSQL;
import br.com.codigocerto.bancodados.TiposDadosQuery;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

public class UIRelatorioPedidos extends UIConsultaJasper
{
    PanelRelatorioPedidos _panel;

    public UIRelatorioPedidos()
    {
        configurar();
    }

    private void configurar()
    {
        _panel = new PanelRelatorioPedidos();
        incluirPainelParametros(_panel);
        setArquivoJasper("RelatorioPedidos");
        setUtilizarQueryPronta(true);
        setTitulo("Relação de Pedidos");
        adicionaParametro("empresaNome", "HD");
        adicionaParametro("relatorioTitulo", "Relação de Pedidos");
    }

    @Override
    protected void lerParametros()
    {
        StringBuilder query = new StringBuilder();
        StringBuilder filtro = new StringBuilder();
        boolean acrescentarAnd = false;
        
        // The select text ends with a space, which separates it from the where appended later
        // without one of its own.
        query.append("select cc_pedidos.*, cc_terceiros_nome from cc_pedidos "+
                     "left join cc_terceiros on cc_terceiros_id = cc_pedidos_terceiros_id ");

        // Origin 0 filters to origins 0, 1 and 2, 1 to Atacado and 2 to Varejo, and each also sets
        // the heading detail. Any other value adds no origin condition and no heading detail in
        // this call.
        switch (_panel.getOrigem())
        {
            case 0:
                adicionaParametro("relatorioDetalhe", "");
                filtro.append("cc_pedidos_origem in (0, 1, 2) ");
                acrescentarAnd = true;
                break;
            case 1:
                adicionaParametro("relatorioDetalhe", "Atacado");
                filtro.append("cc_pedidos_origem = 1");
                acrescentarAnd = true;
                break;
            case 2:
                adicionaParametro("relatorioDetalhe", "Varejo");
                filtro.append("cc_pedidos_origem = 2");
                acrescentarAnd = true;
                break;
        }

        // Each date pair follows the same three cases: start only gives >=, end only gives <=,
        // both give both bounds, and none adds nothing. For example, origin 1 with both order
        // dates yields cc_pedidos_origem = 1 and cc_pedidos_data >= start and cc_pedidos_data <=
        // end.
        if (_panel.getEmissaoInicio() != null && _panel.getEmissaoFim() == null)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_pedidos_data >= "+
                          FormatacaoSQL.getDadoFormatado(_panel.getEmissaoInicio(), TiposDadosQuery.DATA));
        }
        else if (_panel.getEmissaoInicio() == null && _panel.getEmissaoFim() != null)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_pedidos_data <= "+
                          FormatacaoSQL.getDadoFormatado(_panel.getEmissaoFim(), TiposDadosQuery.DATA));
        }
        else if (_panel.getEmissaoInicio() != null && _panel.getEmissaoFim() != null)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_pedidos_data >= "+
                          FormatacaoSQL.getDadoFormatado(_panel.getEmissaoInicio(), TiposDadosQuery.DATA)+" and "+
                          "cc_pedidos_data"+" <= "+
                          FormatacaoSQL.getDadoFormatado(_panel.getEmissaoFim(), TiposDadosQuery.DATA));
        }

        // Billing dates use the same three cases on cc_pedidos_faturamento, independent of the
        // order date filter, so both ranges can apply together.
        if (_panel.getFaturamentoInicio() != null && _panel.getFaturamentoFim() == null)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_pedidos_faturamento >= "+
                          FormatacaoSQL.getDadoFormatado(_panel.getFaturamentoInicio(), TiposDadosQuery.DATA));
        }
        else if (_panel.getFaturamentoInicio() == null && _panel.getFaturamentoFim() != null)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_pedidos_faturamento <= "+
                          FormatacaoSQL.getDadoFormatado(_panel.getFaturamentoFim(), TiposDadosQuery.DATA));
        }
        else if (_panel.getFaturamentoInicio() != null && _panel.getFaturamentoFim() != null)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_pedidos_faturamento >= "+
                          FormatacaoSQL.getDadoFormatado(_panel.getFaturamentoInicio(), TiposDadosQuery.DATA)+" and "+
                          "cc_pedidos_faturamento"+" <= "+
                          FormatacaoSQL.getDadoFormatado(_panel.getFaturamentoFim(), TiposDadosQuery.DATA));
        }
        
        // Status 0 is a valid filter value; only a negative status leaves orders of every status.
        if (_panel.getSituacao() >= 0)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_pedidos_situacao = "+_panel.getSituacao());
        }

        // Representative and customer ids filter only when positive, so 0 or a negative id means
        // any.
        if (_panel.getVendedor() > 0)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_pedidos_representante = "+_panel.getVendedor());
        }

        if (_panel.getCliente() > 0)
        {
            if (acrescentarAnd)
                filtro.append(" and ");
            else
                acrescentarAnd = true;

            filtro.append("cc_pedidos_terceiros_id = "+_panel.getCliente());
        }

        // A query without any condition happens only when the origin is outside 0 to 2 and no
        // other filter is set; then every order is listed.
        if (filtro.length()>0)
            query.append("where "+filtro);

        query.append(" order by cc_pedidos_id");

        setQueryPronta(query.toString());
    }
}
