/*
 * Keeps the standard expenses, each an id and a name, in cc_despesaspadrao. getDados reads one row
 * into a DespesaPadrao, and each write hook runs a single statement on the connection it is given.
 */
package controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;

import java.sql.Connection;
import java.sql.SQLException;

import modelos.DespesaPadrao;

/**
 * The standard expenses in cc_despesaspadrao.
 */
public class RegistroDespesaPadrao extends Registro<DespesaPadrao>
{
    @Override
    protected String getTabela()
    {
        return "cc_despesaspadrao";
    }

    @Override
    public DespesaPadrao getDados(long id)
    {
        // An id with no row gives null rather than an empty model.
        TabelaBD tabela = consulta("select * from cc_despesaspadrao where cc_despesaspadrao_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        DespesaPadrao modelo = new DespesaPadrao();
        modelo.setId(LerCampo.getLong(tabela.getColuna("cc_despesaspadrao_id")));
        modelo.setNome((String) tabela.getColuna("cc_despesaspadrao_nome"));
        return modelo;
    }

    @Override
    protected void inserir(Connection conexao, DespesaPadrao modelo) throws SQLException
    {
        // The id comes from the model and is bound first, then the name. The update binds the name
        // first because its id sits in the where clause.
        comando(conexao, "insert into cc_despesaspadrao (cc_despesaspadrao_id, cc_despesaspadrao_nome) values (?, ?)", modelo.getId(), modelo.getNome());
    }

    @Override
    protected void alterar(Connection conexao, DespesaPadrao modelo) throws SQLException
    {
        comando(conexao, "update cc_despesaspadrao set cc_despesaspadrao_nome = ? where cc_despesaspadrao_id = ?", modelo.getNome(), modelo.getId());
    }
}
