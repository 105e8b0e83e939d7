/*
 * Lists per-lot stock balances in a table and passes the user's actions to a UILotesEmAberto
 * owner: Pesquisar hands it the chosen product, Histórico hands it the selected row's lot, and
 * Fechar asks it to close. The owner answers a search by calling exibirLista, which rebuilds the
 * rows and keeps the balance array so a selected row can be mapped back to its lot. setOrigem must
 * be called before any button is pressed, because every action goes through the owner.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;

import controles.pesquisas.GeradorPesquisaCad;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import modelos.Produto;
import modelos.estoque.EstoqueSaldoLote;

/**
 * The lots that still hold stock: Pesquisar lists those of the product chosen above (of every
 * product when none is chosen), one row per lot and unit; Histórico shows the movements of the
 * selected row's lot.
 */
public class PanelLotesEmAberto extends JPanel {

    /**
     * Null until setOrigem is called, and dereferenced by every button action.
     */
    private UILotesEmAberto _origem;
    /**
     * Kept in the same order as the table rows. It starts empty, so Histórico finds no selected
     * row before the first search.
     */
    private EstoqueSaldoLote[] _saldos = new EstoqueSaldoLote[0];
    private final CCPesquisa ccPesquisaProduto = new CCPesquisa();
    private final CCTabela ccTabelaLotes = new CCTabela();
    private final CCModeloTabela _modeloLotes = new CCModeloTabela();

    public PanelLotesEmAberto() {
        super(new BorderLayout(0, 6));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        ccPesquisaProduto.setName("Produto");
        ccPesquisaProduto.setInformarAlteracao(false);
        // The product search model comes from a GeradorPesquisaCad built with 2.
        ccPesquisaProduto.setModeloPesquisa(new GeradorPesquisaCad(2).getModeloPesquisa());
        _modeloLotes.setTitulos(new String[] {"Lote", "Produto", "Validade", "Saldo", "Unidade"});
        ccTabelaLotes.setName("Lotes");
        ccTabelaLotes.setModel(_modeloLotes);
        JScrollPane rolagem = new JScrollPane(ccTabelaLotes);
        rolagem.setPreferredSize(new Dimension(600, 260));

        JButton pesquisar = new JButton("Pesquisar");
        pesquisar.setName("BotaoPesquisar");
        // The lookup's model is cast to Produto and passed on as it is, null included.
        pesquisar.addActionListener(e -> _origem.buscarLotesEmAberto((Produto) ccPesquisaProduto.getModelo()));
        JButton historico = new JButton("Histórico");
        historico.setName("BotaoHistorico");
        historico.addActionListener(e -> exibirHistorico());
        JButton fechar = new JButton("Fechar");
        fechar.setName("BotaoFechar");
        fechar.addActionListener(e -> _origem.encerrar());

        JPanel produto = new JPanel(new BorderLayout(6, 0));
        produto.add(new JLabel("Produto"), BorderLayout.WEST);
        produto.add(ccPesquisaProduto, BorderLayout.CENTER);
        produto.add(pesquisar, BorderLayout.EAST);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(historico);
        botoes.add(fechar);
        add(produto, BorderLayout.NORTH);
        add(rolagem, BorderLayout.CENTER);
        add(botoes, BorderLayout.SOUTH);
    }

    public void setOrigem(UILotesEmAberto origem) {
        _origem = origem;
    }

    /**
     * Shows the balances; null empties the list.
     */
    public void exibirLista(EstoqueSaldoLote[] saldos) {
        _saldos = saldos == null ? new EstoqueSaldoLote[0] : saldos;
        String[][] linhas = new String[_saldos.length][];
        // One DataHora is reused for every row; setData is called for each lot before
        // getDataFormatada reads it.
        DataHora validade = new DataHora();
        for (int i = 0; i < _saldos.length; i++) {
            EstoqueSaldoLote saldo = _saldos[i];
            validade.setData(saldo.getLote().getValidade());
            linhas[i] = new String[] {
                saldo.getLote().getCodigo(),
                saldo.getLote().getProduto().getNome(),
                saldo.getLote().getValidade() == null ? "" : validade.getDataFormatada(),
                FormatoNumerico.aplicar(saldo.getQuantidade(), "######.###"),
                saldo.getUnidade().getSigla()
            };
        }
        // Replaces the whole table content with the rows just built.
        _modeloLotes.setConteudo(linhas);
    }

    private void exibirHistorico() {
        // getSelectedRow returns -1 when nothing is selected, and the check then skips the call.
        // Otherwise the row index is used directly as the index into _saldos, which works because
        // exibirLista builds row i from _saldos[i].
        int linha = ccTabelaLotes.getSelectedRow();
        if (linha >= 0) {
            _origem.exibirHistorico(_saldos[linha].getLote());
        }
    }
}
