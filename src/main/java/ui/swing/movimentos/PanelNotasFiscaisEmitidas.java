/*
 * Swing panel that lists the electronic invoices issued on a chosen date and, for the selected
 * one, shows its details and lets the user e-mail its XML file, save it to a folder or open its
 * DANFE. A date change or the Buscar button clears the view, asks the invoice register for that
 * date's invoices, keeps them in _notas and builds one table row per invoice in the same order.
 * The selected table row index is then used directly as an index into _notas by the selection
 * listener and by the send, save and DANFE actions, so rows must only ever be rebuilt from that
 * array. setPainelPrincipal must be called before searching, closing, sending or saving, because
 * those steps use the enclosing panel for the busy cursor, as dialog owner and to close.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.sistema.RegistroNfeEnvioEmail;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.dispositivos.Impressora;
import br.com.codigocerto.mail.Mail;
import br.com.codigocerto.modelos.ArquivoTexto;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEEmitida;
import br.com.codigocerto.modelos.sistema.NfeEnvioEmail;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.formularios.Avisos;
import br.com.codigocerto.swing.formularios.CCSelecionaPasta;
import br.com.codigocerto.ui.swing.dialogos.UIEmail;

import controles.faturamento.RegistroNotaFiscalEmitida;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import relatorios.ImpressaoDANFE;

import ui.swing.dialogos.paineis.PanelDadosNFe;

/**
 * Exibição e reenvio de eMails das notas emitidas
 * 
 */
public class PanelNotasFiscaisEmitidas extends JPanel {
    
    /** Colunas */
    public interface Colunas {
        /**
         * Column indices into each row of the String array built by exibirNotas, in the same order
         * as the titles set in configurar.
         */
        public static final int ORIGEM = 0;
        public static final int SERIE = 1;
        public static final int NUMERO = 2;
        public static final int CLIENTE = 3;
        public static final int DOCUMENTO = 4;
        public static final int VALOR = 5;
        public static final int EMAIL = 6;
        public static final int ARQUIVO = 7;
        public static final int SITUACAO = 8;
        /**
         * Row length for that array; it must stay one more than the highest index above, or
         * writing the last column would go out of bounds.
         */
        public static final int NUM_COLUNAS = 9;
    }
        
    /** Painel principal da unidade */
    private UINotasFiscaisEmitidas _painelPrincipal;

    /** Registro das notas fiscais emitidas */
    private RegistroNotaFiscalEmitida _reg;
    
    /** Notas */
    private NotaFiscalEEmitida[] _notas;
    
    /**
     * Detail area under the table, filled by exibirDados for the selected invoice and reset by
     * limpar and limparCampos.
     */
    private PanelDadosNFe _panelDadosNFe;
    
    /**
     * Date whose invoices are listed; configurar wires its action event to a full search.
     */
    private CCDataField ccDataFieldEmissao;
    private CCTabela ccTabelaNotas;
    private CCTextoFixo ccTextoFixoDestinatario;
    private CCTextoFixo ccTextoFixoDocumento;
    private CCTextoFixo ccTextoFixoNumero;
    private CCTextoFixo ccTextoFixoSerie;
    private JButton jButtonBuscar;
    private JButton jButtonDanfe;
    private JButton jButtonEnviar;
    private JButton jButtonFechar;
    private JButton jButtonSalvar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;

    
    /**
     * Widgets must exist before configurar runs, since configurar replaces the table model, sets
     * column widths and adds listeners to these fields.
     */
    public PanelNotasFiscaisEmitidas() {
        initComponents();
        this.configurar();
    }

    
    /** Inicialização dos componentes visuais */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        ccTabelaNotas = new CCTabela();
        jLabel1 = new JLabel();
        ccDataFieldEmissao = new CCDataField();
        jButtonBuscar = new JButton();
        jButtonFechar = new JButton();
        jLabel2 = new JLabel();
        ccTextoFixoSerie = new CCTextoFixo();
        jLabel3 = new JLabel();
        ccTextoFixoNumero = new CCTextoFixo();
        jLabel4 = new JLabel();
        ccTextoFixoDestinatario = new CCTextoFixo();
        jLabel5 = new JLabel();
        ccTextoFixoDocumento = new CCTextoFixo();
        jButtonEnviar = new JButton();
        jButtonSalvar = new JButton();
        jButtonDanfe = new JButton();
        _panelDadosNFe = new PanelDadosNFe();

