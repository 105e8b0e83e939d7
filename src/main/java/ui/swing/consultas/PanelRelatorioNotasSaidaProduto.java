/*
 * A Swing panel for an issue-date range and one product chosen through a CCPesquisa search field.
 * The constructor builds and lays out the widgets, then configurar attaches the product search
 * model. Unlike the other panels, this one exposes the product as strings: its id through
 * getProduto and its name through getNomeProduto. Each returns an empty string rather than null
 * when nothing is chosen. isOk validates only the date range, so a missing product does not make
 * it fail.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.Produto;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PanelRelatorioNotasSaidaProduto extends JPanel {

    private CCDataField ccDataFieldEmissaoFim;
    private CCDataField ccDataFieldEmissaoInicio;
    private CCPesquisa ccPesquisaProduto;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;

    /**
     * initComponents has to come first, because configurar dereferences ccDataFieldEmissaoInicio
     * and ccPesquisaProduto, which it creates.
     */
    public PanelRelatorioNotasSaidaProduto() {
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
        ccPesquisaProduto = new CCPesquisa();

        jLabel1.setText("Emissão");

        jLabel2.setText("até");

        jLabel3.setText("Produto");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels sit in a trailing-aligned column beside their inputs. The dates are fixed at 113
        // wide, and the right container gap starts at 21 and can grow to absorb extra width.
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
                    .addComponent(ccPesquisaProduto, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(21, Short.MAX_VALUE))
        );
        // Two rows, dates then product. The date row is trailing-aligned with fields 18 high, and
        // the final gap stretches so spare height stays at the bottom.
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
                    .addComponent(ccPesquisaProduto, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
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
     * getId is called on the model without a cast to Produto. For example, a chosen product with
     * id 42 gives "42", and no choice gives "" rather than null, so callers can use the result
     * without a null check. getModelo() is read twice, once to test and once to read.
     */
    public String getProduto() {
        String codigo = "";
        if (ccPesquisaProduto.getModelo() != null) {
            codigo = String.valueOf(ccPesquisaProduto.getModelo().getId());
        }
        return codigo;
    }

    /**
     * Unlike getProduto, this needs the cast to reach getNome, so a model of another type would
     * throw ClassCastException. It returns "" when nothing is chosen.
     */
    public String getNomeProduto() {
        String nome = "";
        if (ccPesquisaProduto.getModelo() != null) {
            nome = ((Produto) ccPesquisaProduto.getModelo()).getNome();
        }
        return nome;
    }

    /**
     * True only when both dates exist and fim is on or after inicio. For example, equal dates pass
     * and an end date before the start fails.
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
     * Runs after initComponents. The product search model comes from GeradorPesquisaCad built with
     * 6, the same value the period panel uses for its product field.
     */
    private void configurar() {
        ccDataFieldEmissaoInicio.setInformarAlteracao(false);
        ccPesquisaProduto.setInformarAlteracao(false);
        ccPesquisaProduto.setModeloPesquisa(new GeradorPesquisaCad(6).getModeloPesquisa());
    }
}
