/*
 * Lists the orders waiting to be invoiced and opens the invoice, return, packaging-sale,
 * other-note and reopen dialogs for them. The table holds a String[][] whose first column is the
 * order id; recuperarPedido parses that id from the selected row and loads the full order.
 * setOrigem must be called before any action, because every dialog and the busy cursor cast
 * _origem to UIFaturamento. setOrigem also starts a thread that reloads the list every 30 seconds
 * unless _edicao is set. The Refresh button also scans this month's folder of authorized NF-e
 * files, registering new notes and marking cancelled ones.
 */
package ui.swing.movimentos;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.ArquivoTexto;
import br.com.codigocerto.modelos.Pasta;
import br.com.codigocerto.modelos.faturamento.NotaFiscalE;
import br.com.codigocerto.modelos.faturamento.NotaFiscalECancelamento;
import br.com.codigocerto.modelos.faturamento.NotaFiscalECancelamento110;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEEmitida;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEInfo;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.xml.GeradorXML;

import controles.faturamento.RegistroNotaFiscal;
import controles.faturamento.RegistroNotaFiscalEmitida;
import controles.faturamento.RegistroPedido;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import modelos.faturamento.Pedido;

import relatorios.ImpressaoDANFE;
import relatorios.ImpressaoPedido;

import ui.swing.dialogos.UIFaturamentoNota;
import ui.swing.dialogos.UINotaFiscalVenda;
import ui.swing.dialogos.UIPedidoReabrir;

/**
 * Interface para faturamento de pedidos
 */
public class PanelFaturamento extends JPanel {
	/**
	 * Reload interval in seconds; LeitorPedidos multiplies it by 1000 to get the sleep time in
	 * milliseconds.
	 */
	private final int INTERVALO_LEITURA = 30;
	
	/**
	 * Minimum column widths in pixels, passed to setMinWidth. configuraListaPedidos reuses
	 * COL_TERCEIRO for the Obs column and COL_DATA for the freight, packaging, license and report
	 * columns.
	 */
	interface Larguras {
		int COL_PEDIDO = 12;
		int COL_TERCEIRO = 299;
		int COL_DATA = 20;
		int COL_INFO = 20;
		int COL_ORIGEM = 30;
		int COL_VALOR = 20;
	}
	
	/**
	 * Column indices into the table model. They must follow the order of the titles set in
	 * configuraListaPedidos, and recuperarPedido reads the order id from COL_PEDIDO.
	 */
	public interface Colunas {
		int NUMERO_COLUNAS = 9;
		int COL_PEDIDO = 0;
		int COL_TERCEIRO = 1;
		int COL_DATA = 2;
		int COL_VALOR = 3;
		int COL_FRETE = 4;
		int COL_EMBALAGENS = 5;
		int COL_LICENCA = 6;
		int COL_LAUDO = 7;
		int COL_OBS = 8;
	}
	
	/**
	 * Created and started in setOrigem, so it stays null until that call.
	 */
	private LeitorPedidos _leitor;
	
	private CCInternalFrame _origem;
	
	/**
	 * While true, the reader thread skips its reloads so the list does not change under an open
	 * dialog. faturar sets it, and only setEdicao clears it.
	 */
	private boolean _edicao = false;
	/**
	 * Center code passed to serie() to choose the invoice series used in note lookups and new
	 * notes.
	 */
	private int _centro;
	
    private ButtonGroup buttonGroupExibir;
    private CCTabela ccTabelaPedidos;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButtonDevolucao;
    private JButton jButtonFaturar;
    private JButton jButtonFechar;
    private JButton jButtonOutras;
	private JButton jButtonReabrir;
    private JButton jButtonRecuperar;
	private JButton jButtonVenda;
    private JScrollPane jScrollPane1;
    
