// Replacement of the framework class
// br.com.codigocerto.controles.financeiro.RegistroTituloAPagar, written from this project's
// callers: the payables (cc_titulosapagar) with their payments (cc_titulosapagarpagamentos) and
// history lines (cc_titulosapagarhistoricos).
package br.com.codigocerto.controles.financeiro;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.Titulo.Origem;
import br.com.codigocerto.modelos.Titulo.Situacao;
import br.com.codigocerto.modelos.TituloHistorico;
import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.modelos.financeiro.Titulo;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Reads and writes the payables. A título is written with its portador, situation, payments and
 * history lines (the children are replaced on every update). The lists give arrays, empty when
 * nothing is found.
 */
public class RegistroTituloAPagar extends Registro<TituloAPagar>
{
    private static final String COLUNAS = "cc_titulosapagar_terceiros_id, cc_titulosapagar_numero, cc_titulosapagar_parcela,"
        + " cc_titulosapagar_emissao, cc_titulosapagar_especie, cc_titulosapagar_origem, cc_titulosapagar_vencimentotipo,"
        + " cc_titulosapagar_vencimentodata, cc_titulosapagar_valor, cc_titulosapagar_portadores_id,"
        + " cc_titulosapagar_situacao, cc_titulosapagar_situacaodata";

    @Override
    protected String getTabela()
    {
        return "cc_titulosapagar";
    }

