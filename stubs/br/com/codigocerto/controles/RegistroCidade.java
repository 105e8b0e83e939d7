// Replacement of the framework class br.com.codigocerto.controles.RegistroCidade, written from this
// project's callers: the cities (cc_cidades) with their IBGE codes.
package br.com.codigocerto.controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.Cidade;

import java.sql.Connection;
import java.sql.SQLException;

public class RegistroCidade extends Registro<Cidade>
{
    @Override
    protected String getTabela()
    {
        return "cc_cidades";
    }

    @Override
    public Cidade getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_cidades where cc_cidades_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Cidade cidade = new Cidade();
        cidade.setId(id);
        cidade.setNome((String) tabela.getColuna("cc_cidades_nome"));
        Object codigo = tabela.getColuna("cc_cidades_codigoibge");
        cidade.setCodigoIBGE(codigo == null ? 0 : LerCampo.getLong(codigo));
        return cidade;
    }

    @Override
    protected void inserir(Connection conexao, Cidade cidade) throws SQLException
    {
        cidade.setId(comando(conexao, "insert into cc_cidades (cc_cidades_nome, cc_cidades_codigoibge) values (?, ?)",
            cidade.getNome(), cidade.getCodigoIBGE()));
    }

    @Override
    protected void alterar(Connection conexao, Cidade cidade) throws SQLException
    {
        comando(conexao, "update cc_cidades set cc_cidades_nome = ?, cc_cidades_codigoibge = ? where cc_cidades_id = ?",
            cidade.getNome(), cidade.getCodigoIBGE(), cidade.getId());
    }
}
