/*
 * Edits one output tax group entry of a product: a free-text use on the first row and a tax group
 * picked through a registry lookup on the second. Each property has its own setter and getter
 * working directly on its field. The panel keeps no model object of its own, so the caller builds
 * the entry from getUso and getGrupo.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.swing.CCPesquisaCadastro;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.ui.acoes.GeradorAcoes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The fields of an exit tax group of a product: the use of the product and its tax group.
 */
public class PanelProdutoGTSaida extends JPanel
{
    private final CCTextFormatado ccTextFormatadoUso = new CCTextFormatado();
    private final CCPesquisaCadastro ccPesquisaCadastroGrupoTrib = new CCPesquisaCadastro();

    public PanelProdutoGTSaida()
    {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        ccTextFormatadoUso.setName("Uso");
        // Sixty "*" positions let the use hold up to 60 characters, while the field is only 30
        // columns wide.
        ccTextFormatadoUso.setMascaraEdicao("*".repeat(60));
        ccTextFormatadoUso.setColumns(30);
        // The action generator, set to form 4, supplies the lookup's display action; the lookup's
        // search model comes from a separate generator.
        GeradorAcoes acoes = new GeradorAcoes();
        acoes.setForm(4);
        ccPesquisaCadastroGrupoTrib.setName("GrupoTributario");
        ccPesquisaCadastroGrupoTrib.setNomeCadastro("Tributação");
        ccPesquisaCadastroGrupoTrib.setModeloPesquisa(new GeradorPesquisaCad(4).getModeloPesquisa());
        ccPesquisaCadastroGrupoTrib.setAcaoExibir(acoes.getAcaoExibirForm());

        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 4);
        c.anchor = GridBagConstraints.EAST;
        add(new JLabel("Uso"), c);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(ccTextFormatadoUso, c);
        // The constraints object is reused, so the lookup keeps the first row's horizontal fill
        // and weightx 1. gridwidth 2 makes it span both the label column and the field column.
        c.gridy = 1;
        c.gridwidth = 2;
        add(ccPesquisaCadastroGrupoTrib, c);
    }

    public void setUso(String uso)
    {
        ccTextFormatadoUso.setText(uso);
    }

    public String getUso()
    {
        // The text comes back as typed, without trimming.
        return ccTextFormatadoUso.getText();
    }

    public void setGrupo(GrupoTributario grupo)
    {
        ccPesquisaCadastroGrupoTrib.setModelo(grupo);
    }

    /**
     * The chosen tax group, null when none is.
     */
    public GrupoTributario getGrupo()
    {
        // The cast expects the lookup's model to be a GrupoTributario or null; any other type
        // would throw ClassCastException.
        return (GrupoTributario) ccPesquisaCadastroGrupoTrib.getModelo();
    }
}
