/*
 * Exercises four selection dialogs end to end. Two tests open the Força de Vendas screen with
 * abrir and pick a supervisor or a region through its search field. They then use a child table's
 * Adicionar and Editar buttons to open UISelecionaRegiao or UISelecionaCidade, checking the
 * message for an empty Ok, the row added, the dialog opening on the row's value and the row being
 * replaced. The third test shows the client and third-party dialogs directly and checks the record
 * each returns. Rows are seeded with a next-id insert, and panel fields without component names
 * are reached by reflection.
 */
package ui.swing.dialogos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import java.awt.EventQueue;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.movimentos.PanelForcaVenda;
import ui.swing.movimentos.UIForcaVenda;

/**
 * The selection dialogs: the region and the city as Força de Vendas opens them to add and to
 * change a row of its lists, the client and the third party (which no screen opens yet) on their
 * own. Ok with nothing chosen shows why and keeps the dialog open.
 */
class UISelecionaDialogosTest {

    /**
     * The desktop and the login are set up once and shared by all three tests.
     */
    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void regiaoEscolhidaETrocadaNaSupervisao() throws Exception {
        long supervisor = inserir("cc_terceiros", "insert into cc_terceiros values (?, 'Supervisor SEL', null, 4)");
        long leste = inserir("cc_regioesvenda", "insert into cc_regioesvenda values (?, 'Leste SEL', null)");
        long oeste = inserir("cc_regioesvenda", "insert into cc_regioesvenda values (?, 'Oeste SEL', null)");
        UIForcaVenda tela = abrir();
        PanelForcaVenda painel = Telas.componente(tela, PanelForcaVenda.class, null);
        // The supervisor is picked through its search field before the supervision table is used.
        escolher(campo(painel, "ccPesquisaSupervisor"), supervisor);
        PanelTabelaFilhos regioes = campo(painel, "panelTabelaFilhosSupervisao");

        Telas.clicar(Telas.componente(regioes, AbstractButton.class, "BotaoAdicionar"));
        // The predicate d -> true puts no condition on the window beyond its class.
        UISelecionaRegiao dialogo = Telas.esperarJanela(UISelecionaRegiao.class, d -> true);
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        // Ok before a region is chosen is refused with this message, and the same dialog is used
        // right after, so it must still be open.
        assertEquals("Informe o nome da região.", Telas.fecharMensagem());
        escolher(Telas.componente(dialogo, CCPesquisa.class, "Regiao"), leste);
        Telas.clicar(dialogo, "BotaoOk");
        Telas.aguardar();
        // With one region added, linhas gives just its name, with no separator.
        assertEquals("Leste SEL", linhas(regioes));

        // Editar opens it on the row's region; the one chosen takes its place
        Telas.naTela(() -> Telas.componente(regioes, CCTabela.class, "Tabela").setRowSelectionInterval(0, 0));
        Telas.clicar(Telas.componente(regioes, AbstractButton.class, "BotaoEditar"));
        UISelecionaRegiao edicao = Telas.esperarJanela(UISelecionaRegiao.class, d -> true);
        CCPesquisa pesquisa = Telas.componente(edicao, CCPesquisa.class, "Regiao");
        // The search starts on the selected row's region, Leste.
        assertEquals(leste, pesquisa.getId());
        escolher(pesquisa, oeste);
        Telas.clicar(edicao, "BotaoOk");
        Telas.aguardar();
        // Still a single name: the edited row now holds Oeste instead of a second row being added.
        assertEquals("Oeste SEL", linhas(regioes));
        Telas.naTela(tela::dispose);
    }

    @Test
    void cidadeEscolhidaETrocadaNaRegiao() throws Exception {
        long regiao = inserir("cc_regioesvenda", "insert into cc_regioesvenda values (?, 'Centro SEL', null)");
        long cliente = inserir("cc_terceiros", "insert into cc_terceiros values (?, 'Cliente cidade SEL', null, 1)");
        // The client's two addresses put the cities 'Alfa SEL' and 'Beta SEL' in the database, the
        // names the Cidade combo is set to below.
        comando("insert into cc_terceirosenderecos (cc_terceirosenderecos_terceiros_id, cc_terceirosenderecos_logradouro,"
            + " cc_terceirosenderecos_cidade, cc_terceirosenderecos_uf) values (" + cliente + ", 'Rua', 'Alfa SEL', 'RS'),"
            + " (" + cliente + ", 'Rua', 'Beta SEL', 'SC')");
        UIForcaVenda tela = abrir();
        PanelForcaVenda painel = Telas.componente(tela, PanelForcaVenda.class, null);
        escolher(campo(painel, "ccPesquisaRegiao"), regiao);
        PanelTabelaFilhos cidades = campo(painel, "panelTabelaFilhosRegioes");

        Telas.clicar(Telas.componente(cidades, AbstractButton.class, "BotaoAdicionar"));
        UISelecionaCidade dialogo = Telas.esperarJanela(UISelecionaCidade.class, d -> true);
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        assertEquals("Informe a cidade.", Telas.fecharMensagem());
        // The city is chosen by setting the combo's selected item, run through Telas.naTela.
        Telas.naTela(() -> Telas.componente(dialogo, JComboBox.class, "Cidade").setSelectedItem("Alfa SEL"));
        Telas.clicar(dialogo, "BotaoOk");
        Telas.aguardar();
        assertEquals("Alfa SEL", linhas(cidades));

        Telas.naTela(() -> Telas.componente(cidades, CCTabela.class, "Tabela").setRowSelectionInterval(0, 0));
        Telas.clicar(Telas.componente(cidades, AbstractButton.class, "BotaoEditar"));
        UISelecionaCidade edicao = Telas.esperarJanela(UISelecionaCidade.class, d -> true);
        JComboBox<?> combo = Telas.componente(edicao, JComboBox.class, "Cidade");
        // Editing opens the combo on the selected row's city.
        assertEquals("Alfa SEL", combo.getSelectedItem());
        Telas.naTela(() -> combo.setSelectedItem("Beta SEL"));
        Telas.clicar(edicao, "BotaoOk");
        Telas.aguardar();
        // Beta SEL replaces Alfa SEL in the one row.
        assertEquals("Beta SEL", linhas(cidades));
        Telas.naTela(tela::dispose);
    }

