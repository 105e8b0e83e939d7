/*
 * Lets the user pick one of three supplier categories with radio buttons and converts between that
 * choice and Fornecedor.Categoria. The constructor builds the components. setCategoria pushes a
 * value into the buttons, and getCategoria reads the current choice back, so the buttons hold the
 * only state. A ButtonGroup keeps the three buttons mutually exclusive, and the first button
 * starts selected, so a reading is defined before any value is loaded.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.swing.CCRadioButton;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import modelos.Fornecedor;

/**
 * Panel que apresentará os componentes relativos ao perfil do fornecedor
 */

public class PanelCadFornecedorPerfil extends javax.swing.JPanel
{
    public PanelCadFornecedorPerfil()
    {
        initComponents();
    }

    private void initComponents()
    {
        buttonGroupCategoria = new ButtonGroup();
        jLabel1 = new JLabel();
        ccRadioButtonMP = new CCRadioButton();
        ccRadioButtonServicos = new CCRadioButton();
        ccRadioButtonAmbos = new CCRadioButton();

        // Focus gained on the panel itself is forwarded to formFocusGained.
        addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                formFocusGained(evt);
            }
        });

        jLabel1.setText("Categoria");

        // Putting all three buttons in one group means selecting one deselects the others.
        // Preselecting the MP button gives getCategoria a defined answer before setCategoria is
        // ever called.
        buttonGroupCategoria.add(ccRadioButtonMP);
        ccRadioButtonMP.setSelected(true);
        ccRadioButtonMP.setText("Matéria prima");

        buttonGroupCategoria.add(ccRadioButtonServicos);
        ccRadioButtonServicos.setText("Serviços");

        buttonGroupCategoria.add(ccRadioButtonAmbos);
        ccRadioButtonAmbos.setText("Ambos");

        // Horizontally the label sits left of a column holding the three buttons. The trailing gap
        // starts at 177 and can grow to Short.MAX_VALUE, so extra width goes to the right edge
        // rather than stretching the buttons.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
            .createSequentialGroup().addContainerGap().addComponent(jLabel1)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ccRadioButtonAmbos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE)
                .addComponent(ccRadioButtonServicos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE)
                .addComponent(ccRadioButtonMP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE))
            .addContainerGap(177, Short.MAX_VALUE)));
        // Vertically the label shares a baseline with the MP button, and the other two buttons
        // stack below it. The bottom gap starts at 58 and absorbs extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
            .createSequentialGroup().addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
                .addComponent(ccRadioButtonMP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(ccRadioButtonServicos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(ccRadioButtonAmbos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
            .addContainerGap(58, Short.MAX_VALUE)));
    }

    private void formFocusGained(FocusEvent evt)
    {
    }

    /**
     * MP and SRV each select their own button, and any other non-null category selects Ambos. A
     * null argument changes nothing, so the previous choice stays, for example the initial MP
     * selection.
     */
    public void setCategoria(Fornecedor.Categoria cat)
    {
        if (cat != null)
        {
            if (cat.equals( Fornecedor.Categoria.MP))
                ccRadioButtonMP.setSelected( true);
            else if (cat.equals( Fornecedor.Categoria.SRV))
                ccRadioButtonServicos.setSelected( true);
            else
                ccRadioButtonAmbos.setSelected( true);
        }
    }

    /**
     * Tests MP first, then Serviços, and falls back to AMBOS when neither is selected. So although
     * cat starts as null, the method never returns null.
     */
    public Fornecedor.Categoria getCategoria()
    {
        Fornecedor.Categoria cat = null;

        if (ccRadioButtonMP.isSelected())
            cat = Fornecedor.Categoria.MP;
        else if (ccRadioButtonServicos.isSelected())
            cat = Fornecedor.Categoria.SRV;
        else
            cat = Fornecedor.Categoria.AMBOS;

        return cat;
    }

    private ButtonGroup buttonGroupCategoria;
    private CCRadioButton ccRadioButtonAmbos;
    private CCRadioButton ccRadioButtonMP;
    private CCRadioButton ccRadioButtonServicos;
    private JLabel jLabel1;
}
