// Replacement of the framework class br.com.codigocerto.swing.CCTextNumerico, written from this
// project's callers.
package br.com.codigocerto.swing;

import br.com.codigocerto.conversores.FormatoNumerico;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A number field. The edit mask ("######.##") gives the decimals; the value is shown as
 * "1.234,50". A value typed outside the smallest and largest values is refused when the field is
 * left, and the value before it comes back. An empty field reads as zero.
 */
public class CCTextNumerico extends JTextField
{
    private final Alteracao _alteracao = new Alteracao(this);
    private String _mascara = "";
    private BigDecimal _menor;
    private BigDecimal _maior;
    private BigDecimal _anterior;

    public CCTextNumerico()
    {
        setHorizontalAlignment(RIGHT);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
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
                super.replace(fb, offset, length, texto == null ? null : texto.replaceAll("[^0-9.,-]", ""), attrs);
            }
        });
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                _anterior = getDecimalValue();
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                BigDecimal valor = getDecimalValue();
                boolean alterado = isAlterado();
                if ((_menor != null && valor.compareTo(_menor) < 0) || (_maior != null && valor.compareTo(_maior) > 0)) {
                    Toolkit.getDefaultToolkit().beep();
                    valor = _anterior;
                }
                if (!getText().isEmpty()) {
                    exibir(valor);
                }
                _alteracao.setAlterado(alterado);
            }
        });
    }

    public void setMascaraEdicao(String mascara)
    {
        _mascara = mascara;
    }

    public void setMenorValor(BigDecimal menor)
    {
        _menor = menor;
    }

    public void setMaiorValor(BigDecimal maior)
    {
        _maior = maior;
    }

    public void setInformarAlteracao(boolean informar)
    {
        _alteracao.setInformar(informar);
    }

    public boolean isAlterado()
    {
        return _alteracao.isAlterado();
    }

    public void setValue(BigDecimal valor)
    {
        exibir(valor);
    }

    public void setValue(long valor)
    {
        exibir(BigDecimal.valueOf(valor));
    }

    /**
     * The value, with the decimals of the mask; zero when the field is empty or not a number.
     */
    public BigDecimal getDecimalValue()
    {
        try {
            return ler();
        }
        catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(decimais());
        }
    }

    /**
     * The value as a whole number, zero when the field is empty.
     *
     * @throws ParseException when the text is not a number
     */
    public long getLongValue() throws ParseException
    {
        try {
            return ler().longValue();
        }
        catch (NumberFormatException e) {
            throw new ParseException(getText(), 0);
        }
    }

    private BigDecimal ler()
    {
        String texto = getText().trim();
        if (texto.indexOf(',') >= 0) {
            texto = texto.replace(".", "").replace(',', '.');
        }
        else if (decimais() == 0 || texto.indexOf('.') != texto.lastIndexOf('.')) {
            // 14.128 shown in a whole-number field is 14128
            texto = texto.replace(".", "");
        }
        BigDecimal valor = texto.isEmpty() || texto.equals("-") ? BigDecimal.ZERO : new BigDecimal(texto);
        return valor.setScale(decimais(), RoundingMode.HALF_UP);
    }

    private int decimais()
    {
        int ponto = _mascara.indexOf('.');
        return ponto < 0 ? 0 : _mascara.length() - ponto - 1;
    }

    private void exibir(BigDecimal valor)
    {
        _alteracao.definirTexto(valor == null ? "" : FormatoNumerico.aplicar(valor, _mascara));
    }
}
