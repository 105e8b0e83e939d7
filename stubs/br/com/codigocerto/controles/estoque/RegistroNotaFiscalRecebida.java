// Replacement of the framework class br.com.codigocerto.controles.estoque.RegistroNotaFiscalRecebida,
// written from this project's callers: the received invoices in cc_notasfiscaisrecebidas, as the
// Polícia Federal map reads them.
package br.com.codigocerto.controles.estoque;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.modelos.NotaFiscalRecebida;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * Reads and writes a received invoice with its supplier (cc_terceiros), number, series and dates.
 */
public class RegistroNotaFiscalRecebida extends Registro<NotaFiscalRecebida>
{
    @Override
    protected String getTabela()
    {
        return "cc_notasfiscaisrecebidas";
    }

    @Override
    public NotaFiscalRecebida getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_notasfiscaisrecebidas where cc_notasfiscaisrecebidas_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        NotaFiscalRecebida nota = new NotaFiscalRecebida();
        nota.setId(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidas_id")));
        nota.setNumero(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidas_numero")));
        nota.setSerie((String) tabela.getColuna("cc_notasfiscaisrecebidas_serie"));
        nota.setTerceiro(new RegistroTerceiro().getDados(
            LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidas_terceiros_id"))));
        nota.setEmissao((Date) tabela.getColuna("cc_notasfiscaisrecebidas_emissao"));
        nota.setEntrada((Date) tabela.getColuna("cc_notasfiscaisrecebidas_entrada"));
        return nota;
    }

    @Override
    protected void inserir(Connection conexao, NotaFiscalRecebida nota) throws SQLException
    {
        long id = comando(conexao, "insert into cc_notasfiscaisrecebidas (cc_notasfiscaisrecebidas_terceiros_id,"
            + " cc_notasfiscaisrecebidas_numero, cc_notasfiscaisrecebidas_serie, cc_notasfiscaisrecebidas_emissao,"
            + " cc_notasfiscaisrecebidas_entrada, cc_notasfiscaisrecebidas_id) values (?, ?, ?, ?, ?, ?)", valores(nota));
        if (nota.getId() == 0) {
            nota.setId(id);
        }
    }

    @Override
    protected void alterar(Connection conexao, NotaFiscalRecebida nota) throws SQLException
    {
        comando(conexao, "update cc_notasfiscaisrecebidas set cc_notasfiscaisrecebidas_terceiros_id = ?,"
            + " cc_notasfiscaisrecebidas_numero = ?, cc_notasfiscaisrecebidas_serie = ?,"
            + " cc_notasfiscaisrecebidas_emissao = ?, cc_notasfiscaisrecebidas_entrada = ?"
            + " where cc_notasfiscaisrecebidas_id = ?", valores(nota));
    }

    /**
     * The invoice's columns in the order of the insert and the update, the id last (null, for a
     * new id, when it has none).
     */
    private static Object[] valores(NotaFiscalRecebida nota)
    {
        return new Object[] {nota.getTerceiro() == null ? null : nota.getTerceiro().getId(), nota.getNumero(),
            nota.getSerie(), nota.getEmissao(), nota.getEntrada(), nota.getId() == 0 ? null : nota.getId()};
    }
}
