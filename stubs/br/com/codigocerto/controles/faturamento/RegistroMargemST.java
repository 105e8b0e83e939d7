// Replacement of the framework class br.com.codigocerto.controles.faturamento.RegistroMargemST,
// written from this project's callers: the ICMS substitution margins per NCM (cc_margensst).
package br.com.codigocerto.controles.faturamento;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.modelos.faturamento.MargemST;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * The MVA of each NCM code (cc_margensst).
 */
public class RegistroMargemST extends Registro<MargemST>
{
    @Override
    protected String getTabela()
    {
        return "cc_margensst";
    }

    @Override
    public MargemST getDados(long id)
    {
        return ler(consulta("select * from cc_margensst where cc_margensst_id = ?", id));
    }

    /**
     * The margins of the NCM code, null when it has none.
     */
    public MargemST getDados(String ncm)
    {
        return ler(consulta("select * from cc_margensst where cc_margensst_ncm = ?", ncm));
    }

    private MargemST ler(TabelaBD tabela)
    {
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        MargemST margem = new MargemST();
        margem.setId(LerCampo.getLong(tabela.getColuna("cc_margensst_id")));
        margem.setNCM((String) tabela.getColuna("cc_margensst_ncm"));
        margem.setMargens((BigDecimal) tabela.getColuna("cc_margensst_margem"),
            (BigDecimal) tabela.getColuna("cc_margensst_margemfe"));
        return margem;
    }

    @Override
    protected void inserir(Connection conexao, MargemST margem) throws SQLException
    {
        margem.setId(comando(conexao, "insert into cc_margensst (cc_margensst_ncm, cc_margensst_margem, cc_margensst_margemfe)"
            + " values (?, ?, ?)", margem.getNCM(), margem.getMargem(), margem.getMargemFE()));
    }

    @Override
    protected void alterar(Connection conexao, MargemST margem) throws SQLException
    {
        comando(conexao, "update cc_margensst set cc_margensst_ncm = ?, cc_margensst_margem = ?, cc_margensst_margemfe = ?"
            + " where cc_margensst_id = ?", margem.getNCM(), margem.getMargem(), margem.getMargemFE(), margem.getId());
    }
}
