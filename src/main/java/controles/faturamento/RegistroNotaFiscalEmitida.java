package controles.faturamento;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEEmitida;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEInfo;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoDestinatario;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoItem;
import br.com.codigocerto.xml.GeradorXML;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The issued NF-e (cc_notasfiscaisemitidas), read from their authorized files: each note is kept
 * by its access key with its file's name and XML text, and its data (series, number, issue,
 * receiver, items) in cc_notasfiscaisemitidasinfo and cc_notasfiscaisemitidasitem for the
 * reports. The notes read back are parsed again from the XML kept.
 */
public class RegistroNotaFiscalEmitida
{
    /**
     * Compared in Java and written into the SQL as a literal, so it must match the stored
     * situation exactly.
     */
    private static final String CANCELADA = "Cancelada";

    /** The XML text of the note that setDadosInsercao inserts next */
    private String _xml;

    /**
     * The text of the authorized file, kept with the note that setDadosInsercao inserts next.
     */
    public void setXML(String xml)
    {
        // Kept until the next call, so it must be set again before each setDadosInsercao or the
        // previous text is stored.
        _xml = xml;
    }

    /**
     * The XML text kept for the file so named; null when no note has it.
     */
    public String getXML(String arquivo)
    {
        // The latest record of the file when it was stored more than once.
        TabelaBD tabela = ServidorBD.executaQuery("select cc_notasfiscaisemitidas_xml from cc_notasfiscaisemitidas "
            + "where cc_notasfiscaisemitidas_arquivo = ? order by cc_notasfiscaisemitidas_id desc limit 1", arquivo);
        return tabela != null && tabela.primeiro() ? (String) tabela.getColuna("cc_notasfiscaisemitidas_xml") : null;
    }

    /**
     * Whether the note of this id (infNFe Id: "NFe" and its access key) is recorded.
     */
    public boolean existe(String id)
    {
        // The id must still carry its "NFe" prefix, which chave removes.
        TabelaBD tabela = ServidorBD.executaQuery("select cc_notasfiscaisemitidas_id from cc_notasfiscaisemitidas "
            + "where cc_notasfiscaisemitidas_chave = ?", chave(id));
        return tabela != null && tabela.primeiro();
    }

    /**
     * Records the note, with the XML given by setXML, its data and its items; false when it fails.
     */
    public boolean setDadosInsercao(NotaFiscalEEmitida nota)
    {
        NotaFiscalEInfo info = nota.getNota().getInfo();
        // With no receiver, every receiver column below is null.
        NotaFiscalEInfoDestinatario dest = info.getDestinatario();
        return executar(conexao -> {
            // The note row goes in first because its generated id links the info row, and the info
            // id in turn links the items. Reordering these inserts breaks those links.
            long id = comando(conexao, "insert into cc_notasfiscaisemitidas (cc_notasfiscaisemitidas_chave, "
                + "cc_notasfiscaisemitidas_arquivo, cc_notasfiscaisemitidas_xml, cc_notasfiscaisemitidas_email, "
                + "cc_notasfiscaisemitidas_situacao, cc_notasfiscaisemitidas_total) values (?, ?, ?, ?, ?, ?)",
                chave(info.getId()), nota.getArquivo(), _xml, nota.getEmail(), nota.getSituacao(),
                CANCELADA.equals(nota.getSituacao()) ? BigDecimal.ZERO : valor(info.getTotal().getValorNota()));
            long idInfo = comando(conexao, "insert into cc_notasfiscaisemitidasinfo (cc_notasfiscaisemitidasinfo_notasfiscaisemitidas_id, "
                + "cc_notasfiscaisemitidasinfo_serie, cc_notasfiscaisemitidasinfo_numero, cc_notasfiscaisemitidasinfo_emissao, "
                + "cc_notasfiscaisemitidasinfo_naturezaoperacao, cc_notasfiscaisemitidasinfo_valortotal, "
                + "cc_notasfiscaisemitidasinfo_destinatariocnpj, cc_notasfiscaisemitidasinfo_destinatariocpf, "
                + "cc_notasfiscaisemitidasinfo_destinatarionome, cc_notasfiscaisemitidasinfo_destinatariologradouro, "
                + "cc_notasfiscaisemitidasinfo_destinatarionumero, cc_notasfiscaisemitidasinfo_destinatariocomplemento, "
                + "cc_notasfiscaisemitidasinfo_destinatariomunicipionome, cc_notasfiscaisemitidasinfo_destinatariomunicipiocodigo, "
                + "cc_notasfiscaisemitidasinfo_destinatariofone) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                id, info.getIdent().getSerie(), numero(info.getIdent().getNumero()), data(info.getIdent().getEmissao()),
                info.getIdent().getNatureza(), valor(info.getTotal().getValorNota()),
                dest == null ? null : dest.getCNPJ(), dest == null ? null : dest.getCPF(), dest == null ? null : dest.getNome(),
                dest == null ? null : dest.getLogradouro(), dest == null ? null : dest.getNumero(),
                dest == null ? null : dest.getComplemento(), dest == null ? null : dest.getMunicipio(),
                dest == null ? null : numero(dest.getMunicipioCodigo()), dest == null ? null : dest.getFone());
            // One row per item, all under idInfo. A note without items inserts none.
            for (int i = 0; i < info.getNumeroItens(); i++) {
                NotaFiscalEInfoItem item = info.getItem(i);
                comando(conexao, "insert into cc_notasfiscaisemitidasitem (cc_notasfiscaisemitidasitem_notasfiscaisemitidasinfo_id, "
                    + "cc_notasfiscaisemitidasitem_codigo, cc_notasfiscaisemitidasitem_descricao, cc_notasfiscaisemitidasitem_cfop, "
                    + "cc_notasfiscaisemitidasitem_unidade, cc_notasfiscaisemitidasitem_quantidade, "
                    + "cc_notasfiscaisemitidasitem_valorunitario, cc_notasfiscaisemitidasitem_valortotal) values (?, ?, ?, ?, ?, ?, ?, ?)",
                    idInfo, item.getCodigo(), item.getDescricao(), item.getCFOP(), item.getUnidade(),
                    valor(item.getQuantidade()), valor(item.getValorUnitario()), valor(item.getValor()));
            }
        });
    }

