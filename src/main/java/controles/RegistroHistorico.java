/*
 * Persists third parties' history entries in cc_historicos, each with a date, time, type, text and
 * an optional user. Both reads join cc_usuarios so that ler can build the user from the same row.
 * getDados then loads the third party, while getHistoricoTerceiro reuses the one it is given.
 * inserir stores the value returned by comando as the model's id, and alterar rewrites every
 * column of the entry.
 */
package controles;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.Usuario;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import modelos.Historico;

/**
 * The third parties' history entries (cc_historicos).
 */
public class RegistroHistorico extends Registro<Historico>
{
    @Override
    protected String getTabela()
    {
        return "cc_historicos";
    }

    @Override
    public Historico getDados(long id)
    {
        // The left join keeps entries whose user id is null or matches no user, and their user
        // columns come back null.
        TabelaBD tabela = consulta("select * from cc_historicos left join cc_usuarios on cc_usuarios_id = cc_historicos_usuarios_id"
            + " where cc_historicos_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Historico historico = ler(tabela);
        // Only getDados loads the third party, which costs one more lookup; ler leaves this to the
        // caller.
        historico.setTerceiro(new RegistroTerceiro().getDados(LerCampo.getLong(tabela.getColuna("cc_historicos_terceiros_id"))));
        return historico;
    }

    /**
     * The third party's entries, the latest first, at most quant of them: entries of type Sistema
     * only when sistema, other users' entries only when outrosUsuarios (else the active user's).
     * Null when there is none.
     */
    public Historico[] getHistoricoTerceiro(Terceiro terceiro, int quant, boolean sistema, boolean outrosUsuarios)
    {
        Usuario ativo = UsuarioAtivo.getUsuarioAtivo();
        // Each flag switches its filter off when true. With sistema false, Sistema entries are
        // dropped. With outrosUsuarios false, only the active user's rows pass, and with no active
        // user the id 0 is compared. For example, sistema false, outrosUsuarios false, active user
        // 7 and quant 20 give the latest 20 non-Sistema entries written by user 7. Entries with
        // the same date and time are ordered by id, descending.
        TabelaBD tabela = consulta("select * from cc_historicos left join cc_usuarios on cc_usuarios_id = cc_historicos_usuarios_id"
            + " where cc_historicos_terceiros_id = ? and (? or cc_historicos_tipo <> ?) and (? or cc_historicos_usuarios_id = ?)"
            + " order by cc_historicos_data desc, cc_historicos_hora desc, cc_historicos_id desc limit ?",
            terceiro.getId(), sistema, Historico.Tipo.Sistema.name(), outrosUsuarios, ativo == null ? 0 : ativo.getId(), quant);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        ArrayList<Historico> lista = new ArrayList<Historico>();
        // A do-while is used because primeiro has already placed the cursor on the first row.
        do {
            Historico historico = ler(tabela);
            historico.setTerceiro(terceiro);
            lista.add(historico);
        } while (tabela.proximo());
        return lista.toArray(new Historico[0]);
    }

    /**
     * The entry of the current row of a query joined to cc_usuarios, without its third party.
     */
    private Historico ler(TabelaBD tabela)
    {
        Historico historico = new Historico();
        historico.setId(LerCampo.getLong(tabela.getColuna("cc_historicos_id")));
        historico.setData((Date) tabela.getColuna("cc_historicos_data"), (String) tabela.getColuna("cc_historicos_hora"));
        // A null user id from the join leaves the entry without a user.
        if (tabela.getColuna("cc_usuarios_id") != null) {
            Usuario usuario = new Usuario();
            usuario.setId(LerCampo.getLong(tabela.getColuna("cc_usuarios_id")));
            usuario.setNome((String) tabela.getColuna("cc_usuarios_nome"));
            usuario.setLogin((String) tabela.getColuna("cc_usuarios_login"));
            historico.setUsuario(usuario);
        }
        // The type is stored by constant name. valueOf throws if the column holds a name that is
        // not a Tipo constant.
        historico.setTipo(Historico.Tipo.valueOf((String) tabela.getColuna("cc_historicos_tipo")));
        historico.setTexto((String) tabela.getColuna("cc_historicos_texto"));
        return historico;
    }

    @Override
    protected void inserir(Connection conexao, Historico historico) throws SQLException
    {
        // The entry's terceiro and tipo must be set, because both getters are dereferenced here. A
        // null user is written as a null id.
        historico.setId(comando(conexao, "insert into cc_historicos (cc_historicos_terceiros_id, cc_historicos_data,"
            + " cc_historicos_hora, cc_historicos_usuarios_id, cc_historicos_tipo, cc_historicos_texto) values (?, ?, ?, ?, ?, ?)",
            historico.getTerceiro().getId(), historico.getData(), historico.getHora(),
            historico.getUsuario() == null ? null : historico.getUsuario().getId(), historico.getTipo().name(), historico.getTexto()));
    }

    @Override
    protected void alterar(Connection conexao, Historico historico) throws SQLException
    {
        comando(conexao, "update cc_historicos set cc_historicos_terceiros_id = ?, cc_historicos_data = ?, cc_historicos_hora = ?,"
            + " cc_historicos_usuarios_id = ?, cc_historicos_tipo = ?, cc_historicos_texto = ? where cc_historicos_id = ?",
            historico.getTerceiro().getId(), historico.getData(), historico.getHora(),
            historico.getUsuario() == null ? null : historico.getUsuario().getId(), historico.getTipo().name(), historico.getTexto(),
            historico.getId());
    }
}
