// Replacement of the framework class
// br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroGeral, written from this
// project's callers: the general tab of a third party (trade name, kind of person, documents).
package br.com.codigocerto.ui.swing.cadastros.paineis;

import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.CPF;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCTextFormatado;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.function.Function;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Pessoa Jurídica takes CNPJ and I.E., Física identity and CPF; the fields of the other kind are
 * disabled. A valid CNPJ or CPF is shown formatted when its field is left; an invalid one keeps
 * the focus.
 */
public class PanelCadTerceiroGeral extends JPanel
{
    private final CCTextFormatado _fantasia = new CCTextFormatado();
    private final CCRadioButton _juridica = new CCRadioButton();
    private final CCRadioButton _fisica = new CCRadioButton();
    private final CCTextFormatado _cnpj = new CCTextFormatado();
    private final CCTextFormatado _ie = new CCTextFormatado();
    private final CCTextFormatado _identidade = new CCTextFormatado();
    private final CCTextFormatado _cpf = new CCTextFormatado();

    public PanelCadTerceiroGeral()
    {
        super(new FlowLayout(FlowLayout.LEFT));
        _fantasia.setName("Fantasia");
        _fantasia.setMascaraEdicao("***********************************");
        _fantasia.setColumns(25);
        _juridica.setName("Juridica");
        _juridica.setText("Jurídica");
        _fisica.setName("Fisica");
        _fisica.setText("Física");
        ButtonGroup pessoa = new ButtonGroup();
        pessoa.add(_juridica);
        pessoa.add(_fisica);
        _juridica.setSelected(true);
        _cnpj.setName("CNPJ");
        _cnpj.setMascaraEdicao("##############");
        _ie.setName("IE");
        _ie.setMascaraEdicao("********************");
        _ie.setMaiusculas(true);
        _identidade.setName("Identidade");
        _identidade.setMascaraEdicao("********************");
        _identidade.setMaiusculas(true);
        _cpf.setName("CPF");
        _cpf.setMascaraEdicao("###########");
        formatar(_cnpj, texto -> {
            CNPJ cnpj = new CNPJ();
            return cnpj.setDocumento(texto) ? cnpj.getDocumentoFormatado() : null;
        });
        formatar(_cpf, texto -> {
            CPF cpf = new CPF();
            return cpf.setDocumento(texto) ? cpf.getDocumentoFormatado() : null;
        });
        _juridica.addItemListener(e -> ajustarPessoa());

        JPanel campos = new JPanel(new GridLayout(0, 2, 4, 4));
        campos.add(new JLabel("Fantasia"));
        campos.add(_fantasia);
        campos.add(new JLabel("Pessoa"));
        JPanel tipos = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        tipos.add(_juridica);
        tipos.add(_fisica);
        campos.add(tipos);
        for (CCTextFormatado campo : new CCTextFormatado[] {_cnpj, _ie, _identidade, _cpf}) {
            campo.setColumns(20);
            campos.add(new JLabel(campo == _ie ? "I.E." : campo.getName()));
            campos.add(campo);
        }
        add(campos);
        ajustarPessoa();
    }

    public void setFantasia(String nome)
    {
        _fantasia.setText(nome);
    }

    public void setCnpj(String documento)
    {
        _cnpj.setText(documento);
    }

    public void setIE(String documento)
    {
        _ie.setText(documento);
    }

    public void setIdentidade(String documento)
    {
        _identidade.setText(documento);
    }

    public void setCpf(String documento)
    {
        _cpf.setText(documento);
    }

    /**
     * "J" (or null) selects Jurídica, anything else Física.
     */
    public void setPessoa(String pessoa)
    {
        if (pessoa == null || pessoa.equals("J")) {
            _juridica.setSelected(true);
        }
        else {
            _fisica.setSelected(true);
        }
        ajustarPessoa();
    }

    /**
     * "J" or "F".
     */
    public String getPessoa()
    {
        return _juridica.isSelected() ? "J" : "F";
    }

    /**
     * The CNPJ's digits.
     */
    public String getCnpj()
    {
        return _cnpj.getTextoPlano();
    }

    /**
     * The CPF's digits.
     */
    public String getCpf()
    {
        return _cpf.getTextoPlano();
    }

    private void ajustarPessoa()
    {
        boolean juridica = _juridica.isSelected();
        _cnpj.setEnabled(juridica);
        _ie.setEnabled(juridica);
        _identidade.setEnabled(!juridica);
        _cpf.setEnabled(!juridica);
    }

    /**
     * The field shows the digits while edited and the formatted document (null when invalid) when
     * left; with an invalid one it keeps the focus.
     */
    private static void formatar(CCTextFormatado campo, Function<String, String> formatado)
    {
        campo.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                campo.setText(campo.getTextoPlano());
                campo.selectAll();
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                String texto = campo.getTextoPlano();
                if (!texto.isEmpty()) {
                    String documento = formatado.apply(texto);
                    if (documento != null) {
                        campo.setText(documento);
                    }
                    else {
                        campo.requestFocusInWindow();
                    }
                }
            }
        });
    }
}
