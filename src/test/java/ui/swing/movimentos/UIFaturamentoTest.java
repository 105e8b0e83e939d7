/*
 * Exercises billing both through the screen and through RegistroNotaFiscal directly. entrar makes
 * a tax group and a fiscal operation on a CFOP, and points row 1 of cc_cfopsemissao at that
 * operation. Each test then builds its own client, product, lot and shipped order with the helpers
 * at the end, opens the screen with abrir, and works the invoice, installment and confirmation
 * dialogs. Private fields of the panels are read by reflection with campo, and Swing access runs
 * through Telas.naTela and the polling esperar. Results are checked in the database (notes, the
 * lot balance through saldo, títulos), in the model the panel builds, and in NF-e text files that
 * the tests delete afterwards.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;
import br.com.codigocerto.swing.CCDesktop;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.RegistroCliente;
import controles.RegistroLote;
import controles.RegistroProduto;
import controles.estoque.RegistroEstoqueMovimento;
import controles.faturamento.RegistroNotaFiscal;
import controles.faturamento.RegistroNotaFiscalEmitida;
import controles.faturamento.RegistroPedido;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import modelos.Lote;
import modelos.Produto;
import modelos.estoque.EstoqueMovimento;
import modelos.faturamento.NotaFiscal;
import modelos.faturamento.NotaFiscalProduto;
import modelos.faturamento.Pedido;
import modelos.faturamento.PedidoItem;
import modelos.faturamento.PedidoItemLote;
import modelos.faturamento.PedidoVolume;

import net.sf.jasperreports.swing.JRViewer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.CCPesquisaProdutoMarca;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIConfirmaNota;
import ui.swing.dialogos.UINotaFiscalItem;
import ui.swing.dialogos.UINotaFiscalVenda;
import ui.swing.dialogos.UIPedidoParcela;
import ui.swing.dialogos.paineis.PanelNotaFiscalItem;
import ui.swing.dialogos.paineis.PanelNotaFiscalVenda;

/**
 * Faturamento as the Movimentos menu opens it (code 16): a shipped order printed, billed in the
 * invoice dialog (its item and volume, an installment at 30 days, the confirmation) and saved:
 * the order's lot leaves the stock, the installment becomes a título a receber and the NF-e text
 * is written for the emitter. Then the authorized and cancellation files read back from the
 * month's folder (an authorized note already recorded is passed over), and an invoice that
 * fails to record leaving neither stock exit nor título.
 */
class UIFaturamentoTest {

    /**
     * Unit of measure id shared by products, lots, stock entries, order items and the packaging.
     */
    private static final long KG = 2;
    /**
     * Tax group used by every product and by the packaging.
     */
    private static long _grupo;
    /**
     * Fiscal operation that entrar points the emission settings at; the direct recording test
     * builds its notes on it.
     */
    private static long _operacao;
    private static CCDesktop _desktop;

    @BeforeAll
    static void entrar() throws Exception {
        _desktop = Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        _grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado FAT')");
        // insert ignore keeps any existing row with this code, so the id is looked up afterwards
        // instead of being assumed.
        comando("insert ignore into cc_cfops (cc_cfops_codigo, cc_cfops_nome) values ('5102', 'Venda de mercadoria')");
        TabelaBD cfop = ServidorBD.executaQuery("select cc_cfops_id from cc_cfops where cc_cfops_codigo = '5102'");
        _operacao = inserir("cc_operacoesfiscais", "insert into cc_operacoesfiscais (cc_operacoesfiscais_id, cc_operacoesfiscais_nome,"
            + " cc_operacoesfiscais_cfops_id) values (?, 'Venda FAT', " + LerCampo.getLong(cfop.getColuna("cc_cfops_id")) + ")");
        // Upsert on id 1: whether or not the row exists, both of its columns end up set to the new
        // operation.
        comando("insert into cc_cfopsemissao (cc_cfopsemissao_id, cc_cfopsemissao_venda, cc_cfopsemissao_vendafe) values (1, ?, ?)"
            + " on duplicate key update cc_cfopsemissao_venda = values(cc_cfopsemissao_venda),"
            + " cc_cfopsemissao_vendafe = values(cc_cfopsemissao_vendafe)", _operacao, _operacao);
    }

