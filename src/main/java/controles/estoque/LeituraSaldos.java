package controles.estoque;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.UnidadeMedida;

import controles.RegistroEmbalagem;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import modelos.Embalagem;

/**
 * What the balance readers share: the query through the transaction when there is one, and the
 * packages and units of the rows, each read once.
 */
final class LeituraSaldos
{
    /**
     * Null means the queries go through ServidorBD, outside any transaction.
     */
    private final TransacaoBD _transacao;
    private final HashMap<Long, Embalagem> _embalagens = new HashMap<Long, Embalagem>();
    private final HashMap<Long, UnidadeMedida> _unidades = new HashMap<Long, UnidadeMedida>();

    LeituraSaldos(TransacaoBD transacao)
    {
        _transacao = transacao;
    }

    TabelaBD consulta(String sql, Object... valores)
    {
        if (_transacao == null) {
            return ServidorBD.executaQuery(sql, valores);
        }
        try {
            // Reading on the transaction's connection lets the readers see rows that transaction
            // wrote but has not committed.
            return TabelaBD.ler(_transacao.getConexao(), sql, valores);
        }
        catch (SQLException e) {
            // A failed query is logged with its SQL and gives null, the same as the callers' "no
            // rows" check.
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, sql, e);
            return null;
        }
    }

    /**
     * The package of the id, null for none (bulk).
     */
    Embalagem embalagem(Object id)
    {
        long valor = LerCampo.getLong(id);
        // computeIfAbsent stores nothing when getDados gives null, so a package that is not found
        // is looked up again on each call.
        return valor == 0 ? null : _embalagens.computeIfAbsent(valor, v -> new RegistroEmbalagem().getDados(v));
    }

    UnidadeMedida unidade(Object id)
    {
        // No zero check here; every id, 0 included, is looked up and cached.
        return _unidades.computeIfAbsent(LerCampo.getLong(id), v -> new RegistroUnidadeMedida().getDados(v));
    }
}