        // Placeholder four-column model; the constructor always goes on to configurar, which swaps
        // in a nine-column CCModeloTabela, so these titles are never what the user sees.
        ccTabelaNotas.setModel(new DefaultTableModel(
                new Object[][]{

                },
                new String[]{"Número", "Cliente", "Valor", "Situação"}) {

            Class[] types = new Class[]{
                String.class, String.class, String.class, String.class
            };
            boolean[] canEdit = new boolean[]{
                false, false, false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // Mode 0 is JTable.AUTO_RESIZE_OFF, so columns keep their widths and the scroll pane
        // scrolls sideways instead of squeezing nine columns into the view.
        ccTabelaNotas.setAutoResizeMode(0);
        jScrollPane1.setViewportView(ccTabelaNotas);

        jLabel1.setText("Emissão");

        jButtonBuscar.setText("Buscar");
        jButtonBuscar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonBuscarActionPerformed(evt);
            }
        });

        jButtonFechar.setText("Fechar");
        jButtonFechar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonFecharActionPerformed(evt);
            }
        });

        jLabel2.setText("Série");

        // Placeholder text; limparCampos, run from configurar during construction, replaces all
        // four of these with a single space.
        ccTextoFixoSerie.setText("cCTextoFixo1");

        jLabel3.setText("Número");

        ccTextoFixoNumero.setText("cCTextoFixo1");

        jLabel4.setText("Destinatário");

        ccTextoFixoDestinatario.setText("cCTextoFixo1");

        jLabel5.setText("CNPJ/CPF");

        ccTextoFixoDocumento.setText("cCTextoFixo1");

        jButtonEnviar.setText("Enviar arquivo");
        // Enviar, Salvar and DANFE start disabled and are switched only by atualizarBotoes, which
        // enables them while a table row is selected.
        jButtonEnviar.setEnabled(false);
        jButtonEnviar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonEnviarActionPerformed(evt);
            }
        });

        jButtonSalvar.setText("Salvar arquivo");
        jButtonSalvar.setEnabled(false);
        jButtonSalvar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonSalvarActionPerformed(evt);
            }
        });

        jButtonDanfe.setText("DANFE");
        jButtonDanfe.setEnabled(false);
        jButtonDanfe.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonDanfeActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Every row is a sequential group inside one parallel group, so all rows share the panel
        // width; the table and the detail panel stretch from 654 pixels, while the growing gaps of
        // 592 and 379 push Fechar and Buscar to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE))
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                            .addContainerGap(592, Short.MAX_VALUE)
                            .addComponent(jButtonFechar))
                        .addGroup(layout.createSequentialGroup()
                            .addGap(15, 15, 15)
                            .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                    .addComponent(jLabel2)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(ccTextoFixoSerie, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel3)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(ccTextoFixoNumero, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                                .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                    .addComponent(jLabel4)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(ccTextoFixoDestinatario, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel5)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(ccTextoFixoDocumento, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(jLabel1)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(ccDataFieldEmissao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED, 379, Short.MAX_VALUE)
                            .addComponent(jButtonBuscar))
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(jButtonEnviar)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jButtonSalvar)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jButtonDanfe))
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(_panelDadosNFe, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        // Top to bottom: date row, table, action buttons, series and number row, recipient and
        // document row, detail panel, then Fechar after a fixed 17-pixel gap; the table starts at
        // 164 pixels and is the part given room to grow.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jLabel1, Alignment.TRAILING)
                        .addComponent(ccDataFieldEmissao, GroupLayout.PREFERRED_SIZE, 18, Short.MAX_VALUE)
                        .addComponent(jButtonBuscar, 0, 18, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jButtonEnviar)
                        .addComponent(jButtonSalvar)
                        .addComponent(jButtonDanfe))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(ccTextoFixoSerie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(ccTextoFixoNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(ccTextoFixoDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5)
                        .addComponent(ccTextoFixoDocumento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(_panelDadosNFe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(17, 17, 17)
                    .addComponent(jButtonFechar)
                    .addContainerGap())
        );
    }
    

    /**
     * Each button handler only forwards to the method that does the work.
     */
    private void jButtonBuscarActionPerformed(ActionEvent evt) {                                              
        this.buscar();
    }                                             

    private void jButtonFecharActionPerformed(ActionEvent evt) {                                              
        // Closing is handed to the enclosing panel, so setPainelPrincipal must have been called
        // first.
        this._painelPrincipal.encerrar();
    }                                             

    private void jButtonEnviarActionPerformed(ActionEvent evt) {                                              
        this.enviarArquivo();
    }                                             

    private void jButtonSalvarActionPerformed(ActionEvent evt) {                                              
        this.salvarArquivo();
    }                                             

    private void jButtonDanfeActionPerformed(ActionEvent evt) {                                              
       this.exibirDANFE();
    }                                             


    /**
     * Define o painel principal da aplicação
     * @param painel o painel
     */
    public void setPainelPrincipal(UINotasFiscaisEmitidas painel) {
        // Kept for the busy cursor, as owner of warning and folder dialogs, and as the target of
        // Fechar; nothing here checks it for null.
        this._painelPrincipal = painel;
    }

    
    /**
     * Busca notas fiscais
     */
    public void buscarNotasFiscais() {
        // Replaces _notas before drawing, so later selection indices refer to this result. Unlike
        // buscar, this public entry does not clear the table or detail panel first nor set the
        // busy cursor; a null result leaves the table as it was.
        this._notas = this._reg.getNotasEmissao(this.ccDataFieldEmissao.getDate());
        this.exibirNotas(this._notas);
    }

    
    /**
     * Exibe notas fiscais
     * @param notas as notas fiscais
     */
    private void exibirNotas(NotaFiscalEEmitida[] notas) {
        // With null input tabela stays null and the table model is not touched, so after buscar
        // the table simply stays empty from limpar.
        String tabela[][] = null;
        if(notas != null) {
            tabela = new String[notas.length][Colunas.NUM_COLUNAS];
            for(int i = 0 ; i < notas.length ; i++) {
                // Origin label comes from the trimmed series code through origem; for example a
                // series of "3" shows as "Importação" while the Série column keeps the untrimmed
                // text.
                tabela[i][Colunas.ORIGEM] = this.origem(notas[i].getNota().getInfo().getIdent().getSerie().trim());
                tabela[i][Colunas.SERIE] = notas[i].getNota().getInfo().getIdent().getSerie();
                tabela[i][Colunas.NUMERO] = notas[i].getNota().getInfo().getIdent().getNumero();
                tabela[i][Colunas.ARQUIVO] = notas[i].getArquivo();
                // A missing e-mail shows as an empty cell rather than null.
                if(notas[i].getEmail() == null)                                                   
                    tabela[i][Colunas.EMAIL] = "";
                else
                    tabela[i][Colunas.EMAIL] = notas[i].getEmail();
                // Client, document and total are filled only when the invoice has no situation
                // text; otherwise only the situation cell is set and those three cells stay null,
                // in line with exibirDados, which also skips the details in that case.
                if(notas[i].getSituacao() == null) {
                    tabela[i][Colunas.SITUACAO] = "";
                    tabela[i][Colunas.CLIENTE] = notas[i].getNota().getInfo().getDestinatario().getNome();
                    tabela[i][Colunas.DOCUMENTO] = notas[i].getNota().getInfo().getDestinatario().getDocumento();
                    // The total passes through FormatoNumerico with the pattern "######.##";
                    // installment values in the e-mail use the same pattern.
                    tabela[i][Colunas.VALOR] = FormatoNumerico.aplicar(notas[i].getNota().getInfo().getTotal().getValorNota(), "######.##");
                }else
                    tabela[i][Colunas.SITUACAO] = notas[i].getSituacao();
            }
            ((CCModeloTabela)this.ccTabelaNotas.getModel()).setConteudo(tabela);
        }
    }
    
    
    /** Converte o código da série em literal com a origem do arquivo
     * @param serie o código da série
     * @return o literal com a origem do arquivo
     */
    private String origem(String serie) {
        // Exact string matching: "0" and "1" give the same label, "2" gives "Exportação", "3"
        // gives "Importação", and any other code returns null, which becomes the Origem cell.
        String origem = null;
        if(serie.equals("0"))
            origem = "ACME";
        else if(serie.equals("1"))
            origem = "ACME";
        else if(serie.equals("2"))
            origem = "Exportação";
        else if(serie.equals("3"))
            origem = "Importação";
        return origem;
    }
    

    /**
     * Busca as notas
     */
    private void buscar() {
        // Busy cursor on, clear, query and fill, busy cursor off; clearing first means an empty
        // result shows an empty table rather than the previous date's rows.
        this._painelPrincipal.setMouseOcupado(true);
        this.limpar();
        this.buscarNotasFiscais();
        this._painelPrincipal.setMouseOcupado(false);
    }
    

    /**
     * Limpa tabela e painel de exibição
     */
    private void limpar() {
        ((CCModeloTabela)this.ccTabelaNotas.getModel()).setConteudo((String[][])null);
        // Only the table and the detail panel are reset here; the four text labels are reset by
        // limparCampos when another row is shown.
        this._panelDadosNFe.limpar();
    }

    
    /** Colocar aqui os aspectos visuais e "intermediários"
     */
    private void configurar() {
        // Titles are listed in Colunas order, giving the nine columns the rows are built for.
        CCModeloTabela modeloTabela = new CCModeloTabela();
        modeloTabela.setTitulos(new String[]{"Origem", "Série", "Número", "Destinatário", "CNPJ/CPF", "Total", "eMail", "Arquivo", "Situação"});
        this.ccTabelaNotas.setModel(modeloTabela);
        
        // Largura de colunas
        TableColumn coluna = this.ccTabelaNotas.getColumnModel().getColumn(0);
        // Column indices are written as literals in Colunas order; minimum widths come from
        // Larguras: 20 for the short code, number, total and situation columns, 299 for recipient,
        // e-mail and file name, 120 for CNPJ/CPF.
        coluna.setMinWidth(Larguras.CODIGO);
        coluna = this.ccTabelaNotas.getColumnModel().getColumn(1);
        coluna.setMinWidth(Larguras.CODIGO);
        coluna = this.ccTabelaNotas.getColumnModel().getColumn(2);
        coluna.setMinWidth(Larguras.CODIGO);
        coluna = this.ccTabelaNotas.getColumnModel().getColumn(3);
        coluna.setMinWidth(Larguras.DESCRICAO);
        coluna = this.ccTabelaNotas.getColumnModel().getColumn(4);
        coluna.setMinWidth(Larguras.DOCUMENTO);
        coluna = this.ccTabelaNotas.getColumnModel().getColumn(5);
        coluna.setMinWidth(Larguras.CODIGO);
        coluna = this.ccTabelaNotas.getColumnModel().getColumn(6);
        coluna.setMinWidth(Larguras.DESCRICAO);
        coluna = this.ccTabelaNotas.getColumnModel().getColumn(7);
        coluna.setMinWidth(Larguras.DESCRICAO);
        coluna = this.ccTabelaNotas.getColumnModel().getColumn(8);
        coluna.setMinWidth(Larguras.CODIGO);
        
        // Listener de seleção
        this.ccTabelaNotas.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                // The selected row indexes _notas directly; with several rows selected
                // getSelectedRow returns the first. Buttons are refreshed on every selection
                // event, so clearing the selection disables them again.
                if(PanelNotasFiscaisEmitidas.this.ccTabelaNotas.getSelectedRowCount() > 0)
                    exibirDados(_notas[PanelNotasFiscaisEmitidas.this.ccTabelaNotas.getSelectedRow()]);
                atualizarBotoes(PanelNotasFiscaisEmitidas.this.ccTabelaNotas.getSelectedRowCount() > 0);
            }
        });
        
        // Listener de alteração da data
        
        this.ccDataFieldEmissao.setInformarAlteracao(false);
        // Any action from the date field runs a full search, so choosing a date refreshes the list
        // without pressing Buscar.
        this.ccDataFieldEmissao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buscar();
            }
        });

        // One register instance serves every search, e-mail lookup, XML read and update made by
        // this panel.
        this._reg = new RegistroNotaFiscalEmitida();
        // Replaces the placeholder texts from initComponents and resets the detail panel before
        // first display.
        this.limparCampos();
    }
    
    
    /**
     * Limpa campos
     */
    private void limparCampos() {
        this.ccTextoFixoDestinatario.setText(" ");
        this.ccTextoFixoDocumento.setText(" ");
        this.ccTextoFixoNumero.setText(" ");
        this.ccTextoFixoSerie.setText(" ");
        this._panelDadosNFe.limpar();
    }
    
    
    /**
     * Exibe dados da nota selecionada
     * @param nota a nota
     */
    private void exibirDados(NotaFiscalEEmitida nota) {
        // Clearing first means an invoice with situation text shows blank fields instead of the
        // previous selection's data.
        this.limparCampos();
        if(nota.getSituacao() == null) {
            this.ccTextoFixoDestinatario.setText(nota.getNota().getInfo().getDestinatario().getNome());
            this.ccTextoFixoDocumento.setText(nota.getNota().getInfo().getDestinatario().getDocumento() + " ");
            this.ccTextoFixoNumero.setText(nota.getNota().getInfo().getIdent().getNumero());
            this.ccTextoFixoSerie.setText(nota.getNota().getInfo().getIdent().getSerie());
            // The detail panel receives the whole invoice wrapper, not only the fields shown
            // above.
            this._panelDadosNFe.setNota(nota);
        }
    }


    /**
     * Enviar arquivo por e-mail
     */
    private void enviarArquivo() {
        if(this.ccTabelaNotas.getSelectedRowCount() > 0) {
            // Same row-to-array mapping as the selection listener.
            NotaFiscalEEmitida nota = this._notas[this.ccTabelaNotas.getSelectedRow()];
            UIEmail uiEmail = new UIEmail();
            // Address pre-fill: the invoice's own stored e-mail wins; otherwise the register is
            // asked for an address by the recipient's document, and if that is null too the dialog
            // starts without an address.
            if(nota.getEmail() != null)
                uiEmail.setEndereco(nota.getEmail());
            else {
                String ultimoEndereco = this._reg.getEmail(nota.getNota().getInfo().getDestinatario().getDocumento());
                if(ultimoEndereco != null)
                    uiEmail.setEndereco(ultimoEndereco);
            }
            // Nothing is sent unless isOk returns true after visualizar; otherwise the method ends
            // with no cursor change.
            uiEmail.visualizar();
            if(uiEmail.isOk()) {
                this._painelPrincipal.setMouseOcupado(true);
                // SMTP settings are read from their register on every send; the port goes through
                // ConversorTipos to get the integer that setSMTP takes.
                NfeEnvioEmail envioSMTP = new RegistroNfeEnvioEmail().ler();
                String destino = uiEmail.getEndereco();
                Mail eMail = new Mail();
                ConversorTipos conv = new ConversorTipos();
                conv.setValorBase(envioSMTP.getPorta());
                eMail.setSMTP(envioSMTP.getServidorSMTP(), conv.getInteger(), envioSMTP.getUsuario(), envioSMTP.getSenha());
                // Body is the HTML from textoEmail; the XML, read from the register by file name,
                // is attached under that same file name as text content.
                eMail.setMensagem(this.textoEmail(nota), Mail.Conteudo.HTML);
                eMail.inserirAnexo(nota.getArquivo(), this._reg.getXML(nota.getArquivo()), Mail.Conteudo.TEXTO);
                // Logs server, port and user to standard output before sending; the password is
                // not printed.
                System.out.println("Enviando email pelo servidor " + envioSMTP.getServidorSMTP() + " pela porta "+conv.getInteger()+ " com usuario " + envioSMTP.getUsuario());
                // Sender is the SMTP user and the subject is a fixed prefix plus the invoice Id.
                // On failure a warning is shown and nothing is recorded; on success gravarEmail
                // stores the address used.
                if(!eMail.enviar(envioSMTP.getUsuario(), destino, "ACME "+nota.getNota().getInfo().getId())) {
                    Avisos.exibirAviso(this._painelPrincipal, "Erro ao enviar eMail!");
                }else
                    this.gravarEmail(nota, destino);
                // The busy cursor is reset after either outcome of the send.
                this._painelPrincipal.setMouseOcupado(false);
            }
        }
    }
    
    
    /**
     * Retorna o texto do eMail
     * @param nota a nota fiscal
     * @return o texto do eMail
     */
    private String textoEmail(NotaFiscalEEmitida nota) {
        // Builds the HTML body: a legal reference, the issue date through formatarData, series and
        // number in bold, the access key, an installment table when there are installments, then a
        // sign-off with a logo image and a no-reply note.
        StringBuilder texto = new StringBuilder();
        
        texto.append("<html> ");
        texto.append("<head> ");
        // ISO-8859-1 is declared while the accented words are written as HTML entities, so the
        // text built here stays plain ASCII.
        texto.append("<meta content=\"text/html;charset=ISO-8859-1\" http-equiv=\"Content-Type\"> ");
        texto.append("<title>Nfe ACME</title> "); 
        texto.append("</head> "); 
        texto.append("<body> "); 
        texto.append("Conforme &sect; 7&ordm; da cl&aacute;usula s&eacute;tima do <a "); 
        texto.append("href=\"http://www.fazenda.gov.br/confaz/confaz/ajustes/2005/AJ_007_05.htm\" "); 
        texto.append("style=\"color: rgb(0, 102, 204); text-decoration: none;\" "); 
        texto.append("onmouseover=\"this.style.textDecoration='underline'\" "); 
        texto.append("onmouseout=\"this.style.textDecoration='none'\"> Ajuste SINIEF 07/05</a>, "); 
        texto.append("segue em anexo arquivo da NFe emitida em "); 
        texto.append("<span style=\"font-weight: bold;\">" + this.formatarData(nota.getNota().getInfo().getIdent().getEmissao()) + "</span>, s&eacute;rie "); 
        texto.append("<span style=\"font-weight: bold;\">" + nota.getNota().getInfo().getIdent().getSerie() + "</span> e n&uacute;mero "); 
        texto.append("<span style=\"font-weight: bold;\">" + nota.getNota().getInfo().getIdent().getNumero() + "</span>. ");
        texto.append("<br>Para consulta na "); 
        texto.append("<a href=\"https://www.nfe.fazenda.gov.br/portal/FormularioDePesquisa.aspx?"); 
        texto.append("tipoconsulta=completa\">SEFAZ</a> utilizar a chave de acesso<br>"); 
        texto.append("<br> "); 
        texto.append("<span style=\"font-weight: bold;\">");
        // substring(3) drops the first three characters of the Id to show the access key, so the
        // Id must have at least three characters.
        texto.append(nota.getNota().getInfo().getId().substring(3));
        texto.append("</span><br> ");
        // The table appears only when getNumeroParcelas is positive, with one row per installment
        // from index 0 up to that count minus one.
        if (nota.getNota().getInfo().getNumeroParcelas() > 0) {
            texto.append("<br> Acompanha fatura com as seguintes parcelas:<br> <br> ");
            texto.append("<table style=\"text-align: left; width: 30%;\" border=\"1\" cellpadding=\"2\" "
                    + "cellspacing=\"2\">");
            texto.append("<tbody> ");
            texto.append("<tr> ");
            texto.append("<td style=\"vertical-align: top;\">Vencimento<br> "); 
            texto.append("</td> "); 
            texto.append("<td style=\"vertical-align: top; text-align: right;\">Valor<br> ");
            texto.append("</td> ");
            texto.append("</tr> "); 
            for (int i = 0; i < nota.getNota().getInfo().getNumeroParcelas(); i++) {
                texto.append("<tr> ");
                texto.append("<td style=\"vertical-align: top;\">");
                String vencto = "";
                // Due date: null prints as "A VISTA", text containing "VISTA" is printed
                // unchanged, and anything else is read as AAAA-MM-DD and turned into DD/MM/AA by
                // formatarData.
                if ( nota.getNota().getInfo().getParcela(i).getVencimento() == null ) {
                    vencto = "A VISTA";
                } else {
                    if ( nota.getNota().getInfo().getParcela(i).getVencimento().contains("VISTA") ) {
                        vencto = nota.getNota().getInfo().getParcela(i).getVencimento();
                    }
                    else 
                        vencto = this.formatarData(nota.getNota().getInfo().getParcela(i).getVencimento()); 
                }
                texto.append(vencto);
                texto.append("<br> ");
                texto.append("</td> ");
                texto.append("<td style=\"vertical-align: top; text-align: right;\">");
                // Same numeric pattern as the total column in the table.
                texto.append(FormatoNumerico.aplicar(nota.getNota().getInfo().getParcela(i).getValor(), "######.##"));
                texto.append("<br> ");
                texto.append("</td> ");
                texto.append("</tr> ");
            }
            texto.append("</tbody> ");
            texto.append("</table> ");
        } 
        texto.append("<br> ");
        texto.append("<br> ");
        texto.append("Atenciosamente,<br> ");
        texto.append("<br> ");
        texto.append("<img style=\"width: 338px; height: 200px;\" alt=\"ACME\" "); 
        texto.append("title=\"Logotipo ACME\" "); 
        texto.append("src=\"http://www.acme.example/recursos/imagens/acme_logo.png\"><br> "); 
        texto.append("<br> ");
        texto.append("<small>Email gerado automaticamente. Favor n&atilde;o responder para "); 
        texto.append("este endere&ccedil;o.</small><br> ");
        // Twenty line breaks are appended after the no-reply note before the body closes.
        for ( int i = 0; i < 20; i++) {
            texto.append("<br>");
        }
        texto.append("</body> "); 
        texto.append("</html> ");
        return texto.toString();
    }
    
    
    /**
     * Formata data
     * @param data a data em formato AAAA-MM-DD
     * @return a data em formato DD/MM/AA
     */
    private String formatarData(String data) {
        // Works by position, so the input needs at least ten characters in AAAA-MM-DD layout.
        // Trace with "abcd-ef-gh": substring(8) gives "gh", substring(5,7) gives "ef",
        // substring(2,4) gives "cd", producing "gh/ef/cd". substring(8) takes everything after
        // position 8, so any text after the day, such as a time part, is kept.
        StringBuilder dataFormatada = new StringBuilder();
        
        dataFormatada.append(data.substring(8)); // Dia
        dataFormatada.append("/");
        dataFormatada.append(data.substring(5,7)); // Mês
        dataFormatada.append("/");
        dataFormatada.append(data.substring(2,4)); // Ano
        
        return dataFormatada.toString();
    }

    
    /**
     * Grava eMail
     * @param nota a nota fiscal
     * @param email o eMail
     */
    private void gravarEmail(NotaFiscalEEmitida nota, String email) {
        // The address is set on the in-memory invoice first, so a later send from this list
        // pre-fills it. The e-mail cell is updated only when setDadosAlteracao returns true, and
        // it is written to the currently selected row, which is taken to be the invoice just sent.
        nota.setEmail(email);
        if(this._reg.setDadosAlteracao(nota))
            ((CCModeloTabela)this.ccTabelaNotas.getModel()).setValueAt(email, this.ccTabelaNotas.getSelectedRow(), Colunas.EMAIL);
    }
    

    /**
     * Salva arquivo
     */
    private void salvarArquivo() {
        if(this.ccTabelaNotas.getSelectedRowCount() > 0) {
            NotaFiscalEEmitida nota = this._notas[this.ccTabelaNotas.getSelectedRow()];
            // Folder chooser owned by the main panel; when getSelectedFile is null, nothing is
            // written.
            CCSelecionaPasta dialogo = new CCSelecionaPasta();
            dialogo.showOpenDialog(this._painelPrincipal);
            if(dialogo.getSelectedFile() != null) {
                String pasta = dialogo.getSelectedFile().toString();
                ArquivoTexto arquivo = new ArquivoTexto();
                // Target path is folder, the separator from ArquivoTexto, then the invoice's file
                // name; folder X and file N.xml give X/N.xml where the separator is a slash.
                arquivo.setEndereco(pasta + arquivo.getSeparador() + nota.getArquivo());
                boolean salvar = true;
                // Only an existing file triggers the overwrite question; answering no leaves it
                // untouched.
                if(arquivo.existe())
                    salvar = Avisos.exibirPergunta(this._painelPrincipal, "Sobrepor " + nota.getArquivo() + "?");
                if(salvar) {
                    // The XML text is written by pointing an Impressora at the file path and
                    // printing the text to it; ArquivoTexto is used only to build the path and
                    // check whether the file exists.
                    Impressora arquivoXML = new Impressora();
                    arquivoXML.setPorta(arquivo.getEndereco());
                    arquivoXML.imprimirTexto(this._reg.getXML(nota.getArquivo()));
                }
            }
        }
    }
    
    
    /**
     * Atualiza os botões
     * @param selecionado tabela selecionada ou não?
     */
    private void atualizarBotoes(boolean selecionado) {
        // All three actions need a selected row, so they share one flag.
        this.jButtonEnviar.setEnabled(selecionado);
        this.jButtonSalvar.setEnabled(selecionado);
        this.jButtonDanfe.setEnabled(selecionado);
    }
    
    
    /**
     * Exibir DANFE
     */
    private void exibirDANFE() {
        // Does nothing without a selection; otherwise builds the report for the selected invoice
        // with gerar and then shows it with exibir, in that order.
        if(this.ccTabelaNotas.getSelectedRowCount() > 0) {
            NotaFiscalEEmitida nota = this._notas[this.ccTabelaNotas.getSelectedRow()];
            ImpressaoDANFE imp = new ImpressaoDANFE(nota);
            imp.gerar();
            imp.exibir();
        }
    }    
    
    
    /** Inteface para constantes */
    private interface Larguras {
        /**
         * Minimum column widths in pixels, used by configurar through setMinWidth.
         */
        public static final int CODIGO = 20;
        public static final int DESCRICAO = 299;
        public static final int DOCUMENTO = 120;
        public static final int PERCENTUAL = 20;
        public static final int QUANTIDADE = 30;
        public static final int DATA = 30;
        public static final int VALOR = 20;
    }
    
    
}
