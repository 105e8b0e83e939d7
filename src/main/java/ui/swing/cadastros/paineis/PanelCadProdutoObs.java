/*
 * Puts a lot-control checkbox across the top and a labelled, scrollable notes area below it. Its
 * getters and setters read and write each control directly.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCTextArea;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Form panel for a product's notes and whether its stock is kept by lot.
 */
public class PanelCadProdutoObs extends JPanel
{
    private final CCCheckbox ccCheckboxLote = new CCCheckbox();
    private final CCTextArea ccTextAreaObs = new CCTextArea();

    public PanelCadProdutoObs()
    {
        // The BorderLayout leaves 4-pixel gaps between the checkbox and the notes block, and the
        // empty border adds 8 pixels on every side.
        super(new BorderLayout(4, 4));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        ccCheckboxLote.setText("Controle por lote");
        ccCheckboxLote.setName("Lote");
        ccTextAreaObs.setName("Obs");
        ccTextAreaObs.setRows(6);
        // Long notes wrap at word boundaries inside the six-row area instead of growing as one
        // wide line.
        ccTextAreaObs.setLineWrap(true);
        ccTextAreaObs.setWrapStyleWord(true);
        JPanel obs = new JPanel(new BorderLayout(2, 2));
        obs.add(new JLabel("Observações"), BorderLayout.NORTH);
        obs.add(new JScrollPane(ccTextAreaObs), BorderLayout.CENTER);
        add(ccCheckboxLote, BorderLayout.NORTH);
        // The notes block takes the CENTER slot, so it receives all the extra height and width
        // when the panel grows.
        add(obs, BorderLayout.CENTER);
    }

    public void setObs(String obs)
    {
        ccTextAreaObs.setText(obs);
    }

    public String getObs()
    {
        return ccTextAreaObs.getText();
    }

    public void setLote(boolean lote)
    {
        ccCheckboxLote.setSelected(lote);
    }

    public boolean isLote()
    {
        return ccCheckboxLote.isSelected();
    }
}