    /**
     * Construtor: recurso para exibir pedidos para faturamento.
     */
    public PanelFaturamento(int centro) {
    	// Stored before the components are built; serie() reads it later.
    	_centro = centro;
    	
        // initComponents installs a four-column placeholder model, and configurar then replaces it
        // with the nine-column ModeloTabela, so this order matters.
        initComponents();
        configurar();
    }

    private void initComponents() {

        buttonGroupExibir = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        ccTabelaPedidos = new CCTabela();
        jButtonFaturar = new JButton();
        jButtonFechar = new JButton();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButtonDevolucao = new JButton();
        jButtonVenda = new JButton();
        jButtonOutras = new JButton();
        jButtonReabrir = new JButton();
        jButtonRecuperar = new JButton();

        // Placeholder model only; configuraListaPedidos swaps it out during construction, so these
        // titles and canEdit flags never reach the user.
        ccTabelaPedidos.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Pedido", "Terceiro", "Data", "Valor"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Auto-resize is off so columns keep the minimum widths set in configuraListaPedidos, and
        // the scroll pane scrolls horizontally when they are too wide.
        ccTabelaPedidos.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        ccTabelaPedidos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ccTabelaPedidosMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(ccTabelaPedidos);

        jButtonFaturar.setText("Faturar");
        jButtonFaturar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFaturarActionPerformed(evt);
            }
        });

        jButtonFechar.setText("Fechar");
        jButtonFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFecharActionPerformed(evt);
            }
        });

        jButton1.setText("Atualizar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Visualizar pedido");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButtonDevolucao.setText("Retorno");
        jButtonDevolucao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDevolucaoActionPerformed(evt);
            }
        });

        jButtonVenda.setText("Venda embalagens");
        jButtonVenda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonVendaActionPerformed(evt);
            }
        });

        jButtonOutras.setText("Outras");
        jButtonOutras.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOutrasActionPerformed(evt);
            }
        });

        jButtonReabrir.setText("Reabrir");
        jButtonReabrir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReabrirActionPerformed(evt);
            }
        });

        jButtonRecuperar.setText("Recuperar pedido");
        jButtonRecuperar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRecuperarActionPerformed(evt);
            }
        });

        // Refresh sits at top right and the table stretches to fill the space. Five action buttons
        // form one row. Reopen and Recover sit at bottom left, and Close is pushed to the right by
        // a gap of up to 457.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE)
                    .addComponent(jButton1, GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonFaturar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDevolucao)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonVenda)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonOutras))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonReabrir)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonRecuperar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 457, Short.MAX_VALUE)
                        .addComponent(jButtonFechar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonFaturar)
                    .addComponent(jButton2)
                    .addComponent(jButtonDevolucao)
                    .addComponent(jButtonVenda)
                    .addComponent(jButtonOutras))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonFechar)
                    .addComponent(jButtonReabrir)
                    .addComponent(jButtonRecuperar))
                .addContainerGap())
        );
    }

    private void jButtonFecharActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void jButtonFaturarActionPerformed(ActionEvent evt) {
    	faturar();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
    	// Reloads the orders first, then scans the authorized-notes folder, which may show
    	// warnings and DANFE previews.
    	exibirPedidos();
    	lerEnviado();    	
    }

    private void ccTabelaPedidosMouseClicked(MouseEvent evt) {
        // Only a left double-click invoices, and only when a row is selected.
        if ((evt.getClickCount() == 2) && (evt.getButton() == MouseEvent.BUTTON1)) {
        	if (ccTabelaPedidos.getSelectedRow() > -1) {
        		faturar();
        	}
        }
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
    	// Without a selection, nothing happens.
    	if (ccTabelaPedidos.getSelectedRow() > -1) {
    		visualizarPedido();
    	}
    }

    private void jButtonDevolucaoActionPerformed(ActionEvent evt) {
    	retorno();
    }

    private void jButtonVendaActionPerformed(ActionEvent evt) {
    	vendaEmbalagens();
    }

    private void jButtonOutrasActionPerformed(ActionEvent evt) {
    	outras();
    }

    private void jButtonReabrirActionPerformed(ActionEvent evt) {
    	reabrirPedido();
    }

    private void jButtonRecuperarActionPerformed(ActionEvent evt) {
    	recuperar();
    }    
    
    /**
     * Each call creates and starts a new LeitorPedidos, and the first reload happens right away.
     * The listener stops that thread when the internal frame is closed.
     */
    public void setOrigem(CCInternalFrame origem) {
    	_origem = origem;
    	// Set up: the reader loads the list, and an interrupt stops it when the window closes.
    	_leitor = new LeitorPedidos();
    	_origem.addInternalFrameListener(new InternalFrameAdapter() {
    		public void internalFrameClosed(InternalFrameEvent e) {
    			_leitor.interrupt();
    		}
    	});
    }
    
    private void configurar() {
	    configuraListaPedidos();
    }
	
    private void configuraListaPedidos() {
    	// The titles follow the Colunas indices: nine titles for NUMERO_COLUNAS = 9.
    	ModeloTabela modeloTabela = new ModeloTabela();
    	modeloTabela.setTitulos(new String[] {"Pedido", "Terceiro", "Data", "Valor", "Frete", "Embalagem", "Licença", "Laudo", "Obs"});
    	ccTabelaPedidos.setModel(modeloTabela);
    	
    	TableColumn coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_PEDIDO);
    	coluna.setMinWidth(Larguras.COL_PEDIDO);

    	coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_TERCEIRO);
    	coluna.setMinWidth(Larguras.COL_TERCEIRO);

    	coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_DATA);
    	coluna.setMinWidth(Larguras.COL_DATA);

    	coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_VALOR);
    	coluna.setMinWidth(Larguras.COL_VALOR);

    	// The Obs column gets the wide COL_TERCEIRO minimum of 299 pixels, so long notes stay
    	// readable.
    	coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_OBS);
    	coluna.setMinWidth(Larguras.COL_TERCEIRO);
    	
    	coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_FRETE);
    	coluna.setMinWidth(Larguras.COL_DATA);

    	coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_EMBALAGENS);
    	coluna.setMinWidth(Larguras.COL_DATA);

    	coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_LAUDO);
    	coluna.setMinWidth(Larguras.COL_DATA);
    	
    	coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_LICENCA);
    	coluna.setMinWidth(Larguras.COL_DATA);
    }
    
    /**
     * Delegates to the owning frame, so _origem must be a UIFaturamento.
     */
    private void fechar() {
    	((UIFaturamento) _origem).encerrar();
    }
    
    /**
     * The only way to clear the flag that faturar sets. Until it is false again, the periodic
     * reload stays paused.
     */
    public void setEdicao(boolean indicador){
    	_edicao = indicador;
    }
    
    /**
     * Carrega os pedidos para a tabela.
     */
    public void exibirPedidos() {
    	((UIFaturamento) _origem).setMouseOcupado(true);
    	// A new registry on each call; this runs on the event thread, both from the buttons and
    	// from LeitorPedidos through invokeAndWait.
    	RegistroPedido regPedido = new RegistroPedido();
    	
    	ModeloTabela modelo = (ModeloTabela) ccTabelaPedidos.getModel();
    	// Replaces the whole table content with the rows returned for arguments 4 and -1.
    	modelo.setConteudo(regPedido.recuperaPedidos(4, -1));
    	((UIFaturamento) _origem).setMouseOcupado(false);
    }
    
    /**
     * Saves the changes to the given order through the registry's update call.
     */
    private void alterarPedido(Pedido pedido) {
    	RegistroPedido regPedido = new RegistroPedido();
    	regPedido.setDadosAlteracao(pedido);
    }
    
    /**
     * Returns null when no row is selected. Otherwise it converts the text in the Pedido cell to a
     * long and loads that order; for example, a selected row whose first cell is "1234" loads
     * getDados(1234).
     */
    private Pedido recuperarPedido() {
    	Pedido pedido = null;
    	
    	// The view row index is used directly as the index into the model content array.
    	int linhaSelecionada = ccTabelaPedidos.getSelectedRow();
    	if (linhaSelecionada >= 0) {
        	ModeloTabela modelo = (ModeloTabela) ccTabelaPedidos.getModel();
    		String[][] tabela = modelo.getConteudo();

    		ConversorTipos conv = new ConversorTipos();
    		conv.setValorBase(tabela[linhaSelecionada][Colunas.COL_PEDIDO]);
    		long idPedido = conv.getLong();
        	
    		RegistroPedido regPedido = new RegistroPedido();
        	pedido = regPedido.getDados(idPedido);
    	}
    	
    	return pedido;
    }
    
    /**
     * Does nothing when recuperarPedido returns null.
     */
    private void faturar() {
    	Pedido pedido = recuperarPedido();
    	if (pedido != null) {
    	   	// Set before the dialog opens, so the background reload cannot replace the rows while
    	   	// this order is being invoiced.
    	   	_edicao = true;
    		UINotaFiscalVenda uiNota = new UINotaFiscalVenda((UIFaturamento) _origem);
    		
    		uiNota.setPanel(this);
    		uiNota.setPedido(pedido);
    		GerenciadorAcoesDesktop.exibirDialogo(uiNota);
    	}
    }
    
    private void visualizarPedido() {
    	Pedido pedido = recuperarPedido();
    	if (pedido != null) {
    		// The report must be generated before exibir can show it.
    		ImpressaoPedido impPedido = new ImpressaoPedido(pedido);
    		impPedido.gerar();
    		impPedido.exibir();
    	}
    }
    
    /**
     * Asks for the original invoice number and looks it up with the series for this center. For
     * example, _centro 1 searches series "0". A positive id opens the dialog set up as a return of
     * that note; otherwise it shows a not-found warning.
     */
    private void retorno() {
    	String numero = null;
    	
    	UIFaturamentoNota uiNumero = new UIFaturamentoNota("Nota fiscal original");
    	uiNumero.visualizar();
    	
    	// A cancelled prompt leaves everything unchanged.
    	if (uiNumero.isOk()) {
    		numero = uiNumero.getNumero();
        	RegistroNotaFiscal regNota = new RegistroNotaFiscal();
        	long id = regNota.getNumeroSerie(numero, serie(_centro));
        	if (id > 0) {
        		UINotaFiscalVenda uiNota = new UINotaFiscalVenda((UIFaturamento) _origem);
        		
        		uiNota.setPanel(this);
        		uiNota.gerarDevolucao(regNota.getDados(id));
        		GerenciadorAcoesDesktop.exibirDialogo(uiNota);
        	} else {
        		GerenciadorAcoesDesktop.exibirAviso("Nota fiscal " + numero + " não encontrada!");
        	}
    	}
    }

    /**
     * Same lookup as retorno, but the dialog is prepared as a packaging sale based on the original
     * note.
     */
    private void vendaEmbalagens() {
    	String numero = null;
    	
    	UIFaturamentoNota uiNumero = new UIFaturamentoNota("Nota fiscal original");
    	uiNumero.visualizar();
    	
    	if (uiNumero.isOk()) {
    		numero = uiNumero.getNumero();
        	RegistroNotaFiscal regNota = new RegistroNotaFiscal();
        	long id = regNota.getNumeroSerie(numero, serie(_centro));
        	if (id > 0) {
        		UINotaFiscalVenda uiNota = new UINotaFiscalVenda((UIFaturamento) _origem);
        		
        		uiNota.setPanel(this);
        		uiNota.gerarVendaEmbalagens(regNota.getDados(id));
        		GerenciadorAcoesDesktop.exibirDialogo(uiNota);
        	} else {
        		GerenciadorAcoesDesktop.exibirAviso("Nota fiscal " + numero + " não encontrada!");
        	}
    	}
    }
    
    /**
     * Opens a blank note dialog with no order or original note; only the series for this center is
     * set.
     */
    private void outras() {
		UINotaFiscalVenda uiNota = new UINotaFiscalVenda((UIFaturamento) _origem);
		
		uiNota.setPanel(this);
		uiNota.setSerie(serie(_centro));
		GerenciadorAcoesDesktop.exibirDialogo(uiNota);
    }

    /**
     * Needs a selected order; the reopen dialog gets this panel so it can reach back to it.
     */
    private void reabrirPedido() {
    	Pedido pedido = recuperarPedido();
    	if (pedido != null) {
    		UIPedidoReabrir uiReabrir = new UIPedidoReabrir((UIFaturamento) _origem);
    		
    		uiReabrir.setPanel(this);
    		uiReabrir.setPedido(pedido);
    		GerenciadorAcoesDesktop.exibirDialogo(uiReabrir);
    	}
    }
    
    /**
     * Table model for the order list; setConteudo only delegates to CCModeloTabela.
     */
    private class ModeloTabela extends CCModeloTabela {

		@Override
		public void setConteudo(String[][] celulas) {
			// Realiza a operação na superclasse
			super.setConteudo(celulas);
		}
    }
    
    /**
     * Thread that reloads the order list every INTERVALO_LEITURA seconds (30 s, so it sleeps
     * 30,000 ms) while the panel is not in edit mode. It starts itself from its constructor, and
     * only an interrupt ends the loop. The reload runs on the Swing event thread.
     */
    private class LeitorPedidos extends Thread {
    	
    	/**
    	 * Construtor: recurso para atualização contínua
    	 * da lista de pedidos.
    	 */
    	public LeitorPedidos() {
    		// Starting here means the thread runs as soon as setOrigem constructs it.
    		start();
    	}
    	
    	@Override
    	public void run() {
    		// 30 * 1000 = 30000 ms between iterations.
    		int espera = INTERVALO_LEITURA * 1000;
    		boolean ok = true;

    		while (ok) {
    			try {
    				// In edit mode the reload is skipped but the thread still sleeps, so it checks
    				// the flag again 30 seconds later.
    				if (!_edicao) {
    					// Blocks this thread until exibirPedidos has run on the Swing event
    					// thread. An exception inside it arrives as InvocationTargetException.
    					EventQueue.invokeAndWait(() -> exibirPedidos());
    				}
    				
    				// Interrupting the thread, either here or while it waits above, throws
    				// InterruptedException.
    				Thread.sleep(espera);
				} catch (InterruptedException | InvocationTargetException e) {
					// Either exception ends the loop for good; nothing restarts the reader after
					// this.
					ok = false;
					e.printStackTrace();
				}
    		}
    	}
    }
    
    /**
     * Center 1 uses series "0"; any other center, including 0 or negative values, uses "1".
     */
    private String serie(int centro) {
    	if (centro == 1) {
    		return "0";
    	} else {
    		return "1";
    	}
    }
    
    private void recuperar() {
    	// Reuses the number prompt to ask for the order id to recover.
    	UIFaturamentoNota uiPedido = new UIFaturamentoNota("Pedido a ser recuperado");
    	uiPedido.visualizar();
    	
    	if (uiPedido.isOk()) {
    		// Long.valueOf throws NumberFormatException on text that is not a number; ids of zero
    		// or below are silently ignored.
    		long id = Long.valueOf(uiPedido.getNumero());
    		if (id > 0) {
    			RegistroPedido reg = new RegistroPedido();
    			// On success the list is reloaded so the recovered order appears; on failure a
    			// not-found warning is shown.
    			boolean ok = reg.recuperar(id);
    			if (!ok) {
    				GerenciadorAcoesDesktop.exibirAviso("Pedido " + id + " não encontrado!");
    			} else {
    				exibirPedidos();
    			}
    		}
    	}
    }
    
    private void lerEnviado() {
    	DataHora dataH = new DataHora();
    	dataH.setData(new Date());
    	
    	// The substrings assume a two-digit day and month and a four-digit year separated by
    	// single characters: index 3 to 4 is the month, and 6 onward is the year.
    	String hoje = dataH.getDataFormatadaSeculo();
    	String ano = hoje.substring(6);
    	String mes = hoje.substring(3, 5);
    	
    	// Folder name is year followed by month (yyyyMM), so only notes authorized in the current
    	// month are scanned.
    	lerPasta("nfe/enviado/Autorizados/" + ano + mes);    	
    }

	/**
	 * A missing path or a regular file is only reported on the console. Otherwise every file name
	 * goes to lerArquivo, and one registry instance is shared by the whole scan.
	 */
	private void lerPasta(String endereco) {
		Pasta pastaNfe = new Pasta(endereco);
		if ((pastaNfe.existe()) && (pastaNfe.isDiretorio())) {
			String[] arquivos = pastaNfe.getNomeArquivos();
			
			RegistroNotaFiscalEmitida regNota = new RegistroNotaFiscalEmitida();
			for (int i = 0; i < arquivos.length; i++) {
				lerArquivo(endereco, arquivos[i], regNota);
			}
		} else {
			System.out.println("Pasta '" + endereco + "' nao encontrada!");
		}
	}
	
	/**
	 * Skips names that valido rejects. Cancellation files go to cancelar, and any other accepted
	 * file is parsed as an authorized note and registered if new.
	 */
	private void lerArquivo(String pasta, String nomeArquivo, RegistroNotaFiscalEmitida regNota) {
		System.out.println(nomeArquivo);
		
		if (valido(nomeArquivo)) {
			ArquivoTexto arq = new ArquivoTexto();
			arq.setEndereco(pasta + arq.getSeparador() + nomeArquivo);
			
			if (arq.abrir()) {
				String texto = arq.getTexto();
				// This check is case-sensitive, while valido compares in lower case.
				if (nomeArquivo.contains("procCancNFe")) {
					cancelar(nomeArquivo, texto, regNota);
				} else {
					// The parser maps annotated NotaFiscalEEmitida classes and skips the emit and
					// Signature elements.
					GeradorXML xml = new GeradorXML();
					xml.processarAnnotations(NotaFiscalEEmitida.class);
					xml.omitirField(NotaFiscalEInfo.class, "emit");
					xml.omitirField(NotaFiscalE.class, "Signature");
	
					// The cast assumes the XML root maps to NotaFiscalEEmitida.
					NotaFiscalEEmitida nfe = (NotaFiscalEEmitida) xml.xml2Object(texto);
					nfe.setArquivo(nomeArquivo);
	
					// Console trace only; these getter chains assume that the info,
					// identification, totals and recipient sections are all present.
					System.out.println("Id: " + nfe.getNota().getInfo().getId());
					System.out.println("Serie: " + nfe.getNota().getInfo().getIdent().getSerie());
					System.out.println("Numero: " + nfe.getNota().getInfo().getIdent().getNumero());
					System.out.println("Emissao: " + nfe.getNota().getInfo().getIdent().getEmissao());
					System.out.println("Total: " + nfe.getNota().getInfo().getTotal().getValorNota());
					System.out.println("Destinatario: " + nfe.getNota().getInfo().getDestinatario().getNome());
					System.out.println("CNPJ: " + nfe.getNota().getInfo().getDestinatario().getDocumento());
	
					// Registers a note only if its id is not yet stored. Scanning the same folder
					// on every Refresh therefore neither inserts twice nor shows the warning and
					// DANFE again.
					if (! regNota.existe(nfe.getNota().getInfo().getId())) {
						// The raw XML text is given to the registry before the insert call.
						regNota.setXML(arq.getTexto());
						regNota.setDadosInsercao(nfe);
						GerenciadorAcoesDesktop.exibirAviso("Nota " + nfe.getNota().getInfo().getIdent().getNumero() + " Série " + nfe.getNota().getInfo().getIdent().getSerie() + " autorizada!");
						
						// Prepara para impressão do DANFE
						ImpressaoDANFE imp = new ImpressaoDANFE(nfe);
				    	// The DANFE must be generated before exibir can show it.
				    	imp.gerar();
				    	imp.exibir();
					}
				}
			}

			// Reached for every accepted name, whether or not abrir succeeded.
			arq.fechar();
		}
	}

	/**
	 * Accepts only names ending in -procnfe.xml or -proccancnfe.xml, ignoring case. For example,
	 * "X-procNFe.xml" passes and "X.xml" does not.
	 */
	private boolean valido(String nome) {
		boolean ok = false;
		String nomeMinusculo = nome.toLowerCase();
		
		if ((nomeMinusculo.endsWith("-procnfe.xml")) || (nomeMinusculo.endsWith("-proccancnfe.xml"))) {
			ok = true;
		}
		
		return ok;
	}
	
	/**
	 * Handles two cancellation layouts. A name containing "_v1.10" is parsed as
	 * NotaFiscalECancelamento110, and the first three characters of its key are dropped before the
	 * lookup. Any other name is parsed as NotaFiscalECancelamento, and its key is used as is.
	 */
	private void cancelar(String nomeArquivo, String texto, RegistroNotaFiscalEmitida regNota) {
		System.out.println("Cancelando " + nomeArquivo);
		NotaFiscalEEmitida nota;
		
		if (nomeArquivo.contains("procCancNFe")) {
			if (nomeArquivo.contains("_v1.10")) {
				GeradorXML xml = new GeradorXML();
				xml.processarAnnotations(NotaFiscalECancelamento110.class);
				xml.omitirField(NotaFiscalE.class, "Signature");
				xml.omitirField(NotaFiscalECancelamento110.class, "protNFe");
				
				NotaFiscalECancelamento110 canc = (NotaFiscalECancelamento110) xml.xml2Object(texto);
				
				System.out.println("Chave " + canc.getChave().substring(3));
				nota = regNota.getNota(canc.getChave().substring(3));
				
				if (nota != null) {
					// Only a note with no situation yet is marked "Cancelada", so later scans
					// leave an existing situation untouched.
					if (nota.getSituacao() == null) {
						System.out.println("Serie " + nota.getNota().getInfo().getIdent().getSerie());
						System.out.println("Numero " + nota.getNota().getInfo().getIdent().getNumero());
						
						regNota.setSituacao(canc.getChave().substring(3), "Cancelada");
					}
				}
			} else {
				GeradorXML xml = new GeradorXML();
				xml.processarAnnotations(NotaFiscalECancelamento.class);
				xml.omitirField(NotaFiscalECancelamento.class, "retCancNFe");
				
				NotaFiscalECancelamento canc = (NotaFiscalECancelamento) xml.xml2Object(texto);
				
				System.out.println("Chave " + canc.getChave());
				nota = regNota.getNota(canc.getChave());
				
				if (nota != null) {
					if (nota.getSituacao() == null) {
						System.out.println("Serie " + nota.getNota().getInfo().getIdent().getSerie());
						System.out.println("Numero " + nota.getNota().getInfo().getIdent().getNumero());
						
						regNota.setSituacao(canc.getChave(), "Cancelada");
					}
				}
			}
			
			// Shown whenever the cancelled note is found in the registry, even if an earlier scan
			// had already marked it.
			if (nota != null) {
				GerenciadorAcoesDesktop.exibirAviso("Nota " + nota.getNota().getInfo().getIdent().getNumero() + " Série " + nota.getNota().getInfo().getIdent().getSerie() + " cancelada!");
			}
		}
	}
}
