// Replacement of the framework class br.com.codigocerto.controles.RegistroEstado, written from
// this project's callers: the states of the federation in cc_estados (1 is the company's, RS).
package br.com.codigocerto.controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.Estado;

import java.sql.Connection;
import java.sql.SQLException;

public class RegistroEstado extends Registro<Estado>
{
    @Override
    protected String getTabela()
    {
        return "cc_estados";
    }

    @Override
    public Estado getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_estados where cc_estados_id = ?", id);
        return tabela != null && tabela.primeiro() ? ler(tabela) : null;
    }

    /**
     * Every state, in the order of the given column (as "cc_estados_id").
     */
    public Estado[] getTodos(String ordem)
    {
        TabelaBD tabela = consulta("select * from cc_estados order by " + ordem);
        Estado[] estados = new Estado[tabela.getTotalRegistros()];
        int i = 0;
        for (boolean linha = tabela.primeiro(); linha; linha = tabela.proximo()) {
            estados[i++] = ler(tabela);
        }
        return estados;
    }

    private static Estado ler(TabelaBD tabela)
    {
        Estado estado = new Estado();
        estado.setId(LerCampo.getLong(tabela.getColuna("cc_estados_id")));
        estado.setNome((String) tabela.getColuna("cc_estados_nome"));
        estado.setSigla((String) tabela.getColuna("cc_estados_sigla"));
        return estado;
    }

    @Override
    protected void inserir(Connection conexao, Estado estado) throws SQLException
    {
        comando(conexao, "insert into cc_estados (cc_estados_id, cc_estados_nome, cc_estados_sigla) values (?, ?, ?)",
            estado.getId(), estado.getNome(), estado.getSigla());
    }

    @Override
    protected void alterar(Connection conexao, Estado estado) throws SQLException
    {
        comando(conexao, "update cc_estados set cc_estados_nome = ?, cc_estados_sigla = ? where cc_estados_id = ?",
            estado.getNome(), estado.getSigla(), estado.getId());
    }
}
