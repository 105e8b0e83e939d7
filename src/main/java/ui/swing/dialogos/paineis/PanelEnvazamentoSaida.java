/*
 * Lets the user type in an output EnvazamentoItem directly: its quantity, package, capacity and
 * unit. setModelo copies the item's values into the fields. coletarDados writes them back into
 * that same item instance. configurar sets the numeric masks and bounds and builds a search model
 * for each search field. A package is recorded only when one is chosen, so an item can be left
 * without one.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextNumerico;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

import modelos.Embalagem;
import modelos.estoque.Envazamento;
import modelos.estoque.EnvazamentoItem;

public class PanelEnvazamentoSaida extends JPanel {

    /**
     * Set by setModelo, and modified in place by coletarDados. coletarDados therefore must not be
     * called before setModelo.
     */
    private EnvazamentoItem _item;
    private CCPesquisa ccPesquisaEmbalagem;
    private CCPesquisa ccPesquisaUnidade;
    private CCTextNumerico ccTextNumericoCapacidade;
    private CCTextNumerico ccTextNumericoQuantidade;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;

    public PanelEnvazamentoSaida() {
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

        jLabel1.setText("Quantidade");

        ccTextNumericoQuantidade.setText("cCTextNumerico1");

        jLabel2.setText("Embalagem");

        jLabel3.setText("Capacidade");

        ccTextNumericoCapacidade.setText("cCTextNumerico1");

        jLabel4.setText("Unidade");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel4)
                    .addComponent(jLabel3)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(ccTextNumericoCapacidade, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccPesquisaEmbalagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccPesquisaUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addComponent(ccPesquisaEmbalagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(ccTextNumericoCapacidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(ccPesquisaUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    public void setModelo(Envazamento envazamento, EnvazamentoItem item){
        _item = item;
        // item must be non-null. Each field shows the matching property, and the package and unit
        // go to the search fields as model objects.
        ccTextNumericoQuantidade.setValue(_item.getQuantidade());
        ccPesquisaEmbalagem.setModelo(_item.getEmbalagem());
        ccTextNumericoCapacidade.setValue(_item.getCapacidade());
        ccPesquisaUnidade.setModelo(_item.getUnidade());
    }

    public void coletarDados(){
        // The cast requires the unit search field to return UnidadeMedida objects, which its model
        // from configurar provides.
        _item.setUnidade((UnidadeMedida)ccPesquisaUnidade.getModelo());
        _item.setQuantidade(ccTextNumericoQuantidade.getDecimalValue());
        // With no package chosen, the item keeps whatever package and capacity it already had.
        // PanelEnvazamentoItem, in contrast, clears them for bulk rows.
        if (ccPesquisaEmbalagem.getModelo() != null){
            // Capacity is written only together with a package, through the same setEmbalagem
            // call.
            _item.setEmbalagem((Embalagem)ccPesquisaEmbalagem.getModelo(), ccTextNumericoCapacidade.getDecimalValue());
        }
    }

    private void configurar(){
        ccTextNumericoQuantidade.setInformarAlteracao(false);
        // Quantity allows six integer positions and two decimal positions, with a range of 0 to
        // 999999.
        ccTextNumericoQuantidade.setMascaraEdicao("######.##");
        ccTextNumericoQuantidade.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoQuantidade.setMenorValor(BigDecimal.ZERO);

        ccTextNumericoCapacidade.setInformarAlteracao(false);
        // Here capacity takes decimals and goes up to 999999, unlike the integer-only field of at
        // most 99999 in PanelEmbalagemEdicao.
        ccTextNumericoCapacidade.setMascaraEdicao("######.##");
        ccTextNumericoCapacidade.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoCapacidade.setMenorValor(BigDecimal.ZERO);

        ccPesquisaUnidade.setInformarAlteracao(false);
        // This GeradorPesquisaCad is the imported library class, built with code 5 for the unit
        // search.
        ccPesquisaUnidade.setModeloPesquisa(new GeradorPesquisaCad(5).getModeloPesquisa());

        ccPesquisaEmbalagem.setInformarAlteracao(false);
        // The package search uses a different class with the same simple name, so it is fully
        // qualified to avoid clashing with the import. Code 4 is the code PanelEmbalagemEdicao
        // also uses for its package search.
        ccPesquisaEmbalagem.setModeloPesquisa(new controles.pesquisas.GeradorPesquisaCad(4).getModeloPesquisa());
    }
}
