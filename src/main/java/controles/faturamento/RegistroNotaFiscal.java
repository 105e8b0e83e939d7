/*
 * Stores and rebuilds sales invoices and produces their NF-e text. getDados reads the header, then
 * lerProdutos, lerParcelas and lerVolumes fill the lists; the installments pick up their títulos
 * through a left join. Recording goes through setDadosInsercao(nota, emissaoDireta), which opens a
 * transaction and keeps it in _transacao so the exit movements of darSaidaLotes join it, and it
 * commits or rolls back before any file is written. alterar rewrites the header and replaces
 * products, installments, títulos and volumes, but posts no stock movement. getTextoNFe is static
 * and builds the text from the model alone, each record a line of fields each ended by "|".
 */
package controles.faturamento;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroEstado;
import br.com.codigocerto.controles.RegistroOperacaoFiscal;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.NotaFiscalEmitidaParcela;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;
import br.com.codigocerto.modelos.faturamento.NotaFiscalVolume;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.modelos.impostos.II;

import controles.RegistroCliente;
import controles.RegistroEmbalagem;
import controles.RegistroProduto;
import controles.estoque.RegistroEstoqueMovimento;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import modelos.EmbalagemMovimento;
import modelos.estoque.EstoqueMovimento;
import modelos.faturamento.NotaFiscal;
import modelos.faturamento.NotaFiscalProduto;
import modelos.faturamento.Pedido;
import modelos.faturamento.PedidoItem;
import modelos.faturamento.PedidoItemLote;

/**
 * The sales invoices (cc_notasfiscais) with their products (cc_notasfiscaisprodutos, with their
 * packagings), installments (cc_notasfiscaisparcelas) and volumes (cc_notasfiscaisvolumes).
 * Recording an invoice, in one transaction, also takes its order's lots out of stock (an exit
 * movement per lot through RegistroEstoqueMovimento, and the lots in cc_notasfiscaislotes) and
 * turns its installments into títulos a receber (cc_titulosareceber); then the NF-e text is
 * written for the emitter: to PASTA_ENVIO when the invoice is issued directly, else to
 * PASTA_VALIDAR.
 */
public class RegistroNotaFiscal extends Registro<NotaFiscal>
{
    /**
     * The emitter's folder of the texts it sends at once (relative to the working directory).
     */
    public static final String PASTA_ENVIO = "nfe/envio";

    /**
     * The emitter's folder of the texts it only validates, to be sent from it later.
     */
    public static final String PASTA_VALIDAR = "nfe/validar";

    /**
     * Set only for the span of setDadosInsercao(nota, emissaoDireta) and cleared afterwards;
     * darSaidaLotes hands it to RegistroEstoqueMovimento so the exits commit or roll back with the
     * invoice.
     */
    private TransacaoBD _transacao;

    @Override
    protected String getTabela()
    {
        return "cc_notasfiscais";
    }