    /**
     * Saves the note's e-mail and situation; false when it fails.
     */
    public boolean setDadosAlteracao(NotaFiscalEEmitida nota)
    {
        return executar(conexao -> comando(conexao, "update cc_notasfiscaisemitidas set cc_notasfiscaisemitidas_email = ?, "
            + "cc_notasfiscaisemitidas_situacao = ?, "
            + "cc_notasfiscaisemitidas_total = if(? = '" + CANCELADA + "', 0, cc_notasfiscaisemitidas_total) "
            + "where cc_notasfiscaisemitidas_chave = ?",
            nota.getEmail(), nota.getSituacao(), nota.getSituacao(), chave(nota.getNota().getInfo().getId())));
    }

    /**
     * Sets the situation of the note of this access key; a cancelled note no longer adds to the
     * sales totals.
     */
    public boolean setSituacao(String chave, String situacao)
    {
        return executar(conexao -> comando(conexao, "update cc_notasfiscaisemitidas set cc_notasfiscaisemitidas_situacao = ?, "
            + "cc_notasfiscaisemitidas_total = if(? = '" + CANCELADA + "', 0, cc_notasfiscaisemitidas_total) "
            + "where cc_notasfiscaisemitidas_chave = ?", situacao, situacao, chave));
    }

    /**
     * The note of this access key (44 digits); null when it is not recorded.
     */
    public NotaFiscalEEmitida getNota(String chave)
    {
        NotaFiscalEEmitida[] notas = ler("where cc_notasfiscaisemitidas_chave = ?", chave);
        // Only the first row is taken.
        return notas == null || notas.length == 0 ? null : notas[0];
    }

    /**
     * The note of this series and number; null when it is not recorded.
     */
    public NotaFiscalEEmitida getNota(String serie, String numero)
    {
        // Latest id first, so if the series and number were recorded more than once, the last
        // record wins.
        NotaFiscalEEmitida[] notas = ler("where cc_notasfiscaisemitidasinfo_serie = ? and cc_notasfiscaisemitidasinfo_numero = ? "
            + "order by cc_notasfiscaisemitidas_id desc", serie, numero);
        return notas == null || notas.length == 0 ? null : notas[0];
    }

    /**
     * The notes issued on the date, by series and number; null when the query fails.
     */
    public NotaFiscalEEmitida[] getNotasEmissao(Date emissao)
    {
        return ler("where cc_notasfiscaisemitidasinfo_emissao = ? order by cc_notasfiscaisemitidasinfo_serie, "
            + "cc_notasfiscaisemitidasinfo_numero", emissao == null ? null : new java.sql.Date(emissao.getTime()));
    }

