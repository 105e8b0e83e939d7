/*
 * Shows a risk-group search and a child table of package components, but keeps no component list
 * of its own. The table rows arrive through setComponentes, and every add, edit or delete goes
 * through the UIComponenteEmbalagem set as origin. Adicionar and Editar open a
 * UIComponenteEmbalagemEdicao tied to that same origin, and Eliminar passes the selected interval
 * straight to it. setOrigem must run before any of the three table actions fires, since each of
 * them reads _origem.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.pesquisas.GeradorPesquisaCad;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import modelos.GrupoRisco;

import ui.swing.dialogos.UIComponenteEmbalagem;
import ui.swing.dialogos.UIComponenteEmbalagemEdicao;

/**
 * The risk group and the list of its package components. Adicionar and Editar open the edition of
 * one component, which hands it back to the window (the origin); Eliminar removes the selected
 * ones from the window's list.
 */
public class PanelComponenteEmbalagem extends JPanel
{
    private final CCPesquisa ccPesquisaGrupoRisco = new CCPesquisa();
    private final PanelTabelaFilhos panelTabelaFilhosComponentes = new PanelTabelaFilhos();
    /**
     * The window that owns the component list; every edition dialog this panel opens gets the same
     * reference.
     */
    private UIComponenteEmbalagem _origem;

    public PanelComponenteEmbalagem()
    {
        JLabel jLabel1 = new JLabel("Grupo de Risco");
        ccPesquisaGrupoRisco.setName("GrupoRisco");
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        geradorPesquisa.setCadastro(8);
        ccPesquisaGrupoRisco.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());

        panelTabelaFilhosComponentes.setTitulosTabela(new String[] {"Componente", "Quantidade"});
        panelTabelaFilhosComponentes.setLargurasTabela(new int[] {240, 60});
        panelTabelaFilhosComponentes.setAcaoAdicionar(e -> adicionar());
        panelTabelaFilhosComponentes.setAcaoEditar(e -> alterar());
        panelTabelaFilhosComponentes.setAcaoEliminar(e -> _origem.removerComponentes(panelTabelaFilhosComponentes.getIntervaloSelecionado()));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The label and the search share one row, with the search at least 300 wide, and the table
        // spans the full width at a minimum of 400. Vertically the search keeps its preferred
        // height, and the table prefers 250, may shrink to 200 and grows without limit.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addComponent(ccPesquisaGrupoRisco, 300, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(panelTabelaFilhosComponentes, 400, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel1)
                .addComponent(ccPesquisaGrupoRisco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addComponent(panelTabelaFilhosComponentes, 200, 250, Short.MAX_VALUE));
    }

    public void setOrigem(UIComponenteEmbalagem origem)
    {
        _origem = origem;
    }

    public void setGrupoRisco(long id)
    {
        ccPesquisaGrupoRisco.setId(id);
    }

    /**
     * The rows of the list: component name and quantity; null empties it.
     */
    public void setComponentes(String[][] tabela)
    {
        panelTabelaFilhosComponentes.setConteudo(tabela);
    }

    /**
     * A new component, of the risk group chosen here.
     */
    private void adicionar()
    {
        UIComponenteEmbalagemEdicao uiEdicao = new UIComponenteEmbalagemEdicao();
        uiEdicao.setOrigem(_origem);
        // Hands the edition the risk group the search holds at this moment, cast from the search's
        // model.
        uiEdicao.setGrupoRisco((GrupoRisco) ccPesquisaGrupoRisco.getModelo());
        uiEdicao.visualizar();
    }

    private void alterar()
    {
        // The selected row index is also used as the index into the origin's list, so the table
        // rows and the origin's entries must stay in the same order. The index is passed along
        // with the component it names.
        int indice = panelTabelaFilhosComponentes.getLinhaSelecionada();
        UIComponenteEmbalagemEdicao uiEdicao = new UIComponenteEmbalagemEdicao();
        uiEdicao.setOrigem(_origem);
        uiEdicao.setComponente(indice, _origem.getComponente(indice));
        uiEdicao.visualizar();
    }
}
