/*
 * Builds the stock and price choice panel of an order-item dialog. Once both a product and a
 * client are set, it assembles rows of brand, packaging, capacity, unit, balance, cost and price,
 * shows them in a table, and turns the selected row plus the typed quantity into a PedidoItem
 * handed to the order screen. Rows come from the stock balances of centers 1 and 2 when the
 * balance lookup returns an array. Otherwise they come from the brands and packagings of the
 * product's sales price list, plus stock entries that list lacks. Prices are derived from list or
 * average cost, an optional currency rate, the MargemVenda price and a percentage margin. The
 * selection listener, incluirItem, incluirEmbalagem and the quantity/volume recalculations all
 * index _listaEstoque with the table's selected row, and setPedido must be called before an item
 * is included or a foreign-currency list is priced.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.CoresSistema;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.RegistroProduto;
import controles.estoque.RegistroEstoqueSaldo;
import controles.estoque.RegistroPrecoCusto;
import controles.faturamento.RegistroListaPrecosVenda;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import modelos.Embalagem;
import modelos.Produto;
import modelos.ProdutoMarca;
import modelos.estoque.EstoqueSaldo;
import modelos.estoque.EstoqueSaldoCentro;
import modelos.estoque.UnidadeMedidaConversao;
import modelos.faturamento.MargemVenda;
import modelos.faturamento.PedidoItem;
import modelos.faturamento.PrecoVenda;
import modelos.faturamento.PrecoVendaMarca;
import modelos.faturamento.PrecoVendaMarcaEmbalagem;

import ui.swing.dialogos.UIIncluirEmbalagem;
import ui.swing.dialogos.UIPedidoItemEscolha;
import ui.swing.movimentos.UIMovimentoPedido;

public class PanelPedidoItemEscolha extends JPanel {

    /**
     * Stock registry used by preencheSaldosEstoque and verificarEstoqueForaLista through
     * getSaldosMarca; preencherListaEstoque creates its own RegistroEstoqueSaldo and calls
     * getSaldos instead.
     */
    private RegistroEstoqueSaldo _regSaldo;
    /**
     * Supplies getCustoMedio whenever the price list says average cost is used, in each of the
     * three pricing methods.
     */
    private RegistroPrecoCusto _regCusto;
    /**
     * incluirItem loads the product by id through this registry, and the item is built from that
     * loaded product rather than from _produto.
     */
    private RegistroProduto _regProduto;
    /**
     * getDados(_produto) yields the PrecoVenda whose brand entries drive pricing; a null result
     * means the product is not on the price list.
     */
    private RegistroListaPrecosVenda _regLista;
    /**
     * The client's address state decides the inside-state flag and its aliquotaICMS feeds the
     * margin calculation, so pricing dereferences it; prepararListaEstoque only builds rows when
     * it is set.
     */
    private Terceiro _cliente;
    private Produto _produto;
    /**
     * May be null; a null tax group is treated as having no previous tax substitution, and it is
     * passed as is to getPrecoPadrao and to the order item.
     */
    private GrupoTributario _grupoTributario;
    /**
     * Row i of this list is row i of the stock table. It is replaced by a new list on each
     * preencherListaEstoque run and stays null until the first run, so handlers that index it
     * assume a build has happened.
     */
    private ArrayList<ElementoEstoque> _listaEstoque;
    /**
     * One MargemVenda is shared by all pricing calls, so each pricing method sets its ICMS rate
     * immediately before calling getPrecoPadrao; otherwise the rate from the previous client or
     * tax case would leak into the next price.
     */
    private MargemVenda _margem;
    /**
     * Supplies the currency rate for foreign-currency lists and receives finished items through
     * adicionaItem; it is set only through setPedido.
     */
    private UIMovimentoPedido _pedido;
    /**
     * Owning dialog: passed to UIIncluirEmbalagem as its parent and told to encerrar after each
     * inclusion attempt that had a selected row.
     */
    private UIPedidoItemEscolha _origem;

    /**
     * initComponents must run before configurar, because configurar masks the numeric fields and
     * replaces the table model. _origem is assigned last, so nothing reached from configurar may
     * use it.
     */
    public PanelPedidoItemEscolha(UIPedidoItemEscolha orig) {
        initComponents();
        configurar();
        _origem = orig;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        ccTabelaEstoque = new CCTabela();
        jLabel1 = new JLabel();
        ccTextNumericoQuantidade = new CCTextNumerico();
        jLabel2 = new JLabel();
        ccPesquisaUnidade = new CCPesquisa();
        jButtonIncluir = new JButton();
        jLabelVolume = new JLabel();
        ccTextNumericoVolume = new CCTextNumerico();
        jButtonIncluirEmbalagem = new JButton();

        // Placeholder model only; configurarTabelaEstoque replaces it with a ModeloTabela.
        // preencheTabelaEstoque casts the model to that type, so the table cannot be filled before
        // configurar has run.
        ccTabelaEstoque.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // A double left-click on a row is routed to the include button's handler.
        ccTabelaEstoque.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                ccTabelaEstoqueMouseClicked(evt);
            }
        });
        // The key-release handler it calls is empty.
        ccTabelaEstoque.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                ccTabelaEstoqueKeyReleased(evt);
            }
        });
        jScrollPane2.setViewportView(ccTabelaEstoque);

        jLabel1.setText("Quantidade");

        ccTextNumericoQuantidade.setText("cCTextNumerico1");
        // Leaving the quantity field recomputes the volume field from the selected row's capacity.
        ccTextNumericoQuantidade.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                ccTextNumericoQuantidadeFocusLost(evt);
            }
        });

        jLabel2.setText("Unidade");

        jButtonIncluir.setText("Incluir item no pedido");
        jButtonIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonIncluirActionPerformed(evt);
            }
        });

        jLabelVolume.setText("Volume");
        // Volume label and field start disabled; the row selection listener enables them only for
        // rows that have a packaging.
        jLabelVolume.setEnabled(false);

        ccTextNumericoVolume.setText("cCTextNumerico1");
        ccTextNumericoVolume.setEnabled(false);
        // Leaving the volume field recomputes the quantity as volumes times capacity.
        ccTextNumericoVolume.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                ccTextNumericoVolumeFocusLost(evt);
            }
        });

        jButtonIncluirEmbalagem.setText("Incluir embalagem");
        jButtonIncluirEmbalagem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonIncluirEmbalagemActionPerformed(evt);
            }
        });

        // Layout: the stock table spans the top; under it sit quantity, volume and the
        // include-packaging button on one row, then the unit search, then the include-item button.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(ccPesquisaUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelVolume)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ccTextNumericoVolume, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 207, Short.MAX_VALUE)
                                .addComponent(jButtonIncluirEmbalagem))))
                    .addComponent(jButtonIncluir))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelVolume)
                    .addComponent(ccTextNumericoVolume, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonIncluirEmbalagem))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(ccPesquisaUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonIncluir)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs the whole item inclusion; a table double-click also ends here through doClick.
     */
    private void jButtonIncluirActionPerformed (ActionEvent evt) {//GEN-FIRST:event_jButtonIncluirActionPerformed
        incluirItem();
    }//GEN-LAST:event_jButtonIncluirActionPerformed

    private void ccTabelaEstoqueKeyReleased (KeyEvent evt) {//GEN-FIRST:event_ccTabelaEstoqueKeyReleased
    }//GEN-LAST:event_ccTabelaEstoqueKeyReleased

    /**
     * The decimal value of the quantity field is passed as is; calcularVolumes only uses it when
     * the selected row has a packaging.
     */
    private void ccTextNumericoQuantidadeFocusLost (FocusEvent evt) {//GEN-FIRST:event_ccTextNumericoQuantidadeFocusLost
        calcularVolumes(ccTextNumericoQuantidade.getDecimalValue());
    }//GEN-LAST:event_ccTextNumericoQuantidadeFocusLost

    private void ccTextNumericoVolumeFocusLost (FocusEvent evt) {//GEN-FIRST:event_ccTextNumericoVolumeFocusLost
        calcularQuantidade(ccTextNumericoVolume.getDecimalValue());
    }//GEN-LAST:event_ccTextNumericoVolumeFocusLost

    /**
     * Opens the packaging dialog without touching the current list; a packaging row is added later
     * only through the public incluirEmbalagem.
     */
    private void jButtonIncluirEmbalagemActionPerformed (ActionEvent evt) {//GEN-FIRST:event_jButtonIncluirEmbalagemActionPerformed
        incluirEmbalagem();
    }//GEN-LAST:event_jButtonIncluirEmbalagemActionPerformed

    /**
     * doClick reuses the button's action, so a double-click and a button press follow the same
     * inclusion path. Right or middle double-clicks are ignored.
     */
    private void ccTabelaEstoqueMouseClicked (MouseEvent evt) {//GEN-FIRST:event_ccTabelaEstoqueMouseClicked
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1)
            jButtonIncluir.doClick();
    }//GEN-LAST:event_ccTabelaEstoqueMouseClicked

    /**
     * Stores the product and tax group, then rebuilds the rows only if a client is already set, so
     * setProduto and setCliente may come in either order.
     */
    public void setProduto (Produto prod, GrupoTributario gt) {
        _produto = prod;
        _grupoTributario = gt;
        prepararListaEstoque();
    }

    /**
     * Rebuilds the rows once a product is also present, because the client's state and ICMS rate
     * change every price.
     */
    public void setCliente (Terceiro cli) {
        _cliente = cli;
        prepararListaEstoque();
    }

    /**
     * Unlike the other setters this does not rebuild the list. Prices computed earlier for a
     * foreign-currency list therefore used whatever order was set at that time.
     */
    public void setPedido (UIMovimentoPedido pedido) {
        _pedido = pedido;
    }

    /**
     * Appends a zero-balance row for a new packaging and redraws the table. The brand comes from
     * the selected row, or none without a selection. Price entry 0 of the list is the fallback
     * brand entry, and localizaMarca swaps in the row brand's own entry only when that entry has a
     * positive margin. The row goes through estabelecePreco like stock rows do, so the unit
     * conversion applies when the given unit differs from the product's.
     */
    public void incluirEmbalagem (Embalagem embalagem, BigDecimal capacidade,
            UnidadeMedida unidade) {
        PrecoVenda precoVenda = _regLista.getDados(_produto);
        PrecoVendaMarca pvm = precoVenda.getMarca(0);
        // With no selected row, the default brandless price is used.
        int linha = ccTabelaEstoque.getSelectedRow();
        ProdutoMarca marca = linha > -1 ? _listaEstoque.get(linha).getMarca() : null;
        // marca deve ser o encontrado, ou padrão

        ElementoEstoque ee = new ElementoEstoque();
        // A packaging just being registered has no stock yet, so its balance starts at zero rather
        // than null; preencheTabelaEstoque formats the balance of every row.
        ee.setSaldo(BigDecimal.ZERO);
        ee.setUnidade(unidade);
        if (marca != null)
            ee.setMarca(marca);
        ee.setEmbalagem(embalagem);
        ee.setCapacidade(capacidade);
        if (marca == null)
            estabelecePreco(precoVenda, pvm, embalagem, ee);
        else
            estabelecePreco(precoVenda, localizaMarca(precoVenda, marca, pvm),
                    embalagem, ee);
        // Added directly instead of through adicionaListaEstoque, so no merging with an equal
        // existing row takes place; the new row appears last in the table.
        _listaEstoque.add(ee);
        preencheTabelaEstoque();
    }

    /**
     * Both values are needed: the list is looked up by product, and every pricing method reads the
     * client's address and ICMS rate.
     */
    private void prepararListaEstoque () {
        if (_produto != null && _cliente != null)
            preencherListaEstoque();
    }

    /**
     * Builds _listaEstoque in one of two ways. When getSaldos returns an array, each stock entry
     * of centers 1 and 2 becomes a row priced by estabelecePreco and is merged with equal rows.
     * When it returns null, rows come from the price list's brand entries, each with a brandless
     * row and its packagings, followed by stock entries not yet matched. Both paths end by
     * redrawing the table, except when the product has no price list.
     */
    private void preencherListaEstoque () {
        // Starting from a new list discards rows added earlier by incluirEmbalagem.
        _listaEstoque = new ArrayList<ElementoEstoque>();
        PrecoVenda precoVenda = _regLista.getDados(_produto);
        // With no price list only a warning is shown; the list stays empty and the table is not
        // refilled.
        if (precoVenda == null)
            GerenciadorAcoesDesktop.exibirAviso("Produto não consta da lista de preços!");
        else {
            PrecoVendaMarca pvm = null;
            // If the list has no brand entries pvm stays null, and estabelecePreco then works with
            // a null cost and zero margin unless average cost is enabled.
            if (precoVenda.getNumeroMarcas() > 0)
                pvm = precoVenda.getMarca(0); // Marca padrão, sem marca

            /*
             * Carregar os itens de estoque que o produto tem
             */
            EstoqueSaldo[] saldos;
            // Uses getSaldos here, while the no-stock path below uses getSaldosMarca through
            // _regSaldo.
            RegistroEstoqueSaldo regEstoque = new RegistroEstoqueSaldo();
            saldos = regEstoque.getSaldos(_produto);
            if (saldos != null) {
                for (int i = 0; i < saldos.length; i++) {
                    EstoqueSaldo saldo = saldos[i];
                    // Centers 1 and 2 are processed by identical loops; a center whose getCentro
                    // returns null contributes nothing.
                    if (saldo.getCentro(1) != null) {
                        EstoqueSaldoCentro[] itens = saldo.getCentro(1);
                        for (int s = 0; s < itens.length; s++) {
                            ElementoEstoque ee = new ElementoEstoque();
                            // Balances of the product's quantity and unit come straight from the
                            // center entry; the brand is the one in use on the balance's product,
                            // not on _produto.
                            ee.setSaldo(itens[s].getQuantidade());
                            ee.setUnidade(itens[s].getUnidade());
                            // verifica marca
                            if (saldo.getProduto().getMarcaEmUso() != null)
                                ee.setMarca(saldo.getProduto().getMarcaEmUso());
                            // verifica embalagem
                            if (itens[s].getEmbalagem() != null) {
                                // Capacity is recorded only for packaged entries, so granel rows
                                // keep a null capacity; adicionaListaEstoque reads capacity only
                                // when both rows have a packaging.
                                ee.setEmbalagem(itens[s].getEmbalagem());
                                ee.setCapacidade(itens[s].getCapacidade());
                            }
                            // saldo, unidade, marca, embalagem, capacidade
                            if (saldo.getProduto().getMarcaEmUso() == null)
                                estabelecePreco(precoVenda, pvm, itens[s].getEmbalagem(),
                                        ee);
                            else
                                estabelecePreco(
                                        precoVenda,
                                        localizaMarca(precoVenda, saldo.getProduto().getMarcaEmUso(),
                                                pvm), itens[s].getEmbalagem(), ee);
                            // Equal rows are merged by summing balances, so 10 units granel in
                            // center 1 and 5 in center 2 for the same brand and unit show as one
                            // row of 15.
                            adicionaListaEstoque(ee);
                        }
                    }
                    // Same handling as center 1, merging into rows built from it.
                    if (saldo.getCentro(2) != null) {
                        EstoqueSaldoCentro[] itens = saldo.getCentro(2);
                        for (int s = 0; s < itens.length; s++) {
                            ElementoEstoque ee = new ElementoEstoque();
                            ee.setSaldo(itens[s].getQuantidade());
                            ee.setUnidade(itens[s].getUnidade());
                            // verifica marca
                            if (saldo.getProduto().getMarcaEmUso() != null)
                                ee.setMarca(saldo.getProduto().getMarcaEmUso());
                            // verifica embalagem
                            if (itens[s].getEmbalagem() != null) {
                                ee.setEmbalagem(itens[s].getEmbalagem());
                                ee.setCapacidade(itens[s].getCapacidade());
                            }
                            // saldo, unidade, marca, embalagem, capacidade
                            if (saldo.getProduto().getMarcaEmUso() == null)
                                estabelecePreco(precoVenda, pvm, itens[s].getEmbalagem(),
                                        ee);
                            else
                                estabelecePreco(
                                        precoVenda,
                                        localizaMarca(precoVenda, saldo.getProduto().getMarcaEmUso(),
                                                pvm), itens[s].getEmbalagem(), ee);
                            adicionaListaEstoque(ee);
                        }
                    }
                }
            } else if (precoVenda != null) {
                // Adds a list entry for each product brand that has none, copying the brandless
                // entry's margin and cost, so the loops below can price every brand.
                verificarMarcas(precoVenda);
                // troca para a marca em uso, na tabela
                if (_produto.getMarcaEmUso() != null) { // usa marca em uso
                    // With a brand in use, only that brand's list entry yields rows;
                    // incluiMarcaListaEstoque does nothing when the lookup returns null.
                    incluiMarcaListaEstoque(precoVenda, precoVenda
                            .getMarca(_produto.getMarcaEmUso()));
                } else { // usa todas as marcas da lista
                    // Without a brand in use, every list entry yields rows, including the
                    // brandless entry at index 0.
                    for (int x = 0; x < precoVenda.getNumeroMarcas(); x++)
                        incluiMarcaListaEstoque(precoVenda, precoVenda.getMarca(x));
                }
                // Both branches look for unmatched stock of the current brand in use. The else
                // branch then switches the brand in use to each product brand in turn and checks
                // again for each one whose setMarcaEmUso call returns true; these calls act on
                // _produto itself.
                if (_produto.getMarcaEmUso() != null)
                    verificarEstoqueForaLista(_produto);
                else {
                    verificarEstoqueForaLista(_produto);
                    for (int i = 0; i < _produto.getNumeroMarcas(); i++) {
                        if (_produto.setMarcaEmUso(_produto.getMarca(i).getId()))
                            verificarEstoqueForaLista(_produto);
                    }
                }
            }
            // Runs for both the stock path and the price-list path so the table reflects the
            // rebuilt list.
            preencheTabelaEstoque();
        }
    }

    /**
     * Prices one row. Cost is the brand's ST cost when the tax group has previous substitution and
     * the client is in "RS", else its plain cost; a packaging entry with positive margin overrides
     * the margin, and overrides the cost when its plain cost is positive. Average cost, when
     * enabled, wins over both. The cost is multiplied by the currency rate when required, passed
     * through MargemVenda, raised by the margin, and converted to the product's unit when the
     * row's unit differs.
     */
    private void estabelecePreco (PrecoVenda lista, PrecoVendaMarca precoMarca,
            Embalagem embalagem, ElementoEstoque ee) {
        boolean subsAnterior = false;
        boolean dentroEstado = true;
        BigDecimal custo, cenario = BigDecimal.ZERO, custoLista = null, margemLista = null,
                margemPadrao = BigDecimal.ZERO, custoPadrao = BigDecimal.ZERO;

        if (_grupoTributario != null && _grupoTributario.getTributacaoIcms().getSubsAnterior())
            subsAnterior = true;
        // The initial true is reset here, so the flag becomes true only when the client has an
        // address whose state abbreviation equals "RS"; no address means outside the state.
        dentroEstado = false;
        if (_cliente.getEndereco() != null && _cliente.getEndereco().getEstado().getSigla().equals("RS"))
            dentroEstado = true;
        // Brand margin and cost are read the same way with or without a packaging;
        // packaging-specific values are applied in the next block. A null precoMarca leaves
        // custoLista null, custoPadrao zero and no margin.
        if (precoMarca != null) {
            if (embalagem == null) {
                // nenhuma embalagem está selecionada
                margemPadrao = precoMarca.getMargem();
                margemLista = precoMarca.getMargem();
                if (subsAnterior && dentroEstado) {
                    custoPadrao = precoMarca.getPrecoCustoST();
                    custoLista = precoMarca.getPrecoCustoST();
                } else {
                    custoPadrao = precoMarca.getPrecoCusto();
                    custoLista = precoMarca.getPrecoCusto();
                }
            } else {// selecionada
                margemPadrao = precoMarca.getMargem();
                margemLista = precoMarca.getMargem();
                if (subsAnterior && dentroEstado) {
                    custoPadrao = precoMarca.getPrecoCustoST();
                    custoLista = precoMarca.getPrecoCustoST();
                } else {
                    custoPadrao = precoMarca.getPrecoCusto();
                    custoLista = precoMarca.getPrecoCusto();
                }
            }
        }
        /*
         * Mostra o preço procurando, primeiro a marca, depois a embalagem
         */
        if (embalagem != null && precoMarca != null) {// use o preço da embalagem
            // localizaEmbalagem only returns an entry whose margin is positive, so a packaging
            // priced without a margin falls back to the brand's values.
            PrecoVendaMarcaEmbalagem pvme = localizaEmbalagem(precoMarca, embalagem);
            if (pvme != null) {
                if (pvme.getMargem() != null && pvme.getMargem().compareTo(BigDecimal.ZERO) > 0) {
                    margemPadrao = pvme.getMargem();
                    margemLista = pvme.getMargem(); // Use a margem da embalagem,
                                                    // e não da marca.
                }
                // The override needs a positive plain cost even when the ST cost is the one used,
                // so an entry with only an ST cost keeps the brand's cost.
                if (pvme.getPrecoCusto() != null
                        && pvme.getPrecoCusto().compareTo(BigDecimal.ZERO) > 0) {
                    if (subsAnterior && dentroEstado) {// use o preço ST
                        custoPadrao = pvme.getPrecoCustoST();
                        custoLista = pvme.getPrecoCustoST();
                    } else {
                        custoPadrao = pvme.getPrecoCusto();
                        custoLista = pvme.getPrecoCusto();
                    }
                }
            }
        }
        /*
         * Verificar o cálculo e preço - Se usa moeda estrangeira, multiplique o
         * custo pela cotação - utilizar custo médio? NÃO tem preço ST
         */
        if (lista.isUtilizarMedio())
            custo = _regCusto.getCustoMedio(_produto, precoMarca != null ? precoMarca.getMarca() : null);
        else if (custoLista != null)
            custo = custoLista;
        else
            custo = custoPadrao;
        // Average cost takes precedence, then the list cost, then the default, which differs from
        // the list cost only when no brand entry was given. A null cost from any source becomes
        // zero so the arithmetic below does not fail.
        if (custo == null)
            custo = BigDecimal.ZERO;
        // The rate comes from the order screen; without a rate the cost is kept in list currency.
        // Example: cost 2.5 at rate 5.1234 becomes 12.8085 after rounding to four places HALF_UP.
        if (lista.isUtilizarMoedaEstrangeira()) {
            BigDecimal cotacao = _pedido.getCotacaoMoeda();
            if (cotacao != null)
                custo = custo.multiply(cotacao).setScale(4, RoundingMode.HALF_UP);
        }
        // The client's ICMS rate applies unless the tax group has previous substitution, in which
        // case zero is used; it must be set before getPrecoPadrao because _margem is shared.
        if (!subsAnterior)
            _margem.setICMS(_cliente.aliquotaICMS());
        else
            _margem.setICMS(BigDecimal.ZERO);
        // The MargemVenda price is computed from the cost passed for both cost arguments; it
        // becomes the base that the percentage margin is applied to.
        cenario = _margem.getPrecoPadrao(_grupoTributario, false, false, custo, custo);
        // setCusto takes original, granel and cost in that order, so here the original cost is
        // custo while both the granel cost and the row cost are the pre-margin MargemVenda price.
        ee.setCusto(custo, cenario, cenario);
        // verificar a conversão preço = custo + (custo x margem da embalagem)
        if (margemLista != null && margemLista.compareTo(BigDecimal.ZERO) > 0)
            margemPadrao = margemLista;
        // Applies the margin as a percentage: price = base × (1 + margin / 100), rounded to four
        // places HALF_DOWN. Example: base 10.0000 with margin 25 gives factor 1.25 and price
        // 12.5000. Dividing by 100 always terminates, so the exact divide cannot throw; a zero or
        // null margin leaves the base price unchanged.
        if (margemPadrao != null && margemPadrao.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal aCom = BigDecimal.ONE.add(margemPadrao.divide(BigDecimal.valueOf(100)));
            cenario = cenario.multiply(aCom).setScale(4, RoundingMode.HALF_DOWN);
            cenario.setScale(4, RoundingMode.HALF_DOWN);
        }
        /*
         * Verificar o cálculo do preço com a conversão - converter a unidade da tabela
         * para a unidade do produto.
         */

        if (ee.getUnidade().getId() != _produto.getUnidade().getId()) {
            // The price is fed to UnidadeMedidaConversao as an amount in the row's unit and read
            // back in the product's unit at four places. This runs only when the unit ids differ,
            // which stock rows and incluirEmbalagem rows may have.
            UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
            conv.setEntrada(_produto, ee.getUnidade(), cenario);
            conv.setSaida(_produto.getUnidade());
            cenario = conv.getQuantidade().setScale(4, RoundingMode.HALF_DOWN);
        }
        // The price is stored after margin and conversion, while the costs stored above are
        // pre-margin.
        ee.setPreco(cenario);
    }

    /**
     * Prices a brand's granel row in the price-list path. Cost follows the same average, ST or
     * plain rule, without packaging overrides or the null-to-zero fallback, and the currency rate
     * is applied only to a non-null cost. The margin is the brand entry's own, and no unit
     * conversion is done here since these rows use the product's unit. precoMarca is dereferenced,
     * so callers pass a non-null entry.
     */
    private void estabelecePrecoVendaMarca (PrecoVenda lista, PrecoVendaMarca precoMarca,
            ElementoEstoque ee) {
        boolean subsAnterior = false;
        boolean dentroEstado = true;
        BigDecimal custo, cenario;
        // Outside the state when the client has no address or its state abbreviation differs from
        // "RS"; this matches the rule in estabelecePreco.
        if (_cliente.getEndereco() == null || !_cliente.getEndereco().getEstado().getSigla().equals("RS"))
            dentroEstado = false;
        if (_grupoTributario != null && _grupoTributario.getTributacaoIcms().getSubsAnterior())
            subsAnterior = true;
        if (lista.isUtilizarMedio())
            custo = _regCusto.getCustoMedio(_produto, precoMarca.getMarca());
        else if (subsAnterior && dentroEstado)
            custo = precoMarca.getPrecoCustoST();
        else
            custo = precoMarca.getPrecoCusto();
        /*
         * Verificar o cálculo e preço - Se usa moeda estrangeira, multiplique o
         * custo pela cotação - utilizar custo médio? NÃO tem preço ST
         */
        if (lista.isUtilizarMoedaEstrangeira()) {
            BigDecimal cotacao = _pedido.getCotacaoMoeda();
            if (cotacao != null && custo != null)
                custo = custo.multiply(cotacao).setScale(4, RoundingMode.HALF_UP);
        }
        // ICMS is reset on the shared _margem for each row, as in estabelecePreco.
        if (!subsAnterior)
            _margem.setICMS(_cliente.aliquotaICMS());
        else
            _margem.setICMS(BigDecimal.ZERO);
        // Both cost arguments receive the same value, as in the other pricing methods.
        cenario = _margem.getPrecoPadrao(_grupoTributario, false, false, custo, custo);
        // Original cost is the raw cost; granel and row cost are the pre-margin MargemVenda price.
        ee.setCusto(custo, cenario, cenario);
        // aplica a margem da marca sobre o preço
        if (precoMarca.getMargem() != null && precoMarca.getMargem().compareTo(BigDecimal.ZERO) > 0) {
            // Margin applied as a percentage. Example: margin 30 gives 1 + 0.30 = 1.30, so a base
            // of 8.0000 becomes 10.4000 at four places HALF_DOWN.
            BigDecimal dec1 = BigDecimal.ONE;
            BigDecimal dec2 = precoMarca.getMargem().divide(BigDecimal.valueOf(100));
            BigDecimal dec3 = dec1.add(dec2);
            cenario = cenario.multiply(dec3).setScale(4, RoundingMode.HALF_DOWN);
        }
        cenario.setScale(4, RoundingMode.HALF_DOWN);
        // The price stays at the MargemVenda base when the brand margin is null or not positive.
        ee.setPreco(cenario);
    }

    /**
     * Prices one packaging row of a brand. The packaging entry supplies the row cost and the brand
     * entry the granel cost, each chosen by the average, ST or plain rule. Both pass through
     * MargemVenda separately, so the item later carries both a packaged and a granel cost. Only
     * the packaging's own margin is applied to the price.
     */
    private void estabelecePrecoVendaEmbalagem (PrecoVenda lista, PrecoVendaMarca marca,
            PrecoVendaMarcaEmbalagem preco, ElementoEstoque ee) {
        boolean subsAnterior = false;
        boolean dentroEstado = true;
        BigDecimal custoGranel, custo, cenario, cenarioGranel;
        if (_cliente.getEndereco() == null || !_cliente.getEndereco().getEstado().getSigla().equals("RS"))
            dentroEstado = false; // está dentro do estado?
        if (_grupoTributario != null && _grupoTributario.getTributacaoIcms().getSubsAnterior())
            subsAnterior = true;
        // With average cost the packaged and granel costs are the same brand average.
        if (lista.isUtilizarMedio()) {
            custo = _regCusto.getCustoMedio(_produto, marca.getMarca());
            custoGranel = custo;
        } else if (subsAnterior && dentroEstado) {
            custo = preco.getPrecoCustoST();
            custoGranel = marca.getPrecoCustoST();
        } else {
            custo = preco.getPrecoCusto();
            custoGranel = marca.getPrecoCusto();
        }
        /*
         * Verificar o cálculo e preço - Se usa moeda estrangeira, multiplique o
         * custo pela cotação - utilizar custo médio? NÃO tem preço ST
         */
        if (lista.isUtilizarMoedaEstrangeira()) {
            BigDecimal cotacao = _pedido.getCotacaoMoeda();
            if (cotacao != null)
                custo = custo.multiply(cotacao).setScale(4, RoundingMode.HALF_UP);
        }
        if (!subsAnterior)
            _margem.setICMS(_cliente.aliquotaICMS());
        else
            _margem.setICMS(BigDecimal.ZERO);
        // Both MargemVenda prices are computed under the ICMS rate just set on the shared _margem.
        cenario = _margem.getPrecoPadrao(_grupoTributario, false, false, custo, custo);
        cenarioGranel = _margem.getPrecoPadrao(_grupoTributario, false, false, custoGranel,
                custoGranel);
        // Stored as original = raw packaging cost, granel = MargemVenda price of the brand cost,
        // row cost = MargemVenda price of the packaging cost.
        ee.setCusto(custo, cenarioGranel, cenario);
        // aplica a margem da embalagem sobre o preço
        if (preco.getMargem() != null && preco.getMargem().compareTo(BigDecimal.ZERO) > 0) {
            // Example: packaging margin 20 turns a base of 50.0000 into 60.0000. The row's margin
            // is overwritten with the packaging's, replacing the brand margin set by
            // incluiMarcaListaEstoque; with no positive packaging margin the brand margin stays.
            BigDecimal dec1 = BigDecimal.ONE;
            BigDecimal dec2 = preco.getMargem().divide(BigDecimal.valueOf(100));
            BigDecimal dec3 = dec1.add(dec2);
            cenario = cenario.multiply(dec3).setScale(4, RoundingMode.HALF_DOWN);
            ee.setMargem(preco.getMargem());
        }
        cenario.setScale(4, RoundingMode.HALF_DOWN);
        ee.setPreco(cenario);
    }

    /**
     * Converts every row's price from its own unit to the product's unit at four places HALF_DOWN;
     * one converter is reused, with input and output set again for each row that needs it.
     */
    private void ajustaPrecoUnidade () {
        UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
        for (int i = 0; i < _listaEstoque.size(); i++) {
            if (_listaEstoque.get(i).getUnidade().getId() != _produto.getUnidade().getId()) {
                conv.setEntrada(_produto, _listaEstoque.get(i).getUnidade(), _listaEstoque.get(i)
                        .getPreco());
                conv.setSaida(_produto.getUnidade());
                _listaEstoque.get(i).setPreco(conv.getQuantidade().setScale(4, RoundingMode.HALF_DOWN));
            }
        }
    }

    /**
     * Adds rows for one brand entry of the price list: a granel row when the entry has a cost or a
     * margin, then one row per packaging. Rows start with zero balance in the product's unit and
     * carry the brand margin. A row is kept only when its computed price is non-null, and rows are
     * appended without merging.
     */
    private void incluiMarcaListaEstoque (PrecoVenda precoVenda, PrecoVendaMarca pvm) {
        if (pvm != null) {
            if (pvm.getPrecoCusto() != null || pvm.getMargem() != null) {
                ElementoEstoque ee = new ElementoEstoque();
                ee.setSaldo(BigDecimal.ZERO);
                ee.setUnidade(_produto.getUnidade());
                ee.setMarca(pvm.getMarca());
                ee.setMargem(pvm.getMargem());
                estabelecePrecoVendaMarca(precoVenda, pvm, ee);
                if (ee.getPreco() != null)
                    _listaEstoque.add(ee);
            }
            // Packaging rows are added even when the granel row was skipped, each priced by
            // estabelecePrecoVendaEmbalagem.
            for (int y = 0; y < pvm.getNumeroEmbalagens(); y++) {
                ElementoEstoque ee = new ElementoEstoque();
                ee.setSaldo(BigDecimal.ZERO);
                ee.setUnidade(_produto.getUnidade());
                ee.setEmbalagem(pvm.getEmbalagem(y).getEmbalagem());
                ee.setCapacidade(pvm.getEmbalagem(y).getCapacidade());
                ee.setMarca(pvm.getMarca());
                ee.setMargem(pvm.getMargem());
                estabelecePrecoVendaEmbalagem(precoVenda, pvm, pvm.getEmbalagem(y), ee);
                if (ee.getPreco() != null)
                    _listaEstoque.add(ee);
            }
        }
    }

    /**
     * Adds stock balances from centers 1 and 2 to the rows that localizaItem matches; stock with
     * no matching row is ignored here.
     */
    private void preencheSaldosEstoque () {
        if (_listaEstoque.size() > 0) {
            EstoqueSaldo[] saldos = _regSaldo.getSaldosMarca(_produto);
            if (saldos != null) {
                for (int i = 0; i < saldos.length; i++) {
                    preencheSaldosCentros(saldos[i].getProduto().getMarcaEmUso(),
                            saldos[i].getCentro(1));
                    preencheSaldosCentros(saldos[i].getProduto().getMarcaEmUso(),
                            saldos[i].getCentro(2));
                }
            }
        }
    }

    /**
     * For each center entry the first matching row gains the balance. Packaged rows add the
     * entry's volumes and take its unit; granel rows add the quantity. Example: a packaged row at
     * 0 and an entry of 12 volumes becomes 12.
     */
    private void preencheSaldosCentros (ProdutoMarca marca, EstoqueSaldoCentro[] itens) {
        if (itens != null) {
            for (int x = 0; x < itens.length; x++) {
                int pos = localizaItem(marca, itens[x]);
                if (pos > -1) {
                    BigDecimal saldo = _listaEstoque.get(pos).getSaldo();
                    if (_listaEstoque.get(pos).getEmbalagem() != null) {
                        saldo = saldo.add(itens[x].getVolumes());
                        _listaEstoque.get(pos).setUnidade(itens[x].getUnidade());
                    } else
                        saldo = saldo.add(itens[x].getQuantidade());
                    _listaEstoque.get(pos).setSaldo(saldo);
                }
            }
        }
    }

    /**
     * Returns the first row whose packaging id equals the item's, with 0 standing for no
     * packaging, and whose brand does not conflict. A null brand on either side matches any brand.
     * Unit and capacity are not compared. Returns -1 for an empty list or no match; for example, a
     * granel row of brand A does not match a granel item checked with brand B, but does match one
     * checked with no brand.
     */
    private int localizaItem (ProdutoMarca marca, EstoqueSaldoCentro item) {
        int pos = -1;
        if (_listaEstoque.size() > 0) {
            int i = 0;
            do {
                ElementoEstoque elemento = (ElementoEstoque) _listaEstoque.get(i);
                long eie = 0, iei = 0;
                if (elemento.getEmbalagem() != null)
                    eie = elemento.getEmbalagem().getId();
                if (item.getEmbalagem() != null)
                    iei = item.getEmbalagem().getId();
                if (eie == iei) {
                    boolean marcaOk = true;
                    if (marca != null && elemento.getMarca() != null)
                        if (elemento.getMarca().getId() != marca.getId())
                            marcaOk = false;
                    if (marcaOk)
                        pos = i;
                }
                i++;
            } while (i < _listaEstoque.size() && pos == -1);
        }
        return pos;
    }

    /**
     * Builds one string row per list element in ColunasEstoque order and hands it to the model. An
     * empty list passes a null matrix, and a row without price leaves its price cell null.
     * Balances and capacities are formatted with two decimals through FormatoNumerico.
     */
    private void preencheTabelaEstoque () {
        String[][] tabela = null;

        if (_listaEstoque.size() > 0) {
            tabela = new String[_listaEstoque.size()][ColunasEstoque.NUMERO_COLUNAS];
            for (int i = 0; i < _listaEstoque.size(); i++) {
                ElementoEstoque ee = _listaEstoque.get(i);
                tabela[i][ColunasEstoque.COL_SALDO] = FormatoNumerico.aplicar(
                        ee.getSaldo().toString(), "#########.##");
                tabela[i][ColunasEstoque.COL_UNIDADE] = ee.getUnidade().getSigla();
                /*
                 * preenche descrição da embalagem
                 */
                if (ee.getEmbalagem() != null)
                    tabela[i][ColunasEstoque.COL_EMBALAGEM] = ee.getEmbalagem().getNome();
                else
                    tabela[i][ColunasEstoque.COL_EMBALAGEM] = "Granel";
                /*
                 * preenche descrição da capacidade
                 */
                if (ee.getCapacidade() != null)
                    tabela[i][ColunasEstoque.COL_CAPACIDADE] = FormatoNumerico.aplicar(
                            ee.getCapacidade().toString(), "#########.##");
                else
                    tabela[i][ColunasEstoque.COL_CAPACIDADE] = "";
                /*
                 * preenche a descrição da marca
                 */
                if (ee.getMarca() != null)
                    tabela[i][ColunasEstoque.COL_MARCA] = ee.getMarca().getDescricao();
                else
                    tabela[i][ColunasEstoque.COL_MARCA] = "";
                /*
                 * preenche o preço
                 */
                if (ee.getPreco() != null)
                    tabela[i][ColunasEstoque.COL_PRECO] = FormatoNumerico.aplicar(ee.getPreco()
                            .toString(), "######.##");
            }
        }
        // The cast relies on configurarTabelaEstoque having installed a ModeloTabela.
        ModeloTabela modelo = (ModeloTabela) ccTabelaEstoque.getModel();
        modelo.setConteudo(tabela);
    }

    private void configurar () {
        // Quantity accepts two decimals between 0 and 999999; the selection listener later raises
        // the minimum to the packaging capacity.
        ccTextNumericoQuantidade.setMascaraEdicao("#########.##");
        ccTextNumericoQuantidade.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoQuantidade.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoQuantidade.setInformarAlteracao(false);

        // The volume mask has no decimal places, matching the whole-package counts written by
        // calcularVolumes.
        ccTextNumericoVolume.setMascaraEdicao("######");
        ccTextNumericoVolume.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoVolume.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoVolume.setInformarAlteracao(false);

        // configurar pesquisa da unidade
        GeradorPesquisaCad gerador = new GeradorPesquisaCad(5);
        // The unit search is fed by the model from GeradorPesquisaCad; incluirItem treats an id
        // above zero as a chosen unit.
        ccPesquisaUnidade.setModeloPesquisa(gerador.getModeloPesquisa());
        ccPesquisaUnidade.setInformarAlteracao(false);

        // definição dos Registros
        _regSaldo = new RegistroEstoqueSaldo();
        _regCusto = new RegistroPrecoCusto();
        _regProduto = new RegistroProduto();
        _regLista = new RegistroListaPrecosVenda();
        _margem = new MargemVenda();
        configurarTabelaEstoque();
    }

    /**
     * Needs a selected row and a quantity; otherwise nothing happens at all. When another unit is
     * chosen, the row's price is converted from that unit to the row's unit and marked as changed.
     * The item takes the row's unit, costs, list price and packaging. It reaches the order only
     * when its cost is non-null. Once a row is selected the fields are cleared and the owning
     * dialog is closed, even after a conversion error or a missing cost.
     */
    private void incluirItem () {
        PedidoItem item;
        boolean ok = true;
        BigDecimal preco;
        boolean unidadeAlterada = false;

        int pos = ccTabelaEstoque.getSelectedRow();
        if (pos > -1 && (ccTextNumericoQuantidade.getDecimalValue() != null)) {
            preco = _listaEstoque.get(pos).getPreco();
            Produto produto = _regProduto.getDados(_produto.getId());
            UnidadeMedida usar = null;
            // An id above zero means the user picked a unit in the search; otherwise the row's
            // unit is used and no conversion takes place.
            if (ccPesquisaUnidade.getId() > 0)
                usar = (UnidadeMedida) ccPesquisaUnidade.getModelo();
            if (usar == null)
                usar = (UnidadeMedida) _listaEstoque.get(pos).getUnidade();
            else {
                UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
                conv.setSaida(_listaEstoque.get(pos).getUnidade());

                // On failure the converter's error text is shown and the item is not built, though
                // the fields are still reset below.
                if (!conv.setEntrada(produto, usar, preco)) {
                    GerenciadorAcoesDesktop.exibirAviso(conv.getDescricaoErro());
                    ok = false;
                } else {
                    unidadeAlterada = true;
                    preco = conv.getQuantidade();
                }
            }

            // The brand-in-use step below acts on the product loaded through _regProduto, so the
            // item records the brand of the chosen row.
            if (ok) {
                // Se a marca já foi usada configura a marca para o produto
                if (_listaEstoque.get(pos).getMarca() != null)
                    produto.setMarcaEmUso(_listaEstoque.get(pos).getMarca().getId());
                item = new PedidoItem();
                item.setProduto(produto, produto.getNome());
                // The item's unit stays the row's unit even when another unit was chosen; the
                // chosen unit goes in as the conversion unit, or null when none was picked.
                item.setUnidade(_listaEstoque.get(pos).getUnidade());
                item.setUnidadeAlterada(unidadeAlterada);
                item.setUnidadeConversao((UnidadeMedida) ccPesquisaUnidade.getModelo());
                item.setMargem(_listaEstoque.get(pos).getMargem());
                item.setGrupoTributario(_grupoTributario);
                // The unit value is the converted price, while the list price below stays the
                // row's unconverted price.
                item.setValorUnitario(preco);
                item.setCOFINSIsento(false);
                item.setPISIsento(false);
                // The row cost is passed as both arguments; the same holds for the original and
                // granel costs below.
                item.setPrecoCusto(_listaEstoque.get(pos).getCusto(), _listaEstoque.get(pos).getCusto());
                item.setPrecoCustoOriginal(_listaEstoque.get(pos).getCustoOriginal(), _listaEstoque.get(pos).getCustoOriginal());
                item.setPrecoLista(_listaEstoque.get(pos).getPreco());
                // Granel rows record the typed quantity. Packaged rows record packaging, capacity
                // and the volume field instead, and the quantity field itself is not passed to the
                // item.
                if (_listaEstoque.get(pos).getEmbalagem() == null) {
                    item.setQuantidade(ccTextNumericoQuantidade.getDecimalValue());
                } else {
                    item.setEmbalagem(_listaEstoque.get(pos).getEmbalagem(), _listaEstoque.get(pos).getCapacidade());
                    item.setVolumes(ccTextNumericoVolume.getDecimalValue());
                }
                item.setPrecoCustoGranel(_listaEstoque.get(pos).getCustoGranel(), _listaEstoque.get(pos).getCustoGranel());
                // Whatever item.getPrecoCusto returns decides the outcome: null shows a warning
                // and the item is dropped.
                if (item.getPrecoCusto() == null)
                    Avisos.exibirAviso(this, "Produto sem custo definido!");
                else
                    _pedido.adicionaItem(item);
            }
            // Resetting the unit search to id 0 makes the next inclusion default to the row's unit
            // again.
            ccTextNumericoQuantidade.setText("");
            ccPesquisaUnidade.setModelo(null);
            ccPesquisaUnidade.setId(0L);
            _origem.encerrar();
        }
    }

    /**
     * Installs the model with titles in the same order as the ColunasEstoque indices, sets minimum
     * column widths, and adds the selection listener that adapts the quantity and volume fields to
     * the chosen row.
     */
    private void configurarTabelaEstoque () {
        // configura o modelo da tabela
        ModeloTabela modeloTabela = new ModeloTabela();
        // configura os títulos
        modeloTabela.setTitulos(new String[] { "Saldo", "Marca", "Embalagem", "Cap", "UN", "Valor" });
        // configura o modelo da tabela com as definições do modelo configurado
        ccTabelaEstoque.setModel(modeloTabela);
        // largura mínima das colunas
        TableColumn coluna = ccTabelaEstoque.getColumnModel().getColumn(ColunasEstoque.COL_SALDO);
        coluna.setMinWidth(Larguras.QUANTIDADE);
        coluna = ccTabelaEstoque.getColumnModel().getColumn(ColunasEstoque.COL_EMBALAGEM);
        coluna.setMinWidth(Larguras.DESCRICAO);
        coluna = ccTabelaEstoque.getColumnModel().getColumn(ColunasEstoque.COL_CAPACIDADE);
        coluna.setMinWidth(Larguras.QUANTIDADE);
        coluna = ccTabelaEstoque.getColumnModel().getColumn(ColunasEstoque.COL_UNIDADE);
        coluna.setMinWidth(Larguras.SIGLA);
        coluna = ccTabelaEstoque.getColumnModel().getColumn(ColunasEstoque.COL_MARCA);
        coluna.setMinWidth(Larguras.DESCRICAO);
        coluna = ccTabelaEstoque.getColumnModel().getColumn(ColunasEstoque.COL_PRECO);
        coluna.setMinWidth(Larguras.VALOR);
        // event listener para a seleção de linhas da tabela
        ccTabelaEstoque.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

            @Override
            public void valueChanged (ListSelectionEvent listSelectionEvent) {
                // The selected row index is used directly as an index into _listaEstoque, which
                // depends on both having the same order.
                int pos = ccTabelaEstoque.getSelectedRow();
                if (pos >= 0) {
                    ElementoEstoque elem = _listaEstoque.get(pos);
                    if (elem.getEmbalagem() == null) {
                        // ativar a quantidade e desativar o volume
                        jLabelVolume.setEnabled(false);
                        ccTextNumericoVolume.setEnabled(false);
                        ccTextNumericoQuantidade.setMenorValor(BigDecimal.ZERO);
                    } else {
                        // igualar a quantidade para a capacidade e 1 para o volume
                        jLabelVolume.setEnabled(true);
                        ccTextNumericoVolume.setEnabled(true);
                        ccTextNumericoQuantidade.setValue(elem.getCapacidade());
                        ccTextNumericoVolume.setValue(1L);
                        ccTextNumericoQuantidade.setMenorValor(elem.getCapacidade());
                    }
                }

            }
        });
    }

    /**
     * Delegates setConteudo to CCModeloTabela unchanged; it exists so this panel can cast the
     * table's model to a type of its own.
     */
    private class ModeloTabela extends CCModeloTabela {

        public ModeloTabela () {
            super();
        }

        @Override
        public void setConteudo (String[][] celulas) {
            super.setConteudo(celulas);
        }
    }

    /**
     * One table row: balance, brand, packaging and capacity, unit, price, margin and three costs.
     * A null packaging marks a granel row, and all fields start null until the builders set them.
     */
    private class ElementoEstoque {

        private BigDecimal _saldo;
        private Embalagem _embalagem;
        private BigDecimal _capacidade;
        private UnidadeMedida _unidade;
        private ProdutoMarca _marca;
        private BigDecimal _preco;
        private BigDecimal _custo;
        private BigDecimal _margem;
        private BigDecimal _custoOriginal;
        private BigDecimal _custoGranel;

        public ElementoEstoque () {
        }

        public void setSaldo (BigDecimal saldo) {
            _saldo = saldo;
        }

        public BigDecimal getSaldo () {
            return _saldo;
        }

        public void setEmbalagem (Embalagem embalagem) {
            _embalagem = embalagem;
        }

        public Embalagem getEmbalagem () {
            return _embalagem;
        }

        public void setCapacidade (BigDecimal capacidade) {
            _capacidade = capacidade;
        }

        public BigDecimal getCapacidade () {
            return _capacidade;
        }

        public void setUnidade (UnidadeMedida unidade) {
            _unidade = unidade;
        }

        public UnidadeMedida getUnidade () {
            return _unidade;
        }

        public void setMarca (ProdutoMarca marca) {
            _marca = marca;
        }

        public ProdutoMarca getMarca () {
            return _marca;
        }

        public void setPreco (BigDecimal preco) {
            _preco = preco;
        }

        public BigDecimal getPreco () {
            return _preco;
        }

        /**
         * Parameter order is original, granel, row cost, unlike the field order, so callers must
         * pass arguments in this order.
         */
        public void setCusto (BigDecimal original, BigDecimal granel, BigDecimal custo) {
            _custo = custo;
            _custoOriginal = original;
            _custoGranel = granel;
        }

        public BigDecimal getCusto () {
            return _custo;
        }

        public BigDecimal getCustoOriginal () {
            return _custoOriginal;
        }

        public BigDecimal getCustoGranel () {
            return _custoGranel;
        }

        public void setMargem (BigDecimal margem) {
            _margem = margem;
        }

        public BigDecimal getMargem () {
            return _margem;
        }
    }

    /**
     * Draws a cell as a borderless, non-focusable, right-aligned text field built anew on each
     * call; its background comes from CoresSistema depending on whether the cell is selected.
     */
    private class RendererNumero implements TableCellRenderer {

        @Override
        public Component getTableCellRendererComponent (JTable jTable, Object object,
                boolean isSelecionado, boolean temFoco, int linha, int coluna) {
            String texto = (String) object;
            JTextField labelNumero = new JTextField(texto);
            labelNumero.setOpaque(true);
            labelNumero.setFocusable(false);
            labelNumero.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            labelNumero.setBorder(null);
            if (isSelecionado) {
                mudaCorControle(labelNumero, 1);
            } else {
                mudaCorControle(labelNumero, 0);
                labelNumero.setBorder(null);
            }
            return labelNumero;
        }

        private void mudaCorControle (JTextField label, int padrao) {
            label.setBackground(CoresSistema.corPadrao(padrao));
        }
    }

    /**
     * Adds zero-balance rows for stock entries of the product's current brand, from centers 1 and
     * 2, that no existing row matches. The new rows copy price, margin and costs from row 0, or
     * zeros when the list is empty. Each added row is visible to later localizaItem calls, so one
     * packaging found in both centers is added once.
     */
    private void verificarEstoqueForaLista (Produto produto) {
        // obtenha o preço da posição zero, se ainda houver elementos na lista
        BigDecimal precoPadrao = BigDecimal.ZERO, margemPadrao = BigDecimal.ZERO, custoPadrao =
                BigDecimal.ZERO, custoGranelPadrao = BigDecimal.ZERO, custoOriginalPadrao =
                BigDecimal.ZERO;

        // Row 0 supplies the defaults even if it belongs to a different brand or packaging than
        // the rows being added.
        if (_listaEstoque.size() > 0) {
            precoPadrao = _listaEstoque.get(0).getPreco();
            margemPadrao = _listaEstoque.get(0).getMargem();
            custoPadrao = _listaEstoque.get(0).getCusto();
            custoGranelPadrao = _listaEstoque.get(0).getCustoGranel();
            custoOriginalPadrao = _listaEstoque.get(0).getCustoOriginal();
        }

        // inclua os itens do estoque que não constam da lista de preços
        EstoqueSaldo[] saldos = _regSaldo.getSaldosMarca(produto);
        if (saldos != null) {
            for (int i = 0; i < saldos.length; i++) {
                EstoqueSaldoCentro[] itens = saldos[i].getCentro(1);
                for (int x = 0; itens != null && x < itens.length; x++) {
                    if (localizaItem(produto.getMarcaEmUso(), itens[x]) == -1) {
                        ElementoEstoque ee = new ElementoEstoque();
                        ee.setSaldo(BigDecimal.ZERO);
                        ee.setUnidade(itens[x].getUnidade());
                        ee.setEmbalagem(itens[x].getEmbalagem());
                        ee.setCapacidade(itens[x].getCapacidade());
                        ee.setMarca(produto.getMarcaEmUso());
                        ee.setCusto(custoOriginalPadrao, custoGranelPadrao, custoPadrao);
                        ee.setMargem(margemPadrao);
                        ee.setPreco(precoPadrao);
                        _listaEstoque.add(ee);
                    }
                }
                // Center 2 entries are checked against rows that now include those added from
                // center 1.
                itens = saldos[i].getCentro(2);
                for (int x = 0; itens != null && x < itens.length; x++) {
                    int pos = localizaItem(produto.getMarcaEmUso(), itens[x]);
                    if (pos == -1) {
                        ElementoEstoque ee = new ElementoEstoque();
                        ee.setSaldo(BigDecimal.ZERO);
                        ee.setUnidade(itens[x].getUnidade());
                        ee.setEmbalagem(itens[x].getEmbalagem());
                        ee.setCapacidade(itens[x].getCapacidade());
                        ee.setMarca(produto.getMarcaEmUso());
                        ee.setCusto(custoOriginalPadrao, custoGranelPadrao, custoPadrao);
                        ee.setMargem(margemPadrao);
                        ee.setPreco(precoPadrao);
                        _listaEstoque.add(ee);
                    }
                }
            }
        }
    }

    /**
     * Runs only when the list has fewer entries than the product's brands plus one brandless
     * entry. Each product brand missing from the list gets an entry with the margin and cost last
     * read from a brandless entry while scanning. Example: brands A and B with list [brandless, A]
     * gives 2 < 3, and B is added with the brandless entry's margin and cost. Entries added by
     * incluiMarca lengthen the list for the scans of later brands.
     */
    private void verificarMarcas (PrecoVenda lista) {
        Produto produto = lista.getProduto();
        if (lista.getNumeroMarcas() < (produto.getNumeroMarcas() + 1)) {
            BigDecimal margem = BigDecimal.ZERO;
            BigDecimal custo = BigDecimal.ZERO;
            for (int x = 0; x < produto.getNumeroMarcas(); x++) {
                ProdutoMarca pm = produto.getMarca(x);
                boolean encontrado = false;
                int pos = 0;
                while (!encontrado && (pos < lista.getNumeroMarcas())) {
                    if (lista.getMarca(pos).getMarca() != null) {
                        if (lista.getMarca(pos).getMarca().getId() == pm.getId())
                            encontrado = true;
                    } else {
                        margem = lista.getMarca(pos).getMargem();
                        custo = lista.getMarca(pos).getPrecoCusto();
                    }
                    pos++;
                }
                if (!encontrado) {
                    PrecoVendaMarca pvm = new PrecoVendaMarca(pm);
                    pvm.setMargem(margem);
                    pvm.setPrecoCusto(custo);
                    lista.incluiMarca(pvm);
                }
            }
        }

    }

    /**
     * Whole packages only: quantity 60 with capacity 25 gives 2 volumes, and the remainder is
     * dropped. Without a selection or for a granel row the volume field is set to zero.
     */
    private void calcularVolumes (BigDecimal quant) {
        BigDecimal volumes = BigDecimal.ZERO;
        int pos = ccTabelaEstoque.getSelectedRow();
        if (pos >= 0) {
            ElementoEstoque elem = _listaEstoque.get(pos);
            if (elem.getEmbalagem() != null) {
                volumes = quant.divideToIntegralValue(elem.getCapacidade());
            }
        }
        ccTextNumericoVolume.setValue(volumes);
    }

    /**
     * Example: 3 volumes of capacity 25 set the quantity to 75. Without a selection or for a
     * granel row the quantity field is set to zero.
     */
    private void calcularQuantidade (BigDecimal volumes) {
        BigDecimal quant = BigDecimal.ZERO;
        int pos = ccTabelaEstoque.getSelectedRow();
        if (pos >= 0) {
            ElementoEstoque elem = _listaEstoque.get(pos);
            if (elem.getEmbalagem() != null) {
                quant = volumes.multiply(elem.getCapacidade());
            }
        }
        ccTextNumericoQuantidade.setValue(quant);
    }

    /**
     * Returns the last list entry for the same brand id whose margin is positive, or the fallback
     * pvm, which may be null, when none qualifies. An entry for the brand with a zero margin is
     * therefore ignored in favour of the fallback. marca is dereferenced for each entry that has a
     * brand.
     */
    private PrecoVendaMarca localizaMarca (PrecoVenda precoVenda, ProdutoMarca marca,
            PrecoVendaMarca pvm) {
        PrecoVendaMarca marcaEncontrada = pvm;
        for (int i = 0; i < precoVenda.getNumeroMarcas(); i++) {
            if (precoVenda.getMarca(i).getMarca() != null)
                if (precoVenda.getMarca(i).getMarca().getId() == marca.getId())
                    if (precoVenda.getMarca(i).getMargem() != null)
                        if (precoVenda.getMarca(i).getMargem().compareTo(BigDecimal.ZERO) > 0)
                            marcaEncontrada = precoVenda.getMarca(i); // configura a marca como sendo encontrada versus a padrão

        }
        return marcaEncontrada;
    }

    /*
     * Pesquisa uma embalagem em uma marca, de preferência com margem configurada
     */
    private PrecoVendaMarcaEmbalagem localizaEmbalagem (PrecoVendaMarca pvm,
            Embalagem embalagem) {
        // With a null packaging, the last entry without packaging is returned whatever its margin.
        // With a packaging, the last entry of the same id with a positive margin is returned, so a
        // matching entry whose margin is null or zero is not found; null comes back when nothing
        // qualifies.
        PrecoVendaMarcaEmbalagem embEncontrada = null;
        for (int e = 0; e < pvm.getNumeroEmbalagens(); e++) {
            if ((embalagem == null) && pvm.getEmbalagem(e).getEmbalagem() == null)
                embEncontrada = pvm.getEmbalagem(e);
            else if (embalagem != null && pvm.getEmbalagem(e).getEmbalagem() != null) {
                if (pvm.getEmbalagem(e).getEmbalagem().getId() == embalagem.getId())
                    if (pvm.getEmbalagem(e).getMargem() != null)
                        if (pvm.getEmbalagem(e).getMargem().compareTo(BigDecimal.ZERO) > 0)
                            embEncontrada = pvm.getEmbalagem(e);
            }
        }
        return embEncontrada;
    }

    /**
     * The dialog is parented to the owning dialog and shown through exibirExclusivo.
     */
    private void incluirEmbalagem () {
        UIIncluirEmbalagem uiIncluir = new UIIncluirEmbalagem(_origem);
        GerenciadorAcoesDesktop.exibirExclusivo(uiIncluir);
    }

    /**
     * Merges ee into an equal row by adding balances, or appends it. Rows are equal when both have
     * no brand or the same brand id, the same unit id, and either both are granel or both have the
     * same packaging id and equal capacity by compareTo, so 25 and 25.00 match. A row with a brand
     * never merges with one without, and the search stops at the first match.
     */
    private void adicionaListaEstoque (ElementoEstoque ee) {
        int pos = -1;
        int i = 0;
        if (_listaEstoque.size() > 0) {
            do {
                if (ee.getMarca() == null && _listaEstoque.get(i).getMarca() == null) {
                    if (ee.getUnidade().getId() == _listaEstoque.get(i).getUnidade().getId())
                        if (ee.getEmbalagem() == null) {
                            if (_listaEstoque.get(i).getEmbalagem() == null)
                                pos = i;
                        } else if (_listaEstoque.get(i).getEmbalagem() != null)
                            if (ee.getEmbalagem().getId() == _listaEstoque.get(i).getEmbalagem()
                                    .getId())
                                if (ee.getCapacidade().compareTo(_listaEstoque.get(i).getCapacidade()) == 0)
                                    pos = i;
                } else {
                    if (ee.getMarca() != null && _listaEstoque.get(i).getMarca() != null)
                        if (ee.getMarca().getId() == _listaEstoque.get(i).getMarca().getId())
                            if (ee.getUnidade().getId() == _listaEstoque.get(i).getUnidade().getId())
                                if (ee.getEmbalagem() == null) {
                                    if (_listaEstoque.get(i).getEmbalagem() == null)
                                        pos = i;
                                } else if (_listaEstoque.get(i).getEmbalagem() != null)
                                    if (ee.getEmbalagem().getId() == _listaEstoque.get(i).getEmbalagem()
                                            .getId())
                                        if (ee.getCapacidade().compareTo(
                                                _listaEstoque.get(i).getCapacidade()) == 0)
                                            pos = i;
                }
                i++;
            } while (i < _listaEstoque.size() && pos == -1);
        }
        if (pos == -1)
            _listaEstoque.add(ee);
        else
            _listaEstoque.get(pos).setSaldo(_listaEstoque.get(pos).getSaldo().add(ee.getSaldo()));
    }

    /**
     * Minimum column widths in pixels, applied in configurarTabelaEstoque: balance and capacity
     * share QUANTIDADE, packaging and brand share DESCRICAO.
     */
    private interface Larguras {
        public final static int QUANTIDADE = 60; // quantidade e capacidade
        public final static int DESCRICAO = 150; /* descrição da embalagem e da marca */
        public final static int VALOR = 60;
        public final static int SIGLA = 20;
    }

    /**
     * Column indices used both for the titles in configurarTabelaEstoque and for the cells in
     * preencheTabelaEstoque; NUMERO_COLUNAS sizes each row array, so adding a column means
     * changing all three.
     */
    private interface ColunasEstoque {
        public final static int NUMERO_COLUNAS = 6;

        public final static int COL_SALDO = 0;
        public final static int COL_MARCA = 1;
        public final static int COL_EMBALAGEM = 2;
        public final static int COL_CAPACIDADE = 3;
        public final static int COL_UNIDADE = 4;
        public final static int COL_PRECO = 5;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private CCPesquisa ccPesquisaUnidade;
    /**
     * Its selected row index addresses _listaEstoque directly; the list builders rely on this
     * ordering.
     */
    private CCTabela ccTabelaEstoque;
    private CCTextNumerico ccTextNumericoQuantidade;
    /**
     * Enabled only while a packaged row is selected; its value feeds PedidoItem.setVolumes for
     * such rows.
     */
    private CCTextNumerico ccTextNumericoVolume;
    private JButton jButtonIncluir;
    private JButton jButtonIncluirEmbalagem;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelVolume;
    private JScrollPane jScrollPane2;
    // End of variables declaration//GEN-END:variables

}
