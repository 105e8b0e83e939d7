/*
 * Drives the shipping screen end to end on the desktop. preparar puts a client, a lot-controlled
 * product, a plain product and one lot with stock straight into the database. Each test then makes
 * its own order with pedido, opens the screen through the menu action with abrir, and works the
 * release, transfer and reopen dialogs. The screen's private panel, tabs and tables are reached by
 * reflection through painel, abas and tabela. Swing reads run on the event thread through
 * Telas.naTela and the polling esperar. Outcomes are checked by reading columns back with valor
 * and texto, whose queries must name their single result column v.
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
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.RegistroCliente;
import controles.RegistroLote;
import controles.RegistroProduto;
import controles.estoque.RegistroEstoqueMovimento;
import controles.faturamento.RegistroPedido;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.swing.JRViewer;

import modelos.Lote;
import modelos.Produto;
import modelos.estoque.EstoqueMovimento;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;
import modelos.faturamento.Pedido;
import modelos.faturamento.PedidoItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIExpedicaoLiberar;
import ui.swing.dialogos.UIExpedicaoLote;
import ui.swing.dialogos.UIExpedicaoVolume;
import ui.swing.dialogos.UIPedidoReabrir;

/**
 * Expedição as the Movimentos menu opens it (code 17): a released order's lot chosen among the
 * product's lots in stock and its volumes informed, then released (shipped) and saved with them;
 * the release refused while a lot-controlled item has no lot; an order not yet authorized only
 * saved; an order transferred to the other shipment; the reopening of an order from the list
 * (a reason is required; the return to the shipping is not offered there) and from the billing's
 * list of shipped orders, back to the shipping.
 */
class UIExpedicaoTest {

    /**
     * Id passed as the unit of measure to both products, the stock entry and every order item, so
     * all quantities are in the same unit.
     */
    private static final long KG = 2;
    private static long _cliente;
    private static long _produtoLote;
    private static long _produtoSimples;
    /**
     * Shared by the lot test, which expects this to be the only lot of the acid; any other lot of
     * that product would make the combo count differ from 1.
     */
    private static Lote _lote;
    private static CCDesktop _desktop;

