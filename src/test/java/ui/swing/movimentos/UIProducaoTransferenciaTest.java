/*
 * Drives the Produção and Transferência screens on a real desktop and database. A one-time setup
 * logs in and inserts a unit, a tax group, an employee and a package, and the tests share their
 * ids through static fields. Each test creates its own products and lots and books stock straight
 * through the movement registry. It then opens the screen through the menu action, fills the
 * screen's private components (reached by reflection) inside Telas.naTela, and confirms the
 * dialogs. Results are checked against the database or the screen's model, and saldo sums the
 * balances per centre.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.RegistroFuncionario;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.RegistroAlmoxarifado;
import controles.RegistroEmbalagem;
import controles.RegistroLote;
import controles.estoque.RegistroEstoqueCentroSaldo;
import controles.estoque.RegistroEstoqueMovimento;
import controles.estoque.RegistroProducao;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Date;

import javax.swing.AbstractButton;

import modelos.EmbalagemMovimento;
import modelos.Lote;
import modelos.estoque.EstoqueMovimento;
import modelos.estoque.EstoqueSaldoCentro;
import modelos.estoque.Producao;
import modelos.estoque.ProducaoEtapa;
import modelos.estoque.ProducaoItem;
import modelos.estoque.Transferencia;
import modelos.estoque.TransferenciaItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.CCPesquisaLote;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIProducaoEntrada;
import ui.swing.dialogos.UIProducaoSaida;
import ui.swing.dialogos.UITransferenciaEntrada;

/**
 * Produção and Transferência as the Movimentos menu opens them: a production takes its inputs out
 * of the origin centre and puts its product into the destination; a transfer moves the lot from
 * one centre to the other; a transfer item above the lot's balance is refused and nothing is saved;
 * a production changed or deleted takes back what it had moved. An input from a partly used
 * package leaves one sobra however often it is confirmed; a transfer item moved from packages to
 * bulk loses its package.
 */
class UIProducaoTransferenciaTest {

    /**
     * Ids of the rows that entrar inserts. Every product, lot and package created later refers to
     * them, so entrar must run before any test.
     */
    private static long _unidade;
    private static long _grupoTributario;
    private static long _funcionario;
    private static long _embalagem;

    @BeforeAll
    static void entrar() throws Exception {
        // The desktop and the login come first, before any screen is opened or any row is
        // inserted.
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // inserir binds the next free id to the single placeholder, which each of these statements
        // puts in the first column.
        _unidade = inserir("cc_unidadesmedida", "insert into cc_unidadesmedida values (?, 'Litro prod teste', 'LT')");
        _grupoTributario = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Trib prod teste')");
        _funcionario = inserir("cc_funcionarios", "insert into cc_funcionarios values (?, 'Operador prod teste')");
        // The package points at the unit and tax group just inserted, and galoes gives it a
        // capacity of 10 wherever it is used.
        _embalagem = inserir("cc_embalagens", "insert into cc_embalagens (cc_embalagens_id, cc_embalagens_nome,"
            + " cc_embalagens_unidadesmedida_id, cc_embalagens_grupostributarios_id) values (?, 'Galao prod teste', "
            + _unidade + ", " + _grupoTributario + ")");
    }