    @Test
    void pedidoImpressoEFaturadoPeloMenu() throws Exception {
        // Suffix taken from the clock, so this run's client and product names differ from earlier
        // runs and the text-file checks match only them.
        String sufixo = String.valueOf(System.nanoTime() % 1000000);
        long cliente = cliente("Cliente FAT " + sufixo);
        Produto produto = produto("Soda FAT " + sufixo);
        Lote lote = lote(produto, "100");
        // 10 kg at 5 gives an order of 50; the lot starts with 100 kg.
        Pedido pedido = pedido(cliente, produto, lote, "10", "5");

        UIFaturamento tela = abrir();
        PanelFaturamento painel = Telas.componente(tela, PanelFaturamento.class, null);
        CCTabela pedidos = Telas.componente(painel, CCTabela.class, null);
        // Listed as the screen opens, without Atualizar.
        esperar(() -> linha(pedidos, pedido.getId()) >= 0);
        // linha is evaluated on the event thread together with the selection, so the row found is
        // the row selected.
        Telas.naTela(() -> pedidos.setRowSelectionInterval(linha(pedidos, pedido.getId()), linha(pedidos, pedido.getId())));

        // The order printed, in the report window on the desktop
        Telas.clicar(botao(painel, "Visualizar pedido"));
        JInternalFrame impressao = esperarRelatorio("Pedido " + pedido.getId());
        Telas.naTela(impressao::dispose);

        // Billed: the invoice shows the order's item and volume, takes an installment at 30 days
        Telas.clicar(botao(painel, "Faturar"));
        UINotaFiscalVenda nota = Telas.esperarFrame(UINotaFiscalVenda.class);
        Object painelNota = campo(nota, "_panel");
        PanelTabelaFilhos itens = campo(painelNota, "panelTabelaFilhosItens");
        JTable volumes = campo(painelNota, "ccTabelaVolumes");
        assertEquals(1, Telas.componente(itens, JTable.class, null).getRowCount());
        assertEquals(1, volumes.getRowCount());
        // Column 1 of the volumes table holds the species, "Tambor" from pedido.
        assertEquals("Tambor", volumes.getValueAt(0, 1));
        PanelTabelaFilhos fatura = campo(painelNota, "panelTabelaFilhosFatura");
        Telas.clicar(Telas.componente(fatura, AbstractButton.class, "BotaoAdicionar"));
        // The filter accepts any instance, so the first installment window found is used.
        UIPedidoParcela parcela = Telas.esperarJanela(UIPedidoParcela.class, d -> true);
        // One installment of the full 50.00 (10 × 5), due in 30 days.
        Telas.digitar(parcela, "Valor", "50.00");
        Telas.digitar(parcela, "Prazo", "30");
        Telas.clicar(Telas.componente(parcela, AbstractButton.class, "BotaoOk"));
        // Lets the installment dialog finish before the invoice's installment table is counted.
        Telas.aguardar();
        assertEquals(1, Telas.componente(fatura, JTable.class, null).getRowCount());

        Telas.clicar(Telas.componente(nota, AbstractButton.class, "BotaoOk"));
        UIConfirmaNota confirma = Telas.esperarJanela(UIConfirmaNota.class, d -> true);
        Telas.clicar(Telas.componente(confirma, AbstractButton.class, "BotaoOk"));
        // Either state counts as done, since the note frame may be disposed or only hidden after
        // the confirmation.
        esperar(() -> nota.isClosed() || !nota.isShowing());

        // Recorded: the order billed, its lot out of stock, the título, the text for the emitter
        TabelaBD gravada = ServidorBD.executaQuery("select * from cc_notasfiscais where cc_notasfiscais_pedidos_id = ?", pedido.getId());
        assertTrue(gravada.primeiro());
        NotaFiscal salva = new RegistroNotaFiscal().getDados(LerCampo.getLong(gravada.getColuna("cc_notasfiscais_id")));
        // compareTo ignores scale, so 50 and 50.00 compare equal where equals would not.
        assertEquals(0, new BigDecimal("50").compareTo(salva.getValorTotal()));
        assertEquals(1, salva.getNumeroItens());
        assertEquals(1, salva.getNumeroVolumes());
        // Billing sets the order's situação to 6.
        assertEquals(6, new RegistroPedido().getDados(pedido.getId()).getSituacao());
        // 100 kg in the lot minus the 10 kg billed leaves 90 in storeroom 1.
        assertEquals(0, new BigDecimal("90").compareTo(saldo(lote)));
        // The subquery assumes the note has a single installment, which is the one added above.
        TabelaBD titulo = ServidorBD.executaQuery("select * from cc_titulosareceber where cc_titulosareceber_id ="
            + " (select cc_notasfiscaisparcelas_titulosareceber_id from cc_notasfiscaisparcelas where cc_notasfiscaisparcelas_notasfiscais_id = ?)",
            salva.getId());
        assertTrue(titulo.primeiro());
        assertEquals(cliente, LerCampo.getLong(titulo.getColuna("cc_titulosareceber_terceiros_id")));
        assertEquals(0, new BigDecimal("50").compareTo((BigDecimal) titulo.getColuna("cc_titulosareceber_valor")));
        // The título carries the note number as text and the origin NFE.
        assertEquals(String.valueOf(salva.getNumero()), titulo.getColuna("cc_titulosareceber_numero"));
        assertEquals("NFE", titulo.getColuna("cc_titulosareceber_origem"));
        // The emission date is first cut to midnight by dia, so with a due date stored at midnight
        // the difference divides evenly: an emission at 14:00 becomes 00:00, and a due date 30
        // days later gives 30 × 86400000 / 86400000 = 30.
        long dias = (((Date) titulo.getColuna("cc_titulosareceber_vencimentodata")).getTime() - dia(salva.getEmissao()).getTime()) / 86400000L;
        assertEquals(30, dias);
        // The file comes from the note's series and number inside the folder for the emitter.
        File texto = RegistroNotaFiscal.getArquivoTexto(salva, RegistroNotaFiscal.PASTA_ENVIO);
        try {
            String conteudo = new String(Files.readAllBytes(texto.toPath()), StandardCharsets.UTF_8);
            assertTrue(conteudo.contains("E|Cliente FAT " + sufixo + "|"));
            assertTrue(conteudo.contains("I|" + produto.getId() + "|Soda FAT " + sufixo + "|"));
            assertTrue(conteudo.contains("Y07|" + salva.getNumero() + "/1|"));
        }
        finally {
            // Deleted in finally, so a failed check does not leave the file in the emitter's
            // folder.
            texto.delete();
        }
        Telas.naTela(tela::dispose);
    }

