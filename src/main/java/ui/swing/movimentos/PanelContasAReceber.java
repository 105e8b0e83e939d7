/*
 * Swing panel that lists receivable titles in a ten-column table, shows the sum of their values,
 * and forwards user actions to a UIContasAReceber controller set through setOrigem. The
 * constructor builds the widgets and then replaces the table model with a ModeloTabela whose
 * columns follow the Colunas indexes, so exibirTitulos can cast the model back. Data enters
 * through exibirTitulos, which turns each title into a row of strings and adds up the values for
 * the summary label; three renderers then paint those strings. The search, pay, info, filter and
 * close buttons only call the controller, passing the selected row index where a row matters, so
 * setOrigem must be called before any of them is clicked.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroDespesa;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CoresSistema;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PanelContasAReceber extends javax.swing.JPanel
{
    /**
     * Mask for the value, interest, fine and discount cells; unlike the mask used for the total
     * label, it has no grouping separators.
     */
    private final String
        MASCARA_VALOR = "########.##";
    /**
     * Controller that receives every delegated action; it stays null until setOrigem is called,
     * and the handlers use it without a null check.
     */
    private UIContasAReceber
        _origem;
    private BigDecimal
        _valorCotacao;

    /**
     * Cria componente para exibir as contas a receber.
     */
    public PanelContasAReceber()
    {
        // initComponents must run first because configurar replaces the model of the table it
        // creates and styles the labels and radio buttons it creates.
        initComponents();
        configurar();
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        buttonGroupExibir = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        ccRadioButtonTodos = new br.com.codigocerto.swing.CCRadioButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        ccTabela = new br.com.codigocerto.swing.CCTabela();
        jButtonPagar = new javax.swing.JButton();
        jButtonEstornar = new javax.swing.JButton();
        jButtonFechar = new javax.swing.JButton();
        ccRadioButtonAbertos = new br.com.codigocerto.swing.CCRadioButton();
        ccRadioButtonPagos = new br.com.codigocerto.swing.CCRadioButton();
        jButtonBuscar = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabelValorTotal = new javax.swing.JLabel();
        jLabelFiltro = new javax.swing.JLabel();
        jButtonFiltro = new javax.swing.JButton();
        jButtonInfo = new javax.swing.JButton();

        jLabel1.setText("Exibir");

        buttonGroupExibir.add(ccRadioButtonTodos);
        ccRadioButtonTodos.setText("Todos");
        ccRadioButtonTodos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccRadioButtonTodosActionPerformed(evt);
            }
        });

        // This four-column model is temporary: configuraLista, called from the constructor right
        // after, replaces it with a ModeloTabela holding the ten columns listed in Colunas.
        ccTabela.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Pedido", "Terceiro", "Data", "Valor"
            }
        ) {
            // One flag per column, all false, so no cell of this model can be edited.
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(ccTabela);

        jButtonPagar.setText("Pagar");
        jButtonPagar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPagarActionPerformed(evt);
            }
        });

        jButtonEstornar.setText("Estornar");
        jButtonEstornar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEstornarActionPerformed(evt);
            }
        });

        jButtonFechar.setText("Fechar");
        jButtonFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFecharActionPerformed(evt);
            }
        });

        buttonGroupExibir.add(ccRadioButtonAbertos);
        // Abertos starts selected, so a Buscar click before any radio button is touched asks the
        // controller for open titles, and Pagar is active from the start.
        ccRadioButtonAbertos.setSelected(true);
        ccRadioButtonAbertos.setText("Abertos");
        ccRadioButtonAbertos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccRadioButtonAbertosActionPerformed(evt);
            }
        });

        buttonGroupExibir.add(ccRadioButtonPagos);
        ccRadioButtonPagos.setText("Pagos");
        ccRadioButtonPagos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccRadioButtonPagosActionPerformed(evt);
            }
        });

        jButtonBuscar.setText("Buscar");
        jButtonBuscar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBuscarActionPerformed(evt);
            }
        });

        // Summary strip with the filter notice on the left and the "Valor total" caption and
        // amount on the right.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Resumo"));

        jLabel2.setText("Valor total");

        // Shown until exibirTitulos replaces it through setValorTotal.
        jLabelValorTotal.setText("0,00");

        // Starts as a single space; setFiltro later writes either the notice or an empty string.
        jLabelFiltro.setText(" ");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelFiltro, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelValorTotal, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabelValorTotal)
                    .addComponent(jLabelFiltro))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jButtonFiltro.setText("Filtro");
        jButtonFiltro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFiltroActionPerformed(evt);
            }
        });

        jButtonInfo.setText("Info");
        jButtonInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonInfoActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccRadioButtonTodos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccRadioButtonAbertos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(ccRadioButtonPagos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 360, Short.MAX_VALUE)
                        .addComponent(jButtonBuscar))
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jButtonPagar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonEstornar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonFiltro)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonInfo)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 308, Short.MAX_VALUE)
                        .addComponent(jButtonFechar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(ccRadioButtonTodos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccRadioButtonAbertos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccRadioButtonPagos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonBuscar))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonPagar)
                    .addComponent(jButtonEstornar)
                    .addComponent(jButtonFechar)
                    .addComponent(jButtonFiltro)
                    .addComponent(jButtonInfo))
                .addContainerGap())
        );
    }//GEN-END:initComponents

    private void ccRadioButtonTodosActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ccRadioButtonTodosActionPerformed
    {//GEN-HEADEREND:event_ccRadioButtonTodosActionPerformed
    }//GEN-LAST:event_ccRadioButtonTodosActionPerformed

    /**
     * Empty handler, so clicking Estornar has no effect.
     */
    private void jButtonEstornarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonEstornarActionPerformed
    {//GEN-HEADEREND:event_jButtonEstornarActionPerformed
    }//GEN-LAST:event_jButtonEstornarActionPerformed

    private void jButtonFecharActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonFecharActionPerformed
    {//GEN-HEADEREND:event_jButtonFecharActionPerformed
        fechar();
    }//GEN-LAST:event_jButtonFecharActionPerformed

    private void ccRadioButtonAbertosActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ccRadioButtonAbertosActionPerformed
    {//GEN-HEADEREND:event_ccRadioButtonAbertosActionPerformed
        // Passing null empties the table and resets the total to zero, so rows from the previous
        // mode are not shown under the new selection until Buscar is clicked again.
        exibirTitulos(null);
    }//GEN-LAST:event_ccRadioButtonAbertosActionPerformed

    private void ccRadioButtonPagosActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ccRadioButtonPagosActionPerformed
    {//GEN-HEADEREND:event_ccRadioButtonPagosActionPerformed
        // Same clearing as for Abertos; the new search happens only when Buscar is clicked.
        exibirTitulos(null);
    }//GEN-LAST:event_ccRadioButtonPagosActionPerformed

    private void jButtonBuscarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonBuscarActionPerformed
    {//GEN-HEADEREND:event_jButtonBuscarActionPerformed
        buscarTitulos();
    }//GEN-LAST:event_jButtonBuscarActionPerformed

    private void jButtonFiltroActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonFiltroActionPerformed
    {//GEN-HEADEREND:event_jButtonFiltroActionPerformed
        // Delegates directly and throws NullPointerException if setOrigem was not called first.
        _origem.configurarFiltro();
    }//GEN-LAST:event_jButtonFiltroActionPerformed

    private void jButtonPagarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonPagarActionPerformed
    {//GEN-HEADEREND:event_jButtonPagarActionPerformed
        pagarTitulo();
    }//GEN-LAST:event_jButtonPagarActionPerformed

    private void jButtonInfoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonInfoActionPerformed
    {//GEN-HEADEREND:event_jButtonInfoActionPerformed
        exibirInfo();
    }//GEN-LAST:event_jButtonInfoActionPerformed

    /**
     * Define a origem que vai controlar este componente.
     */
    public void setOrigem(UIContasAReceber origem)
    {
        // Replaces any earlier controller; every later button action goes to the new one.
        _origem = origem;
    }

    /**
     * Marca ou desmarca a exibição de filtro ativado na tela.
     */
    public void setFiltro(boolean estado)
    {
        // This label is the only visible filter indicator; a false state leaves it empty rather
        // than restoring the initial space.
        if (estado)
            jLabelFiltro.setText("Filtro ativado");
        else
            jLabelFiltro.setText("");
    }

    // Este método exibe o valor total informado.
    private void setValorTotal(BigDecimal valor)
    {
        // The BigDecimal is turned into a string before masking, so a total of 1234.50 reaches the
        // "###,###,###.##" mask as "1234.50"; exibirTitulos always passes a non-null total.
        jLabelValorTotal.setText(FormatoNumerico.aplicar(valor.toString(), "###,###,###.##"));
    }

    // Este método faz as devidas configurações na tela do usuário.
    private void configurar()
    {
        // Must run before anything reads the model, because it installs the ModeloTabela that
        // exibirTitulos casts to.
        configuraLista();
        ccRadioButtonTodos.setInformarAlteracao(false);
        ccRadioButtonAbertos.setInformarAlteracao(false);
        ccRadioButtonPagos.setInformarAlteracao(false);
        // Right-aligns the total in the same way RendererValor aligns the value cells.
        jLabelValorTotal.setHorizontalAlignment(JLabel.RIGHT);
        // Focus goes to Abertos, the button selected by default.
        focarCampoInicial();
    }

    // Este método ajusta o tamanho das colunas na tabela de valores.
    private void configuraLista()
    {
        ModeloTabela modeloTabela;
        TableColumn coluna;

        modeloTabela = new ModeloTabela();
        // The title order must match the Colunas indexes, because exibirTitulos fills cells by
        // those constants and the renderers below are bound through them.
        modeloTabela.setTitulos(new String[] {"Carteira", "Documento", "Parcela", "Terceiro", "Emissão", "Valor", "Vencimento", "Juros", "Multa", "Desconto"});
        ccTabela.setModel(modeloTabela);
        // Widths are set by the literal indexes 0 to 9, which match the Colunas values
        // COL_CARTEIRA through COL_DESCONTO; reordering Colunas means changing these indexes too.
        coluna = ccTabela.getColumnModel().getColumn(0);
        coluna.setMinWidth(Larguras.COL_CARTEIRA);
        coluna = ccTabela.getColumnModel().getColumn(1);
        coluna.setMinWidth(Larguras.COL_NUMERO);
        coluna = ccTabela.getColumnModel().getColumn(2);
        coluna.setMinWidth(Larguras.COL_PARCELA);
        coluna = ccTabela.getColumnModel().getColumn(3);
        coluna.setMinWidth(Larguras.COL_TERCEIRO);
        coluna = ccTabela.getColumnModel().getColumn(4);
        coluna.setMinWidth(Larguras.COL_EMISSAO);
        coluna = ccTabela.getColumnModel().getColumn(5);
        coluna.setMinWidth(Larguras.COL_VALOR);
        coluna = ccTabela.getColumnModel().getColumn(6);
        coluna.setMinWidth(Larguras.COL_VENCIMENTO);
        coluna = ccTabela.getColumnModel().getColumn(7);
        // Juros, multa and desconto reuse the COL_VALOR width of 30 because Larguras has no entry
        // of its own for them.
        coluna.setMinWidth(Larguras.COL_VALOR);
        coluna = ccTabela.getColumnModel().getColumn(8);
        coluna.setMinWidth(Larguras.COL_VALOR);
        coluna = ccTabela.getColumnModel().getColumn(9);
        coluna.setMinWidth(Larguras.COL_VALOR);

        // Define o renderizador para cada coluna...
        ccTabela.getColumnModel().getColumn(Colunas.COL_CARTEIRA).setCellRenderer(new RendererTexto());
        ccTabela.getColumnModel().getColumn(Colunas.COL_NUMERO).setCellRenderer(new RendererTexto());
        // Parcela gets RendererCodigo, which masks the number itself. The money columns get
        // RendererValor, which shows the string already masked in exibirTitulos, right-aligned.
        // All other columns use RendererTexto.
        ccTabela.getColumnModel().getColumn(Colunas.COL_PARCELA).setCellRenderer(new RendererCodigo());
        ccTabela.getColumnModel().getColumn(Colunas.COL_TERCEIRO).setCellRenderer(new RendererTexto());
        ccTabela.getColumnModel().getColumn(Colunas.COL_EMISSAO).setCellRenderer(new RendererTexto());
        ccTabela.getColumnModel().getColumn(Colunas.COL_VALOR).setCellRenderer(new RendererValor());
        ccTabela.getColumnModel().getColumn(Colunas.COL_VENCIMENTO).setCellRenderer(new RendererTexto());
        ccTabela.getColumnModel().getColumn(Colunas.COL_JUROS).setCellRenderer(new RendererValor());
        ccTabela.getColumnModel().getColumn(Colunas.COL_MULTA).setCellRenderer(new RendererValor());
        ccTabela.getColumnModel().getColumn(Colunas.COL_DESCONTO).setCellRenderer(new RendererValor());
    }

    // Define o modelo da tabela que exibe os títulos.
    class ModeloTabela extends CCModeloTabela
    {
        /**
         * Only forwards to CCModeloTabela; exibirTitulos calls it with null to clear the table and
         * with the built String[][] to fill it.
         */
        public void setConteudo(String[][] celulas)
        {
            super.setConteudo(celulas);
        }
    }

     //Responsável pela formatação dos valores.
    public class RendererValor implements TableCellRenderer
    {
        //Método para desenhar a célula.
        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Builds a new JLabel on every call. The value is cast to String because the model
            // holds only strings, and a null cell, from a title without that amount, gives an
            // empty label.
            JLabel labelNumero;
            String numero;

            // Recupera o valor e cria o componente...
            numero = (String)value;
            labelNumero = new JLabel(numero);
            // Without opaque, the background colour set below would not be painted.
            labelNumero.setOpaque(true);
            labelNumero.setHorizontalAlignment(JLabel.RIGHT);
            labelNumero.setFocusable(false);
            // A selected cell gets colour index 1 from CoresSistema.corPadrao, and any other cell
            // gets index 0; hasFocus is ignored, so the focused cell has no distinct border.
            if (isSelected)
                mudaCorControle(labelNumero, 1);
            else
            {
                mudaCorControle(labelNumero, 0);
                labelNumero.setBorder(null);
            }
            return labelNumero;
        }

        // Método que define a cor de fundo do componente.
        private void mudaCorControle(JLabel label, int padrao)
        {
            // Each of the three renderers has its own identical copy of this helper.
            label.setBackground(CoresSistema.corPadrao(padrao));
        }
    }

    //Responsável pela formatação da parcela.
    public class RendererCodigo implements TableCellRenderer
    {
        //Método para desenhar a célula.
        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Same construction as RendererValor, except the text first goes through the "######"
            // mask. The parcela string built with String.valueOf in exibirTitulos is therefore
            // formatted here, at paint time.
            JLabel labelNumero;
            String numero;

            // Recupera o valor e cria o componente...
            numero = (String)value;
            labelNumero = new JLabel(FormatoNumerico.aplicar(numero, "######"));
            labelNumero.setOpaque(true);
            labelNumero.setHorizontalAlignment(JLabel.RIGHT);
            labelNumero.setFocusable(false);
            if (isSelected)
                mudaCorControle(labelNumero, 1);
            else
            {
                mudaCorControle(labelNumero, 0);
                labelNumero.setBorder(null);
            }
            return labelNumero;
        }

        // Método que define a cor de fundo do componente.
        private void mudaCorControle(JLabel label, int padrao)
        {
            label.setBackground(CoresSistema.corPadrao(padrao));
        }
    }

    //Responsável pela formatação das colunas de texto.
    public class RendererTexto implements TableCellRenderer
    {
        //Método para desenhar a célula.
        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // No alignment is set, so text cells keep JLabel's default leading alignment, unlike
            // the two right-aligned numeric renderers.
            JLabel labelTexto;
            String texto;

            // Recupera o texto e cria o componente...
            texto = (String)value;
            labelTexto = new JLabel(texto);
            labelTexto.setOpaque(true);
            labelTexto.setFocusable(false);
            if (isSelected)
                mudaCorControle(labelTexto, 1);
            else
            {
                mudaCorControle(labelTexto, 0);
                labelTexto.setBorder(null);
            }
            return labelTexto;
        }

        // Método que define a cor de fundo do componente.
        private void mudaCorControle(JLabel label, int padrao)
        {
            label.setBackground(CoresSistema.corPadrao(padrao));
        }
    }

    /**
     * Este método exibe os títulos passados no componente Tabela do formulário.
     */
    public void exibirTitulos(TituloAReceber[] tabela)
    {
        ModeloTabela
            modelo;
        BigDecimal
            total;

        // The cast works only after configuraLista has installed ModeloTabela, so this must not be
        // called before the constructor finishes.
        modelo = (ModeloTabela)ccTabela.getModel();
        // Starting at zero means a null or empty array still shows a zero total.
        total = new BigDecimal(0);
        // Clearing first means a null argument leaves the table empty; otherwise the table is
        // filled in one step once the whole array has been built.
        modelo.setConteudo((String[][])null);
        if (tabela != null)
        {
            DataHora
                data;
            RegistroDespesa
                registro;
            String
                conteudo[][];

            // One DataHora is reused for every row; setData is called before each read, so no date
            // carries over from one title to the next.
            data = new DataHora();
            registro = new RegistroDespesa();
            // Every row has NUMERO_COLUNAS cells. Cells whose amount is null stay null and render
            // blank.
            conteudo = new String[tabela.length][Colunas.NUMERO_COLUNAS];
            for (int i = 0; i < tabela.length; i++)
            {
                // Configurar campos do conteúdo...
                conteudo[i][Colunas.COL_CARTEIRA] = tabela[i].getPortador().getNome();
                // The portador name above and the terceiro name below are read without null
                // checks, so every title needs both set.
                conteudo[i][Colunas.COL_NUMERO] = tabela[i].getNumero();
                // Stored as plain digits; RendererCodigo applies the mask when the cell is
                // painted.
                conteudo[i][Colunas.COL_PARCELA] = String.valueOf(tabela[i].getParcela());
                conteudo[i][Colunas.COL_TERCEIRO] = tabela[i].getTerceiro().getNome();

                data.setData(tabela[i].getEmissao());
                conteudo[i][Colunas.COL_EMISSAO] = data.getDataFormatada();

                // dataFormatada chooses between a formatted date and a fixed text, depending on
                // the vencimento type.
                conteudo[i][Colunas.COL_VENCIMENTO] = dataFormatada(tabela[i]);
                // Only the main value counts toward the total; juros, multa and desconto are shown
                // but not summed. For example, values of 100.00 and 50.50, with 10.00 of juros on
                // the first title, give a total of 150.50.
                if (tabela[i].getValor() != null)
                {
                    conteudo[i][Colunas.COL_VALOR] = FormatoNumerico.aplicar(tabela[i].getValor().toString(), MASCARA_VALOR);
                    total = total.add(tabela[i].getValor());
                }
               //Verifica se há valor de juros.
                if (tabela[i].getValorJuros() != null)
                    conteudo[i][Colunas.COL_JUROS] = FormatoNumerico.aplicar(tabela[i].getValorJuros().toString(), MASCARA_VALOR);
                //Verifica se há valor de multa.
                if(tabela[i].getValorMulta() != null)
                    conteudo[i][Colunas.COL_MULTA] = FormatoNumerico.aplicar(tabela[i].getValorMulta().toString(), MASCARA_VALOR);
                //Verifica se há valor de desconto a ser concedido.
                if(tabela[i].getValorDesconto() != null)
                    conteudo[i][Colunas.COL_DESCONTO] = FormatoNumerico.aplicar(tabela[i].getValorDesconto().toString(), MASCARA_VALOR);
           }
            // The table is refilled only when an array was given.
            modelo.setConteudo(conteudo);
        }
        // Runs for null input too, which resets the label to zero.
        setValorTotal(total);
    }

    //Verifica o tipo assinalado no vencimento
    private String dataFormatada(TituloAReceber titulo)
    {
        // Type "D" gives the formatted due date and "A" gives "Apresentação"; any other code gives
        // "A Vista". getTipoVencimento must be non-null, since toString is called on it.
        String
            data;
        String tipo;

       // modificações na data caso o valor seja a prazo
       data = null;
       // Comparison is on the exact string, so case and any extra characters matter.
       tipo = titulo.getTipoVencimento().toString();
       if (tipo.equals("D"))
       {
           DataHora dataHora;
           //Formatando a data
           dataHora = new DataHora();
           dataHora.setData(titulo.getDataVencimento());
           data = dataHora.getDataFormatada();
       }
       else if (tipo.equals("A"))
           data = "Apresentação";
       else
            data = "A Vista";
        return data;
    }

    private void buscarTitulos()
    {
        if (ccRadioButtonAbertos.isSelected())
            _origem.buscarTitulosEmAberto();
        else if (ccRadioButtonPagos.isSelected())
            _origem.buscarTitulosPagos();
        else
            _origem.buscarTitulosTodos();
    }

    private void pagarTitulo()
    {
        if (ccRadioButtonAbertos.isSelected())
        {
            int
                pos;

            // Realizar baixa do título...
            pos = ccTabela.getSelectedRow();
            // getSelectedRow returns -1 when no row is selected, and that value is passed to the
            // controller unchanged.
            _origem.pagarTitulo(pos);
        }
    }

    private void exibirInfo()
    {
        int
            pos;

        // Histórico do título...
        pos = ccTabela.getSelectedRow();
        // Unlike pagarTitulo, this works in every mode; -1 is passed on when no row is selected.
        _origem.exibirHistorico(pos);
    }

    // Define o tamanho de cada coluna na tabela de títulos.
    interface Larguras
    {
        /**
         * Minimum column widths in pixels, applied by configuraLista; COL_VALOR also serves the
         * juros, multa and desconto columns.
         */
        public static final int
            COL_CARTEIRA = 10,
            COL_NUMERO = 12,

            COL_PARCELA = 10,
            COL_TERCEIRO = 300,
            COL_EMISSAO = 30,
            COL_VALOR = 30,
            COL_VENCIMENTO = 30;
    }

    /**
     * Define as colunas da tabela que exibe os títulos.
     */
    public interface Colunas
    {
        /**
         * Each index is the previous one plus one, running from COL_CARTEIRA 0 to COL_DESCONTO 9.
         * NUMERO_COLUNAS must stay equal to that count of ten, because exibirTitulos sizes each
         * row with it and configuraLista sets ten titles.
         */
        public static final int
            NUMERO_COLUNAS = 10,

            // Dados...
            COL_CARTEIRA = 0,
            COL_NUMERO = COL_CARTEIRA + 1,
            COL_PARCELA = COL_NUMERO + 1,
            COL_TERCEIRO = COL_PARCELA + 1,
            COL_EMISSAO = COL_TERCEIRO + 1,
            COL_VALOR = COL_EMISSAO + 1,
            COL_VENCIMENTO = COL_VALOR + 1,
            COL_JUROS = COL_VENCIMENTO + 1,
            COL_MULTA = COL_JUROS + 1,
            COL_DESCONTO = COL_MULTA + 1;
    }
    private javax.swing.ButtonGroup buttonGroupExibir;
    private br.com.codigocerto.swing.CCRadioButton ccRadioButtonAbertos;
    private br.com.codigocerto.swing.CCRadioButton ccRadioButtonPagos;
    private br.com.codigocerto.swing.CCRadioButton ccRadioButtonTodos;
    /**
     * Holds a ModeloTabela from the moment configurar runs.
     */
    private br.com.codigocerto.swing.CCTabela ccTabela;
    private javax.swing.JButton jButtonBuscar;
    private javax.swing.JButton jButtonEstornar;
    private javax.swing.JButton jButtonFechar;
    private javax.swing.JButton jButtonFiltro;
    private javax.swing.JButton jButtonInfo;
    private javax.swing.JButton jButtonPagar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    /**
     * Left part of the Resumo strip, written by setFiltro.
     */
    private javax.swing.JLabel jLabelFiltro;
    /**
     * Right-aligned by configurar and written by setValorTotal.
     */
    private javax.swing.JLabel jLabelValorTotal;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables

    /**
     * Encerra a tela.
     */
    private void fechar()
    {
        // Closing is left to the controller; the panel does not hide or dispose of anything
        // itself.
        _origem.encerrar();
    }

    /**
     * Define o campo que inicialmente deve ter o foco.
     */
    private void focarCampoInicial()
    {
        // The request is made during construction; Swing may not grant it while the panel is not
        // yet in a displayable window.
        ccRadioButtonAbertos.requestFocusInWindow();
    }
}