    @Test
    void producaoBaixaOsInsumosESobeOProduto() throws Exception {
        Lote insumo = lote("Insumo PRD");
        Lote acabado = lote("Acabado PRD");
        // 100 enter centre 1 in bulk, which is the origin that the screen is set to below.
        entrada(insumo, 1, "100");

        UIProducao tela = abrir(2, UIProducao.class);
        PanelProducao painel = Telas.componente(tela, PanelProducao.class, null);
        Telas.naTela(() -> {
            this.<CCPesquisa>campo(painel, "ccPesquisaFuncionario").setId(_funcionario);
            this.<CCPesquisa>campo(painel, "ccPesquisaOrigem").setId(1);
            this.<CCPesquisa>campo(painel, "ccPesquisaDestino").setId(2);
            this.<CCDataField>campo(painel, "ccDataFieldInicio").setDate(new Date());
            this.<CCDataField>campo(painel, "ccDataFieldFim").setDate(new Date());
        });

        // Adding an input opens a UIProducaoEntrada frame, and esperarFrame waits for it and
        // returns it.
        Telas.clicar(campo(painel, "panelTabelaFilhosEntrada"), "BotaoAdicionar");
        UIProducaoEntrada entrada = Telas.esperarFrame(UIProducaoEntrada.class);
        // 30 are taken from the 100, so the check further down expects 70 left in centre 1.
        escolherSaldo(entrada, insumo, "30");
        Container painelEntrada = (Container) campo(entrada, "_panel");
        Telas.naTela(() -> {
            // Loss and evaporation are typed after the balance is chosen, in the same dialog.
            this.<CCTextNumerico>campo(painelEntrada, "ccTextNumericoPerda").setText("2");
            this.<CCTextNumerico>campo(painelEntrada, "ccTextNumericoEvaporacao").setText("1");
        });
        Telas.clicar(entrada, "BotaoOk");

        Telas.clicar(campo(painel, "panelTabelaFilhosSaida"), "BotaoAdicionar");
        UIProducaoSaida saida = Telas.esperarFrame(UIProducaoSaida.class);
        Container painelSaida = (Container) campo(saida, "_panel");
        Telas.naTela(() -> {
            // The finished lot has no balance yet, so this dialog takes the lot, unit and quantity
            // directly instead of a balance row.
            this.<CCPesquisaLote>campo(painelSaida, "ccPesquisaLote").setId(acabado.getId());
            this.<CCPesquisa>campo(painelSaida, "ccPesquisaUnidade").setId(_unidade);
            this.<CCTextNumerico>campo(painelSaida, "ccTextNumericoQuantidade").setText("25");
        });
        Telas.clicar(saida, "BotaoOk");

        gravar(tela);
        long id = tela.getModelo().getId();
        // Counts one row per item, joined through its stage: one input in the start stage plus one
        // product in the end stage give 2.
        TabelaBD producao = ServidorBD.executaQuery("select count(*) as itens from cc_producoes join cc_producoesetapas"
            + " on cc_producoesetapas_producoes_id = cc_producoes_id join cc_producoesitens"
            + " on cc_producoesitens_producoesetapas_id = cc_producoesetapas_id where cc_producoes_id = ?", id);
        assertTrue(id > 0);
        assertEquals(2, LerCampo.getLong(producao.getColuna("itens")));
        // 100 - 30 = 70 stay in the origin, while the 25 produced appear in destination 2.
        assertEquals("70", saldo(insumo, 1));
        assertEquals("25", saldo(acabado, 2));
        // The input's loss and evaporation are kept with it.
        ProducaoItem.Perda perda = new RegistroProducao().getDados(id).getInicio().getItem(0).getPerda();
        // stripTrailingZeros makes the check independent of the scale the values are loaded with,
        // so 2.000 compares as 2.
        assertEquals("2 1", perda.getQuantidadePerda().stripTrailingZeros() + " " + perda.getQuantidadeEvaporacao().stripTrailingZeros());
        Telas.naTela(tela::dispose);
    }

    /** 23 taken from packages of 10 leave one sobra of 7 at the end, also after the input is confirmed again. */
    @Test
    void insumoEmGaloesAlteradoTemUmaSobra() throws Exception {
        Lote insumo = lote("Insumo GAL");
        // 100 in packages of 10 capacity make ten full packages.
        entrada(insumo, 1, "100", galoes("100"));
        UIProducao tela = abrir(2, UIProducao.class);
        PanelProducao painel = Telas.componente(tela, PanelProducao.class, null);
        PanelTabelaFilhos entradas = campo(painel, "panelTabelaFilhosEntrada");

        Telas.clicar(entradas, "BotaoAdicionar");
        UIProducaoEntrada entrada = Telas.esperarFrame(UIProducaoEntrada.class);
        // Two full packages plus 3 out of a third give 23, which leaves 7 in that opened package.
        escolherSaldo(entrada, insumo, "23");
        Telas.clicar(entrada, "BotaoOk");
        // The row must be selected before BotaoEditar so that the edit reopens this input.
        Telas.naTela(() -> Telas.componente(entradas, CCTabela.class, "Tabela").setRowSelectionInterval(0, 0));
        Telas.clicar(entradas, "BotaoEditar");
        UIProducaoEntrada edicao = Telas.esperarFrame(UIProducaoEntrada.class);
        // Confirming the same 23 again must replace the earlier sobra rather than add a second
        // one.
        escolherSaldo(edicao, insumo, "23");
        Telas.clicar(edicao, "BotaoOk");

        // The sobra is kept as an item of the end stage, so a count of 1 proves that the second
        // confirmation did not duplicate it.
        assertEquals(1, ((Producao) tela.getModelo()).getFim().getNumeroItens());
        Telas.naTela(tela::dispose);
    }

