/*
 * A Swing panel that collects the filters for a period report: an issue-date range, a client, a
 * CFOP operation, a product, and a product-summary checkbox. initComponents builds and lays out
 * the widgets. configurar then gives each search field its model and adds an action on the product
 * search that drives the checkbox. The checkbox's enabled state is shared between that listener
 * and isExibirSumarioProduto: it starts disabled and is re-enabled only when a product is chosen.
 * Callers read each filter through its getter, and isOk checks only the date range.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.CFOP;
import br.com.codigocerto.modelos.Produto;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PanelRelatorioNotasSaidaPeriodo extends JPanel {

    /**
     * Disabled by initComponents. The only code here that enables it is the product search
     * listener added in configurar.
     */
    private CCCheckbox ccCheckboxSumario;
    private CCDataField ccDataFieldEmissaoFim;
    private CCDataField ccDataFieldEmissaoInicio;
    private CCPesquisa ccPesquisaCFOP;
    private CCPesquisa ccPesquisaCliente;
    private CCPesquisa ccPesquisaProduto;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;

    /**
     * initComponents must run before configurar, which calls methods on the search fields and the
     * checkbox that do not exist until then.
     */
    public PanelRelatorioNotasSaidaPeriodo() {
        initComponents();
        configurar();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new JLabel();
        ccDataFieldEmissaoInicio = new CCDataField();
        jLabel2 = new JLabel();
        ccDataFieldEmissaoFim = new CCDataField();
        jLabel3 = new JLabel();
        ccPesquisaCFOP = new CCPesquisa();
        jLabel4 = new JLabel();
        ccPesquisaCliente = new CCPesquisa();
        ccPesquisaProduto = new CCPesquisa();
        jLabel5 = new JLabel();
        ccCheckboxSumario = new CCCheckbox();

        jLabel1.setText("Emissão");

        jLabel2.setText("até");

        jLabel3.setText("Operação");

        jLabel4.setText("Cliente");

        jLabel5.setText("Produto");

        ccCheckboxSumario.setText("Exibir sumário do produto");
        // Starts unusable so no summary can be requested before a product is picked; the listener
        // in configurar changes this.
        ccCheckboxSumario.setEnabled(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All four labels share one trailing-aligned column and all inputs share one leading
        // column. A fixed gap of 12, rather than the preferred gap, separates the start date from
        // the "até" label.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ccCheckboxSumario, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccPesquisaCliente, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccDataFieldEmissaoInicio, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccDataFieldEmissaoFim, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
                    .addComponent(ccPesquisaCFOP, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccPesquisaProduto, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Rows run top to bottom: dates, client, operation, product, checkbox. Each label is
        // trailing-aligned with its input, and the last gap stretches so spare height stays at the
        // bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccDataFieldEmissaoInicio, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(ccDataFieldEmissaoFim, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccPesquisaCliente, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(ccPesquisaCFOP, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccPesquisaProduto, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccCheckboxSumario, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
    }

    public Date getEmissaoInicio() {
        return ccDataFieldEmissaoInicio.getDate();
    }

    public Date getEmissaoFim() {
        return ccDataFieldEmissaoFim.getDate();
    }

    /**
     * Returns null when no CFOP is chosen; otherwise it returns getCodigoOperacao() +
     * getCodigoDetalhe(), where the CFOP panel returns only the detail part. The cast assumes the
     * search model yields CFOP objects.
     */
    public String getOperacao() {
        CFOP cfop = (CFOP) ccPesquisaCFOP.getModelo();
        String operacao = null;
        if (cfop != null) {
            operacao = cfop.getCodigoOperacao() + cfop.getCodigoDetalhe();
        }
        return operacao;
    }

    /**
     * Casting null is allowed in Java, so this returns null when no client is chosen. A model of
     * any other type would throw ClassCastException.
     */
    public Terceiro getCliente() {
        Terceiro terceiro = (Terceiro) ccPesquisaCliente.getModelo();
        return terceiro;
    }

    /**
     * Like getCliente, this returns null when nothing is chosen and relies on the product search
     * model yielding Produto objects.
     */
    public Produto getProduto() {
        Produto produto = (Produto) ccPesquisaProduto.getModelo();
        return produto;
    }

    /**
     * Both tests are needed. The listener only disables the checkbox and never clears its tick, so
     * a box ticked for an earlier product still reads as selected. The isEnabled check stops that
     * tick from counting once isEscolhido() becomes false.
     */
    public boolean isExibirSumarioProduto() {
        boolean exibir = false;
        if (ccCheckboxSumario.isEnabled() && ccCheckboxSumario.isSelected()) {
            exibir = true;
        }
        return exibir;
    }

    /**
     * Same check as the other panels: both dates must be present and fim must not be before
     * inicio. Client, operation and product are not checked.
     */
    public boolean isOk() {
        boolean ok = false;
        Date inicio = ccDataFieldEmissaoInicio.getDate();
        Date fim = ccDataFieldEmissaoFim.getDate();
        if (inicio != null && fim != null) {
            if (fim.compareTo(inicio) >= 0) {
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Runs after initComponents, when all widgets exist. The operation, client and product fields
     * each get a search model built from a GeradorPesquisaCad constructor value. The client model
     * comes from the class in package controles.pesquisas, not from the imported
     * br.com.codigocerto one.
     */
    private void configurar() {
        ccCheckboxSumario.setInformarAlteracao(false);
        ccDataFieldEmissaoInicio.setInformarAlteracao(false);
        ccDataFieldEmissaoFim.setInformarAlteracao(false);
        ccPesquisaCFOP.setInformarAlteracao(false);
        ccPesquisaCFOP.setModeloPesquisa(new GeradorPesquisaCad(19).getModeloPesquisa());
        controles.pesquisas.GeradorPesquisaCad pesquisaLocal = new controles.pesquisas.GeradorPesquisaCad(9);
        ccPesquisaCliente.setInformarAlteracao(false);
        ccPesquisaCliente.setModeloPesquisa(pesquisaLocal.getModeloPesquisa());
        ccPesquisaProduto.setInformarAlteracao(false);
        ccPesquisaProduto.setModeloPesquisa(new GeradorPesquisaCad(6).getModeloPesquisa());
        // Each time the product search fires an action, the checkbox is first disabled and then
        // re-enabled only if isEscolhido() is true. Its enabled state therefore matches whether a
        // product was chosen at the last action.
        ccPesquisaProduto.adicionarAcao(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e
            ) {
                ccCheckboxSumario.setEnabled(false);
                if (ccPesquisaProduto.isEscolhido()) {
                    ccCheckboxSumario.setEnabled(true);
                }
            }
        });
    }
}
