/*
 * Tests the order screen and the Pedido model against the database. entrar logs in admin and keeps
 * that id, creates two tax groups and a packaging, points print row 1 at a temporary PDF path, and
 * adds two users for the approval login; every test relies on these static fields, so it runs
 * first. The screen tests open the screen through GeradorAcoesMov and reach its unnamed components
 * by reflection through campo. They type into lookups and number fields by firing the events a
 * user would, answer each JOptionPane with responder, and poll with esperar until the screen has
 * caught up. Results are checked in the database through valor, itensGravados and contar, and in
 * the printed PDF.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.swing.CCDesktop;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.ui.swing.seguranca.UILoginUsuario;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import controles.RegistroCliente;
import controles.RegistroProduto;
import controles.faturamento.RegistroPedido;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import modelos.faturamento.Pedido;
import modelos.faturamento.PedidoItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.formularios.UIConsultaPrecos;
import swing.formularios.UIPesquisarPedido;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIAlteraItemPedido;
import ui.swing.dialogos.UIEditarTexto;
import ui.swing.dialogos.UIIncluirEmbalagem;
import ui.swing.dialogos.UIPedidoInfo;
import ui.swing.dialogos.UIPedidoItemEscolha;
import ui.swing.dialogos.UIPerfilSelecao;


/**
 * Pedidos as the Movimentos menu opens it (code 12): an order of two items chosen in the item
 * dialog (one in a packaging included there, one under a tax profile), with its data, saved,
 * printed, found again, changed and cancelled with its reason; the price lookup opened from it.
 * Then the order's rules: the margin against the stock's cost, the approval of an order below
 * cost by a second login (a permitted user, a refused one and a wrong password, the working user
 * staying the active one), and an inconsistent order that is not saved.
 */
class UIMovimentoPedidoTest {

    /**
     * The unit id shared by every product, the packaging, the earlier order's item and the
     * packaging included in the item dialog.
     */
    private static final long KG = 2;
    /**
     * The nanoTime in the name gives each run its own file, so the PDF read later is the one this
     * run printed.
     */
    private static final String IMPRESSAO = new File(System.getProperty("java.io.tmpdir"),
        "pedido-teste-" + System.nanoTime() + ".pdf").getPath();
    private static long _grupo;
    private static long _grupoRevenda;
    private static long _embalagem;
    private static long _admin;
    /**
     * Kept for esperarOutro, which scans the desktop's internal frames.
     */
    private static CCDesktop _desktop;

    @BeforeAll
    static void entrar() throws Exception {
        _desktop = Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // The id that the approval test expects to be active again after each second login.
        _admin = UsuarioAtivo.getUsuarioAtivo().getId();
        _grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado pedido')");
        _grupoRevenda = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Revenda pedido')");
        _embalagem = inserir("cc_embalagens", "insert into cc_embalagens (cc_embalagens_id, cc_embalagens_nome,"
            + " cc_embalagens_unidadesmedida_id, cc_embalagens_grupostributarios_id) values (?, 'Bombona PED', " + KG + ", " + _grupo + ")");
        // Print row 1 gets the temporary path as its printer, and the first test later opens that
        // path as a PDF.
        comando("update cc_pedidosimpressoes set cc_pedidosimpressoes_impressora = ? where cc_pedidosimpressoes_id = 1", IMPRESSAO);
        // A second login for the approval: one user with the right (1, 26), one that may only take orders
        comando("insert ignore into cc_usuarios (cc_usuarios_nome, cc_usuarios_login, cc_usuarios_senha)"
            + " values ('Aprovador', 'aprovador_ped', sha2('a', 256)), ('Vendedor', 'vendedor_ped', sha2('v', 256))");
        comando("insert ignore into cc_permissoes (cc_permissoes_usuarios_id, cc_permissoes_grupo, cc_permissoes_form)"
            + " select cc_usuarios_id, 1, 26 from cc_usuarios where cc_usuarios_login = 'aprovador_ped'");
        // The seller gets only the pair (1, 12), where 12 is also the form code that abrir opens,
        // and not the (1, 26) the approver holds.
        comando("insert ignore into cc_permissoes (cc_permissoes_usuarios_id, cc_permissoes_grupo, cc_permissoes_form)"
            + " select cc_usuarios_id, 1, 12 from cc_usuarios where cc_usuarios_login = 'vendedor_ped'");
    }