    /** An item taken from packages and then moved to the bulk balance loses its package. */
    @Test
    void itemDeGaloesPassadoAGranelPerdeAEmbalagem() throws Exception {
        Lote lote = lote("Galoes TRF");
        // 50 in packages of 10, and no bulk yet, so the first choice of balance takes packages.
        entrada(lote, 1, "50", galoes("50"));
        UITransferencia tela = abrirTransferencia();
        PanelTabelaFilhos entradas = campo(Telas.componente(tela, PanelTransferencia.class, null), "panelTabelaFilhosEntrada");
        Telas.clicar(entradas, "BotaoAdicionar");
        UITransferenciaEntrada dialogo = Telas.esperarFrame(UITransferenciaEntrada.class);
        escolherSaldo(dialogo, lote, "20");
        Telas.clicar(dialogo, "BotaoOk");

        // Bulk comes first in the balances, so the edit takes it.
        entrada(lote, 1, "30");
        Telas.naTela(() -> Telas.componente(entradas, CCTabela.class, "Tabela").setRowSelectionInterval(0, 0));
        Telas.clicar(entradas, "BotaoEditar");
        UITransferenciaEntrada edicao = Telas.esperarFrame(UITransferenciaEntrada.class);
        escolherSaldo(edicao, lote, "20");
        Telas.clicar(edicao, "BotaoOk");

        // The model's item is checked and nothing is saved, so the database keeps only the two
        // entries.
        TransferenciaItem item = ((Transferencia) tela.getModelo()).getInicio().getItem(0);
        // When the item moves to bulk, both its package and its capacity have to be cleared.
        assertNull(item.getEmbalagem());
        assertNull(item.getCapacidade());
        Telas.naTela(tela::dispose);
    }

    @Test
    void transferenciaLevaOLoteDaOrigemAoDestino() throws Exception {
        Lote lote = lote("Transferido TRF");
        entrada(lote, 1, "50");

        UITransferencia tela = abrirTransferencia();
        Telas.clicar(campo(Telas.componente(tela, PanelTransferencia.class, null), "panelTabelaFilhosEntrada"), "BotaoAdicionar");
        UITransferenciaEntrada dialogo = Telas.esperarFrame(UITransferenciaEntrada.class);
        // 20 out of the 50 booked in centre 1.
        escolherSaldo(dialogo, lote, "20");
        Telas.clicar(dialogo, "BotaoOk");
        // gravar expects no message, so any validation message would leave the id at 0 and fail
        // the next check.
        gravar(tela);

        assertTrue(tela.getModelo().getId() > 0);
        // 50 - 20 = 30 remain in origin 1 and 20 reach destination 2.
        assertEquals("30", saldo(lote, 1));
        assertEquals("20", saldo(lote, 2));
        Telas.naTela(tela::dispose);
    }

    @Test
    void transferenciaAcimaDoSaldoNaoGravaNada() throws Exception {
        Lote lote = lote("Saldo curto TRF");
        entrada(lote, 1, "10");
        // Row count taken before the screen opens, so that a refused save can be shown to have
        // added nothing.
        long antes = contar("cc_transferencias");

        UITransferencia tela = abrirTransferencia();
        Telas.clicar(campo(Telas.componente(tela, PanelTransferencia.class, null), "panelTabelaFilhosEntrada"), "BotaoAdicionar");
        UITransferenciaEntrada dialogo = Telas.esperarFrame(UITransferenciaEntrada.class);
        // 25 is above the balance of 10. OK then reports the quantity as missing, which is the
        // message this test expects.
        escolherSaldo(dialogo, lote, "25");
        // The button is clicked on its own so that the message it raises can be read and closed by
        // fecharMensagem.
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        assertEquals("Quantidade não informada!", Telas.fecharMensagem());
        // Cancelling leaves the transfer with no items, so saving is refused too.
        Telas.clicar(dialogo, "BotaoCancelar");

        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        assertEquals("Nenhum item informado!", Telas.fecharMensagem());
        // Neither the table nor the balance of 10 may change.
        assertEquals(antes, contar("cc_transferencias"));
        assertEquals("10", saldo(lote, 1));
        Telas.naTela(tela::dispose);
    }

