// Replacement of the framework class br.com.codigocerto.swing.formularios.Avisos, written from
// this project's callers.
package br.com.codigocerto.swing.formularios;

import java.awt.Component;

import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The program's messages and yes/no questions.
 */
public class Avisos
{
    private Avisos()
    {
    }

    public static void exibirAviso(Component origem, String mensagem)
    {
        JOptionPane.showMessageDialog(origem, mensagem, "Aviso", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * A message inside the desktop that holds the component, when there is one.
     */
    public static void exibirAvisoInterno(Component origem, String mensagem)
    {
        if (origem != null && SwingUtilities.getAncestorOfClass(JDesktopPane.class, origem) != null) {
            JOptionPane.showInternalMessageDialog(origem, mensagem, "Aviso", JOptionPane.WARNING_MESSAGE);
        }
        else {
            exibirAviso(origem, mensagem);
        }
    }

    /**
     * True when the user answers Sim.
     */
    public static boolean exibirPergunta(Component origem, String pergunta)
    {
        Object[] opcoes = {"Sim", "Não"};
        return JOptionPane.showOptionDialog(origem, pergunta, "Pergunta", JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[1]) == JOptionPane.YES_OPTION;
    }
}
