// Replacement of the framework class br.com.codigocerto.swing.CCPesquisa, written from this
// project's callers: a field that picks a record of another registration.
package br.com.codigocerto.swing;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.pesquisas.IModeloPesquisaCad;
import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.swing.formularios.UIPesquisarCadastro;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The code of the chosen record, a button that opens its search, and its name. The code can be
 * typed (Enter or leaving the field looks it up) or picked in the search. The actions given to
 * adicionarAcao run when the user changes the choice.
 */
public class CCPesquisa extends JPanel
{
    private IModeloPesquisaCad _modeloPesquisa;
    private final JTextField _codigo = new JTextField(6);
    private final JButton _botao = new JButton("...");
    private final JLabel _nome = new JLabel(" ");
    final JPanel _esquerda = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    private final List<ActionListener> _acoes = new ArrayList<>();
    private long _id;
    private boolean _escolhido;
    private boolean _informarAlteracao = true;

    public CCPesquisa()
    {
        super(new BorderLayout(4, 0));
        _codigo.setName("Codigo");
        _codigo.setHorizontalAlignment(JTextField.RIGHT);
        _botao.setName("BotaoProcurar");
        _botao.setMargin(new java.awt.Insets(0, 4, 0, 4));
        _nome.setPreferredSize(new Dimension(180, _codigo.getPreferredSize().height));
        _esquerda.add(_codigo);
        _esquerda.add(_botao);
        add(_esquerda, BorderLayout.WEST);
        add(_nome, BorderLayout.CENTER);
        _codigo.addActionListener(e -> codigoDigitado());
        _codigo.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                codigoDigitado();
            }
        });
        _botao.addActionListener(e -> pesquisar());
    }

    public void setModeloPesquisa(IModeloPesquisaCad modelo)
    {
        _modeloPesquisa = modelo;
    }

    public void setInformarAlteracao(boolean informar)
    {
        _informarAlteracao = informar;
    }

    public void adicionarAcao(ActionListener acao)
    {
        _acoes.add(acao);
    }

    /**
     * The chosen record's id, 0 when there is none.
     */
    public long getId()
    {
        return _escolhido ? _id : 0;
    }

    /**
     * Shows the record with this id; 0, or an id that is not found, leaves the field empty.
     */
    public void setId(long id)
    {
        _id = id;
        _escolhido = false;
        String nome = " ";
        if (id > 0 && _modeloPesquisa != null) {
            TabelaBD tabela = ServidorBD.executaQuery("select " + _modeloPesquisa.getColunaNome() + " as nome from "
                + _modeloPesquisa.getTabela() + " where " + _modeloPesquisa.getColunaId() + " = ?", id);
            if (tabela != null && tabela.primeiro()) {
                _escolhido = true;
                Object valor = tabela.getColuna("nome");
                nome = valor == null ? "" : valor.toString();
            }
        }
        _codigo.setText(_escolhido ? String.valueOf(id) : "");
        _nome.setText(nome);
    }

    public boolean isEscolhido()
    {
        return _escolhido;
    }

    /**
     * The chosen record, read by the search model's registry; null when there is none.
     */
    public Modelo getModelo()
    {
        return _escolhido ? _modeloPesquisa.getRegistro().getDados(_id) : null;
    }

    public void setModelo(Modelo modelo)
    {
        setId(modelo == null ? 0 : modelo.getId());
    }

    @Override
    public void setEnabled(boolean habilitado)
    {
        super.setEnabled(habilitado);
        _codigo.setEnabled(habilitado);
        _botao.setEnabled(habilitado);
    }

    private void codigoDigitado()
    {
        String texto = _codigo.getText().trim();
        long id = texto.matches("\\d{1,18}") ? Long.parseLong(texto) : 0;
        if (id != getId()) {
            escolher(id);
        }
    }

    private void pesquisar()
    {
        UIPesquisarCadastro pesquisa = new UIPesquisarCadastro();
        pesquisa.setModeloPesquisa(_modeloPesquisa);
        pesquisa.visualizar();
        if (pesquisa.isOk()) {
            escolher(pesquisa.getId());
        }
    }

    private void escolher(long id)
    {
        setId(id);
        if (_informarAlteracao) {
            CCInternalFrame.marcarAlterado(this);
        }
        ActionEvent evento = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "escolha");
        for (ActionListener acao : new ArrayList<>(_acoes)) {
            acao.actionPerformed(evento);
        }
    }
}
