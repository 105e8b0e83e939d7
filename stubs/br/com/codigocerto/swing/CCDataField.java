// Replacement of the framework class br.com.codigocerto.swing.CCDataField, written from this
// project's callers.
package br.com.codigocerto.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date field written dd/MM/yyyy. The actions given to adicionarAcao run when the user leaves
 * the field or presses Enter; isAlterado tells them whether the user changed the date.
 */
public class CCDataField extends CCTextFormatado
{
    private boolean _alteradoAcao;

    public CCDataField()
    {
        setMascaraEdicao("##/##/####");
        setColumns(8);
        getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
        {
            public void insertUpdate(javax.swing.event.DocumentEvent e)
            {
                _alteradoAcao = true;
            }

            public void removeUpdate(javax.swing.event.DocumentEvent e)
            {
                _alteradoAcao = true;
            }

            public void changedUpdate(javax.swing.event.DocumentEvent e)
            {
            }
        });
    }

    /**
     * The date, or null when the field is empty or holds no valid date.
     */
    public Date getDate()
    {
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        formato.setLenient(false);
        try {
            return getText().length() == 10 ? formato.parse(getText()) : null;
        }
        catch (ParseException e) {
            return null;
        }
    }

    public void setDate(Date data)
    {
        setValue(data == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(data));
        _alteradoAcao = false;
    }

    /**
     * Whether the user changed the date since it was last set or acted on.
     */
    public boolean isAlterado()
    {
        return _alteradoAcao;
    }

    public void adicionarAcao(ActionListener acao)
    {
        addActionListener(acao);
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                acao.actionPerformed(new ActionEvent(CCDataField.this, ActionEvent.ACTION_PERFORMED, "data"));
            }
        });
    }
}
