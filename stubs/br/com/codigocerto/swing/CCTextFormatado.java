// Replacement of the framework class br.com.codigocerto.swing.CCTextFormatado, written from this
// project's callers.
package br.com.codigocerto.swing;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field with an edit mask: each position of the mask takes '#' a digit, '?' a letter,
 * '*' any character; any other mask character is written as it stands. The mask also limits the
 * length, and so does setTamanho.
 */
public class CCTextFormatado extends JTextField
{
    private final Alteracao _alteracao = new Alteracao(this);
    private String _mascara;
    private int _tamanho;
    private boolean _maiusculas;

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

    /**
     * The text without the mask's fixed characters.
     */
    public String getTextoPlano()
    {
        String texto = getText();
        if (_mascara == null) {
            return texto;
        }
        StringBuilder plano = new StringBuilder();
        for (int i = 0; i < texto.length(); i++) {
            if (i >= _mascara.length() || "#?*".indexOf(_mascara.charAt(i)) >= 0) {
                plano.append(texto.charAt(i));
            }
        }
        return plano.toString();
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
                return Character.isLetter(c);
            case '*':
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
            if (texto == null) {
                super.replace(fb, offset, length, null, attrs);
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
                    && "#?*".indexOf(_mascara.charAt(posicao)) < 0 && c != _mascara.charAt(posicao)) {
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
