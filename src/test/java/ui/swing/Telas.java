package ui.swing;

import br.com.codigocerto.swing.CCDesktop;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * What the tests do on the screen as a user would: wait for a window, find its fields by name or
 * type, type and press buttons, all on the event thread.
 */
public final class Telas {

    private static final long ESPERA_MS = 10000;
    private static CCDesktop _desktop;
    private static JFrame _frame;

    private Telas() {
    }

    /**
     * A work area like the main window's, made the one on which GerenciadorAcoesDesktop shows the
     * screens (another test may have shown the program's own).
     */
    public static synchronized CCDesktop desktop() throws Exception {
        // invokeAndWait must not be called from the event thread itself.
        EventQueue.invokeAndWait(() -> {
            // One frame serves all tests; only the desktop inside it is replaced.
            if (_frame == null) {
                _frame = new JFrame("testes");
                _frame.setSize(1200, 900);
                _frame.setVisible(true);
            }
            // The old desktop is removed, so screens left open by an earlier test go with it.
            if (_desktop != null) {
                _frame.remove(_desktop);
            }
            _desktop = new CCDesktop();
            _frame.add(_desktop);
            _frame.validate();
        });
        return _desktop;
    }

    public interface Acao {
        void executar() throws Exception;
    }

    /** Runs the action on the event thread and waits for it. */
    public static void naTela(Acao acao) throws Exception {
        // The action's exception cannot leave the Runnable; it is kept and thrown again on the
        // calling thread.
        AtomicReference<Exception> erro = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                acao.executar();
            } catch (Exception e) {
                erro.set(e);
            }
        });
        if (erro.get() != null) {
            throw erro.get();
        }
    }

    public static <T extends Window> T esperarJanela(Class<T> tipo, Predicate<T> condicao) throws Exception {
        // Checks every 50 ms for up to 10 s, then fails the test.
        long fim = System.currentTimeMillis() + ESPERA_MS;
        while (System.currentTimeMillis() < fim) {
            for (Window janela : Window.getWindows()) {
                // Hidden or disposed windows are not counted, even when they still exist.
                if (tipo.isInstance(janela) && janela.isShowing() && condicao.test(tipo.cast(janela))) {
                    return tipo.cast(janela);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("janela não apareceu: " + tipo.getSimpleName());
    }

    /** The internal frame of this type showing on the desktop. */
    public static <T extends JInternalFrame> T esperarFrame(Class<T> tipo) throws Exception {
        long fim = System.currentTimeMillis() + ESPERA_MS;
        while (System.currentTimeMillis() < fim) {
            // desktop() must have been called first; otherwise _desktop is null.
            for (JInternalFrame frame : _desktop.getAllFrames()) {
                if (tipo.isInstance(frame) && frame.isShowing()) {
                    return tipo.cast(frame);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("tela não apareceu: " + tipo.getSimpleName());
    }

    /** The message dialog that is showing, read and closed with its first button (Sim / OK). */
    public static String fecharMensagem() throws Exception {
        JDialog dialogo = esperarJanela(JDialog.class, d -> componente(d, JOptionPane.class, null) != null);
        JOptionPane painel = componente(dialogo, JOptionPane.class, null);
        String mensagem = String.valueOf(painel.getMessage());
        // The first button found, searching depth first.
        clicar(componente(painel, AbstractButton.class, null));
        return mensagem;
    }

    /**
     * Depth first: a child is checked, then searched, before its next sibling. A null name matches
     * any.
     */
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
        naTela(() -> campo.setText(texto));
    }

    /** Presses the button later on the event thread, since it may open a modal window. */
    public static void clicar(AbstractButton botao) {
        // With doClick on the event thread, a modal window would block until it closed.
        EventQueue.invokeLater(botao::doClick);
    }

    /**
     * The list reader of the panel (its _leitor) once it has read the list as the screen opened
     * and sleeps until the next reading.
     */
    public static Thread leitor(Object painel) throws Exception {
        Field campo = painel.getClass().getDeclaredField("_leitor");
        campo.setAccessible(true);
        long fim = System.currentTimeMillis() + ESPERA_MS;
        Thread leitor;
        // TIMED_WAITING means the reader is sleeping with a timeout, after its first reading.
        while ((leitor = (Thread) campo.get(painel)) == null || leitor.getState() != Thread.State.TIMED_WAITING) {
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("leitor da lista não iniciado");
            }
            Thread.sleep(20);
        }
        return leitor;
    }

    /** Closes the screen; true when its panel's list reader ends with it. */
    public static boolean fecharComLeitor(JInternalFrame tela, Object painel) throws Exception {
        Thread leitor = leitor(painel);
        naTela(tela::dispose);
        // A bounded wait; if the reader is still alive after it, the result is false.
        leitor.join(ESPERA_MS);
        return !leitor.isAlive();
    }

    /** Lets a modal window that was closed give control back, then waits for the event thread. */
    public static void aguardar() throws Exception {
        // The modal window's return is given time to finish before the empty action drains the
        // event queue.
        Thread.sleep(300);
        naTela(() -> { });
    }

    /** Presses the named button of the container and waits for what it does, when it opens no modal window. */
    public static void clicar(Container raiz, String nome) throws Exception {
        AbstractButton botao = componente(raiz, AbstractButton.class, nome);
        // This waits for the click, so a modal window opened by it would block the test.
        naTela(botao::doClick);
    }
}
