package ui.acoes;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.awt.event.ActionListener;

/**
 * Same pattern as GeradorAcoesCon, for the movement screens, checked in permission group 1 (the
 * group the movement rights are checked in: 7 is the Título a Pagar, 26 the approval of orders
 * below cost).
 */
public class GeradorAcoesMov
{
    private int _form;

    public void setForm(int form)
    {
        _form = form;
    }

    public ActionListener getAcaoExibirForm()
    {
        int form = _form;
        return e -> {
            if (UsuarioAtivo.getPermissao(1, form, true)) {
                GerenciadorAcoesDesktop.exibir(configurar(form));
            }
            else {
                GerenciadorAcoesDesktop.exibirAviso("Acesso restrito!");
            }
        };
    }

    // Cria a tela de movimento correspondente ao código
    private static CCInternalFrame configurar(int form)
    {
        switch (form) {
            default:
                return null;
        }
    }
}
