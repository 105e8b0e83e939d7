/*
 * Lets the user release one order for shipping by editing, in memory, the lots each item is taken
 * from and the order's volumes. setModelo stores the Pedido, and every change is then made on that
 * object and redrawn into the tables. The tables themselves are never edited directly. The Alterar
 * and Incluir buttons open a UIExpedicaoLote or UIExpedicaoVolume dialog built with _origem, and
 * the public incluirLote, alterarLote, incluirVolume and alterarVolume apply a result to the
 * order. _itemLotes ties the lots table to one item. setOrigem must come before any dialog button
 * or Transferir is used.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import modelos.faturamento.Pedido;
import modelos.faturamento.PedidoItem;
import modelos.faturamento.PedidoItemLote;
import modelos.faturamento.PedidoVolume;

import ui.swing.dialogos.UIExpedicaoLiberar;
import ui.swing.dialogos.UIExpedicaoLote;
import ui.swing.dialogos.UIExpedicaoVolume;

/**
 * The release of an order for shipping (UIExpedicaoLiberar): its items, the lots each item is
 * shipped from (chosen in UIExpedicaoLote) and the volumes (UIExpedicaoVolume); Transferir moves
 * it to the other shipment. getModelo gives the order with its lots and volumes.
 */
@SuppressWarnings("serial")
public class PanelExpedicaoLiberar extends JPanel
{
    /**
     * The row arrays built in exibirItens, exibirLotes and exibirVolumes follow these titles in
     * order and count.
     */
    private static final String[] TITULOS_ITENS = {"Produto", "Quantidade", "Unidade", "Embalagem", "Volumes", "Lotes"};
    private static final String[] TITULOS_LOTES = {"Lote", "Quantidade"};
    private static final String[] TITULOS_VOLUMES = {"Quantidade", "Espécie", "Marca", "Numeração", "Peso bruto", "Peso líquido"};

    private final JLabel jLabelPedido = new JLabel();
    private final JLabel jLabelCliente = new JLabel();
    private final CCTabela ccTabelaItens = new CCTabela();
    private final CCTabela ccTabelaLotes = new CCTabela();
    private final CCTabela ccTabelaVolumes = new CCTabela();
    private final CCModeloTabela _modeloItens = new CCModeloTabela();
    private final CCModeloTabela _modeloLotes = new CCModeloTabela();
    private final CCModeloTabela _modeloVolumes = new CCModeloTabela();
    /**
     * The owning dialog, passed to every child dialog and called by Transferir.
     */
    private UIExpedicaoLiberar _origem;
    private Pedido _pedido;
    /**
     * Index of the item whose lots the lots table shows, or -1 when there is none. incluirLote and
     * alterarLote also apply their lot to this item.
     */
    private int _itemLotes = -1;

