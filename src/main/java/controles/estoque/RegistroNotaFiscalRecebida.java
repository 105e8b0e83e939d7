/*
 * Extends the library's received-invoice registry with items, lots and stock posting. getDados
 * adds the items and their lots to the header that super loads. inserir and alterar call super and
 * then inserirItens, which writes the items and lot links and calls lancar to post one stock
 * movement per item. alterar and excluir first call lancar in reverse on the stored invoice so its
 * old quantities leave the stock. custo computes the cost price attached to each entry.
 * naTransacao puts every public write in one transaction, shared through _transacao with the stock
 * movement registry.
 */
package controles.estoque;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.controles.RegistroOperacaoFiscal;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;

import controles.RegistroLote;
import controles.RegistroProduto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.function.BooleanSupplier;

import modelos.NotaFiscalRecebidaProduto;
import modelos.Produto;
import modelos.estoque.EstoqueMovimento;
import modelos.estoque.PrecoCusto;
import modelos.estoque.UnidadeMedidaConversao;

/**
 * The received invoices with their items (cc_notasfiscaisrecebidasprodutos) and the lots each item
 * entered (cc_notasfiscaisrecebidaslotes). Saving an invoice also enters each item's quantity,
 * in the product's unit, into the stock of its centre with its lot (an ENT movement, document
 * "NFR" and the invoice's number) and records its cost price, and turns the installments into
 * títulos a pagar, all in one transaction. Changing an invoice first takes its former items out
 * of the stock again.
 */
public class RegistroNotaFiscalRecebida extends br.com.codigocerto.controles.estoque.RegistroNotaFiscalRecebida
{
    /**
     * Document type on every movement lancar writes, entries and reversals alike; together with
     * the invoice number it links the movement to the invoice.
     */
    private static final String DOCUMENTO = "NFR";

    /**
     * The transaction in use, or null outside one. naTransacao sets it for the length of a write,
     * and lancar hands it to RegistroEstoqueMovimento so the movements join the invoice's own
     * writes.
     */
    private TransacaoBD _transacao;

    @Override
    public void setTransacao(TransacaoBD transacao)
    {
        // The superclass keeps its own reference; this copy is the one naTransacao and lancar
        // read.
        super.setTransacao(transacao);
        _transacao = transacao;
    }

    /**
     * Whether the supplier already has an invoice of that number and series (an empty series
     * counts as none).
     */
    public boolean isNotaIncluida(long idTerceiro, String numero, String serie)
    {
        // The number is trimmed here and the series in SQL. ifnull turns a null series on either
        // side into an empty one, so a null series matches a stored null or blank one, and "1 "
        // matches "1".
        TabelaBD tabela = consulta("select cc_notasfiscaisrecebidas_id from cc_notasfiscaisrecebidas"
            + " where cc_notasfiscaisrecebidas_terceiros_id = ? and cc_notasfiscaisrecebidas_numero = ?"
            + " and ifnull(trim(cc_notasfiscaisrecebidas_serie), '') = ifnull(trim(?), '')", idTerceiro,
            numero == null ? null : numero.trim(), serie);
        return tabela != null && tabela.primeiro();
    }

