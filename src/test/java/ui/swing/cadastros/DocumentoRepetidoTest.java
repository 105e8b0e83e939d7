/*
 * Saves a terceiro and a fornecedor directly through their Registro classes. It then types the
 * same CNPJ on a new record of the matching screen and presses Gravar. The message that appears is
 * read and answered. The database is then queried by the id the screen proposed, to show whether
 * the new record was kept. For fornecedores, two questions are answered on the same screen: Não to
 * the repeated CNPJ, then Sim once the CNPJ is cleared.
 */
package ui.swing.cadastros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.DocumentosTerceiro;

import controles.RegistroFornecedor;
import controles.RegistroTerceiro;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import modelos.Fornecedor;
import modelos.Terceiro;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.swing.Telas;

/**
 * A new third party whose CNPJ is already saved: the Terceiros screen refuses it; the
 * Fornecedores screen asks first, and also asks for one saved without a document.
 */
class DocumentoRepetidoTest {

    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void terceiroComCnpjJaIncluidoRecusado() throws Exception {
        RegistroTerceiro registro = new RegistroTerceiro();
        Terceiro existente = new Terceiro();
        existente.setTipo(4);
        // Next free general id, so the existing record does not collide with one already saved.
        existente.setId(registro.buscarUltimoGeral() + 1);
        existente.setNome("Primeiro Terceiro");
        existente.setDocumentos(documentos("04252011000110"));
        registro.setDadosInsercao(existente);

        UICadastroTerceiro tela = UICadastrosSimplesTest.abrir(UICadastroTerceiro.class);
        Telas.digitar(tela, "Nome", "Segundo Terceiro");
        Telas.digitar(tela, "CNPJ", "04252011000110");
        // The id the screen shows before saving is the one its record would get, and the one
        // queried afterwards.
        String id = UICadastrosSimplesTest.texto(tela, "Id");
        // Gravar is queued rather than awaited because it opens a modal message; fecharMensagem
        // then waits for that dialog.
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        // The message names the saved record's id in parentheses, matched as any digits since the
        // id depends on what the database already holds.
        assertTrue(Telas.fecharMensagem().matches("CNPJ já incluído em \n\\(\\d+\\) Primeiro Terceiro"));
        Telas.aguardar();
        // No name under the proposed id means the refusal stopped the save.
        assertNull(UICadastroTerceirosTest.valor("cc_terceiros_nome", "cc_terceiros", id));
        Telas.naTela(tela::dispose);
    }

    @Test
    void fornecedorComCnpjRepetidoOuSemDocumentoPergunta() throws Exception {
        RegistroFornecedor registro = new RegistroFornecedor();
        Fornecedor existente = new Fornecedor();
        existente.setId(registro.buscarUltimoGeral() + 1);
        existente.setNome("Fornecedor Existente");
        existente.setDocumentos(documentos("11222333000181"));
        registro.setDadosInsercao(existente);

        UICadastroFornecedor tela = UICadastrosSimplesTest.abrir(UICadastroFornecedor.class);
        Telas.digitar(tela, "Nome", "Fornecedor Novo");
        Telas.digitar(tela, "CNPJ", "11222333000181");
        String id = UICadastrosSimplesTest.texto(tela, "Id");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        // Answering Não leaves the new fornecedor unsaved.
        assertTrue(responder("Não").matches("CNPJ já incluído em \n\\(\\d+\\) Fornecedor Existente\\.\n Incluir assim mesmo\\?"));
        Telas.aguardar();
        assertNull(UICadastroTerceirosTest.valor("cc_terceiros_nome", "cc_terceiros", id));

        // With the CNPJ cleared, the screen asks about the missing document instead; answering Sim
        // saves under the same proposed id.
        Telas.digitar(tela, "CNPJ", "");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        assertEquals("Documento não informado.\n Incluir assim mesmo?", responder("Sim"));
        Telas.aguardar();
        assertEquals("Fornecedor Novo", UICadastroTerceirosTest.valor("cc_terceiros_nome", "cc_terceiros", id));
        Telas.naTela(tela::dispose);
    }

    private static DocumentosTerceiro documentos(String cnpj) {
        DocumentosTerceiro documentos = new DocumentosTerceiro();
        documentos.setPessoa("J");
        documentos.setCNPJ(new CNPJ(cnpj));
        return documentos;
    }

    /** Reads the question that is showing and answers it with the button of this text. */
    private static String responder(String resposta) throws Exception {
        // Waits for a dialog that contains a JOptionPane, the same test Telas.fecharMensagem uses.
        JDialog dialogo = Telas.esperarJanela(JDialog.class, d -> Telas.componente(d, JOptionPane.class, null) != null);
        JOptionPane painel = Telas.componente(dialogo, JOptionPane.class, null);
        String pergunta = String.valueOf(painel.getMessage());
        // Queued on the event thread, since the question is modal.
        Telas.clicar(botao(painel, resposta));
        return pergunta;
    }

    /**
     * Depth-first search by button text in which the first match wins; null when no button has the
     * text.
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