    /**
     * The notes issued in the period (both days included), by issue date, series and number; null
     * when the query fails.
     */
    public NotaFiscalEEmitida[] getNotasPeriodo(Date inicio, Date fim)
    {
        return ler("where cc_notasfiscaisemitidasinfo_emissao >= ? and cc_notasfiscaisemitidasinfo_emissao <= ? "
            + "order by cc_notasfiscaisemitidasinfo_emissao, cc_notasfiscaisemitidasinfo_serie, cc_notasfiscaisemitidasinfo_numero",
            inicio == null ? null : new java.sql.Date(inicio.getTime()), fim == null ? null : new java.sql.Date(fim.getTime()));
    }

    /**
     * The value of the notes that stand, issued in the period (both days included).
     */
    public BigDecimal getValorVendaPeriodo(Date inicio, Date fim)
    {
        // Cancelled notes add nothing, since their total was stored or updated as zero.
        TabelaBD tabela = ServidorBD.executaQuery("select sum(cc_notasfiscaisemitidas_total) as total from cc_notasfiscaisemitidas "
            + "join cc_notasfiscaisemitidasinfo on cc_notasfiscaisemitidasinfo_notasfiscaisemitidas_id = cc_notasfiscaisemitidas_id "
            + "where cc_notasfiscaisemitidasinfo_emissao >= ? and cc_notasfiscaisemitidasinfo_emissao <= ?",
            inicio == null ? null : new java.sql.Date(inicio.getTime()), fim == null ? null : new java.sql.Date(fim.getTime()));
        BigDecimal total = tabela != null && tabela.primeiro() ? (BigDecimal) tabela.getColuna("total") : null;
        // sum over no rows gives null, so a period without notes comes back as zero.
        return total == null ? BigDecimal.ZERO : total;
    }

    /**
     * The e-mail the last note sent to the receiver of this CNPJ or CPF went to; null when none.
     */
    public String getEmail(String documento)
    {
        TabelaBD tabela = ServidorBD.executaQuery("select cc_notasfiscaisemitidas_email from cc_notasfiscaisemitidas "
            + "join cc_notasfiscaisemitidasinfo on cc_notasfiscaisemitidasinfo_notasfiscaisemitidas_id = cc_notasfiscaisemitidas_id "
            + "where (cc_notasfiscaisemitidasinfo_destinatariocnpj = ? or cc_notasfiscaisemitidasinfo_destinatariocpf = ?) "
            + "and cc_notasfiscaisemitidas_email is not null order by cc_notasfiscaisemitidas_id desc limit 1", documento, documento);
        return tabela != null && tabela.primeiro() ? (String) tabela.getColuna("cc_notasfiscaisemitidas_email") : null;
    }

    /**
     * The largest value of the notes that stand sent to the receiver of this CNPJ or CPF; null
     * when none.
     */
    public BigDecimal getMaiorValor(String documento)
    {
        TabelaBD tabela = ServidorBD.executaQuery("select max(cc_notasfiscaisemitidasinfo_valortotal) as maior from cc_notasfiscaisemitidas "
            + "join cc_notasfiscaisemitidasinfo on cc_notasfiscaisemitidasinfo_notasfiscaisemitidas_id = cc_notasfiscaisemitidas_id "
            + "where (cc_notasfiscaisemitidasinfo_destinatariocnpj = ? or cc_notasfiscaisemitidasinfo_destinatariocpf = ?) "
            + "and coalesce(cc_notasfiscaisemitidas_situacao, '') <> '" + CANCELADA + "'", documento, documento);
        return tabela != null && tabela.primeiro() ? (BigDecimal) tabela.getColuna("maior") : null;
    }

    /**
     * The issue date of the last note that stands sent to the receiver of this CNPJ or CPF; null
     * when none.
     */
    public Date getUltimaCompra(String documento)
    {
        TabelaBD tabela = ServidorBD.executaQuery("select max(cc_notasfiscaisemitidasinfo_emissao) as ultima from cc_notasfiscaisemitidas "
            + "join cc_notasfiscaisemitidasinfo on cc_notasfiscaisemitidasinfo_notasfiscaisemitidas_id = cc_notasfiscaisemitidas_id "
            + "where (cc_notasfiscaisemitidasinfo_destinatariocnpj = ? or cc_notasfiscaisemitidasinfo_destinatariocpf = ?) "
            + "and coalesce(cc_notasfiscaisemitidas_situacao, '') <> '" + CANCELADA + "'", documento, documento);
        return tabela != null && tabela.primeiro() ? (Date) tabela.getColuna("ultima") : null;
    }

