package controles.faturamento;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.modelos.Cidade;
import br.com.codigocerto.modelos.Terceiro;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import modelos.faturamento.RegiaoVenda;

/**
 * The sales force: the regions each supervisor (a third party) oversees, in cc_regioesvendedor,
 * and the cities of each region, by name as the third parties' addresses keep them, in
 * cc_regioesvendacidades. Each list is read in the order it was saved and saved whole.
 */
public class RegistroForcaVenda
{
    /**
     * The regions of the supervisor; none when there is no supervisor.
     */
    public ArrayList<RegiaoVenda> getDadosSupervisao(Terceiro supervisor)
    {
        ArrayList<RegiaoVenda> regioes = new ArrayList<>();
        if (supervisor == null) {
            return regioes;
        }
        RegistroRegiaoVenda regRegiao = new RegistroRegiaoVenda();
        TabelaBD tabela = ServidorBD.executaQuery("select cc_regioesvendedor_regioesvenda_id from cc_regioesvendedor"
            + " where cc_regioesvendedor_vendedor_id = ? order by cc_regioesvendedor_id", supervisor.getId());
        // One region is loaded per row, in the order the rows were saved.
        for (boolean linha = tabela.primeiro(); linha; linha = tabela.proximo()) {
            regioes.add(regRegiao.getDados(LerCampo.getLong(tabela.getColuna("cc_regioesvendedor_regioesvenda_id"))));
        }
        return regioes;
    }

    /**
     * The cities of the region; none when there is no region.
     */
    public ArrayList<Cidade> getDadosRegioes(RegiaoVenda regiao)
    {
        ArrayList<Cidade> cidades = new ArrayList<>();
        if (regiao == null) {
            return cidades;
        }
        TabelaBD tabela = ServidorBD.executaQuery("select cc_regioesvendacidades_cidade from cc_regioesvendacidades"
            + " where cc_regioesvendacidades_regioesvenda_id = ? order by cc_regioesvendacidades_id", regiao.getId());
        for (boolean linha = tabela.primeiro(); linha; linha = tabela.proximo()) {
            Cidade cidade = new Cidade();
            // Only the name is stored, so the other fields of the city stay unset.
            cidade.setNome((String) tabela.getColuna("cc_regioesvendacidades_cidade"));
            cidades.add(cidade);
        }
        return cidades;
    }

    /**
     * Replaces the supervisor's regions with these.
     */
    public void setDadosInsercao(Terceiro supervisor, ArrayList<RegiaoVenda> regioes)
    {
        executar(conexao -> {
            // The old list is deleted and the new one inserted in list order, which is the order
            // it is read back in. An empty list clears the supervisor's regions. The supervisor
            // must not be null.
            comando(conexao, "delete from cc_regioesvendedor where cc_regioesvendedor_vendedor_id = ?", supervisor.getId());
            for (RegiaoVenda regiao : regioes) {
                comando(conexao, "insert into cc_regioesvendedor (cc_regioesvendedor_vendedor_id,"
                    + " cc_regioesvendedor_regioesvenda_id) values (?, ?)", supervisor.getId(), regiao.getId());
            }
        });
    }

    /**
     * Replaces the region's cities with these.
     */
    public void setDadosInsercaoRegioes(RegiaoVenda regiao, ArrayList<Cidade> cidades)
    {
        executar(conexao -> {
            // Same pattern: an empty list clears the region, and the list order becomes the read
            // order. The region must not be null.
            comando(conexao, "delete from cc_regioesvendacidades where cc_regioesvendacidades_regioesvenda_id = ?", regiao.getId());
            for (Cidade cidade : cidades) {
                comando(conexao, "insert into cc_regioesvendacidades (cc_regioesvendacidades_regioesvenda_id,"
                    + " cc_regioesvendacidades_cidade) values (?, ?)", regiao.getId(), cidade.getNome());
            }
        });
    }

    private interface Trabalho
    {
        void executar(Connection conexao) throws SQLException;
    }

    /**
     * Runs the work in a transaction of its own, committed when it ends well and rolled back
     * (the error logged) when it fails.
     */
    private void executar(Trabalho trabalho)
    {
        TransacaoBD transacao = ServidorBD.getTransacao();
        try {
            // All statements share one connection. If any fails, the delete is rolled back too,
            // and the old list stays.
            trabalho.executar(transacao.getConexao());
            transacao.commit();
        }
        catch (SQLException e) {
            transacao.rollback();
            // The failure is only logged. The caller gets no result or exception.
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
        }
        finally {
            transacao.fechar();
        }
    }

    private static void comando(Connection conexao, String sql, Object... valores) throws SQLException
    {
        try (PreparedStatement st = conexao.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                // The values are bound in order to the 1-based parameters.
                st.setObject(i + 1, valores[i]);
            }
            st.executeUpdate();
        }
    }
}
