/*
 * Asks for a lot's year, number and product. The caller fills the year through setNumero and reads
 * the three values back through the getters. The year is a formatted field read as trimmed text,
 * the number is a numeric field bounded from 0 to 999999 and read as a long, and the product comes
 * from the product search. Each getter reflects only what is on screen when it is called.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;

import controles.pesquisas.GeradorPesquisaCad;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import modelos.Produto;

/**
 * The year, number and product of a new lot (its code is "number/year"), as UILoteNumero asks
 * for them.
 */
public class PanelLoteNumero extends JPanel
{
    private final CCTextFormatado ccTextFormatadoAno = new CCTextFormatado();
    private final CCTextNumerico ccTextNumericoNumero = new CCTextNumerico();
    private final CCPesquisa ccPesquisaProduto = new CCPesquisa();

    public PanelLoteNumero()
    {
        JLabel jLabel1 = new JLabel("Ano");
        JLabel jLabel2 = new JLabel("N\u00famero");
        JLabel jLabel3 = new JLabel("Produto");
        ccTextFormatadoAno.setName("Ano");
        // A four-character mask; getAno trims whatever text the field holds.
        ccTextFormatadoAno.setMascaraEdicao("####");
        ccTextFormatadoAno.setColumns(5);
        ccTextNumericoNumero.setName("Numero");
        // Six digits, matching the upper bound of 999999, with zero as the lowest value allowed.
        ccTextNumericoNumero.setMascaraEdicao("######");
        ccTextNumericoNumero.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoNumero.setMaiorValor(new BigDecimal(999999));
        ccTextNumericoNumero.setColumns(8);
        ccPesquisaProduto.setName("Produto");
        // Search 6 of the project's GeradorPesquisaCad; getProduto casts this search's model to
        // Produto.
        ccPesquisaProduto.setModeloPesquisa(new GeradorPesquisaCad(6).getModeloPesquisa());

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Labels are right-aligned and fields left-aligned. Only the product search grows, with a
        // preferred width of 380 pixels.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel1)
                .addComponent(jLabel2)
                .addComponent(jLabel3))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ccTextFormatadoAno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccTextNumericoNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccPesquisaProduto, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)));
        // The product row is centred rather than baseline-aligned, as the search rows in the
        // sibling panels are.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(ccTextFormatadoAno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(ccTextNumericoNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel3)
                .addComponent(ccPesquisaProduto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
    }

    /**
     * The lot's number begins with its year: this fills the year field ("2024").
     */
    public void setNumero(String ano)
    {
        // A null year clears the field.
        ccTextFormatadoAno.setValue(ano == null ? "" : ano);
    }

    public String getAno()
    {
        // The year comes back as text, for example " 2024 " becomes "2024"; it is not checked as a
        // number here.
        return ccTextFormatadoAno.getText().trim();
    }

    /**
     * The number typed, 0 when none was.
     */
    public long getNumero()
    {
        // longValue discards any fractional part of the decimal value.
        return ccTextNumericoNumero.getDecimalValue().longValue();
    }

    /**
     * The product chosen, null when none was.
     */
    public Produto getProduto()
    {
        return (Produto) ccPesquisaProduto.getModelo();
    }
}
