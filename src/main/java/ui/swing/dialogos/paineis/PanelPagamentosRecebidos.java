/*
 * Lists the payments received from a third party (Terceiro) over the last 120 days in a six-column
 * table. It also computes the largest and the average delay in days over the first 50 rows.
 * setTerceiro runs exibirDadosTerceiro, which queries RegistroTituloAReceber. exibirPagamentos
 * then loads each TituloAReceber, fills the table and updates the delay statistics. getMaiorAtraso
 * and getMediaAtraso return those statistics and are meaningful only after a setTerceiro call with
 * a non-null Terceiro. configurar must run after initComponents because it replaces the
 * placeholder table model.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCModeloTabela;

import java.util.Calendar;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.table.TableColumn;

public class PanelPagamentosRecebidos extends javax.swing.JPanel {
    /**
     * Largest positive delay found in the last load; it is reset to 0 at the start of each load.
     */
    private int _maiorAtraso = 0;
    /**
     * Average delay, truncated to an int, from the last load; it is reset to 0 at the start of
     * each load.
     */
    private int _mediaAtraso = 0;
    
    /** Creates new form PanelPagamentosRecebidos */
    public PanelPagamentosRecebidos() {
        initComponents();
        configurar();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Gerado pelo Matisse ">
        jScrollPane1 = new javax.swing.JScrollPane();
        ccTabelaTitulosRecebidos = new br.com.codigocerto.swing.CCTabela();

        // This placeholder model is swapped for ModeloTabela in configuraLista, which the cast in
        // exibirPagamentos depends on.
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
    
    /**
     * Null is ignored, so the table and both statistics keep their previous values.
     */
    public void setTerceiro(Terceiro terceiro) {
        if(terceiro != null) {
            exibirDadosTerceiro(terceiro);
        }
    }
    
    public int getMaiorAtraso() {
        return _maiorAtraso;
    }
    
    public int getMediaAtraso() {
        return _mediaAtraso;
    }
    
    private void exibirDadosTerceiro(Terceiro terceiro) {
        // The period passed to getPagamentos starts at today shifted by addDias(-120).
        DataHora dataInicial = new DataHora();
        dataInicial.setData(new Date());
        
        RegistroTituloAReceber regTitulo = new RegistroTituloAReceber();
        exibirPagamentos(regTitulo.getPagamentos(terceiro, dataInicial.addDias(-120)));
    }
    
    private void exibirPagamentos(String[][] pagtos) {
        _maiorAtraso = 0;
        _mediaAtraso = 0;
        int totalAtraso = 0;
        // Held as a float so the division below is done in floating point before it is truncated;
        // for example, a total of 10 over 4 titles gives 2.5, stored as 2.
        float titContados = 0;
        
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaTitulosRecebidos.getModel();
        // Stays null when there are no payments and is handed to setConteudo as null.
        String[][] tabela = (String[][]) null;
        
        if(pagtos != null && pagtos.length > 0) {
            int atraso = 0;
            RegistroTituloAReceber regTitulos = new RegistroTituloAReceber();
            tabela = new String[pagtos.length][Colunas.NUMERO_COLUNAS];
            DataHora data = new DataHora();
            TituloAReceber titulo;
            
            for(int i = 0; i < pagtos.length; i++) {
                // colunas de pagtos: id do título 0; pagamento 1; valor 2; situação 3
                titulo = regTitulos.getDados(Long.valueOf(pagtos[i][0]).longValue());
                
                // The same DataHora is reused per row, so it is reset to each title's issue date
                // before formatting.
                data.setData(titulo.getEmissao());
                
                // For example, number 120 with installment 2 shows as "120/2". The other cells are
                // copied as strings from the query.
                tabela[i][Colunas.COL_TITULO] = titulo.getNumero() + "/" + titulo.getParcela();
                tabela[i][Colunas.COL_EMISSAO] = data.getDataFormatada();
                tabela[i][Colunas.COL_VENCIMENTO] = titulo.getVencimentoDescricao();
                tabela[i][Colunas.COL_PAGTO] = pagtos[i][1];
                tabela[i][Colunas.COL_VALOR] = pagtos[i][2];
                tabela[i][Colunas.COL_TIPO] = pagtos[i][3];
                
                // Only rows 0 to 49 feed the statistics; later rows are displayed but not
                // measured, so which rows count depends on the order getPagamentos returns.
                if(i < 50) {
                    atraso = calcularAtraso(titulo, pagtos[i][1]);
                    titContados++;
                    
                    // Every measured row adds to titContados, but only positive delays add to the
                    // total. Delays of 4, 0 and -2 give a total of 4 over 3 rows, an average of 1.
                    if(atraso > 0) {
                        if(atraso > _maiorAtraso) {
                            _maiorAtraso = atraso;
                        }
                        totalAtraso += atraso;
                    }
                    System.out.println("Atraso " + atraso + " Total " + totalAtraso);
                }
            }
            
            System.out.println("total " + totalAtraso);
            System.out.println("contados " + titContados);
            
            // Always true inside this block, because at least one row was measured whenever pagtos
            // is non-empty.
            if(titContados > 0) {
                _mediaAtraso = (int) (totalAtraso / titContados);
            }
        }
        
        modelo.setConteudo(tabela);
    }
    
    private void configurar() {
        configuraLista();
    }
    /**
     * Installs ModeloTabela with six titles in Colunas order and applies minimum widths from
     * Larguras to each column.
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
     * Minimum widths in pixels for TableColumn.setMinWidth.
     */
    private interface Larguras {
        final int TITULO = 12;
        final int PARCELA = 10;
        final int DATA = 20;
        final int PORTADOR = 120;
        final int VALOR = 20;
    }
    /**
     * Shared indexes for the cell array and the column model; NUMERO_COLUNAS has to match the six
     * titles.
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
     * Due types containing "A" or "V" count as zero delay. Otherwise the result is the days from
     * due date to the last payment's date, reduced by weekend days when between 1 and 7, with 1
     * turned into 0. For example, 6 days spanning 2 weekend days gives 4.
     */
    private int calcularAtraso(TituloAReceber titulo, String data) {
        int dias = 0;
        
        // tipos de vencimento "A" e "V" não contam atraso
        if(titulo.getTipoVencimento().contains("A")) {
            dias = 0;
        } else if(titulo.getTipoVencimento().contains("V")) {
            dias = 0;
        } else {
            DataHora dataHora = new DataHora();
            dataHora.setData(titulo.getDataVencimento());
            
            // Takes the last payment, so the title must have at least one.
            Date pagto = titulo.getPagamento(titulo.getNumeroPagamentos() - 1).getData();
            dias = dataHora.diferenca(pagto);
            
            // Differences over 7 keep every calendar day, and zero or negative differences are
            // returned as they are.
            if(dias > 0 && dias <= 7) { // desconta os fins de semana
                dias -= numeroDiasFimSemana(titulo.getDataVencimento(), pagto);
            }
            
            // A one-day result, for instance one left after removing weekend days, counts as on
            // time.
            if(dias == 1) {
                dias = 0;
            }
        }
        
        return dias;
    }
    
    /**
     * Counts Saturdays and Sundays over diferenca steps from inicio; a null date on either side
     * gives 0.
     */
    private int numeroDiasFimSemana(Date inicio, Date fim) {
        int numeroDias = 0;;
        if(inicio == null || fim == null) {
            
        } else {
            System.out.println("I " + inicio + " F " + fim);
            Calendar cal = Calendar.getInstance();
            
            DataHora dataHora = new DataHora();
            dataHora.setData(inicio);
            // A zero or negative difference skips the loop and yields 0.
            int diferenca = dataHora.diferenca(fim);
            
            Date data = inicio;
            int diaSemana;
            
            System.out.println("Dias de diferenca " + diferenca);
            
            for(int i = 0; i < diferenca; i++) {
                cal.setTime(data);
                // The weekday is read with the default Calendar's time zone.
                diaSemana = cal.get(Calendar.DAY_OF_WEEK);
                
                if(diaSemana == Calendar.SATURDAY || diaSemana == Calendar.SUNDAY) {
                    numeroDias += 1;
                    System.out.println("Fim de semana " + numeroDias);
                }
                
                // The next date comes from dataHora.addDias(1), not from data plus one day.
                data = dataHora.addDias(1);
            }
        }
        
        return numeroDias;
    }
    
    
}