    /** Another note (Outras): the cash installment made for the total of the item typed stays in the note saved. */
    @Test
    void notaAvulsaGuardaParcelaAVistaDoTotal() throws Exception {
        Produto produto = produto("Soda FAT avulsa " + System.nanoTime() % 1000000);
        UIFaturamento tela = abrir();
        // Outras opens a note with no order behind it; its operation is set directly on the search
        // field.
        Telas.clicar(botao(Telas.componente(tela, PanelFaturamento.class, null), "Outras"));
        UINotaFiscalVenda nota = Telas.esperarFrame(UINotaFiscalVenda.class);
        PanelNotaFiscalVenda painelNota = campo(nota, "_panel");
        Telas.naTela(() -> UIFaturamentoTest.<CCPesquisa>campo(painelNota, "ccPesquisaOperacao").setId(_operacao));

        Telas.clicar(Telas.componente(campo(painelNota, "panelTabelaFilhosItens"), AbstractButton.class, "BotaoAdicionar"));
        UINotaFiscalItem dialogo = Telas.esperarFrame(UINotaFiscalItem.class);
        PanelNotaFiscalItem item = Telas.componente(dialogo, PanelNotaFiscalItem.class, null);
        Telas.naTela(() -> UIFaturamentoTest.<CCPesquisaProdutoMarca>campo(item, "ccPesquisaProdutoMarca").setId(produto));
        // setText moves no focus, so the field's focus-lost listeners are called by hand; quantity
        // 10 at unit 10 makes an item of 100.
        for (String campo : new String[] {"ccTextNumericoQuantidade", "ccTextNumericoUnitario"}) {
            CCTextNumerico numero = campo(item, campo);
            Telas.naTela(() -> {
                numero.setText("10");
                for (FocusListener ouvinte : numero.getFocusListeners()) {
                    ouvinte.focusLost(new FocusEvent(numero, FocusEvent.FOCUS_LOST));
                }
            });
        }
        Telas.clicar(dialogo, "BotaoOk");

        // No installment was added here, yet one appears, which is the one checked below.
        assertEquals(1, Telas.componente(campo(painelNota, "panelTabelaFilhosFatura"), JTable.class, null).getRowCount());
        NotaFiscal[] salva = new NotaFiscal[1];
        // The panel's model is built on the event thread; the array hands it back.
        Telas.naTela(() -> salva[0] = painelNota.getModelo());
        assertEquals(1, salva[0].getNumeroParcelas());
        // The single installment equals the item total, 10 × 10 = 100.
        assertEquals(0, new BigDecimal("100").compareTo(salva[0].getParcela(0).getValor()));
        Telas.naTela(nota::dispose);
        Telas.naTela(tela::dispose);
    }

