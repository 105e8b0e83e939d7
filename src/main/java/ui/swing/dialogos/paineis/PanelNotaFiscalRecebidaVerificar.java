/*
 * Shows five pairs of amounts, labelled ICMS Base, ICMS Valor, IPI, Produtos and TOTAL, each as an
 * informed value beside a calculated one, and asks the user to confirm any pair that disagrees.
 * Each of the five setters formats its pair into two text fields. Through compararValor it enables
 * that row's "Liberar" checkbox only when the two amounts differ numerically. verificado then
 * reads the checkboxes back and passes when every enabled checkbox has been ticked, so the caller
 * should call the setters before asking it. Rows never set keep the checkboxes disabled by
 * initComponents and so never block the check.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCTextoFixo;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Holds no state beyond its Swing components: the enabled and selected flags of the five
 * checkboxes are the only record of which pairs differed and which the user confirmed.
 */
public class PanelNotaFiscalRecebidaVerificar extends JPanel
{
    /**
     * Mask passed, together with each amount's toString text, to FormatoNumerico.aplicar; all five
     * rows and both columns share it, so changing it changes every displayed amount.
     */
    final String MASCARA_VALOR = "#########.##";

    /**
     * Only builds the components; all fields start with placeholder text and all checkboxes
     * disabled, so a freshly made panel reports verificado() as true.
     */
    public PanelNotaFiscalRecebidaVerificar()
    {
        initComponents();
    }

    /**
     * Fills the ICMS Base row. Either argument may be null: a null shows as a single space and
     * counts as zero in the comparison, so (null, 0.00) leaves the checkbox disabled while (null,
     * 12.50) enables it.
     */
    public void setIcmsBase(BigDecimal informado, BigDecimal calculado)
    {
        String valorInformado;
        String valorCalculado;
        // The comparison runs on the raw BigDecimal arguments, before the null branches below
        // replace them with text, because compararValor needs the numbers and handles null itself.
        boolean valoresDiferentes = (!compararValor(informado, calculado));

        // Formatting starts from toString, so the scale of the BigDecimal reaches the formatter as
        // given (12.5 and 12.50 arrive as different text); a null is shown as one space and is not
        // formatted.
        if (informado != null)
            valorInformado = FormatoNumerico.aplicar(informado.toString(),
                                                     MASCARA_VALOR);
        else
            valorInformado = " ";

        if (calculado != null)
            valorCalculado = FormatoNumerico.aplicar(calculado.toString(),
                                                     MASCARA_VALOR);
        else
            valorCalculado = " ";
        // Enabling follows the latest call only: a later call with equal values disables the box
        // again, which also drops this row from the verificado check even if the box stays ticked.
        ccCheckboxIcmsBase.setEnabled(valoresDiferentes);
        // The informed text goes to the field in the first value column and the calculated text to
        // the second, matching the Informado and Calculado headers set in initComponents.
        ccTextoFixoIcmsBaseInformado.setText(valorInformado);
        ccTextoFixoIcmsBaseCalculado.setText(valorCalculado);
    }

    /**
     * Same steps as setIcmsBase, for the ICMS Valor row. Example: informado 18.00 and calculado 18
     * compare equal through compareTo, so the box stays disabled and both fields just show their
     * formatted text.
     */
    public void setIcmsValor(BigDecimal informado, BigDecimal calculado)
    {
        String valorInformado;
        String valorCalculado;
        // Computed before the texts so the null-as-zero rule of compararValor applies to the
        // arguments exactly as passed.
        boolean valoresDiferentes = (!compararValor(informado, calculado));

        if (informado != null)
            valorInformado = FormatoNumerico.aplicar(informado.toString(),
                                                     MASCARA_VALOR);
        else
            valorInformado = " ";

        if (calculado != null)
            valorCalculado = FormatoNumerico.aplicar(calculado.toString(),
                                                     MASCARA_VALOR);
        else
            valorCalculado = " ";
        // Only this row's checkbox is touched; the other four keep whatever state their own
        // setters gave them, so the rows can be filled in any order.
        ccCheckboxIcmsValor.setEnabled(valoresDiferentes);
        ccTextoFixoIcmsValorInformado.setText(valorInformado);
        ccTextoFixoIcmsValorCalculado.setText(valorCalculado);
    }

