package ui.swing.dialogos.paineis;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.Cidade;
import br.com.codigocerto.swing.CCComboBox;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The city that UISelecionaCidade picks among those of the third parties' addresses (there is no
 * cities table: a city is known by its name).
 */
public class PanelSelecionaCidade extends JPanel
{
    /**
     * Filled once, when the panel is built; cities added to addresses later only appear in a new
     * panel.
     */
    private final CCComboBox<String> ccComboBoxCidade = new CCComboBox<>();

    public PanelSelecionaCidade()
    {
        super(new FlowLayout(FlowLayout.LEFT));
        ccComboBoxCidade.setName("Cidade");
        // Blank names are left out, and distinct with order by 1 lists each city once, sorted by
        // name.
        TabelaBD tabela = ServidorBD.executaQuery("select distinct cc_terceirosenderecos_cidade as cidade"
            + " from cc_terceirosenderecos where cc_terceirosenderecos_cidade <> '' order by 1");
        for (boolean linha = tabela.primeiro(); linha; linha = tabela.proximo()) {
            ccComboBoxCidade.addItem((String) tabela.getColuna("cidade"));
        }
        // Nothing is selected at first, so getModelo gives a city without a name until the user
        // picks one.
        ccComboBoxCidade.setSelectedIndex(-1);
        add(new JLabel("Cidade"));
        add(ccComboBoxCidade);
    }

    /**
     * The chosen city; one without a name when none is chosen.
     */
    public Cidade getModelo()
    {
        Cidade cidade = new Cidade();
        cidade.setNome((String) ccComboBoxCidade.getSelectedItem());
        return cidade;
    }

    public void setModelo(Cidade cidade)
    {
        ccComboBoxCidade.setSelectedItem(cidade.getNome());
    }
}
