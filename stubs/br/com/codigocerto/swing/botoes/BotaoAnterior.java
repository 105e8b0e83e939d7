// Replacement of the framework class br.com.codigocerto.swing.botoes.BotaoAnterior, written from
// this project's callers.
package br.com.codigocerto.swing.botoes;

import javax.swing.JButton;

/**
 * The button that goes back to the previous step.
 */
public class BotaoAnterior extends JButton
{
    public BotaoAnterior()
    {
        super("<");
        setToolTipText("Anterior");
    }
}
