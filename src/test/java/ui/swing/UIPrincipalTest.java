package ui.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.swing.CCDesktop;
import br.com.codigocerto.ui.swing.seguranca.UILoginUsuario;

import java.awt.Frame;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/**
 * The start, as the program runs it: a wrong password is refused with a message and opens
 * nothing; the seeded user's password opens the main window with its desktop.
 */
class UIPrincipalTest {

    @Test
    void loginRecusaSenhaErradaEAbreJanelaPrincipal() throws Exception {
        Thread inicio = new Thread(() -> UIPrincipal.main(new String[0]));
        inicio.setDaemon(true);
        inicio.start();

        entrar("admin", "errada");
        assertEquals("Usuário ou senha inválidos!", Telas.fecharMensagem());
        for (Frame frame : Frame.getFrames()) {
            assertFalse(frame instanceof UIPrincipal && frame.isShowing());
        }

        entrar("admin", "admin");
        UIPrincipal principal = Telas.esperarJanela(UIPrincipal.class, p -> true);
        CCDesktop desktop = Telas.componente(principal, CCDesktop.class, null);
        assertTrue(desktop.isShowing());
        assertTrue(principal.getTitle().endsWith("Administrador"));
        principal.dispose();
    }

    private static void entrar(String login, String senha) throws Exception {
        UILoginUsuario dialogo = Telas.esperarJanela(UILoginUsuario.class, d -> true);
        Telas.digitar(dialogo, "Login", login);
        Telas.digitar(dialogo, "Senha", senha);
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
    }
}
