/*
 * Persists package components in cc_componentes. On read it loads each component's unit of measure
 * and tax group through their own registries, and on write it stores only their ids. The insert
 * and the update share one value array from valores, so both list the columns in the same order
 * with the id last. In the insert the id is the final column, and in the update it is the where
 * parameter.
 */
package controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroGrupoTributario;
import br.com.codigocerto.controles.RegistroUnidadeMedida;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import modelos.Componente;

/**
 * The components of packages in cc_componentes, with their unit and tax group.
 */
public class RegistroComponente extends Registro<Componente>
{
    @Override
    protected String getTabela()
    {
        return "cc_componentes";
    }

    @Override
    public Componente getDados(long id)
    {
        // Null when the id matches no row.
        TabelaBD tabela = consulta("select * from cc_componentes where cc_componentes_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Componente componente = new Componente();
        componente.setId(LerCampo.getLong(tabela.getColuna("cc_componentes_id")));
        componente.setNome((String) tabela.getColuna("cc_componentes_nome"));
        componente.setCodigo((String) tabela.getColuna("cc_componentes_codigo"));
        componente.setCodigoNCM((String) tabela.getColuna("cc_componentes_codigoncm"));
        componente.setValidadeInicio((Date) tabela.getColuna("cc_componentes_validadeinicio"));
        componente.setValidadeFim((Date) tabela.getColuna("cc_componentes_validadefim"));
        // Each read builds a new RegistroUnidadeMedida and a new RegistroGrupoTributario and looks
        // each reference up separately, so loading many components repeats these lookups for every
        // one.
        componente.setUnidade(new RegistroUnidadeMedida().getDados(
            LerCampo.getLong(tabela.getColuna("cc_componentes_unidadesmedida_id"))));
        componente.setGrupoTriburario(new RegistroGrupoTributario().getDados(
            LerCampo.getLong(tabela.getColuna("cc_componentes_grupostributarios_id"))));
        return componente;
    }

    @Override
    protected void inserir(Connection conexao, Componente componente) throws SQLException
    {
        // The id is the last column here and comes from the model, so it must be assigned before
        // the insert.
        comando(conexao, "insert into cc_componentes (cc_componentes_nome, cc_componentes_codigo, cc_componentes_codigoncm,"
            + " cc_componentes_validadeinicio, cc_componentes_validadefim, cc_componentes_unidadesmedida_id,"
            + " cc_componentes_grupostributarios_id, cc_componentes_id) values (?, ?, ?, ?, ?, ?, ?, ?)",
            valores(componente));
    }

    @Override
    protected void alterar(Connection conexao, Componente componente) throws SQLException
    {
        comando(conexao, "update cc_componentes set cc_componentes_nome = ?, cc_componentes_codigo = ?,"
            + " cc_componentes_codigoncm = ?, cc_componentes_validadeinicio = ?, cc_componentes_validadefim = ?,"
            + " cc_componentes_unidadesmedida_id = ?, cc_componentes_grupostributarios_id = ? where cc_componentes_id = ?",
            valores(componente));
    }

    /**
     * The columns' values in the order of the insert and the update, the id last.
     */
    private static Object[] valores(Componente componente)
    {
        // Eight values: name, code, NCM code, validity start, validity end, unit id, tax group id
        // and id. A missing unit or tax group is written as a null id instead of being
        // dereferenced.
        return new Object[] {componente.getNome(), componente.getCodigo(), componente.getCodigoNCM(),
            componente.getValidadeInicio(), componente.getValidadeFim(),
            componente.getUnidade() == null ? null : componente.getUnidade().getId(),
            componente.getGrupoTributario() == null ? null : componente.getGrupoTributario().getId(),
            componente.getId()};
    }
}