    /**
     * Another note: the standard message of the client chosen starts its text; an item's ICMS typed,
     * then an operation that generates none: the item is taken without ICMS.
     */
    @Test
    void itemComOperacaoSemICMSNaoGuardaOICMSDigitado() throws Exception {
        Produto produto = produto("Soda FAT sem ICMS " + System.nanoTime() % 1000000);
        long cliente = cliente("Cliente FAT sem ICMS " + System.nanoTime() % 1000000);
        // The client's standard message is set before the note picks the client.
        comando("update cc_clientes set cc_clientes_infoadicional = 'Mensagem FAT' where cc_clientes_terceiros_id = ?", cliente);
        // An operation on the same CFOP with its ICMS flag set to false.
        long semICMS = inserir("cc_operacoesfiscais", "insert into cc_operacoesfiscais (cc_operacoesfiscais_id, cc_operacoesfiscais_nome,"
            + " cc_operacoesfiscais_cfops_id, cc_operacoesfiscais_geraicms) values (?, 'Sem ICMS FAT',"
            + " (select cc_cfops_id from cc_cfops where cc_cfops_codigo = '5102'), false)");
        UIFaturamento tela = abrir();
        Telas.clicar(botao(Telas.componente(tela, PanelFaturamento.class, null), "Outras"));
        UINotaFiscalVenda nota = Telas.esperarFrame(UINotaFiscalVenda.class);
        PanelNotaFiscalVenda painelNota = campo(nota, "_panel");
        escolher(campo(painelNota, "ccPesquisaTerceiro"), cliente);
        // The message comes back preceded by a space.
        assertEquals(" Mensagem FAT", painelNota.getInfoAdicional());
        Telas.clicar(Telas.componente(campo(painelNota, "panelTabelaFilhosItens"), AbstractButton.class, "BotaoAdicionar"));
        UINotaFiscalItem dialogo = Telas.esperarFrame(UINotaFiscalItem.class);
        PanelNotaFiscalItem item = Telas.componente(dialogo, PanelNotaFiscalItem.class, null);
        Telas.naTela(() -> UIFaturamentoTest.<CCPesquisaProdutoMarca>campo(item, "ccPesquisaProdutoMarca").setId(produto));
        // ICMS base 100 and rate 18 are typed before the operation is chosen, so choosing it has
        // to drop them.
        String[][] valores = {{"ccTextNumericoQuantidade", "10"}, {"ccTextNumericoUnitario", "10"},
            {"ccTextNumericoICMSBase", "100"}, {"ccTextNumericoICMSAliquota", "18"}};
        for (String[] valor : valores) {
            CCTextNumerico numero = campo(item, valor[0]);
            Telas.naTela(() -> {
                numero.setText(valor[1]);
                for (FocusListener ouvinte : numero.getFocusListeners()) {
                    ouvinte.focusLost(new FocusEvent(numero, FocusEvent.FOCUS_LOST));
                }
            });
        }
        // The operation without ICMS is chosen last, after the ICMS values are in.
        escolher(campo(item, "ccPesquisaOperacao"), semICMS);
        Telas.clicar(dialogo, "BotaoOk");

        NotaFiscal[] salva = new NotaFiscal[1];
        Telas.naTela(() -> salva[0] = painelNota.getModelo());
        NotaFiscalProduto salvo = (NotaFiscalProduto) salva[0].getItem(0);
        // All three ICMS values of the saved item are null.
        assertEquals(null, salvo.getIcmsBase());
        assertEquals(null, salvo.getIcmsPercentual());
        assertEquals(null, salvo.getIcmsValor());
        Telas.naTela(nota::dispose);
        Telas.naTela(tela::dispose);
    }

    /**
     * An order with sold and lent packagings, for a client with a standard message: the sale shows
     * the message and CIF freight; after the note of the sold packagings is confirmed, the note of
     * the lent ones is offered, referring to the sale.
     */
    @Test
    void notaDasEmbalagensVendidasLevaANotaDasEmprestadas() throws Exception {
        String sufixo = String.valueOf(System.nanoTime() % 1000000);
        long cliente = cliente("Cliente FAT embalagens " + sufixo);
        // The standard message that the sale note must show.
        comando("update cc_clientes set cc_clientes_infoadicional = 'Mensagem FAT' where cc_clientes_terceiros_id = ?", cliente);
        Produto produto = produto("Soda FAT embalagens " + sufixo);
        Lote lote = lote(produto, "100");
        Pedido pedido = pedido(cliente, produto, lote, "10", "5");
        // Operation rows 10 and 124 are made to exist with insert ignore, keeping any that are
        // already there.
        for (long operacao : new long[] {10, 124}) {
            comando("insert ignore into cc_operacoesfiscais (cc_operacoesfiscais_id, cc_operacoesfiscais_nome, cc_operacoesfiscais_cfops_id)"
                + " values (?, 'Embalagens FAT', (select cc_cfops_id from cc_cfops where cc_cfops_codigo = '5102'))", operacao);
        }
        // Packaging weighing 1.5 in KG and priced at 20, on the shared tax group.
        long id = inserir("cc_embalagens", "insert into cc_embalagens (cc_embalagens_id, cc_embalagens_nome, cc_embalagens_unidadesmedida_id,"
            + " cc_embalagens_grupostributarios_id, cc_embalagens_peso, cc_embalagens_preco) values (?, 'Bombona FAT', " + KG + ", "
            + _grupo + ", 1.5, 20)");
        // Second item: 10 kg at 1 drawn from the same lot, 10 kg through the fixed quantity of
        // lote(Lote).
        PedidoItem emprestada = new PedidoItem();
        emprestada.setProduto(produto, produto.getNome());
        emprestada.setUnidade(new RegistroUnidadeMedida().getDados(KG));
        emprestada.setQuantidade(BigDecimal.TEN);
        emprestada.setValorUnitario(BigDecimal.ONE);
        emprestada.adicionaLote(lote(lote));
        pedido.adicionaItem(emprestada);
        // Both items get the packaging with quantity 10 and one volume; the first gets packaging
        // mode 1, the second mode 0.
        for (int i = 0; i < 2; i++) {
            pedido.getItem(i).setEmbalagem(new controles.RegistroEmbalagem().getDados(id), BigDecimal.TEN);
            pedido.getItem(i).setVolumes(BigDecimal.ONE);
            pedido.getItem(i).setModEmbalagens(1 - i);
        }
        // setDadosAlteracao updates the order already inserted by pedido, now with two items.
        assertTrue(new RegistroPedido().setDadosAlteracao(pedido));

        UIFaturamento tela = abrir();
        PanelFaturamento painel = Telas.componente(tela, PanelFaturamento.class, null);
        CCTabela pedidos = Telas.componente(painel, CCTabela.class, null);
        esperar(() -> linha(pedidos, pedido.getId()) >= 0);
        Telas.naTela(() -> pedidos.setRowSelectionInterval(linha(pedidos, pedido.getId()), linha(pedidos, pedido.getId())));
        Telas.clicar(botao(painel, "Faturar"));
        UINotaFiscalVenda nota = Telas.esperarFrame(UINotaFiscalVenda.class);
        PanelNotaFiscalVenda painelNota = campo(nota, "_panel");
        assertEquals(" Mensagem FAT", painelNota.getInfoAdicional());
        // The freight combo shows CIF for this order.
        assertEquals("CIF", UIFaturamentoTest.<javax.swing.JComboBox<?>>campo(painelNota, "ccComboBoxFrete").getSelectedItem());
        NotaFiscal[] mostrada = new NotaFiscal[1];
        Telas.naTela(() -> mostrada[0] = painelNota.getModelo());
        // The sale note's number, the base for the numbers of the next two notes.
        long venda = mostrada[0].getNumero();
        // The sale note totals 10 × 5 + 10 × 1 = 60, so one installment of 60.00 covers it.
        confirmar(nota, painelNota, "60.00");
        // fecharMensagem returns the question's text while closing it.
        assertEquals("Gerar nota para venda de embalagens?", Telas.fecharMensagem());
        Telas.aguardar();
        // The second note confirmed with an installment of 20.00.
        confirmar(nota, painelNota, "20.00");
        assertEquals("Gerar nota para remessa de embalagens?", Telas.fecharMensagem());
        Telas.aguardar();
        String serie = mostrada[0].getSerie();
        Telas.naTela(() -> mostrada[0] = painelNota.getModelo());
        // The third note offered is numbered two after the sale and refers to the sale's number.
        assertEquals(venda + 2, mostrada[0].getNumero());
        assertEquals(String.valueOf(venda), mostrada[0].getNotaReferente());
        Telas.naTela(nota::dispose);
        Telas.naTela(tela::dispose);
        // The texts of the first two notes are deleted by reusing the model with the sale's series
        // and each number in turn, since the file path comes from series and number.
        for (long numero = venda; numero <= venda + 1; numero++) {
            mostrada[0].setSerie(serie);
            mostrada[0].setNumero(numero);
            RegistroNotaFiscal.getArquivoTexto(mostrada[0], RegistroNotaFiscal.PASTA_ENVIO).delete();
        }
    }

