package controles.estoque;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;

import java.math.BigDecimal;
import java.util.ArrayList;

import modelos.Produto;
import modelos.estoque.EstoqueSaldoCentro;

/**
 * A product's balances in the centres (cc_estoquesaldos, all lots together), one per package,
 * capacity and unit, bulk first; balances at zero are left out.
 */
public class RegistroEstoqueCentroSaldo
{
    private final LeituraSaldos _leitura;

    public RegistroEstoqueCentroSaldo(TransacaoBD transacao)
    {
        _leitura = new LeituraSaldos(transacao);
    }

    /**
     * The product's balances in the centre; an empty array when it holds none.
     */
    public EstoqueSaldoCentro[] getSaldos(int centro, Produto produto)
    {
        // The same as ler with its arguments in the other order; a centro of 0 gives every centre.
        return ler(produto, centro);
    }

    /**
     * The product's balances in the centre, or in every centre when centro is 0.
     */
    EstoqueSaldoCentro[] ler(Produto produto, int centro)
    {
        // Each id is bound twice, so "? = 0" turns the centre filter off. The "embalagem is not
        // null" order puts bulk rows first. Only zero totals are left out, so negative balances
        // still appear.
        TabelaBD tabela = _leitura.consulta("select cc_estoquesaldos_almoxarifados_id as centro,"
            + " cc_estoquesaldos_embalagens_id as embalagem, cc_estoquesaldos_capacidade as capacidade,"
            + " cc_estoquesaldos_unidadesmedida_id as unidade, sum(cc_estoquesaldos_quantidade) as quantidade"
            + " from cc_estoquesaldos where cc_estoquesaldos_produtos_id = ? and (? = 0 or cc_estoquesaldos_almoxarifados_id = ?)"
            + " group by centro, embalagem, capacidade, unidade having sum(cc_estoquesaldos_quantidade) <> 0"
            + " order by centro, embalagem is not null, embalagem, capacidade, unidade", produto.getId(), centro, centro);
        ArrayList<EstoqueSaldoCentro> saldos = new ArrayList<EstoqueSaldoCentro>();
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            EstoqueSaldoCentro saldo = new EstoqueSaldoCentro();
            saldo.setCentro((int) LerCampo.getLong(tabela.getColuna("centro")));
            saldo.setEmbalagem(_leitura.embalagem(tabela.getColuna("embalagem")));
            saldo.setCapacidade((BigDecimal) tabela.getColuna("capacidade"));
            saldo.setUnidade(_leitura.unidade(tabela.getColuna("unidade")));
            saldo.setQuantidade((BigDecimal) tabela.getColuna("quantidade"));
            saldos.add(saldo);
        }
        // An empty array, never null, when no rows come back.
        return saldos.toArray(new EstoqueSaldoCentro[0]);
    }
}