    @Override
    public TituloAPagar getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_titulosapagar where cc_titulosapagar_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        TituloAPagar titulo = new TituloAPagar();
        titulo.setId(id);
        titulo.setNumero((String) tabela.getColuna("cc_titulosapagar_numero"));
        titulo.setParcela((int) LerCampo.getLong(tabela.getColuna("cc_titulosapagar_parcela")));
        titulo.setEmissao((Date) tabela.getColuna("cc_titulosapagar_emissao"));
        titulo.setEspecie((String) tabela.getColuna("cc_titulosapagar_especie"));
        String origem = (String) tabela.getColuna("cc_titulosapagar_origem");
        if (origem != null) {
            titulo.setOrigem(Origem.valueOf(origem));
        }
        titulo.setTipoVencimento((String) tabela.getColuna("cc_titulosapagar_vencimentotipo"));
        titulo.setDataVencimento((Date) tabela.getColuna("cc_titulosapagar_vencimentodata"));
        titulo.setValor((BigDecimal) tabela.getColuna("cc_titulosapagar_valor"));
        titulo.setSituacao(Situacao.valueOf((String) tabela.getColuna("cc_titulosapagar_situacao")));
        titulo.setDataSituacao((Date) tabela.getColuna("cc_titulosapagar_situacaodata"));
        long terceiro = LerCampo.getLong(tabela.getColuna("cc_titulosapagar_terceiros_id"));
        if (terceiro > 0) {
            titulo.setTerceiro(new RegistroTerceiro().getDados(terceiro));
        }
        long portador = LerCampo.getLong(tabela.getColuna("cc_titulosapagar_portadores_id"));
        if (portador > 0) {
            titulo.setPortador(new RegistroPortador().getDados(portador));
        }
        lerPagamentos(titulo);
        lerHistoricos(titulo);
        return titulo;
    }

    /**
     * The third party's título of this number and installment; null when there is none.
     */
    public TituloAPagar getDados(long terceiro, String numero, int parcela)
    {
        TabelaBD tabela = consulta("select cc_titulosapagar_id from cc_titulosapagar where cc_titulosapagar_terceiros_id = ?"
            + " and cc_titulosapagar_numero = ? and cc_titulosapagar_parcela = ?", terceiro, numero, parcela);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        return getDados(LerCampo.getLong(tabela.getColuna("cc_titulosapagar_id")));
    }

    /**
     * Saves a título of the financial area that is a payable (the holder change works on both
     * kinds).
     */
    public boolean setDadosAlteracao(Titulo titulo)
    {
        return setDadosAlteracao((TituloAPagar) titulo);
    }

    /**
     * The open títulos issued on the date (those to pay or to give a holder).
     */
    public TituloAPagar[] getTitulos(Date emissao)
    {
        return lista("cc_titulosapagar_situacao = 'Aberto' and cc_titulosapagar_emissao = ?", data(emissao));
    }

    /**
     * The open títulos due on the date.
     */
    public TituloAPagar[] getTitulosVencto(Date vencimento)
    {
        return lista("cc_titulosapagar_situacao = 'Aberto' and cc_titulosapagar_vencimentodata = ?", data(vencimento));
    }

    /**
     * The third party's open títulos due before today, with those due à vista or on presentation.
     */
    public TituloAPagar[] getVencidos(Terceiro terceiro)
    {
        return lista("cc_titulosapagar_situacao = 'Aberto' and cc_titulosapagar_terceiros_id = ?"
            + " and (cc_titulosapagar_vencimentodata < curdate() or coalesce(cc_titulosapagar_vencimentotipo, 'D') <> 'D')",
            terceiro.getId());
    }

    /**
     * The third party's open títulos due from today on.
     */
    public TituloAPagar[] getAVencer(Terceiro terceiro)
    {
        return lista("cc_titulosapagar_situacao = 'Aberto' and cc_titulosapagar_terceiros_id = ?"
            + " and cc_titulosapagar_vencimentodata >= curdate() and coalesce(cc_titulosapagar_vencimentotipo, 'D') = 'D'",
            terceiro.getId());
    }

    /**
     * The payments to the third party since the date, oldest first: per row the título's id, the
     * payment's date (dd/MM/yy), value and type.
     */
    public String[][] getPagamentos(Terceiro terceiro, Date inicio)
    {
        TabelaBD tabela = consulta("select cc_titulosapagarpagamentos_titulosapagar_id, cc_titulosapagarpagamentos_data,"
            + " cc_titulosapagarpagamentos_valor, cc_titulosapagarpagamentos_tipo from cc_titulosapagarpagamentos"
            + " join cc_titulosapagar on cc_titulosapagar_id = cc_titulosapagarpagamentos_titulosapagar_id"
            + " where cc_titulosapagar_terceiros_id = ? and cc_titulosapagarpagamentos_data >= ?"
            + " order by cc_titulosapagarpagamentos_data, cc_titulosapagarpagamentos_id", terceiro.getId(), data(inicio));
        if (tabela == null) {
            return new String[0][];
        }
        String[][] pagamentos = new String[tabela.getTotalRegistros()][4];
        DataHora data = new DataHora();
        if (tabela.primeiro()) {
            int i = 0;
            do {
                pagamentos[i][0] = String.valueOf(LerCampo.getLong(tabela.getColuna("cc_titulosapagarpagamentos_titulosapagar_id")));
                data.setData((Date) tabela.getColuna("cc_titulosapagarpagamentos_data"));
                pagamentos[i][1] = data.getDataFormatada();
                pagamentos[i][2] = FormatoNumerico.aplicar((BigDecimal) tabela.getColuna("cc_titulosapagarpagamentos_valor"), "######.##");
                pagamentos[i][3] = (String) tabela.getColuna("cc_titulosapagarpagamentos_tipo");
                i++;
            } while (tabela.proximo());
        }
        return pagamentos;
    }

    @Override
    protected void inserir(Connection conexao, TituloAPagar titulo) throws SQLException
    {
        titulo.setId(comando(conexao, "insert into cc_titulosapagar (" + COLUNAS + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            valores(titulo)));
        gravarFilhos(conexao, titulo);
    }

    @Override
    protected void alterar(Connection conexao, TituloAPagar titulo) throws SQLException
    {
        Object[] valores = valores(titulo);
        Object[] comId = Arrays.copyOf(valores, valores.length + 1);
        comId[valores.length] = titulo.getId();
        comando(conexao, "update cc_titulosapagar set " + COLUNAS.replace(",", " = ?,") + " = ? where cc_titulosapagar_id = ?", comId);
        comando(conexao, "delete from cc_titulosapagarpagamentos where cc_titulosapagarpagamentos_titulosapagar_id = ?", titulo.getId());
        comando(conexao, "delete from cc_titulosapagarhistoricos where cc_titulosapagarhistoricos_titulosapagar_id = ?", titulo.getId());
        gravarFilhos(conexao, titulo);
    }

    private static Object[] valores(TituloAPagar titulo)
    {
        return new Object[] {
            titulo.getTerceiro() == null ? null : titulo.getTerceiro().getId(), titulo.getNumero(), titulo.getParcela(),
            data(titulo.getEmissao()), titulo.getEspecie(), titulo.getOrigem() == null ? null : titulo.getOrigem().name(),
            titulo.getTipoVencimento(), data(titulo.getDataVencimento()), titulo.getValor(),
            titulo.getPortador() == null ? null : titulo.getPortador().getId(), titulo.getSituacao().name(),
            data(titulo.getDataSituacao())
        };
    }

    private static void gravarFilhos(Connection conexao, TituloAPagar titulo) throws SQLException
    {
        for (int i = 0; i < titulo.getNumeroPagamentos(); i++) {
            TituloPagamento pagto = titulo.getPagamento(i);
            pagto.setId(comando(conexao, "insert into cc_titulosapagarpagamentos (cc_titulosapagarpagamentos_titulosapagar_id,"
                + " cc_titulosapagarpagamentos_data, cc_titulosapagarpagamentos_valor, cc_titulosapagarpagamentos_juros,"
                + " cc_titulosapagarpagamentos_forma, cc_titulosapagarpagamentos_tipo) values (?, ?, ?, ?, ?, ?)",
                titulo.getId(), data(pagto.getData()), pagto.getValor(), pagto.getJuros(), pagto.getForma(),
                pagto.getTipo() == null ? null : pagto.getTipo().name()));
        }
        for (int i = 0; i < titulo.getNumeroHistoricos(); i++) {
            TituloHistorico histo = titulo.getHistorico(i);
            histo.setId(comando(conexao, "insert into cc_titulosapagarhistoricos (cc_titulosapagarhistoricos_titulosapagar_id,"
                + " cc_titulosapagarhistoricos_data, cc_titulosapagarhistoricos_descricao, cc_titulosapagarhistoricos_chave)"
                + " values (?, ?, ?, ?)", titulo.getId(), data(histo.getData()), histo.getDescricao(), histo.getChave()));
        }
    }

    private static java.sql.Date data(Date data)
    {
        return data == null ? null : new java.sql.Date(data.getTime());
    }

    private void lerPagamentos(TituloAPagar titulo)
    {
        TabelaBD tabela = consulta("select * from cc_titulosapagarpagamentos where cc_titulosapagarpagamentos_titulosapagar_id = ?"
            + " order by cc_titulosapagarpagamentos_id", titulo.getId());
        if (tabela != null && tabela.primeiro()) {
            do {
                TituloPagamento pagto = new TituloPagamento();
                pagto.setId(LerCampo.getLong(tabela.getColuna("cc_titulosapagarpagamentos_id")));
                pagto.setData((Date) tabela.getColuna("cc_titulosapagarpagamentos_data"));
                pagto.setValor((BigDecimal) tabela.getColuna("cc_titulosapagarpagamentos_valor"));
                pagto.setJuros((BigDecimal) tabela.getColuna("cc_titulosapagarpagamentos_juros"));
                pagto.setForma((String) tabela.getColuna("cc_titulosapagarpagamentos_forma"));
                String tipo = (String) tabela.getColuna("cc_titulosapagarpagamentos_tipo");
                if (tipo != null) {
                    pagto.setTipo(TituloPagamento.Tipo.valueOf(tipo));
                }
                titulo.adicionaPagamento(pagto);
            } while (tabela.proximo());
        }
    }

    private void lerHistoricos(TituloAPagar titulo)
    {
        TabelaBD tabela = consulta("select * from cc_titulosapagarhistoricos where cc_titulosapagarhistoricos_titulosapagar_id = ?"
            + " order by cc_titulosapagarhistoricos_id", titulo.getId());
        if (tabela != null && tabela.primeiro()) {
            do {
                TituloHistorico histo = new TituloHistorico();
                histo.setId(LerCampo.getLong(tabela.getColuna("cc_titulosapagarhistoricos_id")));
                histo.setData((Date) tabela.getColuna("cc_titulosapagarhistoricos_data"));
                histo.setDescricao((String) tabela.getColuna("cc_titulosapagarhistoricos_descricao"));
                histo.setChave((String) tabela.getColuna("cc_titulosapagarhistoricos_chave"));
                titulo.adicionaHistorico(histo);
            } while (tabela.proximo());
        }
    }

    private TituloAPagar[] lista(String condicao, Object... valores)
    {
        TabelaBD tabela = consulta("select cc_titulosapagar_id from cc_titulosapagar where " + condicao
            + " order by cc_titulosapagar_vencimentodata, cc_titulosapagar_numero, cc_titulosapagar_parcela", valores);
        ArrayList<TituloAPagar> titulos = new ArrayList<>();
        if (tabela != null && tabela.primeiro()) {
            do {
                titulos.add(getDados(LerCampo.getLong(tabela.getColuna("cc_titulosapagar_id"))));
            } while (tabela.proximo());
        }
        return titulos.toArray(new TituloAPagar[0]);
    }
}