    /**
     * The last notes sent to the receiver of this CNPJ or CPF, the latest first, at most quant of
     * them; null when the query fails.
     */
    public NotaFiscalEEmitida[] getNotasTerceiro(String documento, int quant)
    {
        // documento is bound twice, once for the CNPJ column and once for the CPF column. quant is
        // bound as the limit.
        return ler("where cc_notasfiscaisemitidasinfo_destinatariocnpj = ? or cc_notasfiscaisemitidasinfo_destinatariocpf = ? "
            + "order by cc_notasfiscaisemitidasinfo_emissao desc, cc_notasfiscaisemitidas_id desc limit ?", documento, documento, quant);
    }

    /**
     * The notes the filter finds, each read again from its XML with its file, e-mail and situation.
     */
    private NotaFiscalEEmitida[] ler(String filtro, Object... valores)
    {
        TabelaBD tabela = ServidorBD.executaQuery("select cc_notasfiscaisemitidas_xml, cc_notasfiscaisemitidas_arquivo, "
            + "cc_notasfiscaisemitidas_email, cc_notasfiscaisemitidas_situacao from cc_notasfiscaisemitidas "
            + "join cc_notasfiscaisemitidasinfo on cc_notasfiscaisemitidasinfo_notasfiscaisemitidas_id = cc_notasfiscaisemitidas_id "
            + filtro, valores);
        if (tabela == null) {
            return null;
        }
        List<NotaFiscalEEmitida> notas = new ArrayList<>();
        if (tabela.primeiro()) {
            do {
                GeradorXML xml = new GeradorXML();
                xml.processarAnnotations(NotaFiscalEEmitida.class);
                // The note is rebuilt from the stored XML text. File, e-mail and situation then
                // come from their columns, replacing whatever the parse gave.
                NotaFiscalEEmitida nota = (NotaFiscalEEmitida) xml.xml2Object((String) tabela.getColuna("cc_notasfiscaisemitidas_xml"));
                nota.setArquivo((String) tabela.getColuna("cc_notasfiscaisemitidas_arquivo"));
                nota.setEmail((String) tabela.getColuna("cc_notasfiscaisemitidas_email"));
                nota.setSituacao((String) tabela.getColuna("cc_notasfiscaisemitidas_situacao"));
                notas.add(nota);
            } while (tabela.proximo());
        }
        // An empty array when nothing matches; null only when the query fails.
        return notas.toArray(new NotaFiscalEEmitida[0]);
    }

    /**
     * The access key of a note's id: the id without its "NFe".
     */
    private static String chave(String id)
    {
        // Drops the three-character prefix, e.g. "NFe" plus 44 digits gives the 44 digits. A null
        // or shorter id throws.
        return id.substring(3);
    }

    private static BigDecimal valor(String texto)
    {
        // The decimal text as written, e.g. "1500.00" gives 1500.00. Text that is not a number
        // throws.
        return texto == null ? null : new BigDecimal(texto);
    }

    private static Long numero(String texto)
    {
        // Leading zeros are lost, e.g. "000123" gives 123.
        return texto == null ? null : Long.valueOf(texto);
    }

    private static java.sql.Date data(String texto)
    {
        Date data = new DataHora().setDataNFe(texto);
        // A null from setDataNFe leaves the issue column null.
        return data == null ? null : new java.sql.Date(data.getTime());
    }

    /**
     * Work done on the connection of one transaction.
     */
    private interface Trabalho
    {
        void executar(Connection conexao) throws SQLException;
    }

    /**
     * Runs the work in a transaction of its own; false, after logging, when it fails.
     */
    private static boolean executar(Trabalho trabalho)
    {
        // Only SQLException is caught and rolled back. A NumberFormatException from valor or
        // numero reaches the caller, while fechar still runs.
        TransacaoBD transacao = ServidorBD.getTransacao();
        try {
            trabalho.executar(transacao.getConexao());
            transacao.commit();
            return true;
        }
        catch (SQLException e) {
            transacao.rollback();
            Logger.getLogger(RegistroNotaFiscalEmitida.class.getName()).log(Level.SEVERE, e.getMessage(), e);
            return false;
        }
        finally {
            transacao.fechar();
        }
    }

    private static long comando(Connection conexao, String sql, Object... valores) throws SQLException
    {
        // Every command asks for generated keys, updates included. An update yields none, so 0
        // comes back and is ignored by its callers.
        try (PreparedStatement st = conexao.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < valores.length; i++) {
                // JDBC parameters count from 1.
                st.setObject(i + 1, valores[i]);
            }
            st.executeUpdate();
            try (ResultSet chaves = st.getGeneratedKeys()) {
                return chaves.next() ? chaves.getLong(1) : 0;
            }
        }
    }
}
