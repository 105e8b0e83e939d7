// Replacement of the framework class br.com.codigocerto.controles.RegistroOperacaoFiscal, written
// from this project's callers: the fiscal operations in cc_operacoesfiscais.
package br.com.codigocerto.controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.CFOP;
import br.com.codigocerto.modelos.OperacaoFiscal;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads and writes the fiscal operations with their CFOP (cc_cfops).
 */
public class RegistroOperacaoFiscal extends Registro<OperacaoFiscal>
{
    @Override
    protected String getTabela()
    {
        return "cc_operacoesfiscais";
    }

    @Override
    public OperacaoFiscal getDados(long id)
    {
        return ler(consulta("select * from cc_operacoesfiscais where cc_operacoesfiscais_id = ?", id));
    }

    /**
     * The first operation of the CFOP, null when it has none.
     */
    public OperacaoFiscal getDados(CFOP cfop)
    {
        return ler(consulta("select * from cc_operacoesfiscais where cc_operacoesfiscais_cfops_id = ?"
            + " order by cc_operacoesfiscais_id limit 1", cfop.getId()));
    }

    private static OperacaoFiscal ler(TabelaBD tabela)
    {
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        OperacaoFiscal operacao = new OperacaoFiscal();
        operacao.setId(LerCampo.getLong(tabela.getColuna("cc_operacoesfiscais_id")));
        operacao.setNome((String) tabela.getColuna("cc_operacoesfiscais_nome"));
        operacao.setCFOP(new RegistroCFOP().getDados(LerCampo.getLong(tabela.getColuna("cc_operacoesfiscais_cfops_id"))));
        Object dentro = tabela.getColuna("cc_operacoesfiscais_dentroestado");
        operacao.setDentroEstado(dentro instanceof Boolean ? (Boolean) dentro : LerCampo.getLong(dentro) != 0);
        operacao.setMovimento((String) tabela.getColuna("cc_operacoesfiscais_movimento"));
        operacao.setGeraFinanceiro(verdade(tabela.getColuna("cc_operacoesfiscais_gerafinanceiro")));
        operacao.setGeraICMS(verdade(tabela.getColuna("cc_operacoesfiscais_geraicms")));
        operacao.setInfoAdicional((String) tabela.getColuna("cc_operacoesfiscais_infoadicional"));
        return operacao;
    }

    private static boolean verdade(Object valor)
    {
        return valor instanceof Boolean ? (Boolean) valor : LerCampo.getLong(valor) != 0;
    }

    /**
     * Inserts the operation with its id (a new one when it has none), and its CFOP when the code
     * is new.
     */
    @Override
    protected void inserir(Connection conexao, OperacaoFiscal operacao) throws SQLException
    {
        long id = comando(conexao, "insert into cc_operacoesfiscais (cc_operacoesfiscais_nome, cc_operacoesfiscais_cfops_id,"
            + " cc_operacoesfiscais_dentroestado, cc_operacoesfiscais_movimento, cc_operacoesfiscais_gerafinanceiro,"
            + " cc_operacoesfiscais_geraicms, cc_operacoesfiscais_infoadicional, cc_operacoesfiscais_id) values (?, ?, ?, ?, ?, ?, ?, ?)",
            operacao.getNome(), gravarCFOP(conexao, operacao.getCFOP()), operacao.isDentroEstado(), operacao.getMovimento(),
            operacao.isGeraFinanceiro(), operacao.isGeraICMS(), operacao.getInfoAdicional(), operacao.getId() == 0 ? null : operacao.getId());
        if (operacao.getId() == 0) {
            operacao.setId(id);
        }
    }

    @Override
    protected void alterar(Connection conexao, OperacaoFiscal operacao) throws SQLException
    {
        comando(conexao, "update cc_operacoesfiscais set cc_operacoesfiscais_nome = ?, cc_operacoesfiscais_cfops_id = ?,"
            + " cc_operacoesfiscais_dentroestado = ?, cc_operacoesfiscais_movimento = ?, cc_operacoesfiscais_gerafinanceiro = ?,"
            + " cc_operacoesfiscais_geraicms = ?, cc_operacoesfiscais_infoadicional = ? where cc_operacoesfiscais_id = ?",
            operacao.getNome(), gravarCFOP(conexao, operacao.getCFOP()), operacao.isDentroEstado(), operacao.getMovimento(),
            operacao.isGeraFinanceiro(), operacao.isGeraICMS(), operacao.getInfoAdicional(), operacao.getId());
    }

    /**
     * The id of the CFOP: the registered one of its code (its description updated when given), or
     * a new one; null without a CFOP.
     */
    private static Long gravarCFOP(Connection conexao, CFOP cfop) throws SQLException
    {
        if (cfop == null) {
            return null;
        }
        if (cfop.getId() == 0) {
            TabelaBD tabela = TabelaBD.ler(conexao, "select cc_cfops_id from cc_cfops where cc_cfops_codigo = ?", cfop.getCodigo());
            if (tabela != null && tabela.primeiro()) {
                cfop.setId(LerCampo.getLong(tabela.getColuna("cc_cfops_id")));
            }
            else {
                cfop.setId(comando(conexao, "insert into cc_cfops (cc_cfops_codigo, cc_cfops_nome) values (?, ?)",
                    cfop.getCodigo(), cfop.getNome()));
                return cfop.getId();
            }
        }
        if (cfop.getNome() != null && !cfop.getNome().isEmpty()) {
            comando(conexao, "update cc_cfops set cc_cfops_nome = ? where cc_cfops_id = ?", cfop.getNome(), cfop.getId());
        }
        return cfop.getId();
    }
}
