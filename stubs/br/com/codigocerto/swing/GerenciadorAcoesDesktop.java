// Replacement of the framework class br.com.codigocerto.swing.GerenciadorAcoesDesktop, written
// from this project's callers.
package br.com.codigocerto.swing;

import br.com.codigocerto.swing.formularios.Avisos;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;

import javax.swing.JLayeredPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Shows the program's windows, dialogs and messages on the main window's desktop.
 */
public class GerenciadorAcoesDesktop
{
    private static CCDesktop _desktop;

    private GerenciadorAcoesDesktop()
    {
    }

    static void setDesktop(CCDesktop desktop)
    {
        _desktop = desktop;
    }

    /**
     * Shows a window on the desktop; a null window is ignored.
     */
    public static void exibir(CCInternalFrame frame)
    {
        mostrar(frame, JLayeredPane.DEFAULT_LAYER);
    }

    /**
     * Shows a dialog above the windows, and returns at once.
     */
    public static void exibirDialogo(CCInternalFrame dialogo)
    {
        mostrar(dialogo, JLayeredPane.PALETTE_LAYER);
    }

    /**
     * Shows a dialog above everything and returns only once it is closed.
     */
    public static void exibirExclusivo(CCInternalFrame dialogo)
    {
        if (dialogo == null) {
            return;
        }
        SecondaryLoop espera = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        dialogo.addInternalFrameListener(new InternalFrameAdapter()
        {
            @Override
            public void internalFrameClosed(InternalFrameEvent e)
            {
                espera.exit();
            }
        });
        if (EventQueue.isDispatchThread()) {
            mostrar(dialogo, JLayeredPane.MODAL_LAYER);
        }
        else {
            EventQueue.invokeLater(() -> mostrar(dialogo, JLayeredPane.MODAL_LAYER));
        }
        espera.enter();
    }

    public static void exibirAviso(String mensagem)
    {
        Avisos.exibirAviso(_desktop, mensagem);
    }

    private static void mostrar(CCInternalFrame frame, Integer camada)
    {
        if (frame == null) {
            return;
        }
        if (frame.getParent() == null) {
            _desktop.add(frame, camada);
        }
        // a title set before gives the frame a width, not a height
        if (frame.getWidth() == 0 || frame.getHeight() == 0) {
            frame.pack();
        }
        Dimension area = _desktop.getSize();
        frame.setLocation(Math.max(0, (area.width - frame.getWidth()) / 2),
                          Math.max(0, (area.height - frame.getHeight()) / 2));
        frame.setVisible(true);
        try {
            if (frame.isIniciarMaximizado()) {
                frame.setMaximum(true);
            }
            frame.setSelected(true);
        }
        catch (PropertyVetoException e) {
            // the window stays as it is
        }
    }
}
