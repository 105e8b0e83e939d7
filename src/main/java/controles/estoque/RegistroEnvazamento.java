/*
 * Saves fillings with a start and an end stage, each holding items, and posts the matching stock
 * movements. getDados rebuilds a filling from the filling, stage and item tables. inserir writes
 * the header and the stages, then posts the movements. alterar and excluir first read the stored
 * filling and post its reversal, then rewrite or delete it. emTransacao wraps each public save so
 * the movement registry shares _transacao with the filling's own commands, and one commit or
 * rollback covers both.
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
import modelos.estoque.Envazamento;
import modelos.estoque.EnvazamentoEtapa;
import modelos.estoque.EnvazamentoItem;
import modelos.estoque.EstoqueMovimento;

/**
 * The fillings (cc_envazamentos) with their two stages (cc_envazamentosetapas, INI and FIM) and
 * items (cc_envazamentositens). Saving a filling also posts its stock movements
 * (RegistroEstoqueMovimento, document "ENV" and the filling's number) in the same transaction:
 * each start item leaves the origin centre, each end item enters the destination, both of the
 * filling's lot. A change or deletion first posts the opposite movements of what was saved.
 */
public class RegistroEnvazamento extends Registro<Envazamento>
{
    /**
     * Document code stamped on every movement of a filling together with the filling's number, so
     * a filling's movements share one document and number.
     */
    private static final String DOCUMENTO = "ENV";

    /**
     * Copy of the current transaction, handed to each RegistroEstoqueMovimento in lancarEtapa;
     * when it is non-null, emTransacao runs in it instead of opening another.
     */
    private TransacaoBD _transacao;

    @Override
    protected String getTabela()
    {
        return "cc_envazamentos";
    }

    @Override
    public void setTransacao(TransacaoBD transacao)
    {
        // Overridden so that _transacao always follows the transaction the base class holds.
        super.setTransacao(transacao);
        _transacao = transacao;
    }

    /**
     * The largest number given to a filling, 0 when there is none.
     */
    public long getUltimoNumero()
    {
        TabelaBD tabela = consulta("select max(cc_envazamentos_numero) as ultimo from cc_envazamentos");
        // The 0 fallback covers a null table or a table with no row.
        return tabela != null && tabela.primeiro() ? LerCampo.getLong(tabela.getColuna("ultimo")) : 0;
    }

    @Override
    public Envazamento getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_envazamentos where cc_envazamentos_id = ?", id);
        // No row for the id gives null, which alterar and excluir use to skip the reversal.
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Envazamento envazamento = new Envazamento();
        envazamento.setId(LerCampo.getLong(tabela.getColuna("cc_envazamentos_id")));
        envazamento.setNumero(LerCampo.getLong(tabela.getColuna("cc_envazamentos_numero")));
        envazamento.setFuncionario(new RegistroFuncionario().getDados(
            LerCampo.getLong(tabela.getColuna("cc_envazamentos_funcionarios_id"))));
        envazamento.setLote(new RegistroLote().getDados(LerCampo.getLong(tabela.getColuna("cc_envazamentos_lotes_id"))));

