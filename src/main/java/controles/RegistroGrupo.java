/*
 * Keeps groups, each an id and a name, in cc_grupos. getDados reads one row into a Grupo, and each
 * write hook runs one statement on the given connection.
 */
package controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;

import java.sql.Connection;
import java.sql.SQLException;

import modelos.Grupo;

/**
 * The groups in cc_grupos.
 */
public class RegistroGrupo extends Registro<Grupo>
{
    @Override
    protected String getTabela()
    {
        return "cc_grupos";
    }

    @Override
    public Grupo getDados(long id)
    {
        // Null when nothing matches the id.
        TabelaBD tabela = consulta("select * from cc_grupos where cc_grupos_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Grupo modelo = new Grupo();
        modelo.setId(LerCampo.getLong(tabela.getColuna("cc_grupos_id")));
        modelo.setNome((String) tabela.getColuna("cc_grupos_nome"));
        return modelo;
    }

    @Override
    protected void inserir(Connection conexao, Grupo modelo) throws SQLException
    {
        // The insert takes the model's id, so it must be set beforehand. The update below binds
        // the name before the id to suit its where clause.
        comando(conexao, "insert into cc_grupos (cc_grupos_id, cc_grupos_nome) values (?, ?)", modelo.getId(), modelo.getNome());
    }

    @Override
    protected void alterar(Connection conexao, Grupo modelo) throws SQLException
    {
        comando(conexao, "update cc_grupos set cc_grupos_nome = ? where cc_grupos_id = ?", modelo.getNome(), modelo.getId());
    }
}
