/*
 * A Swing panel for an issue-date range plus one operation chosen through a CCPesquisa search
 * field. The constructor creates and lays out the widgets, then configurar attaches a
 * GeradorPesquisaCad search model to the operation field. Callers read the dates through their
 * getters and the operation through getOperacao, which returns the detail code of the chosen CFOP.
 * isOk checks only that both dates are set and in order, so leaving the operation empty does not
 * make it fail.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.CFOP;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PanelRelatorioNotasSaidaCFOP extends JPanel {

    private CCDataField ccDataFieldEmissaoFim;
    private CCDataField ccDataFieldEmissaoInicio;
    private CCPesquisa ccPesquisaCFOP;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;

    /**
     * Order matters: configurar uses ccDataFieldEmissaoInicio and ccPesquisaCFOP, and both are
     * still null until initComponents creates them.
     */
    public PanelRelatorioNotasSaidaCFOP() {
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

        jLabel1.setText("Emissão");

        jLabel2.setText("até");

        jLabel3.setText("Operação");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The two labels share a trailing-aligned column, so their right edges line up beside the
        // inputs. The date fields are fixed at 113 wide, while the search field keeps its
        // preferred width.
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
                    .addComponent(ccPesquisaCFOP, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        // Two rows, dates then operation. The date row is trailing-aligned at a fixed height of
        // 18, and the final gap can stretch so spare height stays below the search field.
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
                    .addComponent(ccPesquisaCFOP, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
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
     * Casts whatever the search field holds to CFOP, so it relies on the search model set in
     * configurar yielding CFOP objects; any other type would throw ClassCastException. Returns
     * null when nothing is chosen, and otherwise only getCodigoDetalhe(). The period panel's
     * getOperacao, by contrast, also combines getCodigoOperacao().
     */
    public String getOperacao() {
        CFOP cfop = (CFOP) ccPesquisaCFOP.getModelo();
        String operacao = null;
        if (cfop != null) {
            operacao = cfop.getCodigoDetalhe();
        }
        return operacao;
    }

    /**
     * Uses the same rule as the other panels. An empty date on either side, or fim before inicio,
     * gives false; equal dates give true.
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
     * Runs after initComponents, when every field exists. The search model comes from
     * GeradorPesquisaCad built with 19, the same value the period panel uses for its operation
     * field.
     */
    private void configurar() {
        ccDataFieldEmissaoInicio.setInformarAlteracao(false);
        ccPesquisaCFOP.setInformarAlteracao(false);
        ccPesquisaCFOP.setModeloPesquisa(new GeradorPesquisaCad(19).getModeloPesquisa());
    }
}
