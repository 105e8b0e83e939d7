/*
 * Maps rows of cc_paises to Pais objects and back: getDados reads one row by id, while inserir and
 * alterar write the name, tax and BACEN columns through comando on the connection they are given.
 */
package controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import modelos.Pais;

/**
 * The countries in cc_paises.
 */
public class RegistroPais extends Registro<Pais>
{
    @Override
    protected String getTabela()
    {
        return "cc_paises";
    }

    @Override
    public Pais getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_paises where cc_paises_id = ?", id);
        // A null result or no matching row yields null rather than an empty Pais.
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Pais pais = new Pais();
        pais.setId(LerCampo.getLong(tabela.getColuna("cc_paises_id")));
        pais.setNome((String) tabela.getColuna("cc_paises_nome"));
        pais.setImposto((BigDecimal) tabela.getColuna("cc_paises_imposto"));
        pais.setBACEN((String) tabela.getColuna("cc_paises_bacen"));
        return pais;
    }

    @Override
    protected void inserir(Connection conexao, Pais pais) throws SQLException
    {
        // The id is written as given, not taken from the table, so it must be set on the Pais
        // before inserting.
        comando(conexao, "insert into cc_paises (cc_paises_id, cc_paises_nome, cc_paises_imposto, cc_paises_bacen)"
            + " values (?, ?, ?, ?)", pais.getId(), pais.getNome(), pais.getImposto(), pais.getBACEN());
    }

    @Override
    protected void alterar(Connection conexao, Pais pais) throws SQLException
    {
        // The id is passed last because it fills the where placeholder.
        comando(conexao, "update cc_paises set cc_paises_nome = ?, cc_paises_imposto = ?, cc_paises_bacen = ?"
            + " where cc_paises_id = ?", pais.getNome(), pais.getImposto(), pais.getBACEN(), pais.getId());
    }
}
