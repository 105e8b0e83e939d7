// Replacement of the framework class br.com.codigocerto.swing.CCLink, written from this project's
// callers.
package br.com.codigocerto.swing;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A label that, clicked, runs the action given to setAcaoForm (opening the registration screen of
 * what it names).
 */
public class CCLink extends JLabel
{
    private ActionListener _acao;

    public CCLink()
    {
        setForeground(new java.awt.Color(0, 0, 192));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (_acao != null && isEnabled()) {
                    _acao.actionPerformed(new ActionEvent(CCLink.this, ActionEvent.ACTION_PERFORMED, getText()));
                }
            }
        });
    }

    public void setAcaoForm(ActionListener acao)
    {
        _acao = acao;
    }
}
