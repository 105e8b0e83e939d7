/*
 * Drives the received-invoice window end to end through Swing. Each test opens the window through
 * the movement action generator and fills private fields reached by reflection. It then clicks
 * named buttons and checks either the database or the panel's in-memory lists. A one-time setup
 * logs in and inserts a tax group, a supplier, a product, a lot of that product and a fiscal
 * operation, which every test shares through static fields. Invoice numbers come from the clock,
 * so runs mostly avoid the rows that earlier runs left behind.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.RegistroOperacaoFiscal;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.CFOP;
import br.com.codigocerto.modelos.NotaFiscalRecebidaParcela;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.RegistroLote;
import controles.RegistroProduto;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import modelos.Lote;
import modelos.NotaFiscalRecebidaProduto;
import modelos.Produto;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.CCPesquisaProdutoMarca;
import swing.formularios.UIPesquisarNotaRecebida;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UINotaFiscalRecebidaItem;
import ui.swing.dialogos.UINotaFiscalRecebidaParcela;
import ui.swing.dialogos.UINotaFiscalRecebidaVerificar;
import ui.swing.dialogos.paineis.PanelNotaFiscalRecebidaItem;

/**
 * Notas Fiscais Recebidas, opened from the Movimentos menu (code 10): an invoice typed in with an
 * item on a lot and an installment enters the stock of its centre and the payables, and is found
 * again; a duplicate invoice and totals that differ from the items save nothing.
 */
class UINotaFiscalRecebidaTest {

    /**
     * Unit id given to the item's unit search and to RegistroUnidadeMedida; the product inserts
     * write the same value 2 literally into their unit column.
     */
    private static final long QUILO = 2;
    /**
     * Used both as the item's destination and as the almoxarifado id in the stock-balance query,
     * so the two must stay the same number.
     */
    private static final int ATACADO = 1;

    /**
     * Filled once by preparar and read by every test; nothing here deletes these rows, so each
     * test relies on fresh invoice numbers rather than cleanup.
     */
    private static long _fornecedor;
    private static Produto _produto;
    private static Lote _lote;
    private static OperacaoFiscal _operacao;

