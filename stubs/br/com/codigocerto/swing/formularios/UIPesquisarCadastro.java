// Replacement of the framework class br.com.codigocerto.swing.formularios.UIPesquisarCadastro,
// written from this project's callers: the window that searches a registration's records.
package br.com.codigocerto.swing.formularios;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.pesquisas.IModeloPesquisaCad;
import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Lists the records of the search model whose name holds the text typed in the filter (or whose
 * id is the number typed), ordered by name; Ok takes the selected one.
 */
public class UIPesquisarCadastro extends CCDialogoOkCancelar
{
    private static final int LIMITE = 500;

    private IModeloPesquisaCad _modelo;
    private final JTextField _filtro = new JTextField(25);
    private final CCTabela _tabela = new CCTabela();
    private final CCModeloTabela _linhas = new CCModeloTabela();
    private final List<Long> _ids = new ArrayList<>();
    private long _id;

    public UIPesquisarCadastro()
    {
        _filtro.setName("Filtro");
        _tabela.setName("Resultados");
        _tabela.setModel(_linhas);
        _linhas.setTitulos(new String[] {"Código", "Nome"});
        JPanel painel = new JPanel(new BorderLayout(4, 4));
        JPanel topo = new JPanel(new BorderLayout(4, 4));
        topo.add(new JLabel("Procurar"), BorderLayout.WEST);
        topo.add(_filtro, BorderLayout.CENTER);
        painel.add(topo, BorderLayout.NORTH);
        JScrollPane rolagem = new JScrollPane(_tabela);
        rolagem.setPreferredSize(new Dimension(480, 300));
        painel.add(rolagem, BorderLayout.CENTER);
        inserirPanelDialogo(painel);
        _filtro.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                procurar();
            }

            public void removeUpdate(DocumentEvent e)
            {
                procurar();
            }

            public void changedUpdate(DocumentEvent e)
            {
            }
        });
        _tabela.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2 && verificarOk()) {
                    dispose();
                }
            }
        });
    }

    public void setModeloPesquisa(IModeloPesquisaCad modelo)
    {
        _modelo = modelo;
    }

    @Override
    public void visualizar()
    {
        _id = 0;
        setTitle(_modelo.getTitulo());
        procurar();
        super.visualizar();
    }

    /**
     * Whether a record was chosen.
     */
    @Override
    public boolean isOk()
    {
        return _id > 0;
    }

    /**
     * The id of the chosen record, 0 when none was.
     */
    public long getId()
    {
        return _id;
    }

    @Override
    protected boolean verificarOk()
    {
        int linha = _tabela.getSelectedRow();
        if (linha < 0) {
            return false;
        }
        _id = _ids.get(linha);
        return true;
    }

    /**
     * Fills the list with the records that match the filter.
     */
    private void procurar()
    {
        String texto = _filtro.getText().trim();
        StringBuilder sql = new StringBuilder("select " + _modelo.getColunaId() + " as id, " + _modelo.getColunaNome()
            + " as nome from " + _modelo.getTabela() + " where " + _modelo.getColunaNome() + " like ?");
        List<Object> valores = new ArrayList<>();
        valores.add("%" + texto + "%");
        if (texto.matches("\\d{1,18}")) {
            sql.append(" or ").append(_modelo.getColunaId()).append(" = ?");
            valores.add(Long.valueOf(texto));
        }
        sql.append(" order by ").append(_modelo.getColunaNome()).append(" limit ").append(LIMITE);
        TabelaBD tabela = ServidorBD.executaQuery(sql.toString(), valores.toArray());
        _ids.clear();
        List<String[]> linhas = new ArrayList<>();
        if (tabela != null && tabela.primeiro()) {
            do {
                long id = LerCampo.getLong(tabela.getColuna("id"));
                _ids.add(id);
                Object nome = tabela.getColuna("nome");
                linhas.add(new String[] {String.valueOf(id), nome == null ? "" : nome.toString()});
            } while (tabela.proximo());
        }
        _linhas.setConteudo(linhas.toArray(new String[0][]));
        if (!linhas.isEmpty()) {
            _tabela.setRowSelectionInterval(0, 0);
        }
    }
}
