/*
 * Builds the duplicate-bill report from a ready-made SQL query. configurar switches the form to
 * query mode, and lerParametros rebuilds the query text from the panel's selected ids on each
 * read.
 */
package ui.swing.consultas;

import br.com.codigocerto.swing.formularios.UIConsultaJasper;

public class UIRelatorioDuplicatas extends UIConsultaJasper
{
    PanelRelatorioDuplicatas _panel;

    public UIRelatorioDuplicatas()
    {
        configurar();
    }

    private void configurar()
    {
        _panel = new PanelRelatorioDuplicatas();
        incluirPainelParametros(_panel);
        setArquivoJasper("Duplicata");
        setUtilizarQueryPronta(true);
        setTitulo("Duplicatas");
    }

    @Override
    protected void lerParametros()
    {
        StringBuilder query = new StringBuilder();
        
        query.append("select cc_titulosareceber_numero, cc_titulosareceber_parcela, cc_titulosareceber_emissao, "+
                     "cc_titulosareceber_vencimentodata, cc_titulosareceber_valor, cc_terceiros_nome, "+
                     "cc_titulosareceber_enderecosacado, cc_titulosareceber_cidadesacado, cc_titulosareceber_serie, "+
                     "cc_titulosareceber_ufsacado, cc_titulosareceber_cepsacado, cc_terceirosdocumentos_cnpj, "+
                     "cc_terceirosdocumentos_ie, cc_terceirosdocumentos_cpf, cc_titulosareceber_praca from cc_titulosareceber "+
                     "left join cc_terceiros on cc_terceiros_id = cc_titulosareceber_terceiros_id "+
                     "left join cc_terceirosdocumentos on cc_terceirosdocumentos_terceiros_id = cc_terceiros_id ");
        // The panel's id text is placed as-is inside the in list, so it must already be one or
        // more ids separated by commas.
        query.append("where cc_titulosareceber_id in ("+_panel.getId()+") ");
        // Sorts by the first two selected columns, the bill number and then the installment.
        query.append("order by 1, 2");

        setQueryPronta(query.toString());
    }
}
