/*
 * Stores suppliers as third parties plus a category row in cc_fornecedores, keyed by the third
 * party id. Reading adds the category after the parent's fields. Writing lets the parent save
 * first and then writes the category row, and an update replaces that row by a delete followed by
 * an insert.
 */
package controles;

import br.com.codigocerto.bancodados.TabelaBD;

import java.sql.Connection;
import java.sql.SQLException;

import modelos.Fornecedor;

/**
 * The suppliers: the third parties with their category in cc_fornecedores.
 */
public class RegistroFornecedor extends RegistroTerceiro
{
    @Override
    public Fornecedor getDados(long id)
    {
        return (Fornecedor) super.getDados(id);
    }

    @Override
    protected Fornecedor criarModelo()
    {
        return new Fornecedor();
    }

    @Override
    protected void lerDados(TabelaBD tabela, br.com.codigocerto.modelos.Terceiro terceiro)
    {
        super.lerDados(tabela, terceiro);
        TabelaBD dados = consulta("select * from cc_fornecedores where cc_fornecedores_terceiros_id = ?", terceiro.getId());
        // The category is stored by constant name, and valueOf maps it back. A null column leaves
        // the category unset, and a name that is not a Categoria constant makes valueOf throw.
        if (dados != null && dados.primeiro() && dados.getColuna("cc_fornecedores_categoria") != null) {
            ((Fornecedor) terceiro).setCategoria(Fornecedor.Categoria.valueOf((String) dados.getColuna("cc_fornecedores_categoria")));
        }
    }

    @Override
    protected void inserir(Connection conexao, br.com.codigocerto.modelos.Terceiro terceiro) throws SQLException
    {
        super.inserir(conexao, terceiro);
        inserirCategoria(conexao, (Fornecedor) terceiro);
    }

    @Override
    protected void alterar(Connection conexao, br.com.codigocerto.modelos.Terceiro terceiro) throws SQLException
    {
        super.alterar(conexao, terceiro);
        comando(conexao, "delete from cc_fornecedores where cc_fornecedores_terceiros_id = ?", terceiro.getId());
        inserirCategoria(conexao, (Fornecedor) terceiro);
    }

    private void inserirCategoria(Connection conexao, Fornecedor fornecedor) throws SQLException
    {
        // A null category is written as a null column, which is read back as no category.
        comando(conexao, "insert into cc_fornecedores (cc_fornecedores_terceiros_id, cc_fornecedores_categoria) values (?, ?)",
            fornecedor.getId(), fornecedor.getCategoria() == null ? null : fornecedor.getCategoria().name());
    }
}
