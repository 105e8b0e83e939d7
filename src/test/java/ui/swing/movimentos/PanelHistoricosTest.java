/*
 * Drives the client-situation screen's history panel end to end against the database. Rows are
 * seeded with plain SQL, and the screen is opened and the client picked through helpers of
 * UISituacaoClienteTest. Each action taken in the panel is then checked both in its table and in
 * cc_historicos. The single test is a chain of steps that depend on one another: the entry added
 * first is the one changed later, and every row index chosen assumes the table's order left by the
 * previous step.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.swing.Telas;
import ui.swing.dialogos.UIHistoricoAlterar;
import ui.swing.dialogos.UIHistoricoEditar;
import ui.swing.dialogos.UIHistoricoExibir;

/**
 * A client's history on the screen that shows it (Situação Cliente, code 30): an entry added by the
 * working user (refused without text), changed by that user, and another user's entry only shown,
 * never changed; the program's own entries listed when asked for.
 */
class PanelHistoricosTest {

    /**
     * Runs once before the test. The admin logged in here is the working user, so entries saved
     * under admin's id are the ones the panel opens for change.
     */
    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void historicoIncluidoAlteradoPeloProprioUsuarioEExibido() throws Exception {
        // The other user's login carries the client's id, so each run's login differs from those
        // of earlier runs.
        long cliente = UISituacaoClienteTest.cliente("Cliente HIS");
        UISituacaoClienteTest.comando("insert into cc_usuarios (cc_usuarios_nome, cc_usuarios_login, cc_usuarios_senha)"
            + " values ('Outro HIS', ?, 'x')", "outro" + cliente);
        // The insert gives back no key, so the other user's id is read back through that login.
        long outro = LerCampo.getLong(ServidorBD.executaQuery("select cc_usuarios_id from cc_usuarios where cc_usuarios_login = ?",
            "outro" + cliente).getColuna("cc_usuarios_id"));
        long admin = UsuarioAtivo.getUsuarioAtivo().getId();
        // Two seeded entries: the other user's 'Livre' entry from two days ago, and a 'Sistema'
        // entry by admin from yesterday. The 'Sistema' one stays out of the table until the
        // checkbox is ticked at the end, so the table starts with one row.
        UISituacaoClienteTest.comando("insert into cc_historicos (cc_historicos_terceiros_id, cc_historicos_data, cc_historicos_hora,"
            + " cc_historicos_usuarios_id, cc_historicos_tipo, cc_historicos_texto) values"
            + " (?, curdate() - interval 2 day, '0930', ?, 'Livre', 'Texto do outro'),"
            + " (?, curdate() - interval 1 day, '1000', ?, 'Sistema', 'Pedido aprovado com preço abaixo do custo.')",
            cliente, outro, cliente, admin);
        UISituacaoCliente tela = UISituacaoClienteTest.abrir();
        UISituacaoClienteTest.escolher(Telas.componente(tela, CCPesquisa.class, "Cliente"), cliente);
        PanelHistoricos painel = Telas.componente(tela, PanelHistoricos.class, null);
        CCTabela tabela = UISituacaoClienteTest.campo(painel, "ccTabelaHistoricos", CCTabela.class);
        // Only the other user's free entry is listed, and column 2 holds its user's name.
        assertEquals(1, tabela.getRowCount());
        assertEquals("Outro HIS", tabela.getValueAt(0, 2));

        // Added: refused without its text, then saved as the working user's free entry
        Telas.clicar(UISituacaoClienteTest.campo(painel, "jButtonInserir", JButton.class));
        // The predicate d -> true takes the first UIHistoricoEditar that appears.
        UIHistoricoEditar editar = Telas.esperarJanela(UIHistoricoEditar.class, d -> true);
        Telas.clicar(Telas.componente(editar, AbstractButton.class, "BotaoOk"));
        // Confirming with no text shows this message and leaves the dialog open, so the text can
        // be typed into the same dialog.
        assertEquals("Comentário não informado!", Telas.fecharMensagem());
        Telas.digitar(editar, "Texto", "Cliente pediu prazo");
        Telas.clicar(Telas.componente(editar, AbstractButton.class, "BotaoOk"));
        // Waits for the save before the database is queried; without it the select could run
        // before the insert.
        Telas.aguardar();
        // Filtering by type 'Livre' and by admin's id matches only the new entry, not the two
        // seeded ones.
        TabelaBD salvo = ServidorBD.executaQuery("select * from cc_historicos where cc_historicos_terceiros_id = ?"
            + " and cc_historicos_tipo = 'Livre' and cc_historicos_usuarios_id = ?", cliente, admin);
        assertEquals(1, salvo.getTotalRegistros());
        assertEquals("Cliente pediu prazo", salvo.getColuna("cc_historicos_texto"));
        long id = LerCampo.getLong(salvo.getColuna("cc_historicos_id"));
        // Two rows now, with today's entry in row 0 above the one from two days ago. Column 3
        // holds the text.
        assertEquals(2, tabela.getRowCount());
        assertEquals("Cliente pediu prazo", tabela.getValueAt(0, 3));

        // Its own user changes it
        Telas.naTela(() -> tabela.setRowSelectionInterval(0, 0));
        Telas.clicar(UISituacaoClienteTest.campo(painel, "jButtonExibir", JButton.class));
        UIHistoricoAlterar alterar = Telas.esperarJanela(UIHistoricoAlterar.class, d -> true);
        assertEquals("Cliente pediu prazo", UISituacaoClienteTest.texto(alterar, "Texto"));
        Telas.digitar(alterar, "Texto", "Cliente pediu prazo de 30 dias");
        Telas.clicar(Telas.componente(alterar, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        // The change lands on the same id, so no second row was inserted.
        assertEquals("Cliente pediu prazo de 30 dias", ServidorBD.executaQuery("select cc_historicos_texto from cc_historicos"
            + " where cc_historicos_id = ?", id).getColuna("cc_historicos_texto"));
        assertEquals("Cliente pediu prazo de 30 dias", tabela.getValueAt(0, 3));

        // Another user's entry is only shown: the text can't be edited and nothing is saved
        Telas.naTela(() -> tabela.setRowSelectionInterval(1, 1));
        Telas.clicar(UISituacaoClienteTest.campo(painel, "jButtonExibir", JButton.class));
        UIHistoricoExibir exibir = Telas.esperarJanela(UIHistoricoExibir.class, d -> true);
        JTextComponent texto = Telas.componente(exibir, JTextComponent.class, "Texto");
        assertEquals("Texto do outro", texto.getText());
        assertFalse(texto.isEditable());
        Telas.clicar(Telas.componente(exibir, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        assertFalse(exibir.isShowing());
        // Counting the other user's rows whose text is not the seeded one shows that confirming
        // the display dialog wrote nothing under that user.
        assertEquals(0, UISituacaoClienteTest.contar("select count(*) as n from cc_historicos where cc_historicos_usuarios_id = ?"
            + " and cc_historicos_texto <> 'Texto do outro'", outro));

        // The program's own entries, when asked for
        CCCheckbox sistema = UISituacaoClienteTest.campo(painel, "ccCheckboxSistema", CCCheckbox.class);
        // Ticking the checkbox brings in the 'Sistema' rows: three in all, with yesterday's system
        // entry in row 1, between today's entry and the one from two days ago.
        Telas.naTela(() -> sistema.setSelected(true));
        assertEquals(3, tabela.getRowCount());
        assertEquals("Pedido aprovado com preço abaixo do custo.", tabela.getValueAt(1, 3));
        Telas.naTela(tela::dispose);
    }
}
