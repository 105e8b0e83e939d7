// Replacement of the framework class br.com.codigocerto.ui.swing.dialogos.UIEmail, written from
// this project's callers: the dialog that asks for an e-mail address.
package br.com.codigocerto.ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.CCTextFormatado;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UIEmail extends CCDialogoOkCancelar
{
    private final CCTextFormatado _endereco = new CCTextFormatado();

    public UIEmail()
    {
        setTitle("eMail");
        _endereco.setName("Endereco");
        _endereco.setColumns(35);
        _endereco.setTamanho(80);
        JPanel painel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        painel.add(new JLabel("Endereço"));
        painel.add(_endereco);
        inserirPanelDialogo(painel);
    }

    public String getEndereco()
    {
        return _endereco.getText().trim();
    }

    public void setEndereco(String endereco)
    {
        _endereco.setText(endereco);
    }
}