    /** The note showing takes an installment of its whole value and is confirmed. */
    private static void confirmar(UINotaFiscalVenda nota, PanelNotaFiscalVenda painelNota, String valor) throws Exception {
        // The installment takes the value given; no term is typed.
        Telas.clicar(Telas.componente(campo(painelNota, "panelTabelaFilhosFatura"), AbstractButton.class, "BotaoAdicionar"));
        UIPedidoParcela parcela = Telas.esperarJanela(UIPedidoParcela.class, d -> true);
        Telas.digitar(parcela, "Valor", valor);
        Telas.clicar(Telas.componente(parcela, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        Telas.clicar(Telas.componente(nota, AbstractButton.class, "BotaoOk"));
        UIConfirmaNota confirma = Telas.esperarJanela(UIConfirmaNota.class, d -> true);
        Telas.clicar(Telas.componente(confirma, AbstractButton.class, "BotaoOk"));
    }

    /** The code typed in the search field and confirmed with Enter, as the user chooses a record. */
    private static void escolher(CCPesquisa pesquisa, long id) throws Exception {
        // The code field inside the search component is found by its component name.
        javax.swing.JTextField codigo = Telas.componente(pesquisa, javax.swing.JTextField.class, "Codigo");
        Telas.naTela(() -> {
            codigo.setText(String.valueOf(id));
            // postActionEvent fires the field's action listeners as Enter would.
            codigo.postActionEvent();
        });
    }

    /** An order released elsewhere while the screen is open shows at the next reading, 30 s on. */
    @Test
    void pedidoLiberadoEmOutraTelaApareceNaReleitura() throws Exception {
        String sufixo = String.valueOf(System.nanoTime() % 1000000);
        Produto produto = produto("Soda FAT releitura " + sufixo);
        UIFaturamento tela = abrir();
        PanelFaturamento painel = Telas.componente(tela, PanelFaturamento.class, null);
        CCTabela pedidos = Telas.componente(painel, CCTabela.class, null);
        // Waits for the panel's first reading, so the order created next is not picked up by it.
        Telas.leitor(painel);
        Pedido pedido = pedido(cliente("Cliente FAT releitura " + sufixo), produto, lote(produto, "10"), "10", "5");
        // Just after creation the order is not yet in the list.
        assertEquals(-1, linha(pedidos, pedido.getId()));
        // Polls every 200 ms for up to 35 s, which leaves room for one further reading after the
        // 30-second interval.
        long fim = System.currentTimeMillis() + 35000;
        while (linha(pedidos, pedido.getId()) < 0 && System.currentTimeMillis() < fim) {
            Thread.sleep(200);
        }
        assertTrue(linha(pedidos, pedido.getId()) >= 0);
        // Closed through Telas.fecharComLeitor, since the panel keeps a reader running.
        assertTrue(Telas.fecharComLeitor(tela, painel));
    }

    @Test
    void notaAutorizadaLidaDaPastaEDepoisCancelada() throws Exception {
        String chave = NotaEmitidaTeste.chaveNova();
        String numero = NotaEmitidaTeste.numeroNovo();
        // The folder is named after the current year and month, so the file is read from this
        // month's folder.
        File pasta = new File("nfe/enviado/Autorizados/" + new SimpleDateFormat("yyyyMM").format(new Date()));
        pasta.mkdirs();
        File autorizada = new File(pasta, NotaEmitidaTeste.arquivo(chave));
        File cancelada = new File(pasta, chave + "-procCancNFe.xml");
        // A status file in the same folder, which the reading is expected to pass over.
        File ignorado = new File(pasta, chave + "-ped-sta.xml");
        RegistroNotaFiscalEmitida reg = new RegistroNotaFiscalEmitida();
        try {
            Files.write(autorizada.toPath(), NotaEmitidaTeste.xml(chave, "1", numero, new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                "11444777000161", "Destino FAT", "50.00").getBytes(StandardCharsets.UTF_8));
            Files.write(ignorado.toPath(), "<retConsReciNFe/>".getBytes(StandardCharsets.UTF_8));
            UIFaturamento tela = abrir();
            PanelFaturamento painel = Telas.componente(tela, PanelFaturamento.class, null);

            // Read back into the issued notes, its DANFE shown
            Telas.clicar(botao(painel, "Atualizar"));
            // mensagens gathers every message the update shows; one of them must announce the
            // authorization.
            assertTrue(mensagens().contains("Nota " + numero + " Série 1 autorizada!"));
            assertNotNull(reg.getNota(chave));
            // The DANFE report of the note read is shown on the desktop.
            esperarRelatorio("DANFE");

            // Already recorded: passed over without a message
            Telas.clicar(botao(painel, "Atualizar"));
            // A second Atualizar finds the note already recorded: no message mentions its number
            // and the file is stored only once.
            assertFalse(mensagens().stream().anyMatch(m -> m.contains(numero)));
            assertEquals(1, contar("select count(*) as n from cc_notasfiscaisemitidas where cc_notasfiscaisemitidas_arquivo = ?",
                autorizada.getName()));

            // The cancellation file cancels it
            Files.write(cancelada.toPath(), ("<procCancNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"2.00\">"
                + "<cancNFe versao=\"2.00\"><infCanc Id=\"ID" + chave + "\"><tpAmb>1</tpAmb><xServ>CANCELAR</xServ><chNFe>" + chave
                + "</chNFe><nProt>143000000000777</nProt><xJust>Pedido cancelado pelo cliente</xJust></infCanc></cancNFe>"
                + "<retCancNFe versao=\"2.00\"><infCanc><cStat>101</cStat><chNFe>" + chave + "</chNFe></infCanc></retCancNFe>"
                + "</procCancNFe>").getBytes(StandardCharsets.UTF_8));
            Telas.clicar(botao(painel, "Atualizar"));
            assertTrue(mensagens().contains("Nota " + numero + " Série 1 cancelada!"));
            // After the next update the issued note's situação is Cancelada.
            assertEquals("Cancelada", reg.getNota(chave).getSituacao());
            Telas.naTela(tela::dispose);
        }
        finally {
            // The three files are deleted even when a check fails.
            autorizada.delete();
            cancelada.delete();
            ignorado.delete();
        }
    }

    @Test
    void notaQueNaoGravaNaoDaSaidaNemGeraTitulo() throws Exception {
        String sufixo = String.valueOf(System.nanoTime() % 1000000);
        long cliente = cliente("Cliente FAT falha " + sufixo);
        Produto produto = produto("Acido FAT " + sufixo);
        Lote lote = lote(produto, "40");
        Pedido pedido = pedido(cliente, produto, lote, "10", "3");
        // A second lot that is not in the database: its exit fails after the first one's
        Lote inexistente = new Lote();
        inexistente.setId(999999999L);
        pedido.getItem(0).adicionaLote(lote(inexistente));
        NotaFiscal nota = new NotaFiscal(new br.com.codigocerto.controles.RegistroOperacaoFiscal().getDados(_operacao), pedido);
        // The next number comes back as text and is parsed to a long.
        nota.setNumero(Long.parseLong(new RegistroNotaFiscal().getProximoNumero("NFE", "1")));

        // The recording fails as a whole: no note for the order, the lot still at 40 kg, and no
        // text file to validate.
        assertFalse(new RegistroNotaFiscal().setDadosInsercao(nota, false));
        assertEquals(0, contar("select count(*) as n from cc_notasfiscais where cc_notasfiscais_pedidos_id = ?", pedido.getId()));
        assertEquals(0, new BigDecimal("40").compareTo(saldo(lote)));
        assertFalse(RegistroNotaFiscal.getArquivoTexto(nota, RegistroNotaFiscal.PASTA_VALIDAR).exists());

        // Without the missing lot it records, its text to the folder of the texts to validate
        pedido.getItem(0).eliminaLote(1);
        nota = new NotaFiscal(new br.com.codigocerto.controles.RegistroOperacaoFiscal().getDados(_operacao), pedido);
        nota.setNumero(Long.parseLong(new RegistroNotaFiscal().getProximoNumero("NFE", "1")));
        assertTrue(new RegistroNotaFiscal().setDadosInsercao(nota, false));
        // 40 kg minus the 10 kg billed leaves 30.
        assertEquals(0, new BigDecimal("30").compareTo(saldo(lote)));
        // One lot line recorded for the note.
        assertEquals(1, contar("select count(*) as n from cc_notasfiscaislotes where cc_notasfiscaislotes_notasfiscais_id = ?", nota.getId()));
        File texto = RegistroNotaFiscal.getArquivoTexto(nota, RegistroNotaFiscal.PASTA_VALIDAR);
        assertTrue(texto.exists());
        texto.delete();
    }

    private static UIFaturamento abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        // 16 selects the billing screen among the Movimentos forms.
        acoes.setForm(16);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UIFaturamento.class);
    }

