/*
 * Records stock movements and keeps running stock balances in step with them. inserir writes one
 * movement row per package, or one bulk row, adds each row's signed quantity to its balance
 * through somarSaldo, and then stores the cost. getDados reads a single row back as a movement.
 * alterar always refuses. somarSaldo is static and package-visible, and tries an update of the
 * matching balance before it inserts one.
 */
package controles.estoque;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;

import controles.RegistroEmbalagem;
import controles.RegistroLote;
import controles.RegistroProduto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

import modelos.EmbalagemMovimento;
import modelos.Produto;
import modelos.estoque.EstoqueMovimento;

/**
 * The stock movements (cc_estoquemovimentos): one row per package of the movement, or one in bulk
 * when it has none. Saving a movement also moves the balances (cc_estoquesaldos) of its product,
 * lot, centre, package, capacity and unit (up for an entry, down for an exit) and keeps its cost
 * (cc_precoscusto), all in the same transaction: the one given to the constructor, or one of its
 * own.
 */
public class RegistroEstoqueMovimento extends Registro<EstoqueMovimento>
{
    public RegistroEstoqueMovimento()
    {
    }

    /**
     * Binds to the caller's transaction so rows and balances commit with the caller's work, as
     * RegistroEnvazamento does for each stage.
     */
    public RegistroEstoqueMovimento(TransacaoBD transacao)
    {
        setTransacao(transacao);
    }

    @Override
    protected String getTabela()
    {
        return "cc_estoquemovimentos";
    }

