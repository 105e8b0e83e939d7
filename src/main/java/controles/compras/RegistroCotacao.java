/*
 * Maps quotations between cc_cotacoes rows and Cotacao models for the framework's Registro base,
 * and builds a read-only price history that mixes quotations with the items of received invoices.
 * getDados fills a quotation by asking the product, third-party, unit and currency registries for
 * each linked model. valores flattens a model into the column order that inserir and alterar
 * share. The two history methods each add their own filters to a fixed union query, and pass the
 * rows through linhas, which turns every cell into display text.
 */
package controles.compras;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroMoeda;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Terceiro;

import controles.RegistroProduto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import modelos.Cotacao;
import modelos.Produto;

/**
 * The suppliers' quotations in cc_cotacoes, and the price history of a product or a supplier
 * that the quotation screen lists.
 */
public class RegistroCotacao extends Registro<Cotacao>
{
    /**
     * Mask passed to FormatoNumerico.aplicar for the value and cost cells of the history; a null
     * value never reaches it and becomes an empty string instead.
     */
    private static final String MASCARA_VALOR = "########.####";

    @Override
    protected String getTabela()
    {
        return "cc_cotacoes";
    }

    @Override
    public Cotacao getDados(long id)
    {
        // A null table, or one without a first row, gives null rather than an empty quotation.
        TabelaBD tabela = consulta("select * from cc_cotacoes where cc_cotacoes_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        // Third-party type 0 is set before the registry is used to load the quotation's supplier.
        RegistroTerceiro regTerceiro = new RegistroTerceiro();
        regTerceiro.setTipoTerceiro(0);
        Cotacao cotacao = new Cotacao();
        cotacao.setId(LerCampo.getLong(tabela.getColuna("cc_cotacoes_id")));
        cotacao.setData((Date) tabela.getColuna("cc_cotacoes_data"));
        // The brand in use is not stored with the product: when the quotation's brand column is
        // not null it is set on the freshly read product, so each quotation carries the brand it
        // was made for.
        Produto produto = new RegistroProduto().getDados(LerCampo.getLong(tabela.getColuna("cc_cotacoes_produtos_id")));
        if (produto != null && tabela.getColuna("cc_cotacoes_produtosmarcas_id") != null) {
            produto.setMarcaEmUso(LerCampo.getLong(tabela.getColuna("cc_cotacoes_produtosmarcas_id")));
        }
        cotacao.setProduto(produto);
        cotacao.setTerceiro(regTerceiro.getDados(LerCampo.getLong(tabela.getColuna("cc_cotacoes_terceiros_id"))));
        cotacao.setUnidade(new RegistroUnidadeMedida().getDados(LerCampo.getLong(tabela.getColuna("cc_cotacoes_unidadesmedida_id"))));
        cotacao.setValor((BigDecimal) tabela.getColuna("cc_cotacoes_valor"));
        cotacao.setCusto((BigDecimal) tabela.getColuna("cc_cotacoes_custo"));
        cotacao.setFrete((String) tabela.getColuna("cc_cotacoes_frete"));
        cotacao.setCondicao((String) tabela.getColuna("cc_cotacoes_condicao"));
        cotacao.setObservacao((String) tabela.getColuna("cc_cotacoes_observacao"));
        // The foreign-currency fields are only set when a currency is linked, all in one call. The
        // supplier-rate flag counts as true when the column comes back as Boolean.TRUE or as a
        // non-zero number.
        if (tabela.getColuna("cc_cotacoes_moedas_id") != null) {
            cotacao.setValorMoedaEstrangeira(new RegistroMoeda().getDados(LerCampo.getLong(tabela.getColuna("cc_cotacoes_moedas_id"))),
                (BigDecimal) tabela.getColuna("cc_cotacoes_moedaestrangeiravalor"),
                (BigDecimal) tabela.getColuna("cc_cotacoes_moedaestrangeirataxa"),
                Boolean.TRUE.equals(tabela.getColuna("cc_cotacoes_taxafornecedor"))
                    || LerCampo.getLong(tabela.getColuna("cc_cotacoes_taxafornecedor")) != 0);
        }
        return cotacao;
    }

    /**
     * Inserts the quotation and gives it the id generated.
     */
    @Override
    protected void inserir(Connection conexao, Cotacao cotacao) throws SQLException
    {
        // The 14 placeholders follow the order of valores; comando gives back the generated key,
        // which becomes the model's id.
        long id = comando(conexao, "insert into cc_cotacoes (cc_cotacoes_data, cc_cotacoes_produtos_id,"
            + " cc_cotacoes_produtosmarcas_id, cc_cotacoes_terceiros_id, cc_cotacoes_unidadesmedida_id, cc_cotacoes_valor,"
            + " cc_cotacoes_custo, cc_cotacoes_frete, cc_cotacoes_condicao, cc_cotacoes_observacao, cc_cotacoes_moedas_id,"
            + " cc_cotacoes_moedaestrangeiravalor, cc_cotacoes_moedaestrangeirataxa, cc_cotacoes_taxafornecedor)"
            + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", valores(cotacao));
        cotacao.setId(id);
    }

    @Override
    protected void alterar(Connection conexao, Cotacao cotacao) throws SQLException
    {
        // The update needs the same 14 values plus the id for the where clause, so the array is
        // copied one slot longer and the id goes in the last slot: 15 parameters for 15
        // placeholders.
        Object[] valores = valores(cotacao);
        Object[] comId = Arrays.copyOf(valores, valores.length + 1);
        comId[valores.length] = cotacao.getId();
        comando(conexao, "update cc_cotacoes set cc_cotacoes_data = ?, cc_cotacoes_produtos_id = ?,"
            + " cc_cotacoes_produtosmarcas_id = ?, cc_cotacoes_terceiros_id = ?, cc_cotacoes_unidadesmedida_id = ?,"
            + " cc_cotacoes_valor = ?, cc_cotacoes_custo = ?, cc_cotacoes_frete = ?, cc_cotacoes_condicao = ?,"
            + " cc_cotacoes_observacao = ?, cc_cotacoes_moedas_id = ?, cc_cotacoes_moedaestrangeiravalor = ?,"
            + " cc_cotacoes_moedaestrangeirataxa = ?, cc_cotacoes_taxafornecedor = ? where cc_cotacoes_id = ?", comId);
    }

    /**
     * The product's price history, latest first: its quotations and the received invoices' items
     * of it, as rows the quotation screen lists: origin ("COT" or "NF"), date, value, cost,
     * supplier's name, brand id, unit id, freight, condition, notes (the invoice's number for an
     * invoice), the quotation's id (none for an invoice) and the supplier's id. Null when there is
     * none.
     */
    public String[][] getCotacoesProduto(Produto produto)
    {
        // The same product id fills both placeholders, one for each half of the union. On equal
        // dates, 'COT' sorts before 'NF', then higher ids come first. "fornecedor" makes the last
        // cell the supplier's id.
        return linhas(consulta(HISTORICO + " where cc_cotacoes_produtos_id = ?" + HISTORICO_NOTAS
            + " where cc_notasfiscaisrecebidasprodutos_produtos_id = ? order by data desc, origem, id desc",
            produto.getId(), produto.getId()), "fornecedor");
    }

    /**
     * The supplier's price history, latest first, in the rows of getCotacoesProduto with the
     * product's id in place of the supplier's.
     */
    public String[][] getCotacoesFornecedor(Terceiro fornecedor)
    {
        // Same shape as getCotacoesProduto, filtered on the supplier of the quotation and of the
        // invoice; "produto" makes the last cell the product's id.
        return linhas(consulta(HISTORICO + " where cc_cotacoes_terceiros_id = ?" + HISTORICO_NOTAS
            + " where cc_notasfiscaisrecebidas_terceiros_id = ? order by data desc, origem, id desc",
            fornecedor.getId(), fornecedor.getId()), "produto");
    }

    /**
     * The quotations, then (after a filter on them) the invoices' items, in the same columns.
     */
    private static final String HISTORICO = "select 'COT' as origem, cc_cotacoes_data as data, cc_cotacoes_valor as valor,"
        + " cc_cotacoes_custo as custo, cc_terceiros_nome as nome, cc_cotacoes_produtosmarcas_id as marca,"
        + " cc_cotacoes_unidadesmedida_id as unidade, cc_cotacoes_frete as frete, cc_cotacoes_condicao as condicao,"
        + " cc_cotacoes_observacao as obs, cc_cotacoes_id as id, cc_cotacoes_terceiros_id as fornecedor,"
        + " cc_cotacoes_produtos_id as produto"
        + " from cc_cotacoes join cc_terceiros on cc_terceiros_id = cc_cotacoes_terceiros_id";

    /**
     * A union takes its column names from its first select, so each entry here has to keep the
     * position of its counterpart in HISTORICO. There are 13 columns: brand, freight, condition
     * and id are null, and the notes column holds 'NF ' followed by the invoice number.
     */
    private static final String HISTORICO_NOTAS = " union all select 'NF', cc_notasfiscaisrecebidas_emissao,"
        + " cc_notasfiscaisrecebidasprodutos_valorunitario, cc_notasfiscaisrecebidasprodutos_precocusto, cc_terceiros_nome, null,"
        + " cc_notasfiscaisrecebidasprodutos_unidadesmedida_id, null, null, concat('NF ', cc_notasfiscaisrecebidas_numero),"
        + " null, cc_notasfiscaisrecebidas_terceiros_id, cc_notasfiscaisrecebidasprodutos_produtos_id"
        + " from cc_notasfiscaisrecebidasprodutos join cc_notasfiscaisrecebidas"
        + " on cc_notasfiscaisrecebidas_id = cc_notasfiscaisrecebidasprodutos_notasfiscaisrecebidas_id"
        + " join cc_terceiros on cc_terceiros_id = cc_notasfiscaisrecebidas_terceiros_id";

    /**
     * Turns each row into 12 strings in the order documented on getCotacoesProduto; colunaChave
     * picks which id fills the last cell.
     */
    private static String[][] linhas(TabelaBD tabela, String colunaChave)
    {
        List<String[]> linhas = new ArrayList<>();
        // One DataHora is reused for every row; setData replaces its date before each formatting.
        DataHora data = new DataHora();
        // A null table is treated like an empty one.
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            data.setData((Date) tabela.getColuna("data"));
            linhas.add(new String[] {(String) tabela.getColuna("origem"), data.getDataFormatada(), valor(tabela.getColuna("valor")),
                valor(tabela.getColuna("custo")), texto(tabela.getColuna("nome")), texto(tabela.getColuna("marca")),
                texto(tabela.getColuna("unidade")), texto(tabela.getColuna("frete")), texto(tabela.getColuna("condicao")),
                texto(tabela.getColuna("obs")), texto(tabela.getColuna("id")), texto(tabela.getColuna(colunaChave))});
        }
        // No rows give null, not an empty array, so callers have to check for it.
        return linhas.isEmpty() ? null : linhas.toArray(new String[0][]);
    }

    private static String valor(Object valor)
    {
        // Null becomes an empty string here, while texto keeps null. The cast expects the value
        // and cost columns to come back as BigDecimal.
        return valor == null ? "" : FormatoNumerico.aplicar((BigDecimal) valor, MASCARA_VALOR);
    }

    private static String texto(Object valor)
    {
        // Ids and names are turned into text with toString.
        return valor == null ? null : valor.toString();
    }

    /**
     * The quotation's date, product, supplier and unit must not be null, since their getters are
     * called directly; the brand and the currency may be absent and are written as null.
     */
    private static Object[] valores(Cotacao cotacao)
    {
        Produto produto = cotacao.getProduto();
        // The date is passed as java.sql.Date with the same milliseconds. The supplier-rate flag
        // goes in as a boolean, the last of the 14 values.
        return new Object[] {new java.sql.Date(cotacao.getData().getTime()), produto.getId(),
            produto.getMarcaEmUso() == null ? null : produto.getMarcaEmUso().getId(), cotacao.getFornecedor().getId(),
            cotacao.getUnidade().getId(), cotacao.getValor(), cotacao.getCusto(), cotacao.getFrete(), cotacao.getCondicao(),
            cotacao.getObservacao(), cotacao.getMoedaEstrangeira() == null ? null : cotacao.getMoedaEstrangeira().getId(),
            cotacao.getValorMoedaEstrangeira(), cotacao.getMoedaEstrangeiraTaxa(), cotacao.isTaxaFornecedor()};
    }
}
