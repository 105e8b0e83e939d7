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
 * Lists the records of the search model whose name holds the text typed in the filter (or, unless
 * the criterion is 1, the name only, whose id is the number typed), ordered by name; Ok takes the
 * selected one.
 */
public class UIPesquisarCadastro extends CCDialogoOkCancelar
{
    private static final int LIMITE = 500;

    private IModeloPesquisaCad _modelo;
    private final JTextField _filtro = new JTextField(25);
    private final CCTabela _tabela = new CCTabela();
    private final CCModeloTabela _linhas = new CCModeloTabela();
    private final List<Object[]> _campos = new ArrayList<>();
    private long _id;
    private Object[] _escolhido;
    private int _criterio;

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

    /**
     * 1 searches the name only; any other criterion also takes a number typed as the id.
     */
    public void setCriterio(int criterio)
    {
        _criterio = criterio;
    }

    /**
     * The text the filter starts with.
     */
    public void setChave(String chave)
    {
        _filtro.setText(chave);
    }

    /**
     * The columns of the chosen record: its id, its name and the search's other columns.
     */
    public Object[] getCampos()
    {
        return _escolhido;
    }

    @Override
    public void visualizar()
    {
        _id = 0;
        _escolhido = null;
        if (_modelo == null) {
            // a window with no search chooses nothing
            return;
        }
        setTitle(_modelo.getTitulo());
        String[] titulos = new String[2 + _modelo.getOutrasColunas().length];
        titulos[0] = "Código";
        titulos[1] = "Nome";
        for (int i = 2; i < titulos.length; i++) {
            // cc_view_x_marca is titled Marca
            String coluna = _modelo.getOutrasColunas()[i - 2];
            coluna = coluna.substring(coluna.lastIndexOf('_') + 1);
            titulos[i] = Character.toUpperCase(coluna.charAt(0)) + coluna.substring(1);
        }
        _linhas.setTitulos(titulos);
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
        _escolhido = _campos.get(linha);
        _id = (Long) _escolhido[0];
        return true;
    }

    /**
     * Fills the list with the records that match the filter.
     */
    private void procurar()
    {
        String texto = _filtro.getText().trim();
        StringBuilder sql = new StringBuilder("select " + _modelo.getColunaId() + " as id, " + _modelo.getColunaNome()
            + " as nome");
        for (String coluna : _modelo.getOutrasColunas()) {
            sql.append(", ").append(coluna);
        }
        sql.append(" from ").append(_modelo.getTabela()).append(" where ").append(_modelo.getColunaNome()).append(" like ?");
        List<Object> valores = new ArrayList<>();
        valores.add("%" + texto + "%");
        if (_criterio != 1 && texto.matches("\\d{1,18}")) {
            sql.append(" or ").append(_modelo.getColunaId()).append(" = ?");
            valores.add(Long.valueOf(texto));
        }
        sql.append(" order by ").append(_modelo.getColunaNome()).append(" limit ").append(LIMITE);
        TabelaBD tabela = ServidorBD.executaQuery(sql.toString(), valores.toArray());
        String[] outras = _modelo.getOutrasColunas();
        _campos.clear();
        List<String[]> linhas = new ArrayList<>();
        if (tabela != null && tabela.primeiro()) {
            do {
                Object[] campos = new Object[2 + outras.length];
                campos[0] = LerCampo.getLong(tabela.getColuna("id"));
                campos[1] = tabela.getColuna("nome");
                for (int i = 0; i < outras.length; i++) {
                    campos[2 + i] = tabela.getColuna(outras[i]);
                }
                _campos.add(campos);
                String[] linha = new String[campos.length];
                for (int i = 0; i < campos.length; i++) {
                    linha[i] = campos[i] == null ? "" : campos[i].toString();
                }
                linhas.add(linha);
            } while (tabela.proximo());
        }
        _linhas.setConteudo(linhas.toArray(new String[0][]));
        if (!linhas.isEmpty()) {
            _tabela.setRowSelectionInterval(0, 0);
        }
    }
}
