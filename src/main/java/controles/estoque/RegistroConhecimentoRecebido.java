/*
 * Persists received freight bills for the Registro base and keeps three linked tables in step with
 * each bill: the links to the invoices it charges, its installments, and one título a pagar for
 * each installment that has one. getDados reads the header, loads each linked invoice through
 * RegistroNotaFiscalRecebida, and reads installments with their títulos through a left join.
 * alterar and excluir clear installments through excluirParcelas, which deletes their títulos too.
 * inserirFilhos also updates freight and cost columns on rows of cc_notasfiscaisrecebidasprodutos.
 */
package controles.estoque;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroOperacaoFiscal;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.NotaFiscalRecebidaParcela;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.estoque.ConhecimentoRecebido;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import modelos.NotaFiscalRecebidaProduto;

/**
 * The received freight bills (cc_conhecimentosrecebidos) with the received invoices they charge
 * (cc_conhecimentosrecebidosnotas) and their installments (cc_conhecimentosrecebidosparcelas),
 * each with the título a pagar of the carrier it became (cc_titulosapagar). Saving a bill also
 * writes the freight share and costs its screen worked out into the invoices' items.
 */
public class RegistroConhecimentoRecebido extends Registro<ConhecimentoRecebido>
{
    /**
     * The nine header columns of the insert, which alterar rewrites for the update; valores lists
     * its values in this same order.
     */
    private static final String COLUNAS = "cc_conhecimentosrecebidos_terceiros_id, cc_conhecimentosrecebidos_numero,"
        + " cc_conhecimentosrecebidos_operacoesfiscais_id, cc_conhecimentosrecebidos_emissao, cc_conhecimentosrecebidos_entrada,"
        + " cc_conhecimentosrecebidos_icmsbase, cc_conhecimentosrecebidos_icmsaliquota, cc_conhecimentosrecebidos_icmsvalor,"
        + " cc_conhecimentosrecebidos_valortotal";

    @Override
    protected String getTabela()
    {
        return "cc_conhecimentosrecebidos";
    }

