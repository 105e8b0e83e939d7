/*
 * Lets the user load payable titles for an issue date into a selection table, tick rows, move the
 * ticked titles into a payment list, and settle every title in that list with one payment entered
 * in a dialog. The constructor builds the controls, then configurar replaces the placeholder table
 * models and creates the two lists behind the tables. _selecao holds the titles in the same order
 * as the selection table rows, and _pagto holds them in the same order as the payment table rows.
 * The handlers look rows up by index in these lists. Generating the payment totals the open
 * amounts and opens the dialog. On confirmation it may record cheque titles, then gives each
 * listed title its own copy of the payment, settles it, adds history, saves it and empties the
 * list.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroTituloAPagar;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.TituloHistorico;
import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.modelos.financeiro.Portador;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CoresSistema;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.swing.dialogos.UITituloPagamento;

public class PanelPagamento extends javax.swing.JPanel {
    public PanelPagamento() {
        // initComponents must run first: configurar swaps the models of tables that only exist
        // after initComponents has created them.
        initComponents();
        configurar();
    }

    /**
     * Creates the controls, gives both tables a throwaway four-column model that configurar
     * replaces, wires every button and the selection table's mouse clicks to their handlers, and
     * lays everything out with GroupLayout.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        ccTabelaSelecao = new br.com.codigocerto.swing.CCTabela();
        jLabel2 = new javax.swing.JLabel();
        ccDataFieldEmissao = new br.com.codigocerto.swing.CCDataField();
        jButtonMarcarTodos = new javax.swing.JButton();
        jButtonDesmarcarTodos = new javax.swing.JButton();
        jButtonIncluirTitulos = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        ccTabelaTitulosEnvio = new br.com.codigocerto.swing.CCTabela();
        jButtonRetirarTitulo = new javax.swing.JButton();
        jButtonRetirarTodos = new javax.swing.JButton();
        jButtonGerarPagamento = new javax.swing.JButton();
        jButtonBuscar = new javax.swing.JButton();

        // Placeholder model with "Title n" headers; configurar sets the real six-column model.
        ccTabelaSelecao.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // With auto-resize off, columns keep their own widths and the scroll pane scrolls sideways
        // instead of squeezing them to fit.
        ccTabelaSelecao.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        // Clicks on the selection table toggle the mark of the selected row through
        // ccTabelaSelecaoMouseClicked.
        ccTabelaSelecao.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ccTabelaSelecaoMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(ccTabelaSelecao);

        jLabel2.setText("Emissão dos títulos");

        jButtonMarcarTodos.setText("Marcar todos");
        jButtonMarcarTodos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMarcarTodosActionPerformed(evt);
            }
        });

        jButtonDesmarcarTodos.setText("Desmarcar todos");
        jButtonDesmarcarTodos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDesmarcarTodosActionPerformed(evt);
            }
        });

        jButtonIncluirTitulos.setText("Incluir títulos selecionados");
        jButtonIncluirTitulos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonIncluirTitulosActionPerformed(evt);
            }
        });

        // Placeholder model for the payment table; configurar replaces it with the five-column
        // model.
        ccTabelaTitulosEnvio.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        ccTabelaTitulosEnvio.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jScrollPane2.setViewportView(ccTabelaTitulosEnvio);

        jButtonRetirarTitulo.setText("Retirar título");
        jButtonRetirarTitulo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRetirarTituloActionPerformed(evt);
            }
        });

        jButtonRetirarTodos.setText("Retirar todos os títulos");
        jButtonRetirarTodos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRetirarTodosActionPerformed(evt);
            }
        });

        jButtonGerarPagamento.setText("Gerar pagamento");
        jButtonGerarPagamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonGerarPagamentoActionPerformed(evt);
            }
        });

        jButtonBuscar.setText("Buscar");
        jButtonBuscar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBuscarActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the controls form stacked rows: date filter, selection table, mark
        // buttons, payment table, payment buttons. Both tables stretch from 870. The flexible gaps
        // of 356 and 381 push the include and generate buttons to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccDataFieldEmissao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonBuscar))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 870, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonMarcarTodos)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDesmarcarTodos)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 356, Short.MAX_VALUE)
                        .addComponent(jButtonIncluirTitulos))
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 870, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonRetirarTitulo)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonRetirarTodos)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 381, Short.MAX_VALUE)
                        .addComponent(jButtonGerarPagamento)))
                .addContainerGap())
        );
        // Vertically, the selection table is fixed at 170 high, while the payment table starts at
        // 157 and takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(ccDataFieldEmissao, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(jButtonBuscar, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonMarcarTodos)
                    .addComponent(jButtonDesmarcarTodos)
                    .addComponent(jButtonIncluirTitulos))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonRetirarTitulo)
                    .addComponent(jButtonRetirarTodos)
                    .addComponent(jButtonGerarPagamento))
                .addContainerGap())
        );
    }

    private void jButtonMarcarTodosActionPerformed(java.awt.event.ActionEvent evt) {
        marcarTodos();
    }

    private void jButtonIncluirTitulosActionPerformed(java.awt.event.ActionEvent evt) {
        incluirTitulos();
    }

    private void jButtonGerarPagamentoActionPerformed(java.awt.event.ActionEvent evt) {
        gerarPagto();
    }

    private void jButtonBuscarActionPerformed(java.awt.event.ActionEvent evt) {
        // The search uses whatever date the field holds at the moment the button is pressed.
        buscarTitulos(ccDataFieldEmissao.getDate());
    }

    private void ccTabelaSelecaoMouseClicked(java.awt.event.MouseEvent evt) {
        // Only a left-button single click toggles. In a double click the second event reports a
        // count of 2 and is ignored, so the row toggles once.
        if (evt.getClickCount() == 1 && evt.getButton() == MouseEvent.BUTTON1) {
            // getSelectedRow returns -1 when no row is selected, so a click that selects nothing
            // changes no mark.
            if (ccTabelaSelecao.getSelectedRow() > -1) {
                marcar(ccTabelaSelecao.getSelectedRow());
            }
        }
    }

    private void jButtonDesmarcarTodosActionPerformed(java.awt.event.ActionEvent evt) {
        desmarcarTodos();
    }

    private void jButtonRetirarTituloActionPerformed(java.awt.event.ActionEvent evt) {
        retirarTitulo();
    }

    private void jButtonRetirarTodosActionPerformed(java.awt.event.ActionEvent evt) {
        retirarTodosTitulos();
    }

    /**
     * Configura as tabelas de seleção e de envio de títulos
     */
    private void configurar() {
        ccDataFieldEmissao.setInformarAlteracao(false);

        // Header order must follow ColunasSelecao, because rows built in buscarTitulos are indexed
        // by those constants. Column 0 holds the text "S" or "N" as the mark.
        CCModeloTabela modeloTabela = new CCModeloTabela();
        modeloTabela.setTitulos(new String[]{"Marcar", "Título", "Terceiro", "Valor", "Vencimento", "Portador"});
        ccTabelaSelecao.setModel(modeloTabela);

        TableColumn coluna;
        // The mark column gets a maximum width so it stays narrow. The other columns only get
        // minimum widths from Larguras.
        coluna = ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.MARCAR);
        coluna.setMaxWidth(Larguras.LOGICO);

        coluna = ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.NUMERO);
        coluna.setMinWidth(Larguras.VALOR);

        coluna = ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.TERCEIRO);
        coluna.setMinWidth(Larguras.DESCRICAO);

        coluna = ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.VALOR);
        coluna.setMinWidth(Larguras.VALOR);

        coluna = ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.VENCIMENTO);
        coluna.setMinWidth(Larguras.DATA);

        coluna = ccTabelaSelecao.getColumnModel().getColumn(ColunasSelecao.PORTADOR);
        coluna.setMinWidth(Larguras.DESCRICAO);

        // Column 0 is ColunasSelecao.MARCAR, so the "S"/"N" text is drawn as a checkbox.
        ccTabelaSelecao.getColumnModel().getColumn(0).setCellRenderer(new RendererLogico());

        // The payment table has the same columns minus the mark, so every index shifts down by
        // one, as ColunasEnvio records.
        modeloTabela = new CCModeloTabela();
        modeloTabela.setTitulos(new String[]{"Título", "Terceiro", "Valor", "Vencimento", "Portador"});
        ccTabelaTitulosEnvio.setModel(modeloTabela);

        coluna = ccTabelaTitulosEnvio.getColumnModel().getColumn(ColunasEnvio.NUMERO);
        coluna.setMinWidth(Larguras.VALOR);

        coluna = ccTabelaTitulosEnvio.getColumnModel().getColumn(ColunasEnvio.TERCEIRO);
        coluna.setMinWidth(Larguras.DESCRICAO);

        coluna = ccTabelaTitulosEnvio.getColumnModel().getColumn(ColunasEnvio.VALOR);
        coluna.setMinWidth(Larguras.VALOR);

        coluna = ccTabelaTitulosEnvio.getColumnModel().getColumn(ColunasEnvio.VENCIMENTO);
        coluna.setMinWidth(Larguras.DATA);

        coluna = ccTabelaTitulosEnvio.getColumnModel().getColumn(ColunasEnvio.PORTADOR);
        coluna.setMinWidth(Larguras.DESCRICAO);

        // Both lists are created here rather than at declaration, so they exist only once
        // configurar has run.
        _selecao = new ArrayList<TituloAPagar>();
        _pagto = new ArrayList<TituloAPagar>();
    }

    /**
     * Busca os títulos e atualiza a tabela
     */
    private void buscarTitulos(Date data) {
        String[][] tabela;
        
        // A new registry is created for each search, and the titles for the given date come from
        // getTitulos.
        RegistroTituloAPagar regTitulos = new RegistroTituloAPagar();
        TituloAPagar[] titulos;
        titulos = regTitulos.getTitulos(data);

        CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
        // The list is cleared and refilled in step with the rows, so row i of the selection table
        // is always _selecao.get(i). marcarTodos, desmarcarTodos and incluirTitulos rely on this.
        _selecao.clear();

        // When the query returns null, null is handed to setConteudo instead of an array.
        tabela = (String[][]) null;
        if (titulos != null) {
            tabela = new String[titulos.length][ColunasSelecao.NUMERO_COLUNAS];
            for (int i = 0; i < titulos.length; i++) {
                _selecao.add(titulos[i]);
                // Every row starts unmarked. Marks live only in the table model, so a new search
                // drops all previous marks.
                tabela[i][ColunasSelecao.MARCAR] = "N";
                // Shown as number/parcel. For example, number 1234 and parcela 2 give "1234/2".
                tabela[i][ColunasSelecao.NUMERO] = titulos[i].getNumero() + "/" + titulos[i].getParcela();
                if (titulos[i].getTerceiro() != null) {
                    StringBuilder nome = new StringBuilder("");
                    // Shows the third party's id in parentheses before its name, for example "(15)
                    // " followed by the name. Without a third party the cell stays null.
                    nome.append("(").append(titulos[i].getTerceiro().getId()).append(") ");
                    nome.append(titulos[i].getTerceiro().getNome());
                    tabela[i][ColunasSelecao.TERCEIRO] = nome.toString();
                }
                // Values pass through FormatoNumerico with the "######.##" pattern. The portador
                // cell stays null when the title has none.
                tabela[i][ColunasSelecao.VALOR] = FormatoNumerico.aplicar(titulos[i].getValor(), "######.##");
                tabela[i][ColunasSelecao.VENCIMENTO] = titulos[i].getVencimentoDescricao();
                if (titulos[i].getPortador() != null) {
                    tabela[i][ColunasSelecao.PORTADOR] = titulos[i].getPortador().getNome();
                }
            }
        }
        modelo.setConteudo(tabela);
    }

    /**
     * Pixel widths for the table columns. LOGICO is applied as a maximum, the others as minimums.
     */
    private interface Larguras {
        int LOGICO = 10;
        int DESCRICAO = 200;
        int VALOR = 20;
        int DATA = 30;
    }

    /**
     * Renderizador de tabela para colunas de lógico
     */
    private class RendererLogico implements TableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            String numero = (String) value;
            // A fresh checkbox is built for every cell painted. It is ticked when the cell text
            // equals "S" ignoring case; any other text leaves it unticked.
            JCheckBox box = new JCheckBox();
            // Opaque is required for the background colour set below to be painted.
            box.setOpaque(true);
            box.setFocusable(false);
            box.setSelected(((String) value).equalsIgnoreCase("S"));
            box.setBorder(null);
            // Selected rows get system colour 1 and other rows colour 0, so the checkbox cell
            // follows the row highlight.
            if (isSelected) {
                mudaCorControle(box, 1);
            } else {
                mudaCorControle(box, 0);
            }
            return box;

        }

        private void mudaCorControle(JCheckBox label, int padrao) {
            // The background comes from CoresSistema.corPadrao for the given index.
            label.setBackground(CoresSistema.corPadrao(padrao));
        }
    }

    /**
     * Posicionamento das colunas de dados na tabela de envio de títulos à pagar
     */
    private interface ColunasEnvio {
        /**
         * NUMERO_COLUNAS sizes each row array in atualizarPagto and must match the five headers
         * set in configurar.
         */
        int NUMERO_COLUNAS = 5;
        int NUMERO = 0;
        int TERCEIRO = 1;
        int VALOR = 2;
        int VENCIMENTO = 3;
        int PORTADOR = 4;
    }

    /**
     * Posicionamento das colunas de dados na tabela de seleção de títulos à pagar
     */
    private interface ColunasSelecao {
        /**
         * NUMERO_COLUNAS sizes each row array in buscarTitulos and must match the six headers set
         * in configurar.
         */
        int NUMERO_COLUNAS = 6;
        int MARCAR = 0;
        int NUMERO = 1;
        int TERCEIRO = 2;
        int VALOR = 3;
        int VENCIMENTO = 4;
        int PORTADOR = 5;
    }

    /**
     * Troca a marca do título na tabela da seleção de títulos
     *
     * @param pos Posição do título na tabela
     */
    private void marcar(int pos) {
        // Reads the mark as text and flips it. Text containing "S" becomes "N", and anything else
        // becomes "S", so "N" turns into "S".
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
        String campo = modelo.getValueAt(pos, ColunasSelecao.MARCAR).toString();
        if (campo.contains("S")) {
            modelo.setValueAt("N", pos, ColunasSelecao.MARCAR);
        } else {
            modelo.setValueAt("S", pos, ColunasSelecao.MARCAR);
        }
    }

    /**
     * Marca todos os títulos na tabela da seleção de títulos
     */
    private void marcarTodos() {
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
        // Loops over _selecao.size(), which equals the row count because buscarTitulos fills both
        // together.
        for (int i = 0; i < _selecao.size(); i++) {
            modelo.setValueAt("S", i, ColunasSelecao.MARCAR);
        }
    }

    /**
     * Desmarca todos os títulos na tabela da seleção de títulos
     */
    private void desmarcarTodos() {
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
        // Same row range as marcarTodos, writing "N" into every row.
        for (int i = 0; i < _selecao.size(); i++) {
            modelo.setValueAt("N", i, ColunasSelecao.MARCAR);
        }
    }

    /**
     * Incorpora os títulos marcados na tabela de títulos para envio
     */
    private void incluirTitulos() {
        boolean inserido;
        
        // Tracks whether anything was added, so the payment table is rebuilt only when the list
        // actually changed.
        inserido = false;

        CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
        for (int i = 0; i < _selecao.size(); i++) {
            // Marks are read from the table model, and row i maps to _selecao.get(i).
            String marca = modelo.getValueAt(i, ColunasSelecao.MARCAR).toString();
            if (marca.contains("S")) {
                // Titles already in _pagto are skipped, so including the same marks again adds no
                // duplicates. With A already listed and A and B marked, only B is appended.
                if (!localizarTitulo(_selecao.get(i))) {
                    _pagto.add(_selecao.get(i));
                    inserido = true;
                }
            }
        }
        if (inserido) {
            atualizarPagto();
        }
    }

    /**
     * Verifica se o título já está na lista de envio
     *
     * @param titulo Título procurado
     * @return true caso encontrado ou false se não localizar
     */
    private boolean localizarTitulo(TituloAPagar titulo) {
        // Scans _pagto in order, comparing with equals, and stops at the first match. It returns
        // false when nothing matches.
        boolean ok;
        int pos;

        ok = false;
        pos = 0;
        // Needed because the do-while runs its body before testing. On an empty list, get(0) would
        // throw IndexOutOfBoundsException.
        if (_pagto.size() > 0) {
            do {
                if (_pagto.get(pos).equals(titulo)) {
                    ok = true;
                }
                pos++;
            } while (!ok && pos < _pagto.size());
        }
        return ok;
    }

    /**
     * Atualiza a tabela de títulos para envio
     */
    private void atualizarPagto() {
        // Rebuilds the whole payment table from _pagto on every call, keeping row i equal to
        // _pagto.get(i) for retirarTitulo. The third party column shows only the name, without the
        // id used in the selection table.
        String[][] tabela;
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaTitulosEnvio.getModel();
        tabela = (String[][]) null;
        // An empty list passes null to setConteudo, as buscarTitulos does when the query returns
        // null.
        if (_pagto.size() > 0) {
            tabela = new String[_pagto.size()][ColunasEnvio.NUMERO_COLUNAS];
            for (int i = 0; i < _pagto.size(); i++) {
                tabela[i][ColunasEnvio.NUMERO] = _pagto.get(i).getNumero() + "/" + _pagto.get(i).getParcela();
                if (_pagto.get(i).getTerceiro() != null) {
                    tabela[i][ColunasEnvio.TERCEIRO] = _pagto.get(i).getTerceiro().getNome();
                }
                tabela[i][ColunasEnvio.VALOR] = FormatoNumerico.aplicar(_pagto.get(i).getValor(), "######.##");
                tabela[i][ColunasEnvio.VENCIMENTO] = _pagto.get(i).getVencimentoDescricao();
                if (_pagto.get(i).getPortador() != null) {
                    tabela[i][ColunasEnvio.PORTADOR] = _pagto.get(i).getPortador().getNome();
                }
            }
        }
        modelo.setConteudo(tabela);
    }

    /**
     * Retira o título selecionado na tabela de títulos para envio
     */
    private void retirarTitulo() {
        int pos;

        // The selected row doubles as an index into _pagto. -1 means no selection, and then
        // nothing is removed.
        pos = ccTabelaTitulosEnvio.getSelectedRow();
        if (pos >= 0) {
            // Removing by index and then rebuilding the table keeps the rows and the list aligned.
            _pagto.remove(pos);
            atualizarPagto();
        }
    }

    /**
     * Retira todos os títulos da tabela de envio
     */
    private void retirarTodosTitulos() {
        // Also called after a payment is saved, to empty the list and the table together.
        _pagto.clear();
        atualizarPagto();
    }

    /**
     * Gera o pagamento dos títulos para envio. Abre a tela de diálogo do pagamento com o valor em aberto total e liquida cada título com o pagamento informado.
     */
    private void gerarPagto() {
        BigDecimal total;

        // With an empty list no dialog opens. This guard also ensures gerarTitulosCheques can read
        // _pagto.get(0).
        if (_pagto.size() > 0) {

            // The dialog total is the sum of open amounts. For example, 100.00 and 50.50 open give
            // 150.50.
            total = BigDecimal.ZERO;
            for (TituloAPagar titulo : _pagto) {
                total = total.add(titulo.getValorEmAberto());
            }
            UITituloPagamento uiPagto = new UITituloPagamento();
            // The dialog opens with the total and the current date.
            uiPagto.setValor(total, new Date(), false);
            uiPagto.visualizar();

            // Cancelling leaves _pagto and every title untouched.
            if (uiPagto.isOk()) {
                RegistroTituloAPagar regTitulo = new RegistroTituloAPagar();
                boolean cheque = uiPagto.isCheques();
                // Cheque titles are recorded once for the whole payment, before any listed title
                // is settled.
                if (cheque) {
                    gerarTitulosCheques(uiPagto.getCheques(), uiPagto.getChequesPortador());
                }
                // The entered payment is a template. Each title gets its own clone whose value is
                // set to that title's open amount, so the 150.50 example settles A with 100.00 and
                // B with 50.50.
                TituloPagamento pagto = uiPagto.getModelo();
                for (TituloAPagar titulo : _pagto) {
                    TituloPagamento pagtoIndividual = (TituloPagamento) pagto.clone();
                    pagtoIndividual.setValor(titulo.getValorEmAberto());
                    titulo.adicionaPagamento(pagtoIndividual);
                    // The title is settled on the payment's date after the payment is attached.
                    titulo.liquidar(pagtoIndividual.getData());
                    // A history line is added only when a payment form was filled in. Its text is
                    // "Forma de pagto", the form, then the individual value in the same number
                    // pattern.
                    if (pagtoIndividual.getForma() != null && !pagtoIndividual.getForma().isEmpty()) {
                        TituloHistorico histo = new TituloHistorico();
                        histo.setData(pagto.getData());
                        histo.setDescricao("Forma de pagto " + pagtoIndividual.getForma() + " " + FormatoNumerico.aplicar(pagtoIndividual.getValor(), "######.##"));
                        titulo.adicionaHistorico(histo);
                    }
                    // Each paid title records the cheque portador's name followed by every cheque
                    // number, each one followed by a space.
                    if (cheque) {
                        TituloHistorico histo = new TituloHistorico();
                        histo.setData(pagtoIndividual.getData());
                        StringBuilder texto = new StringBuilder();
                        texto.append("Pagto c/cheques ").append(uiPagto.getChequesPortador().getNome()).append(": ");
                        for (Titulo chequePagto : uiPagto.getCheques()) {
                            texto.append(chequePagto.getNumero() + " ");
                        }
                        histo.setDescricao(texto.toString());
                        titulo.adicionaHistorico(histo);
                    }
                    // Each title is saved on its own inside the loop, one setDadosAlteracao call
                    // per title.
                    regTitulo.setDadosAlteracao(titulo);
                }

                // After saving, the payment list and its table are emptied. The selection table
                // keeps its rows until the next search.
                retirarTodosTitulos();

            }
        }
    }

    /**
     * Gera os títulos a partir dos cheques adicionados à geração do pagamento de um título à pagar
     * @param cheques Lista de títulos gerados pela tela do pagamento em forma de cheques
     * @param portadorCheques Portador dos títulos gerados
     */
    private void gerarTitulosCheques(ArrayList<Titulo> cheques, Portador portadorCheques) {
        TituloAPagar tituloCheque;
        TituloHistorico histoCheque;

        // For each cheque, builds a new payable title that copies the cheque's origin, parcel,
        // number, issue date, due type, due date and value, using the given portador.
        RegistroTituloAPagar regTitulo = new RegistroTituloAPagar();
        for (int i = 0; i < cheques.size(); i++) {
            tituloCheque = new TituloAPagar();
            // The third party comes from the first listed title, so when the list mixes third
            // parties, every cheque title goes to the first one.
            tituloCheque.setTerceiro(_pagto.get(0).getTerceiro());
            tituloCheque.setPortador(portadorCheques);
            tituloCheque.setOrigem(cheques.get(i).getOrigem());
            tituloCheque.setParcela(cheques.get(i).getParcela());
            tituloCheque.setNumero(cheques.get(i).getNumero());
            tituloCheque.setEmissao(cheques.get(i).getEmissao());
            tituloCheque.setTipoVencimento(cheques.get(i).getTipoVencimento());
            tituloCheque.setDataVencimento(cheques.get(i).getDataVencimento());
            tituloCheque.setValor(cheques.get(i).getValor());
            // Each cheque gets one history line per title being paid, dated at the cheque's issue
            // date. Paying two titles therefore gives each cheque two "Gerado a partir do titulo"
            // lines showing origin and number/parcel.
            for (TituloAPagar titulo : _pagto) {
                histoCheque = new TituloHistorico();
                histoCheque.setData(tituloCheque.getEmissao());
                histoCheque.setDescricao("Gerado a partir do titulo " + titulo.getOrigem() + " " + titulo.getNumero() + "/" + titulo.getParcela());
                tituloCheque.adicionaHistorico(histoCheque);
            }
            // Each cheque title is inserted as a new record as soon as it is built.
            regTitulo.setDadosInsercao(tituloCheque);
        }
    }

    /**
     * Titles behind the selection table, in row order.
     */
    private ArrayList<TituloAPagar> _selecao;
    /**
     * Titles behind the payment table, in row order. These are the titles gerarPagto totals and
     * settles.
     */
    private ArrayList<TituloAPagar> _pagto;
    private br.com.codigocerto.swing.CCDataField ccDataFieldEmissao;
    private br.com.codigocerto.swing.CCTabela ccTabelaSelecao;
    private br.com.codigocerto.swing.CCTabela ccTabelaTitulosEnvio;
    private javax.swing.JButton jButtonBuscar;
    private javax.swing.JButton jButtonDesmarcarTodos;
    private javax.swing.JButton jButtonGerarPagamento;
    private javax.swing.JButton jButtonIncluirTitulos;
    private javax.swing.JButton jButtonMarcarTodos;
    private javax.swing.JButton jButtonRetirarTitulo;
    private javax.swing.JButton jButtonRetirarTodos;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;

}
