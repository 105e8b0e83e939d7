// Replacement of the framework class br.com.codigocerto.swing.CCTextFormatado, written from this
// project's callers.
package br.com.codigocerto.swing;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field with an edit mask for what the user types: each position of the mask takes '#' a
 * digit, '?' a letter or digit, '*' or 'X' any character; any other mask character is written as it
 * stands. The mask also limits the length, and so does setTamanho. Text set by the program (as a
 * formatted document) is shown as it is.
 */
public class CCTextFormatado extends JTextField
{
    private final Alteracao _alteracao = new Alteracao(this);
    private String _mascara;
    private int _tamanho;
    private boolean _maiusculas;
    private boolean _programa;

    public CCTextFormatado()
    {
        ((AbstractDocument) getDocument()).setDocumentFilter(new Filtro());
    }

    public void setMascaraEdicao(String mascara)
    {
        _mascara = mascara;
    }

    public void setTamanho(int tamanho)
    {
        _tamanho = tamanho;
    }

    public void setMaiusculas(boolean maiusculas)
    {
        _maiusculas = maiusculas;
    }

    public void setInformarAlteracao(boolean informar)
    {
        _alteracao.setInformar(informar);
    }

    public void setValue(String valor)
    {
        _alteracao.definirTexto(valor);
    }

    @Override
    public void setText(String texto)
    {
        _programa = true;
        try {
            super.setText(texto);
        }
        finally {
            _programa = false;
        }
    }

    /**
     * The text without its formatting: only the letters and digits, unless the mask takes any
     * character.
     */
    public String getTextoPlano()
    {
        String texto = getText();
        if (_mascara == null || _mascara.indexOf('*') >= 0 || _mascara.indexOf('X') >= 0) {
            return texto;
        }
        return texto.replaceAll("[^\\p{L}\\p{N}]", "");
    }

    private boolean aceita(int posicao, char c)
    {
        if (_mascara == null) {
            return true;
        }
        switch (_mascara.charAt(posicao)) {
            case '#':
                return Character.isDigit(c);
            case '?':
                return Character.isLetterOrDigit(c);
            case '*':
            case 'X':
                return true;
            default:
                return c == _mascara.charAt(posicao);
        }
    }

    private int getLimite()
    {
        int limite = _mascara == null ? Integer.MAX_VALUE : _mascara.length();
        return _tamanho > 0 ? Math.min(limite, _tamanho) : limite;
    }

    /**
     * Keeps what is typed within the mask, filling in its fixed characters.
     */
    private class Filtro extends DocumentFilter
    {
        @Override
        public void insertString(FilterBypass fb, int offset, String texto, AttributeSet attr)
            throws BadLocationException
        {
            replace(fb, offset, 0, texto, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String texto, AttributeSet attrs)
            throws BadLocationException
        {
            if (texto == null || _programa) {
                super.replace(fb, offset, length, texto, attrs);
                return;
            }
            if (_maiusculas) {
                texto = texto.toUpperCase();
            }
            int livre = getLimite() - (fb.getDocument().getLength() - length);
            StringBuilder aceito = new StringBuilder();
            int posicao = offset;
            for (char c : texto.toCharArray()) {
                while (_mascara != null && posicao < _mascara.length() && aceito.length() < livre
                    && "#?*X".indexOf(_mascara.charAt(posicao)) < 0 && c != _mascara.charAt(posicao)) {
                    aceito.append(_mascara.charAt(posicao));
                    posicao++;
                }
                if (aceito.length() < livre && (_mascara == null || posicao < _mascara.length()) && aceita(posicao, c)) {
                    aceito.append(c);
                    posicao++;
                }
            }
            super.replace(fb, offset, length, aceito.toString(), attrs);
        }
    }
}
