// Replacement of the framework class br.com.codigocerto.swing.botoes.BotaoPesquisar, written from
// this project's callers.
package br.com.codigocerto.swing.botoes;

import javax.swing.JButton;

/**
 * The button that opens a search.
 */
public class BotaoPesquisar extends JButton
{
    public BotaoPesquisar()
    {
        super("...");
        setToolTipText("Pesquisar");
    }
}