    /**
     * The invoice with its products, installments (with their títulos) and volumes; null when
     * there is none with this id.
     */
    @Override
    public NotaFiscal getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_notasfiscais where cc_notasfiscais_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        // One fiscal-operation registry serves the header here and every product in lerProdutos.
        RegistroOperacaoFiscal regOperacao = new RegistroOperacaoFiscal();
        NotaFiscal nota = new NotaFiscal();
        nota.setId(id);
        nota.setSerie((String) tabela.getColuna("cc_notasfiscais_serie"));
        nota.setNumero(LerCampo.getLong(tabela.getColuna("cc_notasfiscais_numero")));
        nota.setEmissao((Date) tabela.getColuna("cc_notasfiscais_emissao"));
        // The same client registry also loads the carrier below.
        RegistroCliente regCliente = new RegistroCliente();
        nota.setTerceiro(regCliente.getDados(LerCampo.getLong(tabela.getColuna("cc_notasfiscais_terceiros_id"))));
        nota.setOperacaoFiscal(regOperacao.getDados(LerCampo.getLong(tabela.getColuna("cc_notasfiscais_operacoesfiscais_id"))));
        nota.setNatureza((String) tabela.getColuna("cc_notasfiscais_natureza"));
        nota.setTipoOperacao((String) tabela.getColuna("cc_notasfiscais_tipooperacao"));
        nota.setSituacao((int) LerCampo.getLong(tabela.getColuna("cc_notasfiscais_situacao")));
        nota.setNotaReferente((String) tabela.getColuna("cc_notasfiscais_notareferente"));
        nota.setIcmsBase((BigDecimal) tabela.getColuna("cc_notasfiscais_icmsbase"));
        nota.setIcmsValor((BigDecimal) tabela.getColuna("cc_notasfiscais_icmsvalor"));
        nota.setIcmsSTBase((BigDecimal) tabela.getColuna("cc_notasfiscais_icmsstbase"));
        nota.setIcmsSTValor((BigDecimal) tabela.getColuna("cc_notasfiscais_icmsstvalor"));
        nota.setValorProdutos((BigDecimal) tabela.getColuna("cc_notasfiscais_valorprodutos"));
        nota.setValorFrete((BigDecimal) tabela.getColuna("cc_notasfiscais_valorfrete"));
        nota.setValorSeguro((BigDecimal) tabela.getColuna("cc_notasfiscais_valorseguro"));
        nota.setOutrasDespesas((BigDecimal) tabela.getColuna("cc_notasfiscais_outrasdespesas"));
        nota.setValorIpi((BigDecimal) tabela.getColuna("cc_notasfiscais_valoripi"));
        nota.setValorTotal((BigDecimal) tabela.getColuna("cc_notasfiscais_valortotal"));
        // Only a positive carrier id is looked up; the carrier's stored name and documents are
        // read right after whatever the id holds.
        long transportador = LerCampo.getLong(tabela.getColuna("cc_notasfiscais_transportador_id"));
        if (transportador > 0) {
            nota.setTransportador(regCliente.getDados(transportador));
        }
        // the carrier's data as the invoice was issued with them
        nota.setTransportadorDados((String) tabela.getColuna("cc_notasfiscais_transportadornome"),
            (String) tabela.getColuna("cc_notasfiscais_transportadorie"), (String) tabela.getColuna("cc_notasfiscais_transportadoruf"),
            (String) tabela.getColuna("cc_notasfiscais_transportadorendereco"),
            (String) tabela.getColuna("cc_notasfiscais_transportadormunicipio"),
            (String) tabela.getColuna("cc_notasfiscais_transportadorcnpj"), (String) tabela.getColuna("cc_notasfiscais_transportadorcpf"));
        nota.setTransportadorFrete((int) LerCampo.getLong(tabela.getColuna("cc_notasfiscais_transportadorfrete")));
        nota.setTransportadorPlaca((String) tabela.getColuna("cc_notasfiscais_transportadorplaca"));
        // The plate's state follows the same rule: it is loaded only for a positive id and stays
        // unset otherwise.
        long placaUf = LerCampo.getLong(tabela.getColuna("cc_notasfiscais_transportadorplacauf_id"));
        if (placaUf > 0) {
            nota.setTransportadorPlacaUf(new RegistroEstado().getDados(placaUf));
        }
        nota.setInfoAdicional((String) tabela.getColuna("cc_notasfiscais_infoadicional"));
        nota.setInfoFisco((String) tabela.getColuna("cc_notasfiscais_infofisco"));
        // The lists are read last because they need the invoice's id, and lerParcelas also gives
        // each título the invoice's third party read above.
        lerProdutos(nota, regOperacao);
        lerParcelas(nota);
        lerVolumes(nota);
        return nota;
    }

    private void lerProdutos(NotaFiscal nota, RegistroOperacaoFiscal regOperacao)
    {
        // Ordering by id returns the products in the order inserirFilhos wrote them.
        TabelaBD tabela = consulta("select * from cc_notasfiscaisprodutos where cc_notasfiscaisprodutos_notasfiscais_id = ?"
            + " order by cc_notasfiscaisprodutos_id", nota.getId());
        RegistroEmbalagem regEmbalagem = new RegistroEmbalagem();
        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            NotaFiscalProduto produto = new NotaFiscalProduto();
            produto.setId(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisprodutos_id")));
            // A row refers either to a product or to a packaging: the product column is checked
            // first, and a row with neither keeps only its code, description and tax data.
            if (tabela.getColuna("cc_notasfiscaisprodutos_produtos_id") != null) {
                produto.setProduto(new RegistroProduto().getDados(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisprodutos_produtos_id"))));
            }
            else if (tabela.getColuna("cc_notasfiscaisprodutos_embalagens_id") != null) {
                produto.setProduto(regEmbalagem.getDados(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisprodutos_embalagens_id"))));
            }
            produto.setCodigo((String) tabela.getColuna("cc_notasfiscaisprodutos_codigo"));
            produto.setDescricao((String) tabela.getColuna("cc_notasfiscaisprodutos_descricao"));
            produto.setOperacaoFiscal(regOperacao.getDados(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisprodutos_operacoesfiscais_id"))));
            produto.setUnidade(regUnidade.getDados(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisprodutos_unidadesmedida_id"))));
            produto.setNCM((String) tabela.getColuna("cc_notasfiscaisprodutos_ncm"));
            produto.setSituacaoTributaria((String) tabela.getColuna("cc_notasfiscaisprodutos_situacaotributaria"));
            produto.setQuantidade((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_quantidade"));
            produto.setValorUnitario((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_valorunitario"));
            produto.setValorTotal((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_valortotal"));
            produto.setFrete((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_frete"));
            produto.setIcmsBase((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_icmsbase"));
            produto.setIcmsPercentual((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_icmspercentual"));
            produto.setIcmsValor((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_icmsvalor"));
            produto.setIcmsStBase((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_icmsstbase"));
            produto.setIcmsStPercentual((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_icmsstpercentual"));
            produto.setIcmsStValor((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_icmsstvalor"));
            produto.setIcmsSTMVA((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_icmsstmva"));
            produto.setIPIBase((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_ipibase"));
            produto.setIpiPercentual((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_ipipercentual"));
            produto.setIpiValor((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_ipivalor"));
            produto.setPISBase((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_pisbase"));
            produto.setPISPercentual((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_pispercentual"));
            produto.setPISValor((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_pisvalor"));
            produto.setCOFINSBase((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_cofinsbase"));
            produto.setCOFINSPercentual((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_cofinspercentual"));
            produto.setCOFINSValor((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_cofinsvalor"));
            // A null II base marks an item without import tax, since inserirFilhos writes all four
            // II columns as null when the item has none; such an item keeps no II object.
            if (tabela.getColuna("cc_notasfiscaisprodutos_iibase") != null) {
                II ii = new II();
                ii.setBase((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_iibase"));
                ii.setValor((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_iivalor"));
                ii.setValorIOF((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_iiiof"));
                ii.setValorDespesasAduaneiras((BigDecimal) tabela.getColuna("cc_notasfiscaisprodutos_iidespesasaduaneiras"));
                produto.setII(ii);
            }
            produto.setInfo((String) tabela.getColuna("cc_notasfiscaisprodutos_info"));
            // Each product costs one more query for its packagings, returned in insertion order.
            TabelaBD embalagens = consulta("select * from cc_notasfiscaisprodutosembalagens where"
                + " cc_notasfiscaisprodutosembalagens_notasfiscaisprodutos_id = ? order by cc_notasfiscaisprodutosembalagens_id",
                produto.getId());
            for (boolean emb = embalagens != null && embalagens.primeiro(); emb; emb = embalagens.proximo()) {
                EmbalagemMovimento embalagem = new EmbalagemMovimento();
                embalagem.setId(LerCampo.getLong(embalagens.getColuna("cc_notasfiscaisprodutosembalagens_id")));
                embalagem.setEmbalagem(regEmbalagem.getDados(LerCampo.getLong(embalagens.getColuna("cc_notasfiscaisprodutosembalagens_embalagens_id"))),
                    (BigDecimal) embalagens.getColuna("cc_notasfiscaisprodutosembalagens_capacidade"),
                    (BigDecimal) embalagens.getColuna("cc_notasfiscaisprodutosembalagens_quantidade"));
                produto.adicionaEmbalagem(embalagem);
            }
            nota.adicionaItem(produto);
        }
    }

    private void lerParcelas(NotaFiscal nota)
    {
        // The left join keeps installments that have no título; for those the título columns come
        // back null.
        TabelaBD tabela = consulta("select * from cc_notasfiscaisparcelas left join cc_titulosareceber"
            + " on cc_titulosareceber_id = cc_notasfiscaisparcelas_titulosareceber_id"
            + " where cc_notasfiscaisparcelas_notasfiscais_id = ? order by cc_notasfiscaisparcelas_numero", nota.getId());
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            NotaFiscalEmitidaParcela parcela = new NotaFiscalEmitidaParcela();
            parcela.setId(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisparcelas_id")));
            parcela.setNumero((int) LerCampo.getLong(tabela.getColuna("cc_notasfiscaisparcelas_numero")));
            parcela.setValor((BigDecimal) tabela.getColuna("cc_notasfiscaisparcelas_valor"));
            // A null título id means no título, and the installment keeps only its number and
            // value.
            if (tabela.getColuna("cc_titulosareceber_id") != null) {
                TituloAReceber titulo = new TituloAReceber();
                titulo.setId(LerCampo.getLong(tabela.getColuna("cc_titulosareceber_id")));
                // The título's third party is the invoice's, not read from the título row.
                titulo.setTerceiro(nota.getTerceiro());
                titulo.setNumero((String) tabela.getColuna("cc_titulosareceber_numero"));
                titulo.setParcela((int) LerCampo.getLong(tabela.getColuna("cc_titulosareceber_parcela")));
                titulo.setEmissao((Date) tabela.getColuna("cc_titulosareceber_emissao"));
                titulo.setEspecie((String) tabela.getColuna("cc_titulosareceber_especie"));
                String origem = (String) tabela.getColuna("cc_titulosareceber_origem");
                // Origem is stored as the enum's name, as inserirFilhos writes it with name(), so
                // valueOf restores it; null stays null.
                titulo.setOrigem(origem == null ? null : Titulo.Origem.valueOf(origem));
                titulo.setTipoVencimento((String) tabela.getColuna("cc_titulosareceber_vencimentotipo"));
                titulo.setDataVencimento((Date) tabela.getColuna("cc_titulosareceber_vencimentodata"));
                titulo.setValor((BigDecimal) tabela.getColuna("cc_titulosareceber_valor"));
                parcela.setTitulo(titulo);
            }
            nota.adicionaParcela(parcela);
        }
    }

    private void lerVolumes(NotaFiscal nota)
    {
        TabelaBD tabela = consulta("select * from cc_notasfiscaisvolumes where cc_notasfiscaisvolumes_notasfiscais_id = ?"
            + " order by cc_notasfiscaisvolumes_id", nota.getId());
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            // The volume is built from quantity, kind, gross weight and net weight, in that order;
            // brand and numbering follow as setters.
            NotaFiscalVolume volume = new NotaFiscalVolume((BigDecimal) tabela.getColuna("cc_notasfiscaisvolumes_quantidade"),
                (String) tabela.getColuna("cc_notasfiscaisvolumes_especie"), (BigDecimal) tabela.getColuna("cc_notasfiscaisvolumes_pesobruto"),
                (BigDecimal) tabela.getColuna("cc_notasfiscaisvolumes_pesoliquido"));
            volume.setMarca((String) tabela.getColuna("cc_notasfiscaisvolumes_marca"));
            volume.setNumeracao((String) tabela.getColuna("cc_notasfiscaisvolumes_numeracao"));
            nota.adicionaVolume(volume);
        }
    }

    /**
     * The next number of the document type ("NFE": the invoices of cc_notasfiscais) in the series:
     * one past the largest, "1" when the series has none.
     */
    public String getProximoNumero(String tipo, String serie)
    {
        TabelaBD tabela = consulta("select max(cc_notasfiscais_numero) as ultimo from cc_notasfiscais where cc_notasfiscais_serie = ?",
            serie);
        // Only the series filters the maximum: if the largest number in the series is 41, the
        // result is "42".
        long ultimo = tabela != null && tabela.primeiro() ? LerCampo.getLong(tabela.getColuna("ultimo")) : 0;
        return String.valueOf(ultimo + 1);
    }

    /**
     * The id of the invoice of the number (as typed) in the series; 0 when there is none.
     */
    public long getNumeroSerie(String numero, String serie)
    {
        // The number is trimmed before comparing, and when several invoices share number and
        // series the descending order makes the highest id win.
        TabelaBD tabela = consulta("select cc_notasfiscais_id from cc_notasfiscais where cc_notasfiscais_numero = ?"
            + " and cc_notasfiscais_serie = ? order by cc_notasfiscais_id desc", numero.trim(), serie);
        return tabela != null && tabela.primeiro() ? LerCampo.getLong(tabela.getColuna("cc_notasfiscais_id")) : 0;
    }

    /**
     * Whether the third party already has an invoice of the number in the series.
     */
    public boolean isNotaIncluida(long terceiro, String numero, String serie)
    {
        TabelaBD tabela = consulta("select cc_notasfiscais_id from cc_notasfiscais where cc_notasfiscais_terceiros_id = ?"
            + " and cc_notasfiscais_numero = ? and cc_notasfiscais_serie = ?", terceiro, numero, serie);
        // Any matching row is enough; the id itself is not read.
        return tabela != null && tabela.primeiro();
    }

    /**
     * The ids (one per row) of the invoices whose column equals the value, a literal already
     * written as SQL (FormatacaoSQL), in the order of the column given; null when there is none.
     */
    public Object[][] procurarCampo(String campo, String valor, String ordem)
    {
        // campo, valor and ordem are spliced into the statement as given, so each must already be
        // valid SQL text; the id added to the ordering keeps rows with equal values in a fixed
        // order.
        TabelaBD tabela = consulta("select cc_notasfiscais_id from cc_notasfiscais where " + campo + " = " + valor
            + " order by " + ordem + ", cc_notasfiscais_id");
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        ArrayList<Object[]> linhas = new ArrayList<Object[]>();
        // primeiro already stands on the first row, so the do-while reads it before proximo moves
        // on.
        do {
            linhas.add(new Object[] {LerCampo.getLong(tabela.getColuna("cc_notasfiscais_id"))});
        } while (tabela.proximo());
        // Each row becomes a one-element array holding the id.
        return linhas.toArray(new Object[0][]);
    }

    /**
     * Records the invoice, not issued directly.
     */
    @Override
    public boolean setDadosInsercao(NotaFiscal nota)
    {
        // Only an invoice recorded through this overload goes to PASTA_VALIDAR.
        return setDadosInsercao(nota, false);
    }

    /**
     * Records the invoice in one transaction (its rows, the stock exits of its order's lots and
     * its títulos a receber), then writes its NF-e text for the emitter: to PASTA_ENVIO when it is
     * issued directly, else to PASTA_VALIDAR. False, with getDescricaoErro, when it could not be
     * recorded.
     */
    public boolean setDadosInsercao(NotaFiscal nota, boolean emissaoDireta)
    {
        // The transaction is opened here rather than taken from a caller, and is set both in
        // _transacao and in the base class before the insertion runs.
        _transacao = ServidorBD.getTransacao();
        setTransacao(_transacao);
        boolean ok;
        try {
            ok = super.setDadosInsercao(nota);
            if (ok) {
                _transacao.commit();
            }
            else {
                // A false result undoes every row written so far, the stock exits included.
                _transacao.rollback();
            }
        }
        finally {
            // The finally block closes and clears the transaction even when the insertion throws,
            // so the instance never keeps a closed one.
            _transacao.fechar();
            _transacao = null;
            setTransacao(null);
        }
        // The text is written only after a commit and outside the transaction, so a failure in
        // writing it cannot undo the recorded invoice.
        if (ok) {
            gravarTexto(nota, emissaoDireta ? PASTA_ENVIO : PASTA_VALIDAR);
        }
        return ok;
    }

    @Override
    protected void inserir(Connection conexao, NotaFiscal nota) throws SQLException
    {
        // The placeholders come from QUANTIDADE: "?" plus 32 times ", ?" gives 33, one per column
        // of COLUNAS, matching the 33 values valores returns without the id.
        nota.setId(comando(conexao, "insert into cc_notasfiscais (" + COLUNAS + ") values (?" + ", ?".repeat(QUANTIDADE - 1) + ")",
            valores(nota, false)));
        // The child rows need the header id just set on the model.
        inserirFilhos(conexao, nota);
        // Exits come last, once every row of the invoice exists; a rejected movement throws and
        // fails the whole insertion.
        darSaidaLotes(conexao, nota);
    }

    /**
     * Updates the invoice and replaces its products, installments (with their títulos) and
     * volumes.
     */
    @Override
    protected void alterar(Connection conexao, NotaFiscal nota) throws SQLException
    {
        // an invoice without its order in memory keeps the order it was recorded with
        comando(conexao, "update cc_notasfiscais set " + COLUNAS.replace(",", " = ?,").replace("cc_notasfiscais_pedidos_id = ?",
            "cc_notasfiscais_pedidos_id = coalesce(?, cc_notasfiscais_pedidos_id)") + " = ? where cc_notasfiscais_id = ?",
            valores(nota, true));
        // The títulos go first, while the installments that point to them still exist: the
        // subquery finds them through cc_notasfiscaisparcelas, and after the installment delete
        // below it would find nothing and leave them behind.
        comando(conexao, "delete from cc_titulosareceber where cc_titulosareceber_id in (select cc_notasfiscaisparcelas_titulosareceber_id"
            + " from cc_notasfiscaisparcelas where cc_notasfiscaisparcelas_notasfiscais_id = ?)", nota.getId());
        // Every old child is dropped, and inserirFilhos writes the model's products, installments,
        // títulos and volumes again with new ids.
        comando(conexao, "delete from cc_notasfiscaisprodutos where cc_notasfiscaisprodutos_notasfiscais_id = ?", nota.getId());
        comando(conexao, "delete from cc_notasfiscaisparcelas where cc_notasfiscaisparcelas_notasfiscais_id = ?", nota.getId());
        comando(conexao, "delete from cc_notasfiscaisvolumes where cc_notasfiscaisvolumes_notasfiscais_id = ?", nota.getId());
        // Only the invoice's own rows are rewritten; a change posts no stock movement and writes
        // no cc_notasfiscaislotes row.
        inserirFilhos(conexao, nota);
    }

    private void inserirFilhos(Connection conexao, NotaFiscal nota) throws SQLException
    {
        for (int i = 0; i < nota.getNumeroItens(); i++) {
            // Each item must be a NotaFiscalProduto, or the cast fails.
            NotaFiscalProduto produto = (NotaFiscalProduto) nota.getItem(i);
            // A modelos.Embalagem goes to the packaging column and leaves the product column null,
            // any other product goes the other way, and an item with no product leaves both null.
            boolean embalagem = produto.getProduto() instanceof modelos.Embalagem;
            II ii = produto.getII();
            // "?" plus 33 times ", ?" gives 34 placeholders, one per column listed; the four II
            // values are null when the item has no II.
            produto.setId(comando(conexao, "insert into cc_notasfiscaisprodutos (cc_notasfiscaisprodutos_notasfiscais_id,"
                + " cc_notasfiscaisprodutos_produtos_id, cc_notasfiscaisprodutos_embalagens_id, cc_notasfiscaisprodutos_codigo,"
                + " cc_notasfiscaisprodutos_descricao, cc_notasfiscaisprodutos_operacoesfiscais_id, cc_notasfiscaisprodutos_unidadesmedida_id,"
                + " cc_notasfiscaisprodutos_ncm, cc_notasfiscaisprodutos_situacaotributaria, cc_notasfiscaisprodutos_quantidade,"
                + " cc_notasfiscaisprodutos_valorunitario, cc_notasfiscaisprodutos_valortotal, cc_notasfiscaisprodutos_frete,"
                + " cc_notasfiscaisprodutos_icmsbase, cc_notasfiscaisprodutos_icmspercentual, cc_notasfiscaisprodutos_icmsvalor,"
                + " cc_notasfiscaisprodutos_icmsstbase, cc_notasfiscaisprodutos_icmsstpercentual, cc_notasfiscaisprodutos_icmsstvalor,"
                + " cc_notasfiscaisprodutos_icmsstmva, cc_notasfiscaisprodutos_ipibase, cc_notasfiscaisprodutos_ipipercentual,"
                + " cc_notasfiscaisprodutos_ipivalor, cc_notasfiscaisprodutos_pisbase, cc_notasfiscaisprodutos_pispercentual,"
                + " cc_notasfiscaisprodutos_pisvalor, cc_notasfiscaisprodutos_cofinsbase, cc_notasfiscaisprodutos_cofinspercentual,"
                + " cc_notasfiscaisprodutos_cofinsvalor, cc_notasfiscaisprodutos_iibase, cc_notasfiscaisprodutos_iivalor,"
                + " cc_notasfiscaisprodutos_iiiof, cc_notasfiscaisprodutos_iidespesasaduaneiras, cc_notasfiscaisprodutos_info)"
                + " values (?" + ", ?".repeat(33) + ")",
                nota.getId(), produto.getProduto() == null || embalagem ? null : produto.getProduto().getId(),
                embalagem ? produto.getProduto().getId() : null, produto.getCodigo(), produto.getDescricao(),
                produto.getOperacaoFiscal() == null ? null : produto.getOperacaoFiscal().getId(),
                produto.getUnidade() == null ? null : produto.getUnidade().getId(), produto.getNCM(), produto.getSituacaoTributaria(),
                produto.getQuantidade(), produto.getValorUnitario(), produto.getValorTotal(), produto.getFrete(), produto.getIcmsBase(),
                produto.getIcmsPercentual(), produto.getIcmsValor(), produto.getIcmsStBase(), produto.getIcmsStPercentual(),
                produto.getIcmsStValor(), produto.getIcmsSTMVA(), produto.getIPIBase(), produto.getIpiPercentual(), produto.getIpiValor(),
                produto.getPISBase(), produto.getPISPercentual(), produto.getPISValor(), produto.getCOFINSBase(),
                produto.getCOFINSPercentual(), produto.getCOFINSValor(), ii == null ? null : ii.getBase(), ii == null ? null : ii.getValor(),
                ii == null ? null : ii.getValorIOF(), ii == null ? null : ii.getValorDespesasAduaneiras(), produto.getInfo()));
            // Packaging rows take the product row's id returned just above.
            for (int j = 0; j < produto.getNumeroEmbalagens(); j++) {
                EmbalagemMovimento emb = produto.getEmbalagem(j);
                emb.setId(comando(conexao, "insert into cc_notasfiscaisprodutosembalagens"
                    + " (cc_notasfiscaisprodutosembalagens_notasfiscaisprodutos_id, cc_notasfiscaisprodutosembalagens_embalagens_id,"
                    + " cc_notasfiscaisprodutosembalagens_capacidade, cc_notasfiscaisprodutosembalagens_quantidade) values (?, ?, ?, ?)",
                    produto.getId(), emb.getEmbalagem().getId(), emb.getCapacidade(), emb.getQuantidade()));
            }
        }
        for (int i = 0; i < nota.getNumeroParcelas(); i++) {
            NotaFiscalEmitidaParcela parcela = nota.getParcela(i);
            // Stays null for an installment without a título, leaving the link column null.
            Long idTitulo = null;
            TituloAReceber titulo = parcela.getTitulo();
            if (titulo != null) {
                // A título without third party, number or emission date takes the invoice's: with
                // invoice 42 in series "1" and no título number, the título is numbered "42" in
                // series "1". The series always comes from the invoice.
                Terceiro terceiro = titulo.getTerceiro() != null ? titulo.getTerceiro() : nota.getTerceiro();
                titulo.setId(comando(conexao, "insert into cc_titulosareceber (cc_titulosareceber_terceiros_id, cc_titulosareceber_numero,"
                    + " cc_titulosareceber_serie, cc_titulosareceber_parcela, cc_titulosareceber_emissao, cc_titulosareceber_especie,"
                    + " cc_titulosareceber_origem, cc_titulosareceber_vencimentotipo, cc_titulosareceber_vencimentodata,"
                    + " cc_titulosareceber_valor) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    terceiro.getId(), titulo.getNumero() != null ? titulo.getNumero() : String.valueOf(nota.getNumero()), nota.getSerie(),
                    titulo.getParcela(), data(titulo.getEmissao() != null ? titulo.getEmissao() : nota.getEmissao()), titulo.getEspecie(),
                    titulo.getOrigem() == null ? null : titulo.getOrigem().name(), titulo.getTipoVencimento(),
                    data(titulo.getDataVencimento()), titulo.getValor()));
                // The título id is written into the installment row right after.
                idTitulo = titulo.getId();
            }
            // The installment is inserted after its título so it can hold the título's id.
            parcela.setId(comando(conexao, "insert into cc_notasfiscaisparcelas (cc_notasfiscaisparcelas_notasfiscais_id,"
                + " cc_notasfiscaisparcelas_numero, cc_notasfiscaisparcelas_valor, cc_notasfiscaisparcelas_titulosareceber_id)"
                + " values (?, ?, ?, ?)", nota.getId(), parcela.getNumero(), parcela.getValor(), idTitulo));
        }
        for (int i = 0; i < nota.getNumeroVolumes(); i++) {
            NotaFiscalVolume volume = nota.getVolume(i);
            // Volume ids are not kept on the model; only the rows are written.
            comando(conexao, "insert into cc_notasfiscaisvolumes (cc_notasfiscaisvolumes_notasfiscais_id, cc_notasfiscaisvolumes_quantidade,"
                + " cc_notasfiscaisvolumes_especie, cc_notasfiscaisvolumes_marca, cc_notasfiscaisvolumes_numeracao,"
                + " cc_notasfiscaisvolumes_pesobruto, cc_notasfiscaisvolumes_pesoliquido) values (?, ?, ?, ?, ?, ?, ?)",
                nota.getId(), volume.getQuantidade(), volume.getEspecie(), volume.getMarca(), volume.getNumeracao(),
                volume.getPesoBruto(), volume.getPesoLiquido());
        }
    }

    /**
     * Takes the lots of the invoice's order out of stock, at the order's centre (its origem, 1
     * atacado or 2 varejo): an exit movement (document "NFE" and the invoice's number) of each
     * lot's quantity in the item's unit and packaging, and the lot in cc_notasfiscaislotes; an
     * item without lots leaves as its product, without a lot.
     */
    private void darSaidaLotes(Connection conexao, NotaFiscal nota) throws SQLException
    {
        // Without an order in memory nothing leaves stock and no lot row is written.
        Pedido pedido = nota.getPedido();
        if (pedido == null) {
            return;
        }
        // An origem of 0 or less falls back to centre 1.
        int centro = pedido.getOrigem() > 0 ? pedido.getOrigem() : 1;
        // One registry holding the invoice's transaction serves every exit of this invoice.
        RegistroEstoqueMovimento regMovimento = new RegistroEstoqueMovimento(_transacao);
        for (int i = 0; i < pedido.getNumeroItens(); i++) {
            PedidoItem item = pedido.getItem(i);
            // An item without lots posts a single exit of its whole quantity with no lot; the loop
            // below then runs zero times.
            if (item.getNumeroLotes() == 0) {
                saida(regMovimento, nota, centro, item, null, item.getQuantidade());
            }
            // With lots, each lot gets an exit of its own quantity plus a cc_notasfiscaislotes
            // row: an item of 12 split into lots of 5 and 7 gives exits of 5 and 7 and two lot
            // rows, and no exit of the item's 12.
            for (int j = 0; j < item.getNumeroLotes(); j++) {
                PedidoItemLote lote = item.getLote(j);
                saida(regMovimento, nota, centro, item, lote, lote.getQuantidade());
                comando(conexao, "insert into cc_notasfiscaislotes (cc_notasfiscaislotes_notasfiscais_id, cc_notasfiscaislotes_lotes_id,"
                    + " cc_notasfiscaislotes_quantidade) values (?, ?, ?)", nota.getId(), lote.getLote().getId(), lote.getQuantidade());
            }
        }
    }

    private void saida(RegistroEstoqueMovimento regMovimento, NotaFiscal nota, int centro, PedidoItem item, PedidoItemLote lote,
        BigDecimal quantidade) throws SQLException
    {
        EstoqueMovimento movimento = new EstoqueMovimento();
        movimento.setTipoMovimento(TipoMovimento.SAI);
        // The exit is dated on the invoice's emission date.
        movimento.setData(nota.getEmissao());
        movimento.setDocumento("NFE", nota.getNumero());
        // An exit fills only the origin centre; the destination stays 0.
        movimento.setCentros(centro, 0);
        movimento.setProduto(item.getProduto());
        movimento.setLote(lote == null ? null : lote.getLote());
        movimento.setQuantidade(quantidade, item.getUnidade());
        // The packaging movement takes the item's packaging and capacity with the same quantity as
        // the exit.
        if (item.getEmbalagem() != null) {
            EmbalagemMovimento embalagem = new EmbalagemMovimento();
            embalagem.setEmbalagem(item.getEmbalagem(), item.getCapacidade(), quantidade);
            movimento.adicionaEmbalagem(embalagem);
        }
        // A rejected movement becomes an SQLException carrying the registry's message, failing the
        // insertion and so its transaction.
        if (!regMovimento.setDadosInsercao(movimento)) {
            throw new SQLException(regMovimento.getDescricaoErro());
        }
    }

    private static java.sql.Date data(Date data)
    {
        // Converts to java.sql.Date for the driver; null stays null.
        return data == null ? null : new java.sql.Date(data.getTime());
    }

    /**
     * The order of these columns is the order of valores and of the update's SET list; adding a
     * column means changing COLUNAS, valores and QUANTIDADE together.
     */
    private static final String COLUNAS = "cc_notasfiscais_serie, cc_notasfiscais_numero, cc_notasfiscais_emissao,"
        + " cc_notasfiscais_terceiros_id, cc_notasfiscais_pedidos_id, cc_notasfiscais_operacoesfiscais_id, cc_notasfiscais_natureza,"
        + " cc_notasfiscais_tipooperacao, cc_notasfiscais_situacao, cc_notasfiscais_notareferente, cc_notasfiscais_icmsbase,"
        + " cc_notasfiscais_icmsvalor, cc_notasfiscais_icmsstbase, cc_notasfiscais_icmsstvalor, cc_notasfiscais_valorprodutos,"
        + " cc_notasfiscais_valorfrete, cc_notasfiscais_valorseguro, cc_notasfiscais_outrasdespesas, cc_notasfiscais_valoripi,"
        + " cc_notasfiscais_valortotal, cc_notasfiscais_transportador_id, cc_notasfiscais_transportadorfrete,"
        + " cc_notasfiscais_transportadornome, cc_notasfiscais_transportadorie, cc_notasfiscais_transportadoruf,"
        + " cc_notasfiscais_transportadorendereco, cc_notasfiscais_transportadormunicipio, cc_notasfiscais_transportadorcnpj,"
        + " cc_notasfiscais_transportadorcpf, cc_notasfiscais_transportadorplaca, cc_notasfiscais_transportadorplacauf_id,"
        + " cc_notasfiscais_infoadicional, cc_notasfiscais_infofisco";

    /**
     * The number of columns in COLUNAS; it sizes the insert's placeholders and gives the slot
     * where the id goes for an update.
     */
    private static final int QUANTIDADE = 33;

    /**
     * The values of COLUNAS, and then the id when it is an update.
     */
    private static Object[] valores(NotaFiscal nota, boolean comId)
    {
        // The invoice must have a third party, or getTerceiro().getId() fails; the carrier texts
        // pass through vazioNulo, so blank ones are stored as null.
        Object[] valores = {nota.getSerie(), nota.getNumero(), data(nota.getEmissao()), nota.getTerceiro().getId(),
            nota.getPedido() == null ? null : nota.getPedido().getId(),
            nota.getOperacaoFiscal() == null ? null : nota.getOperacaoFiscal().getId(), nota.getNatureza(), nota.getTipoOperacao(),
            nota.getSituacao(), nota.getNotaReferente(), nota.getIcmsBase(), nota.getIcmsValor(), nota.getIcmsSTBase(),
            nota.getIcmsSTValor(), nota.getValorProdutos(), nota.getValorFrete(), nota.getValorSeguro(), nota.getOutrasDespesas(),
            nota.getValorIpi(), nota.getValorTotal(), nota.getTransportador() == null ? null : nota.getTransportador().getId(),
            nota.getTransportadorFrete(), vazioNulo(nota.getTransportadorNome()), vazioNulo(nota.getTransportadorIE()),
            vazioNulo(nota.getTransportadorUF()), vazioNulo(nota.getTransportadorEndereco()), vazioNulo(nota.getTransportadorMunicipio()),
            vazioNulo(nota.getTransportadorCNPJ()), vazioNulo(nota.getTransportadorCPF()), vazioNulo(nota.getTransportadorPlaca()),
            nota.getTransportadorPlacaUf() == null ? null : nota.getTransportadorPlacaUf().getId(), nota.getInfoAdicional(),
            nota.getInfoFisco()};
        // An insert takes the 33 values as they are.
        if (!comId) {
            return valores;
        }
        // The copy grows to 34 entries and the id fills index 33, the placeholder of the update's
        // where clause.
        Object[] comChave = java.util.Arrays.copyOf(valores, QUANTIDADE + 1);
        comChave[QUANTIDADE] = nota.getId();
        return comChave;
    }

    private static String vazioNulo(String texto)
    {
        // "  " gives null and " ABC " gives "ABC".
        return texto == null || texto.trim().isEmpty() ? null : texto.trim();
    }

    /**
     * The file of the invoice's NF-e text in the folder: "serie-numero-nfe.txt".
     */
    public static File getArquivoTexto(NotaFiscal nota, String pasta)
    {
        // Series "1" and number 42 give "1-42-nfe.txt" inside the folder.
        return new File(pasta, nota.getSerie() + "-" + nota.getNumero() + "-nfe.txt");
    }

    /**
     * Writes the invoice's NF-e text (the emitter's TXT layout, one record a line, fields between
     * "|") in the folder, making it when missing; a failure is only logged, the invoice stays
     * recorded.
     */
    private void gravarTexto(NotaFiscal nota, String pasta)
    {
        File arquivo = getArquivoTexto(nota, pasta);
        try {
            // mkdirs creates the folder and any missing parents and leaves an existing one as it
            // is; the folders are relative, so they resolve against the working directory.
            arquivo.getParentFile().mkdirs();
            // Files.write with no options creates the file or truncates it, so writing again
            // replaces the earlier text.
            Files.write(arquivo.toPath(), getTextoNFe(nota).getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e) {
            // The failure is logged with the file's path and nothing is returned, so the caller
            // still sees the invoice as recorded.
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, arquivo.getPath(), e);
        }
    }

    /**
     * The NF-e text of the invoice: identification (B), recipient (E), each product (H, I) with
     * its ICMS (N), IPI (O), PIS (Q) and COFINS (S), the totals (W02), the carrier (X) with its
     * vehicle and volumes, the installments (Y07) and the additional information (Z).
     */
    public static String getTextoNFe(NotaFiscal nota)
    {
        // A new SimpleDateFormat per call, since its instances are not thread-safe and this method
        // is static.
        SimpleDateFormat dia = new SimpleDateFormat("yyyy-MM-dd");
        StringBuilder t = new StringBuilder();
        // These first two records are fixed and written before any of the invoice's data.
        linha(t, "NOTAFISCAL", "1");
        linha(t, "A", "4.00", "NFe");
        // A missing emission date leaves its field empty.
        linha(t, "B", nota.getNatureza(), "55", nota.getSerie(), String.valueOf(nota.getNumero()),
            nota.getEmissao() == null ? "" : dia.format(nota.getEmissao()), nota.getTipoOperacao());
        Terceiro destinatario = nota.getTerceiro();
        // The recipient is required, while a recipient without documents gets an empty state
        // registration.
        linha(t, "E", destinatario.getNome(), destinatario.getDocumentos() == null ? "" : destinatario.getDocumentos().getInscricaoEstadual());
        if (destinatario.getDocumentos() != null) {
            // CNPJ wins when it holds a number, CPF is used only otherwise, and with no documents
            // neither record is written.
            if (destinatario.getDocumentos().getCNPJ() != null && destinatario.getDocumentos().getCNPJ().getDocumento() != null) {
                linha(t, "E02", destinatario.getDocumentos().getCNPJ().getDocumento());
            }
            else if (destinatario.getDocumentos().getCPF() != null) {
                linha(t, "E03", destinatario.getDocumentos().getCPF().getDocumento());
            }
        }
        // The address record is written only when the third party has addresses; a missing city or
        // state leaves its field empty.
        if (destinatario.getNumeroEnderecos() > 0) {
            Endereco end = destinatario.getEndereco();
            linha(t, "E05", end.getLogradouro(), end.getNumero(), end.getBairro(), end.getCidade() == null ? "" : end.getCidade().getNome(),
                end.getEstado() == null ? "" : end.getEstado().getSigla(), end.getCep());
        }
        for (int i = 0; i < nota.getNumeroItens(); i++) {
            NotaFiscalProduto p = (NotaFiscalProduto) nota.getItem(i);
            // Items are numbered from 1 in list order.
            linha(t, "H", String.valueOf(i + 1), p.getInfo());
            // The CFOP field is empty when the operation or its CFOP is missing.
            linha(t, "I", p.getCodigo(), p.getDescricao(), p.getNCM(),
                p.getOperacaoFiscal() == null || p.getOperacaoFiscal().getCFOP() == null ? "" : p.getOperacaoFiscal().getCFOP().getCodigo(),
                p.getUnidade() == null ? "" : p.getUnidade().getSigla(), valor(p.getQuantidade()), valor(p.getValorUnitario()),
                valor(p.getValorTotal()), valor(p.getFrete()));
            linha(t, "N", p.getSituacaoTributaria(), valor(p.getIcmsBase()), valor(p.getIcmsPercentual()), valor(p.getIcmsValor()),
                valor(p.getIcmsSTMVA()), valor(p.getIcmsStBase()), valor(p.getIcmsStPercentual()), valor(p.getIcmsStValor()));
            linha(t, "O", valor(p.getIPIBase()), valor(p.getIpiPercentual()), valor(p.getIpiValor()));
            linha(t, "Q", valor(p.getPISBase()), valor(p.getPISPercentual()), valor(p.getPISValor()));
            linha(t, "S", valor(p.getCOFINSBase()), valor(p.getCOFINSPercentual()), valor(p.getCOFINSValor()));
        }
        // The totals are copied as stored on the invoice, not summed from the items.
        linha(t, "W02", valor(nota.getIcmsBase()), valor(nota.getIcmsValor()), valor(nota.getIcmsSTBase()), valor(nota.getIcmsSTValor()),
            valor(nota.getValorProdutos()), valor(nota.getValorFrete()), valor(nota.getValorSeguro()), valor(nota.getOutrasDespesas()),
            valor(nota.getValorIpi()), valor(nota.getValorTotal()));
        // The freight record is always written; carrier and vehicle records follow only when their
        // data are present.
        linha(t, "X", String.valueOf(nota.getTransportadorFrete()));
        // X03 is written only for a carrier name that is not blank.
        if (nota.getTransportadorNome() != null && !nota.getTransportadorNome().trim().isEmpty()) {
            linha(t, "X03", nota.getTransportadorNome(), nota.getTransportadorIE(), nota.getTransportadorEndereco(),
                nota.getTransportadorMunicipio(), nota.getTransportadorUF(), nota.getTransportadorCNPJ(), nota.getTransportadorCPF());
        }
        // X18 is written only for a plate that is not blank; a plate without a state gives an
        // empty state field.
        if (nota.getTransportadorPlaca() != null && !nota.getTransportadorPlaca().trim().isEmpty()) {
            linha(t, "X18", nota.getTransportadorPlaca(), nota.getTransportadorPlacaUf() == null ? "" : nota.getTransportadorPlacaUf().getSigla());
        }
        for (int i = 0; i < nota.getNumeroVolumes(); i++) {
            NotaFiscalVolume v = nota.getVolume(i);
            // One X26 per volume, with net weight here before gross weight, the reverse of the
            // volume's constructor.
            linha(t, "X26", valor(v.getQuantidade()), v.getEspecie(), v.getMarca(), v.getNumeracao(), valor(v.getPesoLiquido()),
                valor(v.getPesoBruto()));
        }
        for (int i = 0; i < nota.getNumeroParcelas(); i++) {
            NotaFiscalEmitidaParcela parcela = nota.getParcela(i);
            Date vencimento = parcela.getTitulo() == null ? null : parcela.getTitulo().getDataVencimento();
            // The installment key is "invoice number/installment number", so invoice 42,
            // installment 1 gives "42/1"; the due date is empty without a título.
            linha(t, "Y07", nota.getNumero() + "/" + parcela.getNumero(), vencimento == null ? "" : dia.format(vencimento),
                valor(parcela.getValor()));
        }
        // The tax authority's information comes before the additional information.
        linha(t, "Z", nota.getInfoFisco(), nota.getInfoAdicional());
        return t.toString();
    }

    private static void linha(StringBuilder texto, String... campos)
    {
        for (String campo : campos) {
            // Every field is followed by "|", the last one included, so ("A", "4.00", "NFe") gives
            // "A|4.00|NFe|"; pipes and line feeds inside a value become spaces and the value is
            // trimmed, so data cannot split a field or a record, and null gives an empty field.
            texto.append(campo == null ? "" : campo.replace('|', ' ').replace('\n', ' ').trim()).append('|');
        }
        // The line separator is the platform's, so the text's line endings depend on where it is
        // built.
        texto.append(System.lineSeparator());
    }

    private static String valor(BigDecimal valor)
    {
        // toPlainString never uses an exponent: 1E+3 gives "1000".
        return valor == null ? "" : valor.toPlainString();
    }
}
