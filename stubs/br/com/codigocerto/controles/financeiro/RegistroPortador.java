// Replacement of the framework class br.com.codigocerto.controles.financeiro.RegistroPortador,
// written from this project's callers: the holders in cc_portadores.
package br.com.codigocerto.controles.financeiro;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.modelos.financeiro.Portador;

import java.sql.Connection;
import java.sql.SQLException;

public class RegistroPortador extends Registro<Portador>
{
    @Override
    protected String getTabela()
    {
        return "cc_portadores";
    }

    @Override
    public Portador getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_portadores where cc_portadores_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Portador portador = new Portador();
        portador.setId(LerCampo.getLong(tabela.getColuna("cc_portadores_id")));
        portador.setNome((String) tabela.getColuna("cc_portadores_nome"));
        return portador;
    }

    @Override
    protected void inserir(Connection conexao, Portador portador) throws SQLException
    {
        portador.setId(comando(conexao, "insert into cc_portadores (cc_portadores_nome) values (?)", portador.getNome()));
    }

    @Override
    protected void alterar(Connection conexao, Portador portador) throws SQLException
    {
        comando(conexao, "update cc_portadores set cc_portadores_nome = ? where cc_portadores_id = ?", portador.getNome(), portador.getId());
    }
}
