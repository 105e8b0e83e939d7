// Replacement of the framework class br.com.codigocerto.controles.RegistroCFOP, written from this
// project's callers: the CFOPs in cc_cfops.
package br.com.codigocerto.controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.CFOP;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes the CFOPs (code and description).
 */
public class RegistroCFOP extends Registro<CFOP>
{
    @Override
    protected String getTabela()
    {
        return "cc_cfops";
    }

    @Override
    public CFOP getDados(long id)
    {
        return ler(consulta("select * from cc_cfops where cc_cfops_id = ?", id));
    }

    /**
     * The CFOP of the code (as "1102"), null when none has it.
     */
    public CFOP getDados(String codigo)
    {
        return ler(consulta("select * from cc_cfops where cc_cfops_codigo = ?", codigo));
    }

    private static CFOP ler(TabelaBD tabela)
    {
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        CFOP cfop = new CFOP();
        cfop.setId(LerCampo.getLong(tabela.getColuna("cc_cfops_id")));
        cfop.setCodigo((String) tabela.getColuna("cc_cfops_codigo"));
        cfop.setNome((String) tabela.getColuna("cc_cfops_nome"));
        return cfop;
    }

    @Override
    protected void inserir(Connection conexao, CFOP cfop) throws SQLException
    {
        long id = comando(conexao, "insert into cc_cfops (cc_cfops_codigo, cc_cfops_nome) values (?, ?)",
            cfop.getCodigo(), cfop.getNome());
        cfop.setId(id);
    }

    @Override
    protected void alterar(Connection conexao, CFOP cfop) throws SQLException
    {
        comando(conexao, "update cc_cfops set cc_cfops_codigo = ?, cc_cfops_nome = ? where cc_cfops_id = ?",
            cfop.getCodigo(), cfop.getNome(), cfop.getId());
    }
}
