/*
 * Reads the filters of the received-invoices report by CFOP: two emission dates and a fiscal
 * operation lookup. They are laid out with a GroupLayout in initComponents and set up afterwards
 * in configurar. The caller reads them through the three getters, the operation as an id.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Parameters of the received invoices by CFOP: the emission date range and the fiscal operation
 * (the framework's search 20).
 */
@SuppressWarnings("serial")
public class PanelRelatorioNotasRecCFOP extends JPanel {

    private CCDataField ccDataFieldEmissaoFim;
    private CCDataField ccDataFieldEmissaoInicio;
    private CCPesquisa ccPesquisaOperacao;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;

    /**
     * configurar needs the fields that initComponents creates, so the two calls must keep this
     * order.
     */
    public PanelRelatorioNotasRecCFOP() {
        initComponents();
        configurar();
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        ccDataFieldEmissaoInicio = new CCDataField();
        jLabel2 = new JLabel();
        ccDataFieldEmissaoFim = new CCDataField();
        jLabel3 = new JLabel();
        ccPesquisaOperacao = new CCPesquisa();

        jLabel1.setText("Emissão");
        ccDataFieldEmissaoInicio.setName("EmissaoInicio");

        jLabel2.setText("até");
        ccDataFieldEmissaoFim.setName("EmissaoFim");

        jLabel3.setText("Operação");
        ccPesquisaOperacao.setName("Operacao");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels Operação and Emissão share a right-aligned column, and the inputs share a
        // left-aligned one. The date row has both fields fixed at 113 pixels around "até", then
        // the lookup sits at its default size (-1). The last gap grows up to Short.MAX_VALUE so
        // the form keeps to the left.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccDataFieldEmissaoInicio, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccDataFieldEmissaoFim, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
                    .addComponent(ccPesquisaOperacao, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        // There are two rows. The dates, 18 pixels high, align on their bottoms with their labels;
        // then the operation label and lookup align on their top edges. Each component must appear
        // in both groups, or GroupLayout throws when laying out.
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
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(ccPesquisaOperacao, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
    }

    /**
     * Like getEmissaoFim, this returns the field's date unchecked; a blank or inverted range is
     * for the caller to handle.
     */
    public Date getEmissaoInicio() {
        return ccDataFieldEmissaoInicio.getDate();
    }

    public Date getEmissaoFim() {
        return ccDataFieldEmissaoFim.getDate();
    }

    /**
     * The id of the chosen fiscal operation, 0 when none is chosen (the report then lists every
     * operation).
     */
    public long getOperacao() {
        return ccPesquisaOperacao.getId();
    }

    private void configurar() {
        ccDataFieldEmissaoInicio.setInformarAlteracao(false);
        ccDataFieldEmissaoFim.setInformarAlteracao(false);
        ccPesquisaOperacao.setInformarAlteracao(false);
        // The search model comes from the br.com.codigocerto GeradorPesquisaCad built with code
        // 20. That is a different class from the controles.pesquisas generator used with the same
        // code in PanelRelatorioClientes.
        ccPesquisaOperacao.setModeloPesquisa(new GeradorPesquisaCad(20).getModeloPesquisa());
    }
}