    /**
     * The invoice with its installments, items and their lots.
     */
    @Override
    public NotaFiscalRecebida getDados(long id)
    {
        // super loads the header and installments; items are added only when it finds the invoice.
        NotaFiscalRecebida nota = super.getDados(id);
        if (nota == null) {
            return null;
        }
        // Ordering by id keeps the items in the order inserirItens wrote them.
        TabelaBD itens = consulta("select * from cc_notasfiscaisrecebidasprodutos"
            + " where cc_notasfiscaisrecebidasprodutos_notasfiscaisrecebidas_id = ? order by cc_notasfiscaisrecebidasprodutos_id", id);
        // The registries are created once and reused for every item row.
        RegistroProduto regProduto = new RegistroProduto();
        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
        RegistroOperacaoFiscal regOperacao = new RegistroOperacaoFiscal();
        RegistroLote regLote = new RegistroLote();
        for (boolean ha = itens != null && itens.primeiro(); ha; ha = itens.proximo()) {
            NotaFiscalRecebidaProduto item = new NotaFiscalRecebidaProduto();
            item.setId(LerCampo.getLong(itens.getColuna("cc_notasfiscaisrecebidasprodutos_id")));
            item.setProduto(regProduto.getDados(LerCampo.getLong(itens.getColuna("cc_notasfiscaisrecebidasprodutos_produtos_id"))));
            item.setCodigo((String) itens.getColuna("cc_notasfiscaisrecebidasprodutos_codigo"));
            item.setDescricao((String) itens.getColuna("cc_notasfiscaisrecebidasprodutos_descricao"));
            long operacao = LerCampo.getLong(itens.getColuna("cc_notasfiscaisrecebidasprodutos_operacoesfiscais_id"));
            // An operation id of 0 means none, leaving null.
            item.setOperacaoFiscal(operacao == 0 ? null : regOperacao.getDados(operacao));
            item.setSituacaoTributaria((String) itens.getColuna("cc_notasfiscaisrecebidasprodutos_situacaotributaria"));
            item.setUnidade(regUnidade.getDados(LerCampo.getLong(itens.getColuna("cc_notasfiscaisrecebidasprodutos_unidadesmedida_id"))));
            item.setQuantidade((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_quantidade"));
            item.setValorUnitario((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_valorunitario"));
            item.setValorTotal((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_valortotal"));
            item.setIcmsBase((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_icmsbase"));
            item.setIcmsPercentual((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_icmspercentual"));
            item.setIcmsValor((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_icmsvalor"));
            item.setIcmsStBase((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_icmsstbase"));
            item.setIcmsStPercentual((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_icmsstpercentual"));
            item.setIcmsStValor((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_icmsstvalor"));
            item.setIpiPercentual((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_ipipercentual"));
            item.setIpiValor((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_ipivalor"));
            // inserirItens stores a zero destination as null.
            item.setDestino((int) LerCampo.getLong(itens.getColuna("cc_notasfiscaisrecebidasprodutos_almoxarifados_id")));
            item.incluirFrete((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_frete"));
            // Both cost prices are read back, so a later save through inserirItens keeps them
            // instead of calling calcularCusto.
            item.setPrecoCusto((BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_precocusto"),
                (BigDecimal) itens.getColuna("cc_notasfiscaisrecebidasprodutos_precocustofinal"));
            // One query per item. Ordering by id keeps the first lot inserted at index 0, the lot
            // lancar posts the movement on.
            TabelaBD lotes = consulta("select cc_notasfiscaisrecebidaslotes_lotes_id from cc_notasfiscaisrecebidaslotes"
                + " where cc_notasfiscaisrecebidaslotes_notasfiscaisrecebidasprodutos_id = ? order by cc_notasfiscaisrecebidaslotes_id",
                item.getId());
            for (boolean lote = lotes != null && lotes.primeiro(); lote; lote = lotes.proximo()) {
                item.adicionaLote(regLote.getDados(LerCampo.getLong(lotes.getColuna("cc_notasfiscaisrecebidaslotes_lotes_id"))));
            }
            nota.adicionaItem(item);
        }
        return nota;
    }

    @Override
    public boolean setDadosInsercao(NotaFiscalRecebida nota)
    {
        // Wrapping super's insert puts the header, items, lots and stock movements in the same
        // transaction.
        return naTransacao(() -> super.setDadosInsercao(nota));
    }

    @Override
    public boolean setDadosAlteracao(NotaFiscalRecebida nota)
    {
        // The same wrapping as for insertion, so the reversal of the old items and the new entries
        // commit or roll back together.
        return naTransacao(() -> super.setDadosAlteracao(nota));
    }

    /**
     * Deletes the invoice with its items and installments, taking its items out of the stock and
     * deleting its títulos a pagar.
     */
    @Override
    public boolean excluir(long id)
    {
        return naTransacao(() -> executar(conexao -> {
            // The invoice is read before anything is deleted, since lancar needs its items,
            // quantities and centres to reverse them.
            NotaFiscalRecebida nota = getDados(id);
            if (nota != null) {
                // The reversal posts SAI movements from each item's centre for the quantities that
                // were entered.
                lancar(conexao, nota, true);
            }
            excluirParcelas(conexao, id);
            comando(conexao, "delete from cc_notasfiscaisrecebidas where cc_notasfiscaisrecebidas_id = ?", id);
        }));
    }

    @Override
    protected void inserir(Connection conexao, NotaFiscalRecebida nota) throws SQLException
    {
        // super inserts the header first, so nota.getId is set before the item rows refer to it.
        super.inserir(conexao, nota);
        inserirItens(conexao, nota);
    }

    @Override
    protected void alterar(Connection conexao, NotaFiscalRecebida nota) throws SQLException
    {
        // The stored invoice, not the new model, is reversed, so the stock loses exactly what the
        // former items added before the new items are entered.
        NotaFiscalRecebida anterior = getDados(nota.getId());
        if (anterior != null) {
            lancar(conexao, anterior, true);
        }
        // The old item rows go before super writes the header and inserirItens writes the new item
        // set.
        comando(conexao, "delete from cc_notasfiscaisrecebidasprodutos where cc_notasfiscaisrecebidasprodutos_notasfiscaisrecebidas_id = ?",
            nota.getId());
        super.alterar(conexao, nota);
        inserirItens(conexao, nota);
    }

    /**
     * Inserts the items with their lots and enters them into the stock.
     */
    private void inserirItens(Connection conexao, NotaFiscalRecebida nota) throws SQLException
    {
        for (int i = 0; i < nota.getNumeroItens(); i++) {
            NotaFiscalRecebidaProduto item = (NotaFiscalRecebidaProduto) nota.getItem(i);
            // A cost is computed only when the item has none, so costs loaded by getDados stay as
            // they are.
            if (item.getPrecoCusto() == null) {
                item.calcularCusto();
            }
            // The generated id is kept on the item so the lot rows below can point to it. A
            // missing product and a zero destination are both stored as null.
            item.setId(comando(conexao, "insert into cc_notasfiscaisrecebidasprodutos (cc_notasfiscaisrecebidasprodutos_notasfiscaisrecebidas_id,"
                + " cc_notasfiscaisrecebidasprodutos_produtos_id, cc_notasfiscaisrecebidasprodutos_unidadesmedida_id,"
                + " cc_notasfiscaisrecebidasprodutos_quantidade, cc_notasfiscaisrecebidasprodutos_codigo,"
                + " cc_notasfiscaisrecebidasprodutos_descricao, cc_notasfiscaisrecebidasprodutos_operacoesfiscais_id,"
                + " cc_notasfiscaisrecebidasprodutos_situacaotributaria, cc_notasfiscaisrecebidasprodutos_valorunitario,"
                + " cc_notasfiscaisrecebidasprodutos_valortotal, cc_notasfiscaisrecebidasprodutos_icmsbase,"
                + " cc_notasfiscaisrecebidasprodutos_icmspercentual, cc_notasfiscaisrecebidasprodutos_icmsvalor,"
                + " cc_notasfiscaisrecebidasprodutos_icmsstbase, cc_notasfiscaisrecebidasprodutos_icmsstpercentual,"
                + " cc_notasfiscaisrecebidasprodutos_icmsstvalor, cc_notasfiscaisrecebidasprodutos_ipipercentual,"
                + " cc_notasfiscaisrecebidasprodutos_ipivalor, cc_notasfiscaisrecebidasprodutos_almoxarifados_id,"
                + " cc_notasfiscaisrecebidasprodutos_frete, cc_notasfiscaisrecebidasprodutos_precocusto,"
                + " cc_notasfiscaisrecebidasprodutos_precocustofinal)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", nota.getId(),
                item.getProduto() == null ? null : item.getProduto().getId(), item.getUnidade().getId(), item.getQuantidade(),
                item.getCodigo(), item.getDescricao(), item.getOperacaoFiscal() == null ? null : item.getOperacaoFiscal().getId(),
                item.getSituacaoTributaria(), item.getValorUnitario(), item.getValorTotal(), item.getIcmsBase(),
                item.getIcmsPercentual(), item.getIcmsValor(), item.getIcmsStBase(), item.getIcmsStPercentual(),
                item.getIcmsStValor(), item.getIpiPercentual(), item.getIpiValor(), item.getDestino() == 0 ? null : item.getDestino(),
                item.getFrete(), item.getPrecoCusto(), item.getPrecoCustoFinal()));
            // One link row per lot of the item.
            for (int j = 0; j < item.getNumeroLotes(); j++) {
                comando(conexao, "insert into cc_notasfiscaisrecebidaslotes (cc_notasfiscaisrecebidaslotes_notasfiscaisrecebidasprodutos_id,"
                    + " cc_notasfiscaisrecebidaslotes_lotes_id) values (?, ?)", item.getId(), item.getLote(j).getId());
            }
        }
        // Stock is posted only after every item and lot row is written. A failure here throws
        // SQLException and stops the save.
        lancar(conexao, nota, false);
    }

    /**
     * Enters each item of the invoice that has a product into the stock of its centre, in the product's unit, on its
     * first lot, with its cost price; the reverse (estorno) takes it out again.
     */
    private void lancar(Connection conexao, NotaFiscalRecebida nota, boolean estorno) throws SQLException
    {
        // Using _transacao makes the movement inserts part of the invoice's transaction.
        RegistroEstoqueMovimento regMovimento = new RegistroEstoqueMovimento(_transacao);
        // The movement date is the entry date, else the issue date, else now.
        Date data = nota.getEntrada() != null ? nota.getEntrada() : nota.getEmissao() != null ? nota.getEmissao() : new Date();
        for (int i = 0; i < nota.getNumeroItens(); i++) {
            NotaFiscalRecebidaProduto item = (NotaFiscalRecebidaProduto) nota.getItem(i);
            Produto produto = item.getProduto();
            // Items with no product are kept on the invoice but never touch the stock.
            if (produto == null) {
                continue;
            }
            UnidadeMedidaConversao conversao = new UnidadeMedidaConversao();
            conversao.setEntrada(produto, item.getUnidade(), item.getQuantidade());
            // A quantity that can't be converted to the product's unit throws with the item's
            // description, aborting the whole save, change or delete.
            if (!conversao.setSaida(produto.getUnidade())) {
                throw new SQLException(item.getDescricao() + ": " + conversao.getDescricaoErro());
            }
            BigDecimal quantidade = conversao.getQuantidade();
            EstoqueMovimento movimento = new EstoqueMovimento();
            // An entry runs from no centre to the item's destination, and the reversal runs the
            // other way as a SAI. Both use the converted quantity in the product's unit.
            movimento.setTipoMovimento(estorno ? TipoMovimento.SAI : TipoMovimento.ENT);
            movimento.setData(data);
            movimento.setCentros(estorno ? item.getDestino() : 0, estorno ? 0 : item.getDestino());
            movimento.setDocumento(DOCUMENTO, nota.getNumero());
            movimento.setProduto(produto);
            // Only the first lot carries the movement, even when the item has several.
            movimento.setLote(item.getNumeroLotes() > 0 ? item.getLote(0) : null);
            movimento.setQuantidade(quantidade, produto.getUnidade());
            // Cost is attached only on entries with a final cost price. Reversals leave the cost
            // prices as they are.
            if (!estorno && item.getPrecoCustoFinal() != null) {
                movimento.setCusto(custo(conexao, data, produto, item, quantidade));
            }
            // A refused movement becomes an SQLException so the surrounding write fails.
            if (!regMovimento.setDadosInsercao(movimento)) {
                throw new SQLException(regMovimento.getDescricaoErro());
            }
        }
    }

    /**
     * The item's cost price per unit of the product: last and replacement cost, the freight in it,
     * and the average cost with the product's stock in its unit at its former average cost.
     */
    private static PrecoCusto custo(Connection conexao, Date data, Produto produto, NotaFiscalRecebidaProduto item,
        BigDecimal quantidade) throws SQLException
    {
        // Every division here rounds to four decimal places, half up.
        final int CASAS = 4;
        // Final price times the item's quantity gives the item's total, and dividing by the
        // converted quantity gives the cost per product unit. For example, 10 boxes at 24.00 that
        // convert to 120 units give 240 / 120 = 2.0000.
        BigDecimal custo = item.getPrecoCustoFinal().multiply(item.getQuantidade()).divide(quantidade, CASAS, RoundingMode.HALF_UP);
        // Freight is spread over the converted quantity: 12.00 over 120 units is 0.1000 per unit.
        BigDecimal frete = item.getFrete().divide(quantidade, CASAS, RoundingMode.HALF_UP);
        BigDecimal medio = custo;
        // The last average cost of the product, using the same ordering as
        // RegistroPrecoCusto.getCustoMedio. It is read on the transaction's connection.
        TabelaBD anterior = TabelaBD.ler(conexao, "select cc_precoscusto_customedio from cc_precoscusto"
            + " where cc_precoscusto_produtos_id = ? order by cc_precoscusto_data desc, cc_precoscusto_id desc limit 1", produto.getId());
        // Only balances in the product's own unit are summed, across all centres. Movements of
        // earlier items in the same invoice are already posted, so they count here.
        TabelaBD saldo = TabelaBD.ler(conexao, "select sum(cc_estoquesaldos_quantidade) as saldo from cc_estoquesaldos"
            + " where cc_estoquesaldos_produtos_id = ? and cc_estoquesaldos_unidadesmedida_id = ?", produto.getId(),
            produto.getUnidade().getId());
        BigDecimal medioAnterior = anterior != null && anterior.primeiro() ? (BigDecimal) anterior.getColuna("cc_precoscusto_customedio") : null;
        BigDecimal saldoAnterior = saldo != null && saldo.primeiro() ? (BigDecimal) saldo.getColuna("saldo") : null;
        // The weighted average applies only when there is a former average and a positive balance;
        // otherwise the average is this cost. For example, 100 units at 1.80 plus 120 units at
        // 2.00 give (180 + 240) / 220 = 1.9091.
        if (medioAnterior != null && saldoAnterior != null && saldoAnterior.signum() > 0) {
            medio = saldoAnterior.multiply(medioAnterior).add(quantidade.multiply(custo))
                .divide(saldoAnterior.add(quantidade), CASAS, RoundingMode.HALF_UP);
        }
        PrecoCusto preco = new PrecoCusto(data, produto);
        // In the order last, average, replacement and freight, as RegistroPrecoCusto reads them
        // back, so the last and replacement costs are both this item's cost.
        preco.setCusto(custo, medio, custo, frete);
        return preco;
    }

    /**
     * Runs the work in the transaction given, or in one of its own, committed when the work ends
     * well; the stock movements go through the same transaction.
     */
    private boolean naTransacao(BooleanSupplier trabalho)
    {
        // Inside a caller's transaction the work just runs; committing is left to that caller.
        if (_transacao != null) {
            return trabalho.getAsBoolean();
        }
        TransacaoBD transacao = ServidorBD.getTransacao();
        // Set through setTransacao so the superclass and lancar both write on this transaction.
        setTransacao(transacao);
        try {
            boolean ok = trabalho.getAsBoolean();
            if (ok) {
                transacao.commit();
            }
            else {
                transacao.rollback();
            }
            return ok;
        }
        finally {
            // Cleared before closing so the next call opens a fresh transaction instead of reusing
            // a closed one.
            setTransacao(null);
            transacao.fechar();
        }
    }
}
