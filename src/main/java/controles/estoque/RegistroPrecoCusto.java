package controles.estoque;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;

import controles.RegistroProduto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import modelos.Produto;
import modelos.ProdutoMarca;
import modelos.estoque.PrecoCusto;

/**
 * The products' cost prices (cc_precoscusto), one row per product and date.
 */
public class RegistroPrecoCusto extends Registro<PrecoCusto>
{
    @Override
    protected String getTabela()
    {
        return "cc_precoscusto";
    }

    @Override
    public PrecoCusto getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_precoscusto where cc_precoscusto_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        PrecoCusto custo = new PrecoCusto((Date) tabela.getColuna("cc_precoscusto_data"),
            new RegistroProduto().getDados(LerCampo.getLong(tabela.getColuna("cc_precoscusto_produtos_id"))));
        custo.setId(id);
        // Argument order is last, average, replacement, freight, matching the column order.
        custo.setCusto((BigDecimal) tabela.getColuna("cc_precoscusto_custoultimo"),
            (BigDecimal) tabela.getColuna("cc_precoscusto_customedio"),
            (BigDecimal) tabela.getColuna("cc_precoscusto_custoreposicao"),
            (BigDecimal) tabela.getColuna("cc_precoscusto_custofrete"));
        return custo;
    }

    /**
     * The product's latest average cost (of its last dated cost price), zero when it has none (the
     * price formation adds to it and compares it).
     */
    public BigDecimal getCustoMedio(Produto produto)
    {
        // Latest by date; on the same date the highest id, meaning the last inserted row, wins.
        TabelaBD tabela = consulta("select cc_precoscusto_customedio from cc_precoscusto where cc_precoscusto_produtos_id = ?"
            + " order by cc_precoscusto_data desc, cc_precoscusto_id desc limit 1", produto.getId());
        BigDecimal custo = tabela == null || !tabela.primeiro() ? null : (BigDecimal) tabela.getColuna("cc_precoscusto_customedio");
        // Zero when there is no row or the column is null. RegistroPrecoCustoData returns null in
        // that case instead.
        return custo == null ? BigDecimal.ZERO : custo;
    }

    /**
     * The latest average cost of the product when sold under that brand: the costs are kept per
     * product, so it is the product's (getCustoMedio(produto)).
     */
    public BigDecimal getCustoMedio(Produto produto, ProdutoMarca marca)
    {
        // The brand is ignored.
        return getCustoMedio(produto);
    }

    @Override
    protected void inserir(Connection conexao, PrecoCusto custo) throws SQLException
    {
        // Shares inserirCusto with callers in the package that hold their own connection.
        inserirCusto(conexao, custo);
    }

    @Override
    protected void alterar(Connection conexao, PrecoCusto custo) throws SQLException
    {
        // Unlike an insert, a null date is written as null here, not replaced by now.
        comando(conexao, "update cc_precoscusto set cc_precoscusto_data = ?, cc_precoscusto_produtos_id = ?,"
            + " cc_precoscusto_custoultimo = ?, cc_precoscusto_customedio = ?, cc_precoscusto_custoreposicao = ?,"
            + " cc_precoscusto_custofrete = ? where cc_precoscusto_id = ?", custo.getData(), custo.getProduto().getId(),
            custo.getCustoUltimo(), custo.getCustoMedio(), custo.getCustoReposicao(), custo.getCustoFrete(), custo.getId());
    }

    /**
     * Inserts the cost price; the model takes the new id.
     */
    static void inserirCusto(Connection conexao, PrecoCusto custo) throws SQLException
    {
        // A missing date is stored as the current moment.
        custo.setId(comando(conexao, "insert into cc_precoscusto (cc_precoscusto_data, cc_precoscusto_produtos_id,"
            + " cc_precoscusto_custoultimo, cc_precoscusto_customedio, cc_precoscusto_custoreposicao, cc_precoscusto_custofrete)"
            + " values (?, ?, ?, ?, ?, ?)", custo.getData() == null ? new Date() : custo.getData(), custo.getProduto().getId(),
            custo.getCustoUltimo(), custo.getCustoMedio(), custo.getCustoReposicao(), custo.getCustoFrete()));
    }
}
