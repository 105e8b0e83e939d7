// Replacement of the framework class br.com.codigocerto.swing.CCDialogoInternoOk, written from
// this project's callers.
package br.com.codigocerto.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A dialog on the desktop, opened from another window (its origin), that only shows something
 * and closes with Ok.
 */
public class CCDialogoInternoOk extends CCInternalDialog
{
    private final CCInternalFrame _origem;

    public CCDialogoInternoOk(CCInternalFrame origem)
    {
        _origem = origem;
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("Ok");
        ok.setName("BotaoOk");
        ok.addActionListener(e -> fechar());
        botoes.add(ok);
        getContentPane().add(botoes, BorderLayout.SOUTH);
    }

    public CCInternalFrame getOrigem()
    {
        return _origem;
    }

    protected void inserirPanelDialogo(JPanel painel)
    {
        getContentPane().add(painel, BorderLayout.CENTER);
        pack();
    }
}
