// Part of the replacement of the br.com.codigocerto.swing framework, written from this project's
// callers: tells whether the user changed a text component.
package br.com.codigocerto.swing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Watches a text component: what the user types marks it as changed, and, while informar is on,
 * marks its form as changed too. Text set by the program is not a change.
 */
class Alteracao implements DocumentListener
{
    private final JTextComponent _componente;
    private boolean _informar = true;
    private boolean _alterado;
    private boolean _programa;

    Alteracao(JTextComponent componente)
    {
        _componente = componente;
        componente.getDocument().addDocumentListener(this);
        componente.addPropertyChangeListener("document", e -> componente.getDocument().addDocumentListener(this));
    }

    void setInformar(boolean informar)
    {
        _informar = informar;
    }

    boolean isAlterado()
    {
        return _alterado;
    }

    void setAlterado(boolean alterado)
    {
        _alterado = alterado;
    }

    /**
     * Sets the text as the program, so that it is not taken as a change.
     */
    void definirTexto(String texto)
    {
        _programa = true;
        try {
            _componente.setText(texto);
        }
        finally {
            _programa = false;
            _alterado = false;
        }
    }

    private void mudou()
    {
        if (!_programa) {
            _alterado = true;
            if (_informar) {
                CCInternalFrame.marcarAlterado(_componente);
            }
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        mudou();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        mudou();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
    }
}
