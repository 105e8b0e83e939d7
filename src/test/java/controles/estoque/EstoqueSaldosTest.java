/*
 * Checks stock balances against the database. preparar inserts a tax group, a drum package and a
 * product with densities once for all tests. Each test then makes its own lot, so balances from
 * other tests and earlier runs don't mix. The first test saves movements, rolls one back, checks
 * the balances, zeroes them and confirms the recalculation rebuilds them. The second test counts
 * an inventory in two centres, generates stock for one and then clears all stock. The third
 * converts between litres and kilos by density. The static fields are shared by every test, so
 * preparar must run first.
 */
package controles.estoque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;

import controles.RegistroEmbalagem;
import controles.RegistroLote;
import controles.RegistroProduto;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Date;

import modelos.Embalagem;
import modelos.EmbalagemMovimento;
import modelos.Lote;
import modelos.Produto;
import modelos.estoque.EstoqueMovimento;
import modelos.estoque.EstoqueSaldo;
import modelos.estoque.EstoqueSaldoLote;
import modelos.estoque.Inventario;
import modelos.estoque.PrecoCusto;
import modelos.estoque.UnidadeMedidaConversao;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The stock balance rules: a saved movement raises or lowers its lot's balance in its centre and
 * package (only when its transaction commits), the recalculation rebuilds the same balances, an
 * inventory's counts enter the stock of their centre, and litres convert to kilos through the
 * product's density.
 */
class EstoqueSaldosTest {

    private static UnidadeMedida _litro;
    private static UnidadeMedida _quilo;
    private static Embalagem _tambor;
    private static Produto _produto;

