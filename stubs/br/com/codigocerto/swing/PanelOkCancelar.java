// Replacement of the framework class br.com.codigocerto.swing.PanelOkCancelar, written from this
// project's callers.
package br.com.codigocerto.swing;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The Ok and Cancelar buttons of a dialog; the dialog gives them their actions.
 */
public class PanelOkCancelar extends JPanel
{
    private final JButton _ok = new JButton("Ok");
    private final JButton _cancelar = new JButton("Cancelar");

    public PanelOkCancelar()
    {
        super(new FlowLayout(FlowLayout.RIGHT));
        _ok.setName("BotaoOk");
        _cancelar.setName("BotaoCancelar");
        add(_ok);
        add(_cancelar);
    }

    public JButton botaoOk()
    {
        return _ok;
    }

    public JButton botaoCancelar()
    {
        return _cancelar;
    }
}
