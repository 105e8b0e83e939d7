/*
 * Drives the holder-change screen opened through GeradorAcoesMov form 24, with its data inserted
 * straight into the database through inserir. Two receivables share one holder and an issue day
 * chosen for the run, so a search by that day is expected to list exactly them. One row is marked
 * by a mouse click, the new holder is entered through the holder search, and the change goes
 * through a confirmation and a result message. The test then checks the table, the marked title as
 * read by RegistroTituloAReceber, and the other title's row in SQL. campo reads the panel's
 * private fields by name, so renaming one of them breaks the test.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;

/**
 * Alterar Portador (Movimentos, code 24): of the receivables issued on a day, the one marked is
 * left with the holder chosen, with a history line; the one not marked keeps its holder.
 */
class UIAlterarPortadorTest {

    @Test
    void portadorDoTituloMarcadoAlterado() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // The client is keyed by hand, so its id fills the first parameter. The holders take the
        // generated key instead.
        long cliente = inserir("insert into cc_terceiros values (?, 'Cliente alterar portador', null, 1)", true);
        long carteira = inserir("insert into cc_portadores (cc_portadores_nome) values ('Carteira alterar')", false);
        long banco = inserir("insert into cc_portadores (cc_portadores_nome) values ('Banco alterar')", false);
        // An issue day of its own, far ahead.
        Calendar dia = Calendar.getInstance();
        // The day starts at 2070-01-01 and moves ahead by nanoTime % 20000 days; an offset of 365,
        // for example, gives 2071-01-01. Only the yyyy-MM-dd text is stored, so the time of day
        // does not matter.
        dia.set(2070, Calendar.JANUARY, 1, 0, 0, 0);
        dia.add(Calendar.DAY_OF_YEAR, (int) (System.nanoTime() % 20000));
        String emissao = new SimpleDateFormat("yyyy-MM-dd").format(dia.getTime());
        // Both titles have the same client, holder and issue day, and differ in due date. The
        // checks below expect marcado, the one due earlier, in row 0.
        long marcado = titulo(cliente, carteira, emissao, "2031-01-10");
        long outro = titulo(cliente, carteira, emissao, "2031-01-20");

        // setForm(24) chooses which form the display action opens. The action is run on the event
        // thread.
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(24);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UIAlterarPortador tela = Telas.esperarFrame(UIAlterarPortador.class);
        PanelAlterarPortador painel = Telas.componente(tela, PanelAlterarPortador.class, null);
        // The date is set and Buscar is clicked in one event-thread task, so the search runs with
        // this run's day already in the field.
        Telas.naTela(() -> {
            ((CCDataField) campo(painel, "ccDataFieldEmissao")).setDate(dia.getTime());
            ((AbstractButton) campo(painel, "jButtonBuscar")).doClick();
        });
        CCTabela tabela = (CCTabela) campo(painel, "ccTabelaTitulos");
        assertEquals(2, tabela.getRowCount());

        // The first row marked by a click; the holder typed in the search.
        Telas.naTela(() -> {
            // The row is selected, then a single left click is sent at (5,5), inside the first
            // row. That click is what puts 'S' in the mark column, as checked below.
            tabela.setRowSelectionInterval(0, 0);
            tabela.dispatchEvent(new MouseEvent(tabela, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false,
                MouseEvent.BUTTON1));
            CCPesquisa pesquisa = (CCPesquisa) campo(painel, "ccPesquisaPortador");
            // The holder's id is typed into the search's Codigo field, and postActionEvent acts as
            // pressing Enter, making the search look the holder up by that id.
            JTextField codigo = Telas.componente(pesquisa, JTextField.class, "Codigo");
            codigo.setText(String.valueOf(banco));
            codigo.postActionEvent();
        });
        assertEquals("S", tabela.getValueAt(0, PanelAlterarPortador.Colunas.MARCA));
        // Two messages come in order: the question is closed first, and the waits let the work
        // finish before the success message and again before the table is read.
        Telas.clicar((AbstractButton) campo(painel, "jButtonAlterar"));
        assertEquals("Alterar portador?", Telas.fecharMensagem());
        Telas.aguardar();
        assertEquals("Portador alterado!", Telas.fecharMensagem());
        Telas.aguardar();

        // The table row itself shows the new holder's name after the change.
        assertEquals("Banco alterar", tabela.getValueAt(0, PanelAlterarPortador.Colunas.PORTADOR));
        // Read back through the registry: the holder is now banco, and exactly one history line
        // names it in brackets.
        TituloAReceber titulo = new RegistroTituloAReceber().getDados(marcado);
        assertEquals(banco, titulo.getPortador().getId());
        assertEquals(1, titulo.getNumeroHistoricos());
        assertEquals("Alteração de portador [Banco alterar]", titulo.getHistorico(0).getDescricao());
        // The unmarked title is read in plain SQL; it still points to carteira.
        TabelaBD linha = ServidorBD.executaQuery("select * from cc_titulosareceber where cc_titulosareceber_id = ?", outro);
        assertTrue(linha.primeiro());
        assertEquals(carteira, LerCampo.getLong(linha.getColuna("cc_titulosareceber_portadores_id")));
        Telas.naTela(tela::dispose);
    }

    /**
     * Builds the insert by concatenation. The number comes from nanoTime % 100000000, so two calls
     * made in a row get different numbers; série '1', parcela 1, DUP, NFE, due type 'D' and value
     * 75 are fixed.
     */
    private static long titulo(long cliente, long portador, String emissao, String vencimento) throws Exception {
        return inserir("insert into cc_titulosareceber (cc_titulosareceber_terceiros_id, cc_titulosareceber_numero,"
            + " cc_titulosareceber_serie, cc_titulosareceber_parcela, cc_titulosareceber_emissao, cc_titulosareceber_especie,"
            + " cc_titulosareceber_origem, cc_titulosareceber_vencimentotipo, cc_titulosareceber_vencimentodata,"
            + " cc_titulosareceber_valor, cc_titulosareceber_portadores_id) values (" + cliente + ", '"
            + System.nanoTime() % 100000000 + "', '1', 1, '" + emissao + "', 'DUP', 'NFE', 'D', '" + vencimento + "', 75, "
            + portador + ")", false);
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses, so the field
     * must be declared in the panel class itself. setAccessible allows reading it though it is
     * private.
     */
    private static Object campo(Object objeto, String nome) throws Exception {
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    /**
     * Runs the insert, with the next id of a table keyed by hand (the first parameter) or with the
     * generated one; gives the id.
     */
    private static long inserir(String sql, boolean idManual) throws Exception {
        // Stays 0 until one of the two branches sets it.
        long id = 0;
        if (idManual) {
            // The table name is the text after "into " up to the first space or parenthesis; for
            // example "insert into cc_terceiros values (?, ..." gives cc_terceiros, and the next
            // id is max(cc_terceiros_id) + 1.
            String tabela = sql.substring(sql.indexOf("into ") + 5).split("[ (]")[0];
            TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
            id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        }
        // Generated keys are requested in both modes but read only when the id was not set by
        // hand.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            if (idManual) {
                st.setLong(1, id);
            }
            st.executeUpdate();
            if (!idManual) {
                try (java.sql.ResultSet chave = st.getGeneratedKeys()) {
                    // The first column of the first generated-key row is the new id.
                    chave.next();
                    id = chave.getLong(1);
                }
            }
        }
        return id;
    }
}