    @Test
    void producaoAlteradaOuExcluidaRefazOSaldo() throws Exception {
        Lote insumo = lote("Insumo ALT");
        Lote acabado = lote("Acabado ALT");
        entrada(insumo, 1, "40");
        Producao producao = new Producao();
        // The next number after the last one saved.
        producao.setNumero(new RegistroProducao().getUltimoNumero() + 1);
        producao.setFuncionario(new RegistroFuncionario().getDados(_funcionario));
        // Both stages use centre 1, so the input and the product are both measured there.
        for (ProducaoEtapa etapa : new ProducaoEtapa[] {producao.getInicio(), producao.getFim()}) {
            etapa.setData(new Date());
            etapa.setAlmoxarifado(new RegistroAlmoxarifado().getDados(1));
            ProducaoItem item = new ProducaoItem();
            // The start stage takes the input lot and the end stage the finished lot. Both use the
            // input's unit and a quantity of 10.
            item.setLote(etapa == producao.getInicio() ? insumo : acabado);
            item.setUnidade(insumo.getUnidadeMedida());
            item.setQuantidade(new BigDecimal("10"));
            etapa.adicionaItem(item);
        }
        RegistroProducao registro = new RegistroProducao();
        assertTrue(registro.setDadosInsercao(producao));
        // Raising the input to 15 must undo the first 10 before taking 15: 40 - 15 = 25, not 40 -
        // 10 - 15 = 15.
        producao.getInicio().getItem(0).setQuantidade(new BigDecimal("15"));
        assertTrue(registro.setDadosAlteracao(producao));
        assertEquals("25", saldo(insumo, 1));
        assertEquals("10", saldo(acabado, 1));

        // Deleting returns the input to 40 and the product to 0, and getDados then finds no
        // production.
        assertTrue(registro.excluir(producao.getId()));
        assertEquals("40", saldo(insumo, 1));
        assertEquals("0", saldo(acabado, 1));
        assertNull(registro.getDados(producao.getId()));
    }

    /** Transferência opened from the menu, with its employee, date, origin 1 and destination 2. */
    private UITransferencia abrirTransferencia() throws Exception {
        // Form code 4 opens the transfer screen. Unlike a production, only the start date is set.
        UITransferencia tela = abrir(4, UITransferencia.class);
        PanelTransferencia painel = Telas.componente(tela, PanelTransferencia.class, null);
        Telas.naTela(() -> {
            this.<CCPesquisa>campo(painel, "ccPesquisaFuncionario").setId(_funcionario);
            this.<CCPesquisa>campo(painel, "ccPesquisaOrigem").setId(1);
            this.<CCPesquisa>campo(painel, "ccPesquisaDestino").setId(2);
            this.<CCDataField>campo(painel, "ccDataFieldInicio").setDate(new Date());
        });
        return tela;
    }

