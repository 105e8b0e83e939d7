/*
 * Shows one Terceiro's history entries in a four-column table, filtered by the "Sistema" and
 * "Outros usuários" checkboxes. setTerceiro sets both checkboxes and the Terceiro, then
 * exibirDados fetches up to 100 entries through RegistroHistorico and fills the table model. The
 * fetched array is kept in _lista so a row index leads back to its Historico. A double-click or
 * Exibir opens the selected entry in an editing dialog when it belongs to the active user, and
 * read-only otherwise. Inserir builds a new entry stamped with the current date and time, and any
 * successful save reloads the table with the current checkbox states.
 */
package ui.swing.movimentos;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;

import controles.RegistroHistorico;
import controles.RegistroTerceiro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import modelos.Historico;

import ui.swing.dialogos.UIHistoricoAlterar;
import ui.swing.dialogos.UIHistoricoEditar;
import ui.swing.dialogos.UIHistoricoExibir;

public class PanelHistoricos extends JPanel
{
    /**
     * Terceiro whose history is listed; while it is null, checkbox changes do not query anything.
     */
    Terceiro _terceiro;
    /**
     * Entries behind the current rows, with index i matching row i; it is only replaced when a
     * query returns at least one entry.
     */
    Historico[] _lista;
    
    public PanelHistoricos() 
    {
        initComponents();
        
        // Must run after initComponents: it swaps the placeholder model for a CCModeloTabela, the
        // type exibirDados casts the model to.
        configurar();
    }

