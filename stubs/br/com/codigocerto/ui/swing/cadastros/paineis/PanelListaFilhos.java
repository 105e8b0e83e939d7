// Part of the replacement of the br.com.codigocerto framework, written from this project's
// callers: what the tabs of a third party's lists (e-mails, phones, addresses, contacts) share.
package br.com.codigocerto.ui.swing.cadastros.paineis;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.CCTextFormatado;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A list of children shown in a PanelTabelaFilhos, one column per field; Adicionar and Editar
 * open a dialog with the fields (named as given), Eliminar removes the selected rows.
 */
abstract class PanelListaFilhos<T> extends JPanel
{
    private final PanelTabelaFilhos _tabela = new PanelTabelaFilhos();
    private final List<T> _lista = new ArrayList<>();
    private final String _titulo;
    private final String[] _rotulos;
    private final String[] _nomes;
    private final String[] _mascaras;

    PanelListaFilhos(String titulo, String[] rotulos, String[] nomes, String[] mascaras)
    {
        super(new BorderLayout());
        _titulo = titulo;
        _rotulos = rotulos;
        _nomes = nomes;
        _mascaras = mascaras;
        _tabela.setTitulosTabela(rotulos);
        add(_tabela, BorderLayout.CENTER);
        _tabela.setAcaoAdicionar(e -> editar(-1));
        _tabela.setAcaoEditar(e -> editar(_tabela.getLinhaSelecionada()));
        _tabela.setAcaoEliminar(e -> eliminar());
    }

    /**
     * The child's values, in the order of the fields.
     */
    protected abstract String[] getValores(T filho);

    /**
     * A child with the values typed in the dialog.
     */
    protected abstract T criar(String[] valores);

    protected List<T> getLista()
    {
        return _lista;
    }

    /**
     * Shows these children (null: none) without marking the window as changed.
     */
    protected void setLista(T[] filhos)
    {
        _lista.clear();
        if (filhos != null) {
            _lista.addAll(Arrays.asList(filhos));
        }
        _tabela.setInformarAlteracao(false);
        atualizarTabela();
        _tabela.setInformarAlteracao(true);
    }

    /**
     * Adds a child (indice -1) or changes the one at indice, with what is typed in the dialog.
     */
    private void editar(int indice)
    {
        Dialogo dialogo = new Dialogo(indice < 0 ? null : getValores(_lista.get(indice)));
        dialogo.visualizar();
        if (dialogo.isOk()) {
            T filho = criar(dialogo.getValores());
            if (indice < 0) {
                _lista.add(filho);
            }
            else {
                _lista.set(indice, filho);
            }
            atualizarTabela();
        }
    }

    private void eliminar()
    {
        int[] indices = _tabela.getIntervaloSelecionado().clone();
        Arrays.sort(indices);
        for (int i = indices.length - 1; i >= 0; i--) {
            _lista.remove(indices[i]);
        }
        atualizarTabela();
    }

    private void atualizarTabela()
    {
        String[][] linhas = new String[_lista.size()][];
        for (int i = 0; i < linhas.length; i++) {
            linhas[i] = getValores(_lista.get(i));
        }
        _tabela.setConteudo(linhas);
    }

    /**
     * The fields of one child.
     */
    private class Dialogo extends CCDialogoOkCancelar
    {
        private final CCTextFormatado[] _campos = new CCTextFormatado[_nomes.length];

        Dialogo(String[] valores)
        {
            setTitle(_titulo);
            JPanel painel = new JPanel(new GridLayout(0, 2, 4, 4));
            for (int i = 0; i < _campos.length; i++) {
                _campos[i] = new CCTextFormatado();
                _campos[i].setName(_nomes[i]);
                _campos[i].setMascaraEdicao(_mascaras[i]);
                _campos[i].setColumns(Math.min(_mascaras[i].length(), 30));
                if (valores != null) {
                    _campos[i].setText(valores[i]);
                }
                painel.add(new JLabel(_rotulos[i]));
                painel.add(_campos[i]);
            }
            inserirPanelDialogo(painel);
        }

        String[] getValores()
        {
            String[] valores = new String[_campos.length];
            for (int i = 0; i < valores.length; i++) {
                valores[i] = _campos[i].getText().trim();
            }
            return valores;
        }
    }
}
