package controles.financeiro;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The batches of receivables sent to a bank (cc_remessasbancariaslotes): a batch is known by its
 * bank, its day and its number, and holds one row per título sent.
 */
public class RegistroRemessaBancariaLote
{
    /**
     * The number of the last batch sent to the bank on the day of the date, 0 when none was.
     */
    public int getUltimoLote(long banco, Date data)
    {
        // max() over no rows still returns one row, holding null.
        TabelaBD tabela = ServidorBD.executaQuery("select max(cc_remessasbancariaslotes_lote) as ultimo from cc_remessasbancariaslotes"
            + " where cc_remessasbancariaslotes_bancos_id = ? and cc_remessasbancariaslotes_data = ?", banco, dia(data));
        return tabela != null && tabela.primeiro() ? (int) LerCampo.getLong(tabela.getColuna("ultimo")) : 0;
    }

    /**
     * Records the batch with its títulos, in one transaction; false when it failed.
     */
    public boolean setDadosInsercao(long banco, Date data, int lote, List<TituloAReceber> titulos)
    {
        // Every row of the batch goes through one transaction. Any failure rolls all of them back,
        // so no batch is left half written.
        TransacaoBD transacao = ServidorBD.getTransacao();
        try {
            Connection conexao = transacao.getConexao();
            // One prepared statement is reused for every título, and only the título id differs
            // between rows.
            try (PreparedStatement st = conexao.prepareStatement("insert into cc_remessasbancariaslotes (cc_remessasbancariaslotes_bancos_id,"
                + " cc_remessasbancariaslotes_data, cc_remessasbancariaslotes_lote, cc_remessasbancariaslotes_titulosareceber_id)"
                + " values (?, ?, ?, ?)")) {
                for (TituloAReceber titulo : titulos) {
                    st.setLong(1, banco);
                    st.setDate(2, dia(data));
                    st.setInt(3, lote);
                    st.setLong(4, titulo.getId());
                    st.executeUpdate();
                }
            }
            // An empty list commits nothing and still returns true.
            transacao.commit();
            return true;
        }
        catch (SQLException e) {
            Logger.getLogger(RegistroRemessaBancariaLote.class.getName()).log(Level.SEVERE, e.getMessage(), e);
            transacao.rollback();
            return false;
        }
        finally {
            // Runs after commit and after rollback alike.
            transacao.fechar();
        }
    }

    /**
     * The batch is kept by day. The java.sql.Date is built from the full instant, while the column
     * holds the day, so any time on the same day finds the same batches.
     */
    private static java.sql.Date dia(Date data)
    {
        return new java.sql.Date(data.getTime());
    }
}
