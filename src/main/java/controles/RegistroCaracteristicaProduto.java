/*
 * Stores product characteristics, each an id and a name, in cc_caracteristicasprodutos. getDados
 * turns one row into a CaracteristicaProduto, and the two write hooks send the model's fields
 * through comando on the given connection. Lots resolve the characteristics of their lines through
 * getDados.
 */
package controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;

import java.sql.Connection;
import java.sql.SQLException;

import modelos.CaracteristicaProduto;

/**
 * The product characteristics in cc_caracteristicasprodutos.
 */
public class RegistroCaracteristicaProduto extends Registro<CaracteristicaProduto>
{
    @Override
    protected String getTabela()
    {
        return "cc_caracteristicasprodutos";
    }

    @Override
    public CaracteristicaProduto getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_caracteristicasprodutos where cc_caracteristicasprodutos_id = ?", id);
        // Null when nothing matches, so the caller never gets a partly filled model.
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        CaracteristicaProduto caracteristica = new CaracteristicaProduto();
        caracteristica.setId(LerCampo.getLong(tabela.getColuna("cc_caracteristicasprodutos_id")));
        caracteristica.setNome((String) tabela.getColuna("cc_caracteristicasprodutos_nome"));
        return caracteristica;
    }

    @Override
    protected void inserir(Connection conexao, CaracteristicaProduto caracteristica) throws SQLException
    {
        // The insert takes the id from the model and binds it first and the name second, as in the
        // column list. The update below binds them the other way round, name then id, to match its
        // where clause.
        comando(conexao, "insert into cc_caracteristicasprodutos (cc_caracteristicasprodutos_id,"
            + " cc_caracteristicasprodutos_nome) values (?, ?)", caracteristica.getId(), caracteristica.getNome());
    }

    @Override
    protected void alterar(Connection conexao, CaracteristicaProduto caracteristica) throws SQLException
    {
        comando(conexao, "update cc_caracteristicasprodutos set cc_caracteristicasprodutos_nome = ?"
            + " where cc_caracteristicasprodutos_id = ?", caracteristica.getNome(), caracteristica.getId());
    }
}
