package ui.swing;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.swing.CCDesktop;
import br.com.codigocerto.swing.formularios.Avisos;
import br.com.codigocerto.ui.swing.seguranca.UILoginUsuario;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * The program's start: connects to the database, asks for the user's login and opens the main
 * window, whose desktop shows every screen opened from its menu.
 */
public class UIPrincipal extends JFrame {

    private final CCDesktop _desktop = new CCDesktop();

    public UIPrincipal() {
        super("ERP - " + UsuarioAtivo.getNome());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setJMenuBar(criarMenus());
        getContentPane().add(_desktop, BorderLayout.CENTER);
        setSize(1024, 768);
        setExtendedState(MAXIMIZED_BOTH);
    }

    public CCDesktop getDesktop() {
        return _desktop;
    }

    private JMenuBar criarMenus() {
        return new JMenuBar();
    }

    public static void main(String[] args) {
        if (conectar() && entrar()) {
            EventQueue.invokeLater(() -> new UIPrincipal().setVisible(true));
        }
        else {
            System.exit(0);
        }
    }

    private static boolean conectar() {
        try {
            ServidorBD.getConexao();
            return true;
        }
        catch (SQLException e) {
            Avisos.exibirAviso(null, "Não foi possível conectar ao banco de dados:\n" + e.getMessage());
            return false;
        }
    }

    /**
     * Asks for the login until it is right or the user gives up.
     */
    private static boolean entrar() {
        while (true) {
            UILoginUsuario uiLogin = new UILoginUsuario();
            uiLogin.visualizar();
            boolean confirmado = uiLogin.isOk();
            uiLogin.dispose();
            if (!confirmado) {
                return false;
            }
            if (UsuarioAtivo.login(uiLogin.getLogin(), uiLogin.getSenha())) {
                return true;
            }
            Avisos.exibirAviso(null, "Usuário ou senha inválidos!");
        }
    }
}
