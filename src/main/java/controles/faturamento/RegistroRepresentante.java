/*
 * Maps Representante to cc_representantes rows, which hold an id, a name and a commission
 * percentage. getDados gives null when the query fails or finds no row, and RegistroRegiaoVenda
 * hands that null on as a region without a representative. inserir writes the id the object
 * already carries, and alterar updates the name and percentage by id.
 */
package controles.faturamento;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import modelos.faturamento.Representante;

/**
 * The sales representatives in cc_representantes.
 */
public class RegistroRepresentante extends Registro<Representante>
{
    @Override
    protected String getTabela()
    {
        return "cc_representantes";
    }

    @Override
    public Representante getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_representantes where cc_representantes_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Representante representante = new Representante();
        representante.setId(LerCampo.getLong(tabela.getColuna("cc_representantes_id")));
        representante.setNome((String) tabela.getColuna("cc_representantes_nome"));
        // The direct cast requires the column to come back as BigDecimal, or it throws
        // ClassCastException.
        representante.setComissaoPercentual((BigDecimal) tabela.getColuna("cc_representantes_comissaopercentual"));
        return representante;
    }

    @Override
    protected void inserir(Connection conexao, Representante representante) throws SQLException
    {
        comando(conexao, "insert into cc_representantes (cc_representantes_id, cc_representantes_nome,"
            + " cc_representantes_comissaopercentual) values (?, ?, ?)", representante.getId(), representante.getNome(),
            representante.getComissaoPercentual());
    }

    @Override
    protected void alterar(Connection conexao, Representante representante) throws SQLException
    {
        // The parameters follow the placeholders: name, then percentage, then the id of the where
        // clause.
        comando(conexao, "update cc_representantes set cc_representantes_nome = ?, cc_representantes_comissaopercentual = ?"
            + " where cc_representantes_id = ?", representante.getNome(), representante.getComissaoPercentual(),
            representante.getId());
    }
}