    /**
     * The bill with its carrier, operation, invoices (with their items) and installments.
     */
    @Override
    public ConhecimentoRecebido getDados(long id)
    {
        // A null table, or one without a first row, gives null.
        TabelaBD tabela = consulta("select * from cc_conhecimentosrecebidos where cc_conhecimentosrecebidos_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        ConhecimentoRecebido conhecimento = new ConhecimentoRecebido();
        conhecimento.setId(LerCampo.getLong(tabela.getColuna("cc_conhecimentosrecebidos_id")));
        // No third-party type is set on this registry before it reads the carrier.
        conhecimento.setTerceiro(new RegistroTerceiro().getDados(
            LerCampo.getLong(tabela.getColuna("cc_conhecimentosrecebidos_terceiros_id"))));
        conhecimento.setNumero(LerCampo.getLong(tabela.getColuna("cc_conhecimentosrecebidos_numero")));
        // An operation id of 0 leaves the operation null without a lookup.
        long operacao = LerCampo.getLong(tabela.getColuna("cc_conhecimentosrecebidos_operacoesfiscais_id"));
        conhecimento.setOperacaoFiscal(operacao == 0 ? null : new RegistroOperacaoFiscal().getDados(operacao));
        conhecimento.setEmissao((Date) tabela.getColuna("cc_conhecimentosrecebidos_emissao"));
        conhecimento.setEntrada((Date) tabela.getColuna("cc_conhecimentosrecebidos_entrada"));
        conhecimento.setIcmsBase((BigDecimal) tabela.getColuna("cc_conhecimentosrecebidos_icmsbase"));
        conhecimento.setIcmsAliquota((BigDecimal) tabela.getColuna("cc_conhecimentosrecebidos_icmsaliquota"));
        conhecimento.setIcmsValor((BigDecimal) tabela.getColuna("cc_conhecimentosrecebidos_icmsvalor"));
        conhecimento.setValorTotal((BigDecimal) tabela.getColuna("cc_conhecimentosrecebidos_valortotal"));

        // Only the invoice ids are read here. Each invoice, with its items, is loaded through
        // RegistroNotaFiscalRecebida, one lookup per link, in link order.
        TabelaBD notas = consulta("select cc_conhecimentosrecebidosnotas_notasfiscaisrecebidas_id from cc_conhecimentosrecebidosnotas"
            + " where cc_conhecimentosrecebidosnotas_conhecimentosrecebidos_id = ? order by cc_conhecimentosrecebidosnotas_id", id);
        RegistroNotaFiscalRecebida regNota = new RegistroNotaFiscalRecebida();
        for (boolean ha = notas != null && notas.primeiro(); ha; ha = notas.proximo()) {
            conhecimento.adicionaNota(regNota.getDados(
                LerCampo.getLong(notas.getColuna("cc_conhecimentosrecebidosnotas_notasfiscaisrecebidas_id"))));
        }

        // The left join keeps installments that have no título; their título columns come back
        // null, which the check on cc_titulosapagar_id catches.
        TabelaBD parcelas = consulta("select * from cc_conhecimentosrecebidosparcelas left join cc_titulosapagar"
            + " on cc_titulosapagar_id = cc_conhecimentosrecebidosparcelas_titulosapagar_id"
            + " where cc_conhecimentosrecebidosparcelas_conhecimentosrecebidos_id = ? order by cc_conhecimentosrecebidosparcelas_numero", id);
        for (boolean ha = parcelas != null && parcelas.primeiro(); ha; ha = parcelas.proximo()) {
            NotaFiscalRecebidaParcela parcela = new NotaFiscalRecebidaParcela();
            parcela.setId(LerCampo.getLong(parcelas.getColuna("cc_conhecimentosrecebidosparcelas_id")));
            parcela.setNumero((int) LerCampo.getLong(parcelas.getColuna("cc_conhecimentosrecebidosparcelas_numero")));
            parcela.setValor((BigDecimal) parcelas.getColuna("cc_conhecimentosrecebidosparcelas_valor"));
            if (parcelas.getColuna("cc_titulosapagar_id") != null) {
                TituloAPagar titulo = new TituloAPagar();
                titulo.setId(LerCampo.getLong(parcelas.getColuna("cc_titulosapagar_id")));
                // The título's third party is taken from the bill's carrier, not from a stored
                // column.
                titulo.setTerceiro(conhecimento.getTerceiro());
                titulo.setNumero((String) parcelas.getColuna("cc_titulosapagar_numero"));
                titulo.setParcela((int) LerCampo.getLong(parcelas.getColuna("cc_titulosapagar_parcela")));
                titulo.setEmissao((Date) parcelas.getColuna("cc_titulosapagar_emissao"));
                titulo.setEspecie((String) parcelas.getColuna("cc_titulosapagar_especie"));
                // The origin is optional; a stored name must match a Titulo.Origem constant, or
                // valueOf throws.
                String origem = (String) parcelas.getColuna("cc_titulosapagar_origem");
                titulo.setOrigem(origem == null ? null : Titulo.Origem.valueOf(origem));
                titulo.setTipoVencimento((String) parcelas.getColuna("cc_titulosapagar_vencimentotipo"));
                titulo.setDataVencimento((Date) parcelas.getColuna("cc_titulosapagar_vencimentodata"));
                titulo.setValor((BigDecimal) parcelas.getColuna("cc_titulosapagar_valor"));
                parcela.setTitulo(titulo);
            }
            conhecimento.adicionaParcela(parcela);
        }
        return conhecimento;
    }

    /**
     * Inserts the bill (always with a new id, which the model takes), its invoices and its
     * installments with their títulos a pagar, and writes the items' costs.
     */
    @Override
    protected void inserir(Connection conexao, ConhecimentoRecebido conhecimento) throws SQLException
    {
        // The generated id is set on the model before inserirFilhos, because the link and
        // installment rows are written with it.
        conhecimento.setId(comando(conexao, "insert into cc_conhecimentosrecebidos (" + COLUNAS + ")"
            + " values (?, ?, ?, ?, ?, ?, ?, ?, ?)", valores(conhecimento, false)));
        inserirFilhos(conexao, conhecimento);
    }

    /**
     * Updates the bill and replaces its invoices and its installments with their títulos a pagar.
     */
    @Override
    protected void alterar(Connection conexao, ConhecimentoRecebido conhecimento) throws SQLException
    {
        // Replacing each comma turns "a, b, …, i" into "a = ?, b = ?, …, i", and the appended " =
        // ?" closes the last column. That gives nine assignments plus the id placeholder: ten
        // parameters, matching valores(conhecimento, true).
        comando(conexao, "update cc_conhecimentosrecebidos set " + COLUNAS.replace(",", " = ?,") + " = ?"
            + " where cc_conhecimentosrecebidos_id = ?", valores(conhecimento, true));
        // The links are deleted and the installments cleared with their títulos, then everything
        // is written again from the model, so installment and título ids change on every change of
        // the bill.
        comando(conexao, "delete from cc_conhecimentosrecebidosnotas where cc_conhecimentosrecebidosnotas_conhecimentosrecebidos_id = ?",
            conhecimento.getId());
        excluirParcelas(conexao, conhecimento.getId());
        inserirFilhos(conexao, conhecimento);
    }

    /**
     * Deletes the bill with its invoices' links, its installments and their títulos a pagar.
     */
    @Override
    public boolean excluir(long id)
    {
        return executar(conexao -> {
            // Installments and their títulos go first, while the bill's id still identifies them,
            // then the header row is deleted.
            excluirParcelas(conexao, id);
            comando(conexao, "delete from cc_conhecimentosrecebidos where cc_conhecimentosrecebidos_id = ?", id);
        });
    }

    /**
     * Deletes the bill's installments and their títulos a pagar.
     */
    private static void excluirParcelas(Connection conexao, long id) throws SQLException
    {
        // The título ids are read before the installment rows that hold them are deleted, because
        // once those rows are gone the ids can no longer be found. Each id is then deleted,
        // skipping installments that had none.
        TabelaBD titulos = TabelaBD.ler(conexao, "select cc_conhecimentosrecebidosparcelas_titulosapagar_id from"
            + " cc_conhecimentosrecebidosparcelas where cc_conhecimentosrecebidosparcelas_conhecimentosrecebidos_id = ?", id);
        comando(conexao, "delete from cc_conhecimentosrecebidosparcelas where cc_conhecimentosrecebidosparcelas_conhecimentosrecebidos_id = ?", id);
        for (boolean ha = titulos != null && titulos.primeiro(); ha; ha = titulos.proximo()) {
            Object titulo = titulos.getColuna("cc_conhecimentosrecebidosparcelas_titulosapagar_id");
            if (titulo != null) {
                comando(conexao, "delete from cc_titulosapagar where cc_titulosapagar_id = ?", titulo);
            }
        }
    }

    /**
     * Links the invoices, writing their items' freight and costs, and inserts each installment
     * with the título a pagar it becomes (of the carrier).
     */
    private static void inserirFilhos(Connection conexao, ConhecimentoRecebido conhecimento) throws SQLException
    {
        // For each invoice, one link row is written, then every item's freight, cost and final
        // cost are updated from the model. Items are matched by their own id, so they must already
        // exist.
        for (int i = 0; i < conhecimento.getNumeroNotas(); i++) {
            NotaFiscalRecebida nota = conhecimento.getNota(i);
            comando(conexao, "insert into cc_conhecimentosrecebidosnotas (cc_conhecimentosrecebidosnotas_conhecimentosrecebidos_id,"
                + " cc_conhecimentosrecebidosnotas_notasfiscaisrecebidas_id) values (?, ?)", conhecimento.getId(), nota.getId());
            for (int j = 0; j < nota.getNumeroItens(); j++) {
                // The cast expects each item to be the program's NotaFiscalRecebidaProduto, which
                // carries the freight and final cost.
                NotaFiscalRecebidaProduto item = (NotaFiscalRecebidaProduto) nota.getItem(j);
                comando(conexao, "update cc_notasfiscaisrecebidasprodutos set cc_notasfiscaisrecebidasprodutos_frete = ?,"
                    + " cc_notasfiscaisrecebidasprodutos_precocusto = ?, cc_notasfiscaisrecebidasprodutos_precocustofinal = ?"
                    + " where cc_notasfiscaisrecebidasprodutos_id = ?", item.getFrete(), item.getPrecoCusto(),
                    item.getPrecoCustoFinal(), item.getId());
            }
        }
        for (int i = 0; i < conhecimento.getNumeroParcelas(); i++) {
            NotaFiscalRecebidaParcela parcela = conhecimento.getParcela(i);
            Titulo titulo = parcela.getTitulo();
            // The título is inserted before its installment because the installment row stores the
            // título's generated id. An installment without a título gets null there. The id is
            // also set back on the model's título.
            Long idTitulo = null;
            if (titulo != null) {
                Titulo.Origem origem = titulo.getOrigem();
                idTitulo = comando(conexao, "insert into cc_titulosapagar (cc_titulosapagar_terceiros_id, cc_titulosapagar_numero,"
                    + " cc_titulosapagar_parcela, cc_titulosapagar_emissao, cc_titulosapagar_especie, cc_titulosapagar_origem,"
                    + " cc_titulosapagar_vencimentotipo, cc_titulosapagar_vencimentodata, cc_titulosapagar_valor)"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?, ?)", titulo.getTerceiro() == null ? null : titulo.getTerceiro().getId(),
                    titulo.getNumero(), titulo.getParcela(), data(titulo.getEmissao()), titulo.getEspecie(),
                    origem == null ? null : origem.name(), titulo.getTipoVencimento(), data(titulo.getDataVencimento()),
                    titulo.getValor());
                titulo.setId(idTitulo);
            }
            // The installment's generated id replaces whatever id the model held.
            parcela.setId(comando(conexao, "insert into cc_conhecimentosrecebidosparcelas"
                + " (cc_conhecimentosrecebidosparcelas_conhecimentosrecebidos_id, cc_conhecimentosrecebidosparcelas_numero,"
                + " cc_conhecimentosrecebidosparcelas_valor, cc_conhecimentosrecebidosparcelas_titulosapagar_id) values (?, ?, ?, ?)",
                conhecimento.getId(), parcela.getNumero(), parcela.getValor(), idTitulo));
        }
    }

    /**
     * The bill's columns in the order of COLUNAS, with its id last for the update.
     */
    private static Object[] valores(ConhecimentoRecebido conhecimento, boolean comId)
    {
        // The id goes in the last slot so the update can use the array whole; for the insert,
        // copyOf drops that slot and leaves the nine values of COLUNAS.
        Object[] valores = new Object[] {conhecimento.getTerceiro() == null ? null : conhecimento.getTerceiro().getId(),
            conhecimento.getNumero(), conhecimento.getOperacaoFiscal() == null ? null : conhecimento.getOperacaoFiscal().getId(),
            data(conhecimento.getEmissao()), data(conhecimento.getEntrada()), conhecimento.getIcmsBase(),
            conhecimento.getIcmsAliquota(), conhecimento.getIcmsValor(), conhecimento.getValorTotal(), conhecimento.getId()};
        return comId ? valores : java.util.Arrays.copyOf(valores, valores.length - 1);
    }

    private static java.sql.Date data(Date data)
    {
        // Gives the driver a java.sql.Date with the same milliseconds; null stays null.
        return data == null ? null : new java.sql.Date(data.getTime());
    }
}
