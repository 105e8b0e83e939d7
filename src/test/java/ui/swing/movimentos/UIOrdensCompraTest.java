/*
 * Drives the purchase-order screens through their own private components, reached by reflection,
 * against a live database. The static setup inserts a unit, a tax group with its tax row, a
 * supplier and the supplier's address; all three tests and the product helper share those ids.
 * Each screen test opens the list frame, clicks Incluir or Alterar, waits for the edit dialog and
 * fills it on the Swing thread through Telas. It then checks the result in the tables, in the list
 * and in the printed report. The last test works on the order model alone, checking that
 * installments must add up to the order total.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.modelos.Parcela;
import br.com.codigocerto.swing.CCDesktop;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JInternalFrame;

import modelos.compras.OrdemCompra;
import modelos.compras.OrdemCompraProduto;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.CCPesquisaProdutoMarca;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIOrdemCompraEdicao;
import ui.swing.dialogos.UIOrdemCompraEdicaoItem;
import ui.swing.dialogos.UIOrdemCompraParcela;

/**
 * Ordens de Compra as the Movimentos menu opens it: an order of two items in two installments is
 * saved, printed and found again; an order without items, an installment without value and
 * installments that do not add up to the total are refused.
 */
class UIOrdensCompraTest {

    /**
     * Desktop whose internal frames textos searches for the report window by title.
     */
    private static CCDesktop _desktop;
    /**
     * Ids created once in entrar and reused by every product and item the tests build.
     */
    private static long _unidade;
    private static long _grupo;
    private static long _fornecedor;

    @BeforeAll
    static void entrar() throws Exception {
        _desktop = Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // Each insert takes the next free id from inserir, so the new rows do not clash with rows
        // already in the tables.
        _unidade = inserir("cc_unidadesmedida", "insert into cc_unidadesmedida values (?, 'Quilo ordem', 'KGO')");
        _grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado ordem')");
        // comando binds no parameters, so the tax group's id is concatenated into the SQL; the
        // supplier's address is keyed the same way.
        comando("insert into cc_grupostributariosimpostos values (" + _grupo + ", 10, '00')");
        _fornecedor = inserir("cc_terceiros", "insert into cc_terceiros values (?, 'Fornecedor da ordem', null, 2)");
        comando("insert into cc_terceirosenderecos (cc_terceirosenderecos_terceiros_id, cc_terceirosenderecos_logradouro,"
            + " cc_terceirosenderecos_tipo, cc_terceirosenderecos_uf) values (" + _fornecedor + ", 'Rua B', 'C', 'RS')");
    }

