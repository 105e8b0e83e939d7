/*
 * Keeps risk groups in cc_gruposrisco, each with a name and a ficha text. Package component lines
 * load their risk group through getDados. The insert writes the id from the model, so it must be
 * set first.
 */
package controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;

import java.sql.Connection;
import java.sql.SQLException;

import modelos.GrupoRisco;

/**
 * The risk groups in cc_gruposrisco.
 */
public class RegistroGrupoRisco extends Registro<GrupoRisco>
{
    @Override
    protected String getTabela()
    {
        return "cc_gruposrisco";
    }

    @Override
    public GrupoRisco getDados(long id)
    {
        // Null when the id matches no row.
        TabelaBD tabela = consulta("select * from cc_gruposrisco where cc_gruposrisco_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        GrupoRisco grupo = new GrupoRisco();
        grupo.setId(LerCampo.getLong(tabela.getColuna("cc_gruposrisco_id")));
        grupo.setNome((String) tabela.getColuna("cc_gruposrisco_nome"));
        grupo.setFicha((String) tabela.getColuna("cc_gruposrisco_ficha"));
        return grupo;
    }

    @Override
    protected void inserir(Connection conexao, GrupoRisco grupo) throws SQLException
    {
        comando(conexao, "insert into cc_gruposrisco (cc_gruposrisco_id, cc_gruposrisco_nome, cc_gruposrisco_ficha)"
            + " values (?, ?, ?)", grupo.getId(), grupo.getNome(), grupo.getFicha());
    }

    @Override
    protected void alterar(Connection conexao, GrupoRisco grupo) throws SQLException
    {
        // Both name and ficha are rewritten on every update, so a null in the model clears that
        // column.
        comando(conexao, "update cc_gruposrisco set cc_gruposrisco_nome = ?, cc_gruposrisco_ficha = ?"
            + " where cc_gruposrisco_id = ?", grupo.getNome(), grupo.getFicha(), grupo.getId());
    }
}
