package controles.estoque;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import modelos.Produto;

/**
 * The products' cost prices (cc_precoscusto) as they stood at a date: the last one dated on or
 * before that day. Reads in the transaction given, else on the shared connection.
 */
public class RegistroPrecoCustoData
{
    private final TransacaoBD _transacao;
    private final Date _data;

    /**
     * The costs at the date given; today's when it is null.
     */
    public RegistroPrecoCustoData(TransacaoBD transacao, Date data)
    {
        _transacao = transacao;
        _data = data;
    }

    /**
     * The product's average cost at the date, null when it had none.
     */
    public BigDecimal getCustoMedio(Produto produto)
    {
        // date() compares the day only, so a row from later that same day still counts. Among one
        // day's rows the latest time, then the highest id, wins.
        String sql = "select cc_precoscusto_customedio from cc_precoscusto where cc_precoscusto_produtos_id = ?"
            + " and date(cc_precoscusto_data) <= ? order by cc_precoscusto_data desc, cc_precoscusto_id desc limit 1";
        // A null date means today at the moment of each call, not at construction.
        Date data = _data == null ? new Date() : _data;
        TabelaBD tabela;
        if (_transacao == null) {
            tabela = ServidorBD.executaQuery(sql, produto.getId(), new java.sql.Date(data.getTime()));
        }
        else {
            try {
                tabela = TabelaBD.ler(_transacao.getConexao(), sql, produto.getId(), new java.sql.Date(data.getTime()));
            }
            catch (SQLException e) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, sql, e);
                tabela = null;
            }
        }
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        // A null column gives null too.
        return (BigDecimal) tabela.getColuna("cc_precoscusto_customedio");
    }
}
