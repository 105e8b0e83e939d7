/*
 * Lists the invoices of one issue date in a four-column table and lets the selected one be deleted
 * or cancelled, while all data work is left to the main panel. The date field's action or the
 * Buscar button clears the table and asks the main panel to search for that date. The main panel
 * fills the table back through setNotasFiscais. The selected row's first column is read as the
 * invoice id for the delete and cancel calls, and those two buttons follow the selection.
 * setPainelPrincipal must be called before any button is used, since every action goes through it.
 */
package ui.swing.movimentos;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Controle de notas fiscais: the invoices of an issue date listed (number, client, total,
 * situation); the selected one deleted or cancelled through the main panel.
 */
public class PanelMovNotasFiscais extends JPanel
{
    /** Painel principal da unidade */
    private UIMovimentoNotasFiscais _painelPrincipal;

    private final CCDataField _emissao = new CCDataField();
    private final CCTabela _tabela = new CCTabela();
    private final CCModeloTabela _modelo = new CCModeloTabela();
    private final JButton _excluir = new JButton("Excluir");
    private final JButton _cancelar = new JButton("Cancelar");

    public PanelMovNotasFiscais()
    {
        initComponents();
    }

    private void initComponents()
    {
        _emissao.setName("Emissao");
        // The date field's action event runs the same search as the Buscar button.
        _emissao.addActionListener(e -> buscar());
        JButton buscar = new JButton("Buscar");
        buscar.setName("BotaoBuscar");
        buscar.addActionListener(e -> buscar());

        _modelo.setTitulos(new String[] {"Número", "Cliente", "Total", "Situação"});
        _tabela.setModel(_modelo);
        _tabela.setName("Notas");
        // Each selection change re-checks whether Excluir and Cancelar can act.
        _tabela.getSelectionModel().addListSelectionListener(e -> atualizarBotoes());
        JScrollPane rolagem = new JScrollPane(_tabela);
        rolagem.setPreferredSize(new Dimension(560, 220));

        _excluir.setName("BotaoExcluir");
        // The id is taken from the row selected when the button is clicked; _painelPrincipal is
        // dereferenced here, so it must be set first.
        _excluir.addActionListener(e -> _painelPrincipal.excluirNota(idSelecionada()));
        _cancelar.setName("BotaoCancelar");
        _cancelar.addActionListener(e -> _painelPrincipal.cancelarNota(idSelecionada()));
        JButton fechar = new JButton("Fechar");
        fechar.setName("BotaoFechar");
        fechar.addActionListener(e -> _painelPrincipal.encerrar());
        // Run once while building, so both buttons start disabled while the empty table has no
        // selection.
        atualizarBotoes();

        JPanel busca = new JPanel(new FlowLayout(FlowLayout.LEFT));
        busca.add(new JLabel("Emissão"));
        busca.add(_emissao);
        busca.add(buscar);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        botoes.add(_excluir);
        botoes.add(_cancelar);
        botoes.add(fechar);

        setLayout(new BorderLayout());
        add(busca, BorderLayout.NORTH);
        add(rolagem, BorderLayout.CENTER);
        add(botoes, BorderLayout.SOUTH);
    }

    /**
     * Define o painel principal
     * @param painel o painel
     */
    public void setPainelPrincipal(UIMovimentoNotasFiscais painel)
    {
        _painelPrincipal = painel;
    }

    /**
     * Shows the invoices: rows of id, client, total and situation.
     */
    public void setNotasFiscais(String[][] notas)
    {
        _modelo.setConteudo(notas);
    }

    /**
     * Searches the invoices of the date typed; the table is cleared first.
     */
    private void buscar()
    {
        // The table is emptied before the date is checked, so a blank date leaves an empty table
        // instead of the previous date's results; the cast picks the String[][] overload of
        // setConteudo.
        _modelo.setConteudo((String[][]) null);
        // Without a date no search is made and the table stays empty.
        if (_emissao.getDate() != null) {
            _painelPrincipal.buscarNotas(_emissao.getDate());
        }
    }

    private long idSelecionada()
    {
        // Column 0 holds the id, read as a long through LerCampo.getLong; this is only reached
        // from the two buttons, which are enabled only while a row is selected, so getSelectedRow
        // is not -1.
        return LerCampo.getLong(_modelo.getValueAt(_tabela.getSelectedRow(), 0));
    }

    private void atualizarBotoes()
    {
        // Any selected row enables both actions; with none both are disabled.
        boolean selecionada = _tabela.getSelectedRowCount() > 0;
        _excluir.setEnabled(selecionada);
        _cancelar.setEnabled(selecionada);
    }
}
