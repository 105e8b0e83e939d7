// Replacement of the framework class br.com.codigocerto.swing.CCPesquisaCadastro, written from
// this project's callers: a record lookup with the name of its registration as a link.
package br.com.codigocerto.swing;

import java.awt.event.ActionListener;

/**
 * A CCPesquisa led by the registration's name (setNomeCadastro); clicking the name runs the
 * action given to setAcaoExibir, which opens that registration.
 */
public class CCPesquisaCadastro extends CCPesquisa
{
    private final CCLink _link = new CCLink();

    public CCPesquisaCadastro()
    {
        _esquerda.add(_link, 0);
    }

    public void setNomeCadastro(String nome)
    {
        _link.setText(nome);
    }

    public void setAcaoExibir(ActionListener acao)
    {
        _link.setAcaoForm(acao);
    }
}
