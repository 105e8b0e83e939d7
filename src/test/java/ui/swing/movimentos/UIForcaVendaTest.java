/*
 * Drives the Força de Vendas screen through its menu action and checks its tables against the
 * database. The test's records are created by direct SQL with ids from inserir. Fields the screen
 * leaves unnamed are reached by reflection through campo, and named ones through Telas. Each
 * record pick goes through escolher, and each save goes through salvar, which answers the question
 * and waits before lista reads the rows back. The steps must run in this order, because the last
 * part removes a region that the first part saved.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UISelecionaCidade;
import ui.swing.dialogos.UISelecionaRegiao;

/**
 * Força de Vendas as the Movimentos menu opens it: a supervisor's regions and a region's cities
 * are saved and shown again when they are picked once more; a save that is not confirmed keeps
 * what was saved.
 */
class UIForcaVendaTest {

    /**
     * Runs once for the class, so the desktop exists and the admin session is open before the menu
     * action builds any screen.
     */
    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void regioesDoSupervisorECidadesDaRegiaoGravadasEExibidas() throws Exception {
        // inserir gives each record the next free id, so the test does not depend on ids used by
        // earlier data.
        long supervisor = inserir("cc_terceiros", "insert into cc_terceiros values (?, 'Supervisor FV', null, 4)");
        long norte = inserir("cc_regioesvenda", "insert into cc_regioesvenda values (?, 'Norte FV', null)");
        long sul = inserir("cc_regioesvenda", "insert into cc_regioesvenda values (?, 'Sul FV', null)");
        // The supervisor's address carries the city 'Cidade FV', which is the item later selected
        // in the city dialog's combo box.
        comando("insert into cc_terceirosenderecos (cc_terceirosenderecos_terceiros_id, cc_terceirosenderecos_logradouro,"
            + " cc_terceirosenderecos_cidade, cc_terceirosenderecos_uf) values (" + supervisor + ", 'Rua FV', 'Cidade FV', 'RS')");
        // abrir returns the frame, and the panel holding every control used below is found inside
        // it by type.
        PanelForcaVenda painel = Telas.componente(abrir(), PanelForcaVenda.class, null);

        // Supervisão: the two regions chosen one by one, saved
        escolher(campo(painel, "ccPesquisaSupervisor"), supervisor);
        PanelTabelaFilhos regioes = campo(painel, "panelTabelaFilhosSupervisao");
        // Each call opens UISelecionaRegiao and confirms a single region, so the table lists Norte
        // first and then Sul.
        adicionarRegiao(regioes, norte);
        adicionarRegiao(regioes, sul);
        // After Sim the rows are read back ordered by cc_regioesvendedor_id, so the order matches
        // the adds: with region ids 7 and 8 the expected text is "7 8".
        salvar(campo(painel, "jButtonSalvarSupervisao"), "Sim");
        assertEquals(norte + " " + sul, lista("select cc_regioesvendedor_regioesvenda_id as id from cc_regioesvendedor"
            + " where cc_regioesvendedor_vendedor_id = ? order by cc_regioesvendedor_id", supervisor));
        // Picking the same supervisor again refills the regions table from what was saved, and
        // linhas reads the names from the second column.
        escolher(campo(painel, "ccPesquisaSupervisor"), supervisor);
        assertEquals("Norte FV Sul FV", linhas(regioes));

        // Região: a city of the addresses chosen for the region, saved
        escolher(campo(painel, "ccPesquisaRegiao"), norte);
        PanelTabelaFilhos cidades = campo(painel, "panelTabelaFilhosRegioes");
        Telas.clicar(Telas.componente(cidades, AbstractButton.class, "BotaoAdicionar"));
        // The predicate accepts any UISelecionaCidade window, so the first one to appear is used.
        UISelecionaCidade dialogo = Telas.esperarJanela(UISelecionaCidade.class, d -> true);
        Telas.naTela(() -> Telas.componente(dialogo, JComboBox.class, "Cidade").setSelectedItem("Cidade FV"));
        Telas.clicar(dialogo, "BotaoOk");
        salvar(campo(painel, "jButtonSalvarRegioes"), "Sim");
        // Cities are stored by name, not by id, so the expected text is the name itself.
        assertEquals("Cidade FV", lista("select cc_regioesvendacidades_cidade as id from cc_regioesvendacidades"
            + " where cc_regioesvendacidades_regioesvenda_id = ?", norte));
        escolher(campo(painel, "ccPesquisaRegiao"), norte);
        assertEquals("Cidade FV", linhas(cidades));

        // A removal that is not confirmed leaves the saved regions as they were
        escolher(campo(painel, "ccPesquisaSupervisor"), supervisor);
        // Row 0 holds Norte, so after the removal only Sul is left in the table.
        Telas.naTela(() -> Telas.componente(regioes, CCTabela.class, "Tabela").setRowSelectionInterval(0, 0));
        Telas.clicar(regioes, "BotaoEliminar");
        assertEquals("Sul FV", linhas(regioes));
        // Answering Não declines the save, so both regions stay in the database although the table
        // shows only Sul.
        salvar(campo(painel, "jButtonSalvarSupervisao"), "Não");
        assertEquals(norte + " " + sul, lista("select cc_regioesvendedor_regioesvenda_id as id from cc_regioesvendedor"
            + " where cc_regioesvendedor_vendedor_id = ? order by cc_regioesvendedor_id", supervisor));
        JButton fechar = campo(painel, "jButton1");
        Telas.naTela(fechar::doClick);
    }

