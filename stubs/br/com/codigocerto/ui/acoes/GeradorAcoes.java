// Replacement of the framework class br.com.codigocerto.ui.acoes.GeradorAcoes, written from this
// project's callers: the actions that open the framework's registration screens, by code.
package br.com.codigocerto.ui.acoes;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.ui.swing.cadastros.UICadastroFuncionario;
import br.com.codigocerto.ui.swing.cadastros.UICadastroGrupoTributario;
import br.com.codigocerto.ui.swing.cadastros.UICadastroTransportadora;
import br.com.codigocerto.ui.swing.cadastros.UICadastroUnidadeMedida;

import java.awt.event.ActionListener;

/**
 * setForm picks the screen by its code; the action checks the permission of that code in group
 * 2 (the framework's registrations) and opens the screen on the desktop.
 */
public class GeradorAcoes
{
    private static final int GRUPO_PERMISSAO = 2;

    private int _form;

    public void setForm(int form)
    {
        _form = form;
    }

    public ActionListener getAcaoExibirForm()
    {
        int form = _form;
        return e -> {
            if (UsuarioAtivo.getPermissao(GRUPO_PERMISSAO, form, true)) {
                GerenciadorAcoesDesktop.exibir(criar(form));
            }
            else {
                GerenciadorAcoesDesktop.exibirAviso("Acesso restrito!");
            }
        };
    }

    private static CCInternalFrame criar(int form)
    {
        switch (form) {
            case 4:
                return new UICadastroGrupoTributario();
            case 5:
                return new UICadastroUnidadeMedida();
            case 12:
                // The suppliers' registration is the project's own screen
                return new ui.swing.cadastros.UICadastroFornecedor();
            case 13:
                return new UICadastroTransportadora();
            case 18:
                return new UICadastroFuncionario();
            case 20:
                return new br.com.codigocerto.ui.swing.cadastros.UICadastroOperacaoFiscal();
            default:
                return null;
        }
    }
}
