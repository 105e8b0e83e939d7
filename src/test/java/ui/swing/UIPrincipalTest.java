/*
 * Starts the program's main on a separate thread and drives the login dialog as a user would. Each
 * attempt waits for the dialog, types login and password and presses OK. After the wrong password
 * is refused, the same flow runs with the right one. The main window's desktop, title and menu bar
 * are then checked, and every item of Consultas is clicked in turn.
 */
package ui.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.swing.CCDesktop;
import br.com.codigocerto.ui.swing.seguranca.UILoginUsuario;

import java.awt.Component;
import java.awt.Frame;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

/**
 * The start, as the program runs it: a wrong password is refused with a message and opens
 * nothing; the seeded user's password opens the main window with its desktop and its menus, each
 * query of the Consultas menu opening its screen.
 */
class UIPrincipalTest {

    @Test
    void loginRecusaSenhaErradaEAbreJanelaPrincipal() throws Exception {
        // main blocks while the modal login dialog is open, so it runs off the test thread; as a
        // daemon it does not keep the JVM alive after the test.
        Thread inicio = new Thread(() -> UIPrincipal.main(new String[0]));
        inicio.setDaemon(true);
        inicio.start();

        entrar("admin", "errada");
        assertEquals("Usuário ou senha inválidos!", Telas.fecharMensagem());
        for (Frame frame : Frame.getFrames()) {
            assertFalse(frame instanceof UIPrincipal && frame.isShowing());
        }

        // entrar waits for the login dialog again, so the program must show it anew after the
        // refusal.
        entrar("admin", "admin");
        UIPrincipal principal = Telas.esperarJanela(UIPrincipal.class, p -> true);
        CCDesktop desktop = Telas.componente(principal, CCDesktop.class, null);
        assertTrue(desktop.isShowing());
        assertTrue(principal.getTitle().endsWith("Administrador"));

        // Each item of the Consultas menu opens its screen on the window's desktop
        JMenu consultas = menu(principal, "Consultas");
        for (int i = 0; i < consultas.getItemCount(); i++) {
            JMenuItem item = consultas.getItem(i);
            Telas.naTela(item::doClick);
            Telas.aguardar();
            JInternalFrame[] abertas = desktop.getAllFrames();
            // The item's text is the failure message, naming the item whose screen did not open.
            assertEquals(1, abertas.length, item.getText());
            // Closing each screen before the next item keeps the expected frame count at exactly
            // one per item.
            Telas.naTela(abertas[0]::dispose);
        }
        assertEquals(Arrays.asList("Cadastros", "Movimentos", "Consultas", "Ferramentas"), Arrays.stream(
            principal.getJMenuBar().getComponents()).map(m -> ((JMenu) m).getText()).collect(Collectors.toList()));
        principal.dispose();
    }

    private static JMenu menu(UIPrincipal principal, String nome) {
        for (Component menu : principal.getJMenuBar().getComponents()) {
            // Every menu bar component is cast to JMenu; when no menu has the name the method
            // gives null.
            if (nome.equals(((JMenu) menu).getText())) {
                return (JMenu) menu;
            }
        }
        return null;
    }

    private static void entrar(String login, String senha) throws Exception {
        UILoginUsuario dialogo = Telas.esperarJanela(UILoginUsuario.class, d -> true);
        Telas.digitar(dialogo, "Login", login);
        Telas.digitar(dialogo, "Senha", senha);
        // The OK press is queued rather than awaited, since it may leave a modal message up.
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
    }
}
