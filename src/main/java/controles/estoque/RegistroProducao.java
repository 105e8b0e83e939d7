/*
 * Stores a production, its two stages and their items, and keeps stock in step with them. The
 * public insert, update and delete calls each go through naTransacao. It reuses the transaction
 * already set on this registro or opens its own, so the rows and the stock movements share one
 * transaction. inserir and alterar write the header, then the stages and items through
 * inserirEtapas, then post the new movements with lancar. alterar and excluir first read the
 * stored production back with getDados and post its reverse. The transaction field is the shared
 * state that lets lancar hand that same transaction to RegistroEstoqueMovimento.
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
import modelos.estoque.Producao;
import modelos.estoque.ProducaoEtapa;
import modelos.estoque.ProducaoItem;

/**
 * The productions (cc_producoes) with their stages (cc_producoesetapas) and items
 * (cc_producoesitens). Saving a production also posts its stock movements (document "PRO" and its
 * number) in the same transaction: the inputs of the start stage leave its centre (SAI), the
 * outputs of the end stage enter its centre (ENT). Changing or deleting one first posts the
 * reverse of what it had posted.
 */
public class RegistroProducao extends Registro<Producao>
{
    /**
     * Document type put on every stock movement posted here, paired with the production number, so
     * all movements of one production carry one document reference.
     */
    private static final String DOCUMENTO = "PRO";

    /**
     * Transaction in use, or null outside one; naTransacao reads it to decide whether to open its
     * own, and lancar binds the stock movements to it.
     */
    private TransacaoBD _transacao;

    @Override
    protected String getTabela()
    {
        return "cc_producoes";
    }

    @Override
    public void setTransacao(TransacaoBD transacao)
    {
        super.setTransacao(transacao);
        // Kept here as well as in the base class because lancar must pass this same transaction to
        // RegistroEstoqueMovimento, and naTransacao tests it for null.
        _transacao = transacao;
    }

    /**
     * The largest production number, 0 when there is none.
     */
    public long getUltimoNumero()
    {
        // An aggregate with no group by returns one row even on an empty table, so there the
        // result rests on how LerCampo.getLong reads the SQL null; the 0 branch covers only a null
        // or rowless result.
        TabelaBD tabela = consulta("select max(cc_producoes_numero) as ultimo from cc_producoes");
        return tabela != null && tabela.primeiro() ? LerCampo.getLong(tabela.getColuna("ultimo")) : 0;
    }

    /**
     * Builds the production in three reads: the header row, its stage rows, and for each stage its
     * item rows through lerItens; no header row gives null.
     */
    @Override
    public Producao getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_producoes where cc_producoes_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Producao producao = new Producao();
        producao.setId(LerCampo.getLong(tabela.getColuna("cc_producoes_id")));
        producao.setNumero(LerCampo.getLong(tabela.getColuna("cc_producoes_numero")));
        // The employee is loaded by its own registro from the stored id.
        producao.setFuncionario(new RegistroFuncionario().getDados(
            LerCampo.getLong(tabela.getColuna("cc_producoes_funcionarios_id"))));

