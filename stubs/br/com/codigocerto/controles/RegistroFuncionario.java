// Part of the replacement of the br.com.codigocerto framework, written from this project's
// callers: the employees in cc_funcionarios.
package br.com.codigocerto.controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.Funcionario;

import java.sql.Connection;
import java.sql.SQLException;

public class RegistroFuncionario extends Registro<Funcionario>
{
    @Override
    protected String getTabela()
    {
        return "cc_funcionarios";
    }

    @Override
    public Funcionario getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_funcionarios where cc_funcionarios_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Funcionario funcionario = new Funcionario();
        funcionario.setId(LerCampo.getLong(tabela.getColuna("cc_funcionarios_id")));
        funcionario.setNome((String) tabela.getColuna("cc_funcionarios_nome"));
        return funcionario;
    }

    @Override
    protected void inserir(Connection conexao, Funcionario funcionario) throws SQLException
    {
        comando(conexao, "insert into cc_funcionarios (cc_funcionarios_id, cc_funcionarios_nome) values (?, ?)",
            funcionario.getId(), funcionario.getNome());
    }

    @Override
    protected void alterar(Connection conexao, Funcionario funcionario) throws SQLException
    {
        comando(conexao, "update cc_funcionarios set cc_funcionarios_nome = ? where cc_funcionarios_id = ?",
            funcionario.getNome(), funcionario.getId());
    }
}
