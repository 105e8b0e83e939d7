// Replacement of the framework class br.com.codigocerto.swing.CCDialogoOk, written from this
// project's callers.
package br.com.codigocerto.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog that shows something and closes with Ok, when verificarOk accepts it.
 */
public class CCDialogoOk extends JDialog
{
    public CCDialogoOk()
    {
        setModalityType(ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("Ok");
        ok.setName("BotaoOk");
        ok.addActionListener(e -> {
            if (verificarOk()) {
                dispose();
            }
        });
        botoes.add(ok);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
    }

    protected void inserirPanelDialogo(JPanel painel)
    {
        getContentPane().add(painel, BorderLayout.CENTER);
        pack();
    }

    public void visualizar()
    {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    protected boolean verificarOk()
    {
        return true;
    }
}
