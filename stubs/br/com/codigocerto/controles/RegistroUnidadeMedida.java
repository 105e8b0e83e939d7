// Replacement of the framework class br.com.codigocerto.controles.RegistroUnidadeMedida, written
// from this project's callers: the units of measure in cc_unidadesmedida.
package br.com.codigocerto.controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.sql.Connection;
import java.sql.SQLException;

public class RegistroUnidadeMedida extends Registro<UnidadeMedida>
{
    @Override
    protected String getTabela()
    {
        return "cc_unidadesmedida";
    }

    @Override
    public UnidadeMedida getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_unidadesmedida where cc_unidadesmedida_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        UnidadeMedida unidade = new UnidadeMedida();
        unidade.setId(LerCampo.getLong(tabela.getColuna("cc_unidadesmedida_id")));
        unidade.setNome((String) tabela.getColuna("cc_unidadesmedida_nome"));
        unidade.setSigla((String) tabela.getColuna("cc_unidadesmedida_sigla"));
        return unidade;
    }

    /**
     * The unit of that abbreviation (as "KG"), null when none has it.
     */
    public UnidadeMedida getDados(String sigla)
    {
        TabelaBD tabela = consulta("select cc_unidadesmedida_id from cc_unidadesmedida where cc_unidadesmedida_sigla = ?", sigla);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        return getDados(LerCampo.getLong(tabela.getColuna("cc_unidadesmedida_id")));
    }

    /**
     * The smallest unit id, 0 when there is none.
     */
    public long buscarPrimeiro()
    {
        TabelaBD tabela = consulta("select min(cc_unidadesmedida_id) as primeiro from cc_unidadesmedida");
        return tabela != null && tabela.primeiro() ? LerCampo.getLong(tabela.getColuna("primeiro")) : 0;
    }

    @Override
    protected void inserir(Connection conexao, UnidadeMedida unidade) throws SQLException
    {
        comando(conexao, "insert into cc_unidadesmedida (cc_unidadesmedida_id, cc_unidadesmedida_nome,"
            + " cc_unidadesmedida_sigla) values (?, ?, ?)", unidade.getId(), unidade.getNome(), unidade.getSigla());
    }

    @Override
    protected void alterar(Connection conexao, UnidadeMedida unidade) throws SQLException
    {
        comando(conexao, "update cc_unidadesmedida set cc_unidadesmedida_nome = ?, cc_unidadesmedida_sigla = ?"
            + " where cc_unidadesmedida_id = ?", unidade.getNome(), unidade.getSigla(), unidade.getId());
    }
}
