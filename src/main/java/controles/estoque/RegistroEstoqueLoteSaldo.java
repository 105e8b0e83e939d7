package controles.estoque;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;

import controles.RegistroLote;

import java.math.BigDecimal;
import java.util.ArrayList;

import modelos.Lote;
import modelos.Produto;
import modelos.estoque.EstoqueSaldoLote;

/**
 * The balances of lots (cc_estoquesaldos, all centres together): one lot's per package, capacity
 * and unit, and the lots of a product that still hold stock.
 */
public class RegistroEstoqueLoteSaldo
{
    private final LeituraSaldos _leitura;

    public RegistroEstoqueLoteSaldo(TransacaoBD transacao)
    {
        _leitura = new LeituraSaldos(transacao);
    }

    /**
     * The lot's balances, one per package, capacity and unit (bulk first), those at zero left out;
     * an empty array when it holds none.
     */
    public EstoqueSaldoLote[] getSaldos(Lote lote)
    {
        // Centres are summed together; zero totals are dropped but negative ones are kept.
        TabelaBD tabela = _leitura.consulta("select cc_estoquesaldos_embalagens_id as embalagem,"
            + " cc_estoquesaldos_capacidade as capacidade, cc_estoquesaldos_unidadesmedida_id as unidade,"
            + " sum(cc_estoquesaldos_quantidade) as quantidade from cc_estoquesaldos where cc_estoquesaldos_lotes_id = ?"
            + " group by embalagem, capacidade, unidade having sum(cc_estoquesaldos_quantidade) <> 0"
            + " order by embalagem is not null, embalagem, capacidade, unidade", lote.getId());
        ArrayList<EstoqueSaldoLote> saldos = new ArrayList<EstoqueSaldoLote>();
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            EstoqueSaldoLote saldo = new EstoqueSaldoLote();
            saldo.setLote(lote);
            saldo.setEmbalagem(_leitura.embalagem(tabela.getColuna("embalagem")));
            saldo.setCapacidade((BigDecimal) tabela.getColuna("capacidade"));
            saldo.setUnidade(_leitura.unidade(tabela.getColuna("unidade")));
            saldo.setQuantidade((BigDecimal) tabela.getColuna("quantidade"));
            saldos.add(saldo);
        }
        return saldos.toArray(new EstoqueSaldoLote[0]);
    }

    /**
     * The product's lots with a positive balance (of every product when it is null), by year and
     * number: one entry per lot and unit with its lot and the quantity of all its packages.
     */
    public EstoqueSaldoLote[] getSaldosEmAberto(Produto produto)
    {
        // A null product becomes 0, which the "? = 0" test below reads as every product.
        long idProduto = produto == null ? 0 : produto.getId();
        // Year and number are grouped so the order can use them; only totals above 0 are kept, so
        // lots in deficit are left out. Ordering by lote after year and number keeps each lot's
        // rows together.
        TabelaBD tabela = _leitura.consulta("select cc_estoquesaldos_lotes_id as lote, cc_estoquesaldos_unidadesmedida_id as unidade,"
            + " sum(cc_estoquesaldos_quantidade) as quantidade from cc_estoquesaldos"
            + " join cc_lotes on cc_lotes_id = cc_estoquesaldos_lotes_id where (? = 0 or cc_estoquesaldos_produtos_id = ?)"
            + " group by lote, unidade, cc_lotes_ano, cc_lotes_numero having sum(cc_estoquesaldos_quantidade) > 0"
            + " order by cc_lotes_ano, cc_lotes_numero, lote, unidade", idProduto, idProduto);
        ArrayList<EstoqueSaldoLote> saldos = new ArrayList<EstoqueSaldoLote>();
        RegistroLote regLote = new RegistroLote();
        Lote lote = null;
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            long id = LerCampo.getLong(tabela.getColuna("lote"));
            // Because a lot's rows come together, it is loaded only when the id changes; the
            // entries of one lot share the same object.
            if (lote == null || lote.getId() != id) {
                lote = regLote.getDados(id);
            }
            // These entries add all packages up, so no package or capacity is set.
            EstoqueSaldoLote saldo = new EstoqueSaldoLote();
            saldo.setLote(lote);
            saldo.setUnidade(_leitura.unidade(tabela.getColuna("unidade")));
            saldo.setQuantidade((BigDecimal) tabela.getColuna("quantidade"));
            saldos.add(saldo);
        }
        return saldos.toArray(new EstoqueSaldoLote[0]);
    }
}