        TabelaBD etapas = consulta("select * from cc_producoesetapas where cc_producoesetapas_producoes_id = ?", id);
        RegistroAlmoxarifado regAlmoxarifado = new RegistroAlmoxarifado();
        // primeiro moves to the first row and tells whether there is one, and proximo moves on; a
        // null or empty result skips the loop and leaves both stages unset.
        for (boolean ha = etapas != null && etapas.primeiro(); ha; ha = etapas.proximo()) {
            // The type column holds the enum name written by inserirEtapas, so valueOf turns it
            // back; text that matches no constant throws IllegalArgumentException.
            ProducaoEtapa etapa = new ProducaoEtapa(ProducaoEtapa.Etapa.valueOf((String) etapas.getColuna("cc_producoesetapas_tipo")));
            etapa.setId(LerCampo.getLong(etapas.getColuna("cc_producoesetapas_id")));
            etapa.setData((Date) etapas.getColuna("cc_producoesetapas_data"));
            etapa.setHora((String) etapas.getColuna("cc_producoesetapas_hora"));
            etapa.setAlmoxarifado(regAlmoxarifado.getDados(LerCampo.getLong(etapas.getColuna("cc_producoesetapas_almoxarifados_id"))));
            lerItens(etapa);
            // INI rows become the start stage and every other type becomes the end stage.
            if (etapa.getTipo() == ProducaoEtapa.Etapa.INI) {
                producao.setInicio(etapa);
            }
            else {
                producao.setFim(etapa);
            }
        }
        return producao;
    }

    /**
     * The base class's insertion runs inside naTransacao, so the rows and the movements posted by
     * lancar share one transaction.
     */
    @Override
    public boolean setDadosInsercao(Producao producao)
    {
        return naTransacao(() -> super.setDadosInsercao(producao));
    }

    @Override
    public boolean setDadosAlteracao(Producao producao)
    {
        return naTransacao(() -> super.setDadosAlteracao(producao));
    }

    @Override
    public boolean excluir(long id)
    {
        // The stored production is read before the delete so its movements can be reversed first;
        // when no row has this id, nothing is reversed and the delete still runs.
        return naTransacao(() -> executar(conexao -> {
            Producao producao = getDados(id);
            if (producao != null) {
                lancar(producao, true);
            }
            comando(conexao, "delete from cc_producoes where cc_producoes_id = ?", id);
        }));
    }

    @Override
    protected void inserir(Connection conexao, Producao producao) throws SQLException
    {
        // comando returns the id of the new row, which inserirEtapas then uses as the stages'
        // foreign key; a missing employee is stored as NULL.
        producao.setId(comando(conexao, "insert into cc_producoes (cc_producoes_numero, cc_producoes_funcionarios_id)"
            + " values (?, ?)", producao.getNumero(), producao.getFuncionario() == null ? null : producao.getFuncionario().getId()));
        inserirEtapas(conexao, producao);
        // Posting comes after the rows are written and goes through _transacao, the same
        // transaction as the rows.
        lancar(producao, false);
    }

    @Override
    protected void alterar(Connection conexao, Producao producao) throws SQLException
    {
        // The stored version must be read and reversed before its stages are deleted, or there
        // would be no items left to put back. Example: a start stage that took 5 kg out of centre
        // 3 and is changed to 7 kg first posts ENT 5 kg into centre 3 and then SAI 7 kg, a net 7
        // kg out.
        Producao anterior = getDados(producao.getId());
        if (anterior != null) {
            lancar(anterior, true);
        }
        comando(conexao, "update cc_producoes set cc_producoes_numero = ?, cc_producoes_funcionarios_id = ?"
            + " where cc_producoes_id = ?", producao.getNumero(),
            producao.getFuncionario() == null ? null : producao.getFuncionario().getId(), producao.getId());
        // Stages are replaced wholesale rather than matched, so every stage and item gets a new id
        // on each change.
        comando(conexao, "delete from cc_producoesetapas where cc_producoesetapas_producoes_id = ?", producao.getId());
        inserirEtapas(conexao, producao);
        lancar(producao, false);
    }

    private void lerItens(ProducaoEtapa etapa)
    {
        // Ordered by id, which follows insertion order, so items come back in the positions
        // inserirEtapas saved them.
        TabelaBD itens = consulta("select * from cc_producoesitens where cc_producoesitens_producoesetapas_id = ?"
            + " order by cc_producoesitens_id", etapa.getId());
        // One registro of each kind serves every item of the stage.
        RegistroLote regLote = new RegistroLote();
        RegistroEmbalagem regEmbalagem = new RegistroEmbalagem();
        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
        for (boolean ha = itens != null && itens.primeiro(); ha; ha = itens.proximo()) {
            ProducaoItem item = new ProducaoItem();
            item.setId(LerCampo.getLong(itens.getColuna("cc_producoesitens_id")));
            item.setLote(regLote.getDados(LerCampo.getLong(itens.getColuna("cc_producoesitens_lotes_id"))));
            item.setEmbalagem(regEmbalagem.getDados(LerCampo.getLong(itens.getColuna("cc_producoesitens_embalagens_id"))),
                (BigDecimal) itens.getColuna("cc_producoesitens_capacidade"));
            item.setUnidade(regUnidade.getDados(LerCampo.getLong(itens.getColuna("cc_producoesitens_unidadesmedida_id"))));
            item.setQuantidade((BigDecimal) itens.getColuna("cc_producoesitens_quantidade"));
            // A loss is rebuilt only when the loss column holds a value; evaporation is read along
            // with it and may itself be null.
            if (itens.getColuna("cc_producoesitens_perda") != null) {
                item.setPerda(new ProducaoItem.Perda((BigDecimal) itens.getColuna("cc_producoesitens_perda"),
                    (BigDecimal) itens.getColuna("cc_producoesitens_evaporacao")));
            }
            etapa.adicionaItem(item);
        }
    }

    private static void inserirEtapas(Connection conexao, Producao producao) throws SQLException
    {
        // Always writes exactly two stages, start then end, so both must be set and have an
        // almoxarifado, or the getId calls throw NullPointerException.
        for (ProducaoEtapa etapa : new ProducaoEtapa[] {producao.getInicio(), producao.getFim()}) {
            etapa.setId(comando(conexao, "insert into cc_producoesetapas (cc_producoesetapas_producoes_id,"
                + " cc_producoesetapas_tipo, cc_producoesetapas_data, cc_producoesetapas_hora,"
                + " cc_producoesetapas_almoxarifados_id) values (?, ?, ?, ?, ?)", producao.getId(), etapa.getTipo().name(),
                etapa.getData(), etapa.getHora(), etapa.getAlmoxarifado().getId()));
            for (int i = 0; i < etapa.getNumeroItens(); i++) {
                ProducaoItem item = etapa.getItem(i);
                // The item's lot and unit are required here. Package, capacity and the two loss
                // columns go in as NULL when absent, and a capacity on an item without a package
                // is not stored.
                item.setId(comando(conexao, "insert into cc_producoesitens (cc_producoesitens_producoesetapas_id,"
                    + " cc_producoesitens_lotes_id, cc_producoesitens_embalagens_id, cc_producoesitens_capacidade,"
                    + " cc_producoesitens_unidadesmedida_id, cc_producoesitens_quantidade, cc_producoesitens_perda,"
                    + " cc_producoesitens_evaporacao) values (?, ?, ?, ?, ?, ?, ?, ?)",
                    etapa.getId(), item.getLote().getId(), item.getEmbalagem() == null ? null : item.getEmbalagem().getId(),
                    item.getEmbalagem() == null ? null : item.getCapacidade(), item.getUnidade().getId(), item.getQuantidade(),
                    item.getPerda() == null ? null : item.getPerda().getQuantidadePerda(),
                    item.getPerda() == null ? null : item.getPerda().getQuantidadeEvaporacao()));
            }
        }
    }

    /**
     * Posts the production's stock movements: the inputs leave the origin and the outputs enter the
     * destination; the reverse (estorno) puts the inputs back and takes the outputs out.
     */
    private void lancar(Producao producao, boolean estorno) throws SQLException
    {
        // One movement registro bound to the current transaction serves both stages. Example: 100
        // L taken from centre 2 and 95 L put into centre 5 post SAI 100 from 2 and ENT 95 into 5;
        // the reverse posts ENT 100 into 2 and SAI 95 from 5.
        RegistroEstoqueMovimento regMovimento = new RegistroEstoqueMovimento(_transacao);
        lancar(regMovimento, producao, producao.getInicio(), estorno ? TipoMovimento.ENT : TipoMovimento.SAI);
        lancar(regMovimento, producao, producao.getFim(), estorno ? TipoMovimento.SAI : TipoMovimento.ENT);
    }

    private static void lancar(RegistroEstoqueMovimento regMovimento, Producao producao, ProducaoEtapa etapa,
        TipoMovimento tipo) throws SQLException
    {
        // The almoxarifado id is narrowed to int for setCentros, so it must fit in an int.
        int centro = (int) etapa.getAlmoxarifado().getId();
        for (int i = 0; i < etapa.getNumeroItens(); i++) {
            ProducaoItem item = etapa.getItem(i);
            EstoqueMovimento movimento = new EstoqueMovimento();
            movimento.setTipoMovimento(tipo);
            movimento.setData(etapa.getData());
            // The centre is the origin of an outgoing movement and the destination of an incoming
            // one; the unused side is 0.
            movimento.setCentros(tipo == TipoMovimento.SAI ? centro : 0, tipo == TipoMovimento.ENT ? centro : 0);
            movimento.setDocumento(DOCUMENTO, producao.getNumero());
            // The product comes from the item's lot, not from the item itself.
            movimento.setProduto(item.getLote().getProduto());
            movimento.setLote(item.getLote());
            movimento.setQuantidade(item.getQuantidade(), item.getUnidade());
            // Only packaged items add a package movement, carrying the item's package, capacity
            // and quantity.
            if (item.getEmbalagem() != null) {
                EmbalagemMovimento embalagem = new EmbalagemMovimento();
                embalagem.setEmbalagem(item.getEmbalagem(), item.getCapacidade(), item.getQuantidade());
                movimento.adicionaEmbalagem(embalagem);
            }
            // A refused movement becomes an SQLException with the registro's message; this stops
            // the remaining items and stages and reaches the caller of lancar.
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
        // When a caller has set a transaction, the work joins it and committing is left to that
        // caller.
        if (_transacao != null) {
            return trabalho.getAsBoolean();
        }
        TransacaoBD transacao = ServidorBD.getTransacao();
        // Binding the new transaction first lets both the work and the movements posted by lancar
        // use it.
        setTransacao(transacao);
        try {
            // The commit or rollback follows the work's boolean result; if the work throws,
            // neither runs here and the finally block only closes the transaction.
            boolean ok = trabalho.getAsBoolean();
            if (ok) {
                transacao.commit();
            }
            else {
                transacao.rollback();
            }
            return ok;
        }
        finally {
            // Cleared before closing so a later call opens a new transaction instead of reusing
            // this closed one.
            setTransacao(null);
            transacao.fechar();
        }
    }
}
