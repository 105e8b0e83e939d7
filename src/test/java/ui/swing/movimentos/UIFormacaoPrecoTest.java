/*
 * Drives the Formação de Preço screen through its menu action, edits one packaging row, saves, and
 * reads the stored price back through RegistroListaPrecosVenda. preparar creates the tax group, a
 * packaging and a price list once for the class. Each test creates its own product with produto
 * and opens the screen on it with abrir. Unnamed controls are reached by reflection through campo,
 * and rows by packaging name through linha. Messages come in two kinds: the save question is
 * closed with Telas.fecharMensagem, and the result shows inside the desktop, where
 * fecharMensagemInterna finds it.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCDesktop;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;

import controles.RegistroProduto;
import controles.faturamento.RegistroListaPrecosVenda;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import modelos.Produto;
import modelos.faturamento.PrecoVenda;
import modelos.faturamento.PrecoVendaMarcaEmbalagem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.CCPesquisaProdutoMarca;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIFormacaoPrecoEditar;

/**
 * Formação de Preço, opened from the Movimentos menu (code 14): a product's packaging made active
 * with capacity 20, cost 12 and margin 30 shows the sale price the screen computes (12 grossed up
 * by ICMS 17 and PIS/COFINS 9.25 of RS, then plus 30%: 21,15); saved with the default cost 10 and
 * margin 25, the price is read back from the last price list. Without a cost or a margin the
 * screen says so and saves nothing.
 */
class UIFormacaoPrecoTest {

    /**
     * Kept for fecharMensagemInterna, which searches this desktop's internal frames.
     */
    private static CCDesktop _desktop;
    private static long _grupo;
    private static String _embalagem;
    private static long _idEmbalagem;

    @BeforeAll
    static void preparar() throws Exception {
        _desktop = Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        _grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado formacao')");
        // A name suffix unlikely to repeat across runs, since linha picks the first row whose name
        // equals it.
        _embalagem = "Galao formacao " + System.nanoTime() % 100000;
        _idEmbalagem = inserir("cc_embalagens", "insert into cc_embalagens (cc_embalagens_id, cc_embalagens_nome,"
            + " cc_embalagens_unidadesmedida_id, cc_embalagens_grupostributarios_id, cc_embalagens_preco)"
            + " values (?, '" + _embalagem + "', 3, " + _grupo + ", 6)");
        inserir("cc_listasprecos", "insert into cc_listasprecos (cc_listasprecos_id, cc_listasprecos_datainicial) values (?, curdate())");
    }

    @Test
    void precoCalculadoEGravado() throws Exception {
        // A fresh product per test, so no saved prices carry over between tests.
        // semCustoOuMargemNaoGrava relies on this when it expects null.
        Produto produto = produto("Soda formacao");
        UIFormacaoPreco tela = abrir(produto);
        PanelFormacaoPreco painel = Telas.componente(tela, PanelFormacaoPreco.class, null);
        CCTabela tabela = (CCTabela) campo(painel, "ccTabelaPrecos");
        // linha throws an AssertionError if the packaging is not in the table, which stops the
        // test here.
        int linha = linha(tabela, _embalagem);

        Telas.naTela(() -> tabela.setRowSelectionInterval(linha, linha));
        // The selected row is what the edit dialog works on, so the selection has to come before
        // this click.
        Telas.clicar((JButton) campo(painel, "jButton1"));
        UIFormacaoPrecoEditar editar = Telas.esperarFrame(UIFormacaoPrecoEditar.class);
        Telas.digitar(editar, "Capacidade", "20");
        Telas.digitar(editar, "Custo", "12");
        Telas.digitar(editar, "Margem", "30");
        Telas.clicar(editar, "BotaoOk");
        Telas.aguardar();
        // The Colunas constants give the column indexes. The price is shown as text with a decimal
        // comma.
        assertEquals("S", tabela.getValueAt(linha, PanelFormacaoPreco.Colunas.ATIVAR));
        assertEquals("21,15", tabela.getValueAt(linha, PanelFormacaoPreco.Colunas.PRECO_VENDA));

        // The screen-wide default cost and margin, separate from the values typed for the
        // packaging row.
        Telas.naTela(() -> {
            ((CCTextNumerico) campo(painel, "ccTextNumericoCusto")).setText("10");
            ((CCTextNumerico) campo(painel, "ccTextNumericoMargem")).setText("25");
        });
        Telas.clicar((JButton) campo(painel, "jButtonSalvar"));
        assertEquals("Confirma alteração de preços?", Telas.fecharMensagem());
        // The result is not a separate dialog but an internal frame of the desktop, so it is read
        // with fecharMensagemInterna.
        assertEquals("Preço alterado!", fecharMensagemInterna());
        Telas.aguardar();

        PrecoVenda preco = new RegistroListaPrecosVenda().getDados(produto);
        // BigDecimal.equals also compares scale, so the expected values carry the four decimals
        // the stored values come back with.
        assertEquals(new BigDecimal("10.0000"), preco.getMarca(0).getPrecoCusto());
        assertEquals(new BigDecimal("25.0000"), preco.getMarca(0).getMargem());
        assertEquals(1, preco.getMarca(0).getNumeroEmbalagens());
        // The brand holds the defaults 10 and 25, while the packaging keeps the 20, 12 and 30
        // typed in the edit dialog.
        PrecoVendaMarcaEmbalagem emb = preco.getMarca(0).getEmbalagem(0);
        assertEquals(_idEmbalagem, emb.getEmbalagem().getId());
        assertEquals(new BigDecimal("20.0000"), emb.getCapacidade());
        assertEquals(new BigDecimal("12.0000"), emb.getPrecoCusto());
        assertEquals(new BigDecimal("30.0000"), emb.getMargem());
        Telas.naTela(tela::dispose);
    }

