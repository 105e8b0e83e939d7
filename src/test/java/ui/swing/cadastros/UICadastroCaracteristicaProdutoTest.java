/*
 * Takes one characteristic through save, search, rename and delete on the screen. After each step,
 * nome checks the database, and it returns null once no row has the id. The id is read from the
 * screen before the first save and stays the same through the search, the rename and the delete.
 */
package ui.swing.cadastros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.formularios.UIPesquisarCadastro;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ui.swing.Telas;

/**
 * The product characteristics registration, opened as the Cadastros menu opens it: a
 * characteristic is saved, found again through the search, renamed and deleted.
 */
class UICadastroCaracteristicaProdutoTest {

    @Test
    void caracteristicaGravadaPesquisadaAlteradaExcluida() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        UICadastroCaracteristicaProduto tela = UICadastrosSimplesTest.abrir(UICadastroCaracteristicaProduto.class);

        Telas.digitar(tela, "Nome", "Viscosidade teste");
        String id = Telas.componente(tela, JTextField.class, "Id").getText();
        // This clicar waits on the event thread, which suits Gravar because it opens no modal
        // window here.
        Telas.clicar(tela, "BotaoGravar");
        assertEquals("Viscosidade teste", nome(id));

        // Novo clears the screen, so the fields asserted after the search come from the record
        // found.
        Telas.clicar(tela, "BotaoNovo");
        // Pesquisar opens a modal search window, so its press is queued and the window is then
        // awaited.
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPesquisar"));
        UIPesquisarCadastro pesquisa = Telas.esperarJanela(UIPesquisarCadastro.class, p -> true);
        // The filter is a fragment from inside the name, not its start, and the saved record must
        // still be the one chosen.
        Telas.digitar(pesquisa, "Filtro", "cosidade tes");
        Telas.clicar(Telas.componente(pesquisa, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        assertEquals(id, Telas.componente(tela, JTextField.class, "Id").getText());
        assertEquals("Viscosidade teste", Telas.componente(tela, JTextField.class, "Nome").getText());

        Telas.digitar(tela, "Nome", "Viscosidade cinemática");
        Telas.clicar(tela, "BotaoGravar");
        assertEquals("Viscosidade cinemática", nome(id));

        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoExcluir"));
        // Deleting asks for confirmation, which the message's first button gives.
        Telas.fecharMensagem();
        Telas.aguardar();
        assertNull(nome(id));
        Telas.naTela(tela::dispose);
    }

    private static Object nome(String id) {
        TabelaBD tabela = ServidorBD.executaQuery("select cc_caracteristicasprodutos_nome from cc_caracteristicasprodutos"
            + " where cc_caracteristicasprodutos_id = ?", Long.valueOf(id));
        // primeiro is false when the query found no row, giving null.
        return tabela.primeiro() ? tabela.getColuna("cc_caracteristicasprodutos_nome") : null;
    }
}
