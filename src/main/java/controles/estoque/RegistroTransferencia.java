/*
 * Persists a transfer as a header row, two stage rows and the items of each stage, and keeps stock
 * in step by posting movements through RegistroEstoqueMovimento. Insertion, change and deletion
 * each run inside naTransacao. naTransacao reuses a transaction already set with setTransacao, or
 * else opens one of its own, commits or rolls it back, and closes it. That transaction is kept in
 * _transacao so lancar can hand it to RegistroEstoqueMovimento, which puts the movements in the
 * same unit of work as the transfer rows. Changes and deletions first read the stored transfer and
 * post its reverse, so stock never counts the old and new versions together.
 */
package controles.estoque;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroFuncionario;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;

import controles.RegistroAlmoxarifado;
import controles.RegistroEmbalagem;
import controles.RegistroLote;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.function.BooleanSupplier;

import modelos.EmbalagemMovimento;
import modelos.estoque.EstoqueMovimento;
import modelos.estoque.Transferencia;
import modelos.estoque.TransferenciaEtapa;
import modelos.estoque.TransferenciaItem;

/**
 * The transfers (cc_transferencias) with their stages (cc_transferenciasetapas) and items
 * (cc_transferenciasitens). Saving a transfer also posts its stock movements (document "TRA" and
 * its number) in the same transaction: each item of the start stage leaves the origin centre (SAI)
 * and enters the destination centre of the end stage (ENT). Changing or deleting one first posts
 * the reverse of what it had posted.
 */
public class RegistroTransferencia extends Registro<Transferencia>
{
    /**
     * Document code stamped on every movement this class posts, paired with the transfer number,
     * so the movements of one transfer stay apart from those of other documents.
     */
    private static final String DOCUMENTO = "TRA";

    /**
     * Null unless a transaction is in place; naTransacao tests it to decide whether to open its
     * own, and lancar passes it to each RegistroEstoqueMovimento it builds.
     */
    private TransacaoBD _transacao;

    @Override
    protected String getTabela()
    {
        return "cc_transferencias";
    }

    @Override
    public void setTransacao(TransacaoBD transacao)
    {
        super.setTransacao(transacao);
        // Kept alongside the base class's copy because naTransacao and lancar read it directly;
        // passing null here clears it too.
        _transacao = transacao;
    }

    /**
     * The largest transfer number, 0 when there is none.
     */
    public long getUltimoNumero()
    {
        TabelaBD tabela = consulta("select max(cc_transferencias_numero) as ultimo from cc_transferencias");
        // A failed query, giving a null table, is treated like an empty one and reads no column.
        return tabela != null && tabela.primeiro() ? LerCampo.getLong(tabela.getColuna("ultimo")) : 0;
    }

    @Override
    public Transferencia getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_transferencias where cc_transferencias_id = ?", id);
        // With no header row, stages and items are not looked up at all.
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Transferencia transferencia = new Transferencia();
        transferencia.setId(LerCampo.getLong(tabela.getColuna("cc_transferencias_id")));
        transferencia.setNumero(LerCampo.getLong(tabela.getColuna("cc_transferencias_numero")));
        transferencia.setFuncionario(new RegistroFuncionario().getDados(
            LerCampo.getLong(tabela.getColuna("cc_transferencias_funcionarios_id"))));

