// Replacement of the framework class br.com.codigocerto.controles.financeiro.RegistroBanco, written
// from this project's callers: the banks in cc_bancos.
package br.com.codigocerto.controles.financeiro;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.modelos.financeiro.Banco;

import java.sql.Connection;
import java.sql.SQLException;

public class RegistroBanco extends Registro<Banco>
{
    @Override
    protected String getTabela()
    {
        return "cc_bancos";
    }

    @Override
    public Banco getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_bancos where cc_bancos_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Banco banco = new Banco();
        banco.setId(LerCampo.getLong(tabela.getColuna("cc_bancos_id")));
        banco.setNome((String) tabela.getColuna("cc_bancos_nome"));
        return banco;
    }

    @Override
    protected void inserir(Connection conexao, Banco banco) throws SQLException
    {
        comando(conexao, "insert into cc_bancos (cc_bancos_id, cc_bancos_nome) values (?, ?)", banco.getId(), banco.getNome());
    }

    @Override
    protected void alterar(Connection conexao, Banco banco) throws SQLException
    {
        comando(conexao, "update cc_bancos set cc_bancos_nome = ? where cc_bancos_id = ?", banco.getNome(), banco.getId());
    }
}
