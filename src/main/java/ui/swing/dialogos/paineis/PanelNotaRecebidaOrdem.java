/*
 * Lists in a table the purchase orders that RegistroOrdemCompra.getPendentes returns for one
 * supplier id, showing number, two dates and total value for each order. The fetched OrdemCompra
 * array is kept in _lista, whose indexes match the table rows, so getOrdemSelecionada can turn the
 * selected row back into an order. A left-button double-click on a selected row calls encerrar on
 * the owning UINotaRecebidaOrdem. The constructor must build the components before configurar
 * swaps in the four-column model.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;

import controles.compras.RegistroOrdemCompra;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import modelos.compras.OrdemCompra;

import ui.swing.dialogos.UINotaRecebidaOrdem;

public class PanelNotaRecebidaOrdem extends JPanel
{
    /**
     * Column indexes shared by the content arrays built in exibirOrdens and the column lookups in
     * configurarTabelaOrdem; NUMERO_COLUNAS must equal the number of titles set there.
     */
    public interface Colunas
    {
        int NUMERO_COLUNAS = 4;
        int COL_NUMERO = 0;
        int COL_DATA = 1;
        int COL_FATURAMENTO = 2;
        int COL_VALOR = 3;
    }

    /**
     * Minimum column widths handed to setMinWidth; DATA serves both date columns.
     */
    interface Larguras
    {
        int NUMERO = 12;
        int DATA = 80;
        int VALOR = 30;
    }

    /**
     * initComponents has to come first because configurar replaces the model of the table it
     * creates; _origem is only used later, on a double-click.
     */
    public PanelNotaRecebidaOrdem(UINotaRecebidaOrdem origem)
    {
        initComponents();
        _origem = origem;
        configurar();
    }

    /**
     * Ids of zero or below are ignored and leave both the table and _lista as they were.
     */
    public void setFornecedor(long idFornecedor)
    {
        if (idFornecedor > 0)
            exibirOrdens(idFornecedor);
    }

    /**
     * Returns null when no row is selected. Otherwise it returns the order at the same index in
     * _lista, which holds only while the table rows keep the order exibirOrdens gave them.
     */
    public OrdemCompra getOrdemSelecionada()
    {
        OrdemCompra ordem = null;

        if (ccTabelaOrdens.getSelectedRow() >= 0)
            ordem = _lista[ccTabelaOrdens.getSelectedRow()];
        return ordem;
    }

    private void exibirOrdens(long idFornecedor)
    {
        final String MASCARA_VALOR = "######.##";
        RegistroOrdemCompra _regOrdem = new RegistroOrdemCompra();
        String[][] conteudo;
        DataHora data;
        ModeloTabela modelo;
        int i;

        // The table is cleared first, so when getPendentes returns null it keeps no rows of the
        // previous list.
        _lista = _regOrdem.getPendentes(idFornecedor);
        // The cast works because configurarTabelaOrdem installed a ModeloTabela as the table's
        // model.
        modelo = (ModeloTabela) ccTabelaOrdens.getModel();
        modelo.setConteudo((String[][]) null);
        if (_lista != null)
        {
            data = new DataHora();
            // One row per order, with the four cells placed at the indexes in Colunas.
            conteudo = new String[_lista.length][Colunas.NUMERO_COLUNAS];
            for (i = 0; i < _lista.length; i++)
            {
                conteudo[i][Colunas.COL_NUMERO] =
                    String.valueOf(_lista[i].getId());
                // One DataHora is reused: each setData overwrites the previous date before it is
                // formatted, so the getEmissao and getFaturamento values land in their own cells.
                data.setData(_lista[i].getEmissao());
                conteudo[i][Colunas.COL_DATA] = data.getDataFormatada();
                data.setData(_lista[i].getFaturamento());
                conteudo[i][Colunas.COL_FATURAMENTO] = data.getDataFormatada();
                // Each order needs a non-null getValorTotal, since its toString text is what the
                // mask is applied to.
                conteudo[i][Colunas.COL_VALOR] =
                        FormatoNumerico.aplicar(_lista[i].getValorTotal().toString(),
                                                MASCARA_VALOR);
            }
            modelo.setConteudo(conteudo);
        }
    }

    private void configurar()
    {
        configurarTabelaOrdem();
    }

    /**
     * After setModel the table builds its columns from the new model's four titles, so the column
     * lookups below must come after it.
     */
    private void configurarTabelaOrdem()
    {
        TableColumn coluna;
        ModeloTabela modeloTabela = new ModeloTabela();

        modeloTabela.setTitulos(new String[]
                            {"Número", "Data", "Faturamento", "Valor"});
        ccTabelaOrdens.setModel(modeloTabela);
        coluna = ccTabelaOrdens.getColumnModel().getColumn(Colunas.COL_NUMERO);
        coluna.setMinWidth(Larguras.NUMERO);
        coluna = ccTabelaOrdens.getColumnModel().getColumn(Colunas.COL_DATA);
        coluna.setMinWidth(Larguras.DATA);
        coluna =
                    ccTabelaOrdens.getColumnModel().getColumn(Colunas.COL_FATURAMENTO);
        coluna.setMinWidth(Larguras.DATA);
        coluna = ccTabelaOrdens.getColumnModel().getColumn(Colunas.COL_VALOR);
        coluna.setMinWidth(Larguras.VALOR);
    }

    /**
     * Lets the model installed by configurarTabelaOrdem match the cast in exibirOrdens;
     * setConteudo only passes the array on to CCModeloTabela.
     */
    private class ModeloTabela extends CCModeloTabela
    {
        @Override
        public void setConteudo(String[][] celulas)
        {
            super.setConteudo(celulas);
        }
    }

    private void initComponents()
    {
        jScrollPane1 = new JScrollPane();
        ccTabelaOrdens = new CCTabela();
        // Placeholder one-column model whose cell is not editable; configurar replaces it right
        // after construction.
        ccTabelaOrdens.setModel(new DefaultTableModel(new Object[][]
        {
        },
                                                      new String[]
            {
                "Número"}) {
            boolean[] canEdit = new boolean[]
            {
                false};

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        });
        ccTabelaOrdens.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt)
            {
                ccTabelaOrdensMouseClicked(evt);
            }
        });
        ccTabelaOrdens.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt)
            {
                ccTabelaOrdensFocusGained(evt);
            }
        });
        jScrollPane1.setViewportView(ccTabelaOrdens);
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                  addGroup(layout.createSequentialGroup().
                                           addContainerGap().
                                           addComponent(jScrollPane1,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        407,
                                                        Short.MAX_VALUE).
                                           addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                addGroup(layout.createSequentialGroup().
                                         addContainerGap().
                                         addComponent(jScrollPane1,
                                                      GroupLayout.DEFAULT_SIZE,
                                                      176,
                                                      Short.MAX_VALUE).
                                         addContainerGap()));
    }

    private void ccTabelaOrdensFocusGained(FocusEvent evt)
    {
    }

    /**
     * Acts only on a double-click of the left button while a row is selected; other clicks only
     * change the selection through the table's own handling.
     */
    private void ccTabelaOrdensMouseClicked(MouseEvent evt)
    {
        if ((evt.getClickCount() == 2) && (evt.getButton() == MouseEvent.BUTTON1))
            if (ccTabelaOrdens.getSelectedRow() > -1)
                _origem.encerrar();
    }

    /**
     * _origem is the dialog told to close on a double-click; _lista is the last array returned by
     * getPendentes and may be null.
     */
    private UINotaRecebidaOrdem _origem;
    private OrdemCompra[] _lista;
    private CCTabela ccTabelaOrdens;
    private JScrollPane jScrollPane1;
}
