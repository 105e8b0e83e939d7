/*
 * Edits one item of an internal stock movement, using a product search and a quantity field that
 * converts between the product's units. setProduto binds an item, creating one for null, and loads
 * it. getProduto writes the screen back into that same item and returns it, creating an item if
 * none was bound. Choosing a product in the search hands it to the quantity field, so the units
 * offered follow the product currently chosen.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCPesquisa;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

import modelos.Produto;
import modelos.estoque.MovimentoInternoProduto;

import swing.CCUnidadeConversao;

/**
 * Edits a product of an internal movement: the product and its quantity, shown in the product's
 * unit and convertible to the other (CCUnidadeConversao).
 */
public class PanelMovimentoInternoProduto extends JPanel {

    /**
     * The item shared by setProduto and getProduto. getProduto returns this same object, so an
     * item passed to setProduto is changed in place.
     */
    private MovimentoInternoProduto _produto;
    private CCPesquisa ccPesquisaProduto;
    private CCUnidadeConversao ccUnidadeConversaoQuantidade;
    private JLabel jLabel1;
    private JLabel jLabel2;

    public PanelMovimentoInternoProduto() {
        // initComponents creates the search and quantity fields, so it runs before configurar,
        // which uses them.
        initComponents();
        configurar();
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        ccPesquisaProduto = new CCPesquisa();
        jLabel2 = new JLabel();
        ccUnidadeConversaoQuantidade = new CCUnidadeConversao();

        jLabel1.setText("Produto");
        ccPesquisaProduto.setName("Produto");
        jLabel2.setText("Quantidade");
        ccUnidadeConversaoQuantidade.setName("Quantidade");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ccPesquisaProduto, GroupLayout.PREFERRED_SIZE, 393, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccUnidadeConversaoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(ccPesquisaProduto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(ccUnidadeConversaoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Shows the item (a new one when null); it is kept, and getProduto writes the fields into it.
     */
    public void setProduto(MovimentoInternoProduto produto) {
        // A null item becomes a fresh one, so the calls below and getProduto always have an item
        // to work on.
        _produto = produto == null ? new MovimentoInternoProduto() : produto;
        ccPesquisaProduto.setModelo(_produto.getProduto());
        // The quantity field gets a product, and then a unit, only when the item has them; a unit
        // on an item without a product is not applied.
        if (_produto.getProduto() != null) {
            ccUnidadeConversaoQuantidade.setProduto(_produto.getProduto());
            if (_produto.getUnidade() != null) {
                ccUnidadeConversaoQuantidade.setUnidade(_produto.getUnidade());
            }
        }
        // The quantity is set whether or not the item has a product.
        ccUnidadeConversaoQuantidade.setQuantidade(_produto.getQuantidade());
    }

    /**
     * The item with the product chosen and the quantity in the unit shown.
     */
    public MovimentoInternoProduto getProduto() {
        if (_produto == null) {
            _produto = new MovimentoInternoProduto();
        }
        _produto.setProduto((Produto) ccPesquisaProduto.getModelo());
        // Quantity and unit are stored as a pair taken from the conversion field, so the item
        // records which unit the number is in.
        _produto.setQuantidade(ccUnidadeConversaoQuantidade.getQuantidade(), ccUnidadeConversaoQuantidade.getUnidade());
        return _produto;
    }

    /**
     * The product search (the program's search 2); choosing a product shows the quantity in its
     * unit.
     */
    private void configurar() {
        ccPesquisaProduto.setModeloPesquisa(new controles.pesquisas.GeradorPesquisaCad(2).getModeloPesquisa());
        // The action runs on every search action but passes a product on only when one is chosen.
        // Clearing the search does not reset the quantity field's product.
        ccPesquisaProduto.adicionarAcao(e -> {
            if (ccPesquisaProduto.isEscolhido()) {
                ccUnidadeConversaoQuantidade.setProduto((Produto) ccPesquisaProduto.getModelo());
            }
        });
    }
}
