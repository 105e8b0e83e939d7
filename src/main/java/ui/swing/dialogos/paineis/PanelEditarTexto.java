/*
 * Shows a multi-line text area in a scroll pane with a preferred size of 400 by 150. getTexto
 * returns the area's current text exactly as typed, with no trimming.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * A text to type or read (UIEditarTexto).
 */
@SuppressWarnings("serial")
public class PanelEditarTexto extends JPanel
{
    private final CCTextArea ccTextAreaTexto = new CCTextArea();

    public PanelEditarTexto()
    {
        super(new BorderLayout());
        setBorder(new EmptyBorder(8, 8, 4, 8));
        ccTextAreaTexto.setName("Texto");
        // Line wrapping at word boundaries keeps long lines inside the visible width, so the
        // scroll pane only needs to scroll vertically.
        ccTextAreaTexto.setLineWrap(true);
        ccTextAreaTexto.setWrapStyleWord(true);
        ccTextAreaTexto.setInformarAlteracao(false);
        JScrollPane rolagem = new JScrollPane(ccTextAreaTexto);
        rolagem.setPreferredSize(new Dimension(400, 150));
        add(rolagem, BorderLayout.CENTER);
    }

    public String getTexto()
    {
        return ccTextAreaTexto.getText();
    }
}
