// Replacement of the framework class br.com.codigocerto.swing.CCCheckbox, written from this
// project's callers.
package br.com.codigocerto.swing;

import javax.swing.JCheckBox;

/**
 * A check box; setInformarAlteracao says whether a change of it marks its form as changed.
 */
public class CCCheckbox extends JCheckBox
{
    private boolean _informarAlteracao = true;

    public CCCheckbox()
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
