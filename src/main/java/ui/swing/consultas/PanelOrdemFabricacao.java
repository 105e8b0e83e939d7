/*
 * Builds a small Swing input panel where the user picks a product through a search field and types
 * a quantity, and hands both back through getProduto and getQuantidade. The constructor lays the
 * widgets out first and only then configures them. A listener attached to the product search keeps
 * a read-only unit field in step with whichever product is chosen. The only state the methods
 * share is the set of component fields.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.Produto;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.CCTextoFixo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PanelOrdemFabricacao extends JPanel {
    
    private ButtonGroup buttonGroupOrdenar;
    private CCPesquisa ccPesquisaProduto;
    private CCTextNumerico ccTextNumericoQuantidade;
    /**
     * Read-only companion to the quantity field; it starts as a single space and from then on is
     * rewritten only by the search listener registered in configurar.
     */
    private CCTextoFixo ccTextoFixoUnidade;
    private JLabel jLabel1;
    private JLabel jLabel2;

    /** Cria uma nova instância de <code>PanelOrdemFabricacao</code>. */
    public PanelOrdemFabricacao() {
        // Order matters: configurar calls methods on the component fields, which stay null until
        // initComponents assigns them.
        this.initComponents();
        this.configurar();
    }
    
    private void initComponents() {

        this.buttonGroupOrdenar = new ButtonGroup();
        this.jLabel2 = new JLabel();
        this.ccPesquisaProduto = new CCPesquisa();
        this.jLabel1 = new JLabel();
        this.ccTextNumericoQuantidade = new CCTextNumerico();
        this.ccTextoFixoUnidade = new CCTextoFixo();

        this.jLabel2.setText("Produto");

        this.jLabel1.setText("Quantidade");

        this.ccTextNumericoQuantidade.setText("cCTextNumerico1");

        this.ccTextoFixoUnidade.setText(" ");

        // Labels sit in one column aligned on their right edges, and inputs sit in a second column
        // aligned on their left edges.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The 0-to-unbounded gap with a preferred size of 501 runs in parallel with the rows, so
        // the panel prefers at least 501 pixels of width yet can shrink to the rows' own minimum;
        // quantity and unit share the second row at fixed widths of 92 and 58.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 501, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(this.jLabel1)
                        .addComponent(this.jLabel2))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(this.ccPesquisaProduto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(this.ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(this.ccTextoFixoUnidade, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The same kind of gap gives a preferred height of 68; in the second row the label and the
        // quantity field line up on their text baseline, while the unit field is top-aligned
        // beside them.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 68, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(this.ccPesquisaProduto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.jLabel2))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(this.jLabel1)
                            .addComponent(this.ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(this.ccTextoFixoUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    }

    public Produto getProduto() {
        // The cast passes a null model through as null, a case the listener in configurar also
        // handles; a model of any other type would throw ClassCastException here.
        return (Produto) this.ccPesquisaProduto.getModelo();
    }
    
    public BigDecimal getQuantidade() {
        // Returns whatever decimal value the numeric field currently holds; configurar gives that
        // field its mask and its bounds of 0 and 999999.
        return this.ccTextNumericoQuantidade.getDecimalValue();
    }

    private void configurar() {
        this.ccTextNumericoQuantidade.setInformarAlteracao(false);
        // The mask has six digit places before the point and three after, for example 123456.789.
        this.ccTextNumericoQuantidade.setMascaraEdicao("######.###");
        this.ccTextNumericoQuantidade.setMaiorValor(BigDecimal.valueOf(999999L));
        this.ccTextNumericoQuantidade.setMenorValor(BigDecimal.ZERO);
        
        this.ccPesquisaProduto.setInformarAlteracao(false);
        // Runs whenever the search reports an action, so the unit field is refreshed each time the
        // product selection changes through the search.
        this.ccPesquisaProduto.adicionarAcao(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                // The null check has to come first, because the chained getUnidade call would
                // throw on a null model; a cleared search puts back the same single space the
                // field started with.
                if (ccPesquisaProduto.getModelo() != null)
                    ccTextoFixoUnidade.setText(((Produto)ccPesquisaProduto.getModelo()).getUnidade().getSigla());
                else
                    ccTextoFixoUnidade.setText(" ");
            }

        });
        
        // The product search takes its model from a generator whose cadastro is set to 6 before
        // getModeloPesquisa is read.
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        geradorPesquisa.setCadastro(6);
        this.ccPesquisaProduto.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }
}