    /**
     * A fresh GeradorAcoesMov gets the form code, and its show-form action is fired with a null
     * event. abrir then waits for a frame of the requested type.
     */
    private static <T extends CCInternalFrame> T abrir(int codigo, Class<T> tipo) throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(codigo);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(tipo);
    }

    /**
     * In an item dialog: the lot, its first balance and the quantity typed into the field as a user
     * does (the field checks it when it loses the focus).
     */
    private void escolherSaldo(CCInternalFrame dialogo, Lote lote, String quantidade) throws Exception {
        // The dialog keeps its components in the private _panel field, which campo reads.
        Container painel = (Container) campo(dialogo, "_panel");
        CCTextNumerico campoQuantidade = campo(painel, "ccTextNumericoQuantidade");
        Telas.naTela(() -> {
            this.<CCPesquisaLote>campo(painel, "ccPesquisaLote").setId(lote.getId());
            // The lot is set first so that the table holds its balances before row 0 is selected.
            this.<CCTabela>campo(painel, "ccTabelaEmbalagens").setRowSelectionInterval(0, 0);
            // setText fires no focus events. Each listener is therefore called directly with a
            // gained event and then a lost one, so the field's check on leaving focus runs.
            for (FocusListener ouvinte : campoQuantidade.getFocusListeners()) {
                ouvinte.focusGained(new FocusEvent(campoQuantidade, FocusEvent.FOCUS_GAINED));
            }
            campoQuantidade.setText(quantidade);
            for (FocusListener ouvinte : campoQuantidade.getFocusListeners()) {
                ouvinte.focusLost(new FocusEvent(campoQuantidade, FocusEvent.FOCUS_LOST));
            }
        });
    }

    /** Gravar, with no message expected. */
    private static void gravar(CCInternalFrame tela) throws Exception {
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        // Telas.aguardar comes after the click, so callers read the id and the balances only once
        // it returns.
        Telas.aguardar();
    }

    /** The balance of the lot's product (only this lot holds it) in the centre, read through the stock registries. */
    private static String saldo(Lote lote, int centro) {
        // Adds up every balance record the centre holds for the product, bulk and packaged alike.
        // For example, records of 70 and 30 give 100.
        BigDecimal soma = BigDecimal.ZERO;
        for (EstoqueSaldoCentro saldo : new RegistroEstoqueCentroSaldo(null).getSaldos(centro, lote.getProduto())) {
            soma = soma.add(saldo.getQuantidade());
        }
        // stripTrailingZeros followed by toPlainString turns 100.000 into "100" rather than
        // "1E+2", and zero into "0".
        return soma.stripTrailingZeros().toPlainString();
    }

    /** A new product in the test unit and a lot of it. */
    private static Lote lote(String nome) throws Exception {
        // Every lot gets a product of its own, so the product's balance that saldo reads belongs
        // to this lot alone.
        long produto = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, '" + nome + "', " + _unidade
            + ", " + _grupoTributario + ")");
        long id = inserir("cc_lotes", "insert into cc_lotes (cc_lotes_id, cc_lotes_numero, cc_lotes_ano, cc_lotes_produtos_id,"
            + " cc_lotes_unidadesmedida_id) values (?, 1, '2024', " + produto + ", " + _unidade + ")");
        // The lot is read back through RegistroLote so that it carries its product and unit as the
        // registry loads them.
        return new RegistroLote().getDados(id);
    }

    /** An entry of the lot into the centre, in bulk or in the packages given. */
    private static void entrada(Lote lote, int centro, String quantidade, EmbalagemMovimento... galoes) {
        // Books an ENT movement through the registry, so the stock exists without going through
        // any screen.
        EstoqueMovimento movimento = new EstoqueMovimento();
        movimento.setTipoMovimento(TipoMovimento.ENT);
        movimento.setData(new Date());
        movimento.setCentros(0, centro);
        movimento.setDocumento("COR", 1L);
        movimento.setProduto(lote.getProduto());
        movimento.setLote(lote);
        movimento.setQuantidade(new BigDecimal(quantidade), lote.getUnidadeMedida());
        // With no packages the quantity enters in bulk; otherwise each package movement given is
        // attached to it.
        for (EmbalagemMovimento galao : galoes) {
            movimento.adicionaEmbalagem(galao);
        }
        // A refused entry fails the test here, before any screen is opened.
        assertTrue(new RegistroEstoqueMovimento().setDadosInsercao(movimento));
    }

    /** The quantity in packages of 10. */
    private static EmbalagemMovimento galoes(String quantidade) {
        EmbalagemMovimento galoes = new EmbalagemMovimento();
        // A capacity of BigDecimal.TEN with the given total, so galoes("100") describes ten
        // packages.
        galoes.setEmbalagem(new RegistroEmbalagem().getDados(_embalagem), BigDecimal.TEN, new BigDecimal(quantidade));
        return galoes;
    }

    private static long contar(String tabela) {
        return LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from " + tabela).getColuna("n"));
    }

    /** A private field of the screen's first-commit code, which names none of its components. */
    @SuppressWarnings("unchecked")
    private <T> T campo(Object dono, String nome) throws Exception {
        // getDeclaredField looks only at dono's own class and not its superclasses. A wrong name
        // throws NoSuchFieldException.
        Field campo = dono.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        // The cast is unchecked: the type comes from the caller, and a mismatch shows up as a
        // ClassCastException where the result is used.
        return (T) campo.get(dono);
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The id column is named after the table plus "_id", as in every table this test inserts
        // into.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        // The next id after the highest one, so a maximum of 41 gives 42.
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        // try-with-resources closes the statement, while ServidorBD keeps its connection.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