    /**
     * Fills the IPI row with the same rules. Example: informado 5.40 and calculado 5.39 differ by
     * 0.01, so compareTo is non-zero, valoresDiferentes is true, and the user must tick this box
     * before verificado passes.
     */
    public void setIPI(BigDecimal informado, BigDecimal calculado)
    {
        String valorInformado;
        String valorCalculado;
        boolean valoresDiferentes = (!compararValor(informado, calculado));

        if (informado != null)
            valorInformado = FormatoNumerico.aplicar(informado.toString(),
                                                     MASCARA_VALOR);
        else
            valorInformado = " ";

        if (calculado != null)
            valorCalculado = FormatoNumerico.aplicar(calculado.toString(),
                                                     MASCARA_VALOR);
        else
            valorCalculado = " ";
        // The checkbox is enabled before the texts are set; the order has no effect on the result,
        // since neither step reads what the other writes.
        ccCheckboxIpi.setEnabled(valoresDiferentes);
        ccTextoFixoIpiInformado.setText(valorInformado);
        ccTextoFixoIpiCalculado.setText(valorCalculado);
    }

    /**
     * Fills the Produtos row with the same rules. Example: informado null and calculado 250.00
     * make compararValor compare 0 with 250.00 and find them different, so the row shows a blank
     * informed field next to the calculated amount, with its checkbox enabled.
     */
    public void setProdutos(BigDecimal informado, BigDecimal calculado)
    {
        String valorInformado;
        String valorCalculado;
        boolean valoresDiferentes = (!compararValor(informado, calculado));

        // A null informed value only blanks the text; it does not keep the comparison above from
        // treating it as zero.
        if (informado != null)
            valorInformado = FormatoNumerico.aplicar(informado.toString(),
                                                     MASCARA_VALOR);
        else
            valorInformado = " ";

        if (calculado != null)
            valorCalculado = FormatoNumerico.aplicar(calculado.toString(),
                                                     MASCARA_VALOR);
        else
            valorCalculado = " ";
        ccCheckboxProdutos.setEnabled(valoresDiferentes);
        ccTextoFixoProdutosInformado.setText(valorInformado);
        ccTextoFixoProdutosCalculado.setText(valorCalculado);
    }

    /**
     * Fills the TOTAL row with the same rules. With both arguments null the comparison is 0
     * against 0, so the row shows two blanks and its checkbox stays disabled.
     */
    public void setTotal(BigDecimal informado, BigDecimal calculado)
    {
        String valorInformado;
        String valorCalculado;
        boolean valoresDiferentes = (!compararValor(informado, calculado));

        if (informado != null)
            valorInformado = FormatoNumerico.aplicar(informado.toString(),
                                                     MASCARA_VALOR);
        else
            valorInformado = " ";

        if (calculado != null)
            valorCalculado = FormatoNumerico.aplicar(calculado.toString(),
                                                     MASCARA_VALOR);
        else
            valorCalculado = " ";
        // As with the other rows, a disabled checkbox here means the two totals matched on the
        // latest call, and verificado then ignores its selection.
        ccCheckboxTotal.setEnabled(valoresDiferentes);
        ccTextoFixoTotalInformado.setText(valorInformado);
        ccTextoFixoTotalCalculado.setText(valorCalculado);
    }

    /**
     * Returns true only when no row has an enabled but unticked checkbox. Example: if only IPI and
     * TOTAL differed, those two boxes are enabled; ticking IPI alone leaves ok false, ticking both
     * makes it true, and the three disabled boxes are ignored whatever their state.
     */
    public boolean verificado()
    {
        // Starts true so that a panel with no differing rows, including one whose setters were
        // never called, passes.
        boolean ok = true;

        // All five tests run and each can only lower ok, so their order does not change the
        // result.
        if ((ccCheckboxIcmsBase.isEnabled()) && (!ccCheckboxIcmsBase.isSelected()))
            ok = false;
        if ((ccCheckboxIcmsValor.isEnabled()) && (!ccCheckboxIcmsValor.isSelected()))
            ok = false;
        if ((ccCheckboxIpi.isEnabled()) && (!ccCheckboxIpi.isSelected()))
            ok = false;
        if ((ccCheckboxProdutos.isEnabled()) && (!ccCheckboxProdutos.isSelected()))
            ok = false;
        if ((ccCheckboxTotal.isEnabled()) && (!ccCheckboxTotal.isSelected()))
            ok = false;
        return ok;
    }

