/*
 * Runs the Crédito screen, opened through the menu action, against the live database. It seeds a
 * client with a CNPJ, a financial notice, two títulos, a history entry, an invoice dated 30 days
 * back and several orders. It then checks the pending and programmed lists, the release dialog's
 * figures and the Não/Sim question. Seeding comes from UISituacaoClienteTest and NotaEmitidaTeste,
 * while the local helpers find orders by id, read text fields and answer dialogs. Inside the test
 * the order of steps matters, because releasing the main order removes it from the list that the
 * last checks read.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.swing.CCTabela;

import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.time.LocalDate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIFaturamentoLiberar;
import ui.swing.dialogos.paineis.PanelFaturamentoLiberar;

/**
 * Crédito as the Movimentos menu opens it (code 28): the open orders listed (a later one among
 * the programmed), the client's credit situation shown in the release dialog (limit, last and
 * largest purchase, delays, open títulos, invoices, history) and the order released after its
 * financial notice, once the question is answered Sim; an order released meanwhile is refused.
 */
class UICreditoTest {

    /**
     * Runs once for the class, so the desktop and admin session serve the test.
     */
    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void situacaoDoClienteExibidaEPedidoLiberado() throws Exception {
        long cliente = UISituacaoClienteTest.cliente("Cliente CR");
        // The client id, zero-padded to 8 digits and followed by "000100", gives each run's client
        // its own CNPJ, which is then passed through getMatriz.
        String cnpj = new CNPJ(String.format("%08d", cliente) + "000100").getMatriz();
        UISituacaoClienteTest.comando("insert into cc_terceirosdocumentos (cc_terceirosdocumentos_terceiros_id,"
            + " cc_terceirosdocumentos_pessoa, cc_terceirosdocumentos_cnpj) values (?, 'J', ?)", cliente, cnpj);
        // Turning on exibirinfofinanceiro is what makes the notice text appear when the order is
        // released.
        UISituacaoClienteTest.comando("update cc_clientes set cc_clientes_exibirinfofinanceiro = 1,"
            + " cc_clientes_infofinanceiro = 'Cliente CR com restrição' where cc_clientes_terceiros_id = ?", cliente);
        // The open título of 100 is the only one counted in valor aberto. The asserted delay of 12
        // matches the gap between the liquidated título's offsets, -30 and -18.
        UISituacaoClienteTest.titulo(cliente, "CR" + cliente + "A", -40, -10, "100", "Aberto", null);
        UISituacaoClienteTest.titulo(cliente, "CR" + cliente + "B", -60, -30, "80", "Liquidado", -18);
        UISituacaoClienteTest.comando("insert into cc_historicos (cc_historicos_terceiros_id, cc_historicos_data, cc_historicos_hora,"
            + " cc_historicos_usuarios_id, cc_historicos_tipo, cc_historicos_texto) values (?, curdate(), '0800', ?, 'Livre',"
            + " 'Cobrado por telefone')", cliente, UsuarioAtivo.getUsuarioAtivo().getId());
        // The invoice date, 30 days back, is expected as the última compra, and its 1500.00 as the
        // maior compra.
        LocalDate compra = LocalDate.now().minusDays(30);
        String chave = NotaEmitidaTeste.chaveNova();
        String numeroNota = NotaEmitidaTeste.numeroNovo();
        NotaEmitidaTeste.gravar(NotaEmitidaTeste.xml(chave, "1", numeroNota, compra.toString(), cnpj, "Cliente CR", "1500.00"),
            NotaEmitidaTeste.arquivo(chave));
        // Orders dated today show in the open list. The one dated 3 days ahead shows only among
        // the programados, and outro is released later behind the screen's back.
        long pedido = pedido(cliente, 0, "1234.50");
        long programado = pedido(cliente, 3, "10.00");
        long outro = pedido(cliente, 0, "20.00");
        // This client gets no cc_terceirosdocumentos row, to show the dialog still opens without
        // documents.
        long semDocumentos = UISituacaoClienteTest.cliente("Cliente CR sem documentos");
        long pedidoSemDocumentos = pedido(semDocumentos, 0, "5.00");

        UICredito tela = abrir();
        PanelCredito credito = Telas.componente(tela, PanelCredito.class, null);
        // The lists are read as the screen opens, without Atualizar.
        Telas.leitor(credito);
        CCTabela abertos = UISituacaoClienteTest.campo(credito, "ccTabelaPedidos", CCTabela.class);
        CCTabela programados = UISituacaoClienteTest.campo(credito, "ccTabelaProgramados", CCTabela.class);
        // Orders are located by the id in column 1, so their position in the list does not matter.
        int linha = linha(abertos, pedido);
        assertEquals("Atacado", abertos.getValueAt(linha, 0));
        assertEquals("Cliente CR", abertos.getValueAt(linha, 2));
        assertEquals("1.234,50", abertos.getValueAt(linha, 4));
        // -1 means the programmed order is absent from the open list.
        assertEquals(-1, linha(abertos, programado));
        assertTrue(linha(programados, programado) >= 0);

        // Liberar and Reabrir with no order chosen open nothing
        Telas.naTela(() -> abertos.clearSelection());
        Telas.naTela(UISituacaoClienteTest.campo(credito, "jButtonLiberar", JButton.class)::doClick);
        Telas.naTela(UISituacaoClienteTest.campo(credito, "jButtonReabrir", JButton.class)::doClick);

        // A client with neither documents nor capital is shown
        int linhaSemDocumentos = linha(abertos, pedidoSemDocumentos);
        Telas.naTela(() -> abertos.setRowSelectionInterval(linhaSemDocumentos, linhaSemDocumentos));
        Telas.naTela(UISituacaoClienteTest.campo(credito, "jButtonLiberar", JButton.class)::doClick);
        UIFaturamentoLiberar semDocumento = Telas.esperarFrame(UIFaturamentoLiberar.class);
        PanelFaturamentoLiberar painelSemDocumento = Telas.componente(semDocumento, PanelFaturamentoLiberar.class, null);
        assertEquals("(" + semDocumentos + ") Cliente CR sem documentos", texto(painelSemDocumento, "ccTextoFixoCliente"));
        // Cancelar closes the dialog without releasing that order.
        Telas.naTela(UISituacaoClienteTest.campo(painelSemDocumento, "jButtonCancelar", JButton.class)::doClick);

        // An order released meanwhile is not opened again
        UISituacaoClienteTest.comando("update cc_pedidos set cc_pedidos_situacao = 2 where cc_pedidos_id = ?", outro);
        int linhaOutro = linha(abertos, outro);
        Telas.naTela(() -> abertos.setRowSelectionInterval(linhaOutro, linhaOutro));
        Telas.clicar(UISituacaoClienteTest.campo(credito, "jButtonLiberar", JButton.class));
        assertEquals("Pedido já foi liberado!", Telas.fecharMensagem());

        // The client's credit situation in the release dialog
        Telas.naTela(() -> abertos.setRowSelectionInterval(linha, linha));
        Telas.naTela(UISituacaoClienteTest.campo(credito, "jButtonLiberar", JButton.class)::doClick);
        UIFaturamentoLiberar liberar = Telas.esperarFrame(UIFaturamentoLiberar.class);
        PanelFaturamentoLiberar painel = Telas.componente(liberar, PanelFaturamentoLiberar.class, null);
        assertEquals("(" + cliente + ") Cliente CR", texto(painel, "ccTextoFixoCliente"));
        assertEquals(new CNPJ(cnpj).getDocumentoFormatado(), texto(painel, "ccTextoFixoCNPJ"));
        // The limit, the purchases, the delays and the open value are all read as formatted text
        // from fixed fields.
        assertEquals("5.000,00", texto(painel, "ccTextoFixoLimite"));
        assertEquals("1.500,00", texto(painel, "ccTextoFixoMaiorCompra"));
        assertEquals(new SimpleDateFormat("dd/MM/yy").format(java.sql.Date.valueOf(compra)), texto(painel, "ccTextoFixoUltimaCompra"));
        assertEquals("12", texto(painel, "ccTextoFixoMaiorAtraso"));
        assertEquals("12", texto(painel, "ccTextoFixoMediaAtraso"));
        assertEquals("100,00", texto(painel, "ccTextoFixoValorAberto"));
        CCTabela notas = UISituacaoClienteTest.campo(painel, "ccTabelaNotas", CCTabela.class);
        // Only the one invoice seeded for this CNPJ is listed.
        assertEquals(1, notas.getRowCount());
        assertEquals("Varejo", notas.getValueAt(0, 0));
        assertEquals(numeroNota, notas.getValueAt(0, 2));
        PanelHistoricos historicos = UISituacaoClienteTest.campo(painel, "panelHistoricos", PanelHistoricos.class);
        assertEquals("Cobrado por telefone", UISituacaoClienteTest.campo(historicos, "ccTabelaHistoricos", CCTabela.class).getValueAt(0, 3));

        // Released: the financial notice first; Não keeps the order open, Sim releases it
        JButton liberarPedido = UISituacaoClienteTest.campo(painel, "jButtonLiberarPedido", JButton.class);
        // Each click shows the financial notice first and then the Sim/Não question. Não leaves
        // the situação at 1, so a second click is needed.
        Telas.clicar(liberarPedido);
        assertEquals("Cliente CR com restrição", Telas.fecharMensagem());
        responder("Não");
        assertEquals(1, situacao(pedido));
        Telas.clicar(liberarPedido);
        assertEquals("Cliente CR com restrição", Telas.fecharMensagem());
        responder("Sim");
        assertEquals(2, situacao(pedido));
        // After Sim, the order is at situação 2, the dialog is closed and the order has left the
        // open list.
        assertFalse(liberar.isShowing());
        assertEquals(-1, linha(abertos, pedido));
        assertTrue(Telas.fecharComLeitor(tela, credito));
    }

