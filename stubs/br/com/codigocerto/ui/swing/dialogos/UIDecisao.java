// Replacement of the framework class br.com.codigocerto.ui.swing.dialogos.UIDecisao, written from
// this project's callers: a question answered with Ok or Cancelar (UIMovimentoPedido.cancelarPedido).
package br.com.codigocerto.ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Shows the message given by setMensagem; visualizar returns once it is closed, and isOk tells
 * whether the user confirmed it.
 */
public class UIDecisao extends CCDialogoOkCancelar
{
    private final JLabel _mensagem = new JLabel();

    public UIDecisao()
    {
        setTitle("Confirmação");
        _mensagem.setName("Mensagem");
        JPanel painel = new JPanel();
        painel.setBorder(new EmptyBorder(12, 12, 6, 12));
        painel.add(_mensagem);
        inserirPanelDialogo(painel);
    }

    public void setMensagem(String mensagem)
    {
        _mensagem.setText(mensagem);
    }
}
