/*
 * Panel for editing an output item of a production, where lot, package, capacity, unit and
 * quantity are each chosen directly through search and numeric fields rather than from stock
 * balances. setModelo copies the given ProducaoItem into the fields and keeps a reference to it,
 * and coletarDados writes the fields back into that same object, so setModelo must be called
 * first. configurar runs once from the constructor to set numeric limits and attach search models
 * to the unit and package fields.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextNumerico;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import modelos.Embalagem;
import modelos.Lote;
import modelos.estoque.Producao;
import modelos.estoque.ProducaoItem;

import swing.CCPesquisaLote;

public class PanelProducaoSaida
    extends JPanel {

    /**
     * Item being edited; assigned by setModelo and updated in place by coletarDados.
     */
    private ProducaoItem _item;
    private CCPesquisa ccPesquisaEmbalagem;
    private CCPesquisaLote ccPesquisaLote;
    private CCPesquisa ccPesquisaUnidade;
    private CCTextNumerico ccTextNumericoCapacidade;
    private CCTextNumerico ccTextNumericoQuantidade;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;

    public PanelProducaoSaida() {
        initComponents();
        configurar();
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        ccTextNumericoQuantidade = new CCTextNumerico();
        jLabel2 = new JLabel();
        ccPesquisaEmbalagem = new CCPesquisa();
        jLabel3 = new JLabel();
        ccTextNumericoCapacidade = new CCTextNumerico();
        ccPesquisaUnidade = new CCPesquisa();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        ccPesquisaLote = new CCPesquisaLote();
        jLabel1.setText("Quantidade");
        ccTextNumericoQuantidade.setText("cCTextNumerico1");
        jLabel2.setText("Embalagem");
        jLabel3.setText("Capacidade");
        ccTextNumericoCapacidade.setText("cCTextNumerico1");
        jLabel4.setText("Unidade");
        jLabel5.setText("Lote");
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels sit right-aligned in one column, with their fields left-aligned in a second
        // column beside them.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup().addContainerGap()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                      .addComponent(jLabel5).addComponent(jLabel4)
                                                      .addComponent(jLabel3).addComponent(jLabel2)
                                                      .addComponent(jLabel1))
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING,
                false).addComponent(ccPesquisaLote, 0, 0, Short.MAX_VALUE)
                                                      .addComponent(ccTextNumericoCapacidade, -2, 93, -2)
                                                      .addComponent(ccPesquisaEmbalagem, -1, -1, Short.MAX_VALUE)
                                                      .addComponent(ccPesquisaUnidade, -1, -1, Short.MAX_VALUE)
                                                      .addComponent(ccTextNumericoQuantidade, -2, 83, -2))
                                            .addContainerGap(-1, Short.MAX_VALUE))
                                  );
        // Rows run top to bottom as lot, package, capacity, unit and quantity, each label aligned
        // with its field.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.
            createSequentialGroup().addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel5)
                      .addComponent(ccPesquisaLote, -2, -1, -2))
                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addComponent(jLabel2)
                                            .addComponent(ccPesquisaEmbalagem, -2, -1, -2))
                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(ccTextNumericoCapacidade, -2, -1, -2).addComponent(jLabel3))
                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addComponent(ccPesquisaUnidade, -2, -1, -2).addComponent(jLabel4))
                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(ccTextNumericoQuantidade, -2, -1, -2).addComponent(jLabel1))
                                  .addContainerGap(-1, Short.MAX_VALUE)));
    }


    /**
     * The item must be non-null, since its getters are called directly.
     */
    public void setModelo(Producao envazamento, ProducaoItem item) {
        _item = item;
        ccPesquisaLote.setModelo(_item.getLote());
        ccTextNumericoQuantidade.setValue(_item.getQuantidade());
        ccPesquisaEmbalagem.setModelo(_item.getEmbalagem());
        ccTextNumericoCapacidade.setValue(_item.getCapacidade());
        ccPesquisaUnidade.setModelo(_item.getUnidade());
    }

    /**
     * Lot, unit and quantity are written on every collect, whatever their fields currently hold.
     */
    public void coletarDados() {
        _item.setLote( (Lote)ccPesquisaLote.getModelo());
        _item.setUnidade( (UnidadeMedida)ccPesquisaUnidade.getModelo());
        _item.setQuantidade(ccTextNumericoQuantidade.getDecimalValue());
        // Package and capacity are written together only when a package is chosen; with no
        // package, setEmbalagem is not called and the item keeps the package and capacity it
        // already had.
        if (ccPesquisaEmbalagem.getModelo() != null) {
            _item.setEmbalagem( (Embalagem)ccPesquisaEmbalagem.getModelo(), ccTextNumericoCapacidade.getDecimalValue());
        }
    }

    private void configurar() {
        // Quantity ranges from 1 to 999999 with two decimals under the mask; capacity has the same
        // mask and maximum but may be zero.
        ccTextNumericoQuantidade.setInformarAlteracao(false);
        ccTextNumericoQuantidade.setMascaraEdicao("######.##");
        ccTextNumericoQuantidade.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoQuantidade.setMenorValor(BigDecimal.ONE);
        ccTextNumericoCapacidade.setInformarAlteracao(false);
        ccTextNumericoCapacidade.setMascaraEdicao("######.##");
        ccTextNumericoCapacidade.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoCapacidade.setMenorValor(BigDecimal.ZERO);

        ccPesquisaUnidade.setInformarAlteracao(false);
        // The unit search uses the library's GeradorPesquisaCad, while the package search below
        // uses the program's own class of the same simple name, which is why that one is written
        // fully qualified.
        ccPesquisaUnidade.setModeloPesquisa(
            new GeradorPesquisaCad(5).getModeloPesquisa()
            );
        ccPesquisaEmbalagem.setInformarAlteracao(false);
        ccPesquisaEmbalagem.setModeloPesquisa(
            new controles.pesquisas.GeradorPesquisaCad(
                4).getModeloPesquisa());

        // Unlike PanelProducaoEntrada, no action is attached to the lot field, so choosing a lot
        // changes nothing on this panel until coletarDados reads it.
        ccPesquisaLote.setInformarAlteracao(false);

    }


}
