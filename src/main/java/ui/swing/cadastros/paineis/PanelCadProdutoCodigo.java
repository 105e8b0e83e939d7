/*
 * Holds a product's codes per third party in _lista and shows them in a two-column
 * PanelTabelaFilhos, with the third party's name and the code. The add and edit actions open a
 * UIProdutoCodigo dialog, with edit passing the selected index and item. alterarCodigo takes a
 * code back, appends it on -1 or replaces it at that index, and redraws. Delete removes the
 * selected rows from highest to lowest index. setCodigos and getCodigos load and read the whole
 * list.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.RegistroTerceiro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import modelos.ProdutoCodigo;

import ui.swing.dialogos.UIProdutoCodigo;

public class PanelCadProdutoCodigo extends javax.swing.JPanel
{
    /**
     * Working list of codes, kept in the same order as the table rows, so a row index is a list
     * index.
     */
    private ArrayList<ProdutoCodigo> _lista;
    private CCInternalFrame _origem;

    /**
     * initComponents creates the table before configurar configures it and creates _lista. List
     * methods therefore work only after construction.
     */
    public PanelCadProdutoCodigo(CCInternalFrame origem)
    {
        _origem = origem;
        initComponents();
        configurar();
    }

    private void initComponents()
    {
        panelTabelaFilhosCodigos = new PanelTabelaFilhos();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The table fills the panel between container gaps, starting at 624 wide and growing
        // without limit.
        layout
            .setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addComponent(panelTabelaFilhosCodigos, GroupLayout.DEFAULT_SIZE, 624, Short.MAX_VALUE)
                        .addContainerGap()));
        // Vertically the table starts at 122 high and also grows with the panel.
        layout
            .setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addComponent(panelTabelaFilhosCodigos, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                        .addContainerGap()));
    }

    /**
     * Returns a new array in list order, holding the same objects. An empty list yields null, not
     * a zero-length array.
     */
    public ProdutoCodigo[] getCodigos()
    {
        ProdutoCodigo[] codigos = null;
        if (_lista.size() > 0)
        {
            codigos = new ProdutoCodigo[_lista.size()];
            for (int i = 0; i < _lista.size(); i++)
                codigos[i] = _lista.get(i);
        }
        return codigos;
    }

    /**
     * Replaces the whole list; a null array leaves it empty. The redraw from stored data runs with
     * the table's setInformarAlteracao flag off, and the flag is turned back on afterwards.
     */
    public void setCodigos(ProdutoCodigo codigos[])
    {
        _lista.clear();
        if (codigos != null)
        {
            for (int i = 0; i < codigos.length; i++)
                _lista.add(codigos[i]);
        }
        panelTabelaFilhosCodigos.setInformarAlteracao(false);
        atualizarTabela();
        panelTabelaFilhosCodigos.setInformarAlteracao(true);
    }

    private void configurar()
    {
        panelTabelaFilhosCodigos.setTitulosTabela(new String[] { "Terceiro", "C\u00f3digo" });
        // Two widths for the two columns that atualizarTabela fills.
        panelTabelaFilhosCodigos.setLargurasTabela(new int[] { 240, 13 });
        _lista = new ArrayList<ProdutoCodigo>();
        panelTabelaFilhosCodigos.setAcaoAdicionar(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                adicionar();
            }
        });
        panelTabelaFilhosCodigos.setAcaoEditar(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                alterar();
            }
        });
        panelTabelaFilhosCodigos.setAcaoEliminar(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                excluir();
            }
        });
    }

    /**
     * A pos of -1 appends. Any other value replaces at that index and must be within 0 to size-1,
     * or ArrayList.set throws IndexOutOfBoundsException.
     */
    public void alterarCodigo(int pos, ProdutoCodigo codigo)
    {
        if (pos == -1)
        {
            _lista.add(codigo);
        } else
        {
            _lista.set(pos, codigo);
        }
        atualizarTabela();
    }

    private void adicionar()
    {
        UIProdutoCodigo uiCodigo = new UIProdutoCodigo(_origem);
        GerenciadorAcoesDesktop.exibirDialogo(uiCodigo);
    }

    /**
     * Needs a selected row, because its index is used directly as the list index.
     */
    private void alterar()
    {
        int indice = panelTabelaFilhosCodigos.getLinhaSelecionada();
        UIProdutoCodigo uiCodigo = new UIProdutoCodigo(_origem);
        uiCodigo.setCodigo(indice, _lista.get(indice));
        GerenciadorAcoesDesktop.exibirDialogo(uiCodigo);
    }

    private void excluir()
    {
        // The clone keeps the sort off the table's own array. Sorting ascending and removing from
        // the end, for selection {2, 0} index 2 goes first, then 0, so earlier removals never
        // shift later targets.
        int indices[] = panelTabelaFilhosCodigos.getIntervaloSelecionado().clone();
        // remove do maior para o menor índice para não deslocar os seguintes
        Arrays.sort(indices);
        for (int i = indices.length - 1; i >= 0; i--)
            _lista.remove(indices[i]);

        atualizarTabela();
    }

    /**
     * Rebuilds every row on each change, using one RegistroTerceiro with setTipoTerceiro(0) to
     * look up each code's third party and show its name. The getDados result is dereferenced
     * directly, so each code's terceiro must resolve to a record. An empty list sends a 0-by-2
     * array rather than null.
     */
    private void atualizarTabela()
    {
        RegistroTerceiro regTerceiro = new RegistroTerceiro();
        regTerceiro.setTipoTerceiro( 0);
        String tabela[][] = new String[_lista.size()][2];
        for (int i = 0; i < _lista.size(); i++)
        {
            tabela[i][0] = regTerceiro.getDados(_lista.get(i).getTerceiro()).getNome();
            tabela[i][1] = _lista.get(i).getCodigo();
        }

        panelTabelaFilhosCodigos.setConteudo(tabela);
    }

    private PanelTabelaFilhos panelTabelaFilhosCodigos;
}
