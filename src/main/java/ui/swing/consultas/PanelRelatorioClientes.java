/*
 * Gathers the filters of the client list and returns them through getters. initComponents builds
 * the emission date range, the city and region lookups and the products checkbox, and lays them
 * out with a GroupLayout. configurar then attaches a search model to each lookup and calls
 * setInformarAlteracao(false) on every input. The lookups return ids, so the caller works with
 * numbers rather than records.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.RegistroCidade;
import br.com.codigocerto.controles.pesquisas.ModeloPesquisaCad;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;

import controles.pesquisas.GeradorPesquisaCad;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Parameters of the client list: the emission date range, the city (cc_cidades) and the sales
 * region (the program's search 20), each optional, and whether each client's products are shown.
 */
@SuppressWarnings("serial")
public class PanelRelatorioClientes extends JPanel {

    private CCCheckbox ccCheckboxProdutos;
    private CCDataField ccDataFieldEmissaoFim;
    private CCDataField ccDataFieldEmissaoInicio;
    private CCPesquisa ccPesquisaCidade;
    private CCPesquisa ccPesquisaRegiao;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;

    /**
     * The order matters: configurar sets search models on lookups that only exist once
     * initComponents has run.
     */
    public PanelRelatorioClientes() {
        initComponents();
        configurar();
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        ccDataFieldEmissaoInicio = new CCDataField();
        jLabel2 = new JLabel();
        ccDataFieldEmissaoFim = new CCDataField();
        jLabel3 = new JLabel();
        ccPesquisaCidade = new CCPesquisa();
        jLabel4 = new JLabel();
        ccPesquisaRegiao = new CCPesquisa();
        ccCheckboxProdutos = new CCCheckbox();

        jLabel1.setText("Emissão");
        ccDataFieldEmissaoInicio.setName("EmissaoInicio");

        jLabel2.setText("até");
        ccDataFieldEmissaoFim.setName("EmissaoFim");

        jLabel3.setText("Cidade");
        ccPesquisaCidade.setName("Cidade");

        jLabel4.setText("Região");
        ccPesquisaRegiao.setName("Regiao");

        ccCheckboxProdutos.setText("Exibir produtos");
        ccCheckboxProdutos.setName("ExibirProdutos");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels Emissão, Cidade and Região form one column aligned on their right edges, and
        // the inputs form a second column aligned on the left. The date row holds the start field,
        // "até" and the end field, each date field at 113 pixels. The checkbox sits in the input
        // column without a label, and the final gap takes any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccDataFieldEmissaoInicio, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccDataFieldEmissaoFim, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
                    .addComponent(ccPesquisaCidade, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccPesquisaRegiao, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccCheckboxProdutos, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        // The rows from top to bottom are dates, city, region and checkbox. Each label shares a
        // row with its field through trailing alignment, and the date fields are 18 pixels high.
        // Every component appears here as well as in the horizontal group, as GroupLayout
        // requires.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccDataFieldEmissaoFim, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(ccDataFieldEmissaoInicio, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(ccPesquisaCidade, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel4)
                    .addComponent(ccPesquisaRegiao, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccCheckboxProdutos, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
    }

    /**
     * The dates come back as the fields hold them, possibly out of order; any check is left to the
     * caller.
     */
    public Date getEmissaoInicio() {
        return ccDataFieldEmissaoInicio.getDate();
    }

    public Date getEmissaoFim() {
        return ccDataFieldEmissaoFim.getDate();
    }

    /**
     * The chosen city's id, 0 when none is chosen.
     */
    public long getCidade() {
        return ccPesquisaCidade.getId();
    }

    /**
     * The chosen region's id, 0 when none is chosen.
     */
    public long getRegiao() {
        return ccPesquisaRegiao.getId();
    }

    public boolean isExibirProdutos() {
        return ccCheckboxProdutos.isSelected();
    }

    private void configurar() {
        ccDataFieldEmissaoInicio.setInformarAlteracao(false);
        ccDataFieldEmissaoFim.setInformarAlteracao(false);
        ccPesquisaCidade.setInformarAlteracao(false);
        // The city lookup gets a search model made in place, titled "Cidades", over the cc_cidades
        // table. The RegistroCidade constructor is passed as a reference for the model to create
        // registries with.
        ccPesquisaCidade.setModeloPesquisa(new ModeloPesquisaCad("Cidades", "cc_cidades", RegistroCidade::new));
        ccPesquisaRegiao.setInformarAlteracao(false);
        // The region lookup uses this program's controles.pesquisas.GeradorPesquisaCad, not the
        // br.com.codigocerto one imported by PanelRelatorioNotasRecCFOP. Because the classes
        // differ, code 20 here and code 20 there need not name the same search.
        ccPesquisaRegiao.setModeloPesquisa(new GeradorPesquisaCad(20).getModeloPesquisa());
        ccCheckboxProdutos.setInformarAlteracao(false);
    }
}
