// Replacement of the framework class
// br.com.codigocerto.controles.financeiro.RegistroTituloAReceber, written from this project's
// callers: the receivables (cc_titulosareceber) with their payments
// (cc_titulosareceberpagamentos) and history lines (cc_titulosareceberhistoricos).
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
import br.com.codigocerto.modelos.financeiro.TituloAReceber;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads and writes the receivables. A título is written with its portador, situation, payments
 * and history lines (the children are replaced on every update). The lists (overdue, due, by
 * issue date) give arrays, empty when nothing is found.
 */
public class RegistroTituloAReceber extends Registro<TituloAReceber>
{
    @Override
    protected String getTabela()
    {
        return "cc_titulosareceber";
    }

    @Override
    public TituloAReceber getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_titulosareceber where cc_titulosareceber_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        TituloAReceber titulo = new TituloAReceber();
        titulo.setId(id);
        titulo.setNumero((String) tabela.getColuna("cc_titulosareceber_numero"));
        titulo.setParcela((int) LerCampo.getLong(tabela.getColuna("cc_titulosareceber_parcela")));
        titulo.setEmissao((Date) tabela.getColuna("cc_titulosareceber_emissao"));
        titulo.setEspecie((String) tabela.getColuna("cc_titulosareceber_especie"));
        String origem = (String) tabela.getColuna("cc_titulosareceber_origem");
        if (origem != null) {
            titulo.setOrigem(Origem.valueOf(origem));
        }
        titulo.setTipoVencimento((String) tabela.getColuna("cc_titulosareceber_vencimentotipo"));
        titulo.setDataVencimento((Date) tabela.getColuna("cc_titulosareceber_vencimentodata"));
        titulo.setValor((BigDecimal) tabela.getColuna("cc_titulosareceber_valor"));
        titulo.setSerie((String) tabela.getColuna("cc_titulosareceber_serie"));
        titulo.setPraca((String) tabela.getColuna("cc_titulosareceber_praca"));
        titulo.setValorJuros((BigDecimal) tabela.getColuna("cc_titulosareceber_valorjuros"));
        titulo.setValorMulta((BigDecimal) tabela.getColuna("cc_titulosareceber_valormulta"));
        titulo.setValorDesconto((BigDecimal) tabela.getColuna("cc_titulosareceber_valordesconto"));
        titulo.setSituacao(Situacao.valueOf((String) tabela.getColuna("cc_titulosareceber_situacao")));
        titulo.setDataSituacao((Date) tabela.getColuna("cc_titulosareceber_situacaodata"));
        long terceiro = LerCampo.getLong(tabela.getColuna("cc_titulosareceber_terceiros_id"));
        if (terceiro > 0) {
            titulo.setTerceiro(new RegistroTerceiro().getDados(terceiro));
        }
        long portador = LerCampo.getLong(tabela.getColuna("cc_titulosareceber_portadores_id"));
        if (portador > 0) {
            titulo.setPortador(new RegistroPortador().getDados(portador));
        }
        lerPagamentos(titulo);
        lerHistoricos(titulo);
        return titulo;
    }

    /**
     * The título of the origin (as "NFE"), series, number and installment typed on the screen;
     * null when there is none.
     */
    public TituloAReceber getDados(String origem, String serie, String numero, String parcela)
    {
        TabelaBD tabela = consulta("select cc_titulosareceber_id from cc_titulosareceber where cc_titulosareceber_origem = ?"
            + " and coalesce(cc_titulosareceber_serie, '') = ? and cc_titulosareceber_numero = ? and cc_titulosareceber_parcela = ?",
            origem, serie, numero, Integer.valueOf(parcela.isEmpty() ? "0" : parcela));
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        return getDados(LerCampo.getLong(tabela.getColuna("cc_titulosareceber_id")));
    }

    /**
     * The next free installment number of the título's document (same origin, series and number).
     */
    public int getProximaParcela(TituloAReceber titulo)
    {
        TabelaBD tabela = consulta("select max(cc_titulosareceber_parcela) as ultima from cc_titulosareceber"
            + " where cc_titulosareceber_origem <=> ? and cc_titulosareceber_serie <=> ? and cc_titulosareceber_numero = ?",
            titulo.getOrigem() == null ? null : titulo.getOrigem().name(), titulo.getSerie(), titulo.getNumero());
        return tabela != null && tabela.primeiro() ? (int) LerCampo.getLong(tabela.getColuna("ultima")) + 1 : 1;
    }

    /**
     * Saves a título of the financial area that is a receivable (the holder change works on both
     * kinds).
     */
    public boolean setDadosAlteracao(Titulo titulo)
    {
        return setDadosAlteracao((TituloAReceber) titulo);
    }

    /**
     * The títulos issued on the date.
     */
    public TituloAReceber[] getTitulos(Date emissao)
    {
        return lista("cc_titulosareceber_emissao = ?", new java.sql.Date(emissao.getTime()));
    }

    /**
     * The open títulos due before today.
     */
    public TituloAReceber[] getVencidos()
    {
        return lista("cc_titulosareceber_situacao = 'Aberto' and cc_titulosareceber_vencimentodata < curdate()");
    }

    /**
     * The open títulos due from today on.
     */
    public TituloAReceber[] getAVencer()
    {
        return lista("cc_titulosareceber_situacao = 'Aberto' and cc_titulosareceber_vencimentodata >= curdate()");
    }

    /**
     * The third party's open títulos due before today.
     */
    public TituloAReceber[] getVencidos(Terceiro terceiro)
    {
        return lista("cc_titulosareceber_situacao = 'Aberto' and cc_titulosareceber_vencimentodata < curdate()"
            + " and cc_titulosareceber_terceiros_id = ?", terceiro.getId());
    }

    /**
     * The third party's open títulos due from today on.
     */
    public TituloAReceber[] getAVencer(Terceiro terceiro)
    {
        return lista("cc_titulosareceber_situacao = 'Aberto' and cc_titulosareceber_vencimentodata >= curdate()"
            + " and cc_titulosareceber_terceiros_id = ?", terceiro.getId());
    }

    /**
     * The most days the third party took past a due date to settle a título; 0 when none.
     */
    public int getMaiorAtraso(Terceiro terceiro)
    {
        return atraso("max", terceiro);
    }

    /**
     * The average days the third party took past the due dates to settle its títulos (on-time
     * ones count as 0); 0 when none.
     */
    public int getMediaAtraso(Terceiro terceiro)
    {
        return atraso("avg", terceiro);
    }

    /**
     * The third party's payments since the date, oldest first: per row the título's id, the
     * payment's date (dd/MM/yy), value and type.
     */
    public String[][] getPagamentos(Terceiro terceiro, Date inicio)
    {
        TabelaBD tabela = consulta("select cc_titulosareceberpagamentos_titulosareceber_id, cc_titulosareceberpagamentos_data,"
            + " cc_titulosareceberpagamentos_valor, cc_titulosareceberpagamentos_tipo from cc_titulosareceberpagamentos"
            + " join cc_titulosareceber on cc_titulosareceber_id = cc_titulosareceberpagamentos_titulosareceber_id"
            + " where cc_titulosareceber_terceiros_id = ? and cc_titulosareceberpagamentos_data >= ?"
            + " order by cc_titulosareceberpagamentos_data, cc_titulosareceberpagamentos_id",
            terceiro.getId(), new java.sql.Date(inicio.getTime()));
        if (tabela == null) {
            return new String[0][];
        }
        String[][] pagamentos = new String[tabela.getTotalRegistros()][4];
        DataHora data = new DataHora();
        if (tabela.primeiro()) {
            int i = 0;
            do {
                pagamentos[i][0] = String.valueOf(LerCampo.getLong(tabela.getColuna("cc_titulosareceberpagamentos_titulosareceber_id")));
                data.setData((Date) tabela.getColuna("cc_titulosareceberpagamentos_data"));
                pagamentos[i][1] = data.getDataFormatada();
                pagamentos[i][2] = FormatoNumerico.aplicar((BigDecimal) tabela.getColuna("cc_titulosareceberpagamentos_valor"), "######.##");
                pagamentos[i][3] = (String) tabela.getColuna("cc_titulosareceberpagamentos_tipo");
                i++;
            } while (tabela.proximo());
        }
        return pagamentos;
    }

    /**
     * The third party's títulos, open or not, issued and due within the dates given (a null date
     * does not limit), by due date (Situação Cliente).
     */
    public TituloAReceber[] getTitulos(Terceiro terceiro, Date emissaoInicio, Date emissaoFim, Date vencimentoInicio,
        Date vencimentoFim)
    {
        return lista("cc_titulosareceber_terceiros_id = ? and (? is null or cc_titulosareceber_emissao >= ?)"
            + " and (? is null or cc_titulosareceber_emissao <= ?) and (? is null or cc_titulosareceber_vencimentodata >= ?)"
            + " and (? is null or cc_titulosareceber_vencimentodata <= ?)", terceiro.getId(),
            data(emissaoInicio), data(emissaoInicio), data(emissaoFim), data(emissaoFim),
            data(vencimentoInicio), data(vencimentoInicio), data(vencimentoFim), data(vencimentoFim));
    }

    /**
     * The títulos of this number, of any third party (the search of UICobrancaIncluirTitulo).
     */
    public TituloAReceber[] getTitulos(String numero)
    {
        return lista("cc_titulosareceber_numero = ?", numero);
    }

    @Override
    protected void inserir(Connection conexao, TituloAReceber titulo) throws SQLException
    {
        titulo.setId(comando(conexao, "insert into cc_titulosareceber (cc_titulosareceber_terceiros_id, cc_titulosareceber_numero,"
            + " cc_titulosareceber_parcela, cc_titulosareceber_emissao, cc_titulosareceber_especie, cc_titulosareceber_origem,"
            + " cc_titulosareceber_vencimentotipo, cc_titulosareceber_vencimentodata, cc_titulosareceber_valor,"
            + " cc_titulosareceber_portadores_id, cc_titulosareceber_praca, cc_titulosareceber_valorjuros,"
            + " cc_titulosareceber_valormulta, cc_titulosareceber_valordesconto, cc_titulosareceber_situacao,"
            + " cc_titulosareceber_situacaodata, cc_titulosareceber_serie) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            valores(titulo)));
        gravarFilhos(conexao, titulo);
    }

    @Override
    protected void alterar(Connection conexao, TituloAReceber titulo) throws SQLException
    {
        Object[] valores = valores(titulo);
        Object[] comId = java.util.Arrays.copyOf(valores, valores.length + 1);
        comId[valores.length] = titulo.getId();
        comando(conexao, "update cc_titulosareceber set cc_titulosareceber_terceiros_id = ?, cc_titulosareceber_numero = ?,"
            + " cc_titulosareceber_parcela = ?, cc_titulosareceber_emissao = ?, cc_titulosareceber_especie = ?,"
            + " cc_titulosareceber_origem = ?, cc_titulosareceber_vencimentotipo = ?, cc_titulosareceber_vencimentodata = ?,"
            + " cc_titulosareceber_valor = ?, cc_titulosareceber_portadores_id = ?, cc_titulosareceber_praca = ?,"
            + " cc_titulosareceber_valorjuros = ?, cc_titulosareceber_valormulta = ?, cc_titulosareceber_valordesconto = ?,"
            + " cc_titulosareceber_situacao = ?, cc_titulosareceber_situacaodata = ?, cc_titulosareceber_serie = ?"
            + " where cc_titulosareceber_id = ?", comId);
        comando(conexao, "delete from cc_titulosareceberpagamentos where cc_titulosareceberpagamentos_titulosareceber_id = ?", titulo.getId());
        comando(conexao, "delete from cc_titulosareceberhistoricos where cc_titulosareceberhistoricos_titulosareceber_id = ?", titulo.getId());
        gravarFilhos(conexao, titulo);
    }

    private static Object[] valores(TituloAReceber titulo)
    {
        return new Object[] {
            titulo.getTerceiro() == null ? null : titulo.getTerceiro().getId(), titulo.getNumero(), titulo.getParcela(),
            data(titulo.getEmissao()), titulo.getEspecie(), titulo.getOrigem() == null ? null : titulo.getOrigem().name(),
            titulo.getTipoVencimento(), data(titulo.getDataVencimento()), titulo.getValor(),
            titulo.getPortador() == null ? null : titulo.getPortador().getId(), titulo.getPraca(), titulo.getValorJuros(),
            titulo.getValorMulta(), titulo.getValorDesconto(), titulo.getSituacao().name(), data(titulo.getDataSituacao()),
            titulo.getSerie()
        };
    }

    private static void gravarFilhos(Connection conexao, TituloAReceber titulo) throws SQLException
    {
        for (int i = 0; i < titulo.getNumeroPagamentos(); i++) {
            TituloPagamento pagto = titulo.getPagamento(i);
            pagto.setId(comando(conexao, "insert into cc_titulosareceberpagamentos (cc_titulosareceberpagamentos_titulosareceber_id,"
                + " cc_titulosareceberpagamentos_data, cc_titulosareceberpagamentos_valor, cc_titulosareceberpagamentos_juros,"
                + " cc_titulosareceberpagamentos_forma, cc_titulosareceberpagamentos_tipo) values (?, ?, ?, ?, ?, ?)",
                titulo.getId(), data(pagto.getData()), pagto.getValor(), pagto.getJuros(), pagto.getForma(),
                pagto.getTipo() == null ? null : pagto.getTipo().name()));
        }
        for (int i = 0; i < titulo.getNumeroHistoricos(); i++) {
            TituloHistorico histo = titulo.getHistorico(i);
            histo.setId(comando(conexao, "insert into cc_titulosareceberhistoricos (cc_titulosareceberhistoricos_titulosareceber_id,"
                + " cc_titulosareceberhistoricos_data, cc_titulosareceberhistoricos_descricao, cc_titulosareceberhistoricos_chave)"
                + " values (?, ?, ?, ?)", titulo.getId(), data(histo.getData()), histo.getDescricao(), histo.getChave()));
        }
    }

    private static java.sql.Date data(Date data)
    {
        return data == null ? null : new java.sql.Date(data.getTime());
    }

    private void lerPagamentos(TituloAReceber titulo)
    {
        TabelaBD tabela = consulta("select * from cc_titulosareceberpagamentos where cc_titulosareceberpagamentos_titulosareceber_id = ?"
            + " order by cc_titulosareceberpagamentos_id", titulo.getId());
        if (tabela != null && tabela.primeiro()) {
            do {
                TituloPagamento pagto = new TituloPagamento();
                pagto.setId(LerCampo.getLong(tabela.getColuna("cc_titulosareceberpagamentos_id")));
                pagto.setData((Date) tabela.getColuna("cc_titulosareceberpagamentos_data"));
                pagto.setValor((BigDecimal) tabela.getColuna("cc_titulosareceberpagamentos_valor"));
                pagto.setJuros((BigDecimal) tabela.getColuna("cc_titulosareceberpagamentos_juros"));
                pagto.setForma((String) tabela.getColuna("cc_titulosareceberpagamentos_forma"));
                String tipo = (String) tabela.getColuna("cc_titulosareceberpagamentos_tipo");
                if (tipo != null) {
                    pagto.setTipo(TituloPagamento.Tipo.valueOf(tipo));
                }
                titulo.adicionaPagamento(pagto);
            } while (tabela.proximo());
        }
    }

    private void lerHistoricos(TituloAReceber titulo)
    {
        TabelaBD tabela = consulta("select * from cc_titulosareceberhistoricos where cc_titulosareceberhistoricos_titulosareceber_id = ?"
            + " order by cc_titulosareceberhistoricos_id", titulo.getId());
        if (tabela != null && tabela.primeiro()) {
            do {
                TituloHistorico histo = new TituloHistorico();
                histo.setId(LerCampo.getLong(tabela.getColuna("cc_titulosareceberhistoricos_id")));
                histo.setData((Date) tabela.getColuna("cc_titulosareceberhistoricos_data"));
                histo.setDescricao((String) tabela.getColuna("cc_titulosareceberhistoricos_descricao"));
                histo.setChave((String) tabela.getColuna("cc_titulosareceberhistoricos_chave"));
                titulo.adicionaHistorico(histo);
            } while (tabela.proximo());
        }
    }

    private TituloAReceber[] lista(String condicao, Object... valores)
    {
        TabelaBD tabela = consulta("select cc_titulosareceber_id from cc_titulosareceber where " + condicao
            + " order by cc_titulosareceber_vencimentodata, cc_titulosareceber_numero, cc_titulosareceber_parcela", valores);
        ArrayList<TituloAReceber> titulos = new ArrayList<>();
        if (tabela != null && tabela.primeiro()) {
            do {
                titulos.add(getDados(LerCampo.getLong(tabela.getColuna("cc_titulosareceber_id"))));
            } while (tabela.proximo());
        }
        return titulos.toArray(new TituloAReceber[0]);
    }

    private int atraso(String funcao, Terceiro terceiro)
    {
        TabelaBD tabela = consulta("select " + funcao + "(greatest(datediff(cc_titulosareceber_situacaodata,"
            + " cc_titulosareceber_vencimentodata), 0)) as atraso from cc_titulosareceber where cc_titulosareceber_terceiros_id = ?"
            + " and cc_titulosareceber_situacao = 'Liquidado' and cc_titulosareceber_vencimentotipo = 'D'", terceiro.getId());
        if (tabela == null || !tabela.primeiro() || tabela.getColuna("atraso") == null) {
            return 0;
        }
        return ((Number) tabela.getColuna("atraso")).intValue();
    }
}