        TabelaBD etapas = consulta("select * from cc_envazamentosetapas where cc_envazamentosetapas_envazamentos_id = ?", id);
        // A stage typed "INI" fills the start stage the new filling already holds; any other type
        // fills the end stage, so both stages must exist on a fresh Envazamento.
        for (boolean ha = etapas != null && etapas.primeiro(); ha; ha = etapas.proximo()) {
            EnvazamentoEtapa etapa = "INI".equals(etapas.getColuna("cc_envazamentosetapas_tipo"))
                ? envazamento.getInicio() : envazamento.getFim();
            etapa.setId(LerCampo.getLong(etapas.getColuna("cc_envazamentosetapas_id")));
            etapa.setData((Date) etapas.getColuna("cc_envazamentosetapas_data"));
            etapa.setHora((String) etapas.getColuna("cc_envazamentosetapas_hora"));
            etapa.setAlmoxarifado(new RegistroAlmoxarifado().getDados(
                LerCampo.getLong(etapas.getColuna("cc_envazamentosetapas_almoxarifados_id"))));
            // Runs after setId, because lerItens selects the items by the stage id.
            lerItens(etapa);
        }
        return envazamento;
    }

    @Override
    public boolean setDadosInsercao(Envazamento envazamento)
    {
        // Wrapped so that the header, stage and movement inserts from inserir share one
        // transaction and are committed or rolled back together.
        return emTransacao(() -> super.setDadosInsercao(envazamento));
    }

    @Override
    public boolean setDadosAlteracao(Envazamento envazamento)
    {
        return emTransacao(() -> super.setDadosAlteracao(envazamento));
    }

    /**
     * Deletes the filling, its stock movements undone by opposite ones.
     */
    @Override
    public boolean excluir(long id)
    {
        // The stored filling is read before the delete, because the reversal needs its stages,
        // items, lot and number.
        return emTransacao(() -> executar(conexao -> {
            Envazamento anterior = getDados(id);
            if (anterior != null) {
                // Reversal: start items re-enter the origin centre and end items leave the
                // destination, cancelling what the save posted.
                lancarMovimentos(anterior, true);
            }
            comando(conexao, "delete from cc_envazamentos where cc_envazamentos_id = ?", id);
        }));
    }

    @Override
    protected void inserir(Connection conexao, Envazamento envazamento) throws SQLException
    {
        // comando returns the new id, which must be on the model before inserirEtapas, since the
        // stage rows reference it.
        envazamento.setId(comando(conexao, "insert into cc_envazamentos (cc_envazamentos_numero,"
            + " cc_envazamentos_funcionarios_id, cc_envazamentos_lotes_id) values (?, ?, ?)", valores(envazamento)));
        inserirEtapas(conexao, envazamento);
        // Movements are posted from the in-memory filling after its rows are written.
        lancarMovimentos(envazamento, false);
    }

    @Override
    protected void alterar(Connection conexao, Envazamento envazamento) throws SQLException
    {
        // Read before any update, so the reversal uses the old lot, number, stages and items, not
        // the new ones.
        Envazamento anterior = getDados(envazamento.getId());
        if (anterior != null) {
            lancarMovimentos(anterior, true);
        }
        // Holds number, employee id and lot id in placeholder order; the filling id is appended
        // for the where clause.
        Object[] valores = valores(envazamento);
        comando(conexao, "update cc_envazamentos set cc_envazamentos_numero = ?, cc_envazamentos_funcionarios_id = ?,"
            + " cc_envazamentos_lotes_id = ? where cc_envazamentos_id = ?", valores[0], valores[1], valores[2],
            envazamento.getId());
        // Stages are replaced, not updated: the old stage rows are deleted and the new ones
        // inserted with fresh ids.
        comando(conexao, "delete from cc_envazamentosetapas where cc_envazamentosetapas_envazamentos_id = ?",
            envazamento.getId());
        inserirEtapas(conexao, envazamento);
        // Posted last, so the balances end as the reversal of the old filling plus the movements
        // of the new one.
        lancarMovimentos(envazamento, false);
    }

    /**
     * Runs the work in the transaction given, or in one of its own, committed when the work ends
     * well; the stock movements go through the same transaction.
     */
    private boolean emTransacao(BooleanSupplier trabalho)
    {
        // A transaction is already set, either by the caller or by an outer emTransacao, so the
        // work runs directly and its owner commits.
        if (_transacao != null) {
            return trabalho.getAsBoolean();
        }
        TransacaoBD transacao = ServidorBD.getTransacao();
        // Set before the work runs, so that both the base class and lancarEtapa use this
        // transaction.
        setTransacao(transacao);
        try {
            // true commits and false rolls back; an exception skips both and goes straight to
            // finally.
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
            // Cleared before closing, so a later call opens a fresh transaction instead of reusing
            // a closed one.
            setTransacao(null);
            transacao.fechar();
        }
    }

    private static Object[] valores(Envazamento envazamento)
    {
        // Order matches the insert and update placeholders; the employee may be absent, but the
        // lot is dereferenced and must be set.
        return new Object[] {envazamento.getNumero(),
            envazamento.getFuncionario() == null ? null : envazamento.getFuncionario().getId(),
            envazamento.getLote().getId()};
    }

    private static void inserirEtapas(Connection conexao, Envazamento envazamento) throws SQLException
    {
        // Tags "INI" and "FIM" are what getDados reads back to tell the two stages apart.
        inserirEtapa(conexao, envazamento, envazamento.getInicio(), "INI");
        inserirEtapa(conexao, envazamento, envazamento.getFim(), "FIM");
    }

    private static void inserirEtapa(Connection conexao, Envazamento envazamento, EnvazamentoEtapa etapa, String tipo)
            throws SQLException
    {
        // The java.util.Date is wrapped as java.sql.Date for the date column, and a missing date
        // is stored as null; the stage must have a centre.
        etapa.setId(comando(conexao, "insert into cc_envazamentosetapas (cc_envazamentosetapas_envazamentos_id,"
            + " cc_envazamentosetapas_tipo, cc_envazamentosetapas_data, cc_envazamentosetapas_hora,"
            + " cc_envazamentosetapas_almoxarifados_id) values (?, ?, ?, ?, ?)", envazamento.getId(), tipo,
            etapa.getData() == null ? null : new java.sql.Date(etapa.getData().getTime()), etapa.getHora(),
            etapa.getAlmoxarifado().getId()));
        // Items are written after their stage, because each item row needs etapa.getId(); capacity
        // is stored only with a package, so bulk items keep a null capacity.
        for (int i = 0; i < etapa.getNumeroItens(); i++) {
            EnvazamentoItem item = etapa.getItem(i);
            comando(conexao, "insert into cc_envazamentositens (cc_envazamentositens_envazamentosetapas_id,"
                + " cc_envazamentositens_embalagens_id, cc_envazamentositens_capacidade,"
                + " cc_envazamentositens_unidadesmedida_id, cc_envazamentositens_quantidade) values (?, ?, ?, ?, ?)",
                etapa.getId(), item.getEmbalagem() == null ? null : item.getEmbalagem().getId(),
                item.getEmbalagem() == null ? null : item.getCapacidade(), item.getUnidade().getId(),
                item.getQuantidade());
        }
    }

    private void lerItens(EnvazamentoEtapa etapa)
    {
        // Ordered by item id so items come back in the order they were inserted.
        TabelaBD itens = consulta("select * from cc_envazamentositens where cc_envazamentositens_envazamentosetapas_id = ?"
            + " order by cc_envazamentositens_id", etapa.getId());
        RegistroEmbalagem regEmbalagem = new RegistroEmbalagem();
        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
        for (boolean ha = itens != null && itens.primeiro(); ha; ha = itens.proximo()) {
            EnvazamentoItem item = new EnvazamentoItem();
            item.setId(LerCampo.getLong(itens.getColuna("cc_envazamentositens_id")));
            Object embalagem = itens.getColuna("cc_envazamentositens_embalagens_id");
            // A null package column marks a bulk item, whose capacity is not read.
            if (embalagem != null) {
                item.setEmbalagem(regEmbalagem.getDados(LerCampo.getLong(embalagem)),
                    (BigDecimal) itens.getColuna("cc_envazamentositens_capacidade"));
            }
            item.setUnidade(regUnidade.getDados(LerCampo.getLong(itens.getColuna("cc_envazamentositens_unidadesmedida_id"))));
            item.setQuantidade((BigDecimal) itens.getColuna("cc_envazamentositens_quantidade"));
            etapa.adicionaItem(item);
        }
    }

    /**
     * Posts the filling's stock movements: the start items leave the origin, the end items enter
     * the destination; when undoing (estorno) each goes the other way.
     */
    private void lancarMovimentos(Envazamento envazamento, boolean estorno) throws SQLException
    {
        // For example, 100 L in the start stage at centre 3 and 90 L in the end stage at centre 5
        // post an exit of 100 from 3 and an entry of 90 into 5; reversing posts an entry of 100
        // into 3 and an exit of 90 from 5.
        lancarEtapa(envazamento, envazamento.getInicio(), estorno ? TipoMovimento.ENT : TipoMovimento.SAI);
        lancarEtapa(envazamento, envazamento.getFim(), estorno ? TipoMovimento.SAI : TipoMovimento.ENT);
    }

    private void lancarEtapa(Envazamento envazamento, EnvazamentoEtapa etapa, TipoMovimento tipo) throws SQLException
    {
        // Built with _transacao so its rows and balance changes commit or roll back with the
        // filling.
        RegistroEstoqueMovimento regMovimento = new RegistroEstoqueMovimento(_transacao);
        int centro = (int) etapa.getAlmoxarifado().getId();
        for (int i = 0; i < etapa.getNumeroItens(); i++) {
            EnvazamentoItem item = etapa.getItem(i);
            EstoqueMovimento movimento = new EstoqueMovimento();
            movimento.setTipoMovimento(tipo);
            movimento.setData(etapa.getData());
            // An exit sets only the origin and an entry only the destination, with 0 on the other
            // side, as RegistroEstoqueMovimento.getDados also does.
            if (tipo == TipoMovimento.SAI) {
                movimento.setCentros(centro, 0);
            }
            else {
                movimento.setCentros(0, centro);
            }
            movimento.setDocumento(DOCUMENTO, envazamento.getNumero());
            // The product comes from the filling's lot, so every movement of a filling carries the
            // lot's product.
            movimento.setProduto(envazamento.getLote().getProduto());
            movimento.setLote(envazamento.getLote());
            movimento.setQuantidade(item.getQuantidade(), item.getUnidade());
            // A packaged item becomes a single package holding the whole item quantity, so the
            // movement registry writes one packaged row for it; a bulk item gives one bulk row.
            if (item.getEmbalagem() != null) {
                EmbalagemMovimento embalagem = new EmbalagemMovimento();
                embalagem.setEmbalagem(item.getEmbalagem(), item.getCapacidade(), item.getQuantidade());
                movimento.adicionaEmbalagem(embalagem);
            }
            // A failed movement becomes an SQLException carrying the registry's error text, so the
            // enclosing insert, change or delete stops at that point.
            if (!regMovimento.setDadosInsercao(movimento)) {
                throw new SQLException(regMovimento.getDescricaoErro());
            }
        }
    }
}
