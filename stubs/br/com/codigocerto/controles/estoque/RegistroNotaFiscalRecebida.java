// Replacement of the framework class br.com.codigocerto.controles.estoque.RegistroNotaFiscalRecebida,
// written from this project's callers: the received invoices in cc_notasfiscaisrecebidas, as the
// Polícia Federal map reads them and the purchase screens save them.
package br.com.codigocerto.controles.estoque;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroOperacaoFiscal;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.NotaFiscalRecebidaParcela;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * Reads and writes a received invoice with its supplier (cc_terceiros), number, series, dates,
 * fiscal operation and totals, and its installments (cc_notasfiscaisrecebidasparcelas), each with
 * the título a pagar of the supplier it became (cc_titulosapagar). The items are the project's
 * (controles.estoque.RegistroNotaFiscalRecebida).
 */
public class RegistroNotaFiscalRecebida extends Registro<NotaFiscalRecebida>
{
    private static final String COLUNAS = "cc_notasfiscaisrecebidas_terceiros_id, cc_notasfiscaisrecebidas_numero,"
        + " cc_notasfiscaisrecebidas_serie, cc_notasfiscaisrecebidas_emissao, cc_notasfiscaisrecebidas_entrada,"
        + " cc_notasfiscaisrecebidas_operacoesfiscais_id, cc_notasfiscaisrecebidas_natureza, cc_notasfiscaisrecebidas_icmsbase,"
        + " cc_notasfiscaisrecebidas_icmsvalor, cc_notasfiscaisrecebidas_icmsstbase, cc_notasfiscaisrecebidas_icmsstvalor,"
        + " cc_notasfiscaisrecebidas_valorprodutos, cc_notasfiscaisrecebidas_valorfrete, cc_notasfiscaisrecebidas_valorseguro,"
        + " cc_notasfiscaisrecebidas_outrasdespesas, cc_notasfiscaisrecebidas_valoripi, cc_notasfiscaisrecebidas_valortotal,"
        + " cc_notasfiscaisrecebidas_arquivo";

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
        NotaFiscalRecebida nota = novaNota();
        nota.setId(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidas_id")));
        nota.setNumero(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidas_numero")));
        nota.setSerie((String) tabela.getColuna("cc_notasfiscaisrecebidas_serie"));
        nota.setTerceiro(new RegistroTerceiro().getDados(
            LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidas_terceiros_id"))));
        nota.setEmissao((Date) tabela.getColuna("cc_notasfiscaisrecebidas_emissao"));
        nota.setEntrada((Date) tabela.getColuna("cc_notasfiscaisrecebidas_entrada"));
        long operacao = LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidas_operacoesfiscais_id"));
        nota.setOperacaoFiscal(operacao == 0 ? null : new RegistroOperacaoFiscal().getDados(operacao));
        nota.setNatureza((String) tabela.getColuna("cc_notasfiscaisrecebidas_natureza"));
        nota.setIcmsBase((BigDecimal) tabela.getColuna("cc_notasfiscaisrecebidas_icmsbase"));
        nota.setIcmsValor((BigDecimal) tabela.getColuna("cc_notasfiscaisrecebidas_icmsvalor"));
        nota.setIcmsSTBase((BigDecimal) tabela.getColuna("cc_notasfiscaisrecebidas_icmsstbase"));
        nota.setIcmsSTValor((BigDecimal) tabela.getColuna("cc_notasfiscaisrecebidas_icmsstvalor"));
        nota.setValorProdutos((BigDecimal) tabela.getColuna("cc_notasfiscaisrecebidas_valorprodutos"));
        nota.setValorFrete((BigDecimal) tabela.getColuna("cc_notasfiscaisrecebidas_valorfrete"));
        nota.setValorSeguro((BigDecimal) tabela.getColuna("cc_notasfiscaisrecebidas_valorseguro"));
        nota.setOutrasDespesas((BigDecimal) tabela.getColuna("cc_notasfiscaisrecebidas_outrasdespesas"));
        nota.setValorIpi((BigDecimal) tabela.getColuna("cc_notasfiscaisrecebidas_valoripi"));
        nota.setValorTotal((BigDecimal) tabela.getColuna("cc_notasfiscaisrecebidas_valortotal"));
        nota.setArquivo((String) tabela.getColuna("cc_notasfiscaisrecebidas_arquivo"));

        TabelaBD parcelas = consulta("select * from cc_notasfiscaisrecebidasparcelas left join cc_titulosapagar"
            + " on cc_titulosapagar_id = cc_notasfiscaisrecebidasparcelas_titulosapagar_id"
            + " where cc_notasfiscaisrecebidasparcelas_notasfiscaisrecebidas_id = ? order by cc_notasfiscaisrecebidasparcelas_numero", id);
        for (boolean ha = parcelas != null && parcelas.primeiro(); ha; ha = parcelas.proximo()) {
            NotaFiscalRecebidaParcela parcela = new NotaFiscalRecebidaParcela();
            parcela.setId(LerCampo.getLong(parcelas.getColuna("cc_notasfiscaisrecebidasparcelas_id")));
            parcela.setNumero((int) LerCampo.getLong(parcelas.getColuna("cc_notasfiscaisrecebidasparcelas_numero")));
            parcela.setValor((BigDecimal) parcelas.getColuna("cc_notasfiscaisrecebidasparcelas_valor"));
            if (parcelas.getColuna("cc_titulosapagar_id") != null) {
                TituloAPagar titulo = new TituloAPagar();
                titulo.setId(LerCampo.getLong(parcelas.getColuna("cc_titulosapagar_id")));
                titulo.setTerceiro(nota.getTerceiro());
                titulo.setNumero((String) parcelas.getColuna("cc_titulosapagar_numero"));
                titulo.setParcela((int) LerCampo.getLong(parcelas.getColuna("cc_titulosapagar_parcela")));
                titulo.setEmissao((Date) parcelas.getColuna("cc_titulosapagar_emissao"));
                titulo.setEspecie((String) parcelas.getColuna("cc_titulosapagar_especie"));
                String origem = (String) parcelas.getColuna("cc_titulosapagar_origem");
                titulo.setOrigem(origem == null ? null : Titulo.Origem.valueOf(origem));
                titulo.setTipoVencimento((String) parcelas.getColuna("cc_titulosapagar_vencimentotipo"));
                titulo.setDataVencimento((Date) parcelas.getColuna("cc_titulosapagar_vencimentodata"));
                titulo.setValor((BigDecimal) parcelas.getColuna("cc_titulosapagar_valor"));
                parcela.setTitulo(titulo);
            }
            nota.adicionaParcela(parcela);
        }
        return nota;
    }

    /**
     * The invoice model read by getDados.
     */
    protected NotaFiscalRecebida novaNota()
    {
        return new NotaFiscalRecebida();
    }

    /**
     * Inserts the invoice (with its id, a new one when it has none) and its installments with their
     * títulos a pagar; the model takes the new id.
     */
    @Override
    protected void inserir(Connection conexao, NotaFiscalRecebida nota) throws SQLException
    {
        long id = comando(conexao, "insert into cc_notasfiscaisrecebidas (" + COLUNAS + ", cc_notasfiscaisrecebidas_id)"
            + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", valores(nota));
        if (nota.getId() == 0) {
            nota.setId(id);
        }
        inserirParcelas(conexao, nota);
    }

    /**
     * Updates the invoice and replaces its installments and their títulos a pagar.
     */
    @Override
    protected void alterar(Connection conexao, NotaFiscalRecebida nota) throws SQLException
    {
        comando(conexao, "update cc_notasfiscaisrecebidas set " + COLUNAS.replace(",", " = ?,") + " = ?"
            + " where cc_notasfiscaisrecebidas_id = ?", valores(nota));
        excluirParcelas(conexao, nota.getId());
        inserirParcelas(conexao, nota);
    }

    /**
     * Deletes the invoice's installments and their títulos a pagar.
     */
    protected static void excluirParcelas(Connection conexao, long id) throws SQLException
    {
        TabelaBD titulos = TabelaBD.ler(conexao, "select cc_notasfiscaisrecebidasparcelas_titulosapagar_id from"
            + " cc_notasfiscaisrecebidasparcelas where cc_notasfiscaisrecebidasparcelas_notasfiscaisrecebidas_id = ?", id);
        comando(conexao, "delete from cc_notasfiscaisrecebidasparcelas where cc_notasfiscaisrecebidasparcelas_notasfiscaisrecebidas_id = ?", id);
        for (boolean ha = titulos != null && titulos.primeiro(); ha; ha = titulos.proximo()) {
            Object titulo = titulos.getColuna("cc_notasfiscaisrecebidasparcelas_titulosapagar_id");
            if (titulo != null) {
                comando(conexao, "delete from cc_titulosapagar where cc_titulosapagar_id = ?", titulo);
            }
        }
    }

    /**
     * Inserts each installment and the título a pagar it becomes (of the invoice's supplier).
     */
    private static void inserirParcelas(Connection conexao, NotaFiscalRecebida nota) throws SQLException
    {
        for (int i = 0; i < nota.getNumeroParcelas(); i++) {
            NotaFiscalRecebidaParcela parcela = nota.getParcela(i);
            Titulo titulo = parcela.getTitulo();
            Long idTitulo = null;
            if (titulo != null) {
                Long terceiro = titulo.getTerceiro() != null ? Long.valueOf(titulo.getTerceiro().getId())
                    : nota.getTerceiro() == null ? null : nota.getTerceiro().getId();
                idTitulo = comando(conexao, "insert into cc_titulosapagar (cc_titulosapagar_terceiros_id, cc_titulosapagar_numero,"
                    + " cc_titulosapagar_parcela, cc_titulosapagar_emissao, cc_titulosapagar_especie, cc_titulosapagar_origem,"
                    + " cc_titulosapagar_vencimentotipo, cc_titulosapagar_vencimentodata, cc_titulosapagar_valor)"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?, ?)", terceiro, titulo.getNumero(),
                    titulo.getParcela() == 0 ? parcela.getNumero() : titulo.getParcela(), data(titulo.getEmissao()),
                    titulo.getEspecie(), titulo.getOrigem() == null ? null : titulo.getOrigem().name(), titulo.getTipoVencimento(),
                    data(titulo.getDataVencimento()), titulo.getValor() == null ? parcela.getValor() : titulo.getValor());
                titulo.setId(idTitulo);
            }
            parcela.setId(comando(conexao, "insert into cc_notasfiscaisrecebidasparcelas"
                + " (cc_notasfiscaisrecebidasparcelas_notasfiscaisrecebidas_id, cc_notasfiscaisrecebidasparcelas_numero,"
                + " cc_notasfiscaisrecebidasparcelas_valor, cc_notasfiscaisrecebidasparcelas_titulosapagar_id) values (?, ?, ?, ?)",
                nota.getId(), parcela.getNumero(), parcela.getValor(), idTitulo));
        }
    }

    /**
     * The invoice's columns in the order of COLUNAS, the id last (null, for a new id, when it has
     * none).
     */
    private static Object[] valores(NotaFiscalRecebida nota)
    {
        return new Object[] {nota.getTerceiro() == null ? null : nota.getTerceiro().getId(), nota.getNumero(),
            nota.getSerie(), data(nota.getEmissao()), data(nota.getEntrada()),
            nota.getOperacaoFiscal() == null ? null : nota.getOperacaoFiscal().getId(), nota.getNatureza(),
            nota.getIcmsBase(), nota.getIcmsValor(), nota.getIcmsSTBase(), nota.getIcmsSTValor(), nota.getValorProdutos(),
            nota.getValorFrete(), nota.getValorSeguro(), nota.getOutrasDespesas(), nota.getValorIpi(), nota.getValorTotal(),
            nota.getArquivo(), nota.getId() == 0 ? null : nota.getId()};
    }

    private static java.sql.Date data(Date data)
    {
        return data == null ? null : new java.sql.Date(data.getTime());
    }
}