    @Test
    void ordemDeDoisItensEmDuasParcelasGravadaImpressaEncontrada() throws Exception {
        // Two products of the seeded unit and tax group; the item dialog selects them by these
        // ids.
        long acido = produto("Acido ORD");
        long soda = produto("Soda ORD");
        UIOrdensCompra tela = abrir();
        PanelOrdensCompra painel = Telas.componente(tela, PanelOrdensCompra.class, null);
        // Incluir opens the edit dialog as a frame of its own, so the test waits for it by type
        // instead of reading it from the panel.
        Telas.clicar(this.<JButton>campo(painel, "jButtonIncluir"));
        UIOrdemCompraEdicao dialogo = Telas.esperarFrame(UIOrdemCompraEdicao.class);
        // The dialog keeps its form in a private _panel field; the fields below are read from that
        // object.
        Object edicao = campo(dialogo, "_panel");
        Telas.naTela(() -> this.<CCPesquisa>campo(edicao, "ccPesquisaFornecedor").setId(_fornecedor));
        // Items: 10 × 20 = 200 and 5 × 40 = 200, the 400 of products checked below.
        item(dialogo, acido, "10", "20");
        item(dialogo, soda, "5", "40");
        // Only the number of installments is typed and no installment dialog is opened, so the
        // saved installments come from the screen's own split of the total.
        digitarNumero(campo(edicao, "ccTextNumericoNumeroParcelas"), "2");
        Telas.clicar(dialogo, "BotaoOk");

        // 400 of products and 40 of IPI, in two installments of 220 at 0 and 30 days
        TabelaBD ordem = ServidorBD.executaQuery("select * from cc_ordenscompra where cc_ordenscompra_terceiros_id = ?"
            + " order by cc_ordenscompra_id desc", _fornecedor);
        // The query sorts newest first, and the id read here is taken as this test's order even if
        // earlier runs left orders for the same supplier.
        long id = LerCampo.getLong(ordem.getColuna("cc_ordenscompra_id"));
        // compareTo ignores scale, so 440 matches a column value of 440.00 or 440.0000.
        assertEquals(0, new BigDecimal("440").compareTo((BigDecimal) ordem.getColuna("cc_ordenscompra_valortotal")));
        // One string carries both checks: the count of 2 and the sum of item totals, which the
        // column gives with four decimals.
        assertEquals("2 400.0000", soma("concat(count(*), ' ', sum(cc_ordenscompraprodutos_valortotal))", "cc_ordenscompraprodutos", id));
        // Installments in number order as prazo:valor pairs, separated by single spaces.
        assertEquals("0:220.00 30:220.00", soma("group_concat(cc_ordenscompraparcelas_prazo, ':', cc_ordenscompraparcelas_valor"
            + " order by cc_ordenscompraparcelas_numero separator ' ')", "cc_ordenscompraparcelas", id));

        // Printed from the list of pending orders
        CCTabela lista = campo(painel, "ccTabela");
        // Finds the new order in the pending list by its number; an AssertionError is thrown if it
        // is not listed.
        int linha = linha(lista, id);
        Telas.naTela(() -> lista.setRowSelectionInterval(linha, linha));
        // Printing follows the selection of the row; the report window is then found by the title
        // "Ordem de Compra " plus the id.
        Telas.naTela(this.<JButton>campo(painel, "jButtonImprimir")::doClick);
        List<String> textos = textos("Ordem de Compra " + id);
        assertTrue(textos.contains("Fornecedor da ordem"), textos.toString());
        assertTrue(textos.contains("Acido ORD") && textos.contains("Soda ORD"), textos.toString());
        // Both installments in one text element, each as "N dias: value", joined by a semicolon
        // and two spaces.
        assertTrue(textos.contains("0 dias: 220.00;  30 dias: 220.00"), textos.toString());

        // Found again: the list searched anew, the order opened with its items and installments
        Telas.naTela(this.<JButton>campo(painel, "jButtonBuscar")::doClick);
        // Buscar reloads the list, so the row is searched for again; its index can differ from the
        // one before.
        int encontrada = linha(lista, id);
        assertEquals("Acido ORD", lista.getValueAt(encontrada, PanelOrdensCompra.Colunas.COL_PRODUTO));
        // The term column lists each installment's days with the 0-day one shown as "A Vista", and
        // the text ends with a space.
        assertEquals("A Vista 30 ", lista.getValueAt(encontrada, PanelOrdensCompra.Colunas.COL_PRAZO));
        Telas.naTela(() -> lista.setRowSelectionInterval(encontrada, encontrada));
        // Alterar reopens the selected order in the same dialog class; the row counts of its child
        // tables show whether items and installments were loaded back.
        Telas.clicar(this.<JButton>campo(painel, "jButtonAlterar"));
        UIOrdemCompraEdicao aberta = Telas.esperarFrame(UIOrdemCompraEdicao.class);
        Object painelAberto = campo(aberta, "_panel");
        assertEquals(2, linhas(campo(painelAberto, "panelTabelaFilhosItens")));
        assertEquals(2, linhas(campo(painelAberto, "panelTabelaFilhosFinanceiro")));
        // Cancel closes the dialog without saving, and the list frame is disposed on the Swing
        // thread so the next test opens a fresh one.
        Telas.clicar(aberta, "BotaoCancelar");
        Telas.naTela(tela::dispose);
    }