    @Test
    void pedidoDeDoisItensGravadoImpressoEncontradoAlteradoECancelado() throws Exception {
        long cliente = cliente("Cliente do pedido PED");
        long soda = produto("Soda PED");
        long acido = produto("Acido PED");
        // Gives acido a second tax group for use 'Revenda'. Its saved item carries _grupoRevenda,
        // while soda keeps _grupo.
        comando("insert into cc_produtosgtsaidas (cc_produtosgtsaidas_produtos_id, cc_produtosgtsaidas_uso,"
            + " cc_produtosgtsaidas_grupostributarios_id) values (?, 'Revenda', ?)", acido, _grupoRevenda);
        // A price list from today's date, which preco fills with a brandless price for each
        // product.
        long lista = inserir("cc_listasprecos", "insert into cc_listasprecos values (?, curdate(), null)");
        preco(lista, soda, "8", "50");
        preco(lista, acido, "10", "25");
        // An earlier order of the client, whose soda shows in its last purchases
        Pedido anterior = new Pedido();
        anterior.setTerceiro(new RegistroCliente().getDados(cliente));
        PedidoItem itemAnterior = new PedidoItem();
        itemAnterior.setProduto(new RegistroProduto().getDados(soda), "Soda PED");
        itemAnterior.setUnidade(new RegistroUnidadeMedida().getDados(KG));
        itemAnterior.setQuantidade(BigDecimal.TEN);
        itemAnterior.setValorUnitario(new BigDecimal("13"));
        anterior.adicionaItem(itemAnterior);
        anterior.setOrigem(1);
        assertTrue(new RegistroPedido().setDadosInsercao(anterior));

        UIMovimentoPedido tela = abrir();
        // The panel sits in the private field _panel, and its own fields are reached the same way.
        PanelMovPedido painel = campo(tela, "_panel");
        escolher(campo(painel, "ccPesquisaCliente"), cliente);

        // Soda from the last purchases, in a packaging included in the item dialog: 3 of 20 kg
        CCTabela ultimas = campo(painel, "ccTabelaListaUltimasCompras");
        // The last purchases load after the client is chosen, so the test polls until the one row
        // from the earlier order appears.
        esperar(() -> ultimas.getRowCount() == 1);
        Telas.naTela(() -> ultimas.setRowSelectionInterval(0, 0));
        Telas.clicar(this.<JButton>campo(painel, "jButtonIncluirItemProduto"));
        UIPedidoItemEscolha escolha = Telas.esperarFrame(UIPedidoItemEscolha.class);
        Object painelEscolha = campo(escolha, "_panel");
        CCTabela estoque = campo(painelEscolha, "ccTabelaEstoque");
        esperar(() -> estoque.getRowCount() == 1);
        Telas.naTela(() -> estoque.setRowSelectionInterval(0, 0));
        // The packaging included here becomes row 1 of the stock table, below row 0, the bulk
        // stock.
        Telas.clicar(this.<JButton>campo(painelEscolha, "jButtonIncluirEmbalagem"));
        UIIncluirEmbalagem inclusao = Telas.esperarFrame(UIIncluirEmbalagem.class);
        Telas.naTela(() -> {
            Telas.componente(inclusao, CCPesquisa.class, "Embalagem").setId(_embalagem);
            Telas.componente(inclusao, CCPesquisa.class, "Unidade").setId(KG);
            Telas.componente(inclusao, CCTextNumerico.class, "Capacidade").setText("20");
        });
        Telas.clicar(Telas.componente(inclusao, AbstractButton.class, "BotaoOk"));
        esperar(() -> estoque.getRowCount() == 2);
        assertEquals("Bombona PED", estoque.getValueAt(1, 2));
        Telas.naTela(() -> estoque.setRowSelectionInterval(1, 1));
        // 3 volumes of the 20 kg packaging make 3 × 20 = 60 kg, the quantity saved for soda.
        digitarNumero(campo(painelEscolha, "ccTextNumericoVolume"), "3");
        Telas.clicar(this.<JButton>campo(painelEscolha, "jButtonIncluir"));

        // Acido by its code, under its resale profile, 5 kg in bulk; the profile dialog also
        // leaves the product unpriced in the order, as the screen does, and that item is removed
        CCTabela itens = campo(painel, "ccTabelaListaProdutos");
        esperar(() -> itens.getRowCount() == 1);
        // Typing acido's code brings up the profile dialog with two profiles, and index 1 picks
        // the second.
        escolher(campo(painel, "ccPesquisaProdutoMarca"), acido);
        UIPerfilSelecao perfil = Telas.esperarFrame(UIPerfilSelecao.class);
        JList<?> perfis = Telas.componente(perfil, JList.class, "Perfis");
        assertEquals(2, perfis.getModel().getSize());
        Telas.naTela(() -> perfis.setSelectedIndex(1));
        Telas.clicar(Telas.componente(perfil, AbstractButton.class, "BotaoOk"));
        // A new item dialog opens for acido, and esperarOutro skips the soda dialog, which may
        // still be one of the desktop's frames.
        UIPedidoItemEscolha escolhaAcido = esperarOutro(escolha);
        Object painelAcido = campo(escolhaAcido, "_panel");
        CCTabela estoqueAcido = campo(painelAcido, "ccTabelaEstoque");
        esperar(() -> estoqueAcido.getRowCount() == 1);
        Telas.naTela(() -> estoqueAcido.setRowSelectionInterval(0, 0));
        digitarNumero(campo(painelAcido, "ccTextNumericoQuantidade"), "5");
        Telas.clicar(this.<JButton>campo(painelAcido, "jButtonIncluir"));
        // Three rows appear: soda, acido, and the unpriced row left by the profile dialog. Row 2
        // is selected and removed with jButtonQuantidade, leaving two.
        esperar(() -> itens.getRowCount() == 3);
        Telas.naTela(() -> itens.setRowSelectionInterval(2, 2));
        Telas.naTela(this.<JButton>campo(painel, "jButtonQuantidade")::doClick);
        assertEquals(2, itens.getRowCount());

        // The order's data: freight and notes
        Telas.clicar(this.<JButton>campo(painel, "jButtonDados"));
        UIPedidoInfo info = Telas.esperarFrame(UIPedidoInfo.class);
        Telas.naTela(() -> {
            // The freight is typed with a decimal comma and saved as 12.50.
            Telas.componente(info, CCTextNumerico.class, "Frete").setText("12,50");
            Telas.componente(info, JTextComponent.class, "Obs").setText("Entregar pela manhã");
        });
        Telas.clicar(Telas.componente(info, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();

        // Saved and printed: 60 kg of soda at 14.4579 and 5 kg of acido at 15.0602, freight 12.50
        Telas.clicar(this.<JButton>campo(painel, "jButtonGravar"));
        // Answering "Sim" prints the order; the message that follows carries the order number.
        assertEquals("Imprimir este pedido?", responder("Sim"));
        String gravado = responder("OK");
        // \D removes every non-digit, so "Pedido 57 gravado com sucesso!" yields 57; the next
        // assertion checks the full text.
        long id = Long.parseLong(gravado.replaceAll("\\D", ""));
        assertEquals("Pedido " + id + " gravado com sucesso!", gravado);
        // The total adds up with each item rounded to cents: 60 × 14.4579 = 867.474 → 867.47, 5 ×
        // 15.0602 = 75.301 → 75.30, and 867.47 + 75.30 + 12.50 = 955.27. Situation and origin both
        // read 1.
        assertEquals("1 1 955.27 12.50 Entregar pela manhã", valor("concat(cc_pedidos_situacao, ' ', cc_pedidos_origem, ' ',"
            + " cc_pedidos_valortotal, ' ', cc_pedidos_valorfrete, ' ', cc_pedidos_obs)", id));
        // Soda carries 3 volumes and the packaging id. Acido is in bulk, so ifnull writes null for
        // both its volumes and packaging.
        assertEquals("Soda PED 60.000 3.000 " + _embalagem + " " + _grupo + " | Acido PED 5.000 null null " + _grupoRevenda,
            itensGravados(id));
        // The order prints on two pages, and the first page's text carries the order number with
        // "(2 vias)", the client, the packaging and the total.
        PdfReader impresso = new PdfReader(IMPRESSAO);
        assertEquals(2, impresso.getNumberOfPages());
        String texto = new PdfTextExtractor(impresso).getTextFromPage(1);
        assertTrue(texto.contains("Pedido " + id + " (2 vias)") && texto.contains("Cliente do pedido PED")
            && texto.contains("Bombona PED") && texto.contains("955.27"), texto);

        // Found again through the search, the client taken up again and acido changed to 8 kg
        pesquisar(painel, id);
        esperar(() -> itens.getRowCount() == 2);
        escolher(campo(painel, "ccPesquisaCliente"), cliente);
        Telas.naTela(() -> itens.setRowSelectionInterval(1, 1));
        // jButtonDiminui opens the item-change dialog for the selected row 1, acido.
        Telas.clicar(this.<JButton>campo(painel, "jButtonDiminui"));
        UIAlteraItemPedido altera = Telas.esperarJanela(UIAlteraItemPedido.class, d -> true);
        // Acido changes to 8 kg: 8 × 15.0602 = 120.4816 → 120.48, so 867.47 + 120.48 + 12.50 =
        // 1000.45, the total asserted after saving.
        digitarNumero(campo(campo(altera, "_panel"), "ccTextNumericoQuantidade"), "8");
        Telas.naTela(() -> this.<JTextComponent>campo(campo(altera, "_panel"), "ccTextAreaObs").setText("Entregar em bombonas"));
        Telas.clicar(Telas.componente(altera.getContentPane(), AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        Telas.clicar(this.<JButton>campo(painel, "jButtonGravar"));
        // Answering "Não" skips printing this time, and the success message still follows.
        assertEquals("Imprimir este pedido?", responder("Não"));
        assertEquals("Pedido " + id + " gravado com sucesso!", responder("OK"));
        assertEquals("Soda PED 60.000 3.000 " + _embalagem + " " + _grupo + " | Acido PED 8.000 null null " + _grupoRevenda,
            itensGravados(id));
        assertEquals("1000.45", valor("cc_pedidos_valortotal", id));

        // Cancelled through its data, with the reason typed; the item's note is shown again
        pesquisar(painel, id);
        escolher(campo(painel, "ccPesquisaCliente"), cliente);
        Telas.naTela(() -> itens.setRowSelectionInterval(1, 1));
        Telas.clicar(this.<JButton>campo(painel, "jButtonDiminui"));
        UIAlteraItemPedido nota = Telas.esperarJanela(UIAlteraItemPedido.class, d -> true);
        // Reopening acido's item shows the note saved on the last change. BotaoCancelar then
        // closes the dialog with no change.
        assertEquals("Entregar em bombonas", this.<JTextComponent>campo(campo(nota, "_panel"), "ccTextAreaObs").getText());
        Telas.clicar(Telas.componente(nota.getContentPane(), AbstractButton.class, "BotaoCancelar"));
        Telas.aguardar();
        Telas.clicar(this.<JButton>campo(painel, "jButtonDados"));
        UIPedidoInfo cancelar = Telas.esperarFrame(UIPedidoInfo.class);
        // Index 3 of Situacao is saved as situation 3, and saving then asks for the reason in
        // UIEditarTexto.
        Telas.naTela(() -> Telas.componente(cancelar, JComboBox.class, "Situacao").setSelectedIndex(3));
        Telas.clicar(Telas.componente(cancelar, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        Telas.clicar(this.<JButton>campo(painel, "jButtonGravar"));
        UIEditarTexto motivo = Telas.esperarJanela(UIEditarTexto.class, d -> true);
        Telas.digitar(motivo.getContentPane(), "Texto", "Cliente desistiu");
        Telas.clicar(Telas.componente(motivo.getContentPane(), AbstractButton.class, "BotaoOk"));
        assertEquals("Pedido " + id + " gravado com sucesso!", responder("OK"));
        assertEquals("3 Cliente desistiu", valor("concat(cc_pedidos_situacao, ' ', cc_pedidos_motivocancelamento)", id));

        // The price lookup
        Telas.naTela(this.<JButton>campo(painel, "jButtonPrecos")::doClick);
        UIConsultaPrecos precos = Telas.esperarFrame(UIConsultaPrecos.class);
        Telas.naTela(precos::dispose);
        Telas.naTela(tela::dispose);
    }

    @Test
    void margemConfereOPrecoComOCustoDoEstoqueNaDataDoPedido() throws Exception {
        // An average cost of 10 dated now() is recorded for the product; this test uses the model
        // alone, with no screen.
        long produto = produto("Margem PED");
        comando("insert into cc_precoscusto (cc_precoscusto_data, cc_precoscusto_produtos_id, cc_precoscusto_customedio)"
            + " values (now(), ?, 10)", produto);
        Pedido pedido = new Pedido();
        PedidoItem item = new PedidoItem();
        item.setProduto(new RegistroProduto().getDados(produto), "Margem PED");
        item.setQuantidade(new BigDecimal("2"));
        // 9.99 is below the cost of 10 and fails. Exactly 10 passes, so a price equal to cost
        // counts as a good margin.
        item.setValorUnitario(new BigDecimal("9.99"));
        pedido.adicionaItem(item);
        assertFalse(pedido.isMargemOk());
        item.setValorUnitario(BigDecimal.TEN);
        assertTrue(pedido.isMargemOk());
        // Before the cost was registered the product had none
        pedido.setData(new Date(System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000));
        item.setValorUnitario(BigDecimal.ONE);
        assertTrue(pedido.isMargemOk());
        // The cost the item was priced with comes first
        item.setPrecoCusto(new BigDecimal("12"), new BigDecimal("12"));
        item.setValorUnitario(new BigDecimal("11"));
        assertFalse(pedido.isMargemOk());
        assertEquals(new BigDecimal("-8.33"), item.getMargem());
    }

    @Test
    void pedidoAbaixoDoCustoSoEGravadoAprovadoPorUsuarioComPermissao() throws Exception {
        long cliente = cliente("Cliente abaixo do custo PED");
        long produto = produto("Abaixo PED");
        comando("insert into cc_precoscusto (cc_precoscusto_data, cc_precoscusto_produtos_id, cc_precoscusto_customedio)"
            + " values (now(), ?, 10)", produto);
        UIMovimentoPedido tela = abrir();
        PanelMovPedido painel = campo(tela, "_panel");
        escolher(campo(painel, "ccPesquisaCliente"), cliente);
        escolher(campo(painel, "ccPesquisaProdutoMarca"), produto);
        esperar(() -> tela.getPedido().getNumeroItens() == 1);
        // The model item is priced at 7, below the stock cost of 10, so saving asks for approval.
        Telas.naTela(() -> tela.getPedido().getItem(0).setValorUnitario(new BigDecimal("7")));

        // A user without the right, then a wrong password: not saved, the working user stays
        gravarComLogin(painel, "vendedor_ped", "v");
        assertEquals("Usuário sem permissão para aprovar pedido!", responder("OK"));
        assertEquals(_admin, UsuarioAtivo.getUsuarioAtivo().getId());
        // The approver with a wrong password gets the same message as a user without the right.
        gravarComLogin(painel, "aprovador_ped", "errada");
        assertEquals("Usuário sem permissão para aprovar pedido!", responder("OK"));
        assertEquals(_admin, UsuarioAtivo.getUsuarioAtivo().getId());
        // contar returns text, so the count is compared with "0"; no order was saved for the
        // client.
        assertEquals("0", contar("cc_pedidos where cc_pedidos_terceiros_id = ?", cliente));

        // Approved by the user with the right: saved, and the client's history tells who approved it
        gravarComLogin(painel, "aprovador_ped", "a");
        // After the approver logs in, a second confirmation, the print question and the success
        // message follow in this order.
        assertEquals("Aprovar pedido com preço abaixo do custo?", responder("Sim"));
        assertEquals("Imprimir este pedido?", responder("Não"));
        assertTrue(responder("OK").endsWith("gravado com sucesso!"));
        assertEquals(_admin, UsuarioAtivo.getUsuarioAtivo().getId());
        assertEquals("1", contar("cc_pedidos where cc_pedidos_terceiros_id = ?", cliente));
        // The client's history row is joined to the user who wrote it, and the name there is the
        // approver's, not admin's, with type "Sistema".
        assertEquals("Aprovador Sistema Pedido aprovado com preço abaixo do custo.", String.valueOf(ServidorBD.executaQuery(
            "select concat(cc_usuarios_nome, ' ', cc_historicos_tipo, ' ', cc_historicos_texto) as valor from cc_historicos"
                + " join cc_usuarios on cc_usuarios_id = cc_historicos_usuarios_id where cc_historicos_terceiros_id = ?", cliente)
            .getColuna("valor")));
        Telas.naTela(tela::dispose);
    }

    @Test
    void stDoItemAcompanhaAQuantidadeSobreABaseComAMargem() throws Exception {
        long cliente = cliente("Cliente ST PED");
        long produto = produto("Solvente ST PED");
        // The product gets NCM 38140090 with ST margin 40. On duplicate key update resets both
        // margins when the row is left from an earlier run.
        comando("update cc_produtos set cc_produtos_codigoncm = '38140090' where cc_produtos_id = ?", produto);
        comando("insert into cc_margensst (cc_margensst_ncm, cc_margensst_margem, cc_margensst_margemfe) values ('38140090', 40, 40)"
            + " on duplicate key update cc_margensst_margem = 40, cc_margensst_margemfe = 40");
        UIMovimentoPedido tela = abrir();
        PanelMovPedido painel = campo(tela, "_panel");
        escolher(campo(painel, "ccPesquisaCliente"), cliente);
        escolher(campo(painel, "ccPesquisaProdutoMarca"), produto);
        esperar(() -> tela.getPedido().getNumeroItens() == 1);
        PedidoItem item = tela.getPedido().getItem(0);
        Telas.naTela(() -> {
            // Operation 2 is set on the item, and its quantity of 1 then goes to 2 through
            // aumentaQuantidade, so 2 × 100 = 200.00 is the value the comment below starts from.
            item.setOperacao(2);
            item.setQuantidade(BigDecimal.ONE);
            item.setValorUnitario(new BigDecimal("100"));
            tela.aumentaQuantidade(0, BigDecimal.ONE);
        });
        // 200.00 at 17%: ICMS 34.00; base 200.00 plus 40% = 280.00, its ICMS 47.60; ST 13.60
        assertEquals(new BigDecimal("13.60"), item.getValorST());
        Telas.naTela(tela::dispose);
    }

    @Test
    void pedidoInconsistenteMostraOErroENaoEGravado() throws Exception {
        long cliente = cliente("Cliente inconsistente PED");
        // This product has no price list entry, so its item reaches the save with no price.
        long produto = produto("Sem preco PED");
        UIMovimentoPedido tela = abrir();
        PanelMovPedido painel = campo(tela, "_panel");
        escolher(campo(painel, "ccPesquisaCliente"), cliente);
        escolher(campo(painel, "ccPesquisaProdutoMarca"), produto);
        esperar(() -> tela.getPedido().getNumeroItens() == 1);
        Telas.clicar(this.<JButton>campo(painel, "jButtonGravar"));
        // The message names the product that has no price, and the count of 0 shows that nothing
        // was saved.
        assertEquals("Preço não informado para Sem preco PED!", responder("OK"));
        assertEquals("0", contar("cc_pedidos where cc_pedidos_terceiros_id = ?", cliente));
        Telas.naTela(tela::dispose);
    }

    private static UIMovimentoPedido abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        // Form code 12 makes the generator open the order screen.
        acoes.setForm(12);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UIMovimentoPedido.class);
    }

    /** Gravar, answering yes to the approval below cost and logging in as the user given. */
    private void gravarComLogin(PanelMovPedido painel, String login, String senha) throws Exception {
        Telas.clicar(this.<JButton>campo(painel, "jButtonGravar"));
        assertEquals("Pedido com preço abaixo do custo.\n Confirma aprovação do pedido?", responder("Sim"));
        UILoginUsuario uiLogin = Telas.esperarJanela(UILoginUsuario.class, d -> true);
        Telas.digitar(uiLogin.getContentPane(), "Login", login);
        Telas.digitar(uiLogin.getContentPane(), "Senha", senha);
        Telas.clicar(Telas.componente(uiLogin.getContentPane(), AbstractButton.class, "BotaoOk"));
    }

    /** The order found through the search window by its number. */
    private void pesquisar(PanelMovPedido painel, long id) throws Exception {
        Telas.clicar(this.<JButton>campo(painel, "jButtonPesquisar"));
        UIPesquisarPedido pesquisa = Telas.esperarJanela(UIPesquisarPedido.class, d -> true);
        Telas.digitar(pesquisa.getContentPane(), "Filtro", String.valueOf(id));
        Telas.clicar(Telas.componente(pesquisa.getContentPane(), AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
    }

    /** The record typed into the lookup's code as a user does (emptied first, so that it is chosen anew). */
    private static void escolher(CCPesquisa pesquisa, long id) throws Exception {
        // Both action events go in one task on the event queue, the empty code first and then the
        // id. Telas.aguardar lets the lookup handle them before returning.
        JTextField codigo = Telas.componente(pesquisa, JTextField.class, "Codigo");
        EventQueue.invokeLater(() -> {
            codigo.setText("");
            codigo.postActionEvent();
            codigo.setText(String.valueOf(id));
            codigo.postActionEvent();
        });
        Telas.aguardar();
    }

    /** The message showing, answered with the button of that text. */
    private static String responder(String botao) throws Exception {
        // Waits for any JDialog that holds a JOptionPane, and reads the message before clicking.
        // It returns only after the dialog stops showing, so the next call cannot find the same
        // dialog.
        JDialog dialogo = Telas.esperarJanela(JDialog.class, d -> Telas.componente(d, JOptionPane.class, null) != null);
        JOptionPane painel = Telas.componente(dialogo, JOptionPane.class, null);
        String mensagem = String.valueOf(painel.getMessage());
        AbstractButton escolhido = null;
        // Every button is compared by its text with no break, so when two share a text the last
        // one found is clicked.
        for (AbstractButton candidato : botoes(painel)) {
            if (botao.equals(candidato.getText())) {
                escolhido = candidato;
            }
        }
        Telas.clicar(escolhido);
        esperar(() -> !dialogo.isShowing());
        return mensagem;
    }

    /**
     * Depth-first: a button is taken as it is and not searched further, while every other
     * container is searched in turn.
     */
    private static List<AbstractButton> botoes(Container raiz) {
        List<AbstractButton> lista = new ArrayList<>();
        for (Component filho : raiz.getComponents()) {
            if (filho instanceof AbstractButton) {
                lista.add((AbstractButton) filho);
            }
            else if (filho instanceof Container) {
                lista.addAll(botoes((Container) filho));
            }
        }
        return lista;
    }

    /** The item dialog showing other than the one given. */
    private static UIPedidoItemEscolha esperarOutro(UIPedidoItemEscolha anterior) throws Exception {
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        UIPedidoItemEscolha[] achado = new UIPedidoItemEscolha[1];
        esperar(() -> {
            for (JInternalFrame frame : _desktop.getAllFrames()) {
                // The earlier dialog is excluded by identity; among the other showing item dialogs
                // the last one scanned wins.
                if (frame instanceof UIPedidoItemEscolha && frame != anterior && frame.isShowing()) {
                    achado[0] = (UIPedidoItemEscolha) frame;
                }
            }
            return achado[0] != null;
        });
        return achado[0];
    }

    /**
     * Like a BooleanSupplier but able to throw checked exceptions, such as those of campo.
     */
    private interface Condicao {
        boolean valer() throws Exception;
    }

    private static void esperar(Condicao condicao) throws Exception {
        // The condition is evaluated through Telas.naTela every 50 ms, for up to 10 seconds, and
        // the array carries its result back.
        long fim = System.currentTimeMillis() + 10000;
        while (true) {
            boolean[] ok = new boolean[1];
            Telas.naTela(() -> ok[0] = condicao.valer());
            if (ok[0]) {
                return;
            }
            // The deadline is checked after each evaluation, so a condition met on the last try
            // still passes.
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("condição não alcançada");
            }
            Thread.sleep(50);
        }
    }

    /** The number typed into the field as a user does (the panel reads it when the field loses the focus). */
    private static void digitarNumero(CCTextNumerico campo, String numero) throws Exception {
        // The focus listeners are called directly in the order gained, text, lost, since the panel
        // takes the value on losing the focus.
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

    /** The items saved: description, quantity, volumes, packaging and tax group, in order. */
    private static String itensGravados(long pedido) {
        // Items are joined in id order with " | ". ifnull writes "null" for the missing volumes
        // and packaging of bulk items.
        return String.valueOf(ServidorBD.executaQuery("select group_concat(concat_ws(' ', cc_pedidositens_descricao,"
            + " cc_pedidositens_quantidade, ifnull(cc_pedidositens_volumes, 'null'), ifnull(cc_pedidositens_embalagens_id, 'null'),"
            + " cc_pedidositens_grupostributarios_id) order by cc_pedidositens_id separator ' | ') as valor from cc_pedidositens"
            + " where cc_pedidositens_pedidos_id = ?", pedido).getColuna("valor"));
    }

    private static String valor(String expressao, long pedido) {
        // The expression is put into the select as given and read back as the single column
        // "valor" of one order.
        return String.valueOf(ServidorBD.executaQuery("select " + expressao + " as valor from cc_pedidos where cc_pedidos_id = ?",
            pedido).getColuna("valor"));
    }

    private static String contar(String origem, Object... valores) {
        // origem holds the table and its where clause, and valores are bound to its question marks
        // in order.
        return String.valueOf(ServidorBD.executaQuery("select count(*) as valor from " + origem, valores).getColuna("valor"));
    }

    /** A client in RS, with its commercial address. */
    private static long cliente(String nome) throws Exception {
        // The client id is the next free one from inserir, and the commercial address of type 'C'
        // in Porto Alegre, RS, is added right after.
        long id = inserir("cc_terceiros", "insert into cc_terceiros values (?, '" + nome + "', null, 1)");
        comando("insert into cc_terceirosenderecos (cc_terceirosenderecos_terceiros_id, cc_terceirosenderecos_logradouro,"
            + " cc_terceirosenderecos_tipo, cc_terceirosenderecos_cidade, cc_terceirosenderecos_uf) values (?, 'Rua P', 'C',"
            + " 'Porto Alegre', 'RS')", id);
        return id;
    }

    private static long produto(String nome) throws Exception {
        // Every product takes unit KG and tax group _grupo, so entrar must have run before this.
        return inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome, cc_produtos_unidadesmedida_id,"
            + " cc_produtos_grupostributarios_id) values (?, '" + nome + "', " + KG + ", " + _grupo + ")");
    }

    /** The product's price in the list without a brand: its cost and margin. */
    private static void preco(long lista, long produto, String custo, String margem) throws Exception {
        // One cc_listasprecosvendas row links the product to the list, and its brandless price row
        // gets the cost as both the cost and the ST cost, along with the margin.
        long venda = inserir("cc_listasprecosvendas", "insert into cc_listasprecosvendas (cc_listasprecosvendas_id,"
            + " cc_listasprecosvendas_listasprecos_id, cc_listasprecosvendas_produtos_id) values (?, " + lista + ", " + produto + ")");
        comando("insert into cc_listasprecosvendasmarcas (cc_listasprecosvendasmarcas_listasprecosvendas_id,"
            + " cc_listasprecosvendasmarcas_precocusto, cc_listasprecosvendasmarcas_precocustost, cc_listasprecosvendasmarcas_margem)"
            + " values (?, ?, ?, ?)", venda, new BigDecimal(custo), new BigDecimal(custo), new BigDecimal(margem));
    }

    /** A private field of the first-commit code, which names none of its components. */
    @SuppressWarnings("unchecked")
    private static <T> T campo(Object dono, String nome) throws Exception {
        // The type is taken from the caller's target, such as CCTabela. A field of another type
        // fails with a ClassCastException where the caller uses it, not here.
        Field campo = dono.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return (T) campo.get(dono);
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The next id is the column's maximum plus 1 and is bound as the SQL's first parameter;
        // the other values are already in the SQL text.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }

    private static void comando(String sql, Object... valores) throws Exception {
        // Values are bound in order with setObject, so the first value goes to the first question
        // mark.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                st.setObject(i + 1, valores[i]);
            }
            st.executeUpdate();
        }
    }
}