    private static UICredito abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(28);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UICredito.class);
    }

    /** An open order (situação 1, atacado) dated so many days from today. */
    private static long pedido(long cliente, int dias, String total) throws Exception {
        // Inserts an atacado order (origem 1) at situação 1, dated now() plus the given days.
        UISituacaoClienteTest.comando("insert into cc_pedidos (cc_pedidos_terceiros_id, cc_pedidos_data, cc_pedidos_situacao,"
            + " cc_pedidos_origem, cc_pedidos_valortotal) values (?, now() + interval ? day, 1, 1, ?)", cliente, dias, total);
        // The id is read back as the largest cc_pedidos_id rather than from a generated key.
        return LerCampo.getLong(ServidorBD.executaQuery("select max(cc_pedidos_id) as id from cc_pedidos").getColuna("id"));
    }

    private static long situacao(long pedido) {
        // The situação is read through contar, so it is aliased n.
        return UISituacaoClienteTest.contar("select cc_pedidos_situacao as n from cc_pedidos where cc_pedidos_id = ?", pedido);
    }

    /** The row of the order in the list, -1 when it is not there. */
    private static int linha(CCTabela tabela, long pedido) {
        for (int i = 0; i < tabela.getRowCount(); i++) {
            // Compares the text of the id with the cell, so a cell holding another type never
            // matches.
            if (String.valueOf(pedido).equals(tabela.getValueAt(i, 1))) {
                return i;
            }
        }
        return -1;
    }

    private static String texto(Object painel, String campo) throws Exception {
        return UISituacaoClienteTest.campo(painel, campo, JTextComponent.class).getText();
    }

    /** Answers the question showing with the button of that text. */
    private static void responder(String resposta) throws Exception {
        // Waits until a JDialog contains a button with that text, then looks the button up again
        // on the event thread to click it.
        JDialog pergunta = Telas.esperarJanela(JDialog.class, d -> botao(d, resposta) != null);
        Telas.naTela(() -> botao(pergunta, resposta).doClick());
        Telas.aguardar();
    }

    /**
     * Searches nested containers depth-first and returns the first button in component order whose
     * text matches, or null when there is none.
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
}
