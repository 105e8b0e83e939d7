/*
 * Shows a history comment read-only in a scrolled text area that wraps on word boundaries.
 * setTexto replaces the text and puts the caret back at the start.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * A history entry's comment, shown to be read (UIHistoricoExibir).
 */
@SuppressWarnings("serial")
public class PanelHistoricoExibir extends JPanel
{
    private final CCTextArea ccTextAreaTexto = new CCTextArea();

    public PanelHistoricoExibir()
    {
        super(new BorderLayout());
        setBorder(new EmptyBorder(10, 10, 4, 10));
        ccTextAreaTexto.setName("Texto");
        ccTextAreaTexto.setEditable(false);
        ccTextAreaTexto.setLineWrap(true);
        ccTextAreaTexto.setWrapStyleWord(true);
        ccTextAreaTexto.setInformarAlteracao(false);
        JScrollPane rolagem = new JScrollPane(ccTextAreaTexto);
        rolagem.setPreferredSize(new Dimension(420, 150));
        add(rolagem, BorderLayout.CENTER);
    }

    public void setTexto(String texto)
    {
        ccTextAreaTexto.setText(texto);
        // With the caret at 0, the view opens at the comment's first line rather than wherever the
        // caret was left.
        ccTextAreaTexto.setCaretPosition(0);
    }
}