        TabelaBD etapas = consulta("select * from cc_transferenciasetapas where cc_transferenciasetapas_transferencias_id = ?", id);
        RegistroAlmoxarifado regAlmoxarifado = new RegistroAlmoxarifado();
        // The loop starts only when the query returned a table with a first row, and proximo moves
        // on until it reports no more rows.
        for (boolean ha = etapas != null && etapas.primeiro(); ha; ha = etapas.proximo()) {
            // The type column holds the enum's name, as inserirEtapas writes it with name(), so
            // valueOf turns it back; a value outside the enum throws IllegalArgumentException.
            TransferenciaEtapa etapa = new TransferenciaEtapa(TransferenciaEtapa.Etapa.valueOf((String) etapas.getColuna("cc_transferenciasetapas_tipo")));
            etapa.setId(LerCampo.getLong(etapas.getColuna("cc_transferenciasetapas_id")));
            etapa.setData((Date) etapas.getColuna("cc_transferenciasetapas_data"));
            etapa.setHora((String) etapas.getColuna("cc_transferenciasetapas_hora"));
            etapa.setAlmoxarifado(regAlmoxarifado.getDados(LerCampo.getLong(etapas.getColuna("cc_transferenciasetapas_almoxarifados_id"))));
            lerItens(etapa);
            // Every stage that is not INI becomes the end stage; if two rows share a type, the
            // later row replaces the earlier one.
            if (etapa.getTipo() == TransferenciaEtapa.Etapa.INI) {
                transferencia.setInicio(etapa);
            }
            else {
                transferencia.setFim(etapa);
            }
        }
        return transferencia;
    }

    @Override
    public boolean setDadosInsercao(Transferencia transferencia)
    {
        // The insertion runs through naTransacao so the rows and the movements posted by lancar
        // are committed or rolled back together.
        return naTransacao(() -> super.setDadosInsercao(transferencia));
    }

    @Override
    public boolean setDadosAlteracao(Transferencia transferencia)
    {
        return naTransacao(() -> super.setDadosAlteracao(transferencia));
    }

    @Override
    public boolean excluir(long id)
    {
        return naTransacao(() -> executar(conexao -> {
            // The transfer is read before the delete, since getDados returns null once the header
            // row is gone and the reverse could no longer be built; a missing transfer skips the
            // reverse but still runs the delete.
            Transferencia transferencia = getDados(id);
            if (transferencia != null) {
                lancar(transferencia, true);
            }
            comando(conexao, "delete from cc_transferencias where cc_transferencias_id = ?", id);
        }));
    }

    @Override
    protected void inserir(Connection conexao, Transferencia transferencia) throws SQLException
    {
        // The id that comando returns for the new header is set on the model first, because
        // inserirEtapas writes it as each stage's foreign key; a null employee is written as SQL
        // null.
        transferencia.setId(comando(conexao, "insert into cc_transferencias (cc_transferencias_numero, cc_transferencias_funcionarios_id)"
            + " values (?, ?)", transferencia.getNumero(), transferencia.getFuncionario() == null ? null : transferencia.getFuncionario().getId()));
        inserirEtapas(conexao, transferencia);
        // Movements are posted last, once stages and items carry ids, from the model just saved.
        lancar(transferencia, false);
    }

    @Override
    protected void alterar(Connection conexao, Transferencia transferencia) throws SQLException
    {
        // The stored version is read before anything is updated, so the reverse takes out exactly
        // the quantities, centres, dates and number it first posted; with no stored row the
        // reverse is skipped.
        Transferencia anterior = getDados(transferencia.getId());
        if (anterior != null) {
            lancar(anterior, true);
        }
        comando(conexao, "update cc_transferencias set cc_transferencias_numero = ?, cc_transferencias_funcionarios_id = ?"
            + " where cc_transferencias_id = ?", transferencia.getNumero(),
            transferencia.getFuncionario() == null ? null : transferencia.getFuncionario().getId(), transferencia.getId());
        // Stages are replaced wholesale rather than matched by id: the old rows go and
        // inserirEtapas writes the model's two stages with new ids.
        comando(conexao, "delete from cc_transferenciasetapas where cc_transferenciasetapas_transferencias_id = ?", transferencia.getId());
        inserirEtapas(conexao, transferencia);
        // The new version is posted after the reverse of the old one, so for an unchanged transfer
        // of 10 units from centre 1 to centre 3 stock first nets to zero and then the same 10 move
        // again.
        lancar(transferencia, false);
    }

    private void lerItens(TransferenciaEtapa etapa)
    {
        // Ordering by id returns the items in the order inserirEtapas inserted them.
        TabelaBD itens = consulta("select * from cc_transferenciasitens where cc_transferenciasitens_transferenciasetapas_id = ?"
            + " order by cc_transferenciasitens_id", etapa.getId());
        // One registry of each kind serves the whole loop instead of one per row.
        RegistroLote regLote = new RegistroLote();
        RegistroEmbalagem regEmbalagem = new RegistroEmbalagem();
        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
        for (boolean ha = itens != null && itens.primeiro(); ha; ha = itens.proximo()) {
            TransferenciaItem item = new TransferenciaItem();
            item.setId(LerCampo.getLong(itens.getColuna("cc_transferenciasitens_id")));
            item.setLote(regLote.getDados(LerCampo.getLong(itens.getColuna("cc_transferenciasitens_lotes_id"))));
            // The capacity is read together with the packaging, as inserirEtapas stores it only
            // when a packaging is present.
            item.setEmbalagem(regEmbalagem.getDados(LerCampo.getLong(itens.getColuna("cc_transferenciasitens_embalagens_id"))),
                (BigDecimal) itens.getColuna("cc_transferenciasitens_capacidade"));
            item.setUnidade(regUnidade.getDados(LerCampo.getLong(itens.getColuna("cc_transferenciasitens_unidadesmedida_id"))));
            item.setQuantidade((BigDecimal) itens.getColuna("cc_transferenciasitens_quantidade"));
            etapa.adicionaItem(item);
        }
    }

    private static void inserirEtapas(Connection conexao, Transferencia transferencia) throws SQLException
    {
        // Both stages must be present and have a centre: a null start or end stage, or a stage
        // without almoxarifado, fails with NullPointerException before any row for it is written.
        for (TransferenciaEtapa etapa : new TransferenciaEtapa[] {transferencia.getInicio(), transferencia.getFim()}) {
            // The stage takes its new id before its items are written, since each item row refers
            // to it.
            etapa.setId(comando(conexao, "insert into cc_transferenciasetapas (cc_transferenciasetapas_transferencias_id,"
                + " cc_transferenciasetapas_tipo, cc_transferenciasetapas_data, cc_transferenciasetapas_hora,"
                + " cc_transferenciasetapas_almoxarifados_id) values (?, ?, ?, ?, ?)", transferencia.getId(), etapa.getTipo().name(),
                etapa.getData(), etapa.getHora(), etapa.getAlmoxarifado().getId()));
            for (int i = 0; i < etapa.getNumeroItens(); i++) {
                TransferenciaItem item = etapa.getItem(i);
                // Lot and unit are required; packaging is optional, and without it both the
                // packaging id and the capacity are stored as null, so a capacity is never kept
                // without its packaging.
                item.setId(comando(conexao, "insert into cc_transferenciasitens (cc_transferenciasitens_transferenciasetapas_id,"
                    + " cc_transferenciasitens_lotes_id, cc_transferenciasitens_embalagens_id, cc_transferenciasitens_capacidade,"
                    + " cc_transferenciasitens_unidadesmedida_id, cc_transferenciasitens_quantidade) values (?, ?, ?, ?, ?, ?)",
                    etapa.getId(), item.getLote().getId(), item.getEmbalagem() == null ? null : item.getEmbalagem().getId(),
                    item.getEmbalagem() == null ? null : item.getCapacidade(), item.getUnidade().getId(), item.getQuantidade()));
            }
        }
    }

    /**
     * Posts the transfer's stock movements: the items leave the origin and enter the destination;
     * the reverse (estorno) takes them out of the destination and puts them back in the origin.
     */
    private void lancar(Transferencia transferencia, boolean estorno) throws SQLException
    {
        // One registry holding the shared transaction serves both passes below.
        RegistroEstoqueMovimento regMovimento = new RegistroEstoqueMovimento(_transacao);
        TransferenciaEtapa inicio = transferencia.getInicio();
        TransferenciaEtapa fim = transferencia.getFim();
        // Exit pass: normally from the start stage's centre and date; when reversing, from the end
        // stage's, undoing the entry. Example: 10 units moved from centre 1 to centre 3 post SAI
        // 10 at 1 and ENT 10 at 3, and the reverse posts SAI 10 at 3 and ENT 10 at 1.
        lancar(regMovimento, transferencia, inicio, estorno ? fim : inicio, TipoMovimento.SAI);
        // Entry pass: into the end stage's centre normally, back into the start stage's when
        // reversing; the quantities always come from the start stage's items, whichever stage
        // gives the centre and date.
        lancar(regMovimento, transferencia, inicio, estorno ? inicio : fim, TipoMovimento.ENT);
    }

    /**
     * Posts a movement of this type for each item of the start stage, in the centre and on the date
     * of the stage given.
     */
    private static void lancar(RegistroEstoqueMovimento regMovimento, Transferencia transferencia,
        TransferenciaEtapa inicio, TransferenciaEtapa etapa, TipoMovimento tipo) throws SQLException
    {
        // The centre id is narrowed to int for setCentros; the stage must have an almoxarifado.
        int centro = (int) etapa.getAlmoxarifado().getId();
        for (int i = 0; i < inicio.getNumeroItens(); i++) {
            TransferenciaItem item = inicio.getItem(i);
            EstoqueMovimento movimento = new EstoqueMovimento();
            movimento.setTipoMovimento(tipo);
            movimento.setData(etapa.getData());
            // Only one side is filled, by type: an exit sets just the origin and an entry just the
            // destination, and the other side is left 0.
            movimento.setCentros(tipo == TipoMovimento.SAI ? centro : 0, tipo == TipoMovimento.ENT ? centro : 0);
            movimento.setDocumento(DOCUMENTO, transferencia.getNumero());
            movimento.setProduto(item.getLote().getProduto());
            movimento.setLote(item.getLote());
            movimento.setQuantidade(item.getQuantidade(), item.getUnidade());
            // The packaging movement carries the item's full quantity with its capacity; an item
            // without packaging moves only in its unit.
            if (item.getEmbalagem() != null) {
                EmbalagemMovimento embalagem = new EmbalagemMovimento();
                embalagem.setEmbalagem(item.getEmbalagem(), item.getCapacidade(), item.getQuantidade());
                movimento.adicionaEmbalagem(embalagem);
            }
            // A rejected movement becomes an SQLException carrying the registry's message, so the
            // error escapes the surrounding insert, change or delete work and takes it down with
            // it.
            if (!regMovimento.setDadosInsercao(movimento)) {
                throw new SQLException(regMovimento.getDescricaoErro());
            }
        }
    }

    /**
     * Runs the work in the transaction given, or in one of its own, committed when the work ends
     * well; the stock movements go through the same transaction.
     */
    private boolean naTransacao(BooleanSupplier trabalho)
    {
        // With a transaction already set, the work joins it and neither commits nor closes it;
        // whoever set it decides.
        if (_transacao != null) {
            return trabalho.getAsBoolean();
        }
        TransacaoBD transacao = ServidorBD.getTransacao();
        // Going through setTransacao lets both the base class and _transacao see the new
        // transaction during the work.
        setTransacao(transacao);
        try {
            boolean ok = trabalho.getAsBoolean();
            // A false result rolls back everything written with this transaction, the movements
            // posted by lancar included.
            if (ok) {
                transacao.commit();
            }
            else {
                transacao.rollback();
            }
            return ok;
        }
        finally {
            // The field is cleared before closing, so a later call on the same instance opens a
            // fresh transaction instead of reusing a closed one.
            setTransacao(null);
            transacao.fechar();
        }
    }
}
