/*
 * Loads a fixed-width bank return file that the user picks, turns each record line starting with
 * "1" into a table row, and matches each row to a receivable title by the series, number and
 * instalment packed into one field. The rows live in two lists kept aligned by index: _tabela
 * holds the displayed strings and _selecao holds the matched titles, and the Swing table shows
 * _tabela through a CCModeloTabela. The user ticks or unticks rows by clicking them or with the
 * two bulk buttons. The update button then writes a history entry to each ticked title, plus a
 * payment and settlement for some occurrence codes, and drops those rows. configurar must run
 * before any handler, because it installs the model and creates the lists.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.controles.financeiro.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.TituloHistorico;
import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.CoresSistema;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel whose buttons drive the load, tick and update steps, with all state held in the instance
 * fields below.
 */
public class PanelRetornoBancario extends javax.swing.JPanel
{

    /**
     * Column indexes shared by the row arrays in _tabela and by the table model; NUMERO_COLUNAS
     * sizes every row array.
     */
    private interface Colunas
    {
        final static int NUMERO_COLUNAS     = 12;

        final static int MARCAR             =  0;

        final static int NUMERO             =  1;

        final static int TERCEIRO           =  2;

        final static int VALOR              =  3;

        final static int JUROS              =  4;

        final static int VENCTO             =  5;

        final static int PORTADOR           =  6;

        final static int DATA               =  7;

        final static int NUMERO_BANCO       =  8;

        final static int OCORRENCIA         =  9;

        final static int OCORRENCIA_DESCRICAO   = 10;

        /**
         * Holds the key that marks a history entry as already recorded; it has no header among the
         * eleven titles set in configurar.
         */
        final static int OCORRENCIA_NUMERO = 11;

    }

    /**
     * Pixel widths used in configurar: LOGICO is the tick column's maximum width and the rest are
     * column minimum widths.
     */
    private interface Larguras
    {
        final static int LOGICO      = 10;
        final static int DESCRICAO   = 200;
        final static int VALOR       = 20;
        final static int DATA        = 30;
        final static int CODIGO      = 30;
    }

    /**
     * initComponents must come first, because configurar replaces the placeholder model and reads
     * the columns that model creates.
     */
    public PanelRetornoBancario()
    {
        initComponents();
        configurar();
    }

    /**
     * Matched title for the row of _tabela at the same index, or null when no title was found;
     * both lists must stay the same length and order.
     */
    private ArrayList<TituloAReceber> _selecao;
    /**
     * Display strings for each imported record, one array of NUMERO_COLUNAS entries per row,
     * indexed by Colunas.
     */
    private ArrayList<String[]>       _tabela;
    /**
     * Registry used to find titles while reading the file and to reload and save them during the
     * update.
     */
    private RegistroTituloAReceber    _regTituloAReceber;

