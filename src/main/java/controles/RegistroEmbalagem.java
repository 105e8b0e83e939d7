/*
 * Persists packages in cc_embalagens together with their component lines in
 * cc_embalagenscomponentes. Reading loads the package row, its unit and tax group, and then each
 * component line with its risk group and component through RegistroGrupoRisco and
 * RegistroComponente. Writing sends one shared value array from valores to the insert or the
 * update and then rewrites the component lines. An update deletes every line of the package before
 * inserting the model's current ones. buscarPrimeiro and buscarProximo let a caller walk the
 * package ids in ascending order.
 */
package controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroGrupoTributario;
import br.com.codigocerto.controles.RegistroUnidadeMedida;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import modelos.Embalagem;
import modelos.EmbalagemComponente;

/**
 * The packages in cc_embalagens, with their unit, tax group and their components
 * (cc_embalagenscomponentes).
 */
public class RegistroEmbalagem extends Registro<Embalagem>
{
    @Override
    protected String getTabela()
    {
        return "cc_embalagens";
    }

    /**
     * The package with its components, those of one risk group next to each other.
     */
    @Override
    public Embalagem getDados(long id)
    {
        // Null when the id has no row. The component query runs only after the package is found.
        TabelaBD tabela = consulta("select * from cc_embalagens where cc_embalagens_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Embalagem embalagem = new Embalagem();
        embalagem.setId(LerCampo.getLong(tabela.getColuna("cc_embalagens_id")));
        embalagem.setNome((String) tabela.getColuna("cc_embalagens_nome"));
        embalagem.setCodigo((String) tabela.getColuna("cc_embalagens_codigo"));
        embalagem.setCodigoNCM((String) tabela.getColuna("cc_embalagens_codigoncm"));
        embalagem.setValidadeInicio((Date) tabela.getColuna("cc_embalagens_validadeinicio"));
        embalagem.setValidadeFim((Date) tabela.getColuna("cc_embalagens_validadefim"));
        embalagem.setUnidade(new RegistroUnidadeMedida().getDados(
            LerCampo.getLong(tabela.getColuna("cc_embalagens_unidadesmedida_id"))));
        embalagem.setGrupoTriburario(new RegistroGrupoTributario().getDados(
            LerCampo.getLong(tabela.getColuna("cc_embalagens_grupostributarios_id"))));
        embalagem.setPeso((BigDecimal) tabela.getColuna("cc_embalagens_peso"));
        embalagem.setPreco((BigDecimal) tabela.getColuna("cc_embalagens_preco"));
        embalagem.setNomeTransporte((String) tabela.getColuna("cc_embalagens_nometransporte"));

        // Ordering by risk group and then by line id keeps each group's lines together, and within
        // a group they come in line id order.
        TabelaBD componentes = consulta("select * from cc_embalagenscomponentes where cc_embalagenscomponentes_embalagens_id = ?"
            + " order by cc_embalagenscomponentes_gruposrisco_id, cc_embalagenscomponentes_id", id);
        // One registry of each kind is built before the loop and reused for every line.
        RegistroGrupoRisco regGrupo = new RegistroGrupoRisco();
        RegistroComponente regComponente = new RegistroComponente();
        // The loop runs zero times when the query yields no rows, so a package without lines comes
        // back with no components.
        for (boolean ha = componentes != null && componentes.primeiro(); ha; ha = componentes.proximo()) {
            EmbalagemComponente comp = new EmbalagemComponente();
            comp.setId(LerCampo.getLong(componentes.getColuna("cc_embalagenscomponentes_id")));
            comp.setGrupoRisco(regGrupo.getDados(LerCampo.getLong(componentes.getColuna("cc_embalagenscomponentes_gruposrisco_id"))));
            comp.setComponente(regComponente.getDados(LerCampo.getLong(componentes.getColuna("cc_embalagenscomponentes_componentes_id"))));
            comp.setQuantidade((BigDecimal) componentes.getColuna("cc_embalagenscomponentes_quantidade"));
            embalagem.adicionaComponenteEmbalagem(comp);
        }
        return embalagem;
    }

    /**
     * The smallest package id, 0 when there is none.
     */
    public long buscarPrimeiro()
    {
        // The min aggregate yields one row even on an empty table, with a null value. A caller can
        // start here and pass each result to buscarProximo until the result is 0.
        TabelaBD tabela = consulta("select min(cc_embalagens_id) as primeiro from cc_embalagens");
        return tabela != null && tabela.primeiro() ? LerCampo.getLong(tabela.getColuna("primeiro")) : 0;
    }

    /**
     * The next package id after that one, 0 when there is none.
     */
    public long buscarProximo(long id)
    {
        // The smallest id greater than the given one is the next package in id order. With ids 3,
        // 8 and 12 and an argument of 8, the result is 12.
        TabelaBD tabela = consulta("select min(cc_embalagens_id) as proximo from cc_embalagens where cc_embalagens_id > ?", id);
        return tabela != null && tabela.primeiro() ? LerCampo.getLong(tabela.getColuna("proximo")) : 0;
    }

    @Override
    protected void inserir(Connection conexao, Embalagem embalagem) throws SQLException
    {
        // The package row goes in first with the id from the model, because inserirComponentes
        // writes that same id into every line.
        comando(conexao, "insert into cc_embalagens (cc_embalagens_nome, cc_embalagens_codigo, cc_embalagens_codigoncm,"
            + " cc_embalagens_validadeinicio, cc_embalagens_validadefim, cc_embalagens_unidadesmedida_id,"
            + " cc_embalagens_grupostributarios_id, cc_embalagens_peso, cc_embalagens_preco, cc_embalagens_nometransporte,"
            + " cc_embalagens_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", valores(embalagem));
        inserirComponentes(conexao, embalagem);
    }

    @Override
    protected void alterar(Connection conexao, Embalagem embalagem) throws SQLException
    {
        comando(conexao, "update cc_embalagens set cc_embalagens_nome = ?, cc_embalagens_codigo = ?,"
            + " cc_embalagens_codigoncm = ?, cc_embalagens_validadeinicio = ?, cc_embalagens_validadefim = ?,"
            + " cc_embalagens_unidadesmedida_id = ?, cc_embalagens_grupostributarios_id = ?, cc_embalagens_peso = ?,"
            + " cc_embalagens_preco = ?, cc_embalagens_nometransporte = ? where cc_embalagens_id = ?", valores(embalagem));
        // All old lines are removed before the current list is inserted, so lines dropped from the
        // model disappear from the table. The remaining lines are stored as new rows and do not
        // keep their old line ids.
        comando(conexao, "delete from cc_embalagenscomponentes where cc_embalagenscomponentes_embalagens_id = ?",
            embalagem.getId());
        inserirComponentes(conexao, embalagem);
    }

    private static void inserirComponentes(Connection conexao, Embalagem embalagem) throws SQLException
    {
        for (int i = 0; i < embalagem.getNumeroComponentes(); i++) {
            EmbalagemComponente comp = embalagem.getComponente(i);
            // Each line is written with the package id, its risk group id, its component id and
            // its quantity. The line's own id column is not written.
            comando(conexao, "insert into cc_embalagenscomponentes (cc_embalagenscomponentes_embalagens_id,"
                + " cc_embalagenscomponentes_gruposrisco_id, cc_embalagenscomponentes_componentes_id,"
                + " cc_embalagenscomponentes_quantidade) values (?, ?, ?, ?)", embalagem.getId(), comp.getGrupoRisco().getId(),
                comp.getComponente().getId(), comp.getQuantidade());
        }
    }

    /**
     * The package's columns in the order of the insert and the update, the id last.
     */
    private static Object[] valores(Embalagem embalagem)
    {
        // Eleven values with the id last, matching both the insert's final column and the update's
        // where parameter. A missing unit or tax group becomes a null id.
        return new Object[] {embalagem.getNome(), embalagem.getCodigo(), embalagem.getCodigoNCM(),
            embalagem.getValidadeInicio(), embalagem.getValidadeFim(),
            embalagem.getUnidade() == null ? null : embalagem.getUnidade().getId(),
            embalagem.getGrupoTributario() == null ? null : embalagem.getGrupoTributario().getId(),
            embalagem.getPeso(), embalagem.getPreco(), embalagem.getNomeTransporte(), embalagem.getId()};
    }
}
