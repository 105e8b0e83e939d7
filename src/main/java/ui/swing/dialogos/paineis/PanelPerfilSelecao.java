package ui.swing.dialogos.paineis;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import modelos.Produto;

import ui.swing.dialogos.UIPerfilSelecao;

/**
 * The tax profiles a product can be sold under (UIPerfilSelecao): first its main tax group, then
 * each of its output groups with their use. A double click selects one.
 */
@SuppressWarnings("serial")
public class PanelPerfilSelecao extends JPanel
{
    private final UIPerfilSelecao _origem;
    private final DefaultListModel<String> _perfis = new DefaultListModel<String>();
    private final JList<String> jListPerfis = new JList<String>(_perfis);

    public PanelPerfilSelecao(UIPerfilSelecao origem)
    {
        super(new BorderLayout());
        _origem = origem;
        setBorder(new EmptyBorder(8, 8, 4, 8));
        jListPerfis.setName("Perfis");
        jListPerfis.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListPerfis.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                // A double click acts only when a row is selected, so an empty list never calls
                // selecionar.
                if (evt.getClickCount() == 2 && jListPerfis.getSelectedIndex() >= 0) {
                    _origem.selecionar();
                }
            }
        });
        JScrollPane rolagem = new JScrollPane(jListPerfis);
        rolagem.setPreferredSize(new Dimension(360, 140));
        add(rolagem, BorderLayout.CENTER);
    }

    /**
     * Lists the product's profiles, the main one selected.
     */
    public void setModelo(Produto produto)
    {
        // Emptied first so that calling setModelo again does not append to the previous product's
        // rows.
        _perfis.clear();
        // The main group goes first so that row 0 matches getEscolha's 0.
        _perfis.addElement("Principal: " + produto.getGrupoTributario().getNome());
        for (int i = 0; i < produto.getNumeroGTSaida(); i++) {
            // Row i + 1 is output group i, in the product's order.
            _perfis.addElement(produto.getGTSaida(i).getUso() + ": " + produto.getGTSaida(i).getGrupoTributario().getNome());
        }
        // The main group starts selected, so the dialog always has a choice.
        jListPerfis.setSelectedIndex(0);
    }

    /**
     * The profile chosen: 0 the main group, n the output group n - 1.
     */
    public int getEscolha()
    {
        // getSelectedIndex gives -1 with nothing selected; that maps to 0, the main group.
        return Math.max(0, jListPerfis.getSelectedIndex());
    }
}