    private void initComponents()
    {
        jLabel1 = new javax.swing.JLabel();
        ccPesquisaBanco = new CCPesquisa();
        jLabel2 = new javax.swing.JLabel();
        ccTextoFixoArquivo = new CCTextoFixo();
        jButtonBuscar = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        ccTabelaSelecao = new CCTabela();
        jButtonMarcarTodos = new javax.swing.JButton();
        jButtonDesmarcarTodos = new javax.swing.JButton();
        jButtonAtualizarTitulos = new javax.swing.JButton();

        jLabel1.setText("Banco");

        jLabel2.setText("Arquivo");

        ccTextoFixoArquivo.setText(" ");

        jButtonBuscar.setText("Buscar");
        jButtonBuscar.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonBuscarActionPerformed(evt);
            }
        });

        // Placeholder four-column model; the constructor always calls configurar next, which
        // replaces it with a CCModeloTabela.
        ccTabelaSelecao.setModel(new DefaultTableModel(
                new Object[][]
        {
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null}
        },
                new String []
        {
            "Title 1", "Title 2", "Title 3", "Title 4"
        }
        ));
        // Columns keep their set widths and the scroll pane scrolls sideways instead of squeezing
        // them.
        ccTabelaSelecao.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        ccTabelaSelecao.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                ccTabelaSelecaoMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(ccTabelaSelecao);

        jButtonMarcarTodos.setText("Marcar todos");
        jButtonMarcarTodos.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonMarcarTodosActionPerformed(evt);
            }
        });

        jButtonDesmarcarTodos.setText("Desmarcar todos");
        jButtonDesmarcarTodos.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonDesmarcarTodosActionPerformed(evt);
            }
        });

        jButtonAtualizarTitulos.setText("Atualizar t\u00EDtulos selecionados");
        jButtonAtualizarTitulos.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonAtualizarTitulosActionPerformed(evt);
            }
        });

        // Bank and file rows with the search button sit on top, the table fills the middle, and
        // the three action buttons run along the bottom.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 541, Short.MAX_VALUE)
                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel2)
                .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(ccTextoFixoArquivo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(ccPesquisaBanco, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonBuscar))
                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                .addComponent(jButtonMarcarTodos)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDesmarcarTodos)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 60, Short.MAX_VALUE)
                .addComponent(jButtonAtualizarTitulos)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(ccPesquisaBanco, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(ccTextoFixoArquivo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jButtonBuscar, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonMarcarTodos)
                .addComponent(jButtonDesmarcarTodos)
                .addComponent(jButtonAtualizarTitulos))
                .addContainerGap())
        );
    }

    private void jButtonBuscarActionPerformed(java.awt.event.ActionEvent evt)
    {
        buscarTitulos();
    }

    private void ccTabelaSelecaoMouseClicked(java.awt.event.MouseEvent evt)
    {
        // Only a left-button event with a click count of one, on a row that is selected, toggles
        // that row's mark.
        if ((evt.getClickCount()==1) && (evt.getButton()==MouseEvent.BUTTON1) && (ccTabelaSelecao.getSelectedRow()>-1))
        { marcar(ccTabelaSelecao.getSelectedRow()); }
    }

    private void jButtonMarcarTodosActionPerformed(java.awt.event.ActionEvent evt)
    {
        marcarTodos();
    }

    private void jButtonDesmarcarTodosActionPerformed(java.awt.event.ActionEvent evt)
    {
        desmarcarTodos();
    }

    private void jButtonAtualizarTitulosActionPerformed(java.awt.event.ActionEvent evt)
    {
        atualizar();
    }

    private void configurar()
    {
        GeradorPesquisaCad pesquisa = new GeradorPesquisaCad(24);
        // Feeds the bank lookup field with the search model built by GeradorPesquisaCad.
        ccPesquisaBanco.setModeloPesquisa(pesquisa.getModeloPesquisa());
        ccPesquisaBanco.setInformarAlteracao(false);

        CCModeloTabela modeloTabela = new CCModeloTabela();
        // Eleven headers for columns MARCAR through OCORRENCIA_DESCRICAO, in Colunas order.
        modeloTabela.setTitulos(new String[] { "Marcar",
                "T\u00EDtulo",
                "Terceiro",
                "Valor",
                "Taxa",
                "Vencimento",
                "Portador",
                "Data",
                "N\u00FAmero Banco",
                "Ocorr\u00EAncia",
                "Descri\u00E7\u00E3o" });
        ccTabelaSelecao.setModel(modeloTabela);

        TableColumn coluna;
        // Widths are paired with column indexes, so reordering Colunas needs these pairings
        // changed too.
        coluna = ccTabelaSelecao.getColumnModel().getColumn(Colunas.MARCAR);
        coluna.setMaxWidth(Larguras.LOGICO);
        coluna = ccTabelaSelecao.getColumnModel().getColumn(Colunas.NUMERO);
        coluna.setMinWidth(Larguras.VALOR);
        coluna = ccTabelaSelecao.getColumnModel().getColumn(Colunas.TERCEIRO);
        coluna.setMinWidth(Larguras.DESCRICAO);
        coluna = ccTabelaSelecao.getColumnModel().getColumn(Colunas.VALOR);
        coluna.setMinWidth(Larguras.VALOR);
        coluna = ccTabelaSelecao.getColumnModel().getColumn(Colunas.VENCTO);
        coluna.setMinWidth(Larguras.DATA);
        coluna = ccTabelaSelecao.getColumnModel().getColumn(Colunas.DATA);
        coluna.setMinWidth(Larguras.DATA);
        coluna = ccTabelaSelecao.getColumnModel().getColumn(Colunas.PORTADOR);
        coluna.setMinWidth(Larguras.CODIGO);
        coluna = ccTabelaSelecao.getColumnModel().getColumn(Colunas.OCORRENCIA);
        coluna.setMinWidth(Larguras.VALOR);
        coluna = ccTabelaSelecao.getColumnModel().getColumn(Colunas.OCORRENCIA_DESCRICAO);
        coluna.setMinWidth(Larguras.DESCRICAO);
        coluna = ccTabelaSelecao.getColumnModel().getColumn(Colunas.NUMERO_BANCO);
        coluna.setMinWidth(Larguras.CODIGO);

        // Shows the "S"/"N" text of the mark column as a check box.
        ccTabelaSelecao.getColumnModel().getColumn(Colunas.MARCAR).setCellRenderer(new RendererLogico());

        // Created here rather than at declaration, so every handler relies on configurar having
        // run.
        _selecao = new ArrayList<TituloAReceber>();
        _tabela  = new ArrayList<String[]>();
        _regTituloAReceber = new RegistroTituloAReceber();
    }

    /**
     * Flips the mark of one model row: any value containing "S" becomes "N" and anything else
     * becomes "S". Writing through the model makes the table repaint, while atualizar later reads
     * the mark from the _tabela arrays.
     */
    private void marcar(int pos)
    {
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
        // Every row built in lerLinha sets this cell to "S" or "N", so toString has a value to
        // work on.
        String campo = modelo.getValueAt(pos,Colunas.MARCAR).toString();
        if (campo.contains("S"))
        { modelo.setValueAt("N",pos,Colunas.MARCAR); }
        else
        { modelo.setValueAt("S",pos,Colunas.MARCAR); }
    }

    /**
     * Sets "S" on every row, counting rows by _tabela, which matches the model rows after a load
     * or an update.
     */
    private void marcarTodos()
    {
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
        for (int i=0; i<_tabela.size(); i++)
        { modelo.setValueAt("S",i,Colunas.MARCAR); }
    }

    /**
     * Same row count as marcarTodos, writing "N" instead.
     */
    private void desmarcarTodos()
    {
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();
        for (int i=0; i<_tabela.size(); i++)
        { modelo.setValueAt("N",i,Colunas.MARCAR); }
    }

    /**
     * Clears both lists, the model and the file label before the chooser opens, so cancelling
     * leaves an empty table. The chosen file goes through lerLinha one line at a time, which fills
     * _tabela and _selecao, and the rows reach the model only after the whole file has been read.
     */
    private void buscarTitulos()
    {
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaSelecao.getModel();

        _tabela.clear();
        _selecao.clear();
        modelo.setConteudo((String[][])null);
        ccTextoFixoArquivo.setText(" ");

        JFileChooser dialogoArquivo = new JFileChooser();
        int retorno = dialogoArquivo.showOpenDialog(this);
        if (retorno == JFileChooser.APPROVE_OPTION)
        {
            File arquivo = dialogoArquivo.getSelectedFile();
            ccTextoFixoArquivo.setText(arquivo.getName());
            // An IOException is printed to standard output; any rows read before it stay in
            // _tabela, but the model keeps the empty content set above.
            try
            {
                BufferedReader in = new BufferedReader(new FileReader(arquivo.getAbsoluteFile()));
                // Lines are read for as long as the reader reports ready.
                while(in.ready())
                {
                    String str = in.readLine();
                    lerLinha(str);
                }
                in.close();
                // Row arrays go into the new table by reference, so the model receives the same
                // String arrays that _tabela holds.
                String[][] tabela = new String[_tabela.size()][Colunas.NUMERO_COLUNAS];
                for (int i=0; i<_tabela.size(); i++)
                { tabela[i] = _tabela.get(i); }
                modelo.setConteudo(tabela);
            }
            catch(IOException e)
            { System.out.println(e); }
        }
    }

    /**
     * Handles only lines starting with "1" and ignores all others. Fields are cut at fixed
     * character positions, so such a line needs at least 394 characters or substring throws
     * StringIndexOutOfBoundsException. Each handled line adds one entry to both lists, even when
     * no title matches.
     */
    private void lerLinha(String linha)
    {

        if (linha.startsWith("1"))
        {
            DataHora dataHora = new DataHora();
            ConversorTipos conv = new ConversorTipos();

            // Two-character occurrence code, kept as text for display and for the string checks in
            // isPagamento and isLiquidacao, and also read as an int for descricaoOcorrencia.
            String codigoOcorrencia = linha.substring(108,110);
            conv.setValorBase(codigoOcorrencia);
            int ocorrencia = conv.getInteger();
            // Ten characters that serie, numero and parcela split into the title lookup keys.
            String seuNumero = linha.substring(116,126);
            String nossoNumero = linha.substring(62,74);
            // Six-character date text; see gerarData for how it is read.
            Date baixa = gerarData(linha.substring(110,116));
            Date vencimento = gerarData(linha.substring(146,152));
            // One DataHora formats both dates, so VENCTO must be filled before setData(baixa)
            // below replaces the date.
            dataHora.setData(vencimento);
            // Thirteen digits with two implied decimal places; see gerarValor.
            BigDecimal valor = gerarValor(linha.substring(152,165));
            BigDecimal juros = gerarValor(linha.substring(279,292));

            String[] linhaTabela = new String[Colunas.NUMERO_COLUNAS];
            linhaTabela[Colunas.NUMERO]               = seuNumero;
            linhaTabela[Colunas.VENCTO]               = dataHora.getDataFormatada();
            dataHora.setData(baixa);
            linhaTabela[Colunas.DATA]                 = dataHora.getDataFormatada();
            linhaTabela[Colunas.OCORRENCIA]           = codigoOcorrencia;
            linhaTabela[Colunas.OCORRENCIA_DESCRICAO] = descricaoOcorrencia(ocorrencia);
            // Joins nossoNumero, the raw six-character date, the tail from position 394 and the
            // occurrence code; atualizarTitulo uses the result as the history key so the same
            // record is not recorded twice.
            linhaTabela[Colunas.OCORRENCIA_NUMERO]    = nossoNumero + linha.substring(110,116) + linha.substring(394) + codigoOcorrencia;
            linhaTabela[Colunas.VALOR]                = valor.toString();
            linhaTabela[Colunas.JUROS]                = juros.toString();
            linhaTabela[Colunas.NUMERO_BANCO]         = nossoNumero;


            // Looks the title up under the NFE origin by the series, number and instalment taken
            // from seuNumero.
            TituloAReceber titulo = _regTituloAReceber.getDados(Titulo.Origem.NFE.toString(),serie(seuNumero),numero(seuNumero),parcela(seuNumero));

            // Unmatched records start unticked and say so in the third-party column; matched
            // records start ticked.
            if (titulo==null)
            {
                linhaTabela[Colunas.MARCAR]               = "N";
                linhaTabela[Colunas.TERCEIRO]             = "T\u00EDtulo n\u00E3o encontrado";
            }
            else
            {
                linhaTabela[Colunas.MARCAR]               = "S";
                // A missing third party or bearer leaves that cell null.
                if (titulo.getTerceiro() != null)
                {
                    linhaTabela[Colunas.TERCEIRO]        = titulo.getTerceiro().getNome();
                }
                if (titulo.getPortador() != null)
                {
                    linhaTabela[Colunas.PORTADOR]        = titulo.getPortador().getNome();
                }
            }

            // Added even when null, so _selecao stays aligned with _tabela.
            _selecao.add(titulo);
            _tabela.add(linhaTabela);
        }
    }

    /**
     * Rebuilds six-character text as a date in the 2000s: "050324" is passed to DataHora as
     * "05/03/2024". Returns null for null text, for text that is not six characters long, or for
     * "SEMREG" in any letter case.
     */
    private Date gerarData(String texto)
    {
        Date data = null;
        DataHora dataHora = new DataHora();

        if (texto!=null)
        {
            if ((texto.length()==6) && (!texto.equalsIgnoreCase("SEMREG")))
            {
                data  = dataHora.setData(texto.substring(0,2) + "/" + texto.substring(2,4) + "/" + "20" + texto.substring(4));
            }
        }

        return data;
    }

    /**
     * Reads the digits as a BigDecimal and divides by 100, so "0000000012345" gives 123.45. Null
     * gives zero, and non-numeric text makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    private BigDecimal gerarValor(String texto)
    {
        BigDecimal valor = BigDecimal.ZERO;
        if (texto!=null)
        {
            valor = new BigDecimal(texto);
            valor = valor.divide(BigDecimal.valueOf(100));
        }

        return valor;
    }

    /**
     * Paints each mark cell as a new check box, ticked when the value is "S" in any case, with a
     * background chosen from CoresSistema by whether the row is selected.
     */
    private class RendererLogico implements TableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            String numero = (String) value;

            JCheckBox jChkCelula = new JCheckBox();
            jChkCelula.setOpaque(true);
            jChkCelula.setFocusable(false);
            jChkCelula.setSelected(((String)value).equalsIgnoreCase("S"));
            jChkCelula.setBorder(null);

            // Pattern 1 is used for selected rows and 0 for others, passed to
            // CoresSistema.corPadrao.
            if (isSelected)
            { mudaCorControle(jChkCelula,1); }
            else
            { mudaCorControle(jChkCelula,0); }
            return jChkCelula;
        }

        private void mudaCorControle(JCheckBox label, int padrao)
        {
            label.setBackground(CoresSistema.corPadrao(padrao));
        }
    }


    /**
     * Maps the numeric occurrence code to its label; codes with no case, such as 4 or 99, leave
     * the description null.
     */
    private String descricaoOcorrencia(int ocorrencia)
    {
        String descricao = null;

        switch (ocorrencia)
        {
        case 2  : { descricao = "Confirma\u00E7\u00E3o da Entrada"; break; }
        case 3  : { descricao = "Entrada Rejeitada"; break;  }
        case 6  : { descricao = "Liquida\u00E7\u00E3o Normal"; break;  }
        case 7  : { descricao = "Liquida\u00E7\u00E3o Parcial"; break;  }
        case 8  : { descricao = "Baixa Por Pagamento, Liquida\u00E7\u00E3o Pelo Saldo"; break;  }
        case 9  : { descricao = "Devolu\u00E7\u00E3o Autom\u00E1tica"; break;  }
        case 10 : { descricao = "Baixado Conforme Instru\u00E7\u00F5es"; break;  }
        case 11 : { descricao = "Arquivo Levantamento"; break; }
        case 12 : { descricao = "Concess\u00E3o de Abatimento"; break; }
        case 13 : { descricao = "Cancelamento de Abatimento"; break;  }
        case 14 : { descricao = "Vencimento Alterado"; break; }
        case 15 : { descricao = "Pagamento em Cart\u00F3rio"; break; }
        case 16 : { descricao = "Altera\u00E7\u00E3o de dados"; break; }
        case 18 : { descricao = "Altera\u00E7\u00E3o de instru\u00E7\u00F5es"; break; }
        case 19 : { descricao = "Confirma\u00E7\u00E3o de Instru\u00E7\u00E3o Protesto"; break; }
        case 20 : { descricao = "Confirma\u00E7\u00E3o de Instru\u00E7\u00E3o Para Sustar Protesto"; break; }
        case 21 : { descricao = "Aguardando Autoriza\u00E7\u00E3o Para Protesto Por Edital"; break; }
        case 22 : { descricao = "Protesto Sustado Por Altera\u00E7\u00E3o de vencimento e prazo de cart\u00F3rio"; break; }
        case 23 : { descricao = "Confirma\u00E7\u00E3o da Entrada em Cart\u00F3rio"; break; }
        case 24 : { descricao = "Sustado/Cart\u00F3rio"; break; }
        case 25 : { descricao = "Devolu\u00E7\u00E3o, Liquidado Anteriormente"; break; }
        case 26 : { descricao = "Devolvido Pelo Cart\u00F3rio - erro de informa\u00E7\u00E3o"; break;  }
        case 28 : { descricao = "Manuten\u00E7\u00E3o t\u00EDtulo vencido"; break;  }
        case 30 : { descricao = "Cobran\u00E7a a Creditar (Liquida\u00E7\u00E3o Em Tr\u00E2nsito)"; break; }
        case 31 : { descricao = "T\u00EDtulo em tr\u00E2nsito pago em cart\u00F3rio"; break; }
        case 32 : { descricao = "Reembolso e Transfer\u00EAncia"; break; }
        case 33 : { descricao = "Reembolso e Devolu\u00E7\u00E3o"; break; }
        case 40 : { descricao = "Baixa de t\u00EDtulos protestados"; break; }
        case 41 : { descricao = "Despesa de aponte"; break; }
        case 42 : { descricao = "Altera\u00E7\u00E3o de t\u00EDtulo"; break;  }
        case 43 : { descricao = "Rela\u00E7\u00E3o de t\u00EDtulos"; break;  }
        case 44 : { descricao = "Manuten\u00E7\u00E3o mensal"; break; }
        case 45 : { descricao = "Susta\u00E7\u00E3o de cart\u00F3rio e envio de t\u00EDtulo \u00E0 cart\u00F3rio"; break; }
        case 46 : { descricao = "Fornecimento de formul\u00E1rio pr\u00E9-impresso"; break;  }
        case 68 : { descricao = "Acerto dos dados do rateio de cr\u00E9dito"; break;  }
        case 69 : { descricao = "Cancelamento dos dados do rateio"; break;  }
        case 96 : { descricao = "Protesto lavrado"; break;  }
        case 97 : { descricao = "Cart\u00F3rio"; break;  }
        case 98 : { descricao = "Custas cart\u00F3rio"; break;  }
        }

        return descricao;
    }

    /**
     * Returns everything from index 9 on, which is the last character of the ten-character field:
     * "0001234011" gives "1".
     */
    private String serie(String seuNumero)
    {
        String serieSeuNumero = seuNumero.substring(9);

        return serieSeuNumero;
    }

    /**
     * Reads the first seven characters as a long through ConversorTipos and returns it as text;
     * for "0001234011" the input is "0001234".
     */
    private String numero(String seuNumero)
    {
        String numero = null;

        String numeroSeuNumero = seuNumero.substring(0,7);
        ConversorTipos conv = new ConversorTipos();
        conv.setValorBase(numeroSeuNumero);

        return String.valueOf(conv.getLong());
    }

    /**
     * Reads characters 7 and 8 as a long and returns it as text; for "0001234011" the input is
     * "01".
     */
    private String parcela(String seuNumero)
    {
        String parcela = null;

        String parcelaSeuNumero = seuNumero.substring(7,9);
        ConversorTipos conv = new ConversorTipos();
        conv.setValorBase(parcelaSeuNumero);

        return String.valueOf(conv.getLong());
    }

    /**
     * Applies each ticked row to its title, then removes every ticked row from both lists and
     * reloads the model; nothing changes when no row is ticked. The mark is read from the row
     * arrays in _tabela, the same array objects passed to setConteudo.
     */
    private void atualizar()
    {
        boolean titulosAtualizados = false;

        if (_tabela.size()>0)
        {
            for (int i=0; i<_tabela.size(); i++)
            {
                if (_tabela.get(i)[Colunas.MARCAR].equalsIgnoreCase("S"))
                { atualizarTitulo(i); titulosAtualizados = true; }
            }
        }

        if (titulosAtualizados)
        {
            // Walks backward so that removing an index does not shift rows not yet checked.
            // Removing from both lists together keeps them aligned, and ticked rows whose history
            // already existed are removed as well.
            for (int i=_tabela.size()-1 ; i>=0; i--)
            {
                if (_tabela.get(i)[Colunas.MARCAR].equalsIgnoreCase("S"))
                {
                    _tabela.remove(i);
                    _selecao.remove(i);
                }
            }

            CCModeloTabela modelo = (CCModeloTabela)ccTabelaSelecao.getModel();
            String[][] tabela = new String[_tabela.size()][Colunas.NUMERO_COLUNAS];
            for (int i=0; i<_tabela.size(); i++)
            { tabela[i] = _tabela.get(i); }
            modelo.setConteudo(tabela);
        }
    }

    /**
     * Reloads the title by id, and does nothing when a history entry with this row's key already
     * exists. Otherwise it adds the history entry and, depending on the occurrence code, either a
     * payment with settlement or a payment alone, then saves the title. The title in _selecao at
     * pos must not be null.
     */
    private void atualizarTitulo(int pos)
    {
        TituloAReceber titulo = _regTituloAReceber.getDados(_selecao.get(pos).getId());

        if (!titulo.isHistoricoInserido(_tabela.get(pos)[Colunas.OCORRENCIA_NUMERO]))
        {
            TituloHistorico histo = new TituloHistorico();
            String data = _tabela.get(pos)[Colunas.DATA];
            DataHora dataHora = new DataHora();
            // Inserts "20" after the first six characters of the displayed date, so a text
            // "05/03/24" would become "05/03/2024" before parsing.
            Date dataOcorrencia = dataHora.setData(data.substring(0, 6) + "20" + data.substring(6));
            histo.setData(dataOcorrencia);
            histo.setDescricao(_tabela.get(pos)[Colunas.OCORRENCIA_DESCRICAO]);
            histo.setChave(_tabela.get(pos)[Colunas.OCORRENCIA_NUMERO]);
            titulo.adicionaHistorico(histo);

            // Checked before isPagamento, so codes 06, 08 and 15 take this branch and the
            // payment-only branch below is reached only by 07 and 32.
            if (isLiquidacao(_tabela.get(pos)[Colunas.OCORRENCIA]))
            {
                BigDecimal valor = new BigDecimal(_tabela.get(pos)[Colunas.VALOR]);
                BigDecimal juros = new BigDecimal(_tabela.get(pos)[Colunas.JUROS]);

                TituloPagamento pagto = new TituloPagamento();
                pagto.setData(dataOcorrencia);
                pagto.setTipo(TituloPagamento.Tipo.Quitado);
                pagto.setValor(valor);
                pagto.setJuros(juros);
                titulo.adicionaPagamento(pagto);

                // Marks the title settled on the occurrence date after the payment is recorded.
                titulo.liquidar(dataOcorrencia);
            }

            else if (isPagamento(_tabela.get(pos)[Colunas.OCORRENCIA]))
            {
                // Codes 07 and 32 record the payment, also typed Quitado, without settling the
                // title.
                BigDecimal valor = new BigDecimal(_tabela.get(pos)[Colunas.VALOR]);
                BigDecimal juros = new BigDecimal(_tabela.get(pos)[Colunas.JUROS]);

                TituloPagamento pagto = new TituloPagamento();
                pagto.setData(dataOcorrencia);
                pagto.setTipo(TituloPagamento.Tipo.Quitado);
                pagto.setValor(valor);
                pagto.setJuros(juros);
                titulo.adicionaPagamento(pagto);
            }

            // Saved only when a new history entry was added.
            _regTituloAReceber.setDadosAlteracao(titulo);
        }
    }

    /**
     * Exact match on the two-character code text, so "6" or "6 " does not count.
     */
    private boolean isPagamento(String ocorrencia)
    {
        boolean ok = false;

        if (ocorrencia.equals("06")) { ok = true; }
        else if (ocorrencia.equals("07")) { ok = true; }
        else if (ocorrencia.equals("08")) { ok = true; }
        else if (ocorrencia.equals("32")) { ok = true; }
        else if (ocorrencia.equals("15")) { ok = true; }

        return ok;
    }

    /**
     * Its codes are a subset of those in isPagamento.
     */
    private boolean isLiquidacao(String ocorrencia)
    {
        boolean ok = false;

        if (ocorrencia.equals("06")) { ok = true; }
        else if (ocorrencia.equals("08")) { ok = true; }
        else if (ocorrencia.equals("15")) { ok = true; }

        return ok;
    }

    /**
     * Components created in initComponents and wired to the handlers above.
     */
    private javax.swing.JButton jButtonAtualizarTitulos;
    private javax.swing.JButton jButtonBuscar;
    private javax.swing.JButton jButtonDesmarcarTodos;
    private javax.swing.JButton jButtonMarcarTodos;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private br.com.codigocerto.swing.CCPesquisa ccPesquisaBanco;
    private br.com.codigocerto.swing.CCTabela ccTabelaSelecao;
    private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoArquivo;

}