    private void initComponents() 
    {
        jScrollPane1 = new JScrollPane();
        ccTabelaHistoricos = new CCTabela();
        jButtonExibir = new JButton();
        jButtonInserir = new JButton();
        ccCheckboxSistema = new CCCheckbox();
        ccCheckboxOutros = new CCCheckbox();

        ccTabelaHistoricos.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // With auto-resize off, the columns keep their own widths and the scroll pane can scroll
        // sideways when they are wider than the view.
        ccTabelaHistoricos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        ccTabelaHistoricos.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                ccTabelaHistoricosMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(ccTabelaHistoricos);

        jButtonExibir.setText("Exibir");
        jButtonExibir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonExibirActionPerformed(evt);
            }
        });

        jButtonInserir.setText("Inserir histórico...");
        jButtonInserir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonInserirActionPerformed(evt);
            }
        });

        ccCheckboxSistema.setText("Sistema");
        ccCheckboxSistema.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ccCheckboxSistemaItemStateChanged(evt);
            }
        });

        // The initial states only matter until setTerceiro, which overwrites both checkboxes.
        ccCheckboxOutros.setSelected(true);
        ccCheckboxOutros.setText("Outros usuários");
        ccCheckboxOutros.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ccCheckboxOutrosItemStateChanged(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonExibir)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonInserir)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 110, Short.MAX_VALUE)
                        .addComponent(ccCheckboxSistema, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(ccCheckboxOutros, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonExibir)
                    .addComponent(jButtonInserir)
                    .addComponent(ccCheckboxOutros, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccCheckboxSistema, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

	private void ccTabelaHistoricosMouseClicked(MouseEvent evt) 
	{
	    // Only a double left click opens an entry; the first click of the pair has already
	    // selected the row.
	    if ((evt.getClickCount() == 2) && (evt.getButton() == MouseEvent.BUTTON1))
	    {
		    if (ccTabelaHistoricos.getSelectedRow() > -1)
		    {
		    	exibir(ccTabelaHistoricos.getSelectedRow());
			}
	    }
	}

	private void jButtonExibirActionPerformed(ActionEvent evt) 
	{
		if (ccTabelaHistoricos.getSelectedRow() > -1)
	    {
	    	exibir(ccTabelaHistoricos.getSelectedRow());
		}
	}

	private void jButtonInserirActionPerformed(ActionEvent evt) 
	{
		incluir();
	}

	private void ccCheckboxSistemaItemStateChanged(ItemEvent evt) 
	{
		// setSelected calls in setTerceiro also reach this handler when a state changes, before
		// _terceiro is replaced, so the previous Terceiro's list may load once before the new one.
		if (_terceiro != null)
		{
			exibirDados(ccCheckboxSistema.isSelected(), ccCheckboxOutros.isSelected());
		}
	}

	private void ccCheckboxOutrosItemStateChanged(ItemEvent evt) 
	{
		if (_terceiro != null)
		{
			exibirDados(ccCheckboxSistema.isSelected(), ccCheckboxOutros.isSelected());
		}
	}

	/**
	 * Sets the filters first and the Terceiro second; a null Terceiro leaves the table showing
	 * whatever it had.
	 */
	public void setTerceiro(Terceiro terceiro, boolean sistema, boolean outros)
    {
		ccCheckboxSistema.setSelected(sistema);
		ccCheckboxOutros.setSelected(outros);
		
    	_terceiro = terceiro; 
	   	if (_terceiro != null)
	   	{
    	    exibirDados(ccCheckboxSistema.isSelected(), ccCheckboxOutros.isSelected());
	   	}
    }
    
    /**
     * Same as the other overload, but loads the Terceiro by id; if RegistroTerceiro finds none,
     * _terceiro becomes null and nothing reloads.
     */
    public void setTerceiro(long idTerceiro, boolean sistema, boolean outros)
    {
		ccCheckboxSistema.setSelected(sistema);
		ccCheckboxOutros.setSelected(outros);
		
    	RegistroTerceiro reg = new RegistroTerceiro();
    	_terceiro = reg.getDados(idTerceiro); 
	   	if (_terceiro != null)
	   	{
    	    exibirDados(ccCheckboxSistema.isSelected(), ccCheckboxOutros.isSelected());
	   	}
    }
    
    /**
     * Rebuilds every row from a fresh query. For example, 3 entries give a 3×4 String array, while
     * a null or empty result passes null to setConteudo.
     */
    private void exibirDados(boolean sistema, boolean outrosUsuarios)
    {
    	RegistroHistorico regHistorico = new RegistroHistorico();
    	
    	// Asks for at most 100 entries and passes the two checkbox flags through unchanged.
    	Historico[] lista = regHistorico.getHistoricoTerceiro(_terceiro, 100, sistema, outrosUsuarios);

    	CCModeloTabela modelo = (CCModeloTabela) ccTabelaHistoricos.getModel();
    	String[][] tabela = null;
    	
    	if ((lista != null) && (lista.length > 0))
    	{
    		DataHora data = new DataHora();
    		
    		_lista = lista;
    		tabela = new String[lista.length][Colunas.NUMERO_COLUNAS];
    		for (int i = 0; i < lista.length; i++)
        	{
        		// One DataHora instance is reused, loaded with each row's date before formatting.
        		data.setData(lista[i].getData());
        		tabela[i][Colunas.COL_DATA] = data.getDataFormatada();
        		tabela[i][Colunas.COL_HORA] = formatarHora(lista[i].getHora());
        		tabela[i][Colunas.COL_USUARIO] = formatarUsuario(lista[i]);
        		tabela[i][Colunas.COL_TEXTO] = lista[i].getTexto();
        	}
    	}
    	
    	modelo.setConteudo(tabela);
	}
    
    /**
     * An entry with no user is shown as "Sistema".
     */
    private String formatarUsuario(Historico modelo)
    {
    	String nome = "Sistema";
    	
		if (modelo.getUsuario() != null)
		{
			nome = modelo.getUsuario().getNome();
		}
		
		return nome;
    }
    
    /**
     * Only a four-character value is formatted, e.g. "0930" becomes "09:30"; null or any other
     * length gives an empty cell.
     */
    private String formatarHora(String hora)
    {
    	String horaFormatada = "";
    	
    	if ((hora != null) && (hora.length() == 4))
    	{
    		horaFormatada = hora.substring(0, 2) + ":" + hora.substring(2);
    	}
    	
    	return horaFormatada;
    }
    
    /**
     * Column titles and minimum widths are set by the same Colunas indexes that exibirDados uses
     * for the cells.
     */
    private void configurar()
    {
    	CCModeloTabela modeloTabela = new CCModeloTabela();
    	modeloTabela.setTitulos(new String[] {"Data", "Hora", "Usuário", "Comentário"});
    	ccTabelaHistoricos.setModel(modeloTabela);
    	
    	TableColumn coluna = ccTabelaHistoricos.getColumnModel().getColumn(Colunas.COL_DATA);
        coluna.setMinWidth(Larguras.DATA);

        coluna = ccTabelaHistoricos.getColumnModel().getColumn(Colunas.COL_HORA);
        coluna.setMinWidth(Larguras.HORA);
        
        coluna = ccTabelaHistoricos.getColumnModel().getColumn(Colunas.COL_USUARIO);
        coluna.setMinWidth(Larguras.NOME);

        coluna = ccTabelaHistoricos.getColumnModel().getColumn(Colunas.COL_TEXTO);
        coluna.setMinWidth(Larguras.TEXTO);
    }

    /**
     * pos is the selected row index into _lista. The entry gets _terceiro attached before either
     * dialog sees it.
     */
    private void exibir(int pos)
    {
    	Historico histo = _lista[pos];
    	histo.setTerceiro(_terceiro);

    	boolean mesmoUsuario = false;
    	
		// If either the entry's user or the active user is null, the entry opens read-only.
		if ((histo.getUsuario() != null) && (UsuarioAtivo.getUsuarioAtivo() != null))
		{
			if (histo.getUsuario().getId() == UsuarioAtivo.getUsuarioAtivo().getId())
			{
				mesmoUsuario = true;
			}
		}

		if (mesmoUsuario)
		{
			UIHistoricoAlterar uiAlt = new UIHistoricoAlterar();
			uiAlt.setHistorico(histo);
			uiAlt.visualizar();
	    	
			// Reloads only when the dialog was confirmed and setDadosAlteracao reports success.
			if (uiAlt.isOk())
	    	{
	    		//ainda nao esta na base, pode ser verificado

	    		RegistroHistorico reg = new RegistroHistorico();
	    		
	    		if (reg.setDadosAlteracao(histo))
	    		{
	    			exibirDados(ccCheckboxSistema.isSelected(), ccCheckboxOutros.isSelected());
	    		}
	    	}
		}
		else
		{
			UIHistoricoExibir uiExibir = new UIHistoricoExibir();
	    	
			uiExibir.setHistorico(histo);
			
	    	uiExibir.visualizar();
		}
    }

    /**
     * Builds a free-type (Livre) entry owned by the active user and saves it only if the edit
     * dialog is confirmed.
     */
    private void incluir()
    {
    	Date hoje = new Date();
		DataHora agora = new DataHora();
    	agora.setData(hoje);
    	
    	Historico historico = new Historico();
    	
    	// Time is stored as four digits, e.g. "14:29:24" becomes "1429", the form formatarHora
    	// turns back into "14:29".
    	historico.setData(hoje, formatarHoraSistema(agora.getHora()));
    	historico.setUsuario(UsuarioAtivo.getUsuarioAtivo());
    	historico.setTipo(Historico.Tipo.Livre);
    	historico.setTerceiro(_terceiro);

    	UIHistoricoEditar uiEditar = new UIHistoricoEditar();
    	uiEditar.setHistorico(historico);
    	uiEditar.visualizar();
    	
    	if (uiEditar.isOk())
    	{
    		//ainda nao esta na base, pode ser verificado

    		RegistroHistorico reg = new RegistroHistorico();
    		
    		if (reg.setDadosInsercao(historico))
    		{
    			exibirDados(ccCheckboxSistema.isSelected(), ccCheckboxOutros.isSelected());
    		}
    	}
    }
    
    /**
     * Expects at least five characters shaped HH:MM; a shorter string makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private String formatarHoraSistema(String hora)
    {
     	//ex de hora 14:29:24
    	String horaFormatada = hora.substring(0, 2) + hora.substring(3, 5);

    	return horaFormatada;
    }
    
    /**
     * Column indexes shared by configurar and exibirDados; NUMERO_COLUNAS must equal the four
     * titles set in configurar.
     */
    private interface Colunas
    {
    	int NUMERO_COLUNAS = 4;
    	
    	int COL_DATA = 0;
    	int COL_HORA = 1;
    	int COL_USUARIO = 2;
    	int COL_TEXTO = 3;
    }
    
    /**
     * Minimum column widths in pixels, as taken by TableColumn.setMinWidth.
     */
    private interface Larguras
    {
    	int DATA = 10;
    	int HORA = 10;
    	int NOME = 40;
    	int TEXTO = 600;
    }
    
    // Variables declaration - do not modify
    private CCCheckbox ccCheckboxOutros;
    private CCCheckbox ccCheckboxSistema;
    private CCTabela ccTabelaHistoricos;
    private JButton jButtonExibir;
    private JButton jButtonInserir;
    private JScrollPane jScrollPane1;
    // End of variables declaration
}