    public PanelExpedicaoLiberar()
    {
        super(new BorderLayout(6, 6));
        setBorder(new EmptyBorder(10, 10, 4, 10));
        jLabelPedido.setName("Pedido");
        jLabelCliente.setName("Cliente");
        JPanel cabecalho = new JPanel(new GridLayout(0, 2, 6, 2));
        cabecalho.add(new JLabel("Pedido"));
        cabecalho.add(jLabelPedido);
        cabecalho.add(new JLabel("Cliente"));
        cabecalho.add(jLabelCliente);
        add(cabecalho, BorderLayout.NORTH);

        _modeloItens.setTitulos(TITULOS_ITENS);
        _modeloLotes.setTitulos(TITULOS_LOTES);
        _modeloVolumes.setTitulos(TITULOS_VOLUMES);
        ccTabelaItens.setName("TabelaItens");
        ccTabelaItens.setModel(_modeloItens);
        ccTabelaItens.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Ignoring adjusting events and empty selections keeps _itemLotes at the last chosen item
        // when the selection is cleared.
        ccTabelaItens.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && ccTabelaItens.getSelectedRow() >= 0) {
                _itemLotes = ccTabelaItens.getSelectedRow();
                exibirLotes();
            }
        });
        ccTabelaLotes.setName("TabelaLotes");
        ccTabelaLotes.setModel(_modeloLotes);
        ccTabelaVolumes.setName("TabelaVolumes");
        ccTabelaVolumes.setModel(_modeloVolumes);

        // Three equal rows: the items, the lots of the chosen item with their buttons, and the
        // volumes with theirs.
        JPanel tabelas = new JPanel(new GridLayout(3, 1, 6, 6));
        tabelas.add(secao("Itens", ccTabelaItens));
        tabelas.add(secao("Lotes do item", ccTabelaLotes, botao("Incluir", "IncluirLote", this::novoLote),
            botao("Alterar", "AlterarLote", this::editarLote), botao("Excluir", "ExcluirLote", this::excluirLote)));
        tabelas.add(secao("Volumes", ccTabelaVolumes, botao("Incluir", "IncluirVolume", this::novoVolume),
            botao("Alterar", "AlterarVolume", this::editarVolume), botao("Excluir", "ExcluirVolume", this::excluirVolume)));
        add(tabelas, BorderLayout.CENTER);

        JPanel rodape = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The lambda reads _origem when clicked, not when built, so setOrigem may be called after
        // construction.
        rodape.add(botao("Transferir", "Transferir", () -> _origem.transferir()));
        add(rodape, BorderLayout.SOUTH);
    }

    private static JButton botao(String texto, String nome, Runnable acao)
    {
        JButton botao = new JButton(texto);
        botao.setName(nome);
        botao.addActionListener(e -> acao.run());
        return botao;
    }

    private static JPanel secao(String titulo, CCTabela tabela, JButton... botoes)
    {
        JPanel secao = new JPanel(new BorderLayout(4, 4));
        secao.setBorder(BorderFactory.createTitledBorder(titulo));
        JScrollPane rolagem = new JScrollPane(tabela);
        rolagem.setPreferredSize(new Dimension(560, 110));
        secao.add(rolagem, BorderLayout.CENTER);
        // The buttons sit in a one-column grid placed at the top of the east side. This keeps
        // their own height instead of stretching to the table's height.
        if (botoes.length > 0) {
            JPanel painelBotoes = new JPanel(new GridLayout(0, 1, 4, 4));
            for (JButton botao : botoes) {
                painelBotoes.add(botao);
            }
            JPanel topo = new JPanel(new BorderLayout());
            topo.add(painelBotoes, BorderLayout.NORTH);
            secao.add(topo, BorderLayout.EAST);
        }
        return secao;
    }

    public void setOrigem(UIExpedicaoLiberar origem)
    {
        _origem = origem;
    }

    /**
     * Shows the order, its first item's lots selected.
     */
    public void setModelo(Pedido pedido)
    {
        _pedido = pedido;
        jLabelPedido.setText(String.valueOf(pedido.getId()));
        jLabelCliente.setText(pedido.getCliente() == null ? "" : pedido.getCliente().getNome());
        // Starts on the first item so its lots are shown at once. An order without items gives -1,
        // and exibirLotes then empties the lots table.
        _itemLotes = pedido.getNumeroItens() > 0 ? 0 : -1;
        exibirItens();
        exibirVolumes();
    }

    public Pedido getModelo()
    {
        return _pedido;
    }

    /**
     * Adds the lot to the item whose lot was being included; a lot without a lot chosen is left
     * out.
     */
    public void incluirLote(PedidoItemLote itemLote)
    {
        if (itemLote.getLote() != null) {
            _pedido.getItem(_itemLotes).adicionaLote(itemLote);
            // Calls exibirItens rather than exibirLotes because the item row's lot count changes
            // too; exibirItens then redraws the lots.
            exibirItens();
        }
    }

    public void alterarLote(int posicao, PedidoItemLote itemLote)
    {
        // posicao is an index into the lots of the item at _itemLotes.
        _pedido.getItem(_itemLotes).alteraLote(posicao, itemLote);
        exibirItens();
    }

    public void incluirVolume(PedidoVolume volume)
    {
        _pedido.adicionaVolume(volume);
        exibirVolumes();
    }

    public void alterarVolume(PedidoVolume volume, int indice)
    {
        _pedido.alteraVolume(indice, volume);
        exibirVolumes();
    }

    /**
     * Opens the lot of the selected item, proposing what its lots do not cover yet.
     */
    private void novoLote()
    {
        if (ccTabelaItens.getSelectedRow() >= 0) {
            // Copying the selected row to _itemLotes makes a later incluirLote add to this same
            // item.
            _itemLotes = ccTabelaItens.getSelectedRow();
            PedidoItem item = _pedido.getItem(_itemLotes);
            // falta is the ordered quantity minus every lot already assigned. For example, 10
            // ordered with lots of 4 and 3 gives 3. Lots summing to 12 give -2, which max turns
            // into 0, so the dialog never proposes a negative quantity.
            BigDecimal falta = item.getQuantidade();
            for (int i = 0; i < item.getNumeroLotes(); i++) {
                falta = falta.subtract(item.getLote(i).getQuantidade());
            }
            UIExpedicaoLote uiLote = new UIExpedicaoLote(_origem);
            uiLote.setProduto(item.getProduto(), falta.max(BigDecimal.ZERO));
            GerenciadorAcoesDesktop.exibirDialogo(uiLote);
        }
    }

    private void editarLote()
    {
        int linha = ccTabelaLotes.getSelectedRow();
        // The selected row of the lots table matches the lot's position in the item, because
        // exibirLotes builds the rows in the item's lot order.
        if (_itemLotes >= 0 && linha >= 0) {
            PedidoItemLote lote = _pedido.getItem(_itemLotes).getLote(linha);
            UIExpedicaoLote uiLote = new UIExpedicaoLote(_origem);
            // An edited lot is proposed at its own current quantity, not at what the item still
            // lacks.
            uiLote.setProduto(_pedido.getItem(_itemLotes).getProduto(), lote.getQuantidade());
            uiLote.setModelo(linha, lote);
            GerenciadorAcoesDesktop.exibirDialogo(uiLote);
        }
    }

    private void excluirLote()
    {
        int linha = ccTabelaLotes.getSelectedRow();
        if (_itemLotes >= 0 && linha >= 0) {
            // Redrawing through exibirItens updates the item's lot count and keeps the same item
            // selected.
            _pedido.getItem(_itemLotes).eliminaLote(linha);
            exibirItens();
        }
    }

    private void novoVolume()
    {
        GerenciadorAcoesDesktop.exibirDialogo(new UIExpedicaoVolume(_origem));
    }

    private void editarVolume()
    {
        int linha = ccTabelaVolumes.getSelectedRow();
        if (linha >= 0) {
            UIExpedicaoVolume uiVolume = new UIExpedicaoVolume(_origem);
            // Volume rows follow the order's volume list, so the table row is also the index that
            // getVolume takes.
            uiVolume.setModelo(linha, _pedido.getVolume(linha));
            GerenciadorAcoesDesktop.exibirDialogo(uiVolume);
        }
    }

    private void excluirVolume()
    {
        int linha = ccTabelaVolumes.getSelectedRow();
        if (linha >= 0) {
            _pedido.eliminaVolume(linha);
            exibirVolumes();
        }
    }

    /**
     * The items, keeping the item whose lots are shown selected.
     */
    private void exibirItens()
    {
        String[][] linhas = new String[_pedido.getNumeroItens()][];
        for (int i = 0; i < linhas.length; i++) {
            PedidoItem item = _pedido.getItem(i);
            linhas[i] = new String[] {item.getDescricao(), FormatoNumerico.aplicar(item.getQuantidade(), "#.###"),
                item.getUnidade() == null ? "" : item.getUnidade().getSigla(),
                item.getEmbalagem() == null ? "" : item.getEmbalagem().getNome(),
                item.getVolumes() == null ? "" : FormatoNumerico.aplicar(item.getVolumes(), "#"),
                String.valueOf(item.getNumeroLotes())};
        }
        // _itemLotes is held aside because replacing the rows and reselecting raise selection
        // events. The listener may write _itemLotes during those events; restoring it afterwards
        // keeps the lots tied to the same item.
        int selecionado = _itemLotes;
        _modeloItens.setConteudo(linhas);
        if (selecionado >= 0) {
            ccTabelaItens.setRowSelectionInterval(selecionado, selecionado);
        }
        _itemLotes = selecionado;
        // Called even when no item is selected, so an order without items also clears the lots
        // table.
        exibirLotes();
    }

    private void exibirLotes()
    {
        if (_itemLotes < 0) {
            _modeloLotes.setConteudo(null);
            return;
        }
        PedidoItem item = _pedido.getItem(_itemLotes);
        String[][] linhas = new String[item.getNumeroLotes()][];
        for (int i = 0; i < linhas.length; i++) {
            PedidoItemLote lote = item.getLote(i);
            linhas[i] = new String[] {lote.getLote().getCodigo(), FormatoNumerico.aplicar(lote.getQuantidade(), "#.###")};
        }
        _modeloLotes.setConteudo(linhas);
    }

    private void exibirVolumes()
    {
        // Makes one row per volume in list order, which editarVolume and excluirVolume rely on to
        // map a selected row back to its volume.
        String[][] linhas = new String[_pedido.getNumeroVolumes()][];
        for (int i = 0; i < linhas.length; i++) {
            PedidoVolume volume = _pedido.getVolume(i);
            linhas[i] = new String[] {String.valueOf(volume.getQuantidade()), volume.getEspecie(), volume.getMarca(),
                volume.getNumeracao(), FormatoNumerico.aplicar(volume.getPesoBruto(), "#.###"),
                FormatoNumerico.aplicar(volume.getPesoLiquido(), "#.###")};
        }
        _modeloVolumes.setConteudo(linhas);
    }
}