    @BeforeAll
    static void preparar() throws Exception {
        // Both units are loaded once, by the ids that UnidadeMedidaConversao names, and reused by
        // every lot, movement, count and conversion.
        _litro = new RegistroUnidadeMedida().getDados(UnidadeMedidaConversao.LITRO);
        _quilo = new RegistroUnidadeMedida().getDados(UnidadeMedidaConversao.QUILO);
        // inserir binds max id + 1 as the first placeholder and returns it, and that id is then
        // concatenated into the two inserts below.
        long grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado estoque')");
        long embalagem = inserir("cc_embalagens", "insert into cc_embalagens (cc_embalagens_id, cc_embalagens_nome,"
            + " cc_embalagens_unidadesmedida_id, cc_embalagens_grupostributarios_id) values (?, 'Tambor estoque', 3, " + grupo + ")");
        // The average density is 0.800, and the conversion test expects 100 L to give 80 kg, which
        // is 100 × 0.800.
        long produto = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id, cc_produtos_densidademinima,"
            + " cc_produtos_densidademedia) values (?, 'Alcool estoque', 3, " + grupo + ", 0.790, 0.800)");
        // The inserted rows are read back through their registries, so the tests work with the
        // models those registries build.
        _tambor = new RegistroEmbalagem().getDados(embalagem);
        _produto = new RegistroProduto().getDados(produto);
    }

    @Test
    void movimentosMovemOsSaldosEORecalculoOsReconstroi() throws Exception {
        Lote lote = novoLote();
        // Three saved movements: 100 L enter centre 1 in bulk (origin 0), 60 L enter centre 2 in
        // 20 L drums at cost 7.50, and 30 L leave centre 1 (destination 0).
        assertTrue(gravar(movimento(TipoMovimento.ENT, 0, 1, lote, "100", null, null)));
        // This is the only movement that carries a cost, which is why the average cost checked
        // below is 7.50.
        assertTrue(gravar(movimento(TipoMovimento.ENT, 0, 2, lote, "60", "20", new BigDecimal("7.50"))));
        assertTrue(gravar(movimento(TipoMovimento.SAI, 1, 0, lote, "30", null, null)));
        // A movement whose transaction is rolled back leaves no balance.
        TransacaoBD transacao = ServidorBD.getTransacao();
        // This registry is bound to the open transaction, so the rollback must undo its insert and
        // its balance change. If it didn't, centre 1 would show 70 + 999 = 1069.
        assertTrue(new RegistroEstoqueMovimento(transacao).setDadosInsercao(movimento(TipoMovimento.ENT, 0, 1, lote, "999", null, null)));
        transacao.rollback();
        transacao.fechar();

        conferirSaldos(lote);
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, and
        // 7.50 and 7.5 would differ.
        assertEquals(0, new BigDecimal("7.50").compareTo(new RegistroPrecoCusto().getCustoMedio(_produto)));

        // Zeroes the lot's balances in plain SQL, bypassing the registries. getSaldos then returns
        // an empty array, so zero-quantity rows are not listed.
        executar("update cc_estoquesaldos set cc_estoquesaldos_quantidade = 0 where cc_estoquesaldos_lotes_id = " + lote.getId());
        assertEquals(0, new RegistroEstoqueLoteSaldo(null).getSaldos(lote).length);
        // The recalculation must restore the same 70 and 60 from the saved movements, without the
        // rolled-back 999.
        assertTrue(new RecalculoSaldos().iniciar());
        conferirSaldos(lote);
    }

    @Test
    void inventarioEntraNoEstoqueDoSeuCentroEInicializarApaga() throws Exception {
        Lote lote = novoLote();
        RegistroInventario regInventario = new RegistroInventario();
        // Counts the same lot twice: 45 L in centre 2 and 12 L in centre 1.
        assertTrue(regInventario.setDadosInsercao(contagem(2, lote, "45")));
        assertTrue(regInventario.setDadosInsercao(contagem(1, lote, "12")));

        // The centre is passed in, so only the 45 L counted in centre 2 becomes stock.
        assertTrue(regInventario.gerarEstoque(2));
        // Only the Varejo count entered: the lot holds its 45 L in bulk.
        EstoqueSaldoLote[] saldos = new RegistroEstoqueLoteSaldo(null).getSaldos(lote);
        assertEquals(1, saldos.length);
        assertNull(saldos[0].getEmbalagem());
        assertEquals(0, new BigDecimal("45").compareTo(saldos[0].getQuantidade()));
        // Checks at the table level that the lot has exactly one balance row in centre 2.
        assertEquals(1, LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from cc_estoquesaldos"
            + " where cc_estoquesaldos_lotes_id = ? and cc_estoquesaldos_almoxarifados_id = 2", lote.getId()).getColuna("n")));

        // Clears all stock: afterwards getSaldos returns null rather than an empty array. The
        // movement count has no filter, so no movement is left for any product, not just this lot.
        assertTrue(regInventario.inicializarEstoque());
        assertNull(new RegistroEstoqueSaldo().getSaldos(_produto));
        assertEquals(0, LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from cc_estoquemovimentos").getColuna("n")));
    }

    @Test
    void conversaoPelaDensidade() {
        UnidadeMedidaConversao conversao = new UnidadeMedidaConversao();
        conversao.setEntrada(_produto, _litro, new BigDecimal("100"));
        assertTrue(conversao.setSaida(_quilo));
        // 100 L × 0.800 = 80 kg.
        assertEquals(0, new BigDecimal("80").compareTo(conversao.getQuantidade()));
        conversao.setEntrada(_produto, _quilo, new BigDecimal("80"));
        assertTrue(conversao.setSaida(_litro));
        // 80 kg / 0.800 = 100 L. Calling setSaida again, on the line below, still gives 80 kg.
        assertEquals(0, new BigDecimal("100").compareTo(conversao.getQuantidade()));
        assertTrue(conversao.setSaida(_quilo));
        assertEquals(0, new BigDecimal("80").compareTo(conversao.getQuantidade()));

        // A new Produto has no density, so litres cannot become kilos. setSaida fails, the
        // quantity is null and an error description is set.
        Produto semDensidade = new Produto();
        conversao.setEntrada(semDensidade, _litro, BigDecimal.TEN);
        assertFalse(conversao.setSaida(_quilo));
        assertNull(conversao.getQuantidade());
        assertFalse(conversao.getDescricaoErro().isEmpty());
    }

    /**
     * Centre 1 holds 100 - 30 = 70 in bulk, centre 2 60 L in 20 L drums (3 volumes); the lot 130.
     */
    private static void conferirSaldos(Lote lote) {
        EstoqueSaldoLote[] saldosLote = new RegistroEstoqueLoteSaldo(null).getSaldos(lote);
        // The lot has two rows, and the checks rely on their order: the bulk balance in centre 1
        // first, then the drums.
        assertEquals(2, saldosLote.length);
        assertNull(saldosLote[0].getEmbalagem());
        assertEquals(0, new BigDecimal("70").compareTo(saldosLote[0].getQuantidade()));
        assertEquals(_tambor.getId(), saldosLote[1].getEmbalagem().getId());
        assertEquals(0, new BigDecimal("60").compareTo(saldosLote[1].getQuantidade()));
        // The drum balance is still expressed in litres, the lot's unit.
        assertEquals(_litro.getId(), saldosLote[1].getUnidade().getId());

        EstoqueSaldo saldo = new RegistroEstoqueSaldo().getSaldos(_produto)[0];
        assertEquals(0, new BigDecimal("70").compareTo(saldo.getCentro(1)[0].getQuantidade()));
        // 60 L in 20 L drums is 60 / 20 = 3 volumes.
        assertEquals(0, new BigDecimal("3").compareTo(saldo.getCentro(2)[0].getVolumes()));
        // Centre 3 had no movement, so it holds no balance.
        assertNull(saldo.getCentro(3));

        boolean emAberto = false;
        // The open lots include those made by other tests, so the loop looks for this lot by id.
        // Its total is 70 + 60 = 130.
        for (EstoqueSaldoLote aberto : new RegistroEstoqueLoteSaldo(null).getSaldosEmAberto(_produto)) {
            if (aberto.getLote().getId() == lote.getId()) {
                emAberto = true;
                assertEquals(0, new BigDecimal("130").compareTo(aberto.getQuantidade()));
            }
        }
        // Fails if this lot was missing from the open lots.
        assertTrue(emAberto);
    }

    private static Lote novoLote() {
        Lote lote = new Lote();
        lote.setProduto(_produto);
        lote.setAno("2024");
        // Taking nanoTime modulo 1000000 gives a sequence number that changes between runs and
        // stays below 1000000.
        lote.setNumeroSequencial(System.nanoTime() % 1000000);
        lote.setUnidadeMedida(_litro);
        assertTrue(new RegistroLote().setDadosInsercao(lote));
        return lote;
    }

    private static EstoqueMovimento movimento(TipoMovimento tipo, int origem, int destino, Lote lote, String quantidade,
            String capacidade, BigDecimal custo) {
        EstoqueMovimento movimento = new EstoqueMovimento();
        movimento.setTipoMovimento(tipo);
        movimento.setData(new Date());
        // Origin and destination centres, where 0 stands for the side outside the stock, as in an
        // entry or an exit.
        movimento.setCentros(origem, destino);
        movimento.setDocumento("TST", lote.getId());
        movimento.setProduto(_produto);
        movimento.setLote(lote);
        movimento.setQuantidade(new BigDecimal(quantidade), _litro);
        if (capacidade != null) {
            EmbalagemMovimento emb = new EmbalagemMovimento();
            // Takes the capacity per drum and the quantity moved. A quantity of 60 at capacity 20
            // is what yields the 3 volumes.
            emb.setEmbalagem(_tambor, new BigDecimal(capacidade), new BigDecimal(quantidade));
            movimento.adicionaEmbalagem(emb);
        }
        if (custo != null) {
            PrecoCusto preco = new PrecoCusto(new Date(), _produto);
            preco.setCusto(custo, custo, custo, BigDecimal.ZERO);
            movimento.setCusto(preco);
        }
        return movimento;
    }

    private static boolean gravar(EstoqueMovimento movimento) {
        // Each save uses a new registry created without a transaction, unlike the rolled-back
        // movement.
        return new RegistroEstoqueMovimento().setDadosInsercao(movimento);
    }

    private static Inventario contagem(int centro, Lote lote, String quantidade) {
        Inventario inventario = new Inventario();
        inventario.setCentro(centro);
        inventario.setLote(lote);
        inventario.setProduto(_produto);
        inventario.setUnidade(_litro);
        inventario.setQuantidade(new BigDecimal(quantidade));
        inventario.setData(new Date());
        return inventario;
    }

    private static void executar(String sql) throws Exception {
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.executeUpdate();
        }
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The next id is the current maximum plus one, for example 41 when the highest is 40. The
        // given SQL must take that id as its first placeholder.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
