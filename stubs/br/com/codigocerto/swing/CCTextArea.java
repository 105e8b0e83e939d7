// Replacement of the framework class br.com.codigocerto.swing.CCTextArea, written from this
// project's callers.
package br.com.codigocerto.swing;

import javax.swing.JTextArea;

/**
 * A text area; setInformarAlteracao says whether typing in it marks its form as changed.
 */
public class CCTextArea extends JTextArea
{
    private final Alteracao _alteracao = new Alteracao(this);

    public void setInformarAlteracao(boolean informar)
    {
        _alteracao.setInformar(informar);
    }
}