    @BeforeAll
    static void preparar() throws Exception {
        // Kept so that esperarTitulo can scan the desktop's internal frames for the order's report
        // window.
        _desktop = Telas.desktop();
        // Logged in before any record class is used, since every later insert and screen runs as
        // this user.
        UsuarioAtivo.login("admin", "admin");
        // inserir gives each row the table's highest id plus one and returns it; that id is then
        // spliced into the product inserts as their tax group.
        long grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado exped')");
        _cliente = inserir("cc_terceiros", "insert into cc_terceiros values (?, 'Cliente expedicao EXP', null, 1)");
        comando("insert into cc_terceirosenderecos (cc_terceirosenderecos_terceiros_id, cc_terceirosenderecos_logradouro,"
            + " cc_terceirosenderecos_tipo, cc_terceirosenderecos_cidade, cc_terceirosenderecos_uf) values (?, 'Rua E', 'C',"
            + " 'Porto Alegre', 'RS')", _cliente);
        // The lot column set to true makes the acid lot-controlled, which is why its release is
        // refused until a lot is chosen. The salt below leaves the column out and is released in
        // the second test without any lot.
        _produtoLote = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome, cc_produtos_unidadesmedida_id,"
            + " cc_produtos_grupostributarios_id, cc_produtos_lote) values (?, 'Acido exped', " + KG + ", " + grupo + ", true)");
        _produtoSimples = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome, cc_produtos_unidadesmedida_id,"
            + " cc_produtos_grupostributarios_id) values (?, 'Sal exped', " + KG + ", " + grupo + ")");
        // A lot of the acid with 100 kg in stock
        Produto produto = new RegistroProduto().getDados(_produtoLote);
        _lote = new Lote();
        _lote.setProduto(produto);
        _lote.setAno("2033");
        // The sequence number comes from the clock modulo a million, so it lies in 0..999999 and
        // differs from run to run.
        _lote.setNumeroSequencial(System.nanoTime() % 1000000);
        _lote.setUnidadeMedida(produto.getUnidade());
        assertTrue(new RegistroLote().setDadosInsercao(_lote));
        EstoqueMovimento entrada = new EstoqueMovimento();
        entrada.setTipoMovimento(TipoMovimento.ENT);
        entrada.setData(new Date());
        entrada.setCentros(0, 1);
        entrada.setDocumento("TST", 1L);
        entrada.setProduto(produto);
        entrada.setLote(_lote);
        // 100 kg enter stock for this lot; the lot combo later shows this balance as "100,000".
        entrada.setQuantidade(new BigDecimal("100"), new RegistroUnidadeMedida().getDados(KG));
        new RegistroEstoqueMovimento().setDadosInsercao(entrada);
    }

    @Test
    void loteEVolumesEscolhidosEPedidoLiberado() throws Exception {
        // Situação 2, shipment 1; the refused release below must leave the situação at 2.
        long id = pedido(_produtoLote, 2, 1);
        UIExpedicao tela = abrir();
        Liberacao liberacao = liberar(tela, id);

        // Without the lot of the acid the order is not released
        Telas.clicar(Telas.componente(liberacao.tela, AbstractButton.class, "BotaoOk"));
        // responder returns the text of the message box and presses its OK button, so the
        // assertion checks the message while closing it.
        assertEquals("Lotes não informados!", responder("OK"));
        assertEquals("2", valor("cc_pedidos_situacao", id));

        // The lot: the acid's lot in stock, the item's 30 kg proposed
        Telas.clicar(liberacao.botao("IncluirLote"));
        UIExpedicaoLote uiLote = Telas.esperarFrame(UIExpedicaoLote.class);
        JComboBox<?> lotes = Telas.componente(uiLote, JComboBox.class, "Lote");
        assertEquals(1, lotes.getItemCount());
        // The entry is the lot code followed by the stock balance, with a decimal comma and three
        // places: 100 kg becomes "100,000".
        assertTrue(lotes.getItemAt(0).toString().startsWith(_lote.getCodigo() + " - 100,000 "), lotes.getItemAt(0).toString());
        // The proposed quantity is the item's own 30 kg from pedido, shown as "30,000".
        assertEquals("30,000", Telas.componente(uiLote, CCTextNumerico.class, "Quantidade").getText());
        Telas.clicar(Telas.componente(uiLote, AbstractButton.class, "BotaoOk"));
        // The lot dialog closes asynchronously, so the test polls until its row reaches the
        // release dialog's lot table before going on.
        esperar(() -> Telas.componente(liberacao.tela, CCTabela.class, "TabelaLotes").getRowCount() == 1);

        // Two drums of 16 kg gross
        Telas.clicar(liberacao.botao("IncluirVolume"));
        UIExpedicaoVolume uiVolume = Telas.esperarFrame(UIExpedicaoVolume.class);
        // All four fields are set in one event-thread task; 2 drums weighing 32 kg gross and 30 kg
        // net.
        Telas.naTela(() -> {
            Telas.componente(uiVolume, CCTextNumerico.class, "Quantidade").setText("2");
            Telas.componente(uiVolume, JTextComponent.class, "Especie").setText("Bombona");
            Telas.componente(uiVolume, CCTextNumerico.class, "PesoBruto").setText("32");
            Telas.componente(uiVolume, CCTextNumerico.class, "PesoLiquido").setText("30");
        });
        Telas.clicar(Telas.componente(uiVolume, AbstractButton.class, "BotaoOk"));
        esperar(() -> Telas.componente(liberacao.tela, CCTabela.class, "TabelaVolumes").getRowCount() == 1);

        Telas.clicar(Telas.componente(liberacao.tela, AbstractButton.class, "BotaoOk"));
        assertEquals("Confirma liberação do pedido?", responder("Sim"));
        // Waiting until the dialog is gone makes sure the save has finished before the database is
        // read.
        esperar(() -> !liberacao.tela.isShowing());
        assertEquals("4", valor("cc_pedidos_situacao", id));
        // The database returns the quantity with a decimal point and three places, so the 30 kg
        // lot line reads "<lot id> 30.000".
        assertEquals(_lote.getId() + " 30.000", texto("select concat(cc_pedidositenslotes_lotes_id, ' ', cc_pedidositenslotes_quantidade)"
            + " as v from cc_pedidositenslotes join cc_pedidositens on cc_pedidositens_id = cc_pedidositenslotes_pedidositens_id"
            + " where cc_pedidositens_pedidos_id = ?", id));
        assertEquals("2 Bombona 32.000 30.000", texto("select concat(cc_pedidosvolumes_quantidade, ' ', cc_pedidosvolumes_especie, ' ',"
            + " cc_pedidosvolumes_pesobruto, ' ', cc_pedidosvolumes_pesoliquido) as v from cc_pedidosvolumes"
            + " where cc_pedidosvolumes_pedidos_id = ?", id));
        // Once released (situação 4) the order no longer appears in the open-orders list.
        assertEquals(-1, linha(tela, id));
        // Read back with the order
        Pedido lido = new RegistroPedido().getDados(id);
        assertEquals(_lote.getId(), lido.getItem(0).getLote(0).getLote().getId());
        assertEquals("Bombona", lido.getVolume(0).getEspecie());
        Telas.naTela(tela::dispose);
    }

    @Test
    void pedidoNaoAutorizadoApenasGravadoETransferido() throws Exception {
        // Three orders in situação 1: one to release and transfer, one that must stay listed, and
        // one moved into the future.
        long id = pedido(_produtoSimples, 1, 1);
        long outro = pedido(_produtoSimples, 1, 1);
        long programado = pedido(_produtoSimples, 1, 1);
        // Its date is pushed three days ahead, which makes it show on the second tab of the screen
        // and not on the first.
        comando("update cc_pedidos set cc_pedidos_data = now() + interval 3 day where cc_pedidos_id = ?", programado);
        UIExpedicao tela = abrir();
        Liberacao liberacao = liberar(tela, id);
        Telas.clicar(liberacao.botao("IncluirVolume"));
        UIExpedicaoVolume uiVolume = Telas.esperarFrame(UIExpedicaoVolume.class);
        Telas.naTela(() -> Telas.componente(uiVolume, CCTextNumerico.class, "Quantidade").setText("1"));
        Telas.clicar(Telas.componente(uiVolume, AbstractButton.class, "BotaoOk"));
        esperar(() -> Telas.componente(liberacao.tela, CCTabela.class, "TabelaVolumes").getRowCount() == 1);
        Telas.clicar(Telas.componente(liberacao.tela, AbstractButton.class, "BotaoOk"));
        assertEquals("Confirma liberação do pedido?", responder("Sim"));
        // For an order still in situação 1 a second question follows the confirmation; answering
        // Sim saves the volume but keeps the situação at 1.
        assertEquals("Pedido ainda não autorizado! Gravar alterações?", responder("Sim"));
        esperar(() -> !liberacao.tela.isShowing());
        assertEquals("1", valor("cc_pedidos_situacao", id));
        assertEquals("1", texto("select count(*) as v from cc_pedidosvolumes where cc_pedidosvolumes_pedidos_id = ?", id));
        // A saved but unreleased order stays in the list.
        assertTrue(linha(tela, id) >= 0);

        // Transferred to shipment 2: it leaves this list, the other order stays
        Liberacao transferencia = liberar(tela, id);
        Telas.clicar(transferencia.botao("Transferir"));
        assertEquals("Transferir pedido?", responder("Sim"));
        esperar(() -> !transferencia.tela.isShowing());
        // The transfer sets the shipment column from 1 to 2, and the order leaves this shipment's
        // list.
        assertEquals("2", valor("cc_pedidos_expedicao", id));
        assertEquals(-1, linha(tela, id));
        assertTrue(linha(tela, outro) >= 0);

        // A programmed one, transferred from its tab, leaves that tab; the open orders stay
        Telas.naTela(() -> abas(tela).setSelectedIndex(1));
        Liberacao programada = liberar(tela, programado);
        Telas.clicar(programada.botao("Transferir"));
        assertEquals("Transferir pedido?", responder("Sim"));
        esperar(() -> !programada.tela.isShowing());
        assertEquals(-1, linha(tela, programado));
        // Back on the first tab, where the untouched order must still be listed.
        Telas.naTela(() -> abas(tela).setSelectedIndex(0));
        assertTrue(linha(tela, outro) >= 0);
        Telas.naTela(tela::dispose);
    }

    @Test
    void pedidoVisualizadoEReabertoPelaExpedicaoComMotivo() throws Exception {
        long id = pedido(_produtoSimples, 2, 1);
        UIExpedicao tela = abrir();
        selecionar(tela, id);
        // The report opens as an internal frame titled "Pedido <id>", which esperarTitulo waits
        // for.
        Telas.naTela(botao(tela, "Visualizar pedido")::doClick);
        JInternalFrame impressao = esperarTitulo("Pedido " + id);
        assertTrue(Telas.componente(impressao, JRViewer.class, "Relatorio") != null);
        Telas.naTela(impressao::dispose);

        Telas.clicar(botao(tela, "Reabrir"));
        UIPedidoReabrir reabrir = Telas.esperarFrame(UIPedidoReabrir.class);
        // From the shipping list the option to return the order to the shipping is disabled.
        assertFalse(Telas.componente(reabrir, JRadioButton.class, "SetorExpedicao").isEnabled());

        // Without a reason nothing happens
        Telas.naTela(Telas.componente(reabrir, AbstractButton.class, "BotaoOk")::doClick);
        assertTrue(reabrir.isShowing());
        assertEquals("2", valor("cc_pedidos_situacao", id));

        Telas.naTela(() -> {
            Telas.componente(reabrir, JRadioButton.class, "SetorCredito").setSelected(true);
            Telas.componente(reabrir, JTextComponent.class, "Motivo").setText("Cliente pediu prazo");
        });
        Telas.naTela(Telas.componente(reabrir, AbstractButton.class, "BotaoOk")::doClick);
        assertFalse(reabrir.isShowing());
        // Reopened to the credit sector, the order goes from situação 2 to 1.
        assertEquals("1", valor("cc_pedidos_situacao", id));
        // The reopening writes a history line for the client: "Pedido <id> reaberto. " followed by
        // the reason typed.
        assertEquals("Pedido " + id + " reaberto. Cliente pediu prazo", texto("select cc_historicos_texto as v from cc_historicos"
            + " where cc_historicos_terceiros_id = ? and cc_historicos_texto like ?", _cliente, "Pedido " + id + " %"));
        // The screen has a background reader, so it is closed through Telas.fecharComLeitor, which
        // must report success.
        assertTrue(Telas.fecharComLeitor(tela, painel(tela)));
    }

    @Test
    void pedidoExpedidoReabertoPeloFaturamentoVoltaAExpedicao() throws Exception {
        // Situação 4, so the order is among the shipped orders that the billing screen lists.
        long id = pedido(_produtoSimples, 4, 1);
        UIFaturamento faturamento = new UIFaturamento();
        Telas.naTela(() -> GerenciadorAcoesDesktop.exibir(faturamento));
        Field painel = UIFaturamento.class.getDeclaredField("_panel");
        painel.setAccessible(true);
        // Waits for the billing panel's reading, as abrir does for the shipping panel, before the
        // table is searched.
        Telas.leitor(painel.get(faturamento));
        Field campo = PanelFaturamento.class.getDeclaredField("ccTabelaPedidos");
        campo.setAccessible(true);
        CCTabela pedidos = (CCTabela) campo.get(painel.get(faturamento));
        // The loop keeps the last matching row; if none matches, linha stays -1 and the row
        // selection below fails.
        int linha = -1;
        for (int i = 0; i < pedidos.getRowCount(); i++) {
            if (String.valueOf(id).equals(pedidos.getValueAt(i, 0))) {
                linha = i;
            }
        }
        // An effectively final copy is needed for the lambda.
        int selecionada = linha;
        Telas.naTela(() -> pedidos.setRowSelectionInterval(selecionada, selecionada));
        Telas.clicar(botao(faturamento, "Reabrir"));
        UIPedidoReabrir reabrir = Telas.esperarFrame(UIPedidoReabrir.class);

        // From the billing the order may go back to the shipping
        Telas.naTela(() -> {
            // Here the shipping option is available, unlike in the reopen from the shipping list.
            Telas.componente(reabrir, JRadioButton.class, "SetorExpedicao").setSelected(true);
            Telas.componente(reabrir, JTextComponent.class, "Motivo").setText("Volumes errados");
        });
        Telas.naTela(Telas.componente(reabrir, AbstractButton.class, "BotaoOk")::doClick);
        assertFalse(reabrir.isShowing());
        // Sent back to the shipping, the order returns to situação 2, the value the shipping list
        // shows in the other tests.
        assertEquals("2", valor("cc_pedidos_situacao", id));
        // The billing list refreshes asynchronously; the test polls until no row carries the
        // order's id.
        esperar(() -> {
            for (int i = 0; i < pedidos.getRowCount(); i++) {
                if (String.valueOf(id).equals(pedidos.getValueAt(i, 0))) {
                    return false;
                }
            }
            return true;
        });
        Telas.naTela(faturamento::dispose);
        UIExpedicao tela = abrir();
        // After the return, the order is found in the shipping list again.
        assertTrue(linha(tela, id) >= 0);
        Telas.naTela(tela::dispose);
    }

    /** An order of 30 kg of the product, with the situação and shipment given. */
    private static long pedido(long produto, int situacao, int expedicao) throws Exception {
        Pedido pedido = new Pedido();
        pedido.setTerceiro(new RegistroCliente().getDados(_cliente));
        pedido.setOrigem(1);
        pedido.setSituacao(situacao);
        pedido.setExpedicao(expedicao);
        PedidoItem item = new PedidoItem();
        item.setProduto(new RegistroProduto().getDados(produto), "Item exped");
        item.setUnidade(new RegistroUnidadeMedida().getDados(KG));
        item.setQuantidade(new BigDecimal("30"));
        item.setValorUnitario(new BigDecimal("4"));
        pedido.adicionaItem(item);
        assertTrue(new RegistroPedido().setDadosInsercao(pedido));
        return pedido.getId();
    }

    private static UIExpedicao abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        // 17 selects the shipping screen among the Movimentos forms.
        acoes.setForm(17);
        // The menu action runs on the event thread with a null event, as if the menu had been
        // clicked.
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UIExpedicao tela = Telas.esperarFrame(UIExpedicao.class);
        // The list is read as the screen opens, without Atualizar.
        Telas.leitor(painel(tela));
        return tela;
    }

    private static JInternalFrame esperarTitulo(String titulo) throws Exception {
        // A one-element array lets the polling lambda hand the frame back; it keeps the last frame
        // that matches the title and is showing.
        JInternalFrame[] achada = new JInternalFrame[1];
        esperar(() -> {
            for (JInternalFrame frame : _desktop.getAllFrames()) {
                if (titulo.equals(frame.getTitle()) && frame.isShowing()) {
                    achada[0] = frame;
                }
            }
            return achada[0] != null;
        });
        return achada[0];
    }

    /** The release dialog of the order, opened from the list. */
    private static Liberacao liberar(UIExpedicao tela, long id) throws Exception {
        // selecionar fails the test if the order is not in the list on the selected tab.
        selecionar(tela, id);
        Telas.clicar(botao(tela, "Liberar"));
        return new Liberacao(Telas.esperarFrame(UIExpedicaoLiberar.class));
    }

    /**
     * Holds the release dialog and finds its buttons by component name, as opposed to botao of the
     * enclosing class, which matches button text.
     */
    private static final class Liberacao {
        final UIExpedicaoLiberar tela;

        Liberacao(UIExpedicaoLiberar tela) {
            this.tela = tela;
        }

        AbstractButton botao(String nome) {
            return Telas.componente(tela, AbstractButton.class, nome);
        }
    }

    private static void selecionar(UIExpedicao tela, long id) throws Exception {
        int linha = linha(tela, id);
        assertTrue(linha >= 0, "pedido na lista");
        CCTabela tabela = tabela(tela);
        Telas.naTela(() -> tabela.setRowSelectionInterval(linha, linha));
    }

    /** The order's row in the list of the tab showing, -1 when it is not there. */
    private static int linha(UIExpedicao tela, long id) throws Exception {
        CCTabela tabela = tabela(tela);
        // Column 0 is compared with the id as a string, so a match requires the cell to hold text;
        // when there are several matches, the last row wins.
        int[] achada = {-1};
        Telas.naTela(() -> {
            for (int i = 0; i < tabela.getRowCount(); i++) {
                if (String.valueOf(id).equals(tabela.getValueAt(i, 0))) {
                    achada[0] = i;
                }
            }
        });
        return achada[0];
    }

    /**
     * The list of the tab showing, open or programmed orders (the first-commit panel names none of
     * its components).
     */
    private static CCTabela tabela(UIExpedicao tela) throws Exception {
        // Tab index 0 maps to the open orders' table; any other index maps to the programmed
        // orders' table.
        Field tabela = PanelExpedicao.class.getDeclaredField(abas(tela).getSelectedIndex() == 0 ? "ccTabelaPedidos" : "ccTabelaProgramados");
        tabela.setAccessible(true);
        return (CCTabela) tabela.get(painel(tela));
    }

    private static JTabbedPane abas(UIExpedicao tela) throws Exception {
        Field abas = PanelExpedicao.class.getDeclaredField("jTabbedPane");
        abas.setAccessible(true);
        return (JTabbedPane) abas.get(painel(tela));
    }

    private static PanelExpedicao painel(UIExpedicao tela) throws Exception {
        Field painel = UIExpedicao.class.getDeclaredField("_panel");
        painel.setAccessible(true);
        return (PanelExpedicao) painel.get(tela);
    }

    /**
     * Depth-first search by button text; it returns the first match in component order, or null
     * when none matches.
     */
    private static AbstractButton botao(Container raiz, String texto) {
        for (Component filho : raiz.getComponents()) {
            if (filho instanceof AbstractButton && texto.equals(((AbstractButton) filho).getText())) {
                return (AbstractButton) filho;
            }
            if (filho instanceof Container) {
                AbstractButton achado = botao((Container) filho, texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** The message showing, answered with the button of that text. */
    private static String responder(String texto) throws Exception {
        // Waits for any dialog that holds an option pane, so it catches whichever message box the
        // last click opened.
        JDialog dialogo = Telas.esperarJanela(JDialog.class, d -> Telas.componente(d, JOptionPane.class, null) != null);
        JOptionPane painel = Telas.componente(dialogo, JOptionPane.class, null);
        String mensagem = String.valueOf(painel.getMessage());
        AbstractButton escolhido = botao(painel, texto);
        // If no button has that text, the failure carries the message shown.
        assertTrue(escolhido != null, mensagem);
        Telas.clicar(escolhido);
        // Waiting until the box closes keeps the next responder from finding the same dialog
        // again.
        esperar(() -> !dialogo.isShowing());
        return mensagem;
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

    private static String valor(String coluna, long pedido) {
        // The column name is spliced into the query; only the order id is bound.
        return texto("select " + coluna + " as v from cc_pedidos where cc_pedidos_id = ?", pedido);
    }

    /**
     * Returns null when the query fails, returns no row, or the column v is null; otherwise the
     * value as text, so a number 2 reads "2".
     */
    private static String texto(String sql, Object... valores) {
        TabelaBD tabela = ServidorBD.executaQuery(sql, valores);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Object v = tabela.getColuna("v");
        return v == null ? null : String.valueOf(v);
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The new id is the current highest id plus one, read from the column named after the
        // table with "_id".
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        // The statement's first and only parameter must be the id.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }

    /**
     * The values are bound in order to the statement's placeholders with setObject.
     */
    private static void comando(String sql, Object... valores) throws Exception {
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                st.setObject(i + 1, valores[i]);
            }
            st.executeUpdate();
        }
    }
}
