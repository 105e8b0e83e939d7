// Replacement of the framework class br.com.codigocerto.ui.swing.seguranca.UILoginUsuario, written
// from this project's callers.
package br.com.codigocerto.ui.swing.seguranca;

import br.com.codigocerto.swing.CCDialogoOkCancelar;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Asks for a user's login and password; visualizar returns once it is closed, and isOk tells
 * whether it was confirmed. The login itself is made by UsuarioAtivo.
 */
public class UILoginUsuario extends CCDialogoOkCancelar
{
    private final JTextField _login = new JTextField(15);
    private final JPasswordField _senha = new JPasswordField(15);

    public UILoginUsuario()
    {
        setTitle("Login");
        _login.setName("Login");
        _senha.setName("Senha");
        JPanel painel = new JPanel(new GridLayout(2, 2, 6, 6));
        painel.setBorder(new EmptyBorder(10, 10, 4, 10));
        painel.add(new JLabel("Usuário"));
        painel.add(_login);
        painel.add(new JLabel("Senha"));
        painel.add(_senha);
        inserirPanelDialogo(painel);
    }

    public String getLogin()
    {
        return _login.getText();
    }

    public String getSenha()
    {
        return new String(_senha.getPassword());
    }
}
