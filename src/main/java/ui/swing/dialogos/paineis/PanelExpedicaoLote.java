package ui.swing.dialogos.paineis;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCComboBox;
import br.com.codigocerto.swing.CCTextNumerico;

import controles.estoque.RegistroEstoqueLoteSaldo;

import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import modelos.Lote;
import modelos.Produto;
import modelos.estoque.EstoqueSaldoLote;
import modelos.faturamento.PedidoItemLote;

import ui.swing.dialogos.UIExpedicaoLote;

/**
 * The lot an order's item is shipped from (UIExpedicaoLote): one of the product's lots that hold
 * stock, shown with its balance, and the quantity taken from it. getModelo gives the lot chosen.
 */
@SuppressWarnings("serial")
public class PanelExpedicaoLote extends JPanel
{
    private final JLabel jLabelProduto = new JLabel();
    private final CCComboBox<String> ccComboBoxLote = new CCComboBox<String>();
    private final CCTextNumerico ccTextNumericoQuantidade = new CCTextNumerico();
    private final ArrayList<Lote> _lotes = new ArrayList<Lote>();
    private UIExpedicaoLote _origem;
    private PedidoItemLote _modelo;

    public PanelExpedicaoLote()
    {
        super(new GridLayout(0, 2, 6, 6));
        setBorder(new EmptyBorder(10, 10, 4, 10));
        jLabelProduto.setName("Produto");
        ccComboBoxLote.setName("Lote");
        ccTextNumericoQuantidade.setName("Quantidade");
        // Up to eleven integer digits and three decimals, never below zero.
        ccTextNumericoQuantidade.setMascaraEdicao("###########.###");
        ccTextNumericoQuantidade.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoQuantidade.setInformarAlteracao(false);
        add(new JLabel("Produto"));
        add(jLabelProduto);
        add(new JLabel("Lote"));
        add(ccComboBoxLote);
        add(new JLabel("Quantidade"));
        add(ccTextNumericoQuantidade);
    }

    public void setOrigem(UIExpedicaoLote origem)
    {
        _origem = origem;
    }

    /**
     * Lists the product's lots with a positive balance and proposes the quantity.
     */
    public void setProduto(Produto produto, BigDecimal quantidade)
    {
        jLabelProduto.setText(produto.getNome());
        // _lotes and the combo's items are filled together, so an item's index is its lot's index
        // in _lotes. Clearing first keeps no lot from a previous product.
        _lotes.clear();
        DefaultComboBoxModel<String> itens = new DefaultComboBoxModel<String>();
        for (EstoqueSaldoLote saldo : new RegistroEstoqueLoteSaldo(null).getSaldosEmAberto(produto)) {
            _lotes.add(saldo.getLote());
            // Each item reads as the lot code, then its open balance with up to three decimals,
            // then the unit's symbol when the balance has a unit.
            itens.addElement(saldo.getLote().getCodigo() + " - " + FormatoNumerico.aplicar(saldo.getQuantidade(), "#.###")
                + (saldo.getUnidade() == null ? "" : " " + saldo.getUnidade().getSigla()));
        }
        ccComboBoxLote.setModel(itens);
        ccTextNumericoQuantidade.setValue(quantidade);
    }

    /**
     * Shows the lot being changed (kept in the list even when its balance is gone).
     */
    public void setModelo(PedidoItemLote modelo)
    {
        _modelo = modelo;
        // Stays -1 when the item has no lot, and setSelectedIndex(-1) then leaves nothing chosen.
        int posicao = -1;
        for (int i = 0; i < _lotes.size(); i++) {
            // Lots are matched by id.
            if (modelo.getLote() != null && _lotes.get(i).getId() == modelo.getLote().getId()) {
                posicao = i;
            }
        }
        if (posicao < 0 && modelo.getLote() != null) {
            // A lot missing from the open balances is appended to both lists, which keeps them
            // aligned. It is shown by its code alone, with no balance.
            _lotes.add(modelo.getLote());
            ((DefaultComboBoxModel<String>) ccComboBoxLote.getModel()).addElement(modelo.getLote().getCodigo());
            posicao = _lotes.size() - 1;
        }
        ccComboBoxLote.setSelectedIndex(posicao);
        ccTextNumericoQuantidade.setValue(modelo.getQuantidade());
    }

    /**
     * The lot chosen (null when the product has none in stock) and the quantity typed.
     */
    public PedidoItemLote getModelo()
    {
        // Without a setModelo call a new item is made. Otherwise the item given is changed and
        // returned.
        if (_modelo == null) {
            _modelo = new PedidoItemLote();
        }
        int posicao = ccComboBoxLote.getSelectedIndex();
        // The selected index maps straight into _lotes because both were filled in the same order.
        _modelo.setLote(posicao < 0 ? null : _lotes.get(posicao));
        _modelo.setQuantidade(ccTextNumericoQuantidade.getDecimalValue());
        return _modelo;
    }
}
