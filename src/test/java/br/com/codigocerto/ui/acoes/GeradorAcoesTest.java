/*
 * Drives the unit-of-measure registration screen from end to end. It opens screen 5 through the
 * action generator, saves a unit, clears the form and finds the unit again through the search
 * window, then changes its sigla and deletes it. After each step it checks the stored row through
 * coluna. Every step works on the same frame and the same id, so the order matters: the search
 * needs the saved row, and each database check keys on the id read before the first save.
 */
package br.com.codigocerto.ui.acoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.formularios.UIPesquisarCadastro;
import br.com.codigocerto.ui.swing.cadastros.UICadastroUnidadeMedida;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ui.swing.Telas;

/**
 * The framework's unit registration, opened as its lookups open it: a unit is saved, found again
 * through the search, changed and deleted.
 */
class GeradorAcoesTest {

    @Test
    void unidadeGravadaPesquisadaAlteradaExcluida() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        GeradorAcoes acoes = new GeradorAcoes();
        acoes.setForm(5);
        // The action runs on the screen's thread with a null event, and esperarFrame then waits
        // for the frame that the action opens.
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UICadastroUnidadeMedida tela = Telas.esperarFrame(UICadastroUnidadeMedida.class);

        Telas.digitar(tela, "Nome", "Quilograma teste");
        Telas.digitar(tela, "Sigla", "KGT");
        // The Id field already holds the id before saving, and every later query and form check
        // keys on this text.
        String id = Telas.componente(tela, JTextField.class, "Id").getText();
        Telas.clicar(tela, "BotaoGravar");
        assertEquals("KGT", coluna("cc_unidadesmedida_sigla", id));

        // Clearing the form first means the Id and Sigla checks after the search can only pass if
        // the search loads the saved record back.
        Telas.clicar(tela, "BotaoNovo");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPesquisar"));
        UIPesquisarCadastro pesquisa = Telas.esperarJanela(UIPesquisarCadastro.class, p -> true);
        // The filter is a fragment from the middle of "Quilograma teste", so it only matches if
        // the search accepts partial text.
        Telas.digitar(pesquisa, "Filtro", "grama tes");
        Telas.clicar(Telas.componente(pesquisa, AbstractButton.class, "BotaoOk"));
        // Waits so that the chosen record is on the form before its fields are read.
        Telas.aguardar();
        assertEquals(id, Telas.componente(tela, JTextField.class, "Id").getText());
        assertEquals("KGT", Telas.componente(tela, JTextField.class, "Sigla").getText());

        Telas.digitar(tela, "Sigla", "KG");
        Telas.clicar(tela, "BotaoGravar");
        assertEquals("KG", coluna("cc_unidadesmedida_sigla", id));

        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoExcluir"));
        // The deletion raises a message, and it has to be closed before the row is checked.
        Telas.fecharMensagem();
        Telas.aguardar();
        // Once the row is gone, coluna finds no row and returns null.
        assertNull(coluna("cc_unidadesmedida_sigla", id));
        Telas.naTela(tela::dispose);
    }

    /**
     * Returns the named column of the unit with this id, or null when no row has that id. The id
     * is the Id field's text, so a non-numeric value makes Long.valueOf throw
     * NumberFormatException.
     */
    private static Object coluna(String coluna, String id) {
        TabelaBD tabela = ServidorBD.executaQuery("select * from cc_unidadesmedida where cc_unidadesmedida_id = ?", Long.valueOf(id));
        return tabela.primeiro() ? tabela.getColuna(coluna) : null;
    }
}
