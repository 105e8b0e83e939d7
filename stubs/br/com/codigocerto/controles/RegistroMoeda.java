// Replacement of the framework class br.com.codigocerto.controles.RegistroMoeda, written from this
// project's callers: the currencies in cc_moedas.
package br.com.codigocerto.controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.Moeda;

import java.sql.Connection;
import java.sql.SQLException;

public class RegistroMoeda extends Registro<Moeda>
{
    @Override
    protected String getTabela()
    {
        return "cc_moedas";
    }

    @Override
    public Moeda getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_moedas where cc_moedas_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Moeda moeda = new Moeda();
        moeda.setId(LerCampo.getLong(tabela.getColuna("cc_moedas_id")));
        moeda.setNome((String) tabela.getColuna("cc_moedas_nome"));
        return moeda;
    }

    @Override
    protected void inserir(Connection conexao, Moeda moeda) throws SQLException
    {
        comando(conexao, "insert into cc_moedas (cc_moedas_id, cc_moedas_nome) values (?, ?)", moeda.getId(), moeda.getNome());
    }

    @Override
    protected void alterar(Connection conexao, Moeda moeda) throws SQLException
    {
        comando(conexao, "update cc_moedas set cc_moedas_nome = ? where cc_moedas_id = ?", moeda.getNome(), moeda.getId());
    }
}