    @Test
    void semCustoOuMargemNaoGrava() throws Exception {
        Produto produto = produto("Acido formacao");
        UIFormacaoPreco tela = abrir(produto);
        PanelFormacaoPreco painel = Telas.componente(tela, PanelFormacaoPreco.class, null);
        JButton salvar = (JButton) campo(painel, "jButtonSalvar");

        // Cost is checked before margin: the first click has neither value, and the second has
        // only the cost.
        Telas.clicar(salvar);
        assertEquals("Custo padrão não informado!", Telas.fecharMensagem());
        Telas.naTela(() -> ((CCTextNumerico) campo(painel, "ccTextNumericoCusto")).setText("10"));
        Telas.clicar(salvar);
        assertEquals("Margem padrão não informada!", Telas.fecharMensagem());
        Telas.aguardar();
        // Null means no price list entry was saved for the product after either refusal.
        assertNull(new RegistroListaPrecosVenda().getDados(produto));
        Telas.naTela(tela::dispose);
    }

    /**
     * Opens the screen as the menu does and chooses the product.
     */
    private static UIFormacaoPreco abrir(Produto produto) throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        // Form code 14 makes the menu action open this screen.
        acoes.setForm(14);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UIFormacaoPreco tela = Telas.esperarFrame(UIFormacaoPreco.class);
        PanelFormacaoPreco painel = Telas.componente(tela, PanelFormacaoPreco.class, null);
        Telas.naTela(() -> ((CCPesquisaProdutoMarca) campo(painel, "ccPesquisaProdutoMarca")).setId(produto));
        return tela;
    }

    private static Produto produto(String nome) throws Exception {
        long id = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, '" + nome + "', 3, " + _grupo + ")");
        return new RegistroProduto().getDados(id);
    }

    /** The table's row of the packaging with that name. */
    private static int linha(CCTabela tabela, String embalagem) {
        // Compares names in the EMBALAGEM column and returns the first match.
        for (int i = 0; i < tabela.getRowCount(); i++) {
            if (embalagem.equals(tabela.getValueAt(i, PanelFormacaoPreco.Colunas.EMBALAGEM))) {
                return i;
            }
        }
        throw new AssertionError("embalagem não listada: " + embalagem);
    }

    /** The message shown inside the desktop, read and closed with its button. */
    private static String fecharMensagemInterna() throws Exception {
        // Polls every 50 ms for up to 10 seconds, then fails with an AssertionError.
        long fim = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < fim) {
            for (JInternalFrame frame : _desktop.getAllFrames()) {
                JOptionPane painel = Telas.componente(frame, JOptionPane.class, null);
                // isShowing skips frames that are still listed by the desktop but not on screen.
                if (painel != null && frame.isShowing()) {
                    // Clicks the first button in the option pane, then returns the message, which
                    // is still readable after the click.
                    Telas.clicar(Telas.componente(painel, AbstractButton.class, null));
                    return String.valueOf(painel.getMessage());
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("mensagem não apareceu");
    }

    /**
     * Returns Object, so each caller casts to the control type it expects.
     */
    private static Object campo(Object objeto, String nome) throws Exception {
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The largest id plus one, for example 41 becomes 42, bound to the SQL's first parameter
        // and returned.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
