// Replacement of the framework class br.com.codigocerto.controles.RegistroGrupoTributario, written
// from this project's callers: the tax groups in cc_grupostributarios, read with their IPI rate and
// ICMS situation (cc_grupostributariosimpostos) and ICMS data (cc_grupostributariosicms); the screen
// edits the name.
package br.com.codigocerto.controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.TributacaoIcms;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

public class RegistroGrupoTributario extends Registro<GrupoTributario>
{
    @Override
    protected String getTabela()
    {
        return "cc_grupostributarios";
    }

    @Override
    public GrupoTributario getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_grupostributarios where cc_grupostributarios_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        GrupoTributario grupo = new GrupoTributario();
        grupo.setId(LerCampo.getLong(tabela.getColuna("cc_grupostributarios_id")));
        grupo.setNome((String) tabela.getColuna("cc_grupostributarios_nome"));
        TabelaBD impostos = consulta("select * from cc_grupostributariosimpostos"
            + " where cc_grupostributariosimpostos_grupostributarios_id = ?", id);
        if (impostos != null && impostos.primeiro()) {
            grupo.setIpiAliquota((BigDecimal) impostos.getColuna("cc_grupostributariosimpostos_ipialiquota"));
            grupo.setTributacaoIcms(new TributacaoIcms((String) impostos.getColuna("cc_grupostributariosimpostos_icmscst")));
        }
        TabelaBD icms = consulta("select * from cc_grupostributariosicms where cc_grupostributariosicms_grupostributarios_id = ?", id);
        if (icms != null && icms.primeiro()) {
            grupo.setIcms((BigDecimal) icms.getColuna("cc_grupostributariosicms_aliquota"),
                (BigDecimal) icms.getColuna("cc_grupostributariosicms_reducaobase"),
                (BigDecimal) icms.getColuna("cc_grupostributariosicms_basecalculost"),
                (BigDecimal) icms.getColuna("cc_grupostributariosicms_stmargem"),
                (BigDecimal) icms.getColuna("cc_grupostributariosicms_stmargemfe"),
                (String) icms.getColuna("cc_grupostributariosicms_infoadicional"));
        }
        return grupo;
    }

    @Override
    protected void inserir(Connection conexao, GrupoTributario grupo) throws SQLException
    {
        comando(conexao, "insert into cc_grupostributarios (cc_grupostributarios_id, cc_grupostributarios_nome)"
            + " values (?, ?)", grupo.getId(), grupo.getNome());
    }

    @Override
    protected void alterar(Connection conexao, GrupoTributario grupo) throws SQLException
    {
        comando(conexao, "update cc_grupostributarios set cc_grupostributarios_nome = ?"
            + " where cc_grupostributarios_id = ?", grupo.getNome(), grupo.getId());
    }
}