    /** The messages shown until none is left showing. */
    private static List<String> mensagens() throws Exception {
        // Reads message boxes one after another and stops when none appears within 1.5 s; each is
        // closed with fecharMensagem and the text is kept.
        List<String> lidas = new ArrayList<>();
        while (true) {
            long fim = System.currentTimeMillis() + 1500;
            JDialog aberto = null;
            while (aberto == null && System.currentTimeMillis() < fim) {
                for (java.awt.Window janela : java.awt.Window.getWindows()) {
                    // The last showing dialog that holds an option pane is taken.
                    if (janela instanceof JDialog && janela.isShowing() && Telas.componente((JDialog) janela, JOptionPane.class, null) != null) {
                        aberto = (JDialog) janela;
                    }
                }
                Thread.sleep(50);
            }
            if (aberto == null) {
                return lidas;
            }
            lidas.add(Telas.fecharMensagem());
            Telas.aguardar();
        }
    }

    /** The report window of the title showing on the desktop. */
    private static JInternalFrame esperarRelatorio(String titulo) throws Exception {
        // Matches a showing frame whose title starts with the text and which holds a report viewer
        // named Relatorio.
        JInternalFrame[] achado = new JInternalFrame[1];
        esperar(() -> {
            for (JInternalFrame frame : _desktop.getAllFrames()) {
                if (frame.isShowing() && frame.getTitle() != null && frame.getTitle().startsWith(titulo)
                    && Telas.componente(frame, JRViewer.class, "Relatorio") != null) {
                    achado[0] = frame;
                }
            }
            return achado[0] != null;
        });
        return achado[0];
    }

