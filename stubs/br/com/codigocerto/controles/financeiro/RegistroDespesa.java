// Replacement of the framework class br.com.codigocerto.controles.financeiro.RegistroDespesa,
// written from this project's callers: the expenses in cc_despesas, as UIDespesa saves them.
package br.com.codigocerto.controles.financeiro;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.modelos.NotaFiscalRecebidaParcela;
import br.com.codigocerto.modelos.financeiro.Despesa;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads and writes an expense with its third party, document, dates, totals and its installments
 * (cc_despesasparcelas), each with the título a pagar it became (cc_titulosapagar, written through
 * RegistroTituloAPagar with its payments). Saving again keeps the títulos of the installments
 * that are kept, adds the new ones and deletes those of the installments removed.
 */
public class RegistroDespesa extends Registro<Despesa>
{
    private static final String COLUNAS = "cc_despesas_terceiros_id, cc_despesas_documento, cc_despesas_descricao,"
        + " cc_despesas_emissao, cc_despesas_entrada, cc_despesas_previsao, cc_despesas_valortotal,"
        + " cc_despesas_valortotalmoedaestrangeira";

    @Override
    protected String getTabela()
    {
        return "cc_despesas";
    }

    @Override
    public Despesa getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_despesas where cc_despesas_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Despesa despesa = new Despesa();
        despesa.setId(id);
        despesa.setTerceiro(new RegistroTerceiro().getDados(LerCampo.getLong(tabela.getColuna("cc_despesas_terceiros_id"))));
        despesa.setDocumento((String) tabela.getColuna("cc_despesas_documento"));
        despesa.setDescricao((String) tabela.getColuna("cc_despesas_descricao"));
        despesa.setEmissao((Date) tabela.getColuna("cc_despesas_emissao"));
        despesa.setEntrada((Date) tabela.getColuna("cc_despesas_entrada"));
        despesa.setPrevisao(Boolean.TRUE.equals(tabela.getColuna("cc_despesas_previsao")));
        despesa.setValorTotal((BigDecimal) tabela.getColuna("cc_despesas_valortotal"));
        despesa.setValorTotalMoedaEstrangeira((BigDecimal) tabela.getColuna("cc_despesas_valortotalmoedaestrangeira"));

