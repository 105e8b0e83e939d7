// Replacement of the framework class br.com.codigocerto.swing.CCDialogoOkCancelar, written from
// this project's callers.
package br.com.codigocerto.swing;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog with Ok and Cancelar: visualizar shows it and returns once it is closed. Ok
 * closes it only when verificarOk accepts what was filled in.
 */
public class CCDialogoOkCancelar extends JDialog
{
    private boolean _ok;

    public CCDialogoOkCancelar()
    {
        this(null, "", ModalityType.APPLICATION_MODAL);
    }

    public CCDialogoOkCancelar(Window dono, String titulo, ModalityType modalidade)
    {
        super(dono, titulo, modalidade);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        PanelOkCancelar botoes = new PanelOkCancelar();
        botoes.botaoOk().addActionListener(e -> {
            if (verificarOk()) {
                _ok = true;
                dispose();
            }
        });
        botoes.botaoCancelar().addActionListener(e -> {
            _ok = false;
            dispose();
        });
        getContentPane().add(botoes, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(botoes.botaoOk());
    }

    protected void inserirPanelDialogo(JPanel painel)
    {
        getContentPane().add(painel, BorderLayout.CENTER);
        pack();
    }

    public void visualizar()
    {
        _ok = false;
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public boolean isOk()
    {
        return _ok;
    }

    protected boolean verificarOk()
    {
        return true;
    }
}