    /**
     * Form code 15 makes the menu action open this screen; esperarFrame then hands the frame back
     * for the test to use.
     */
    private static UIForcaVenda abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(15);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UIForcaVenda.class);
    }

    /** Types the record's code in the search field and presses Enter, as a user picks it. */
    static void escolher(CCPesquisa pesquisa, long id) throws Exception {
        JTextField codigo = Telas.componente(pesquisa, JTextField.class, "Codigo");
        Telas.naTela(() -> {
            // An empty code is posted first, so a pick of the code already shown still goes
            // through a change. The re-picks after each save need that to reload the tables.
            codigo.setText("");
            codigo.postActionEvent();
            codigo.setText(String.valueOf(id));
            codigo.postActionEvent();
        });
    }

    /**
     * Clicks Adicionar, waits for the region dialog, picks the region by code and confirms it with
     * Ok.
     */
    private static void adicionarRegiao(PanelTabelaFilhos tabela, long regiao) throws Exception {
        Telas.clicar(Telas.componente(tabela, AbstractButton.class, "BotaoAdicionar"));
        UISelecionaRegiao dialogo = Telas.esperarJanela(UISelecionaRegiao.class, d -> true);
        escolher(Telas.componente(dialogo, CCPesquisa.class, "Regiao"), regiao);
        Telas.clicar(dialogo, "BotaoOk");
    }

    /** Presses Salvar and answers its question with the button of that text. */
    private static void salvar(JButton salvar, String resposta) throws Exception {
        Telas.clicar(salvar);
        // A JDialog counts only once it holds a JOptionPane, so no other dialog is mistaken for
        // the save question.
        JDialog pergunta = Telas.esperarJanela(JDialog.class, d -> Telas.componente(d, JOptionPane.class, null) != null);
        // The button is found by its text, so the same helper answers both Sim and Não.
        Telas.naTela(() -> botao(pergunta, resposta).doClick());
        Telas.aguardar();
    }

    /**
     * Searches depth first and returns the first button whose text matches. It returns null when
     * no component in the subtree has that text.
     */
    private static AbstractButton botao(java.awt.Container raiz, String texto) {
        for (java.awt.Component filho : raiz.getComponents()) {
            if (filho instanceof AbstractButton && texto.equals(((AbstractButton) filho).getText())) {
                return (AbstractButton) filho;
            }
            if (filho instanceof java.awt.Container) {
                AbstractButton achado = botao((java.awt.Container) filho, texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** The names (second column) of the table's rows. */
    private static String linhas(PanelTabelaFilhos tabela) {
        CCTabela linhas = Telas.componente(tabela, CCTabela.class, "Tabela");
        StringBuilder texto = new StringBuilder();
        // Names are joined by single spaces with none at either end, so an empty table gives "".
        for (int i = 0; i < linhas.getRowCount(); i++) {
            texto.append(i > 0 ? " " : "").append(linhas.getValueAt(i, 1));
        }
        return texto.toString();
    }

    private static String lista(String sql, long id) {
        TabelaBD tabela = ServidorBD.executaQuery(sql, id);
        StringBuilder texto = new StringBuilder();
        // primeiro and proximo report whether a row is current, so the loop stops at the end, and
        // an empty result gives "".
        for (boolean linha = tabela.primeiro(); linha; linha = tabela.proximo()) {
            texto.append(texto.length() > 0 ? " " : "").append(tabela.getColuna("id"));
        }
        return texto.toString();
    }

    /** A private field of the screen's first-commit code, which names none of its components. */
    @SuppressWarnings("unchecked")
    private static <T> T campo(Object dono, String nome) throws Exception {
        // The type T is taken from the caller's assignment. A field of another type fails with
        // ClassCastException where the result is assigned, not inside this method.
        Field campo = dono.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return (T) campo.get(dono);
    }

    private static long inserir(String tabela, String sql) throws Exception {
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        // The new id is the table's largest id plus one: with a maximum of 41 the row gets 42,
        // which fills the SQL's first parameter.
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }

    private static void comando(String sql) throws Exception {
        // Runs SQL that has no parameters and does not report any id.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.executeUpdate();
        }
    }
}