    private static AbstractButton botao(java.awt.Container raiz, String texto) {
        List<AbstractButton> botoes = new ArrayList<>();
        juntar(raiz, botoes);
        // Returns the first button with that text in depth-first order and throws
        // NoSuchElementException when there is none.
        return botoes.stream().filter(b -> texto.equals(b.getText())).findFirst().orElseThrow();
    }

    private static void juntar(java.awt.Container raiz, List<AbstractButton> botoes) {
        for (java.awt.Component filho : raiz.getComponents()) {
            if (filho instanceof AbstractButton) {
                botoes.add((AbstractButton) filho);
            }
            if (filho instanceof java.awt.Container) {
                juntar((java.awt.Container) filho, botoes);
            }
        }
    }

    /**
     * Returns the first row whose column 0 holds the order id as text, or -1.
     */
    private static int linha(JTable tabela, long pedido) {
        for (int i = 0; i < tabela.getRowCount(); i++) {
            if (String.valueOf(pedido).equals(tabela.getValueAt(i, 0))) {
                return i;
            }
        }
        return -1;
    }

    private interface Condicao {
        boolean valer() throws Exception;
    }

    /**
     * Evaluates the condition on the event thread every 50 ms and throws an AssertionError once 10
     * seconds have passed without it holding.
     */
    private static void esperar(Condicao condicao) throws Exception {
        long fim = System.currentTimeMillis() + 10000;
        while (true) {
            boolean[] ok = new boolean[1];
            Telas.naTela(() -> ok[0] = condicao.valer());
            if (ok[0]) {
                return;
            }
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("condição não alcançada");
            }
            Thread.sleep(50);
        }
    }

    private static long cliente(String nome) throws Exception {
        // The name is spliced into the insert; the new id becomes the client's id.
        long id = inserir("cc_terceiros", "insert into cc_terceiros values (?, '" + nome + "', null, 1)");
        comando("insert into cc_terceirosenderecos (cc_terceirosenderecos_terceiros_id, cc_terceirosenderecos_logradouro,"
            + " cc_terceirosenderecos_tipo, cc_terceirosenderecos_cidade, cc_terceirosenderecos_uf) values (?, 'Rua F', 'C',"
            + " 'Canoas', 'RS')", id);
        // The client row with every flag false and an empty standard message; tests that need a
        // message update it afterwards.
        comando("insert into cc_clientes (cc_clientes_terceiros_id, cc_clientes_produtorrural, cc_clientes_consumidorfinal,"
            + " cc_clientes_isentoipi, cc_clientes_isentoicms, cc_clientes_isentopis, cc_clientes_isentocofins,"
            + " cc_clientes_diferimentoicms, cc_clientes_exibirinfofinanceiro, cc_clientes_infoadicional)"
            + " values (?, false, false, false, false, false, false, false, false, '')", id);
        return id;
    }

    private static Produto produto(String nome) throws Exception {
        // Every product made here is lot-controlled and uses KG and the shared tax group.
        long id = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome, cc_produtos_unidadesmedida_id,"
            + " cc_produtos_grupostributarios_id, cc_produtos_lote) values (?, '" + nome + "', " + KG + ", " + _grupo + ", true)");
        return new RegistroProduto().getDados(id);
    }

    /** A lot of the product with so many kilos in Atacado (centre 1). */
    private static Lote lote(Produto produto, String quantidade) throws Exception {
        // The sequence number comes from the clock modulo a million, which varies from run to run.
        Lote lote = new Lote();
        lote.setProduto(produto);
        lote.setAno("2033");
        lote.setNumeroSequencial(System.nanoTime() % 1000000);
        lote.setUnidadeMedida(produto.getUnidade());
        assertTrue(new RegistroLote().setDadosInsercao(lote));
        EstoqueMovimento entrada = new EstoqueMovimento();
        entrada.setTipoMovimento(TipoMovimento.ENT);
        entrada.setData(new Date());
        entrada.setCentros(0, 1);
        entrada.setDocumento("TST", 1L);
        entrada.setProduto(produto);
        entrada.setLote(lote);
        entrada.setQuantidade(new BigDecimal(quantidade), new RegistroUnidadeMedida().getDados(KG));
        // The stock entry has to succeed, or the later balance checks would start from nothing.
        assertTrue(new RegistroEstoqueMovimento().setDadosInsercao(entrada));
        return lote;
    }

    /**
     * A reference to the lot with a fixed 10 kg, used for extra lot lines on an item.
     */
    private static PedidoItemLote lote(Lote lote) {
        PedidoItemLote itemLote = new PedidoItemLote();
        itemLote.setLote(lote);
        itemLote.setQuantidade(BigDecimal.TEN);
        return itemLote;
    }

    /** A shipped order (situação 4) of Atacado: the product's quantity from the lot, at the price, in a drum. */
    private static Pedido pedido(long cliente, Produto produto, Lote lote, String quantidade, String preco) throws Exception {
        // The whole quantity comes from the one lot, and the volume's net weight equals the
        // quantity, with 12 gross.
        Pedido pedido = new Pedido();
        pedido.setTerceiro(new RegistroCliente().getDados(cliente));
        pedido.setOrigem(1);
        pedido.setSituacao(4);
        PedidoItem item = new PedidoItem();
        item.setProduto(produto, produto.getNome());
        item.setUnidade(new RegistroUnidadeMedida().getDados(KG));
        item.setQuantidade(new BigDecimal(quantidade));
        item.setValorUnitario(new BigDecimal(preco));
        PedidoItemLote itemLote = new PedidoItemLote();
        itemLote.setLote(lote);
        itemLote.setQuantidade(new BigDecimal(quantidade));
        item.adicionaLote(itemLote);
        pedido.adicionaItem(item);
        PedidoVolume volume = new PedidoVolume();
        volume.setQuantidade(1);
        volume.setEspecie("Tambor");
        volume.setPesoBruto(new BigDecimal("12"));
        volume.setPesoLiquido(new BigDecimal(quantidade));
        pedido.adicionaVolume(volume);
        assertTrue(new RegistroPedido().setDadosInsercao(pedido));
        // The order is returned as read back from the database rather than as the object inserted.
        return new RegistroPedido().getDados(pedido.getId());
    }

    private static BigDecimal saldo(Lote lote) throws Exception {
        // Sums the lot's balance rows in storeroom 1 only.
        TabelaBD tabela = ServidorBD.executaQuery("select sum(cc_estoquesaldos_quantidade) as saldo from cc_estoquesaldos"
            + " where cc_estoquesaldos_lotes_id = ? and cc_estoquesaldos_almoxarifados_id = 1", lote.getId());
        return tabela.primeiro() ? (BigDecimal) tabela.getColuna("saldo") : null;
    }

    private static long contar(String sql, Object valor) throws Exception {
        TabelaBD tabela = ServidorBD.executaQuery(sql, valor);
        // The query must alias its count as n; with no row the result is 0.
        return tabela.primeiro() ? LerCampo.getLong(tabela.getColuna("n")) : 0;
    }

    private static Date dia(Date data) throws Exception {
        // Formatting and parsing with a date-only pattern cuts the time off, giving midnight of
        // the same day.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        return formato.parse(formato.format(data));
    }

    /** A private field of the first-commit code, which names none of its components. */
    @SuppressWarnings("unchecked")
    private static <T> T campo(Object dono, String nome) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass is not found.
        Field campo = dono.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return (T) campo.get(dono);
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The new id is the current highest id plus one; the insert's first parameter must take
        // it.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }

    private static void comando(String sql, Object... valores) throws Exception {
        // The values are bound in order to the placeholders with setObject.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                st.setObject(i + 1, valores[i]);
            }
            st.executeUpdate();
        }
    }
}