    @Test
    void clienteETerceiroEscolhidos() throws Exception {
        long cliente = inserir("cc_terceiros", "insert into cc_terceiros values (?, 'Cliente SEL', null, 1)");
        long terceiro = inserir("cc_terceiros", "insert into cc_terceiros values (?, 'Terceiro SEL', null, 4)");

        // invokeLater returns at once, so the test waits for the dialog with esperarJanela before
        // using it.
        EventQueue.invokeLater(() -> new UISelecionaCliente().visualizar());
        UISelecionaCliente uiCliente = Telas.esperarJanela(UISelecionaCliente.class, d -> true);
        Telas.clicar(Telas.componente(uiCliente, AbstractButton.class, "BotaoOk"));
        assertEquals("Informe o nome do terceiro.", Telas.fecharMensagem());
        escolher(Telas.componente(uiCliente, CCPesquisa.class, "Cliente"), cliente);
        Telas.clicar(uiCliente, "BotaoOk");
        Telas.aguardar();
        assertTrue(uiCliente.isOk());
        // The choice is checked by joining the returned record's id and name, e.g. 57 and 'Cliente
        // SEL' give '57 Cliente SEL'.
        assertEquals(cliente + " Cliente SEL", uiCliente.getModelo().getId() + " " + uiCliente.getModelo().getNome());

        EventQueue.invokeLater(() -> new UISelecionaTerceiro().visualizar());
        UISelecionaTerceiro uiTerceiro = Telas.esperarJanela(UISelecionaTerceiro.class, d -> true);
        // The third-party dialog is only checked with a record chosen, with no empty Ok first.
        escolher(Telas.componente(uiTerceiro, CCPesquisa.class, "Terceiro"), terceiro);
        Telas.clicar(uiTerceiro, "BotaoOk");
        Telas.aguardar();
        assertTrue(uiTerceiro.isOk());
        assertEquals(terceiro + " Terceiro SEL", uiTerceiro.getModelo().getId() + " " + uiTerceiro.getModelo().getNome());
    }

    /**
     * Opens the Força de Vendas screen by running the action GeradorAcoesMov builds for form 15,
     * then waits for its frame; callers dispose it.
     */
    private static UIForcaVenda abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(15);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UIForcaVenda.class);
    }

    /** Types the record's code in the search field and presses Enter, as a user picks it. */
    private static void escolher(CCPesquisa pesquisa, long id) throws Exception {
        JTextField codigo = Telas.componente(pesquisa, JTextField.class, "Codigo");
        Telas.naTela(() -> {
            codigo.setText(String.valueOf(id));
            // postActionEvent notifies the field's action listeners, as pressing Enter does.
            codigo.postActionEvent();
        });
    }

    /** The names (second column) of the table's rows. */
    private static String linhas(PanelTabelaFilhos tabela) {
        CCTabela linhas = Telas.componente(tabela, CCTabela.class, "Tabela");
        StringBuilder texto = new StringBuilder();
        for (int i = 0; i < linhas.getRowCount(); i++) {
            // Names are joined with one space and no leading one: rows 'A' and 'B' give 'A B', and
            // no rows give an empty string.
            texto.append(i > 0 ? " " : "").append(linhas.getValueAt(i, 1));
        }
        return texto.toString();
    }

    /** A private field of the screen's first-commit code, which names none of its components. */
    @SuppressWarnings("unchecked")
    private static <T> T campo(Object dono, String nome) throws Exception {
        // Only fields declared on the exact runtime class are found; setAccessible allows reading
        // private ones.
        Field campo = dono.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return (T) campo.get(dono);
    }

    private static long inserir(String tabela, String sql) throws Exception {
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        // The next id is the largest id plus one, e.g. 41 gives 42, read from the column named
        // after the table plus _id.
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            // Bound to the first placeholder, so the SQL must hold exactly one ?, for the id.
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }

    /**
     * Runs SQL with no placeholders, such as the two-row address insert, which does not fit
     * inserir's single bound id.
     */
    private static void comando(String sql) throws Exception {
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.executeUpdate();
        }
    }
}
