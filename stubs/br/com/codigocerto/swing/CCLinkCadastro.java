// Replacement of the framework class br.com.codigocerto.swing.CCLinkCadastro, written from this
// project's callers: a label that opens a registration screen.
package br.com.codigocerto.swing;

import java.awt.event.ActionListener;

public class CCLinkCadastro extends CCLink
{
    public void setAcaoCadastro(ActionListener acao)
    {
        setAcaoForm(acao);
    }
}
