package ui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * What the tests do on the screen as a user would: wait for a window, find its fields by name or
 * type, type and press buttons, all on the event thread.
 */
public final class Telas {

    private static final long ESPERA_MS = 10000;

    private Telas() {
    }

    public static <T extends Window> T esperarJanela(Class<T> tipo, Predicate<T> condicao) throws Exception {
        long fim = System.currentTimeMillis() + ESPERA_MS;
        while (System.currentTimeMillis() < fim) {
            for (Window janela : Window.getWindows()) {
                if (tipo.isInstance(janela) && janela.isShowing() && condicao.test(tipo.cast(janela))) {
                    return tipo.cast(janela);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("janela não apareceu: " + tipo.getSimpleName());
    }

    /** The message dialog that is showing, read and closed with its first button. */
    public static String fecharMensagem() throws Exception {
        JDialog dialogo = esperarJanela(JDialog.class, d -> componente(d, JOptionPane.class, null) != null);
        JOptionPane painel = componente(dialogo, JOptionPane.class, null);
        String mensagem = String.valueOf(painel.getMessage());
        clicar(componente(painel, AbstractButton.class, null));
        return mensagem;
    }

    public static <T extends Component> T componente(Container raiz, Class<T> tipo, String nome) {
        for (Component filho : raiz.getComponents()) {
            if (tipo.isInstance(filho) && (nome == null || nome.equals(filho.getName()))) {
                return tipo.cast(filho);
            }
            if (filho instanceof Container) {
                T achado = componente((Container) filho, tipo, nome);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    public static void digitar(Container raiz, String nome, String texto) throws Exception {
        JTextComponent campo = componente(raiz, JTextComponent.class, nome);
        EventQueue.invokeAndWait(() -> campo.setText(texto));
    }

    /** Presses the button later on the event thread, since it may open a modal window. */
    public static void clicar(AbstractButton botao) {
        EventQueue.invokeLater(botao::doClick);
    }
}
