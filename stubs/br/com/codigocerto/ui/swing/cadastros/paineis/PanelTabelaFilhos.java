// Replacement of the framework class
// br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos, written from this project's
// callers: the list of a record's children, with add, edit and remove.
package br.com.codigocerto.ui.swing.cadastros.paineis;

import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * A table of the children and the Adicionar, Editar and Eliminar buttons, whose actions the
 * panel that holds it gives. Editar (also a double click) and Eliminar act only with a row
 * selected. A change of the list marks the window as changed while setInformarAlteracao is on.
 */
public class PanelTabelaFilhos extends JPanel
{
    private final CCTabela _tabela = new CCTabela();
    private final CCModeloTabela _modelo = new CCModeloTabela();
    private final JButton _adicionar = new JButton("Adicionar");
    private final JButton _editar = new JButton("Editar");
    private final JButton _eliminar = new JButton("Eliminar");
    private ActionListener _acaoAdicionar;
    private ActionListener _acaoEditar;
    private ActionListener _acaoEliminar;
    private boolean _informarAlteracao = true;
    private int[] _larguras;

    public PanelTabelaFilhos()
    {
        super(new BorderLayout(4, 4));
        _tabela.setName("Tabela");
        _tabela.setModel(_modelo);
        _tabela.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _adicionar.setName("BotaoAdicionar");
        _editar.setName("BotaoEditar");
        _eliminar.setName("BotaoEliminar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(_adicionar);
        botoes.add(_editar);
        botoes.add(_eliminar);
        add(new JScrollPane(_tabela), BorderLayout.CENTER);
        add(botoes, BorderLayout.SOUTH);
        _adicionar.addActionListener(e -> executar(_acaoAdicionar, e));
        _editar.addActionListener(e -> {
            if (getLinhaSelecionada() >= 0) {
                executar(_acaoEditar, e);
            }
        });
        _eliminar.addActionListener(e -> {
            if (getLinhaSelecionada() >= 0) {
                executar(_acaoEliminar, e);
            }
        });
        _tabela.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2 && getLinhaSelecionada() >= 0) {
                    executar(_acaoEditar, new ActionEvent(_tabela, ActionEvent.ACTION_PERFORMED, "editar"));
                }
            }
        });
    }

    public void setTitulosTabela(String[] titulos)
    {
        _modelo.setTitulos(titulos);
        aplicarLarguras();
    }

    public void setLargurasTabela(int[] larguras)
    {
        _larguras = larguras;
        aplicarLarguras();
    }

    /**
     * The rows to show; null empties the list.
     */
    public void setConteudo(String[][] conteudo)
    {
        _modelo.setConteudo(conteudo);
        aplicarLarguras();
        CCInternalFrame frame = (CCInternalFrame) SwingUtilities.getAncestorOfClass(CCInternalFrame.class, this);
        if (_informarAlteracao && frame != null) {
            frame.setAlterado(true);
        }
    }

    public void setInformarAlteracao(boolean informar)
    {
        _informarAlteracao = informar;
    }

    public void setAcaoAdicionar(ActionListener acao)
    {
        _acaoAdicionar = acao;
    }

    public void setAcaoEditar(ActionListener acao)
    {
        _acaoEditar = acao;
    }

    public void setAcaoEliminar(ActionListener acao)
    {
        _acaoEliminar = acao;
    }

    /**
     * The first selected row, -1 when none is.
     */
    public int getLinhaSelecionada()
    {
        return _tabela.getSelectedRow();
    }

    /**
     * All the selected rows.
     */
    public int[] getIntervaloSelecionado()
    {
        return _tabela.getSelectedRows();
    }

    @Override
    public void setEnabled(boolean habilitado)
    {
        super.setEnabled(habilitado);
        _adicionar.setEnabled(habilitado);
        _editar.setEnabled(habilitado);
        _eliminar.setEnabled(habilitado);
    }

    private void executar(ActionListener acao, ActionEvent evento)
    {
        if (acao != null) {
            acao.actionPerformed(evento);
        }
    }

    private void aplicarLarguras()
    {
        if (_larguras != null) {
            for (int i = 0; i < _larguras.length && i < _tabela.getColumnCount(); i++) {
                _tabela.getColumnModel().getColumn(i).setPreferredWidth(_larguras[i]);
            }
        }
    }
}