    @BeforeAll
    static void preparar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // The group's id is concatenated into the product insert, so the group must exist first;
        // the lot likewise needs the product and the supplier.
        long grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado nota recebida')");
        _fornecedor = inserir("cc_terceiros", "insert into cc_terceiros (cc_terceiros_id, cc_terceiros_nome, cc_terceiros_tipo)"
            + " values (?, 'Fornecedor nota recebida', 2)");
        long produto = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, 'Soda nota recebida', 2, " + grupo + ")");
        _produto = new RegistroProduto().getDados(produto);
        _lote = new Lote();
        _lote.setProduto(_produto);
        _lote.setAno("2032");
        // nanoTime modulo 1000000 keeps the sequence number below one million while varying it
        // from run to run.
        _lote.setNumeroSequencial(System.nanoTime() % 1000000);
        _lote.setProducao(Lote.TipoProducao.EXT);
        _lote.setFornecedor(new RegistroTerceiro().getDados(_fornecedor));
        _lote.setUnidadeMedida(_produto.getUnidade());
        // Later code reads _lote.getId() for the stock query and _lote.getCodigo() for the lot
        // table, both taken from this stored object.
        new RegistroLote().setDadosInsercao(_lote);
        // The CFOP is only carried inside the operation; it is not inserted on its own here.
        CFOP cfop = new CFOP();
        cfop.setCodigo("1102");
        cfop.setNome("Compra para comercialização");
        _operacao = new OperacaoFiscal();
        _operacao.setNome("Compra nota recebida");
        _operacao.setCFOP(cfop);
        new RegistroOperacaoFiscal().setDadosInsercao(_operacao);
    }

    @Test
    void notaDigitadaEntraNoEstoqueENosTitulos() throws Exception {
        long numero = numeroNovo();
        UINotaFiscalRecebida tela = abrir();
        PanelNotaFiscalRecebida painel = Telas.componente(tela, PanelNotaFiscalRecebida.class, null);
        // A header total of 100 equals the item's 10 kg × 10.00, so saving does not stop at the
        // totals check that the mismatch test exercises.
        cabecalho(tela, painel, numero, "100");

        // The item: 10 kg at 10.00 on the supplier's lot, entering Atacado, ICMS 18% over 100.00.
        UINotaFiscalRecebidaItem dialogo = item(painel);
        PanelNotaFiscalRecebidaItem item = Telas.componente(dialogo, PanelNotaFiscalRecebidaItem.class, null);
        digitar(item, "ccTextNumericoICMSBase", "100");
        digitar(item, "ccTextNumericoICMSAliquota", "18");
        // Tab 1 holds the lot table; the product is inserted fresh by preparar, so its one lot is
        // expected at row 0.
        Telas.naTela(() -> this.<JTabbedPane>campo(item, "jTabbedPaneItens").setSelectedIndex(1));
        CCTabela lotes = campo(item, "ccTabelaLotes");
        assertEquals(_lote.getCodigo(), lotes.getValueAt(0, 0));
        Telas.naTela(() -> lotes.setRowSelectionInterval(0, 0));
        Telas.clicar(dialogo, "BotaoOk");

        // One installment of 100.00, due on a date.
        Telas.clicar(Telas.componente(this.<PanelTabelaFilhos>campo(painel, "panelTabelaFilhosFinanceiro"),
            AbstractButton.class, "BotaoAdicionar"));
        // The predicate accepts the first installment dialog that appears.
        UINotaFiscalRecebidaParcela parcela = Telas.esperarJanela(UINotaFiscalRecebidaParcela.class, d -> true);
        Telas.digitar(parcela, "DataVencimento", "10/02/2032");
        Telas.digitar(parcela, "Valor", "100");
        Telas.clicar(Telas.componente(parcela, AbstractButton.class, "BotaoOk"));
        // Waits so that the installment is in the panel's list before Gravar is pressed.
        Telas.aguardar();

        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        Telas.aguardar();

        // Fails with "nota não gravada" when no row exists for this supplier and number.
        long id = nota(numero);
        // BigDecimal equality compares scale too, so the expected 10.000 must carry the column's
        // three decimals; the query sums every balance row of this lot in Atacado.
        assertEquals(new BigDecimal("10.000"), valor("select sum(cc_estoquesaldos_quantidade) as v from cc_estoquesaldos"
            + " where cc_estoquesaldos_lotes_id = ? and cc_estoquesaldos_almoxarifados_id = ?", _lote.getId(), ATACADO));
        // Cost: (100.00 less 18% ICMS) / 10 kg.
        assertEquals(new BigDecimal("8.2000"), valor("select cc_notasfiscaisrecebidasprodutos_precocustofinal as v"
            + " from cc_notasfiscaisrecebidasprodutos where cc_notasfiscaisrecebidasprodutos_notasfiscaisrecebidas_id = ?", id));
        // The título is found by supplier and by the invoice number written as text.
        TabelaBD titulo = ServidorBD.executaQuery("select * from cc_titulosapagar where cc_titulosapagar_terceiros_id = ?"
            + " and cc_titulosapagar_numero = ?", _fornecedor, String.valueOf(numero));
        assertEquals(new BigDecimal("100.00"), titulo.getColuna("cc_titulosapagar_valor"));
        assertEquals("NFR", titulo.getColuna("cc_titulosapagar_origem"));
        assertEquals("D", titulo.getColuna("cc_titulosapagar_vencimentotipo"));

        // Found again through the search, with its item and installment.
        Telas.clicar(tela, "BotaoNovo");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPesquisar"));
        UIPesquisarNotaRecebida pesquisa = Telas.esperarJanela(UIPesquisarNotaRecebida.class, d -> true);
        // The filter joins the number, "/1" for the series typed in cabecalho, and the supplier's
        // name.
        Telas.digitar(pesquisa, "Filtro", numero + "/1 Fornecedor nota recebida");
        JTable resultados = Telas.componente(pesquisa, JTable.class, "Resultados");
        // The search table shows the id as text in column 0, hence the String comparison.
        assertEquals(String.valueOf(id), resultados.getValueAt(0, 0));
        Telas.clicar(Telas.componente(pesquisa, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        assertEquals(String.valueOf(numero), Telas.componente(painel, CCTextNumerico.class, "Numero").getText());
        assertEquals(1, tabela(painel, "panelTabelaFilhosItens").getRowCount());
        assertEquals(1, tabela(painel, "panelTabelaFilhosFinanceiro").getRowCount());
        Telas.naTela(tela::dispose);
    }

    @Test
    void itemSemOperacaoNemAliquotaAvisaENaoFalha() throws Exception {
        UINotaFiscalRecebida tela = abrir();
        PanelNotaFiscalRecebida painel = Telas.componente(tela, PanelNotaFiscalRecebida.class, null);
        // cabecalho is not called here, so only the item's own fields are filled.
        UINotaFiscalRecebidaItem dialogo = item(painel);
        PanelNotaFiscalRecebidaItem item = Telas.componente(dialogo, PanelNotaFiscalRecebidaItem.class, null);
        // No operation and no ICMS rate: the item's check asks for the operation.
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        assertEquals("Informe a operação fiscal.", Telas.fecharMensagem());
        // With the operation and still no rate, the item is taken and its cost credits no ICMS.
        Telas.naTela(() -> item.setOperacao(_operacao.getId()));
        Telas.clicar(dialogo, "BotaoOk");
        // With no rate nothing is deducted: 100.00 / 10 kg = 10.0000, against 8.2000 in the first
        // test.
        assertEquals(new BigDecimal("10.0000"), painel.getProdutos()[0].getPrecoCusto());
        Telas.naTela(tela::dispose);
    }

    /**
     * An item's lot stays when the item is edited and confirmed, and a lot chosen before another
     * product is not taken with it.
     */
    @Test
    void loteDoItemFicaNaAlteracaoESaiComOutroProduto() throws Exception {
        // The second product reuses the fixture's tax group and gets a lot of its own, created
        // exactly like the shared one.
        long id = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome, cc_produtos_unidadesmedida_id,"
            + " cc_produtos_grupostributarios_id) values (?, 'Acido nota recebida', 2, " + _produto.getGrupoTributario().getId() + ")");
        Produto acido = new RegistroProduto().getDados(id);
        Lote lote = new Lote();
        lote.setProduto(acido);
        lote.setAno("2032");
        lote.setNumeroSequencial(System.nanoTime() % 1000000);
        lote.setProducao(Lote.TipoProducao.EXT);
        lote.setFornecedor(new RegistroTerceiro().getDados(_fornecedor));
        lote.setUnidadeMedida(acido.getUnidade());
        new RegistroLote().setDadosInsercao(lote);
        UINotaFiscalRecebida tela = abrir();
        PanelNotaFiscalRecebida painel = Telas.componente(tela, PanelNotaFiscalRecebida.class, null);
        cabecalho(tela, painel, numeroNovo(), "100");
        // Each pass picks the acid and its lot at row 0; only the second pass switches back to the
        // fixture product after the lot is chosen, so that item must arrive with no lot.
        for (int vez = 0; vez < 2; vez++) {
            UINotaFiscalRecebidaItem dialogo = item(painel);
            PanelNotaFiscalRecebidaItem item = Telas.componente(dialogo, PanelNotaFiscalRecebidaItem.class, null);
            CCPesquisaProdutoMarca produto = campo(item, "ccPesquisaProdutoMarca");
            JTabbedPane abas = campo(item, "jTabbedPaneItens");
            CCTabela lotes = campo(item, "ccTabelaLotes");
            Telas.naTela(() -> produto.setId(acido));
            Telas.naTela(() -> abas.setSelectedIndex(1));
            Telas.naTela(() -> lotes.setRowSelectionInterval(0, 0));
            // Returns to the product tab before any change of product, as a user would.
            Telas.naTela(() -> abas.setSelectedIndex(0));
            if (vez == 1) {
                Telas.naTela(() -> produto.setId(_produto));
            }
            Telas.clicar(dialogo, "BotaoOk");
        }
        assertEquals(lote.getId(), painel.getProdutos()[0].getLote(0).getId());
        assertEquals(0, painel.getProdutos()[1].getNumeroLotes());

        // The first item edited and confirmed as it is.
        Telas.naTela(() -> tabela(painel, "panelTabelaFilhosItens").setRowSelectionInterval(0, 0));
        Telas.clicar(this.<PanelTabelaFilhos>campo(painel, "panelTabelaFilhosItens"), "BotaoEditar");
        // OK is pressed with nothing changed, so the lot must survive an edit that only confirms.
        Telas.clicar(Telas.esperarFrame(UINotaFiscalRecebidaItem.class), "BotaoOk");
        assertEquals(lote.getId(), painel.getProdutos()[0].getLote(0).getId());
        Telas.naTela(tela::dispose);
    }

    /** The item dialog opened from the note, with 10 kg of the product at 10.00 entering Atacado. */
    private UINotaFiscalRecebidaItem item(PanelNotaFiscalRecebida painel) throws Exception {
        // Opens a new item dialog through the items table's Adicionar button and waits for its
        // frame.
        Telas.clicar(this.<PanelTabelaFilhos>campo(painel, "panelTabelaFilhosItens"), "BotaoAdicionar");
        UINotaFiscalRecebidaItem dialogo = Telas.esperarFrame(UINotaFiscalRecebidaItem.class);
        PanelNotaFiscalRecebidaItem item = Telas.componente(dialogo, PanelNotaFiscalRecebidaItem.class, null);
        // Product, unit and destination are set inside one Telas.naTela block, before the numeric
        // fields are typed.
        Telas.naTela(() -> {
            this.<CCPesquisaProdutoMarca>campo(item, "ccPesquisaProdutoMarca").setId(_produto);
            this.<CCPesquisa>campo(item, "ccPesquisaUnidade").setId(QUILO);
            this.<CCPesquisa>campo(item, "ccPesquisaDestino").setId(ATACADO);
        });
        // Quantity and unit price go through focus-lost, giving 10 kg × 10.00 = 100.00.
        digitar(item, "ccTextNumericoQuantidade", "10");
        digitar(item, "ccTextNumericoUnitario", "10");
        return dialogo;
    }

    @Test
    void notaJaIncluidaNaoGrava() throws Exception {
        long numero = numeroNovo();
        UINotaFiscalRecebida tela = abrir();
        PanelNotaFiscalRecebida painel = Telas.componente(tela, PanelNotaFiscalRecebida.class, null);
        cabecalho(tela, painel, numero, "50");
        // The item is built in memory and added directly, without the item dialog.
        Telas.naTela(() -> tela.adicionarProduto(item("50")));
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        Telas.aguardar();
        // Asserts that the first save stored the invoice.
        nota(numero);

        // The same supplier, number and series again, from a new invoice.
        Telas.clicar(tela, "BotaoNovo");
        // After Novo the header is refilled with the same supplier, number, series 1 and total.
        cabecalho(tela, painel, numero, "50");
        Telas.naTela(() -> tela.adicionarProduto(item("50")));
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        // The warning must be closed before waiting, or the save flow would still sit on the
        // dialog.
        assertEquals("Nota ja incluída!", Telas.fecharMensagem());
        Telas.aguardar();
        // Still one row for that number; the duplicate wrote nothing.
        assertEquals(1, contar(numero));

        // With another number it is a new invoice of its own.
        Telas.digitar(tela, "Numero", String.valueOf(numero + 1));
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        Telas.aguardar();
        assertEquals(1, contar(numero));
        assertEquals(1, contar(numero + 1));
        Telas.naTela(tela::dispose);
    }

    @Test
    void totaisDiferentesAbremAVerificacaoENaoGravam() throws Exception {
        long numero = numeroNovo();
        UINotaFiscalRecebida tela = abrir();
        PanelNotaFiscalRecebida painel = Telas.componente(tela, PanelNotaFiscalRecebida.class, null);
        // The invoice says 150.00, its item 100.00.
        cabecalho(tela, painel, numero, "150");
        Telas.naTela(() -> tela.adicionarProduto(item("100")));
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        // A header total of 150 against an item worth 100 opens the verification frame instead of
        // saving.
        UINotaFiscalRecebidaVerificar verificar = Telas.esperarFrame(UINotaFiscalRecebidaVerificar.class);
        assertNotNull(verificar);
        // Cancelling the verification must leave the database untouched, as the zero count checks.
        Telas.clicar(Telas.componente(verificar, AbstractButton.class, "BotaoCancelar"));
        Telas.aguardar();
        assertEquals(0, contar(numero));
        Telas.naTela(tela::dispose);
    }

    @Test
    void parcelasDigitadasSomamOTotalNosTitulos() throws Exception {
        UINotaFiscalRecebida tela = abrir();
        PanelNotaFiscalRecebida painel = Telas.componente(tela, PanelNotaFiscalRecebida.class, null);
        cabecalho(tela, painel, numeroNovo(), "100");
        // Typing the number of installments fills the panel's installment list straight away;
        // nothing is saved in this test.
        digitar(painel, "ccTextNumericoNumeroParcelas", "3");
        // 33.33 three times leaves 0.01, which goes to the first installment and to its título
        List<NotaFiscalRecebidaParcela> parcelas = campo(painel, "_listaFinanceiro");
        assertEquals("33.34 33.33 33.33", parcelas.stream().map(p -> p.getTitulo().getValor().toPlainString())
            .collect(Collectors.joining(" ")));
        Telas.naTela(tela::dispose);
    }

    private static UINotaFiscalRecebida abrir() throws Exception {
        // Form code 10 selects this window in the movement action generator; the action is fired
        // with a null event.
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(10);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UINotaFiscalRecebida.class);
    }

    /**
     * Supplier, operation, number, series 1, dates and the products' value as the total (with the
     * ICMS of 18% over it).
     */
    private void cabecalho(UINotaFiscalRecebida tela, PanelNotaFiscalRecebida painel, long numero, String total) throws Exception {
        // Supplier and operation are set by id through the search fields inside one Telas.naTela
        // block.
        Telas.naTela(() -> {
            this.<CCPesquisa>campo(painel, "ccPesquisaTerceiro").setId(_fornecedor);
            this.<CCPesquisa>campo(painel, "ccPesquisaOperacao").setId(_operacao.getId());
        });
        // Left as a user leaves it: a number shown with thousands separators was saved twice.
        digitar(painel, "ccTextNumericoNumero", String.valueOf(numero));
        // Series, dates and values go through Telas.digitar on the window by name, while the
        // panel's number field is set by reflection.
        Telas.digitar(tela, "Serie", "1");
        Telas.digitar(tela, "Emissao", "05/01/2032");
        Telas.digitar(tela, "Entrada", "06/01/2032");
        Telas.digitar(tela, "ValorProdutos", total);
        Telas.digitar(tela, "ValorTotal", total);
        BigDecimal base = new BigDecimal(total);
        // The ICMS base equals the total, and its value is 18% of it: "100" × "0.18" = 18.00
        // (scale 0 + 2), "150" gives 27.00 and "50" gives 9.00.
        Telas.digitar(tela, "IcmsBase", base.toPlainString());
        Telas.digitar(tela, "IcmsValor", base.multiply(new BigDecimal("0.18")).toPlainString());
    }

    /**
     * An item of the product worth the value (1 kg), entering Atacado, with ICMS of 18% over it.
     */
    private static NotaFiscalRecebidaProduto item(String valor) {
        NotaFiscalRecebidaProduto item = new NotaFiscalRecebidaProduto();
        BigDecimal total = new BigDecimal(valor);
        item.setProduto(_produto);
        // The item's code is the product id written as text, and its description is the product
        // name.
        item.setCodigo(String.valueOf(_produto.getId()));
        item.setDescricao(_produto.getNome());
        item.setOperacaoFiscal(_operacao);
        item.setUnidade(new RegistroUnidadeMedida().getDados(QUILO));
        // Quantity 1, so the unit value and the total are both the given value, e.g. "50" with an
        // ICMS value of 9.00.
        item.setQuantidade(BigDecimal.ONE);
        item.setValorUnitario(total);
        item.setValorTotal(total);
        item.setIcmsBase(total);
        item.setIcmsPercentual(new BigDecimal("18"));
        item.setIcmsValor(total.multiply(new BigDecimal("0.18")));
        item.setDestino(ATACADO);
        return item;
    }

    /** Types in the panel's field and leaves it, as the panel reads it when it loses the focus. */
    private void digitar(Object painel, String nome, String texto) throws Exception {
        // Works only for CCTextNumerico fields; another field type fails the cast at this
        // assignment.
        CCTextNumerico campo = campo(painel, nome);
        Telas.naTela(() -> {
            campo.setText(texto);
            // Focus-lost is delivered straight to each listener, with no real change of focus and
            // no opposite component.
            for (FocusListener ouvinte : campo.getFocusListeners()) {
                ouvinte.focusLost(new FocusEvent(campo, FocusEvent.FOCUS_LOST));
            }
        });
    }

    private JTable tabela(PanelNotaFiscalRecebida painel, String nome) throws Exception {
        // Finds the JTable named "Tabela" inside the named PanelTabelaFilhos of the panel.
        return Telas.componente(this.<PanelTabelaFilhos>campo(painel, nome), JTable.class, "Tabela");
    }

    @SuppressWarnings("unchecked")
    private <T> T campo(Object objeto, String nome) throws Exception {
        // getDeclaredField searches only the object's runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        // The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns
        // the result.
        return (T) campo.get(objeto);
    }

    private static long numeroNovo() {
        // Shifts the clock's remainder modulo 800000 by 100000, e.g. a remainder of 123456 gives
        // 223456; the duplicate test also uses this number plus one.
        return 100000 + System.nanoTime() % 800000;
    }

    /** The id of the supplier's invoice of that number. */
    private static long nota(long numero) {
        // Matches supplier and number only, ignoring the series.
        TabelaBD tabela = ServidorBD.executaQuery("select cc_notasfiscaisrecebidas_id from cc_notasfiscaisrecebidas"
            + " where cc_notasfiscaisrecebidas_terceiros_id = ? and cc_notasfiscaisrecebidas_numero = ?", _fornecedor, numero);
        // primeiro() moves to the first row and returns false when there is none, which fails the
        // test.
        assertEquals(true, tabela.primeiro(), "nota não gravada");
        return LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidas_id"));
    }

    private static long contar(long numero) {
        // Counts this supplier's invoices with the number in any series, so one row means exactly
        // one save.
        return LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from cc_notasfiscaisrecebidas"
            + " where cc_notasfiscaisrecebidas_terceiros_id = ? and cc_notasfiscaisrecebidas_numero = ?", _fornecedor, numero)
            .getColuna("n"));
    }

    private static BigDecimal valor(String sql, Object... valores) {
        TabelaBD tabela = ServidorBD.executaQuery(sql, valores);
        // Returns null when there is no row; each caller aliases its column as v, and that column
        // must come back as a BigDecimal.
        return tabela.primeiro() ? (BigDecimal) tabela.getColuna("v") : null;
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The next id is the table's largest id plus one; the column name is built as the table
        // name followed by _id.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            // The statement must have exactly one placeholder, the id, in first position; all its
            // other values are written into the SQL text.
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
