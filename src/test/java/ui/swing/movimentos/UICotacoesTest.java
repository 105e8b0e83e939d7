/*
 * Exercises the quotations screen end to end against a live database. entrar logs in and inserts a
 * unit and a tax group that every product here uses, and each test adds its own products and
 * suppliers by SQL. abrir opens the screen from the menu action, and fields of the screen and its
 * edit dialogs are reached by reflection through campo. Numbers go in through digitarNumero so the
 * panels see a focus change, and results are read back with SQL or from the screen's tables. The
 * supplier's state, stored in its address row, is what the expected costs turn on.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.RegistroProduto;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.CCPesquisaProdutoMarca;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UICotacaoEdicao;
import ui.swing.dialogos.UICotacaoFornecedorEdicao;
import ui.swing.dialogos.UIOrdemCompraEdicao;
import ui.swing.dialogos.UIOrdemCompraEdicaoItem;

/**
 * Cotações as the Movimentos menu opens it: a product quoted by one supplier and another product
 * by another are saved with the cost their states give, found again by product and by supplier,
 * and the first turned into a purchase order; a quotation in dollars takes the latest rate; a
 * quotation without its supplier is refused.
 */
class UICotacoesTest {

    /**
     * Keys of the unit and tax group from entrar, shared by every product and quotation the tests
     * make.
     */
    private static long _unidade;
    private static long _grupo;

    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        _unidade = inserir("cc_unidadesmedida", "insert into cc_unidadesmedida values (?, 'Quilo cotação', 'KGC')");
        _grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado cotação')");
        // Gives the test group a row in cc_grupostributariosimpostos; produto puts every product
        // in this group.
        comando("insert into cc_grupostributariosimpostos values (" + _grupo + ", 10, '00')");
    }

    @Test
    void cotacoesGravadasEncontradasEViramOrdem() throws Exception {
        // Fresh products and suppliers for each test, so the lookups by product and supplier key
        // below find only this test's rows.
        long solvente = produto("Solvente COT");
        long resina = produto("Resina COT");
        long gaucho = fornecedor("Fornecedor RS COT", "RS");
        long paulista = fornecedor("Fornecedor SP COT", "SP");
        UICotacoes tela = abrir();
        PanelCotacoes painel = Telas.componente(tela, PanelCotacoes.class, null);

        // By product: the solvent from the supplier in RS at 100
        escolherProduto(campo(painel, "ccPesquisaProdutoMarca"), solvente);
        // Incluir on the by-product tab opens the quotation dialog for the product chosen above.
        Telas.clicar(this.<JButton>campo(painel, "jButtonIncluir"));
        UICotacaoEdicao cotacao = Telas.esperarFrame(UICotacaoEdicao.class);
        // The dialogs keep their panel in a private field named _panel, whose own fields are
        // reached the same way.
        Object painelCotacao = campo(cotacao, "_panel");
        Telas.naTela(() -> {
            this.<CCPesquisa>campo(painelCotacao, "ccPesquisaFornecedor").setId(gaucho);
            this.<CCPesquisa>campo(painelCotacao, "ccPesquisaUnidade").setId(_unidade);
        });
        digitarNumero(campo(painelCotacao, "ccTextNumericoValor"), "100");
        Telas.clicar(cotacao, "BotaoOk");

        // By supplier: the resin from the supplier in SP at 50
        Telas.naTela(() -> {
            // Index 1 is the by-supplier tab; setting the supplier there makes Incluir open the
            // supplier-side dialog.
            this.<JTabbedPane>campo(painel, "jTabbedPaneCotacoes").setSelectedIndex(1);
            this.<CCPesquisa>campo(painel, "ccPesquisaFornecedor").setId(paulista);
        });
        Telas.clicar(this.<JButton>campo(painel, "jButtonIncluir"));
        UICotacaoFornecedorEdicao porFornecedor = Telas.esperarFrame(UICotacaoFornecedorEdicao.class);
        Object painelFornecedor = campo(porFornecedor, "_panel");
        escolherProduto(campo(painelFornecedor, "ccPesquisaProdutoMarca"), resina);
        Telas.naTela(() -> this.<CCPesquisa>campo(painelFornecedor, "ccPesquisaUnidade").setId(_unidade));
        digitarNumero(campo(painelFornecedor, "ccTextNumericoValor"), "50");
        Telas.clicar(porFornecedor, "BotaoOk");

        // Within RS the ICMS (17%) is credited: 100 + 10 IPI - 17; from SP it is not: 50 + 5 IPI
        assertEquals("100.0000 93.0000 " + gaucho, cotacao(solvente));
        // Both strings join value, cost and supplier key as cotacao builds them, at the four-place
        // scale the columns return.
        assertEquals("50.0000 55.0000 " + paulista, cotacao(resina));
        CCTabela porProduto = campo(painel, "ccTabelaCotacoesProduto");
        CCTabela daResina = campo(painel, "ccTabelaCotacoesFornecedor");
        // The by-supplier table already lists the resin in its first row, with no new search.
        assertEquals("Resina COT", daResina.getValueAt(0, PanelCotacoes.ColunasFornecedor.COL_PRODUTO));
        // By product the list also shows what an earlier invoice paid for it
        long nota = inserir("cc_notasfiscaisrecebidas", "insert into cc_notasfiscaisrecebidas (cc_notasfiscaisrecebidas_id,"
            + " cc_notasfiscaisrecebidas_terceiros_id, cc_notasfiscaisrecebidas_numero, cc_notasfiscaisrecebidas_emissao)"
            + " values (?, " + paulista + ", 321, '2020-01-10')");
        // The invoice line gives 95 as unit value and 90 as cost price; the list shows the 95.
        comando("insert into cc_notasfiscaisrecebidasprodutos (cc_notasfiscaisrecebidasprodutos_notasfiscaisrecebidas_id,"
            + " cc_notasfiscaisrecebidasprodutos_produtos_id, cc_notasfiscaisrecebidasprodutos_unidadesmedida_id,"
            + " cc_notasfiscaisrecebidasprodutos_quantidade, cc_notasfiscaisrecebidasprodutos_valorunitario,"
            + " cc_notasfiscaisrecebidasprodutos_precocusto) values (" + nota + ", " + solvente + ", " + _unidade + ", 1, 95, 90)");
        // Back on the by-product tab, Buscar reloads the list so it takes in the invoice inserted
        // by SQL.
        Telas.naTela(() -> this.<JTabbedPane>campo(painel, "jTabbedPaneCotacoes").setSelectedIndex(0));
        Telas.naTela(this.<JButton>campo(painel, "jButtonBuscarProduto")::doClick);
        // Row 0 is the quotation and row 1 the invoice line.
        assertEquals("Fornecedor RS COT", porProduto.getValueAt(0, PanelCotacoes.ColunasProduto.COL_FORNECEDOR));
        assertEquals("93,0000", porProduto.getValueAt(0, PanelCotacoes.ColunasProduto.COL_CUSTO));
        // Columns 0, 1, 4, 2 and 9 of row 1 are joined in that order, giving NF, the issue date as
        // day/month/two-digit year, the supplier, the 95 unit value (not the 90 cost) and the
        // invoice number.
        assertEquals("NF 10/01/20 Fornecedor SP COT 95,0000 NF 321", porProduto.getValueAt(1, 0) + " " + porProduto.getValueAt(1, 1)
            + " " + porProduto.getValueAt(1, 4) + " " + porProduto.getValueAt(1, 2) + " " + porProduto.getValueAt(1, 9));

        // The quotation found becomes an order of 10 of it
        Telas.naTela(() -> porProduto.setRowSelectionInterval(0, 0));
        // With the quotation row selected, Gerar ordem opens a purchase order whose first item is
        // then edited.
        Telas.clicar(this.<JButton>campo(painel, "jButtonGerarOrdem"));
        UIOrdemCompraEdicao ordem = Telas.esperarFrame(UIOrdemCompraEdicao.class);
        // The order's items sit in a PanelTabelaFilhos whose table and buttons are found by name.
        PanelTabelaFilhos itens = campo(campo(ordem, "_panel"), "panelTabelaFilhosItens");
        Telas.naTela(() -> Telas.componente(itens, CCTabela.class, "Tabela").setRowSelectionInterval(0, 0));
        Telas.clicar(itens, "BotaoEditar");
        UIOrdemCompraEdicaoItem item = Telas.esperarFrame(UIOrdemCompraEdicaoItem.class);
        // Quantity 10 at the quoted 100 gives the item total of 1000 checked below.
        digitarNumero(campo(campo(item, "_panel"), "ccTextNumericoQuantidade"), "10");
        Telas.clicar(item, "BotaoOk");
        Telas.clicar(ordem, "BotaoOk");

        TabelaBD gravada = ServidorBD.executaQuery("select * from cc_ordenscompra join cc_ordenscompraprodutos"
            + " on cc_ordenscompraprodutos_ordenscompra_id = cc_ordenscompra_id where cc_ordenscompra_terceiros_id = ?", gaucho);
        assertEquals(solvente, LerCampo.getLong(gravada.getColuna("cc_ordenscompraprodutos_produtos_id")));
        // compareTo ignores scale, unlike BigDecimal.equals, so 1000 matches however many decimals
        // the column holds.
        assertEquals(0, new BigDecimal("1000").compareTo((BigDecimal) gravada.getColuna("cc_ordenscompraprodutos_valortotal")));
        // The order total is 100 above the items' 1000, ten percent of it, the same rate as the 10
        // the quotation adds on 100.
        assertEquals(0, new BigDecimal("1100").compareTo((BigDecimal) gravada.getColuna("cc_ordenscompra_valortotal")));
        assertEquals("PENDENTE", gravada.getColuna("cc_ordenscompra_situacao"));
        Telas.naTela(tela::dispose);
    }

    @Test
    void cotacaoSemFornecedorNaoEGravada() throws Exception {
        long produto = produto("Sem fornecedor COT");
        UICotacoes tela = abrir();
        PanelCotacoes painel = Telas.componente(tela, PanelCotacoes.class, null);
        escolherProduto(campo(painel, "ccPesquisaProdutoMarca"), produto);
        Telas.clicar(this.<JButton>campo(painel, "jButtonIncluir"));
        UICotacaoEdicao cotacao = Telas.esperarFrame(UICotacaoEdicao.class);
        digitarNumero(campo(campo(cotacao, "_panel"), "ccTextNumericoValor"), "10");
        Telas.clicar(Telas.componente(cotacao, AbstractButton.class, "BotaoOk"));
        // The missing supplier is reported in a message; Cancelar then closes the dialog, and the
        // count shows nothing reached cc_cotacoes.
        assertEquals("Fornecedor não informado!", Telas.fecharMensagem());
        Telas.clicar(cotacao, "BotaoCancelar");
        assertEquals(0, LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from cc_cotacoes"
            + " where cc_cotacoes_produtos_id = ?", produto).getColuna("n")));
        Telas.naTela(tela::dispose);
    }

    @Test
    void cotacaoEmDolarPelaUltimaTaxa() throws Exception {
        long produto = produto("Importado COT");
        long fornecedor = fornecedor("Fornecedor dólar COT", "SC");
        // Currency 1 is the one the saved quotation names; its rate dated current_date is the
        // newest, so the dialog takes 5.1234.
        comando("insert into cc_moedascotacoes (cc_moedascotacoes_moedas_id, cc_moedascotacoes_data, cc_moedascotacoes_valor)"
            + " values (1, current_date, 5.1234)");
        UICotacoes tela = abrir();
        PanelCotacoes painel = Telas.componente(tela, PanelCotacoes.class, null);
        escolherProduto(campo(painel, "ccPesquisaProdutoMarca"), produto);
        Telas.clicar(this.<JButton>campo(painel, "jButtonIncluir"));
        UICotacaoEdicao cotacao = Telas.esperarFrame(UICotacaoEdicao.class);
        Object painelCotacao = campo(cotacao, "_panel");
        Telas.naTela(() -> {
            this.<CCPesquisa>campo(painelCotacao, "ccPesquisaFornecedor").setId(fornecedor);
            this.<CCPesquisa>campo(painelCotacao, "ccPesquisaUnidade").setId(_unidade);
            this.<AbstractButton>campo(painelCotacao, "ccRadioButtonMoedaEstrangeira").doClick();
        });
        digitarNumero(campo(painelCotacao, "ccTextNumericoValorMoedaEstrangeira"), "12.5");
        Telas.clicar(cotacao, "BotaoOk");

        // 12.50 dollars at 5.1234 are 64.0425, plus 10% IPI (no ICMS credited from out of the state),
        // 70.44675 rounded half down
        TabelaBD gravada = ServidorBD.executaQuery("select * from cc_cotacoes where cc_cotacoes_produtos_id = ?", produto);
        // Currency, foreign value, rate, converted value and cost are joined into one string, each
        // at four places.
        assertEquals("1 12.5000 5.1234 64.0425 70.4467", gravada.getColuna("cc_cotacoes_moedas_id") + " "
            + gravada.getColuna("cc_cotacoes_moedaestrangeiravalor") + " " + gravada.getColuna("cc_cotacoes_moedaestrangeirataxa")
            + " " + gravada.getColuna("cc_cotacoes_valor") + " " + gravada.getColuna("cc_cotacoes_custo"));
        Telas.naTela(tela::dispose);
    }

    private static UICotacoes abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(8);
        // The menu action runs with a null event; esperarFrame returns the UICotacoes frame it
        // opens.
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UICotacoes.class);
    }

    /** Value, cost and supplier of the product's quotation, read back from the database. */
    private static String cotacao(long produto) {
        // Each product here is quoted at most once, so the query by product finds that quotation.
        TabelaBD tabela = ServidorBD.executaQuery("select * from cc_cotacoes where cc_cotacoes_produtos_id = ?", produto);
        return tabela.getColuna("cc_cotacoes_valor") + " " + tabela.getColuna("cc_cotacoes_custo") + " "
            + tabela.getColuna("cc_cotacoes_terceiros_id");
    }

    private static void escolherProduto(CCPesquisaProdutoMarca pesquisa, long produto) throws Exception {
        // The search takes a full Produto, so the product is read back by key first.
        Telas.naTela(() -> pesquisa.setId(new RegistroProduto().getDados(produto)));
    }

    /** The number typed into the field as a user does (the panel reads it when the field loses the focus). */
    private static void digitarNumero(CCTextNumerico campo, String numero) throws Exception {
        Telas.naTela(() -> {
            // Listeners are called directly, each seeing the gain before the text changes and the
            // loss after, so the window need not own the focus.
            for (FocusListener ouvinte : campo.getFocusListeners()) {
                ouvinte.focusGained(new FocusEvent(campo, FocusEvent.FOCUS_GAINED));
            }
            campo.setText(numero);
            for (FocusListener ouvinte : campo.getFocusListeners()) {
                ouvinte.focusLost(new FocusEvent(campo, FocusEvent.FOCUS_LOST));
            }
        });
    }

    /** A product of the test unit and tax group. */
    private static long produto(String nome) throws Exception {
        // The name is pasted into the SQL text, so it must hold no single quote.
        return inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome, cc_produtos_unidadesmedida_id,"
            + " cc_produtos_grupostributarios_id) values (?, '" + nome + "', " + _unidade + ", " + _grupo + ")");
    }

    /** A supplier (a company) with its address in the state. */
    private static long fornecedor(String nome, String uf) throws Exception {
        // The terceiro row takes its key from inserir, the document row's CNPJ is that key
        // zero-padded to 14 digits (57 gives 00000000000057), and the address row carries the
        // state.
        long id = inserir("cc_terceiros", "insert into cc_terceiros values (?, '" + nome + "', null, 2)");
        comando("insert into cc_terceirosdocumentos (cc_terceirosdocumentos_terceiros_id, cc_terceirosdocumentos_pessoa,"
            + " cc_terceirosdocumentos_cnpj) values (" + id + ", 'J', '" + String.format("%014d", id) + "')");
        comando("insert into cc_terceirosenderecos (cc_terceirosenderecos_terceiros_id, cc_terceirosenderecos_logradouro,"
            + " cc_terceirosenderecos_tipo, cc_terceirosenderecos_uf) values (" + id + ", 'Rua A', 'C', '" + uf + "')");
        return id;
    }

    /** A private field of the screen's first-commit code, which names none of its components. */
    @SuppressWarnings("unchecked")
    private <T> T campo(Object dono, String nome) throws Exception {
        // getDeclaredField sees only the owner's own class, not its superclasses; the cast to T is
        // unchecked, so a wrong type fails only where the value is used.
        Field campo = dono.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return (T) campo.get(dono);
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The next key is the largest plus one, bound as the first placeholder.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }

    private static void comando(String sql) throws Exception {
        // For SQL with no parameters; callers concatenate ids into the text.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.executeUpdate();
        }
    }
}
