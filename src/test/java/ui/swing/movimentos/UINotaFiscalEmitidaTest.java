/*
 * Tests the form opened as movements form 19, which looks up one recorded note by series and
 * number. A note XML with series 2 and fresh key and number is written through NotaEmitidaTeste.
 * The form is searched with that series and number, and its fields and first item row are checked.
 * A second search changes only the series and expects the not-found message with the fields
 * cleared.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;

/**
 * Consulta Nota Emitida (Movimentos 19): the recorded note of a series and number found and shown.
 */
class UINotaFiscalEmitidaTest {

    /**
     * Runs once before every test of the class: the desktop comes up first, then the admin login.
     */
    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void encontraEExibeANota() throws Exception {
        String chave = NotaEmitidaTeste.chaveNova();
        String numero = NotaEmitidaTeste.numeroNovo();
        NotaEmitidaTeste.gravar(NotaEmitidaTeste.xml(chave, "2", numero, NotaEmitidaTeste.dataNova(), "55444333000122",
            "Cliente Consulta", "88.10"), NotaEmitidaTeste.arquivo(chave));
        UINotaFiscalEmitida tela = abrir();

        Telas.digitar(tela, "Serie", "2");
        Telas.digitar(tela, "Numero", numero);
        Telas.clicar(tela, "BotaoBuscar");
        assertEquals("Cliente Consulta", texto(tela, "Destinatario"));
        assertEquals("55444333000122", texto(tela, "Documento"));
        assertEquals(NotaEmitidaTeste.arquivo(chave), texto(tela, "Arquivo"));
        // The XML holds the total as 88.10, and the field shows it with a comma, as 88,10.
        assertEquals("88,10", texto(tela, "Total"));
        assertEquals("Soda caustica", Telas.componente(tela, JTable.class, "Itens").getValueAt(0, 1));

        // A number that was not issued in the series
        Telas.digitar(tela, "Serie", "3");
        // The number typed before stays in its field, so the pair series 3 plus that number has no
        // note.
        Telas.clicar(Telas.componente(tela, javax.swing.AbstractButton.class, "BotaoBuscar"));
        assertEquals("Nota não encontrada!", Telas.fecharMensagem());
        Telas.aguardar();
        // After a failed search the recipient field holds a single space, not an empty string.
        assertEquals(" ", texto(tela, "Destinatario"));
    }

    private static UINotaFiscalEmitida abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        // Form 19 selects this form in GeradorAcoesMov; esperarFrame then waits for a frame of
        // that class.
        acoes.setForm(19);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UINotaFiscalEmitida.class);
    }

    private static String texto(UINotaFiscalEmitida tela, String nome) {
        return Telas.componente(tela, JTextField.class, nome).getText();
    }
}
