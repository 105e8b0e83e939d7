/*
 * Edits one package component through two widgets, a cadastro search for the component and a
 * numeric quantity field, exposed as an id and a BigDecimal. The panel keeps no model: each getter
 * reads its widget when called and each setter writes straight into it. The caller loads values
 * with setComponente and setQuantidade and reads them back through the matching getters.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextNumerico;

import controles.pesquisas.GeradorPesquisaCad;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One component of a package: the component and its quantity.
 */
public class PanelComponenteEmbalagemEdicao extends JPanel
{
    private final CCPesquisa ccPesquisaComponente = new CCPesquisa();
    private final CCTextNumerico ccTextNumericoQuantidade = new CCTextNumerico();

    public PanelComponenteEmbalagemEdicao()
    {
        JLabel jLabel1 = new JLabel("Componente");
        JLabel jLabel2 = new JLabel("Quantidade");
        ccPesquisaComponente.setName("Componente");
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        geradorPesquisa.setCadastro(5);
        ccPesquisaComponente.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
        ccTextNumericoQuantidade.setName("Quantidade");
        // The edit mask shapes what the quantity field accepts, and eight columns give it its
        // width; the layout below keeps it at that preferred size.
        ccTextNumericoQuantidade.setMascaraEdicao("######.##");
        ccTextNumericoQuantidade.setColumns(8);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The labels form a right-aligned column and the fields a left-aligned one. Only the
        // search stretches, from a minimum of 300 wide, while the quantity field stays at its
        // preferred size.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel1)
                .addComponent(jLabel2))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ccPesquisaComponente, 300, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        // The component row centres its label against the search; the quantity row aligns the
        // label and the field on their text baseline.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel1)
                .addComponent(ccPesquisaComponente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
    }

    public BigDecimal getQuantidade()
    {
        // Returns the decimal value as the widget reports it; no default is substituted here.
        return ccTextNumericoQuantidade.getDecimalValue();
    }

    public void setQuantidade(BigDecimal quantidade)
    {
        ccTextNumericoQuantidade.setValue(quantidade);
    }

    /**
     * The chosen component's id, 0 when none is.
     */
    public long getComponente()
    {
        return ccPesquisaComponente.getId();
    }

    public void setComponente(long id)
    {
        ccPesquisaComponente.setId(id);
    }
}
