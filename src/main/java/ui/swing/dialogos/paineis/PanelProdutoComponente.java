/*
 * Edits one component of a product: a product lookup and a quantity field, each on its own
 * label-and-field row of a grid. setModelo loads an existing component into the fields, and
 * atualizarModelo writes the fields back into an object the caller passes in. The caller therefore
 * owns the component and decides when the edited values land in it.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextNumerico;

import controles.pesquisas.GeradorPesquisaCad;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import modelos.ProdutoComponente;

/**
 * The fields of a component of a product: the product it is and its quantity.
 */
public class PanelProdutoComponente extends JPanel
{
    private final CCPesquisa ccPesquisaProduto = new CCPesquisa();
    private final CCTextNumerico ccTextNumericoQuantidade = new CCTextNumerico();

    public PanelProdutoComponente()
    {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        GeradorPesquisaCad pesquisa = new GeradorPesquisaCad();
        pesquisa.setCadastro(2);
        ccPesquisaProduto.setModeloPesquisa(pesquisa.getModeloPesquisa());
        ccPesquisaProduto.setName("Produto");
        ccTextNumericoQuantidade.setName("Quantidade");
        // The mask has seven integer and three decimal places; the range set next, 0 to
        // 9999999.999, is exactly the span the mask can hold, so no negative quantity fits.
        ccTextNumericoQuantidade.setMascaraEdicao("#######.###");
        ccTextNumericoQuantidade.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoQuantidade.setMaiorValor(new BigDecimal("9999999.999"));
        ccTextNumericoQuantidade.setColumns(10);
        linha(0, "Produto", ccPesquisaProduto);
        linha(1, "Quantidade", ccTextNumericoQuantidade);
    }

    /**
     * Shows the component; null leaves the fields as they are.
     */
    public void setModelo(ProdutoComponente componente)
    {
        if (componente != null) {
            ccPesquisaProduto.setId(componente.getIdProduto());
            ccTextNumericoQuantidade.setValue(componente.getQuantidade());
        }
    }

    /**
     * Copies the fields into the component.
     */
    public void atualizarModelo(ProdutoComponente componente)
    {
        // Both the product id and the quantity are overwritten, even when the lookup is empty; no
        // other property of the component is touched, and componente must not be null.
        componente.setIdProduto(ccPesquisaProduto.getId());
        componente.setQuantidade(ccTextNumericoQuantidade.getDecimalValue());
    }

    /**
     * Adds one row at grid row y: the label sits at the east edge of the first column and the
     * field in the next column. gridx stays RELATIVE, so the two fall into consecutive columns;
     * weightx 1 and horizontal fill give all extra width to the field.
     */
    private void linha(int y, String rotulo, Component campo)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = y;
        c.insets = new Insets(2, 2, 2, 4);
        c.anchor = GridBagConstraints.EAST;
        add(new JLabel(rotulo), c);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(campo, c);
    }
}
