/*
 * Edits one particular characteristic of a product as three labelled rows. The first is a lookup
 * for the characteristic, read and set as its id; the other two are text fields for the standard
 * value and the norm. linha adds each row, placing the label and the field side by side in a
 * GridBagLayout.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextFormatado;

import controles.pesquisas.GeradorPesquisaCad;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The fields of a particular characteristic of a product: the characteristic, its standard value
 * and its norm.
 */
public class PanelCaracteristicaParticularProduto extends JPanel
{
    private final CCPesquisa ccPesquisaCaracteristica = new CCPesquisa();
    private final CCTextFormatado ccTextFormatadoPadrao = new CCTextFormatado();
    private final CCTextFormatado ccTextFormatadoNorma = new CCTextFormatado();

    public PanelCaracteristicaParticularProduto()
    {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // The generator gets its cadastro number through setCadastro before getModeloPesquisa is
        // asked for the model.
        GeradorPesquisaCad pesquisa = new GeradorPesquisaCad();
        pesquisa.setCadastro(3);
        ccPesquisaCaracteristica.setModeloPesquisa(pesquisa.getModeloPesquisa());
        ccPesquisaCaracteristica.setName("Caracteristica");
        ccTextFormatadoPadrao.setName("Padrao");
        // "*".repeat(60) builds the mask as sixty '*' characters; the thirty columns below set
        // only the visible width.
        ccTextFormatadoPadrao.setMascaraEdicao("*".repeat(60));
        ccTextFormatadoPadrao.setColumns(30);
        ccTextFormatadoNorma.setName("Norma");
        ccTextFormatadoNorma.setMascaraEdicao("*".repeat(60));
        ccTextFormatadoNorma.setColumns(30);
        linha(0, "Característica", ccPesquisaCaracteristica);
        linha(1, "Padrão", ccTextFormatadoPadrao);
        linha(2, "Norma", ccTextFormatadoNorma);
    }

    public void setCaracteristica(long id)
    {
        ccPesquisaCaracteristica.setId(id);
    }

    public long getCaracteristica()
    {
        return ccPesquisaCaracteristica.getId();
    }

    public void setPadrao(String padrao)
    {
        ccTextFormatadoPadrao.setText(padrao);
    }

    public String getPadrao()
    {
        return ccTextFormatadoPadrao.getText();
    }

    public void setNorma(String norma)
    {
        ccTextFormatadoNorma.setText(norma);
    }

    public String getNorma()
    {
        return ccTextFormatadoNorma.getText();
    }

    private void linha(int y, String rotulo, Component campo)
    {
        // The same constraints serve both cells. GridBagLayout keeps a copy on each add, so
        // changing anchor, fill and weightx afterwards affects only the field.
        GridBagConstraints c = new GridBagConstraints();
        // gridx stays RELATIVE, so the label lands first in row y and the field lands right after
        // it.
        c.gridy = y;
        c.insets = new Insets(2, 2, 2, 4);
        c.anchor = GridBagConstraints.EAST;
        add(new JLabel(rotulo), c);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        // A weight of 1 gives the field column all the extra width, while the labels keep their
        // preferred size.
        c.weightx = 1;
        add(campo, c);
    }
}
