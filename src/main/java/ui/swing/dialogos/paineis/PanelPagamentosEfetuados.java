/*
 * Lists the payments made to a third party (Terceiro) in a six-column table and opens the paid
 * payable title for editing on a double click. setTerceiro, given an object or an id, leads to
 * exibirDadosTerceiro, which asks RegistroTituloAPagar for payment rows since a start date 120
 * days back. exibirPagamentos then loads each TituloAPagar, fills the table, and stores the titles
 * in _titulos in row order, which abrirTitulo indexes by the selected row. configurar swaps the
 * placeholder model for ModeloTabela and sets minimum column widths. calcularAtraso and
 * numeroDiasFimSemana count delay days from due date to last payment, with short delays reduced by
 * weekend days.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.controles.financeiro.RegistroTituloAPagar;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.RegistroTerceiro;

import java.util.Calendar;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.table.TableColumn;

import ui.swing.movimentos.UITituloPagarEdicao;

public class PanelPagamentosEfetuados extends javax.swing.JPanel {
    /**
     * Parallel to the table rows: element i is the title shown in row i. It is null before the
     * first load and is rebuilt on every load.
     */
    private TituloAPagar[] _titulos = null;
    
    /** Creates new form PanelPagamentosEfetuados */
    public PanelPagamentosEfetuados() {
        initComponents();
        configurar();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Gerado pelo Matisse ">
        jScrollPane1 = new javax.swing.JScrollPane();
        ccTabelaTitulosRecebidos = new br.com.codigocerto.swing.CCTabela();

        // The placeholder four-column model is replaced in configuraLista, which exibirPagamentos
        // relies on when it casts the model to CCModeloTabela.
        ccTabelaTitulosRecebidos.setModel(new javax.swing.table.DefaultTableModel(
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
        ccTabelaTitulosRecebidos.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        // Passes every click to the handler, which filters for double clicks.
        ccTabelaTitulosRecebidos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ccTabelaTitulosRecebidosMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(ccTabelaTitulosRecebidos);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents
    
    private void ccTabelaTitulosRecebidosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_ccTabelaTitulosRecebidosMouseClicked
        // Acts only on a left-button double click with a row selected; getSelectedRow returns -1
        // when nothing is selected.
        if(evt.getClickCount() == 2 && evt.getButton() == java.awt.event.MouseEvent.BUTTON1 &&
                ccTabelaTitulosRecebidos.getSelectedRow() > -1) {
            abrirTitulo(ccTabelaTitulosRecebidos.getSelectedRow());
        }
    }//GEN-LAST:event_ccTabelaTitulosRecebidosMouseClicked
    
    /**
     * A null Terceiro is ignored, leaving the table and _titulos as they were.
     */
    public void setTerceiro(Terceiro terceiro) {
        if(terceiro != null) {
            exibirDadosTerceiro(terceiro);
        }
    }
    
    public void setTerceiro(long idTerceiro) {
        RegistroTerceiro reg = new RegistroTerceiro();
        // The Terceiro is looked up by id; if the lookup returns null, the table is left
        // unchanged.
        Terceiro terceiro = reg.getDados(idTerceiro);
        if(terceiro != null) {
            exibirDadosTerceiro(terceiro);
        }
    }
    
    private void abrirTitulo(int pos) {
        // The editor opens only if UsuarioAtivo grants the permission named by these arguments;
        // otherwise the user gets a warning. pos is used directly as an index into _titulos, so it
        // relies on table row order matching load order.
        if(UsuarioAtivo.getPermissao(1, 7, true)) {
            GerenciadorAcoesDesktop.exibir(new UITituloPagarEdicao(_titulos[pos]));
        } else {
            GerenciadorAcoesDesktop.exibirAviso("Acesso restrito!");
        }
    }
    
    private void exibirDadosTerceiro(Terceiro terceiro) {
        // The start date is today shifted by addDias(-120), and it is passed to getPagamentos as
        // the beginning of the period.
        DataHora dataInicial = new DataHora();
        dataInicial.setData(new Date());
        
        RegistroTituloAPagar regTitulo = new RegistroTituloAPagar();
        exibirPagamentos(regTitulo.getPagamentos(terceiro, dataInicial.addDias(-120)));
    }
    
    private void exibirPagamentos(String[][] pagtos) {
        // Cleared first so that an empty result leaves no titles from an earlier Terceiro for
        // abrirTitulo to open.
        _titulos = null;
        
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaTitulosRecebidos.getModel();
        // Stays null when there are no payments and is passed as null to setConteudo.
        String[][] tabela = (String[][]) null;
        
        if(pagtos != null && pagtos.length > 0) {
            int atraso = 0;
            RegistroTituloAPagar regTitulos = new RegistroTituloAPagar();
            // One row per payment row, with NUMERO_COLUNAS cells that must match the six titles
            // set in configuraLista.
            tabela = new String[pagtos.length][Colunas.NUMERO_COLUNAS];
            DataHora data = new DataHora();
            TituloAPagar titulo;
            
            _titulos = new TituloAPagar[pagtos.length];
            
            for(int i = 0; i < pagtos.length; i++) {
                // colunas de pagtos: id do título 0; pagamento 1; valor 2; situação 3
                titulo = regTitulos.getDados(Long.valueOf(pagtos[i][0]).longValue());
                // Each row costs one title lookup. Column 0 must hold a numeric id, or
                // Long.valueOf throws NumberFormatException and the table is not updated.
                _titulos[i] = titulo;
                
                // A single DataHora is reused for every row, so it is reset to each title's issue
                // date before formatting.
                data.setData(titulo.getEmissao());
                
                // For example, title number 120 with installment 2 shows as "120/2".
                tabela[i][Colunas.COL_TITULO] = titulo.getNumero() + "/" + titulo.getParcela();
                tabela[i][Colunas.COL_EMISSAO] = data.getDataFormatada();
                tabela[i][Colunas.COL_VENCIMENTO] = titulo.getVencimentoDescricao();
                // Payment date, value and situation are copied as the strings the query returned,
                // with no reformatting.
                tabela[i][Colunas.COL_PAGTO] = pagtos[i][1];
                tabela[i][Colunas.COL_VALOR] = pagtos[i][2];
                tabela[i][Colunas.COL_TIPO] = pagtos[i][3];
            }
        }
        
        modelo.setConteudo(tabela);
    }
    
    private void configurar() {
        configuraLista();
    }
    /**
     * Sets six titles whose order matches Colunas. It then gives each column a minimum width from
     * Larguras; the Situação column reuses the TITULO width of 12.
     */
    private void configuraLista() {
        ModeloTabela modeloTabela = new ModeloTabela();
        modeloTabela.setTitulos(new String[] { "Título", "Emissão", "Vencimento", "Pagamento", "Valor", "Situação"});
        ccTabelaTitulosRecebidos.setModel(modeloTabela);
        
        TableColumn coluna;
        coluna = ccTabelaTitulosRecebidos.getColumnModel().getColumn(Colunas.COL_TITULO);
        coluna.setMinWidth(Larguras.TITULO);
        
        coluna = ccTabelaTitulosRecebidos.getColumnModel().getColumn(Colunas.COL_EMISSAO);
        coluna.setMinWidth(Larguras.DATA);
        
        coluna = ccTabelaTitulosRecebidos.getColumnModel().getColumn(Colunas.COL_VENCIMENTO);
        coluna.setMinWidth(Larguras.DATA);
        
        coluna = ccTabelaTitulosRecebidos.getColumnModel().getColumn(Colunas.COL_PAGTO);
        coluna.setMinWidth(Larguras.DATA);
        
        coluna = ccTabelaTitulosRecebidos.getColumnModel().getColumn(Colunas.COL_VALOR);
        coluna.setMinWidth(Larguras.VALOR);
        
        coluna = ccTabelaTitulosRecebidos.getColumnModel().getColumn(Colunas.COL_TIPO);
        coluna.setMinWidth(Larguras.TITULO);
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Variables Declaration ">//GEN-BEGIN:variables
    private br.com.codigocerto.swing.CCTabela ccTabelaTitulosRecebidos;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
    
    private class ModeloTabela extends CCModeloTabela {
        public void setConteudo(String[][] celulas) {
            super.setConteudo(celulas);
        }
    }
    /**
     * Minimum column widths in pixels passed to TableColumn.setMinWidth.
     */
    private interface Larguras {
        final int TITULO = 12;
        final int PARCELA = 10;
        final int DATA = 20;
        final int PORTADOR = 120;
        final int VALOR = 20;
    }
    /**
     * Column indexes used both for the String[][] cells and for the table's column model;
     * NUMERO_COLUNAS must equal the number of titles.
     */
    private interface Colunas {
        final int NUMERO_COLUNAS = 6;
        final int COL_TITULO = 0;
        final int COL_EMISSAO = 1;
        final int COL_VENCIMENTO = 2;
        final int COL_PAGTO = 3;
        final int COL_VALOR = 4;
        final int COL_TIPO = 5;
    }
    /**
     * Returns zero for due types containing "A" or "V". Otherwise it returns the day difference
     * from the due date to the date of the last payment, minus weekend days when that difference
     * is 1 to 7, and a result of 1 becomes 0. For example, a difference of 5 with 2 weekend days
     * gives 3.
     */
    private int calcularAtraso(TituloAPagar titulo, String data) {
        int dias = 0;
        
        // tipos de vencimento "A" e "V" não contam atraso
        if(titulo.getTipoVencimento().contains("A")) {
            dias = 0;
        } else if(titulo.getTipoVencimento().contains("V")) {
            dias = 0;
        } else {
            DataHora dataHora = new DataHora();
            dataHora.setData(titulo.getDataVencimento());
            
            // Uses the last payment, at index count minus 1, so the title needs at least one
            // payment.
            Date pagto = titulo.getPagamento(titulo.getNumeroPagamentos() - 1).getData();
            dias = dataHora.diferenca(pagto);
            
            // Delays over 7 days keep their calendar-day count, and zero or negative values pass
            // through unchanged.
            if(dias > 0 && dias <= 7) { // desconta os fins de semana
                dias -= numeroDiasFimSemana(titulo.getDataVencimento(), pagto);
            }
            
            // A one-day delay, including one left after the weekend deduction, is treated as no
            // delay.
            if(dias == 1) {
                dias = 0;
            }
        }
        
        return dias;
    }
    
    /**
     * Counts Saturdays and Sundays over diferenca steps starting at inicio; it returns 0 if either
     * date is null.
     */
    private int numeroDiasFimSemana(Date inicio, Date fim) {
        int numeroDias = 0;;
        if(inicio == null || fim == null) {
            
        } else {
            System.out.println("I " + inicio + " F " + fim);
            Calendar cal = Calendar.getInstance();
            
            DataHora dataHora = new DataHora();
            dataHora.setData(inicio);
            // If the difference is zero or negative the loop does not run and the count is 0.
            int diferenca = dataHora.diferenca(fim);
            
            Date data = inicio;
            int diaSemana;
            
            System.out.println("Dias de diferenca " + diferenca);
            
            for(int i = 0; i < diferenca; i++) {
                cal.setTime(data);
                diaSemana = cal.get(Calendar.DAY_OF_WEEK);
                
                // Uses the default Calendar's time zone to decide the weekday.
                if(diaSemana == Calendar.SATURDAY || diaSemana == Calendar.SUNDAY) {
                    numeroDias += 1;
                    System.out.println("Fim de semana " + numeroDias);
                }
                
                // The next date to test comes from dataHora.addDias(1), not from adding a day to
                // data itself.
                data = dataHora.addDias(1);
            }
        }
        
        return numeroDias;
    }
    
}
