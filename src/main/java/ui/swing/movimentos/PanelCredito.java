/*
 * A Swing panel that lists orders in two tabs, "Abertos" and "Programados", and lets the user
 * release or reopen the selected order. Each tab's table is backed by one of two String[] row
 * lists, which RegistroPedido.recuperaPedidos fills, and fireTableDataChanged then repaints both
 * tables. setOrigem must be called after construction: it starts a background reader that reloads
 * both lists every 30 seconds on the event thread, and it stops that reader when the origin frame
 * closes. While the _edicao flag is set, the reader skips its reloads. Releasing an order opens a
 * dialog that is handed this panel, and liberacaoConfirmada persists the release and removes the
 * row.
 */
package ui.swing.movimentos;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCModeloTabelaSimples;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.faturamento.RegistroPedido;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableColumn;

import modelos.faturamento.Pedido;

import ui.swing.dialogos.UIFaturamentoLiberar;
import ui.swing.dialogos.UIPedidoReabrir;

@SuppressWarnings("serial")
public class PanelCredito extends JPanel {
	/**
	 * Reload interval in seconds; the reader multiplies it by 1000, giving a sleep of 30000 ms.
	 */
	private final int INTERVALO_LEITURA_ABERTOS = 30;
	/**
	 * Stays null until setOrigem creates it; the close listener uses it to stop the loop.
	 */
	private LeitorPedidosAbertos _leitor;
	private CCInternalFrame _origem;
	/**
	 * While true, the reader skips its reloads, so the lists and row indexes stay unchanged while
	 * a release dialog is open; liberarPedido sets it.
	 */
	private boolean _edicao = false;

	/**
	 * The same list instances are handed both to the table models and to recuperaPedidos, so
	 * filling them in place updates the tables; assigning new lists would detach the tables from
	 * the data.
	 */
	private ArrayList<String[]> _listaAbertos;
	private ArrayList<String[]> _listaProgramados;

	/**
	 * Minimum column widths in pixels, applied in configuraListaPedidos.
	 */
	interface Larguras {
		int COL_PEDIDO = 12;
		int COL_TERCEIRO = 299;
		int COL_DATA = 20;
		int COL_ORIGEM = 30;
		int COL_VALOR = 20;
	}

	/**
	 * Indexes into both the table columns and each String[] row; NUMERO_COLUNAS matches the six
	 * titles used for the models.
	 */
	public interface Colunas {
		int NUMERO_COLUNAS = 6;
		int COL_ORIGEM = 0; // tipo do movimento
		int COL_PEDIDO = 1;
		int COL_TERCEIRO = 2; // pessoa
		int COL_DATA = 3;
		int COL_VALOR = 4;
		int COL_OBS = 5;
	}

