/*
 * Rebuilds cc_estoquesaldos from scratch: inside one transaction it empties the table and refills
 * it with one summed row per combination of product, lot, centre, package, capacity and unit found
 * in the movements. The balance table ends up derived only from cc_estoquemovimentos.
 */
package controles.estoque;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TransacaoBD;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Rebuilds the balances (cc_estoquesaldos) from the stock movements (cc_estoquemovimentos): entries
 * add, exits subtract, per product, lot, centre, package, capacity and unit; balances at zero are
 * not kept.
 */
public class RecalculoSaldos
{
    /**
     * Rebuilds every balance in one transaction; false when it fails (the balances stay as they
     * were).
     */
    public boolean iniciar()
    {
        // The statement runs on the transaction's connection, so the delete and the insert are
        // committed or rolled back together.
        TransacaoBD transacao = ServidorBD.getTransacao();
        try (Statement st = transacao.getConexao().createStatement()) {
            st.executeUpdate("delete from cc_estoquesaldos");
            // Type 'S' counts as negative and every other type as positive: entries of 10 and 5
            // with an exit of 12 give 3. The having clause repeats the sum, so a group that nets 0
            // gets no row.
            st.executeUpdate("insert into cc_estoquesaldos (cc_estoquesaldos_produtos_id, cc_estoquesaldos_lotes_id,"
                + " cc_estoquesaldos_almoxarifados_id, cc_estoquesaldos_embalagens_id, cc_estoquesaldos_capacidade,"
                + " cc_estoquesaldos_unidadesmedida_id, cc_estoquesaldos_quantidade)"
                + " select cc_estoquemovimentos_produtos_id, cc_estoquemovimentos_lotes_id, cc_estoquemovimentos_almoxarifados_id,"
                + " cc_estoquemovimentos_embalagens_id, cc_estoquemovimentos_capacidade, cc_estoquemovimentos_unidadesmedida_id,"
                + " sum(case cc_estoquemovimentos_tipo when 'S' then -cc_estoquemovimentos_quantidade"
                + " else cc_estoquemovimentos_quantidade end) from cc_estoquemovimentos"
                + " group by cc_estoquemovimentos_produtos_id, cc_estoquemovimentos_lotes_id, cc_estoquemovimentos_almoxarifados_id,"
                + " cc_estoquemovimentos_embalagens_id, cc_estoquemovimentos_capacidade, cc_estoquemovimentos_unidadesmedida_id"
                + " having sum(case cc_estoquemovimentos_tipo when 'S' then -cc_estoquemovimentos_quantidade"
                + " else cc_estoquemovimentos_quantidade end) <> 0");
            // An SQLException thrown by the commit itself also leads to the rollback below.
            transacao.commit();
            return true;
        }
        catch (SQLException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
            transacao.rollback();
            return false;
        }
        finally {
            // fechar runs on every path, after either the commit or the rollback.
            transacao.fechar();
        }
    }
}
