/*
 * Maps stock centre models to rows of cc_almoxarifados for the inherited Registro methods.
 * getDados reads one row by id into an Almoxarifado, and inserir and alterar write the name and id
 * through the inherited comando on the connection they are given.
 */
package controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;

import java.sql.Connection;
import java.sql.SQLException;

import modelos.Almoxarifado;

/**
 * The stock centres (cc_almoxarifados).
 */
public class RegistroAlmoxarifado extends Registro<Almoxarifado>
{
    @Override
    protected String getTabela()
    {
        return "cc_almoxarifados";
    }

    @Override
    public Almoxarifado getDados(long id)
    {
        // A missing table and an id with no row both give null, so callers must check the result
        // before using it.
        TabelaBD tabela = consulta("select * from cc_almoxarifados where cc_almoxarifados_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Almoxarifado almoxarifado = new Almoxarifado();
        almoxarifado.setId(LerCampo.getLong(tabela.getColuna("cc_almoxarifados_id")));
        almoxarifado.setNome((String) tabela.getColuna("cc_almoxarifados_nome"));
        return almoxarifado;
    }

    @Override
    protected void inserir(Connection conexao, Almoxarifado almoxarifado) throws SQLException
    {
        // The id is written from the model, so it must be set before the insert. The values are
        // bound name first and id second, as in the column list.
        comando(conexao, "insert into cc_almoxarifados (cc_almoxarifados_nome, cc_almoxarifados_id) values (?, ?)",
            almoxarifado.getNome(), almoxarifado.getId());
    }

    @Override
    protected void alterar(Connection conexao, Almoxarifado almoxarifado) throws SQLException
    {
        comando(conexao, "update cc_almoxarifados set cc_almoxarifados_nome = ? where cc_almoxarifados_id = ?",
            almoxarifado.getNome(), almoxarifado.getId());
    }
}
