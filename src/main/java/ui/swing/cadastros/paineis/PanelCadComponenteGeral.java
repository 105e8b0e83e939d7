/*
 * Lays out a component's general data in a GroupLayout form. The code, the validity range and the
 * NCM code sit on labelled rows, with the unit and tax group lookups under them at full width. The
 * setters only push values into the fields. The two lookups get their search model and action from
 * the owning screen through setPesquisaUnidade and setPesquisaGrupoTrib.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.controles.pesquisas.IModeloPesquisaCad;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisaCadastro;
import br.com.codigocerto.swing.CCTextFormatado;

import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * General data of a component: code, validity range, NCM code, unit and tax group. The screen
 * reads the fields by their names and fills them through the setters.
 */
public class PanelCadComponenteGeral extends JPanel
{
    /**
     * These are fields because the setters below write to them. The labels stay local, since
     * nothing changes them after construction.
     */
    private final CCTextFormatado ccTextFormatadoCodigo = new CCTextFormatado();
    private final CCDataField ccDataFieldValidadeInicio = new CCDataField();
    private final CCDataField ccDataFieldValidadeFim = new CCDataField();
    private final CCTextFormatado ccTextFormatadoCodigoNCM = new CCTextFormatado();
    private final CCPesquisaCadastro ccPesquisaCadastroUnidade = new CCPesquisaCadastro();
    private final CCPesquisaCadastro ccPesquisaCadastroGrupoTrib = new CCPesquisaCadastro();

    public PanelCadComponenteGeral()
    {
        // The Unicode escapes produce the accented letters while the source stays ASCII.
        JLabel jLabel1 = new JLabel("C\u00f3digo interno");
        JLabel jLabel2 = new JLabel("Validade");
        JLabel jLabel3 = new JLabel("at\u00e9");
        JLabel jLabel4 = new JLabel("C\u00f3digo NCM");

        // The code's mask has 14 positions and the NCM's has 8. setColumns sets only the preferred
        // width, not a length limit.
        ccTextFormatadoCodigo.setMascaraEdicao("??????????????");
        ccTextFormatadoCodigo.setName("Codigo");
        ccTextFormatadoCodigo.setColumns(10);
        // The two validity dates get 8 columns each and share one row, with the "até" label
        // between them.
        ccDataFieldValidadeInicio.setName("ValidadeInicio");
        ccDataFieldValidadeInicio.setColumns(8);
        ccDataFieldValidadeFim.setName("ValidadeFim");
        ccDataFieldValidadeFim.setColumns(8);
        ccTextFormatadoCodigoNCM.setMascaraEdicao("????????");
        ccTextFormatadoCodigoNCM.setName("CodigoNCM");
        ccTextFormatadoCodigoNCM.setColumns(8);
        ccPesquisaCadastroUnidade.setName("UnidadeMedida");
        // setNomeCadastro gives each lookup the registration name it shows, while setName gives
        // the component name the screen finds it by.
        ccPesquisaCadastroUnidade.setNomeCadastro("Unidade");
        ccPesquisaCadastroGrupoTrib.setName("GrupoTributario");
        ccPesquisaCadastroGrupoTrib.setNomeCadastro("Grupo Tribut\u00e1rio");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Automatic gaps space the rows and the panel's border, so no explicit gaps are needed.
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Horizontally, the labels form a right-aligned column before a left-aligned field column.
        // PREFERRED_SIZE as both minimum and maximum keeps the text fields from stretching. The
        // two lookups then span the whole width below, at least 350 pixels wide and free to grow.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4))
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(ccTextFormatadoCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccDataFieldValidadeInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(ccDataFieldValidadeFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(ccTextFormatadoCodigoNCM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addComponent(ccPesquisaCadastroUnidade, 350, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(ccPesquisaCadastroGrupoTrib, 350, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // Vertically, each label row aligns on the text baseline. The lookups take one row each at
        // their preferred height, since their minimum and maximum are PREFERRED_SIZE.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(ccTextFormatadoCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(ccDataFieldValidadeInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3)
                .addComponent(ccDataFieldValidadeFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabel4)
                .addComponent(ccTextFormatadoCodigoNCM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addComponent(ccPesquisaCadastroUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(ccPesquisaCadastroGrupoTrib, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    /**
     * Wires the unit lookup: modPesquisa is what it searches, and acao is passed to setAcaoExibir.
     * Both come from the owning screen.
     */
    public void setPesquisaUnidade(IModeloPesquisaCad modPesquisa, ActionListener acao)
    {
        ccPesquisaCadastroUnidade.setModeloPesquisa(modPesquisa);
        ccPesquisaCadastroUnidade.setAcaoExibir(acao);
    }

    /**
     * The same wiring for the tax group lookup.
     */
    public void setPesquisaGrupoTrib(IModeloPesquisaCad modPesquisa, ActionListener acao)
    {
        ccPesquisaCadastroGrupoTrib.setModeloPesquisa(modPesquisa);
        ccPesquisaCadastroGrupoTrib.setAcaoExibir(acao);
    }

    /**
     * Both codes go into their formatted fields through setValue, not setText.
     */
    public void setCodigo(String codigo)
    {
        ccTextFormatadoCodigo.setValue(codigo);
    }

    public void setCodigoNcm(String codigo)
    {
        ccTextFormatadoCodigoNCM.setValue(codigo);
    }

    /**
     * The validity dates are set as Date values.
     */
    public void setValidadeInicio(Date data)
    {
        ccDataFieldValidadeInicio.setDate(data);
    }

    public void setValidadeFim(Date data)
    {
        ccDataFieldValidadeFim.setDate(data);
    }

    /**
     * The lookups are filled by id, and the screen passes the stored ids of the unit and the tax
     * group.
     */
    public void setUnidade(long id)
    {
        ccPesquisaCadastroUnidade.setId(id);
    }

    public void setGrupoTrib(long id)
    {
        ccPesquisaCadastroGrupoTrib.setId(id);
    }
}
