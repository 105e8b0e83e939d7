// Part of the replacement of the br.com.codigocerto framework, written from this project's
// callers: what the registration and movement windows do with the fields of their panels.
package br.com.codigocerto.swing.formularios;

import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Finds, reads, empties and describes the named fields under a window's content.
 */
final class Campos
{
    private Campos()
    {
    }

    /**
     * The value of the field with this name: a BigDecimal from a number field, a Date from a date
     * field, the Long id from a lookup, a Boolean from a check box, the selected item of a combo
     * box, the String of a text field; null when no field has the name.
     */
    static Object valor(Container raiz, String nome)
    {
        Component componente = procurar(raiz, nome);
        if (componente instanceof CCTextNumerico) {
            return ((CCTextNumerico) componente).getDecimalValue();
        }
        if (componente instanceof CCDataField) {
            return ((CCDataField) componente).getDate();
        }
        if (componente instanceof CCPesquisa) {
            return ((CCPesquisa) componente).getId();
        }
        if (componente instanceof AbstractButton) {
            return ((AbstractButton) componente).isSelected();
        }
        if (componente instanceof JComboBox) {
            return ((JComboBox<?>) componente).getSelectedItem();
        }
        if (componente instanceof JTextComponent) {
            return ((JTextComponent) componente).getText();
        }
        return null;
    }

    /**
     * Gives each named field its name as a tip, where it has none.
     */
    static void dicas(Container raiz)
    {
        for (Component filho : raiz.getComponents()) {
            if (filho instanceof JComponent && filho.getName() != null && ((JComponent) filho).getToolTipText() == null) {
                ((JComponent) filho).setToolTipText(filho.getName().replaceAll("([a-z])([A-Z])", "$1 $2"));
            }
            if (filho instanceof Container && !(filho instanceof CCPesquisa)) {
                dicas((Container) filho);
            }
        }
    }

    /**
     * Empties the fields; the lists are emptied by the screens.
     */
    static void limpar(Container raiz)
    {
        for (Component filho : raiz.getComponents()) {
            if (filho instanceof CCPesquisa) {
                ((CCPesquisa) filho).setId(0);
            }
            else if (filho instanceof CCTextNumerico) {
                ((CCTextNumerico) filho).setValue((java.math.BigDecimal) null);
            }
            else if (filho instanceof CCTextFormatado) {
                ((CCTextFormatado) filho).setValue("");
            }
            else if (filho instanceof JTextComponent && ((JTextComponent) filho).isEditable()) {
                ((JTextComponent) filho).setText("");
            }
            else if (filho instanceof javax.swing.JCheckBox) {
                ((javax.swing.JCheckBox) filho).setSelected(false);
            }
            else if (filho instanceof Container) {
                limpar((Container) filho);
            }
        }
    }

    /**
     * A button with this text and name that runs the action.
     */
    static JButton botao(String texto, String nome, Runnable acao)
    {
        JButton botao = new JButton(texto);
        botao.setName(nome);
        botao.addActionListener(e -> acao.run());
        return botao;
    }

    private static Component procurar(Container raiz, String nome)
    {
        for (Component filho : raiz.getComponents()) {
            if (nome.equals(filho.getName())) {
                return filho;
            }
            if (filho instanceof Container && !(filho instanceof CCPesquisa)) {
                Component achado = procurar((Container) filho, nome);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }
}