    /**
     * One row of a movement, with its package when it has one.
     */
    @Override
    public EstoqueMovimento getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_estoquemovimentos where cc_estoquemovimentos_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        EstoqueMovimento movimento = new EstoqueMovimento();
        movimento.setId(id);
        // Any stored type other than "S" is read back as an entry.
        movimento.setTipoMovimento("S".equals(tabela.getColuna("cc_estoquemovimentos_tipo")) ? TipoMovimento.SAI : TipoMovimento.ENT);
        movimento.setData((Date) tabela.getColuna("cc_estoquemovimentos_data"));
        Object numero = tabela.getColuna("cc_estoquemovimentos_numero");
        movimento.setDocumento((String) tabela.getColuna("cc_estoquemovimentos_documento"),
            numero == null ? null : LerCampo.getLong(numero));
        int centro = (int) LerCampo.getLong(tabela.getColuna("cc_estoquemovimentos_almoxarifados_id"));
        // Only one centre column is stored; it becomes the origin of an exit or the destination of
        // an entry, with 0 on the other side.
        movimento.setCentros(movimento.getTipoMovimento() == TipoMovimento.SAI ? centro : 0,
            movimento.getTipoMovimento() == TipoMovimento.SAI ? 0 : centro);
        movimento.setProduto(new RegistroProduto().getDados(LerCampo.getLong(tabela.getColuna("cc_estoquemovimentos_produtos_id"))));
        long lote = LerCampo.getLong(tabela.getColuna("cc_estoquemovimentos_lotes_id"));
        // A lot id of 0 means no lot.
        movimento.setLote(lote == 0 ? null : new RegistroLote().getDados(lote));
        BigDecimal quantidade = (BigDecimal) tabela.getColuna("cc_estoquemovimentos_quantidade");
        movimento.setQuantidade(quantidade, new RegistroUnidadeMedida().getDados(
            LerCampo.getLong(tabela.getColuna("cc_estoquemovimentos_unidadesmedida_id"))));
        long embalagem = LerCampo.getLong(tabela.getColuna("cc_estoquemovimentos_embalagens_id"));
        // Each row carries at most one package, so a packaged row reads back with one package
        // holding the whole row quantity; a movement saved with several packages reads back as
        // separate rows, and only the first row's id was given to the model.
        if (embalagem != 0) {
            EmbalagemMovimento emb = new EmbalagemMovimento();
            emb.setEmbalagem(new RegistroEmbalagem().getDados(embalagem),
                (BigDecimal) tabela.getColuna("cc_estoquemovimentos_capacidade"), quantidade);
            movimento.adicionaEmbalagem(emb);
        }
        return movimento;
    }

    /**
     * Inserts the movement's rows and moves the balances; the model takes the id of its first
     * row. The product is the movement's, else its lot's.
     */
    @Override
    protected void inserir(Connection conexao, EstoqueMovimento movimento) throws SQLException
    {
        boolean saida = movimento.getTipoMovimento() == TipoMovimento.SAI;
        Produto produto = movimento.getProduto() != null ? movimento.getProduto() : movimento.getLote().getProduto();
        Long lote = movimento.getLote() == null ? null : movimento.getLote().getId();
        BigDecimal custo = movimento.getCusto() == null ? null : movimento.getCusto().getCustoMedio();
        // With no packages the loop still runs once, writing a single bulk row.
        int linhas = Math.max(1, movimento.getNumeroEmbalagens());
        for (int i = 0; i < linhas; i++) {
            Long embalagem = null;
            // Bulk rows use ZERO, not null, as their capacity, because somarSaldo matches capacity
            // with "=", which never matches null; this way a bulk balance is found again on the
            // next movement.
            BigDecimal capacidade = BigDecimal.ZERO;
            BigDecimal quantidade = movimento.getQuantidade();
            if (movimento.getNumeroEmbalagens() > 0) {
                EmbalagemMovimento emb = movimento.getEmbalagem(i);
                embalagem = emb.getEmbalagem().getId();
                capacidade = emb.getCapacidade();
                // A packaged row takes the package's own quantity, not the movement's total.
                quantidade = emb.getQuantidade();
            }
            // A missing date falls back to the current time; the same cost is written on every row
            // of the movement.
            long id = comando(conexao, "insert into cc_estoquemovimentos (cc_estoquemovimentos_data, cc_estoquemovimentos_tipo,"
                + " cc_estoquemovimentos_documento, cc_estoquemovimentos_numero, cc_estoquemovimentos_produtos_id,"
                + " cc_estoquemovimentos_lotes_id, cc_estoquemovimentos_almoxarifados_id, cc_estoquemovimentos_embalagens_id,"
                + " cc_estoquemovimentos_capacidade, cc_estoquemovimentos_unidadesmedida_id, cc_estoquemovimentos_quantidade,"
                + " cc_estoquemovimentos_custo) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                movimento.getData() == null ? new Date() : movimento.getData(), saida ? "S" : "E", movimento.getDocumento(),
                movimento.getNumeroDocumento(), produto.getId(), lote, movimento.getCentro(), embalagem, capacidade,
                movimento.getUnidade().getId(), quantidade, custo);
            if (i == 0) {
                movimento.setId(id);
            }
            // For example, an exit with packages of 10 and 5 writes two rows and subtracts 10 and
            // 5 from the two package balances.
            somarSaldo(conexao, produto.getId(), lote, movimento.getCentro(), embalagem, capacidade,
                movimento.getUnidade().getId(), saida ? quantidade.negate() : quantidade);
        }
        // The cost is stored once per movement, after all its rows.
        if (movimento.getCusto() != null) {
            RegistroPrecoCusto.inserirCusto(conexao, movimento.getCusto());
        }
    }

    /**
     * Movements are not changed: a correction is a new movement.
     */
    @Override
    protected void alterar(Connection conexao, EstoqueMovimento movimento) throws SQLException
    {
        // Always fails, so a change through the base class never reaches the database.
        throw new SQLException("Movimentos de estoque não são alterados.");
    }

    /**
     * Adds the quantity (negative for an exit) to the balance of the product, lot, centre,
     * package, capacity and unit, creating the balance when it has none.
     */
    static void somarSaldo(Connection conexao, long produto, Long lote, long centro, Long embalagem, BigDecimal capacidade,
        long unidade, BigDecimal quantidade) throws SQLException
    {
        // "<=>" is MySQL's null-safe equality, needed because the lot and the package can be null;
        // capacity uses "=", so callers must pass a non-null capacity.
        try (PreparedStatement st = conexao.prepareStatement("update cc_estoquesaldos set cc_estoquesaldos_quantidade ="
            + " cc_estoquesaldos_quantidade + ? where cc_estoquesaldos_produtos_id = ? and cc_estoquesaldos_lotes_id <=> ?"
            + " and cc_estoquesaldos_almoxarifados_id = ? and cc_estoquesaldos_embalagens_id <=> ?"
            + " and cc_estoquesaldos_capacidade = ? and cc_estoquesaldos_unidadesmedida_id = ?")) {
            Object[] valores = {quantidade, produto, lote, centro, embalagem, capacidade, unidade};
            for (int i = 0; i < valores.length; i++) {
                st.setObject(i + 1, valores[i]);
            }
            // A matched balance has absorbed the quantity; otherwise a balance is created, so an
            // exit of 4 with no existing balance starts that balance at -4.
            if (st.executeUpdate() > 0) {
                return;
            }
        }
        comando(conexao, "insert into cc_estoquesaldos (cc_estoquesaldos_produtos_id, cc_estoquesaldos_lotes_id,"
            + " cc_estoquesaldos_almoxarifados_id, cc_estoquesaldos_embalagens_id, cc_estoquesaldos_capacidade,"
            + " cc_estoquesaldos_unidadesmedida_id, cc_estoquesaldos_quantidade) values (?, ?, ?, ?, ?, ?, ?)",
            produto, lote, centro, embalagem, capacidade, unidade, quantidade);
    }
}