        RegistroTituloAPagar regTitulo = new RegistroTituloAPagar();
        TabelaBD parcelas = consulta("select * from cc_despesasparcelas where cc_despesasparcelas_despesas_id = ?"
            + " order by cc_despesasparcelas_numero", id);
        for (boolean ha = parcelas != null && parcelas.primeiro(); ha; ha = parcelas.proximo()) {
            NotaFiscalRecebidaParcela parcela = new NotaFiscalRecebidaParcela();
            parcela.setId(LerCampo.getLong(parcelas.getColuna("cc_despesasparcelas_id")));
            parcela.setNumero((int) LerCampo.getLong(parcelas.getColuna("cc_despesasparcelas_numero")));
            parcela.setValor((BigDecimal) parcelas.getColuna("cc_despesasparcelas_valor"));
            long titulo = LerCampo.getLong(parcelas.getColuna("cc_despesasparcelas_titulosapagar_id"));
            if (titulo > 0) {
                parcela.setTitulo(regTitulo.getDados(titulo));
            }
            despesa.adicionaParcela(parcela);
        }
        return despesa;
    }

    /**
     * Deletes the expense with the títulos a pagar of its installments.
     */
    @Override
    public boolean excluir(long id)
    {
        return executar(conexao -> {
            TabelaBD titulos = TabelaBD.ler(conexao, "select cc_despesasparcelas_titulosapagar_id from cc_despesasparcelas"
                + " where cc_despesasparcelas_despesas_id = ?", id);
            comando(conexao, "delete from cc_despesas where cc_despesas_id = ?", id);
            for (boolean ha = titulos != null && titulos.primeiro(); ha; ha = titulos.proximo()) {
                Object titulo = titulos.getColuna("cc_despesasparcelas_titulosapagar_id");
                if (titulo != null) {
                    comando(conexao, "delete from cc_titulosapagar where cc_titulosapagar_id = ?", titulo);
                }
            }
        });
    }

    /**
     * Inserts the expense and its installments with their títulos a pagar; the model takes the new
     * id.
     */
    @Override
    protected void inserir(Connection conexao, Despesa despesa) throws SQLException
    {
        despesa.setId(comando(conexao, "insert into cc_despesas (" + COLUNAS + ") values (?, ?, ?, ?, ?, ?, ?, ?)",
            valores(despesa)));
        gravarParcelas(conexao, despesa);
    }

    /**
     * Updates the expense and replaces its installments, keeping the títulos still in them.
     */
    @Override
    protected void alterar(Connection conexao, Despesa despesa) throws SQLException
    {
        Object[] valores = valores(despesa);
        Object[] comId = java.util.Arrays.copyOf(valores, valores.length + 1);
        comId[valores.length] = despesa.getId();
        comando(conexao, "update cc_despesas set " + COLUNAS.replace(",", " = ?,") + " = ? where cc_despesas_id = ?", comId);

        TabelaBD anteriores = TabelaBD.ler(conexao, "select cc_despesasparcelas_titulosapagar_id from cc_despesasparcelas"
            + " where cc_despesasparcelas_despesas_id = ?", despesa.getId());
        ArrayList<Long> titulos = new ArrayList<Long>();
        for (boolean ha = anteriores != null && anteriores.primeiro(); ha; ha = anteriores.proximo()) {
            long titulo = LerCampo.getLong(anteriores.getColuna("cc_despesasparcelas_titulosapagar_id"));
            if (titulo > 0) {
                titulos.add(titulo);
            }
        }
        comando(conexao, "delete from cc_despesasparcelas where cc_despesasparcelas_despesas_id = ?", despesa.getId());
        for (int i = 0; i < despesa.getNumeroParcelas(); i++) {
            TituloAPagar titulo = (TituloAPagar) despesa.getParcela(i).getTitulo();
            if (titulo != null) {
                titulos.remove(Long.valueOf(titulo.getId()));
            }
        }
        for (Long titulo : titulos) {
            comando(conexao, "delete from cc_titulosapagar where cc_titulosapagar_id = ?", titulo);
        }
        gravarParcelas(conexao, despesa);
    }

    /**
     * Writes each installment and its título: a título read with the expense is updated, a new one
     * inserted.
     */
    private static void gravarParcelas(Connection conexao, Despesa despesa) throws SQLException
    {
        RegistroTituloAPagar regTitulo = new RegistroTituloAPagar();
        for (int i = 0; i < despesa.getNumeroParcelas(); i++) {
            NotaFiscalRecebidaParcela parcela = despesa.getParcela(i);
            TituloAPagar titulo = (TituloAPagar) parcela.getTitulo();
            Long idTitulo = null;
            if (titulo != null) {
                if (titulo.getId() > 0) {
                    regTitulo.alterar(conexao, titulo);
                }
                else {
                    regTitulo.inserir(conexao, titulo);
                }
                idTitulo = titulo.getId();
            }
            parcela.setId(comando(conexao, "insert into cc_despesasparcelas (cc_despesasparcelas_despesas_id,"
                + " cc_despesasparcelas_numero, cc_despesasparcelas_valor, cc_despesasparcelas_titulosapagar_id) values (?, ?, ?, ?)",
                despesa.getId(), parcela.getNumero(), parcela.getValor(), idTitulo));
        }
    }

    private static Object[] valores(Despesa despesa)
    {
        return new Object[] {
            despesa.getTerceiro() == null ? null : despesa.getTerceiro().getId(), despesa.getDocumento(), despesa.getDescricao(),
            data(despesa.getEmissao()), data(despesa.getEntrada()), despesa.isPrevisao(), despesa.getValorTotal(),
            despesa.getValorTotalMoedaEstrangeira()
        };
    }

    private static java.sql.Date data(Date data)
    {
        return data == null ? null : new java.sql.Date(data.getTime());
    }
}
