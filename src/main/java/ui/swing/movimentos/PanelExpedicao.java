/*
 * Shows the orders for one expedition number in two read-only tables, open and scheduled, and lets
 * the user release, view, reopen or transfer the selected order. Both tables are backed by two
 * lists that exibirPedidos refills through RegistroPedido. That refill runs from the Atualizar
 * button, or from a background LeitorPedidos thread every 30 seconds on the event thread while no
 * edit is in progress. Every action reads the selected row of the active tab, loads the full
 * Pedido by its number, and hands it to a dialog or to RegistroPedido. setOrigem must be called
 * after construction: it starts the reader and supplies the frame that fechar, liberar and
 * reabrirPedido cast to UIExpedicao.
 */
package ui.swing.movimentos;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCModeloTabelaSimples;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.faturamento.RegistroPedido;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import modelos.faturamento.Pedido;

import relatorios.ImpressaoPedido;

import ui.swing.dialogos.UIExpedicaoLiberar;
import ui.swing.dialogos.UIPedidoReabrir;

public class PanelExpedicao
extends JPanel
{
  /**
   * Column indices into the seven-column model built in configuraListaPedidos; NUMERO_COLUNAS
   * matches the seven titles there, and each index must stay aligned with the position of its
   * title in both title arrays.
   */
  public interface Colunas
  {
    int NUMERO_COLUNAS = 7;
    int COL_PEDIDO = 0;
    int COL_TERCEIRO = 1;
    int COL_DATA = 2;
    int COL_VALOR = 3;
    int COL_SITUACAO = 4;
    int COL_FRETE = 5;
    int COL_OBS = 6;
  }
  
  /**
   * Seconds between automatic refreshes; LeitorPedidos multiplies this by 1000, so 30 becomes a
   * 30000 ms sleep.
   */
  private final int INTERVALO_LEITURA = 30; //segundos
  
  /**
   * Minimum column widths in pixels, applied in configuraListaPedidos; with auto-resize off the
   * columns keep at least these widths and the table scrolls sideways instead of squeezing them.
   */
  interface Larguras
  {
    int CODIGO =        30;
    int DESCRICAO =     299;
    int FANTASIA =      90;
    int VALOR =         30;  
    int DATA =          30;  
  }
  
  /**
   * Background refresher, created by setOrigem and stopped when the origin frame closes.
   */
  private LeitorPedidos _leitor;
  private CCInternalFrame _origem;
  /**
   * While true the reader skips its refreshes; liberar sets it, and only setEdicao clears it
   * again.
   */
  private boolean _edicao = false;
  /**
   * Row data for the two tables; the table models are built over these lists, and exibirPedidos
   * has RegistroPedido fill them.
   */
  private ArrayList<String[]> _pedidosAbertos;
  private ArrayList<String[]> _pedidosProgramados;
  /**
   * Expedition number passed to recuperaPedidosExpedicao to choose which orders are listed.
   */
  private int _expedicao;

  private ButtonGroup buttonGroupExibir;
  private CCTabela ccTabelaPedidos;
  private CCTabela ccTabelaProgramados;
  private JButton jButton1;
  private JButton jButtonFechar;
  private JButton jButtonLiberar;
  private JButton jButtonReabrir;
  private JButton jButtonVisualizar;
  private JPanel jPanelAbertos;
  private JPanel jPanelProgramados;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JTabbedPane jTabbedPane;
  /**
   * Creates new form PanelExpedicao
   */
  public PanelExpedicao(int expedicao)
  {
    // configurar replaces the provisional table models created here, so it must run after
    // initComponents; the reader is only started later by setOrigem, so no refresh can run before
    // _expedicao is set.
    initComponents();
    configurar();
    
    _expedicao = expedicao;
  }
  

  private void initComponents()
  {

    buttonGroupExibir = new ButtonGroup();
    jButtonLiberar = new JButton();
    jButtonFechar = new JButton();
    jButtonVisualizar = new JButton();
    jButton1 = new JButton();
    jTabbedPane = new JTabbedPane();
    jPanelAbertos = new JPanel();
    jScrollPane1 = new JScrollPane();
    ccTabelaPedidos = new CCTabela();
    jPanelProgramados = new JPanel();
    jScrollPane2 = new JScrollPane();
    ccTabelaProgramados = new CCTabela();
    jButtonReabrir = new JButton();

    jButtonLiberar.setText("Liberar");
    jButtonLiberar.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButtonLiberarActionPerformed(evt);
      }
    });

    jButtonFechar.setText("Fechar");
    jButtonFechar.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButtonFecharActionPerformed(evt);
      }
    });

    jButtonVisualizar.setText("Visualizar pedido");
    jButtonVisualizar.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButtonVisualizarActionPerformed(evt);
      }
    });

    jButton1.setText("Atualizar");
    jButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButton1ActionPerformed(evt);
      }
    });

    // Provisional four-column, non-editable model; configuraListaPedidos swaps it for the
    // seven-column model right after construction, so column changes belong there.
    ccTabelaPedidos.setModel(new DefaultTableModel(new Object[][]
    {
    },
        new String[]
        {
          "Pedido", "Terceiro", "Data", "Valor"
        }
    )
    {
      boolean[] canEdit = new boolean[]
      {
        false, false, false, false
      };

      public boolean isCellEditable(int rowIndex, int columnIndex)
      {
        return canEdit[columnIndex];
      }
    });
    // Auto-resize off lets the minimum widths from Larguras hold, giving a horizontal scrollbar
    // when the columns are wider than the view.
    ccTabelaPedidos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    ccTabelaPedidos.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        ccTabelaPedidosMouseClicked(evt);
      }
    });
    jScrollPane1.setViewportView(ccTabelaPedidos);

    GroupLayout jPanelAbertosLayout = new GroupLayout(jPanelAbertos);
    jPanelAbertos.setLayout(jPanelAbertosLayout);
    jPanelAbertosLayout.setHorizontalGroup(
        jPanelAbertosLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelAbertosLayout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1,
        GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE).addContainerGap()));
    jPanelAbertosLayout.setVerticalGroup(
        jPanelAbertosLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelAbertosLayout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1,
        GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE).addContainerGap()));

    jTabbedPane.addTab("Abertos", jPanelAbertos);

    // Same provisional model as the open-orders table, also replaced in configuraListaPedidos.
    ccTabelaProgramados.setModel(new DefaultTableModel(new Object[][]
    {
    },
        new String[]
        {
          "Pedido", "Terceiro", "Data", "Valor"
        }
    )
    {
      boolean[] canEdit = new boolean[]
      {
        false, false, false, false
      };

      public boolean isCellEditable(int rowIndex, int columnIndex)
      {
        return canEdit[columnIndex];
      }
    });
    ccTabelaProgramados.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    ccTabelaProgramados.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        ccTabelaProgramadosMouseClicked(evt);
      }
    });
    jScrollPane2.setViewportView(ccTabelaProgramados);

    GroupLayout jPanelProgramadosLayout = new GroupLayout(jPanelProgramados);
    jPanelProgramados.setLayout(jPanelProgramadosLayout);
    jPanelProgramadosLayout.setHorizontalGroup(
        jPanelProgramadosLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelProgramadosLayout.createSequentialGroup().addContainerGap().addComponent(jScrollPane2,
        GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE).addContainerGap()));
    jPanelProgramadosLayout.setVerticalGroup(
        jPanelProgramadosLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelProgramadosLayout.createSequentialGroup().addContainerGap().addComponent(jScrollPane2,
        GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE).addContainerGap()));

    jTabbedPane.addTab("Programados", jPanelProgramados);

    jButtonReabrir.setText("Reabrir");
    jButtonReabrir.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButtonReabrirActionPerformed(evt);
      }
    });

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Atualizar sits at the top right, the tabs fill the middle, and the action buttons share a
    // baseline at the bottom, with Fechar pushed right by a stretchable gap.
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTabbedPane,
        GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 681, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(jButtonLiberar).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButtonVisualizar).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButtonReabrir).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
        298, Short.MAX_VALUE).addComponent(jButtonFechar)).addComponent(jButton1,
        GroupLayout.Alignment.TRAILING)).addContainerGap()));
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jButton1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTabbedPane,
        GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonLiberar).addComponent(jButtonFechar).addComponent(jButtonVisualizar).addComponent(jButtonReabrir)).addContainerGap()));
  }// </editor-fold>//GEN-END:initComponents

  private void jButtonFecharActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonFecharActionPerformed
  {//GEN-HEADEREND:event_jButtonFecharActionPerformed

    fechar();
    
  }//GEN-LAST:event_jButtonFecharActionPerformed

  private void jButtonLiberarActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonLiberarActionPerformed
  {//GEN-HEADEREND:event_jButtonLiberarActionPerformed

    liberar();

  }//GEN-LAST:event_jButtonLiberarActionPerformed

  private void ccTabelaPedidosMouseClicked(MouseEvent evt)//GEN-FIRST:event_ccTabelaPedidosMouseClicked
  {//GEN-HEADEREND:event_ccTabelaPedidosMouseClicked
    
    // Only a left double click with a row selected releases; a single click just selects, and the
    // row check keeps the dialog from opening with nothing selected.
    if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 && ccTabelaPedidos.getSelectedRow() > -1)
    {
      liberar();
    }
    
  }//GEN-LAST:event_ccTabelaPedidosMouseClicked

  private void jButtonVisualizarActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonVisualizarActionPerformed
  {//GEN-HEADEREND:event_jButtonVisualizarActionPerformed

    // Index 0 is the Abertos tab; the selection is checked on the table of the visible tab because
    // recuperarPedido reads that same table and returns null without a selection.
    if (jTabbedPane.getSelectedIndex() == 0)
    {
      if (ccTabelaPedidos.getSelectedRow() > -1)
      {
        visualizar();
      }
    }
    else
    {
      if (ccTabelaProgramados.getSelectedRow() > -1)
      {
        visualizar();
      }
    }

  }//GEN-LAST:event_jButtonVisualizarActionPerformed

  private void jButton1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
  {//GEN-HEADEREND:event_jButton1ActionPerformed

    exibirPedidos();

  }//GEN-LAST:event_jButton1ActionPerformed

  private void ccTabelaProgramadosMouseClicked(MouseEvent evt)//GEN-FIRST:event_ccTabelaProgramadosMouseClicked
  {//GEN-HEADEREND:event_ccTabelaProgramadosMouseClicked

    // Double clicking a scheduled order releases it the same way as in the open tab.
    if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 && ccTabelaProgramados.getSelectedRow() > -1)
    {
      liberar();
    }
    
  }//GEN-LAST:event_ccTabelaProgramadosMouseClicked

  private void jButtonReabrirActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonReabrirActionPerformed
  {//GEN-HEADEREND:event_jButtonReabrirActionPerformed

    reabrirPedido();

  }//GEN-LAST:event_jButtonReabrirActionPerformed

  /**
   * Each call creates and starts a new LeitorPedidos, whose first pass refreshes the tables at
   * once. On close, the listener sets the stop flag and also interrupts the thread, so a sleep in
   * progress ends immediately instead of lasting up to 30 seconds.
   */
  public void setOrigem(CCInternalFrame origem)
  {
    _origem = origem;
    // Set up: the reader loads the lists, and stops when the window closes.
    _leitor = new LeitorPedidos();
    _origem.addInternalFrameListener(new InternalFrameAdapter()
    {
      public void internalFrameClosed(InternalFrameEvent e)
      {
        _leitor.interromper();
        _leitor.interrupt();
      }
    });
  }

  private void configurar()
  {
    // Both lists must exist before configuraListaPedidos, which builds the models over them.
    _pedidosAbertos = new ArrayList<>(100);
    _pedidosProgramados = new ArrayList<>(100);

    configuraListaPedidos();
  }

  private void configuraListaPedidos()
  {
    String[] titulos = new String[]
    {
      "Pedido", "Terceiro", "Data", "Valor", "Situação", "Frete", "Obs"
    };
    CCModeloTabelaSimples modeloTabela = new CCModeloTabelaSimples(_pedidosAbertos, titulos);

    ccTabelaPedidos.setModel(modeloTabela);
    // Each of the seven columns gets its minimum width; the scheduled table below is set up the
    // same way, column for column.
    TableColumn coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_SITUACAO);
    coluna.setMinWidth(Larguras.CODIGO);
    coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_PEDIDO);
    coluna.setMinWidth(Larguras.CODIGO);
    coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_TERCEIRO);
    coluna.setMinWidth(Larguras.DESCRICAO);
    coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_DATA);
    coluna.setMinWidth(Larguras.DATA);
    coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_VALOR);
    coluna.setMinWidth(Larguras.VALOR);
    coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_FRETE);
    coluna.setMinWidth(Larguras.FANTASIA);
    coluna = ccTabelaPedidos.getColumnModel().getColumn(Colunas.COL_OBS);
    coluna.setMinWidth(Larguras.DESCRICAO);
    
      titulos = new String[]
      {
        "Pedido", "Terceiro", "Data", "Valor", "Situação", "Frete", "Obs"
      };
      modeloTabela = new CCModeloTabelaSimples(_pedidosProgramados, titulos);

      ccTabelaProgramados.setModel(modeloTabela);
      coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_SITUACAO);
      coluna.setMinWidth(Larguras.CODIGO);
      coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_PEDIDO);
      coluna.setMinWidth(Larguras.CODIGO);
      coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_TERCEIRO);
      coluna.setMinWidth(Larguras.DESCRICAO);
      coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_DATA);
      coluna.setMinWidth(Larguras.DATA);
      coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_VALOR);
      coluna.setMinWidth(Larguras.VALOR);
      coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_FRETE);
      coluna.setMinWidth(Larguras.FANTASIA);
      coluna = ccTabelaProgramados.getColumnModel().getColumn(Colunas.COL_OBS);
      coluna.setMinWidth(Larguras.DESCRICAO);
      
    
  }

  /**
   * _origem must be a UIExpedicao set through setOrigem; closing goes through its encerrar.
   */
  private void fechar()
  {
    ((UIExpedicao) _origem).encerrar();
  }

  /**
   * Applies a confirmed release. When the order's situation is 2, it saves the changes, marks the
   * order expedited and removes the selected row from the table of the active tab. The tab and
   * selection must therefore still be the ones the order was taken from. Any other situation only
   * offers to save the changes and leaves the row listed.
   */
  public void liberacaoConfirmada(Pedido pedido)
  {
    
    if (pedido.getSituacao() == 2)
    {
      alterarPedido(pedido);
      expedirPedido(pedido);
      
      if (jTabbedPane.getSelectedIndex() == 0)
      {
        CCModeloTabelaSimples modeloTabela = (CCModeloTabelaSimples) ccTabelaPedidos.getModel();
        int linha = ccTabelaPedidos.getSelectedRow();
        modeloTabela.removeRow(linha);
      }
      else
      {
        CCModeloTabelaSimples modeloTabela = (CCModeloTabelaSimples) ccTabelaProgramados.getModel();
        int linha = ccTabelaProgramados.getSelectedRow();
        modeloTabela.removeRow(linha);
      }
    }
    else
    {
      if (Avisos.exibirPergunta(_origem, "Pedido ainda não autorizado! Gravar alterações?"))
      {
        alterarPedido(pedido);
      }
    }
  }
  
  /**
   * Toggles the order's expedition number: 1 becomes 2, and any other value, such as 2 or 0,
   * becomes 1. After saving, the selected row of the active tab is removed locally without waiting
   * for a refresh.
   */
  public void transferir(Pedido pedido)
  {
    if (pedido.getExpedicao() == 1)
      pedido.setExpedicao(2);
    else
      pedido.setExpedicao(1);
    
    alterarPedido(pedido);

    CCTabela tabela = jTabbedPane.getSelectedIndex() == 0 ? ccTabelaPedidos : ccTabelaProgramados;
    CCModeloTabelaSimples modeloTabela = (CCModeloTabelaSimples) tabela.getModel();
    modeloTabela.removeRow(tabela.getSelectedRow());
    
  }
  
  /**
   * Pass false to let the reader resume the automatic refreshes that liberar blocked.
   */
  public void setEdicao(boolean indicador)
  {
    _edicao = indicador;
  }
  
  /**
   * RegistroPedido receives the expedition number and both row lists to fill, then each model
   * fires a full data change so its table redraws. Must run on the event thread, which is why the
   * reader calls it through invokeAndWait.
   */
  public void exibirPedidos()
  {
    CCModeloTabelaSimples modeloAbertos = (CCModeloTabelaSimples) ccTabelaPedidos.getModel();
    CCModeloTabelaSimples modeloProgramados = (CCModeloTabelaSimples) ccTabelaProgramados.getModel();
    
    RegistroPedido regPedido = new RegistroPedido();
    regPedido.recuperaPedidosExpedicao(_expedicao, _pedidosAbertos, _pedidosProgramados);

    String[][] tabelaAbertos = null;
    if (_pedidosAbertos.size() > 0)
    {
      tabelaAbertos = new String[_pedidosAbertos.size()][7];
      for (int i = 0; i < _pedidosAbertos.size(); i++)
      {
        tabelaAbertos[i] = _pedidosAbertos.get(i);
      }
    }
    modeloAbertos.fireTableDataChanged();
    
    String[][] tabelaProg = null;
    if (_pedidosProgramados.size() > 0)
    {
      tabelaProg = new String[_pedidosProgramados.size()][7];
      for (int i = 0; i < _pedidosProgramados.size(); i++)
      {
        tabelaProg[i] = _pedidosProgramados.get(i);
      }
    }
    modeloProgramados.fireTableDataChanged();
  }

  /**
   * Does nothing when no row is selected. Otherwise it blocks automatic refreshes before showing
   * the release dialog, so the rows and selection that liberacaoConfirmada later removes from stay
   * put while the dialog is open.
   */
  private void liberar()
  {
    Pedido pedido = recuperarPedido();
    if (pedido != null)
    {
      _edicao = true;
      UIExpedicaoLiberar uiLiberar = new UIExpedicaoLiberar((UIExpedicao)_origem);
      uiLiberar.setPanel(this);
      uiLiberar.setModelo(pedido);
      GerenciadorAcoesDesktop.exibirDialogo(uiLiberar);
    }
  }
  
  private void alterarPedido(Pedido pedido)
  {
    RegistroPedido regPedido = new RegistroPedido();
    regPedido.setDadosAlteracao(pedido);
  }
  
  private void expedirPedido(Pedido pedido)
  {
    RegistroPedido regPedido = new RegistroPedido();
    regPedido.setExpedido(pedido);
  }

  /**
   * Loads the full order behind the selected row of the active tab, or returns null when that
   * table has no selection. The Pedido cell is read as text and converted to a long; for example,
   * a cell holding 1234 gives id 1234 for getDados.
   */
  private Pedido recuperarPedido()
  {
    Pedido pedido = null;
    if (jTabbedPane.getSelectedIndex() == 0)
    {
      int linhaSelecionada = ccTabelaPedidos.getSelectedRow();
      if (linhaSelecionada >= 0)
      {
        CCModeloTabelaSimples modelo = (CCModeloTabelaSimples) ccTabelaPedidos.getModel();
        ConversorTipos conv = new ConversorTipos();
        conv.setValorBase(modelo.getValueAt(linhaSelecionada, Colunas.COL_PEDIDO).toString());
        long idPedido = conv.getLong();

        RegistroPedido regPedido = new RegistroPedido();
        pedido = regPedido.getDados(idPedido);
      }
    }
    else
    {
      int linhaSelecionada = ccTabelaProgramados.getSelectedRow();
      if (linhaSelecionada >= 0)
      {
        CCModeloTabelaSimples modelo = (CCModeloTabelaSimples) ccTabelaProgramados.getModel();
        ConversorTipos conv = new ConversorTipos();
        conv.setValorBase(modelo.getValueAt(linhaSelecionada, Colunas.COL_PEDIDO).toString());
        long idPedido = conv.getLong();

        RegistroPedido regPedido = new RegistroPedido();
        pedido = regPedido.getDados(idPedido);
      }
    }

    return (pedido);
  }

  /**
   * Starts itself in its constructor and, until stopped, refreshes the tables and then sleeps, so
   * the first refresh happens as soon as setOrigem runs.
   */
  private class LeitorPedidos
  extends Thread
  {
    /**
     * Loop flag, cleared by interromper or by an exception inside run.
     */
    private boolean _lerPedidos = true;

    public LeitorPedidos()
    {
      start();
    }

    public void interromper()
    {
      _lerPedidos = false;
    }

    public void run()
    {
      int espera = INTERVALO_LEITURA * 1000;

      while (_lerPedidos)
      {
        try
        {
          // While an edit is in progress the refresh is skipped, but the thread keeps sleeping and
          // checking again every interval.
          if (!_edicao)
          {
            // invokeAndWait runs the refresh on the Swing event thread and blocks until it
            // finishes, so each 30-second wait counts from the end of a refresh.
            EventQueue.invokeAndWait(() -> exibirPedidos());
          }

          Thread.sleep(espera);
        }
        catch (InterruptedException | InvocationTargetException e)
        {
          // An interrupt, including the one sent when the frame closes, or a failure inside
          // exibirPedidos ends the loop for good; this thread is not restarted.
          _lerPedidos = false;
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Builds a printable view of the selected order and shows it; callers check the selection first
   * because recuperarPedido returns null without one.
   */
  private void visualizar()
  {
    ImpressaoPedido impPedido = new ImpressaoPedido(recuperarPedido());
    impPedido.gerar();
    impPedido.exibir();
  }

  /**
   * Opens the reopen dialog for the selected order; unlike liberar it leaves _edicao unchanged, so
   * automatic refreshes keep running while this dialog is open.
   */
  private void reabrirPedido()
  {
    Pedido pedido = recuperarPedido();
    if (pedido != null)
    {
      UIPedidoReabrir uiReabrir = new UIPedidoReabrir((UIExpedicao)_origem);
      uiReabrir.setPanel(this);
      uiReabrir.setPedido(pedido);
      GerenciadorAcoesDesktop.exibirDialogo(uiReabrir);
    }
  }
}
