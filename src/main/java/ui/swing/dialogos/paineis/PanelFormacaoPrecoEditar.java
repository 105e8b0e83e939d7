/*
 * Edits the price data of one packaging in price formation. It shows the packaging name read-only,
 * then capacity, cost, cost with ST and margin in numeric fields, laid out as a labelled
 * two-column form. setModelo must come first, because it stores the PrecoVendaMarcaEmbalagem that
 * coletarDados later writes into. The fields are written into that same object, so the caller's
 * object holds the new values after coletarDados. All four numeric fields share one setup in
 * configurar.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.CCTextoFixo;

import controles.Formatos;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import modelos.faturamento.PrecoVendaMarcaEmbalagem;

/**
 * The price of a packaging in the price formation: its capacity (above zero makes it active), cost,
 * cost with ST and margin.
 */
public class PanelFormacaoPrecoEditar extends JPanel
{
    private final CCTextoFixo ccTextoFixoEmbalagem = new CCTextoFixo();
    private final CCTextNumerico ccTextNumericoCapacidade = new CCTextNumerico();
    private final CCTextNumerico ccTextNumericoCusto = new CCTextNumerico();
    private final CCTextNumerico ccTextNumericoCustoST = new CCTextNumerico();
    private final CCTextNumerico ccTextNumericoMargem = new CCTextNumerico();
    /**
     * The price shown and later updated; coletarDados needs it set.
     */
    private PrecoVendaMarcaEmbalagem _modelo;

    public PanelFormacaoPrecoEditar()
    {
        ccTextoFixoEmbalagem.setName("Embalagem");
        configurar(ccTextNumericoCapacidade, "Capacidade");
        configurar(ccTextNumericoCusto, "Custo");
        configurar(ccTextNumericoCustoST, "CustoST");
        configurar(ccTextNumericoMargem, "Margem");
        JLabel jLabel1 = new JLabel("Embalagem");
        JLabel jLabel2 = new JLabel("Capacidade");
        JLabel jLabel3 = new JLabel("Custo");
        JLabel jLabel4 = new JLabel("Custo com ST");
        JLabel jLabel5 = new JLabel("Margem");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Labels form a right-aligned column with a left-aligned column of fields beside it. The
        // packaging field is at least 250 pixels and can stretch, while each numeric field keeps
        // the preferred width from configurar's eight columns.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4).addComponent(jLabel5))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ccTextoFixoEmbalagem, 250, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(ccTextNumericoCapacidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccTextNumericoCusto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccTextNumericoCustoST, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ccTextNumericoMargem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        // Each row pairs a label with its field on a shared baseline, top to bottom in the same
        // order as the columns.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(ccTextoFixoEmbalagem))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(ccTextNumericoCapacidade))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(ccTextNumericoCusto))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(ccTextNumericoCustoST))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5).addComponent(ccTextNumericoMargem)));
    }

    /**
     * Shows the packaging's price; coletarDados writes the fields back into this same object.
     */
    public void setModelo(PrecoVendaMarcaEmbalagem modelo)
    {
        _modelo = modelo;
        // A price without a packaging shows an empty name.
        ccTextoFixoEmbalagem.setText(modelo.getEmbalagem() == null ? "" : modelo.getEmbalagem().getNome());
        ccTextNumericoCapacidade.setValue(modelo.getCapacidade());
        ccTextNumericoCusto.setValue(modelo.getPrecoCusto());
        ccTextNumericoCustoST.setValue(modelo.getPrecoCustoST());
        ccTextNumericoMargem.setValue(modelo.getMargem());
    }

    /**
     * Writes capacity, costs and margin into the packaging's price (an empty field is zero).
     */
    public void coletarDados()
    {
        // Capacity can only be written through setEmbalagem, so the current packaging is passed
        // back together with the new capacity.
        _modelo.setEmbalagem(_modelo.getEmbalagem(), ccTextNumericoCapacidade.getDecimalValue());
        _modelo.setPrecoCusto(ccTextNumericoCusto.getDecimalValue());
        _modelo.setPrecoCustoST(ccTextNumericoCustoST.getDecimalValue());
        _modelo.setMargem(ccTextNumericoMargem.getDecimalValue());
    }

    /**
     * From zero up to Formatos.MAIOR_VALOR, two decimals.
     */
    private static void configurar(CCTextNumerico campo, String nome)
    {
        // Eight columns set the preferred width that the layout keeps; the mask gives six integer
        // places.
        campo.setName(nome);
        campo.setColumns(8);
        campo.setMenorValor(BigDecimal.ZERO);
        campo.setMaiorValor(Formatos.MAIOR_VALOR);
        campo.setMascaraEdicao("######.##");
    }
}
