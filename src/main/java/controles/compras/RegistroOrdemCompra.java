/*
 * Persists purchase orders for the framework's Registro base: a header row in cc_ordenscompra,
 * item rows in cc_ordenscompraprodutos and installment rows in cc_ordenscompraparcelas, all keyed
 * by the order's id. getDados rebuilds a whole order, asking the third-party, product, unit and
 * package registries for each linked model. inserir and alterar write the header from valores and
 * then pass the children to inserirFilhos. The list methods select only ids by situation and load
 * each order through getDados.
 */
package controles.compras;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.Parcela;

import controles.RegistroEmbalagem;
import controles.RegistroProduto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import modelos.Produto;
import modelos.compras.OrdemCompra;
import modelos.compras.OrdemCompraProduto;

/**
 * The purchase orders in cc_ordenscompra, with their items (cc_ordenscompraprodutos) and
 * installments (cc_ordenscompraparcelas); a change writes the items and installments again.
 */
public class RegistroOrdemCompra extends Registro<OrdemCompra>
{
    @Override
    protected String getTabela()
    {
        return "cc_ordenscompra";
    }

    @Override
    public OrdemCompra getDados(long id)
    {
        // A null table, or one without a first row, gives null.
        TabelaBD tabela = consulta("select * from cc_ordenscompra where cc_ordenscompra_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        // Third-party type 0 is set once, and the same registry then loads both the supplier and
        // the carrier.
        RegistroTerceiro regTerceiro = new RegistroTerceiro();
        regTerceiro.setTipoTerceiro(0);
        OrdemCompra ordem = new OrdemCompra();
        ordem.setId(LerCampo.getLong(tabela.getColuna("cc_ordenscompra_id")));
        ordem.setTerceiro(regTerceiro.getDados(LerCampo.getLong(tabela.getColuna("cc_ordenscompra_terceiros_id"))));
        ordem.setEmissao((Date) tabela.getColuna("cc_ordenscompra_emissao"));
        ordem.setFaturamento((Date) tabela.getColuna("cc_ordenscompra_faturamento"));
        ordem.setEntrega((Date) tabela.getColuna("cc_ordenscompra_entrega"));
        // The freight type and the add-to-total flag are set in one call; logico reads the flag
        // whether it comes back as Boolean or as a number.
        ordem.setFreteTipo((String) tabela.getColuna("cc_ordenscompra_fretetipo"),
            logico(tabela.getColuna("cc_ordenscompra_fretesomartotal")));
        // The carrier is optional; a null column leaves it unset.
        if (tabela.getColuna("cc_ordenscompra_terceirostransportador_id") != null) {
            ordem.setFreteTransportador(regTerceiro.getDados(
                LerCampo.getLong(tabela.getColuna("cc_ordenscompra_terceirostransportador_id"))));
        }
        ordem.setFreteValor((BigDecimal) tabela.getColuna("cc_ordenscompra_fretevalor"));
        ordem.setValorProdutos((BigDecimal) tabela.getColuna("cc_ordenscompra_valorprodutos"));
        ordem.setValorSeguro((BigDecimal) tabela.getColuna("cc_ordenscompra_valorseguro"));
        ordem.setValorTotal((BigDecimal) tabela.getColuna("cc_ordenscompra_valortotal"));
        // valueOf needs the stored text to be exactly the name of an enum constant; null or any
        // other text throws, so the column must hold what getSituacao().name() wrote.
        ordem.setSituacao(OrdemCompra.Situacao.valueOf((String) tabela.getColuna("cc_ordenscompra_situacao")));
        ordem.setObservacao((String) tabela.getColuna("cc_ordenscompra_observacao"));
        ordem.setComentario((String) tabela.getColuna("cc_ordenscompra_comentario"));
        ordem.setContato((String) tabela.getColuna("cc_ordenscompra_contato"));
        ordem.setUsuario((String) tabela.getColuna("cc_ordenscompra_usuario"));

        // These registries are created once and reused for every item row.
        RegistroProduto regProduto = new RegistroProduto();
        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
        RegistroEmbalagem regEmbalagem = new RegistroEmbalagem();
        // Items are read in id order, so the item list comes back in the same order on every read.
        TabelaBD itens = consulta("select * from cc_ordenscompraprodutos where cc_ordenscompraprodutos_ordenscompra_id = ?"
            + " order by cc_ordenscompraprodutos_id", id);
        for (boolean ha = itens != null && itens.primeiro(); ha; ha = itens.proximo()) {
            OrdemCompraProduto item = new OrdemCompraProduto();
            item.setId(LerCampo.getLong(itens.getColuna("cc_ordenscompraprodutos_id")));
            // The brand in use is not part of the product record: a non-null brand column on the
            // item sets it on the product just read.
            Produto produto = regProduto.getDados(LerCampo.getLong(itens.getColuna("cc_ordenscompraprodutos_produtos_id")));
            if (itens.getColuna("cc_ordenscompraprodutos_produtosmarcas_id") != null) {
                produto.setMarcaEmUso(LerCampo.getLong(itens.getColuna("cc_ordenscompraprodutos_produtosmarcas_id")));
            }
            item.setProduto(produto);
            // The code is the product id as text and the description is the product's current
            // name; neither is stored with the item.
            item.setCodigo(String.valueOf(produto.getId()));
            item.setDescricao(produto.getNome());
            item.setUnidade(regUnidade.getDados(LerCampo.getLong(itens.getColuna("cc_ordenscompraprodutos_unidadesmedida_id"))));
            item.setQuantidade((BigDecimal) itens.getColuna("cc_ordenscompraprodutos_quantidade"));
            item.setQuantidadeAtendida((BigDecimal) itens.getColuna("cc_ordenscompraprodutos_quantidadeatendida"));
            item.setValorUnitario((BigDecimal) itens.getColuna("cc_ordenscompraprodutos_valorunitario"));
            item.setValorTotal((BigDecimal) itens.getColuna("cc_ordenscompraprodutos_valortotal"));
            item.setIcmsPercentual((BigDecimal) itens.getColuna("cc_ordenscompraprodutos_icmspercentual"));
            item.setIcmsValor((BigDecimal) itens.getColuna("cc_ordenscompraprodutos_icmsvalor"));
            item.setIpiPercentual((BigDecimal) itens.getColuna("cc_ordenscompraprodutos_ipipercentual"));
            item.setIpiValor((BigDecimal) itens.getColuna("cc_ordenscompraprodutos_ipivalor"));
            // The package is optional; without one, the item's package stays unset.
            if (itens.getColuna("cc_ordenscompraprodutos_embalagens_id") != null) {
                item.setEmbalagem(regEmbalagem.getDados(LerCampo.getLong(itens.getColuna("cc_ordenscompraprodutos_embalagens_id"))));
            }
            item.setEmbalagemCapacidade((BigDecimal) itens.getColuna("cc_ordenscompraprodutos_embalagemcapacidade"));
            item.setPrecoCusto((BigDecimal) itens.getColuna("cc_ordenscompraprodutos_precocusto"));
            ordem.adicionaItem(item);
        }

        // Installments are read in number order and built only from number, term and value.
        TabelaBD parcelas = consulta("select * from cc_ordenscompraparcelas where cc_ordenscompraparcelas_ordenscompra_id = ?"
            + " order by cc_ordenscompraparcelas_numero", id);
        for (boolean ha = parcelas != null && parcelas.primeiro(); ha; ha = parcelas.proximo()) {
            ordem.adicionaParcela(new Parcela((int) LerCampo.getLong(parcelas.getColuna("cc_ordenscompraparcelas_numero")),
                (int) LerCampo.getLong(parcelas.getColuna("cc_ordenscompraparcelas_prazo")),
                (BigDecimal) parcelas.getColuna("cc_ordenscompraparcelas_valor")));
        }
        return ordem;
    }

    /**
     * Inserts the order with its items and installments, and gives it the id generated.
     */
    @Override
    protected void inserir(Connection conexao, OrdemCompra ordem) throws SQLException
    {
        // The 16 placeholders match valores(ordem, false), which leaves out the id. The generated
        // id is set on the model before inserirFilhos runs, because every child row is written
        // with it.
        long id = comando(conexao, "insert into cc_ordenscompra (cc_ordenscompra_terceiros_id, cc_ordenscompra_emissao,"
            + " cc_ordenscompra_faturamento, cc_ordenscompra_entrega, cc_ordenscompra_fretetipo, cc_ordenscompra_fretesomartotal,"
            + " cc_ordenscompra_terceirostransportador_id, cc_ordenscompra_fretevalor, cc_ordenscompra_valorprodutos,"
            + " cc_ordenscompra_valorseguro, cc_ordenscompra_valortotal, cc_ordenscompra_situacao, cc_ordenscompra_observacao,"
            + " cc_ordenscompra_comentario, cc_ordenscompra_contato, cc_ordenscompra_usuario)"
            + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", valores(ordem, false));
        ordem.setId(id);
        inserirFilhos(conexao, ordem);
    }

    @Override
    protected void alterar(Connection conexao, OrdemCompra ordem) throws SQLException
    {
        // valores(ordem, true) adds the id as the 17th parameter, for the where clause.
        comando(conexao, "update cc_ordenscompra set cc_ordenscompra_terceiros_id = ?, cc_ordenscompra_emissao = ?,"
            + " cc_ordenscompra_faturamento = ?, cc_ordenscompra_entrega = ?, cc_ordenscompra_fretetipo = ?,"
            + " cc_ordenscompra_fretesomartotal = ?, cc_ordenscompra_terceirostransportador_id = ?, cc_ordenscompra_fretevalor = ?,"
            + " cc_ordenscompra_valorprodutos = ?, cc_ordenscompra_valorseguro = ?, cc_ordenscompra_valortotal = ?,"
            + " cc_ordenscompra_situacao = ?, cc_ordenscompra_observacao = ?, cc_ordenscompra_comentario = ?,"
            + " cc_ordenscompra_contato = ?, cc_ordenscompra_usuario = ? where cc_ordenscompra_id = ?", valores(ordem, true));
        // Children are not matched to existing rows: all item and installment rows of the order
        // are deleted and the current lists are inserted again. Item rows therefore get new ids on
        // every change.
        comando(conexao, "delete from cc_ordenscompraprodutos where cc_ordenscompraprodutos_ordenscompra_id = ?", ordem.getId());
        comando(conexao, "delete from cc_ordenscompraparcelas where cc_ordenscompraparcelas_ordenscompra_id = ?", ordem.getId());
        inserirFilhos(conexao, ordem);
    }

    /**
     * The number of the last order, 0 when there is none.
     */
    public long buscarUltimo()
    {
        return buscarUltimoGeral();
    }

    /**
     * The orders still pending, oldest first.
     */
    public OrdemCompra[] getPendentes()
    {
        // The situation is compared as the enum's name, which is the same text valores stores.
        return ler("select cc_ordenscompra_id from cc_ordenscompra where cc_ordenscompra_situacao = ?"
            + " order by cc_ordenscompra_id", OrdemCompra.Situacao.PENDENTE.name());
    }

    /**
     * The supplier's orders still pending, oldest first.
     */
    public OrdemCompra[] getPendentes(long idFornecedor)
    {
        // Same as getPendentes(), narrowed to one supplier by its third-party id.
        return ler("select cc_ordenscompra_id from cc_ordenscompra where cc_ordenscompra_situacao = ?"
            + " and cc_ordenscompra_terceiros_id = ? order by cc_ordenscompra_id", OrdemCompra.Situacao.PENDENTE.name(), idFornecedor);
    }

    /**
     * The orders fulfilled, oldest first.
     */
    public OrdemCompra[] getAtendidas()
    {
        // Fulfilled orders are matched by the name of ATENDIDA.
        return ler("select cc_ordenscompra_id from cc_ordenscompra where cc_ordenscompra_situacao = ?"
            + " order by cc_ordenscompra_id", OrdemCompra.Situacao.ATENDIDA.name());
    }

    /**
     * Collects every id first and only then calls getDados, so the id query has been read to its
     * end before the per-order queries run. Each order costs its own header, item and installment
     * queries, plus the registry lookups. A null table or no rows give an empty array, not null.
     */
    private OrdemCompra[] ler(String sql, Object... valores)
    {
        List<OrdemCompra> ordens = new ArrayList<>();
        TabelaBD tabela = consulta(sql, valores);
        List<Long> ids = new ArrayList<>();
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            ids.add(LerCampo.getLong(tabela.getColuna("cc_ordenscompra_id")));
        }
        // If a row is gone by the time getDados runs, it returns null, and that null goes into the
        // array as it is.
        for (long id : ids) {
            ordens.add(getDados(id));
        }
        return ordens.toArray(new OrdemCompra[0]);
    }

    /**
     * Needs an order whose id is already set. Items are written first and installments second,
     * each in list order.
     */
    private static void inserirFilhos(Connection conexao, OrdemCompra ordem) throws SQLException
    {
        for (int i = 0; i < ordem.getNumeroItens(); i++) {
            OrdemCompraProduto item = ordem.getItem(i);
            // The cast expects the item's product to be the program's Produto, which carries the
            // brand in use.
            Produto produto = (Produto) item.getProduto();
            // 15 values per item. The brand and package ids are written as null when there is
            // none.
            comando(conexao, "insert into cc_ordenscompraprodutos (cc_ordenscompraprodutos_ordenscompra_id,"
                + " cc_ordenscompraprodutos_produtos_id, cc_ordenscompraprodutos_produtosmarcas_id,"
                + " cc_ordenscompraprodutos_unidadesmedida_id, cc_ordenscompraprodutos_quantidade,"
                + " cc_ordenscompraprodutos_quantidadeatendida, cc_ordenscompraprodutos_valorunitario,"
                + " cc_ordenscompraprodutos_valortotal, cc_ordenscompraprodutos_icmspercentual, cc_ordenscompraprodutos_icmsvalor,"
                + " cc_ordenscompraprodutos_ipipercentual, cc_ordenscompraprodutos_ipivalor, cc_ordenscompraprodutos_embalagens_id,"
                + " cc_ordenscompraprodutos_embalagemcapacidade, cc_ordenscompraprodutos_precocusto)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                ordem.getId(), produto.getId(), produto.getMarcaEmUso() == null ? null : produto.getMarcaEmUso().getId(),
                item.getUnidade().getId(), item.getQuantidade(), item.getQuantidadeAtendida(), item.getValorUnitario(),
                item.getValorTotal(), item.getIcmsPercentual(), item.getIcmsValor(), item.getIpiPercentual(), item.getIpiValor(),
                item.getEmbalagem() == null ? null : item.getEmbalagem().getId(), item.getEmbalagemCapacidade(),
                item.getPrecoCusto());
        }
        // Each installment is written with its number, term and value under the order's id.
        for (int i = 0; i < ordem.getNumeroParcelas(); i++) {
            Parcela parcela = ordem.getParcela(i);
            comando(conexao, "insert into cc_ordenscompraparcelas (cc_ordenscompraparcelas_ordenscompra_id,"
                + " cc_ordenscompraparcelas_numero, cc_ordenscompraparcelas_prazo, cc_ordenscompraparcelas_valor)"
                + " values (?, ?, ?, ?)", ordem.getId(), parcela.getNumero(), parcela.getPrazo(), parcela.getValor());
        }
    }

    /**
     * The order's columns in the order of the insert and the update, with its id at the end for
     * the update.
     */
    private static Object[] valores(OrdemCompra ordem, boolean comId)
    {
        // Values follow the 16 columns of the insert. Dates go through data, so a null date stays
        // null. The situation is stored as the enum's name, and the optional carrier as its id or
        // null.
        List<Object> valores = new ArrayList<>(Arrays.asList(ordem.getTerceiro().getId(), data(ordem.getEmissao()),
            data(ordem.getFaturamento()), data(ordem.getEntrega()), ordem.getFreteTipo(), ordem.isFreteSomarTotal(),
            ordem.getFreteTransportador() == null ? null : ordem.getFreteTransportador().getId(), ordem.getFreteValor(),
            ordem.getValorProdutos(), ordem.getValorSeguro(), ordem.getValorTotal(), ordem.getSituacao().name(),
            ordem.getObservacao(), ordem.getComentario(), ordem.getContato(), ordem.getUsuario()));
        // With comId, the id becomes the 17th value, which the update's where clause takes.
        if (comId) {
            valores.add(ordem.getId());
        }
        return valores.toArray();
    }

    private static java.sql.Date data(Date data)
    {
        // Gives the driver a java.sql.Date with the same milliseconds; null stays null.
        return data == null ? null : new java.sql.Date(data.getTime());
    }

    private static boolean logico(Object valor)
    {
        // The flag column may arrive as Boolean or as a number; any non-zero number counts as
        // true, so 1 gives true and 0 gives false.
        return valor instanceof Boolean ? (Boolean) valor : LerCampo.getLong(valor) != 0;
    }
}