	/**
	 * Creates new form PanelCredito
	 */
	public PanelCredito() {
		// initComponents must run first: configurar replaces the models of the tables it creates
		// and would otherwise hit null fields.
		initComponents();
		configurar();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jButtonLiberar = new javax.swing.JButton();
		jButtonFechar = new javax.swing.JButton();
		jButton1 = new javax.swing.JButton();
		jTabbedPane = new javax.swing.JTabbedPane();
		jPanelAbertos = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		ccTabelaPedidos = new br.com.codigocerto.swing.CCTabela();
		jPanelProgramados = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		ccTabelaProgramados = new br.com.codigocerto.swing.CCTabela();
		jButtonReabrir = new javax.swing.JButton();

		jButtonLiberar.setText("Liberar");
		jButtonLiberar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonLiberarActionPerformed(evt);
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

		// A design-time four-column model, replaced in configuraListaPedidos by a six-column model
		// over _listaAbertos.
		ccTabelaPedidos.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {

		}, new String[] { "Pedido", "Terceiro", "Data", "Valor" }) {
			boolean[] canEdit = new boolean[] { false, false, false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		// With auto-resize off, columns keep their own widths and the scroll pane scrolls
		// horizontally; the six minimums add up to 30+12+299+20+20+299 = 680 pixels.
		ccTabelaPedidos.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		ccTabelaPedidos.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				ccTabelaPedidosMouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(ccTabelaPedidos);

		javax.swing.GroupLayout jPanelAbertosLayout = new javax.swing.GroupLayout(jPanelAbertos);
		jPanelAbertos.setLayout(jPanelAbertosLayout);
		jPanelAbertosLayout.setHorizontalGroup(jPanelAbertosLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelAbertosLayout.createSequentialGroup().addContainerGap()
						.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 665,
								Short.MAX_VALUE).addContainerGap()));
		jPanelAbertosLayout.setVerticalGroup(jPanelAbertosLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelAbertosLayout.createSequentialGroup().addContainerGap()
						.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 272,
								Short.MAX_VALUE).addContainerGap()));

		// Tab index 0 is "Abertos"; recuperarPedido and liberacaoConfirmada use the selected index
		// to choose a table and list.
		jTabbedPane.addTab("Abertos", jPanelAbertos);

		ccTabelaProgramados.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {

		}, new String[] { "Pedido", "Terceiro", "Data", "Valor" }) {
			boolean[] canEdit = new boolean[] { false, false, false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		ccTabelaProgramados.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		ccTabelaProgramados.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				ccTabelaProgramadosMouseClicked(evt);
			}
		});
		jScrollPane2.setViewportView(ccTabelaProgramados);

		javax.swing.GroupLayout jPanelProgramadosLayout = new javax.swing.GroupLayout(jPanelProgramados);
		jPanelProgramados.setLayout(jPanelProgramadosLayout);
		jPanelProgramadosLayout.setHorizontalGroup(jPanelProgramadosLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelProgramadosLayout.createSequentialGroup().addContainerGap()
						.addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 665,
								Short.MAX_VALUE).addContainerGap()));
		jPanelProgramadosLayout.setVerticalGroup(jPanelProgramadosLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelProgramadosLayout.createSequentialGroup().addContainerGap()
						.addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 272,
								Short.MAX_VALUE).addContainerGap()));

		// Tab index 1 is "Programados".
		jTabbedPane.addTab("Programados", jPanelProgramados);

		jButtonReabrir.setText("Reabrir");
		jButtonReabrir.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonReabrirActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.TRAILING)
												.addComponent(jTabbedPane,
														javax.swing.GroupLayout.Alignment.LEADING,
														javax.swing.GroupLayout.DEFAULT_SIZE, 694,
														Short.MAX_VALUE)
												.addComponent(jButton1)
												.addGroup(
														javax.swing.GroupLayout.Alignment.LEADING,
														layout.createSequentialGroup()
																.addComponent(jButtonLiberar)
																.addPreferredGap(
																		javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jButtonReabrir)
																.addPreferredGap(
																		javax.swing.LayoutStyle.ComponentPlacement.RELATED,
																		459, Short.MAX_VALUE)
																.addComponent(jButtonFechar)))
								.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jButton1)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 323,
										Short.MAX_VALUE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(jButtonLiberar)
												.addComponent(jButtonFechar)
												.addComponent(jButtonReabrir))
								.addContainerGap()));
	}// </editor-fold>//GEN-END:initComponents

	private void jButtonFecharActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonFecharActionPerformed
		fechar();
	}// GEN-LAST:event_jButtonFecharActionPerformed

	private void jButtonLiberarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonLiberarActionPerformed
		liberarPedido();
	}// GEN-LAST:event_jButtonLiberarActionPerformed

	private void ccTabelaPedidosMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_ccTabelaPedidosMouseClicked
		// Only a left-button double-click on a selected row opens the release dialog.
		if ((evt.getClickCount() == 2) && (evt.getButton() == MouseEvent.BUTTON1)) {
			if (ccTabelaPedidos.getSelectedRow() > -1) {
				liberarPedido();
			}
		}
	}// GEN-LAST:event_ccTabelaPedidosMouseClicked

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton1ActionPerformed
		// Manual refresh with the same argument the background reader passes.
		exibirPedidos(1);
	}// GEN-LAST:event_jButton1ActionPerformed

	private void ccTabelaProgramadosMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_ccTabelaProgramadosMouseClicked
		if ((evt.getClickCount() == 2) && (evt.getButton() == MouseEvent.BUTTON1)) {
			if (ccTabelaProgramados.getSelectedRow() > -1) {
				// A double-click lands on the visible table, so the selected tab matches, and
				// liberarPedido reads from this list.
				liberarPedido();
			}
		}
	}// GEN-LAST:event_ccTabelaProgramadosMouseClicked

	private void jButtonReabrirActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonReabrirActionPerformed
		reabrirPedido();
	}// GEN-LAST:event_jButtonReabrirActionPerformed

	/**
	 * The constructor starts the thread, so creating an instance begins loading at once.
	 */
	private class LeitorPedidosAbertos extends Thread {
		/**
		 * Cleared by interromper, or when the loop catches an exception.
		 */
		private boolean _lerPedidos = true;

		public LeitorPedidosAbertos() {
			this.start();
		}

		/**
		 * On its own, this only ends the loop after the current sleep; the close listener also
		 * calls interrupt() to cut the sleep short.
		 */
		public void interromper() {
			_lerPedidos = false;
		}

		public void run() {
			int espera = INTERVALO_LEITURA_ABERTOS * 1000;
			while (_lerPedidos) {
				try {
					// The first reload happens as soon as the thread starts, then once after each
					// sleep; the flag is checked on every pass.
					if (!_edicao) {
						// The lists and table models are updated on the Swing event thread, as
						// Atualizar does.
						EventQueue.invokeAndWait(() -> exibirPedidos(1));
					}
					// Sleeps on every pass, even one skipped for editing, so the check repeats
					// every 30 seconds.
					sleep(espera);
				} catch (InterruptedException | InvocationTargetException ex) {
					_lerPedidos = false;
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * The origin must be a UICredito, because fechar, liberarPedido and reabrirPedido cast it.
	 * Each call starts another reader and adds another close listener.
	 */
	public void setOrigem(final CCInternalFrame origem) {
		_origem = origem;
		// Set up: the reader loads the lists, and stops when the window closes.
		_leitor = new LeitorPedidosAbertos();
		_origem.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				// The flag ends the loop, and interrupt() wakes the sleep, which lands in the
				// catch block.
				_leitor.interromper();
				_leitor.interrupt();
			}
		});
	}

	private void configurar() {
		// The lists must exist before configuraListaPedidos wraps them in models; 100 is only the
		// starting capacity.
		_listaAbertos = new ArrayList<>(100);
		_listaProgramados = new ArrayList<>(100);
		configuraListaPedidos();
	}

	/**
	 * Builds both six-column models over the shared lists and sets the minimum widths. The Obs
	 * column gets the same 299 minimum as Terceiro.
	 */
	private void configuraListaPedidos() {
		TableColumn coluna;
		String[] titulos = { "Origem", "Pedido", "Terceiro", "Data", "Valor", "Obs" };
		CCModeloTabelaSimples modeloTabela = new CCModeloTabelaSimples(_listaAbertos,
				titulos);
		ccTabelaPedidos.setModel(modeloTabela);
		coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_ORIGEM);
		coluna.setMinWidth(Larguras.COL_ORIGEM);
		coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_PEDIDO);
		coluna.setMinWidth(Larguras.COL_PEDIDO);
		coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_TERCEIRO);
		coluna.setMinWidth(Larguras.COL_TERCEIRO);
		coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_DATA);
		coluna.setMinWidth(Larguras.COL_DATA);
		coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_VALOR);
		coluna.setMinWidth(Larguras.COL_VALOR);
		coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_OBS);
		coluna.setMinWidth(Larguras.COL_TERCEIRO);

		String[] titulosProg = { "Origem", "Pedido", "Terceiro", "Data", "Valor", "Obs" };
		CCModeloTabelaSimples modeloTabelaProg = new CCModeloTabelaSimples(_listaProgramados,
				titulosProg);
		ccTabelaProgramados.setModel(modeloTabelaProg);
		coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_ORIGEM);
		coluna.setMinWidth(Larguras.COL_ORIGEM);
		coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_PEDIDO);
		coluna.setMinWidth(Larguras.COL_PEDIDO);
		coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_TERCEIRO);
		coluna.setMinWidth(Larguras.COL_TERCEIRO);
		coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_DATA);
		coluna.setMinWidth(Larguras.COL_DATA);
		coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_VALOR);
		coluna.setMinWidth(Larguras.COL_VALOR);
		coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_OBS);
		coluna.setMinWidth(Larguras.COL_TERCEIRO);
	}

	/**
	 * Closing is delegated to the origin frame; a ClassCastException results if the origin is not
	 * a UICredito.
	 */
	private void fechar() {
		((UICredito)_origem).encerrar();
	}

	/**
	 * Must run on the event thread because it changes data the tables are showing; the reader goes
	 * through invokeAndWait. Both lists are filled in one call, with -1 passed as the second
	 * argument.
	 */
	private void exibirPedidos(final int situacao) {
		RegistroPedido regPedido = new RegistroPedido();
		CCModeloTabelaSimples modelo = (CCModeloTabelaSimples) ccTabelaPedidos.getModel();
		CCModeloTabelaSimples modeloProg = (CCModeloTabelaSimples) ccTabelaProgramados.getModel();
		regPedido.recuperaPedidos(situacao, -1, _listaAbertos, _listaProgramados);
		modelo.fireTableDataChanged();
		modeloProg.fireTableDataChanged();
	}

	/**
	 * Removes the selected row on the active tab. This relies on the selection still being the
	 * order the dialog was opened for, which holds because reloads are paused while _edicao is
	 * true.
	 */
	public void liberacaoConfirmada(final Pedido pedido) {
		this.alterarPedido(pedido);
		CCModeloTabelaSimples modelo = (CCModeloTabelaSimples) ccTabelaPedidos.getModel();
		CCModeloTabelaSimples modeloProg = (CCModeloTabelaSimples) ccTabelaProgramados.getModel();
		if (jTabbedPane.getSelectedIndex()==0) {
			int linha = ccTabelaPedidos.getSelectedRow();
			modelo.removeRow(linha);			
		} else {
			int linha = ccTabelaProgramados.getSelectedRow();
			modeloProg.removeRow(linha);						
		}
	}

	/**
	 * Public, so code outside the panel can set or clear the pause on reloads.
	 */
	public void setEdicao(final boolean indicador) {
		this._edicao = indicador;
	}

	/**
	 * A busy cursor is shown around the lookup. A situacao above 1 only gives a warning: for
	 * example, 2 shows "Pedido já foi liberado!", while 1 opens the release dialog.
	 */
	private void liberarPedido() {
		((UICredito)_origem).setMouseOcupado(true);
		Pedido pedido = this.recuperarPedido();
		if (pedido!=null) {
			if (pedido.getSituacao()>1) {
				GerenciadorAcoesDesktop.exibirAviso("Pedido já foi liberado!");
			} else {
				// Set before the dialog is shown, so a reload cannot reorder rows while the user
				// is deciding.
				setEdicao(true);
				UIFaturamentoLiberar uiLiberar = new UIFaturamentoLiberar();
				uiLiberar.setOrigem(this);
				uiLiberar.setPedido(pedido);
				GerenciadorAcoesDesktop.exibirDialogo(uiLiberar);
			}
		}
		((UICredito)_origem).setMouseOcupado(false);
	}

	/**
	 * Atualiza o pedido para LIBERADO
	 */
	private void alterarPedido(final Pedido pedido) {
		// Persists the release through RegistroPedido.setLiberado.
		RegistroPedido regPedido = new RegistroPedido();
		regPedido.setLiberado(pedido);
	}

	/**
	 * Takes the order number as text from column COL_PEDIDO of the backing list, converts it with
	 * ConversorTipos.getLong, and loads the full order with getDados. The table's view row index
	 * is used as the list index, which holds while rows appear in list order.
	 */
	private Pedido recuperarPedido() {
		Pedido pedido = null;
		ConversorTipos conv = new ConversorTipos();
		if (jTabbedPane.getSelectedIndex()==0) {
			// -1 when no row is selected, as with the Liberar and Reabrir buttons.
			final int linhaSelecionada = ccTabelaPedidos.getSelectedRow();
			if (linhaSelecionada >= 0) {
				conv.setValorBase(_listaAbertos.get(linhaSelecionada)[Colunas.COL_PEDIDO]);
			}			
		} else {
			final int linhaSelecionada = ccTabelaProgramados.getSelectedRow();
			if (linhaSelecionada >= 0) {
				conv.setValorBase(_listaProgramados.get(linhaSelecionada)[Colunas.COL_PEDIDO]);
			}						
		}
		long idPedido = conv.getLong();
		RegistroPedido regPedido = new RegistroPedido();
		pedido = regPedido.getDados(idPedido);
		return pedido;
	}

	/**
	 * Unlike liberarPedido, this neither checks situacao nor pauses the reader; the dialog
	 * receives both the origin frame and this panel.
	 */
	private void reabrirPedido() {
		Pedido pedido = this.recuperarPedido();
		if (pedido!=null) {
			UIPedidoReabrir uiReabrir = new UIPedidoReabrir((UICredito)_origem);
			uiReabrir.setPanel(this);
			uiReabrir.setPedido(pedido);
			GerenciadorAcoesDesktop.exibirDialogo(uiReabrir);
		}		
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private br.com.codigocerto.swing.CCTabela ccTabelaPedidos;
	private br.com.codigocerto.swing.CCTabela ccTabelaProgramados;
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButtonFechar;
	private javax.swing.JButton jButtonLiberar;
	private javax.swing.JButton jButtonReabrir;
	private javax.swing.JPanel jPanelAbertos;
	private javax.swing.JPanel jPanelProgramados;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	/**
	 * Its selected index decides which table and list the release, reopen and remove actions use.
	 */
	private javax.swing.JTabbedPane jTabbedPane;

	// End of variables declaration//GEN-END:variables
}