    @Test
    void ordemSemItensEParcelaSemValorNaoSaoAceitas() throws Exception {
        UIOrdensCompra tela = abrir();
        PanelOrdensCompra painel = Telas.componente(tela, PanelOrdensCompra.class, null);
        Telas.clicar(this.<JButton>campo(painel, "jButtonIncluir"));
        UIOrdemCompraEdicao dialogo = Telas.esperarFrame(UIOrdemCompraEdicao.class);
        Object edicao = campo(dialogo, "_panel");
        Telas.naTela(() -> this.<CCPesquisa>campo(edicao, "ccPesquisaFornecedor").setId(_fornecedor));

        // Adds an installment through the financial child table, which opens its own dialog.
        Telas.clicar(Telas.componente(this.<PanelTabelaFilhos>campo(edicao, "panelTabelaFilhosFinanceiro"),
            AbstractButton.class, "BotaoAdicionar"));
        UIOrdemCompraParcela parcela = Telas.esperarFrame(UIOrdemCompraParcela.class);
        Telas.clicar(Telas.componente(parcela, AbstractButton.class, "BotaoOk"));
        // fecharMensagem dismisses the message box and returns its text; the installment dialog
        // stays open, so it is cancelled next.
        assertEquals("Valor da parcela não informado!", Telas.fecharMensagem());
        Telas.clicar(Telas.componente(parcela, AbstractButton.class, "BotaoCancelar"));
        // Waits for the cancel to take effect before the order dialog is used again.
        Telas.aguardar();

        // Order count before OK, compared after the cancel to show that the refused order was not
        // saved.
        long antes = LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from cc_ordenscompra").getColuna("n"));
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        // The order has a supplier but no items, so OK shows this message instead of saving.
        assertEquals("Nenhum produto informado!", Telas.fecharMensagem());
        Telas.clicar(dialogo, "BotaoCancelar");
        assertEquals(antes, LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from cc_ordenscompra").getColuna("n")));
        Telas.naTela(tela::dispose);
    }

    @Test
    void parcelasQueNaoSomamOTotalSaoRecusadas() throws Exception {
        // Built in memory with no screen; only the supplier, product and unit are read from the
        // database.
        OrdemCompra ordem = new OrdemCompra();
        ordem.setTerceiro(new RegistroTerceiro().getDados(_fornecedor));
        OrdemCompraProduto item = new OrdemCompraProduto();
        item.setProduto(new RegistroProduto().getDados(produto("Parcelado ORD")));
        item.setUnidade(new br.com.codigocerto.controles.RegistroUnidadeMedida().getDados(_unidade));
        item.setQuantidade(new BigDecimal("2"));
        item.setValorUnitario(new BigDecimal("50"));
        // The item total is set by hand as 2 × 50 = 100, and the order total is set to match it.
        item.setValorTotal(new BigDecimal("100"));
        ordem.adicionaItem(item);
        ordem.setValorTotal(new BigDecimal("100"));
        ordem.adicionaParcela(new Parcela(1, 0, new BigDecimal("60")));
        ordem.adicionaParcela(new Parcela(2, 30, new BigDecimal("30")));
        // Installments of 60 + 30 = 90 against a total of 100, so the check fails with this
        // message.
        assertFalse(ordem.getDadosConsistentes());
        assertEquals("A soma das parcelas difere do valor total!", ordem.getDescricaoErro());
        // The installment fetched at 1 becomes number 2 at 30 days for 40, giving 60 + 40 = 100,
        // and the same order now passes.
        ordem.getParcela(1).setValor(2, 30, new BigDecimal("40"));
        assertTrue(ordem.getDadosConsistentes());
    }

    /** An item added through its dialog: product, unit, quantity and unit price typed. */
    private void item(UIOrdemCompraEdicao dialogo, long produto, String quantidade, String unitario) throws Exception {
        // The item table of the order dialog adds a line through its Adicionar button, which opens
        // the item dialog.
        Telas.clicar(this.<PanelTabelaFilhos>campo(campo(dialogo, "_panel"), "panelTabelaFilhosItens"), "BotaoAdicionar");
        UIOrdemCompraEdicaoItem item = Telas.esperarFrame(UIOrdemCompraEdicaoItem.class);
        Object painel = campo(item, "_panel");
        // Both lookups are set in one Swing-thread task; the product lookup is given the loaded
        // record, the unit lookup only the id.
        Telas.naTela(() -> {
            this.<CCPesquisaProdutoMarca>campo(painel, "ccPesquisaProdutoMarca").setId(new RegistroProduto().getDados(produto));
            this.<CCPesquisa>campo(painel, "ccPesquisaUnidade").setId(_unidade);
        });
        digitarNumero(campo(painel, "ccTextNumericoQuantidade"), quantidade);
        digitarNumero(campo(painel, "ccTextNumericoUnitario"), unitario);
        // Confirms the item; the caller adds the next one through the same order dialog.
        Telas.clicar(item, "BotaoOk");
    }

    private static UIOrdensCompra abrir() throws Exception {
        // Opens the order list through the Movimentos actions with form code 9 and waits for its
        // frame; a null event is passed to the action.
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(9);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UIOrdensCompra.class);
    }

