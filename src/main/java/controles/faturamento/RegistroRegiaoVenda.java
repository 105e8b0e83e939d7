/*
 * Maps RegiaoVenda to cc_regioesvenda rows, which hold an id, a name and a representative.
 * getDados reads one region and loads its representative through RegistroRepresentante, and
 * inserir and alterar write the representative's id, which may be null. The insert stores the id
 * carried by the object.
 */
package controles.faturamento;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;

import java.sql.Connection;
import java.sql.SQLException;

import modelos.faturamento.RegiaoVenda;

/**
 * The sales regions in cc_regioesvenda, each with its representative.
 */
public class RegistroRegiaoVenda extends Registro<RegiaoVenda>
{
    @Override
    protected String getTabela()
    {
        return "cc_regioesvenda";
    }

    @Override
    public RegiaoVenda getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_regioesvenda where cc_regioesvenda_id = ?", id);
        // Gives null both when the query fails and when no row has that id.
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        RegiaoVenda regiao = new RegiaoVenda();
        regiao.setId(LerCampo.getLong(tabela.getColuna("cc_regioesvenda_id")));
        regiao.setNome((String) tabela.getColuna("cc_regioesvenda_nome"));
        // RegistroRepresentante.getDados gives null when its row is absent, and the region is then
        // left with no representative.
        regiao.setRepresentante(new RegistroRepresentante().getDados(
            LerCampo.getLong(tabela.getColuna("cc_regioesvenda_representantes_id"))));
        return regiao;
    }

    @Override
    protected void inserir(Connection conexao, RegiaoVenda regiao) throws SQLException
    {
        comando(conexao, "insert into cc_regioesvenda (cc_regioesvenda_id, cc_regioesvenda_nome,"
            + " cc_regioesvenda_representantes_id) values (?, ?, ?)", regiao.getId(), regiao.getNome(), idRepresentante(regiao));
    }

    @Override
    protected void alterar(Connection conexao, RegiaoVenda regiao) throws SQLException
    {
        comando(conexao, "update cc_regioesvenda set cc_regioesvenda_nome = ?, cc_regioesvenda_representantes_id = ?"
            + " where cc_regioesvenda_id = ?", regiao.getNome(), idRepresentante(regiao), regiao.getId());
    }

    /**
     * Used by both insert and update, so a region without a representative stores a null foreign
     * key instead of throwing.
     */
    private static Long idRepresentante(RegiaoVenda regiao)
    {
        return regiao.getRepresentante() == null ? null : regiao.getRepresentante().getId();
    }
}
