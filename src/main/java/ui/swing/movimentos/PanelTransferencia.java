/*
 * Swing panel for editing a stock transfer between two storage locations: it shows a Transferencia
 * model in its fields, shows the start stage's items in a table, and writes the fields back into
 * the model. setModelo must come first, because coletarDados, the item table and the add, edit and
 * delete actions all read _modelo. Data comes in through setModelo, which fills the number,
 * employee, date, time, origin and destination and rebuilds the table. It goes back out through
 * coletarDados into the start and end stages, while the employee is read separately through
 * getFuncionario. Items are edited in UITransferenciaEntrada dialogs, and deletions rebuild the
 * table after each removal.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Funcionario;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.ui.acoes.GeradorAcoes;

import java.awt.event.ActionListener;

import modelos.Almoxarifado;
import modelos.estoque.Transferencia;
import modelos.estoque.TransferenciaEtapa;
import modelos.estoque.TransferenciaItem;

import ui.swing.dialogos.UITransferenciaEntrada;

public class PanelTransferencia extends javax.swing.JPanel {
    
    /**
     * Owning form, handed to every UITransferenciaEntrada this panel opens.
     */
    private UITransferencia _origem;
    /**
     * Transfer being edited; null until setModelo runs, and coletarDados does nothing while it is
     * null.
     */
    private Transferencia _modelo;

    public PanelTransferencia(UITransferencia origem) {
        _origem = origem;
        // Components must exist before configurar, which attaches search models, the edit mask and
        // the table actions to them.
        initComponents();
        configurar();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    //GEN-BEGIN:initComponents
    private void initComponents()
    {

        jLabel3 = new javax.swing.JLabel();
        ccTextNumericoNumero = new br.com.codigocerto.swing.CCTextNumerico();
        ccLinkCadastroFuncionario = new br.com.codigocerto.swing.CCLinkCadastro();
        ccPesquisaFuncionario = new br.com.codigocerto.swing.CCPesquisa();
        jLabel1 = new javax.swing.JLabel();
        ccDataFieldInicio = new br.com.codigocerto.swing.CCDataField();
        jLabel2 = new javax.swing.JLabel();
        ccTextFormatadoHoraInicio = new br.com.codigocerto.swing.CCTextFormatado();
        jLabel16 = new javax.swing.JLabel();
        ccPesquisaOrigem = new br.com.codigocerto.swing.CCPesquisa();
        jLabel17 = new javax.swing.JLabel();
        ccPesquisaDestino = new br.com.codigocerto.swing.CCPesquisa();
        panelTabelaFilhosEntrada = new br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos();

        jLabel3.setText("Número");

        ccTextNumericoNumero.setText("cCTextNumerico1");

        ccLinkCadastroFuncionario.setText("Funcionário");

        jLabel1.setText("Data");

        jLabel2.setText("Hora");

        jLabel16.setText("Origem");

        jLabel17.setText("Destino");

        // Two-column layout: labels are right-aligned in one column and fields sit in the other,
        // with the time label and field on the date's row. The item table spans the full width
        // below and is the only part that grows vertically.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(panelTabelaFilhosEntrada, javax.swing.GroupLayout.DEFAULT_SIZE, 602, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel3)
                .addComponent(ccLinkCadastroFuncionario, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1)
                .addComponent(jLabel16)
                .addComponent(jLabel17))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(ccPesquisaDestino, javax.swing.GroupLayout.PREFERRED_SIZE, 393, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(ccPesquisaOrigem, javax.swing.GroupLayout.PREFERRED_SIZE, 393, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(ccTextNumericoNumero, javax.swing.GroupLayout.PREFERRED_SIZE, 86, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(ccPesquisaFuncionario, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(ccDataFieldInicio, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccTextFormatadoHoraInicio, javax.swing.GroupLayout.PREFERRED_SIZE, 86, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(266, 266, 266)))))).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(ccTextNumericoNumero, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(ccPesquisaFuncionario, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(ccLinkCadastroFuncionario, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel1)
                .addComponent(ccDataFieldInicio, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(ccTextFormatadoHoraInicio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel16)
                .addComponent(ccPesquisaOrigem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(ccPesquisaDestino, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel17))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(panelTabelaFilhosEntrada, javax.swing.GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
                .addContainerGap()));
    } //GEN-END:initComponents

    public void limparDados()
    {
    }
    
    public void coletarDados()
    {
        // Guard so collecting before any setModelo is a no-op instead of a failure.
        if(_modelo != null) {        
            // Both stages get the same date and time, read from the single pair of fields; only
            // the location and stage type differ, origin for INI and destination for FIM.
            // getInicio and getFim must return non-null stages.
            _modelo.getInicio().setData(ccDataFieldInicio.getDate());
            _modelo.getInicio().setHora(ccTextFormatadoHoraInicio.getText());
            _modelo.getInicio().setAlmoxarifado((Almoxarifado)ccPesquisaOrigem.getModelo());
            // Stage types are rewritten on every collect, whatever the model held before.
            _modelo.getInicio().setTipo(TransferenciaEtapa.Etapa.INI);
            _modelo.getFim().setData(ccDataFieldInicio.getDate());
            _modelo.getFim().setHora(ccTextFormatadoHoraInicio.getText());
            _modelo.getFim().setAlmoxarifado((Almoxarifado)ccPesquisaDestino.getModelo());
            _modelo.getFim().setTipo(TransferenciaEtapa.Etapa.FIM);      
        }
    }
    
    public void exibirNumero(long numero)
    {       
        ccTextNumericoNumero.setValue(numero);
    }
    
    public void setModelo(Transferencia modelo)
    {
        // _modelo is assigned before anything else because atualizarTabelaInicio reads it; modelo
        // itself must not be null, since getNumero is called on it.
        _modelo = modelo;
        limparDados();
        exibirNumero(modelo.getNumero());
        ccPesquisaFuncionario.setModelo(modelo.getFuncionario());

        TransferenciaEtapa inicio = modelo.getInicio();
        TransferenciaEtapa fim = modelo.getFim();

        // Date, time, origin and the item table are refreshed only when a start stage exists;
        // otherwise those fields keep what they showed before.
        if(inicio != null) {
            ccDataFieldInicio.setDate(inicio.getData());
            ccTextFormatadoHoraInicio.setText(inicio.getHora());
            ccPesquisaOrigem.setModelo(inicio.getAlmoxarifado());
            atualizarTabelaInicio();
        }
        
        // Only the destination is taken from the end stage; its date and time are not shown, since
        // coletarDados copies the start values into it.
        if(fim != null) {
            ccPesquisaDestino.setModelo(fim.getAlmoxarifado());
        }
    }
    
    
    /**
     * Public hook for rebuilding the item table from the start stage; like that method, it needs
     * _modelo to be set.
     */
    public void atualizarListas()
    {
        atualizarTabelaInicio();
    }
    
    /**
     * Returns whatever the employee search holds, cast to Funcionario; coletarDados never copies
     * the employee into the model, so callers read it here.
     */
    public Funcionario getFuncionario()
    {
        return (Funcionario)ccPesquisaFuncionario.getModelo();
    }
    
    
    private void configurar()
    {
        // Pesquisar funcionario
        GeradorPesquisaCad pesquisa = new GeradorPesquisaCad();
        // The employee search and the employee form link both use code 18, through two different
        // generators.
        pesquisa.setCadastro(18);
        ccPesquisaFuncionario.setModeloPesquisa(pesquisa.getModeloPesquisa());
        
        GeradorAcoes acoes = new GeradorAcoes();
        acoes.setForm(18);
        ccLinkCadastroFuncionario.setAcaoCadastro(acoes.getAcaoExibirForm());
        
        // Locais
        controles.pesquisas.GeradorPesquisaCad geradorPesquisaCadLocal = new controles.pesquisas.GeradorPesquisaCad();
        geradorPesquisaCadLocal.setCadastro(10);
        ccPesquisaOrigem.setModeloPesquisa(geradorPesquisaCadLocal.getModeloPesquisa());
        geradorPesquisaCadLocal = new controles.pesquisas.GeradorPesquisaCad();
        geradorPesquisaCadLocal.setCadastro(10);
        ccPesquisaDestino.setModeloPesquisa(geradorPesquisaCadLocal.getModeloPesquisa());
        
        // Horas
        ccTextFormatadoHoraInicio.setMascaraEdicao("####");
        
        configurarEntrada();
    }

    
    private void configurarEntrada()
    {
        ccTextFormatadoHoraInicio.setMascaraEdicao("####");
        ccTextFormatadoHoraInicio.setInformarAlteracao(true);

        // Titles follow the order of the Itens column indexes that atualizarTabelaInicio fills.
        panelTabelaFilhosEntrada.setTitulosTabela(new String [] {"Lote", "Produto", "Embalagem", "Capacidade", "Unidade", "Quantidade"});
        panelTabelaFilhosEntrada.setLargurasTabela(new int [] {10, 385, 10, 10, 60, 30, 60});
        // The table's add, edit and delete buttons are routed to adicionarEntrada, alterarEntrada
        // and excluirEntrada.
        panelTabelaFilhosEntrada.setAcaoAdicionar(new ActionListener()
            {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent actionEvent)
                {
                    adicionarEntrada();
                }
            }
        );
        panelTabelaFilhosEntrada.setAcaoEditar(new ActionListener()
            {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent actionEvent)
                {
                    alterarEntrada();
                }
            }
        );
        
        panelTabelaFilhosEntrada.setAcaoEliminar(new ActionListener()
            {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent actionEvent)
                {
                    excluirEntrada();
                }
            }
        );
    }
    
    private void adicionarEntrada()
    {
        UITransferenciaEntrada uiMovimento = new UITransferenciaEntrada(_origem);
        // -1 is passed where alterarEntrada passes the selected row, so the dialog gets no
        // existing item index; _modelo must be set, since getInicio is called on it.
        uiMovimento.setModelo(_modelo, _modelo.getInicio(), -1);
        GerenciadorAcoesDesktop.exibirDialogo(uiMovimento);
    }

    private void alterarEntrada()
    {
        // The selected row is used directly as the item index, which matches because
        // atualizarTabelaInicio builds row i from item i of the start stage.
        int indice = panelTabelaFilhosEntrada.getLinhaSelecionada();
        UITransferenciaEntrada uiMovimento = new UITransferenciaEntrada(_origem);
        uiMovimento.setModelo(_modelo, _modelo.getInicio(), indice);
        GerenciadorAcoesDesktop.exibirDialogo(uiMovimento);
    }
    
    /**
     * Each selected index is removed one at a time, from the last to the first, so a removal
     * never shifts an index still waiting to be removed. The table is also rebuilt after every
     * single removal.
     */
    private void excluirEntrada()
    {
        // An empty selection runs the loop zero times. Example: with rows {1, 3} selected, row 3
        // goes first and row 1 is still at index 1 afterwards.
        int [] indices = panelTabelaFilhosEntrada.getIntervaloSelecionado();
        
        for(int i=indices.length-1; i>=0; i--) {
            removerEntrada(indices[i]);
        }
    }
    
    private void removerEntrada(int indice)
    {
        // Removes the item from the model's start stage, then rebuilds the whole table so row
        // numbers match item indexes again.
        _modelo.getInicio().eliminaItem(indice);
        atualizarTabelaInicio();
    }
    
    
    private void atualizarTabelaInicio()
    {
        // Stays null when the stage has no items, so the table receives null rather than an empty
        // array.
        String [][] tabela = null;
        TransferenciaEtapa inicio = _modelo.getInicio();

        if(inicio.getNumeroItens() > 0) {
            // One row per item and NUMERO_COLUNAS cells per row, filled by the Itens indexes.
            tabela = new String[inicio.getNumeroItens()][Itens.NUMERO_COLUNAS];

            for(int i=0;i<inicio.getNumeroItens();i++) {
                TransferenciaItem item = inicio.getItem(i);

                // Lot code and product name are both reached through the item's lot, so the lot
                // and its product must be non-null.
                tabela[i][Itens.COL_LOTE] = item.getLote().getCodigo();
                tabela[i][Itens.COL_PRODUTO] = item.getLote().getProduto().getNome();

                // Package name and capacity are shown only for items that have a package; items
                // without one get empty strings in both cells.
                if(item.getEmbalagem() != null) {
                    tabela[i][Itens.COL_EMBALAGEM] = item.getEmbalagem().getNome();
                    // Capacity and quantity are both formatted from their toString text with the
                    // same ######.## pattern.
                    tabela[i][Itens.COL_CAPACIDADE] = FormatoNumerico.aplicar(item.getCapacidade().toString(), "######.##");
                }
                else {
                    tabela[i][Itens.COL_EMBALAGEM] = "";
                    tabela[i][Itens.COL_CAPACIDADE] = "";
                }
                
                tabela[i][Itens.COL_UNIDADE] = item.getUnidade().getSigla();
                tabela[i][Itens.COL_QUANTIDADE] = FormatoNumerico.aplicar(item.getQuantidade().toString(), "######.##");
                            }//for
        }
        
        panelTabelaFilhosEntrada.setConteudo(tabela);
    }

    /**
     * Column indexes of the item table, matching in order the six titles set in configurarEntrada;
     * NUMERO_COLUNAS sizes each row.
     */
    private interface Itens 
    {
        final int
                NUMERO_COLUNAS = 6,
                COL_LOTE = 0,
                COL_PRODUTO = 1,
                COL_EMBALAGEM = 2,
                COL_CAPACIDADE = 3,
                COL_UNIDADE = 4,
                COL_QUANTIDADE = 5;
    }




    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private br.com.codigocerto.swing.CCDataField ccDataFieldInicio;
    private br.com.codigocerto.swing.CCLinkCadastro ccLinkCadastroFuncionario;
    private br.com.codigocerto.swing.CCPesquisa ccPesquisaDestino;
    private br.com.codigocerto.swing.CCPesquisa ccPesquisaFuncionario;
    private br.com.codigocerto.swing.CCPesquisa ccPesquisaOrigem;
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoHoraInicio;
    private br.com.codigocerto.swing.CCTextNumerico ccTextNumericoNumero;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos panelTabelaFilhosEntrada;
    // End of variables declaration//GEN-END:variables

}
