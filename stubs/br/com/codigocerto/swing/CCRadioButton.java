// Replacement of the framework class br.com.codigocerto.swing.CCRadioButton, written from this
// project's callers.
package br.com.codigocerto.swing;

import javax.swing.JRadioButton;

/**
 * A radio button; setInformarAlteracao says whether a change of it marks its form as changed.
 */
public class CCRadioButton extends JRadioButton
{
    private boolean _informarAlteracao = true;

    public CCRadioButton()
    {
        addItemListener(e -> {
            if (_informarAlteracao) {
                CCInternalFrame.marcarAlterado(this);
            }
        });
    }

    public void setInformarAlteracao(boolean informar)
    {
        _informarAlteracao = informar;
    }
}
