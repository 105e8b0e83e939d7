/*
 * Swing panel that edits an expense in three stacked sections: a header with the third-party
 * lookup, document number and issue/entry dates; an entry section with description, total,
 * foreign-currency total and a forecast checkbox; and a table of installments. setDespesa copies a
 * Despesa into the fields, and the getters read them back, with blank text returned as null.
 * Installments live in _listaFinanceiro. Every add, edit, delete or setParcelas call rewrites that
 * list first and then rebuilds the table from it, so the table only ever mirrors the list. The
 * constructor runs initComponents before configurar because configurar configures the components
 * that initComponents creates. The quote button fills the total by multiplying the
 * foreign-currency value by the latest stored quote.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.RegistroMoedaCotacao;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.NotaFiscalRecebidaParcela;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.financeiro.Despesa;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCLink;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.Avisos;
import br.com.codigocerto.swing.formularios.UIMovimento;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.pesquisas.GeradorPesquisaCad;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import ui.acoes.GeradorAcoes;
import ui.swing.dialogos.UINotaFiscalRecebidaParcela;

public class PanelDespesa extends JPanel {
    /**
     * Used as the edit mask of both value fields and as the format of the value column in the
     * installments table, so any change here affects both places together.
     */
    private final String MASCARA_VALOR = "########.##";
    
    /**
     * Column positions and widths for an items grid; each COL_* index is a cell position inside a
     * row of NUMERO_COLUNAS cells.
     */
    public interface Itens {
        public static final int NUMERO_COLUNAS = 5;
        public static final int COL_CODIGO = 0;
        public static final int COL_DESCRICAO = 1;
        public static final int COL_QUANTIDADE = 2;
        public static final int COL_UNITARIO = 3;
        public static final int COL_TOTAL = 4;
        public static final int COL_CODIGO_LARGURA = 10;
        public static final int COL_DESCRICAO_LARGURA = 385;
        public static final int COL_QUANTIDADE_LARGURA = 20;
        public static final int COL_UNITARIO_LARGURA = 20;
        public static final int COL_TOTAL_LARGURA = 30;
    }
    
    /**
     * Column layout of the installments table: atualizarTabelaFinanceiro sizes each row with
     * NUMERO_COLUNAS and fills cells through the COL_* indices, which must match the header order
     * given in configurar (Número, Vencimento, Valor) and the 120-pixel widths passed there.
     */
    public interface Financeiro {
        public static final int NUMERO_COLUNAS = 3;
        public static final int COL_NUMERO = 0;
        public static final int COL_VENCIMENTO = 1;
        public static final int COL_VALOR = 2;
        public static final int COL_NUMERO_LARGURA = 120;
        public static final int COL_VENCIMENTO_LARGURA = 120;
        public static final int COL_VALOR_LARGURA = 120;
    }
    
    /** Indica o Form pai q contem o objeto. */
    private UIDespesa _painelPrincipal;
    /**
     * Installments in table order, so table row i is always list index i; alterarFinanceiro and
     * excluirFinanceiro rely on this to turn a selected row into a list index. It is created in
     * configurar, so it is null until the constructor finishes.
     */
    private ArrayList<NotaFiscalRecebidaParcela> _listaFinanceiro;
    private CCCheckbox ccCheckboxPrevisao;
    private CCDataField ccDataFieldEmissao;
    private CCDataField ccDataFieldEntrada;
    private CCLink ccLinkTerceiro;
    private CCPesquisa ccPesquisaTerceiro;
    private CCTextFormatado ccTextFormatadoDescricao;
    private CCTextFormatado ccTextFormatadoDocumento;
    private CCTextNumerico ccTextNumericoTotal;
    private CCTextNumerico ccTextNumericoTotalMoedaEstrangeira;
    private JButton jButtonBuscarCotacao;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel9;
    private JPanel jPanelCabecalho;
    private JPanel jPanelFinanceiro;
    private JPanel jPanelItem;
    private PanelTabelaFilhos panelTabelaFilhosFinanceiro;

    /**
     * Creates new form PanelDespesa
     */
    public PanelDespesa() {
        // configurar dereferences the components built here, so this order must be kept.
        initComponents();
        configurar();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanelCabecalho = new JPanel();
        ccLinkTerceiro = new CCLink();
        ccPesquisaTerceiro = new CCPesquisa();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        ccDataFieldEmissao = new CCDataField();
        jLabel4 = new JLabel();
        ccDataFieldEntrada = new CCDataField();
        ccTextFormatadoDocumento = new CCTextFormatado();
        jPanelFinanceiro = new JPanel();
        panelTabelaFilhosFinanceiro = new PanelTabelaFilhos();
        jPanelItem = new JPanel();
        jLabel12 = new JLabel();
        ccTextFormatadoDescricao = new CCTextFormatado();
        jLabel9 = new JLabel();
        ccTextNumericoTotal = new CCTextNumerico();
        jLabel2 = new JLabel();
        ccTextNumericoTotalMoedaEstrangeira = new CCTextNumerico();
        jButtonBuscarCotacao = new JButton();
        ccCheckboxPrevisao = new CCCheckbox();

        ccLinkTerceiro.setText("Terceiro");

        ccPesquisaTerceiro.setName("Terceiro");

        jLabel1.setText("Documento");

        jLabel3.setText("Emissão");

        ccDataFieldEmissao.setName("Emissao");

        jLabel4.setText("Entrada");

        ccDataFieldEntrada.setName("Entrada");

        ccTextFormatadoDocumento.setName("Documento");

        // Labels sit in a trailing-aligned column so their right edges line up, and the fields sit
        // in a second column; both date fields have a fixed preferred width of 112.
        GroupLayout jPanelCabecalhoLayout = new GroupLayout(jPanelCabecalho);
        jPanelCabecalho.setLayout(jPanelCabecalhoLayout);
        jPanelCabecalhoLayout.setHorizontalGroup(
            jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCabecalhoLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(ccLinkTerceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccPesquisaTerceiro, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanelCabecalhoLayout.createSequentialGroup()
                        .addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(ccTextFormatadoDocumento, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanelCabecalhoLayout.createSequentialGroup()
                                .addComponent(ccDataFieldEmissao, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccDataFieldEntrada, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(302, Short.MAX_VALUE))
        );
        jPanelCabecalhoLayout.setVerticalGroup(
            jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCabecalhoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ccPesquisaTerceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccLinkTerceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanelCabecalhoLayout.createSequentialGroup()
                        .addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(ccTextFormatadoDocumento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3)
                            .addComponent(ccDataFieldEmissao, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4)))
                    .addComponent(ccDataFieldEntrada, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelFinanceiro.setBorder(BorderFactory.createTitledBorder("Financeiro"));

        GroupLayout jPanelFinanceiroLayout = new GroupLayout(jPanelFinanceiro);
        jPanelFinanceiro.setLayout(jPanelFinanceiroLayout);
        jPanelFinanceiroLayout.setHorizontalGroup(
            jPanelFinanceiroLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFinanceiroLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelTabelaFilhosFinanceiro, GroupLayout.DEFAULT_SIZE, 766, Short.MAX_VALUE))
        );
        jPanelFinanceiroLayout.setVerticalGroup(
            jPanelFinanceiroLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(panelTabelaFilhosFinanceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jPanelItem.setBorder(BorderFactory.createTitledBorder("Lançamento"));

        jLabel12.setText("Descrição");

        ccTextFormatadoDescricao.setName("Descricao");

        jLabel9.setText("Total");

        // buscarCotacao only checks whether this field's text is blank, so whatever text it holds
        // decides whether the user is asked before the total is replaced.
        ccTextNumericoTotal.setText("cCTextNumerico1");
        ccTextNumericoTotal.setName("ValorTotal");

        jLabel2.setText("Moeda Estrangeira");

        ccTextNumericoTotalMoedaEstrangeira.setText("cCTextNumerico1");
        // configurar runs later and sets the lower bound to zero, so this null does not stay in
        // effect once the constructor returns.
        ccTextNumericoTotalMoedaEstrangeira.setMenorValor(null);
        ccTextNumericoTotalMoedaEstrangeira.setName("ValorTotalMoedaEstrangeira");

        jButtonBuscarCotacao.setText("Buscar cotação");
        // The click goes through the generated handler below to buscarCotacao.
        jButtonBuscarCotacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonBuscarCotacaoActionPerformed(evt);
            }
        });

        ccCheckboxPrevisao.setText("Previsão");
        ccCheckboxPrevisao.setName("Previsao");

        GroupLayout jPanelItemLayout = new GroupLayout(jPanelItem);
        jPanelItem.setLayout(jPanelItemLayout);
        jPanelItemLayout.setHorizontalGroup(
            jPanelItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelItemLayout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addGroup(jPanelItemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel9)
                    .addComponent(jLabel12))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelItemLayout.createSequentialGroup()
                        .addComponent(ccTextNumericoTotal, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextNumericoTotalMoedaEstrangeira, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonBuscarCotacao)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(ccCheckboxPrevisao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(ccTextFormatadoDescricao, GroupLayout.DEFAULT_SIZE, 685, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelItemLayout.setVerticalGroup(
            jPanelItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelItemLayout.createSequentialGroup()
                .addGroup(jPanelItemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(ccTextFormatadoDescricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelItemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(ccTextNumericoTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(ccTextNumericoTotalMoedaEstrangeira, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonBuscarCotacao, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccCheckboxPrevisao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Horizontally, all three sections stretch to the full width. Vertically, they stack as
        // the header (fixed at 85), the entry section, a 12-pixel gap, and the installments
        // section.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelFinanceiro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelCabecalho, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanelCabecalho, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addComponent(jPanelFinanceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonBuscarCotacaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonBuscarCotacaoActionPerformed
        buscarCotacao();
    }//GEN-LAST:event_jButtonBuscarCotacaoActionPerformed
    
    /**
     * The owning form is stored as a UIDespesa, so passing any other UIMovimento throws
     * ClassCastException here.
     */
    public void setPainelPrincipal(UIMovimento painelPrincipal) {
        _painelPrincipal = (UIDespesa) painelPrincipal;
    }
    
    /**
     * Returns whatever id the lookup currently holds; this panel does not check whether a third
     * party was picked.
     */
    public long getTerceiro() {
        return ccPesquisaTerceiro.getId();
    }
    
    /**
     * Blank or whitespace-only text gives null; any other text is returned untrimmed. For example,
     * "   " gives null, while " NF1 " comes back as " NF1 ".
     */
    public String getDocumento() {
        String documento = null;
        
        if (ccTextFormatadoDocumento.getText().trim().length() > 0) {
            documento = ccTextFormatadoDocumento.getText();
        }
        
        return documento;
    }
    
    /**
     * Follows the same rule as getDocumento: null when blank, otherwise the untrimmed text.
     */
    public String getDescricao() {
        String descricao = null;
        
        // Preenchido
        if (ccTextFormatadoDescricao.getText().trim().length() > 0) {
            descricao = ccTextFormatadoDescricao.getText();
        }
        
        return descricao;
    }
        
    /**
     * Copies the list into a new array. An empty list gives null rather than an empty array, so
     * callers must check for null. The array is new, but its elements are the same objects the
     * table shows, so changing a returned parcela changes the panel's data.
     */
    public NotaFiscalRecebidaParcela[] getParcelas() {
        NotaFiscalRecebidaParcela[] parcelas = null;
        
        if (_listaFinanceiro.size() > 0) {
            parcelas = new NotaFiscalRecebidaParcela[_listaFinanceiro.size()];
            for (int i = 0; i < _listaFinanceiro.size(); i = i + 1) {
                parcelas[i] = _listaFinanceiro.get(i);
            }
        }
        
        return parcelas;
    }
    
    /**
     * Replaces the whole list, and null just clears it. Parcelas are stored as given and are not
     * renumbered, so the table shows their own numbers. Each must carry a titulo, because the
     * table rebuild reads its due-date type.
     */
    public void setParcelas(NotaFiscalRecebidaParcela[] parcelas) {
        _listaFinanceiro.clear();
        if (parcelas != null) {
            for (int i = 0; i < parcelas.length; i = i + 1) {
                _listaFinanceiro.add(parcelas[i]);
            }
        }
        atualizarTabelaFinanceiro();    
    }
    
    /**
     * despesa must not be null. The lookup is set only when the despesa has a third party, so
     * otherwise the previous id stays in the lookup. Installments are not loaded here and go
     * through setParcelas instead.
     */
    public void setDespesa(Despesa despesa) {
        ConversorTipos conversor = new ConversorTipos();
        
        if (despesa.getTerceiro() != null) {
            // Seta o codigo do terceiro
            ccPesquisaTerceiro.setId(despesa.getTerceiro().getId());
        }    
        // Seta o numero do documento
        ccTextFormatadoDocumento.setText(despesa.getDocumento());
                        
        // Seta a descricao
        ccTextFormatadoDescricao.setText(despesa.getDescricao());
                
        // Seta a data de emissao
        ccDataFieldEmissao.setDate(despesa.getEmissao());
        // Seta a data de entrada
        ccDataFieldEntrada.setDate(despesa.getEntrada());
        // Seta o valor total
        ccTextNumericoTotal.setValue(despesa.getValorTotal());        
        // Loaded after the main total so both value fields reflect the stored expense.
        ccTextNumericoTotalMoedaEstrangeira.setValue(despesa.getValorTotalMoedaEstrangeira());
        // Seta a previsao
        ccCheckboxPrevisao.setSelected(despesa.isPrevisao());
    }  
    
    /**
     * The parsed value of the foreign-currency field, which is also the factor buscarCotacao
     * multiplies by the quote.
     */
    public BigDecimal getValorMoedaEstrangeira() {
        return ccTextNumericoTotalMoedaEstrangeira.getDecimalValue();
    }
    
    public BigDecimal getValorTotal() {
        return ccTextNumericoTotal.getDecimalValue();
    }
    
    // Configura o painel
    private void configurar() {
        // Both value fields accept values from 0 to 99999999, matching the eight integer positions
        // of MASCARA_VALOR.
        final BigDecimal MENOR_NUMERO = BigDecimal.ZERO;
        final BigDecimal MAIOR_NUMERO = new BigDecimal(99999999);
        final int TAMANHO_DESCRICAO = 80;
        final int TAMANHO_DOCUMENTO = 20;
        
        // Created here rather than at declaration, and before any table action can fire, because
        // every installment method reads this list.
        _listaFinanceiro = new ArrayList<NotaFiscalRecebidaParcela>();
        
        // Cria os geradores de pesquisas e acoes
        GeradorPesquisaCad pesquisaLocal = new GeradorPesquisaCad();
        // The lookup model and the link's open-form action both come from these generators and are
        // attached to the third-party pair below.
        pesquisaLocal.setCadastro(9);

        GeradorAcoes acoesLocal = new GeradorAcoes();
        acoesLocal.setForm(12);
        
        // Seta as configuracoes dos terceiros
        ccPesquisaTerceiro.setModeloPesquisa(pesquisaLocal.getModeloPesquisa());
        ccLinkTerceiro.setAcaoForm(acoesLocal.getAcaoExibirForm());
        
        // Configura valor total
        ccTextNumericoTotal.setMenorValor(MENOR_NUMERO);
        ccTextNumericoTotal.setMaiorValor(MAIOR_NUMERO);
        ccTextNumericoTotal.setMascaraEdicao(MASCARA_VALOR);
        
        // Configura valor total moeda estrangeira
        ccTextNumericoTotalMoedaEstrangeira.setMenorValor(MENOR_NUMERO);
        ccTextNumericoTotalMoedaEstrangeira.setMaiorValor(MAIOR_NUMERO);
        ccTextNumericoTotalMoedaEstrangeira.setMascaraEdicao(MASCARA_VALOR);
                        
        // Configura a descricao
        ccTextFormatadoDescricao.setMascaraEdicao(gerarMascara(TAMANHO_DESCRICAO));
        
        // Configura o documento
        ccTextFormatadoDocumento.setMascaraEdicao(gerarMascara(TAMANHO_DOCUMENTO));
        // The document field is switched to upper case, so typed letters are capitalised.
        ccTextFormatadoDocumento.setMaiusculas(true);
        
        // Tabela financeiro
        panelTabelaFilhosFinanceiro.setTitulosTabela(new String[]{"Número", "Vencimento", "Valor"});
        panelTabelaFilhosFinanceiro.setLargurasTabela(new int[]{120, 120, 120});
        // The table's add, edit and delete actions go to the three methods below, and each of them
        // ends by rebuilding the table from the list.
        panelTabelaFilhosFinanceiro.setAcaoAdicionar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                adicionarFinanceiro();
            }
        });
        panelTabelaFilhosFinanceiro.setAcaoEditar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                alterarFinanceiro();
            }
        });
        panelTabelaFilhosFinanceiro.setAcaoEliminar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                excluirFinanceiro();
            }
        });
    }
    
    /**
     * Builds a mask of tamanho asterisks; for example, 3 gives "***" and 0 gives an empty string.
     * A negative size makes the StringBuilder constructor throw NegativeArraySizeException.
     */
    private String gerarMascara(int tamanho) {
        final String CARACTER_ALFANUMERICO = "*";
        StringBuilder mascara = new StringBuilder(tamanho);
        for (int i = 0; i < tamanho; i = i + 1) {
            mascara.append("*");
        }
        
        return mascara.toString();
    }
    
    /**
     * Opens the installment dialog pre-numbered one past the current count, so with two
     * installments it offers number 3. Nothing changes unless the dialog ends with isOk.
     */
    private void adicionarFinanceiro() {
        UINotaFiscalRecebidaParcela uiParcela = new UINotaFiscalRecebidaParcela();
        uiParcela.setNumero(_listaFinanceiro.size() + 1);
        uiParcela.visualizar();
        
        if (uiParcela.isOk()) {
            TituloAPagar titulo = new TituloAPagar();
            titulo.setTipoVencimento(uiParcela.getTipoVencimento());
            // A due date is copied only for type "D", which legendaVencimento shows as a formatted
            // date; other types leave the title's date unset. The dialog must return a non-null
            // type, because equals is called on it.
            if (titulo.getTipoVencimento().equals("D")) {
                titulo.setDataVencimento(uiParcela.getDataVencimento());
            }
            // Both the title's parcel number and the installment's number are taken back from the
            // dialog rather than from the precomputed count.
            titulo.setParcela(uiParcela.getNumero());
            titulo.setValor(uiParcela.getValor());
            
            NotaFiscalRecebidaParcela parcela = new NotaFiscalRecebidaParcela();
            parcela.setNumero(uiParcela.getNumero());
            parcela.setValor(uiParcela.getValor());
            parcela.setTitulo(titulo);

            // Appending at the end keeps the new table row at the same index as in the list.
            _listaFinanceiro.add(parcela);
            atualizarTabelaFinanceiro();
        }
        
    }
    
    /**
     * The selected row is used directly as a list index, so it must lie between 0 and size minus
     * 1, or get throws IndexOutOfBoundsException.
     */
    private void alterarFinanceiro() {
        int indice = panelTabelaFilhosFinanceiro.getLinhaSelecionada();
        NotaFiscalRecebidaParcela parcela = _listaFinanceiro.get(indice);
        
        UINotaFiscalRecebidaParcela uiParcela = new UINotaFiscalRecebidaParcela();
        uiParcela.setNumero(parcela.getNumero());
        uiParcela.setValor(parcela.getValor());
        // The dialog is seeded with the current type and date so it can show the existing due
        // date.
        uiParcela.setVencimento(parcela.getTitulo().getTipoVencimento(), parcela.getTitulo().getDataVencimento());
        uiParcela.visualizar();
        
        if (uiParcela.isOk()) {
            // The installment's own number is not updated from the dialog; only its value is, and
            // the new title carries the dialog's number.
            parcela.setValor(uiParcela.getValor());
            
            // The old title is replaced by a new TituloAPagar that holds only the type, date (for
            // "D"), parcel number and value.
            TituloAPagar titulo = new TituloAPagar();
            titulo.setTipoVencimento(uiParcela.getTipoVencimento());
            if (titulo.getTipoVencimento().equals("D")) {
                titulo.setDataVencimento(uiParcela.getDataVencimento());
            }
            titulo.setParcela(uiParcela.getNumero());
            titulo.setValor(uiParcela.getValor());
            
            parcela.setTitulo(titulo);
            
            _listaFinanceiro.set(indice, parcela);
            atualizarTabelaFinanceiro();
        }
        
    }
    
    private void excluirFinanceiro() {
        // The selection is cloned so that sorting does not reorder the table panel's own array.
        // Removal then runs from the highest index down. With five rows and rows 3 and 1 selected,
        // index 3 goes first, so the item at old index 1 has not moved when it is removed next. An
        // empty selection removes nothing but still renumbers and redraws.
        int[] indices = panelTabelaFilhosFinanceiro.getIntervaloSelecionado().clone();
        // Remove do maior para o menor indice para nao deslocar os seguintes
        Arrays.sort(indices);
        for (int i = indices.length - 1; i >= 0; i = i - 1) {
            // indices[i] is an int, so this calls ArrayList.remove by position rather than by
            // object.
            _listaFinanceiro.remove(indices[i]);
        }
        // Renumbering must come before the redraw so the number column reads 1, 2, 3… with no
        // gaps.
        atualizarNumeros();
        atualizarTabelaFinanceiro();
    }
    
    /**
     * Renumbers by position, so deleting the 2nd of three installments turns the old 3rd into 2.
     * The installment and its title's parcel number stay in step, and every installment must have
     * a title or this throws NullPointerException.
     */
    private void atualizarNumeros() {
        for (int i = 0; i < _listaFinanceiro.size(); i = i + 1) {
            _listaFinanceiro.get(i).setNumero(i + 1);
            _listaFinanceiro.get(i).getTitulo().setParcela(i + 1);
        }
    }
    
    /**
     * Rebuilds all rows from the list on every call. An empty list passes null to setConteudo
     * rather than an empty array.
     */
    private void atualizarTabelaFinanceiro() {
        String[][] tabela = null;
        
        if (_listaFinanceiro.size() > 0) {
            tabela = new String[_listaFinanceiro.size()][Financeiro.NUMERO_COLUNAS];

            for (int i = 0; i < _listaFinanceiro.size(); i = i + 1) {                

                // Numero
                tabela[i][Financeiro.COL_NUMERO] = String.valueOf(_listaFinanceiro.get(i).getNumero());

                // Valor
                tabela[i][Financeiro.COL_VALOR] = FormatoNumerico.aplicar(_listaFinanceiro.get(i).getValor().toString(), MASCARA_VALOR);

                // Vencimento
                tabela[i][Financeiro.COL_VENCIMENTO] = legendaVencimento(_listaFinanceiro.get(i).getTitulo());
            }
        }
        
        // Atualiza o conteudo da tabela
        panelTabelaFilhosFinanceiro.setConteudo(tabela);
    }
    
    /**
     * Type "D" shows the due date through DataHora, "A" shows "Apresentação", and any other code
     * falls through to "A Vista". A null type throws NullPointerException on equals.
     */
    private String legendaVencimento(Titulo titulo) {
        String legenda = null;
        
        if (titulo.getTipoVencimento().equals("D")) {
            DataHora data = new DataHora();
            data.setData(titulo.getDataVencimento());
            legenda = data.getDataFormatada();
        } else if (titulo.getTipoVencimento().equals("A")) {
            legenda = "Apresentação";
        } else {
            legenda = "A Vista";
        }
        
        return legenda;
    }
    
        
    /**
     * Reads the latest quote and shows a warning when there is none. Otherwise it may ask before
     * overwriting a non-blank total, requires a foreign-currency value, and writes foreign value
     * times quote into the total.
     */
    private void buscarCotacao() {
        RegistroMoedaCotacao regCotacao = new RegistroMoedaCotacao();    
        BigDecimal ultimaCotacao = regCotacao.getUltimaCotacao();
        
        if (ultimaCotacao == null) {
            GerenciadorAcoesDesktop.exibirAviso("Cotação nao encontrada!");
        }
        else {
            // Total ja preenchido: confirma a substituicao
            boolean alterar = true;
            // The question is asked only when the total field has text; answering no leaves both
            // fields untouched.
            if (ccTextNumericoTotal.getText().trim().length() > 0) {
                if (!Avisos.exibirPergunta(this, "Alterar valor existente?")) {
                    alterar = false;
                }
            }
            
            if (alterar) {
                // A blank foreign-currency field stops the calculation with a warning, even after
                // the user agreed to replace the total.
                if (ccTextNumericoTotalMoedaEstrangeira.getText().trim().length() == 0) {
                    GerenciadorAcoesDesktop.exibirAviso("Valor em moeda estrangeira não informado!");
                }
                else {
                    BigDecimal valor = ccTextNumericoTotalMoedaEstrangeira.getDecimalValue();
                    valor.setScale(2, RoundingMode.HALF_DOWN);
                    // BigDecimal multiplication adds the operands' scales, so 100.00 times a quote
                    // of 5.25 gives 525.0000, and that value is passed to the total field as is.
                    valor = valor.multiply(ultimaCotacao);
                    ccTextNumericoTotal.setValue(valor);
                }
            }
        }
    }
}
