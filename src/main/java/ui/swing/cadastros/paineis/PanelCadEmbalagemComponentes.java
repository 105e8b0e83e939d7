/*
 * Keeps a packaging's components in one flat list and shows them in a child table, one row per
 * risk group with the count of its components. The table's add, edit and delete buttons call
 * adicionar, alterar and excluir; the first two open a UIComponenteEmbalagem dialog with this
 * panel set as its origin, and alterarComponentes is the public way to replace one group's
 * components. Every change ends in atualizarTabela, which rebuilds both the table rows and
 * _listaGruposRisco, the row-to-group list that alterar and excluir use to turn selected rows back
 * into groups.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import modelos.EmbalagemComponente;
import modelos.GrupoRisco;

import ui.swing.dialogos.UIComponenteEmbalagem;

public class PanelCadEmbalagemComponentes extends JPanel 
{
    /**
     * Flat list of every component; entries of one risk group must sit next to each other for
     * atualizarTabela to count them as one row.
     */
    private ArrayList<EmbalagemComponente> _lista;
    
    /**
     * Groups in table-row order: index n here is the group shown on row n, rebuilt on each
     * atualizarTabela.
     */
    private ArrayList<GrupoRisco> _listaGruposRisco;
    
    private PanelTabelaFilhos panelTabelaFilhosGrupos;
    
    public PanelCadEmbalagemComponentes() 
    {
        initComponents();
        
        configurar();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        panelTabelaFilhosGrupos = new PanelTabelaFilhos();
        // Turned off only while setComponentesEmbalagem refills the table and restored right
        // after, so the edits made through alterarComponentes and excluir refresh with it on.
        panelTabelaFilhosGrupos.setInformarAlteracao(true);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelTabelaFilhosGrupos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, 32767)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelTabelaFilhosGrupos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, 32767)));
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Returns null instead of an empty array when there are no components; callers must check for
     * null.
     */
    public EmbalagemComponente[] getComponentesEmbalagem()
    {
        EmbalagemComponente[] lista = null;
        
        if(_lista.size() > 0)
        {
            lista = new EmbalagemComponente[_lista.size()];
            
            for(int i = 0; i < _lista.size(); i++)
            {
                lista[i] = _lista.get(i);
            }
        }
    
        return lista;
    }
    
    public void setComponentesEmbalagem(EmbalagemComponente[] lista)
    {
        // Existing entries are dropped first, so a null or empty array leaves the panel with no
        // components.
        _lista.clear();
        
        if(lista != null)
        {
            for(int i = 0; i < lista.length; i++)
            {
                _lista.add(lista[i]);
            }
        }
        
        panelTabelaFilhosGrupos.setInformarAlteracao(false);
        atualizarTabela();
        panelTabelaFilhosGrupos.setInformarAlteracao(true);
    }
    
    private void configurar()
    {
        String[] titulos = {"Grupo de Risco", "Componentes"};

        this.panelTabelaFilhosGrupos.setTitulosTabela(titulos);

        int[] larguras = {240, 24};

        this.panelTabelaFilhosGrupos.setLargurasTabela(larguras);
        
        // The list is created here, so calling a getter or setter before the constructor has run
        // configurar would fail on a null list.
        _lista = new ArrayList<EmbalagemComponente>();
        
        this.panelTabelaFilhosGrupos.setAcaoAdicionar(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                adicionar();
            }
        });

        this.panelTabelaFilhosGrupos.setAcaoEditar(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                alterar();
            }
        });

        this.panelTabelaFilhosGrupos.setAcaoEliminar(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                excluir();
            }
        });
    }
    
    /**
     * Replaces the group of lista's first entry: its old components are removed and the new ones
     * appended at the end, so the edited group moves to the last table row. lista must not be
     * empty.
     */
    public void alterarComponentes(ArrayList<EmbalagemComponente> lista)
    {
        eliminarGrupo(lista.get(0).getGrupoRisco());
        
        for(int i = 0; i < lista.size(); i++)
            _lista.add(lista.get(i));
        
        atualizarTabela();
    }
    
    private void eliminarGrupo(GrupoRisco grupo)
    {
        int tamanhoLista = _lista.size();
        
        // Walks backwards so that removing index i never shifts the entries still to be checked.
        for(int i = tamanhoLista - 1; i >= 0; i--)
        {
            if(_lista.get(i).getGrupoRisco().getId() == grupo.getId())
            {
                _lista.remove(i);
            }
        }
    }
    
    private void adicionar()
    {
        UIComponenteEmbalagem uiComponente = new UIComponenteEmbalagem();
            
        uiComponente.setOrigem(this);

        GerenciadorAcoesDesktop.exibirDialogo(uiComponente);
    }
    
    private void alterar()
    {
        // The selected row number doubles as an index into _listaGruposRisco, since both follow
        // the same order.
        int indice = this.panelTabelaFilhosGrupos.getLinhaSelecionada();
        
        UIComponenteEmbalagem uiComponente = new UIComponenteEmbalagem();
            
        uiComponente.setOrigem(this);
        
        uiComponente.setComponentes(_listaGruposRisco.get(indice), getComponentesGrupo(_listaGruposRisco.get(indice)));

        GerenciadorAcoesDesktop.exibirDialogo(uiComponente);
    }
    
    private ArrayList<EmbalagemComponente> getComponentesGrupo(GrupoRisco grupo)
    {
        ArrayList<EmbalagemComponente> lista = new ArrayList<EmbalagemComponente>();
        
        for(int i = 0; i < _lista.size(); i++)
        {
            if(_lista.get(i).getGrupoRisco().getId() == grupo.getId())
            {
                lista.add(_lista.get(i));
            }
        }
        
        return lista;
    }
    
    private void excluir()
    {
        int[] indices = this.panelTabelaFilhosGrupos.getIntervaloSelecionado();
        
        for(int i = 0; i < indices.length; i++)
        {
            // _listaGruposRisco is rebuilt only after the loop, so the selected row indices stay
            // valid for every removal here.
            eliminarGrupo(_listaGruposRisco.get(indices[i]));
        }
        
        atualizarTabela();
    }
    
    private void atualizarTabela()
    {
        this.panelTabelaFilhosGrupos.setConteudo((String[][])null);
        
        _listaGruposRisco = new ArrayList<GrupoRisco>();
        
        int numGrupos = 0;
        // 0 marks "no group seen yet", so the first entry always starts a new row.
        long ultimoGrupo = 0;
        
        // First pass only counts the runs of equal group ids to size the table; e.g. ids 5,5,7
        // give two rows.
        for(int i = 0; i < _lista.size(); i++)
        {
            if(_lista.get(i).getGrupoRisco().getId() != ultimoGrupo)
            {
                numGrupos++;
                ultimoGrupo = _lista.get(i).getGrupoRisco().getId();
                _listaGruposRisco.add(_lista.get(i).getGrupoRisco());
            }
        }
        
        if(numGrupos > 0)
        {
            String[][] colunas = new String[numGrupos][2];
            ultimoGrupo = 0;
            int posGrupo = -1;
            int qtdGrupo = 0;

            for(int i = 0; i < _lista.size(); i++)
            {
                if(_lista.get(i).getGrupoRisco().getId() != ultimoGrupo)
                {
                    posGrupo++;
                    colunas[posGrupo][0] = _lista.get(i).getGrupoRisco().getNome();

                    // When a new group starts, the count gathered so far belongs to the previous
                    // row; for 5,5,7 row 0 gets 2 when id 7 appears.
                    if(ultimoGrupo > 0)
                    {
                        colunas[posGrupo - 1][1] = FormatoNumerico.aplicar(String.valueOf(qtdGrupo), "999999");
                        qtdGrupo = 0;
                    }

                    ultimoGrupo = _lista.get(i).getGrupoRisco().getId();
                }

                qtdGrupo++;
            }
            
            // The last group has no next group to close it, so its count is written after the
            // loop; for 5,5,7 row 1 gets 1.
            colunas[posGrupo][1] = FormatoNumerico.aplicar(String.valueOf(qtdGrupo), "999999");

            this.panelTabelaFilhosGrupos.setConteudo(colunas);
        }
    }    
}