    /**
     * Tells whether two amounts are numerically equal, treating null as zero on either side.
     * Examples: (null, 0) gives true, (7.5, 7.50) gives true, (7.5, 7.51) gives false.
     */
    private boolean compararValor(BigDecimal primeiro, BigDecimal segundo)
    {
        // The zero defaults are replaced only by non-null arguments, so a null never reaches
        // compareTo.
        BigDecimal primeiroValor = new BigDecimal(0);
        BigDecimal segundoValor = new BigDecimal(0);
        boolean ok;

        if (primeiro != null)
            primeiroValor = primeiro;
        if (segundo != null)
            segundoValor = segundo;
        // compareTo ignores scale, unlike BigDecimal.equals, which would treat 7.5 and 7.50 as
        // different and enable the checkbox for amounts of the same value.
        ok = (primeiroValor.compareTo(segundoValor) == 0);
        return ok;
    }

    /**
     * Creates the seven labels, ten value fields and five checkboxes, then uses GroupLayout to
     * arrange them as a header row above five amount rows. It must run before any setter or
     * verificado, since they all use the fields it assigns.
     */
    private void initComponents()
    {
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel1 = new JLabel();
        ccTextoFixoIcmsBaseInformado = new CCTextoFixo();
        ccTextoFixoIcmsBaseCalculado = new CCTextoFixo();
        jLabel7 = new JLabel();
        ccCheckboxIcmsBase = new CCCheckbox();
        ccTextoFixoIcmsValorInformado = new CCTextoFixo();
        ccTextoFixoIcmsValorCalculado = new CCTextoFixo();
        ccCheckboxIcmsValor = new CCCheckbox();
        ccTextoFixoIpiInformado = new CCTextoFixo();
        ccTextoFixoIpiCalculado = new CCTextoFixo();
        ccCheckboxIpi = new CCCheckbox();
        ccTextoFixoProdutosInformado = new CCTextoFixo();
        ccTextoFixoProdutosCalculado = new CCTextoFixo();
        ccCheckboxProdutos = new CCCheckbox();
        ccTextoFixoTotalInformado = new CCTextoFixo();
        ccTextoFixoTotalCalculado = new CCTextoFixo();
        ccCheckboxTotal = new CCCheckbox();
        // Row captions; jLabel1 and jLabel7 below are the headers of the informed and calculated
        // columns.
        jLabel2.setText("ICMS Base"); // NOI18N
        jLabel3.setText("ICMS Valor"); // NOI18N
        jLabel4.setText("IPI"); // NOI18N
        jLabel5.setText("Produtos"); // NOI18N
        jLabel6.setText("TOTAL"); // NOI18N
        jLabel1.setText("Informado");
        ccTextoFixoIcmsBaseInformado.setHorizontalAlignment(4);
        // Placeholder text until a setter runs; it is two spaces, unlike the single space the
        // setters write for a null amount.
        ccTextoFixoIcmsBaseInformado.setText("  ");
        ccTextoFixoIcmsBaseCalculado.setHorizontalAlignment(4);
        ccTextoFixoIcmsBaseCalculado.setText("  ");
        jLabel7.setText("Calculado");
        ccCheckboxIcmsBase.setText("Liberar"); // NOI18N
        // Disabled from the start so verificado skips this row until setIcmsBase finds a
        // difference; the same holds for the other four checkboxes below.
        ccCheckboxIcmsBase.setEnabled(false);
        ccTextoFixoIcmsValorInformado.setHorizontalAlignment(4);
        ccTextoFixoIcmsValorInformado.setText("  ");
        ccTextoFixoIcmsValorCalculado.setHorizontalAlignment(4);
        ccTextoFixoIcmsValorCalculado.setText("  ");
        ccCheckboxIcmsValor.setText("Liberar"); // NOI18N
        ccCheckboxIcmsValor.setEnabled(false);
        ccTextoFixoIpiInformado.setHorizontalAlignment(4);
        ccTextoFixoIpiInformado.setText("  ");
        ccTextoFixoIpiCalculado.setHorizontalAlignment(4);
        ccTextoFixoIpiCalculado.setText("  ");
        ccCheckboxIpi.setText("Liberar"); // NOI18N
        ccCheckboxIpi.setEnabled(false);
        ccTextoFixoProdutosInformado.setHorizontalAlignment(4);
        ccTextoFixoProdutosInformado.setText("  ");
        ccTextoFixoProdutosCalculado.setHorizontalAlignment(4);
        ccTextoFixoProdutosCalculado.setText("  ");
        ccCheckboxProdutos.setText("Liberar"); // NOI18N
        ccCheckboxProdutos.setEnabled(false);
        ccTextoFixoTotalInformado.setHorizontalAlignment(4);
        ccTextoFixoTotalInformado.setText("  ");
        ccTextoFixoTotalCalculado.setHorizontalAlignment(4);
        ccTextoFixoTotalCalculado.setText("  ");
        ccCheckboxTotal.setText("Liberar"); // NOI18N
        ccCheckboxTotal.setEnabled(false);
        // GroupLayout takes this panel as its host, and each component placed in a group below is
        // added to the panel by the layout itself.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there are three columns side by side: the captions with the informed
        // fields, whose width may grow up to Short.MAX_VALUE; the calculated fields at a preferred
        // width of 96 under the Calculado header; and the checkboxes at their preferred size. The
        // 100-pixel gap before jLabel1 shifts the Informado header right of where the captions
        // start.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                  addGroup(layout.createSequentialGroup().
                                           addContainerGap().
                                           addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING,
                                                                               false).
                                   addGroup(GroupLayout.Alignment.LEADING,
                                            layout.createSequentialGroup().
                                            addGap(100, 100, 100).
                                            addComponent(jLabel1)).
                                   addGroup(GroupLayout.Alignment.LEADING,
                                            layout.createSequentialGroup().
                                            addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).
                                                     addComponent(jLabel6).
                                                     addComponent(jLabel5).
                                                     addComponent(jLabel4).
                                                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                              addGroup(layout.createSequentialGroup().
                                                                       addGap(3, 3, 3).
                                                                       addComponent(jLabel2)).
                                                              addComponent(jLabel3))).
                                            addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                            addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                     addComponent(ccTextoFixoIcmsBaseInformado,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  Short.MAX_VALUE).
                                                     addComponent(ccTextoFixoIcmsValorInformado,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  Short.MAX_VALUE).
                                                     addComponent(ccTextoFixoIpiInformado,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  Short.MAX_VALUE).
                                                     addComponent(ccTextoFixoProdutosInformado,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  Short.MAX_VALUE).
                                                     addComponent(ccTextoFixoTotalInformado,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  Short.MAX_VALUE)))).
                                  addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                           addGroup(layout.createSequentialGroup().
                                                                                  addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                                                                                                  41,
                                                                                                  Short.MAX_VALUE).
                                                    addComponent(jLabel7).
                                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)).
                                           addGroup(layout.createSequentialGroup().
                                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                    addComponent(ccTextoFixoIcmsBaseCalculado,
                                                                 GroupLayout.PREFERRED_SIZE,
                                                                 96,
                                                                 GroupLayout.PREFERRED_SIZE).
                                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)).
                                           addGroup(layout.createSequentialGroup().
                                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                    addComponent(ccTextoFixoIcmsValorCalculado,
                                                                 GroupLayout.PREFERRED_SIZE,
                                                                 96,
                                                                 GroupLayout.PREFERRED_SIZE).
                                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)).
                                           addGroup(layout.createSequentialGroup().
                                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                    addComponent(ccTextoFixoIpiCalculado,
                                                                 GroupLayout.PREFERRED_SIZE,
                                                                 96,
                                                                 GroupLayout.PREFERRED_SIZE).
                                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)).
                                           addGroup(layout.createSequentialGroup().
                                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                    addComponent(ccTextoFixoProdutosCalculado,
                                                                 GroupLayout.PREFERRED_SIZE,
                                                                 96,
                                                                 GroupLayout.PREFERRED_SIZE).
                                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)).
                                           addGroup(layout.createSequentialGroup().
                                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                    addComponent(ccTextoFixoTotalCalculado,
                                                                 GroupLayout.PREFERRED_SIZE,
                                                                 96,
                                                                 GroupLayout.PREFERRED_SIZE).
                                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))).
                                  addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                           addComponent(ccCheckboxIcmsBase,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE).
                                           addComponent(ccCheckboxIcmsValor,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE).
                                           addComponent(ccCheckboxIpi,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE).
                                           addComponent(ccCheckboxProdutos,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE).
                                           addComponent(ccCheckboxTotal,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)).
                                  addContainerGap()));
        // Links only the ICMS Base pair, so both of its fields take the larger of their two
        // preferred widths; the other four pairs are not linked.
        layout.linkSize(SwingConstants.HORIZONTAL,
                        new Component[] {ccTextoFixoIcmsBaseCalculado,
                        ccTextoFixoIcmsBaseInformado});

        // Vertically there is a header row followed by five rows, each with BASELINE alignment so
        // that caption, both amounts and checkbox line up on their text. The closing gap may grow
        // to take any extra height, keeping the rows at the top.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                addGroup(layout.createSequentialGroup().
                                         addContainerGap().
                                         addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).
                                                  addComponent(jLabel1).
                                                  addComponent(jLabel7)).
                                         addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                         addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                  addComponent(ccTextoFixoIcmsBaseInformado,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE).
                                                  addComponent(ccCheckboxIcmsBase,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE).
                                                  addComponent(ccTextoFixoIcmsBaseCalculado,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE).
                                                  addComponent(jLabel2)).
                                         addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                         addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                  addComponent(ccTextoFixoIcmsValorInformado,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE).
                                                  addComponent(ccTextoFixoIcmsValorCalculado,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE).
                                                  addComponent(jLabel3).
                                                  addComponent(ccCheckboxIcmsValor,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE)).
                                         addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                         addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                  addComponent(ccTextoFixoIpiInformado,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE).
                                                  addComponent(ccTextoFixoIpiCalculado,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE).
                                                  addComponent(jLabel4).
                                                  addComponent(ccCheckboxIpi,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE)).
                                         addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                         addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                  addComponent(ccTextoFixoProdutosInformado,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE).
                                                  addComponent(ccTextoFixoProdutosCalculado,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE).
                                                  addComponent(jLabel5).
                                                  addComponent(ccCheckboxProdutos,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE)).
                                         addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                         addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                  addComponent(ccTextoFixoTotalInformado,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE).
                                                  addComponent(ccTextoFixoTotalCalculado,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE).
                                                  addComponent(jLabel6).
                                                  addComponent(ccCheckboxTotal,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE)).
                                         addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                         Short.MAX_VALUE)));
    }

    /**
     * Captions: jLabel2 to jLabel6 name the five rows, and jLabel1 and jLabel7 head the two value
     * columns.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    /**
     * One checkbox per row. Its enabled flag records a mismatch from the row's last setter call
     * and its selected flag the user's confirmation; verificado reads both.
     */
    private CCCheckbox ccCheckboxIcmsBase;
    private CCCheckbox ccCheckboxIcmsValor;
    private CCCheckbox ccCheckboxIpi;
    private CCCheckbox ccCheckboxProdutos;
    private CCCheckbox ccCheckboxTotal;
    /**
     * Fields for each row's informed and calculated amounts; after initComponents only the row's
     * own setter writes them.
     */
    private CCTextoFixo ccTextoFixoIcmsBaseInformado;
    private CCTextoFixo ccTextoFixoIcmsBaseCalculado;
    private CCTextoFixo ccTextoFixoIcmsValorInformado;
    private CCTextoFixo ccTextoFixoIcmsValorCalculado;
    private CCTextoFixo ccTextoFixoIpiInformado;
    private CCTextoFixo ccTextoFixoIpiCalculado;
    private CCTextoFixo ccTextoFixoProdutosInformado;
    private CCTextoFixo ccTextoFixoProdutosCalculado;
    private CCTextoFixo ccTextoFixoTotalInformado;
    private CCTextoFixo ccTextoFixoTotalCalculado;

}