    /** The row of the order in the list. */
    private static int linha(CCTabela lista, long id) {
        // Compares the id, as text, with each cell of the number column, so a match needs the cell
        // to hold that String.
        for (int i = 0; i < lista.getRowCount(); i++) {
            if (String.valueOf(id).equals(lista.getValueAt(i, PanelOrdensCompra.Colunas.COL_NUMERO))) {
                return i;
            }
        }
        throw new AssertionError("ordem " + id + " não listada");
    }

    private static int linhas(PanelTabelaFilhos tabela) {
        // Counts the rows of the table named Tabela inside the child panel.
        return Telas.componente(tabela, CCTabela.class, "Tabela").getRowCount();
    }

    /** The texts of the printout shown in the window of this title. */
    private static List<String> textos(String titulo) throws Exception {
        JRViewer viewer = null;
        // When several frames share the title, the last one found is used.
        for (JInternalFrame frame : _desktop.getAllFrames()) {
            if (titulo.equals(frame.getTitle())) {
                viewer = Telas.componente(frame, JRViewer.class, "Relatorio");
            }
        }
        // JRViewer keeps its controller in a private viewerContext field; reflection reads it to
        // reach the filled JasperPrint.
        Field campo = JRViewer.class.getDeclaredField("viewerContext");
        campo.setAccessible(true);
        JasperPrint relatorio = ((JRViewerController) campo.get(viewer)).getJasperPrint();
        List<String> textos = new ArrayList<>();
        // Collects the full text of every text element on every page, in page and element order;
        // elements that are not text are skipped.
        for (JRPrintPage pagina : relatorio.getPages()) {
            for (JRPrintElement elemento : pagina.getElements()) {
                if (elemento instanceof JRPrintText) {
                    textos.add(((JRPrintText) elemento).getFullText());
                }
            }
        }
        return textos;
    }

    private static String soma(String expressao, String tabela, long ordem) {
        // Child tables name their foreign key as the table name plus _ordenscompra_id, e.g.
        // cc_ordenscompraparcelas_ordenscompra_id, so one query serves both items and
        // installments.
        return String.valueOf(ServidorBD.executaQuery("select " + expressao + " as valor from " + tabela + " where " + tabela
            + "_ordenscompra_id = ?", ordem).getColuna("valor"));
    }

    /** The number typed into the field as a user does (the panel reads it when the field loses the focus). */
    private static void digitarNumero(CCTextNumerico campo, String numero) throws Exception {
        // All listeners run inside one Swing-thread task: focus gained, then the text, then focus
        // lost, so listeners see the same order as with a keyboard.
        Telas.naTela(() -> {
            for (FocusListener ouvinte : campo.getFocusListeners()) {
                ouvinte.focusGained(new FocusEvent(campo, FocusEvent.FOCUS_GAINED));
            }
            campo.setText(numero);
            for (FocusListener ouvinte : campo.getFocusListeners()) {
                ouvinte.focusLost(new FocusEvent(campo, FocusEvent.FOCUS_LOST));
            }
        });
    }

    private static long produto(String nome) throws Exception {
        // The name is concatenated into the SQL between quotes, so it must not contain a quote;
        // the id is bound by inserir.
        return inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome, cc_produtos_unidadesmedida_id,"
            + " cc_produtos_grupostributarios_id) values (?, '" + nome + "', " + _unidade + ", " + _grupo + ")");
    }

    /** A private field of the screen's first-commit code, which names none of its components. */
    @SuppressWarnings("unchecked")
    private <T> T campo(Object dono, String nome) throws Exception {
        // getDeclaredField searches only the object's runtime class, not its superclasses, so a
        // field declared in a parent class throws NoSuchFieldException.
        Field campo = dono.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        // The cast is unchecked: a wrong type argument fails only where the caller uses the value.
        return (T) campo.get(dono);
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The next id is the table's highest id plus one, read before the insert; the id column is
        // named as the table name plus _id.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            // The SQL must take that id as its first and only parameter.
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }

    private static void comando(String sql) throws Exception {
        // For statements with no parameters; nothing is returned.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.executeUpdate();
        }
    }
}
