/*
 * A Swing panel for entering a received invoice. It has a header with supplier, number, series,
 * dates and fiscal operation, a box of typed totals, and two tabs for the item list and the
 * installment list. Items and installments live in _listaProdutos and _listaFinanceiro, and every
 * change goes through an atualizarTabela method that rebuilds the table rows and the running sums
 * shown beside them. Items reach the list only through the public setProdutos, adicionarProduto
 * and alterarProduto, while installments are edited here through UINotaFiscalRecebidaParcela
 * dialogs or generated from the Parcelas count and the typed Total. Leaving the Frete field
 * re-apportions freight over the items, and leaving the Parcelas field rebuilds the installments;
 * the constructor must build the components before configurar creates both lists and wires the
 * table actions.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.pesquisas.IModeloPesquisaCad;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.NotaFiscalRecebidaParcela;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCLink;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle.ComponentPlacement;

import modelos.NotaFiscalRecebidaProduto;
import modelos.estoque.PrecoCusto;

import ui.swing.dialogos.UINFeRecebida;
import ui.swing.dialogos.UINotaFiscalRecebidaItem;
import ui.swing.dialogos.UINotaFiscalRecebidaParcela;
import ui.swing.dialogos.UINotaRecebidaOrdem;

/**
 * Keeps a reference to the owning UINotaFiscalRecebida window and passes it on to the item,
 * purchase-order and NF-e dialogs it opens, so those dialogs can reach back to it.
 */
public class PanelNotaFiscalRecebida extends JPanel {
    /**
     * Edit and display mask for money values: eight integer digits and two decimals, matching the
     * 99999999 upper bound set in configurar. It also formats installment values, the Soma field
     * and the four item sums.
     */
    private final String MASCARA_VALOR = "########.##";   
    /**
     * Mask with three decimals for the quantity, unit price and total cells of the item table.
     */
    private final String MASCARA_VALOR_PRODUTO = "######.###";
    /**
     * Mask with four decimals for the Custo and Custo Final cells of the item table.
     */
    private final String MASCARA_CUSTO_PRODUTO = "#####.####";              
    
    /**
     * Installments in table order: row i of the Financeiro table shows element i, so selected row
     * numbers index this list directly. It is created in configurar and is null until the
     * constructor has run that method.
     */
    private ArrayList<NotaFiscalRecebidaParcela> _listaFinanceiro;
    /**
     * Invoice items in table order, indexed the same way by the Itens table rows and by the indice
     * given to alterarProduto.
     */
    private ArrayList<NotaFiscalRecebidaProduto> _listaProdutos;
    private UINotaFiscalRecebida _origem;
    /**
     * Sum of installment values, rebuilt from zero by atualizarTabelaFinanceiro on every refresh
     * and shown in the Soma field.
     */
    private BigDecimal _somaParcelas;
    /**
     * Sum of item totals. It and the three sums below start null and are set only by
     * atualizarTabelaProdutos, which the *Calculado getters and getValorTotalCalculado depend on.
     */
    private BigDecimal _valorProdutos;
    /**
     * Sum of the items' IPI values, added into getValorTotalCalculado.
     */
    private BigDecimal _ipi;
    /**
     * Sums of the items' ICMS base and ICMS value, only displayed and returned by the *Calculado
     * getters.
     */
    private BigDecimal _icmsBase;
    private BigDecimal _icmsValor;
    /**
     * Installment count. atualizarTabelaFinanceiro sets it to _listaFinanceiro.size(), and both
     * dividirParcelas overloads read it as the number of entries to fill.
     */
    private long _numParcelas = 0;
    /**
     * Gate for construirParcelas: while false, calls to it do nothing. It is false only for the
     * moment in which atualizarTabelaFinanceiro writes the count back into the Parcelas field.
     */
    private boolean _recalcularParcelas = true;
    /**
     * File reference copied from the loaded note in setNota and handed back unchanged by
     * getArquivo.
     */
    private String _arquivo;
    
    
    /**
     * Components are built first, because configurar sets masks and table actions on them and
     * creates the two lists that every public method uses.
     */
    public PanelNotaFiscalRecebida(UINotaFiscalRecebida origem) {
        _origem = origem;
        initComponents();
        configurar();
    }
    
    /**
     * Creates every component, sets captions, wires listeners and builds GroupLayouts for the
     * header, the totals box, each tab and the whole panel. Value ranges and table setup are
     * applied afterwards in configurar, not here.
     */
    private void initComponents() {
        jPanelCabecalho = new JPanel();
        ccLinkTerceiro = new CCLink();
        ccPesquisaTerceiro = new CCPesquisa();
        jLabel1 = new JLabel();
        ccTextNumericoNumero = new CCTextNumerico();
        jLabel2 = new JLabel();
        ccTextFormatadoSerie = new CCTextFormatado();
        jLabel3 = new JLabel();
        ccDataFieldEmissao = new CCDataField();
        jLabel4 = new JLabel();
        ccDataFieldEntrada = new CCDataField();
        ccLinkOperacao = new CCLink();
        ccPesquisaOperacao = new CCPesquisa();
        jButton1 = new JButton();
        jButtonNFe = new JButton();
        jPanelTotais = new JPanel();
        jLabel5 = new JLabel();
        ccTextNumericoBaseICMS = new CCTextNumerico();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        ccTextNumericoValorICMS = new CCTextNumerico();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        ccTextNumericoBaseICMSST = new CCTextNumerico();
        jLabel10 = new JLabel();
        ccTextNumericoValorICMSST = new CCTextNumerico();
        jLabel11 = new JLabel();
        ccTextNumericoProdutos = new CCTextNumerico();
        jLabel12 = new JLabel();
        ccTextNumericoFrete = new CCTextNumerico();
        jLabel13 = new JLabel();
        ccTextNumericoSeguro = new CCTextNumerico();
        jLabel14 = new JLabel();
        ccTextNumericoDespesas = new CCTextNumerico();
        jLabel15 = new JLabel();
        ccTextNumericoValorIPI = new CCTextNumerico();
        jLabel16 = new JLabel();
        ccTextNumericoTotal = new CCTextNumerico();
        jTabbedPaneDados = new JTabbedPane();
        jPanel1 = new JPanel();
        panelTabelaFilhosItens = new PanelTabelaFilhos();
        jLabel19 = new JLabel();
        ccTextoFixoValorProdutos = new CCTextoFixo();
        jLabel20 = new JLabel();
        ccTextoFixoIpi = new CCTextoFixo();
        jLabel21 = new JLabel();
        ccTextoFixoIcmsBase = new CCTextoFixo();
        jLabel22 = new JLabel();
        ccTextoFixoIcmsValor = new CCTextoFixo();
        jPanel2 = new JPanel();
        panelTabelaFilhosFinanceiro = new PanelTabelaFilhos();
        jLabel17 = new JLabel();
        ccTextNumericoNumeroParcelas = new CCTextNumerico();
        jLabel18 = new JLabel();
        ccTextoFixoSomaParcelas = new CCTextoFixo();

        ccLinkTerceiro.setText("Terceiro");

        jLabel1.setText("Número");

        ccTextNumericoNumero.setText("cCTextNumerico1");
        ccTextNumericoNumero.setName("Numero");

        jLabel2.setText("Série");

        ccTextFormatadoSerie.setName("Serie");
        ccTextFormatadoSerie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ccTextFormatadoSerieActionPerformed(evt);
            }
        });

        jLabel3.setText("Emissão");

        ccDataFieldEmissao.setName("Emissao");

        jLabel4.setText("Entrada");

        ccDataFieldEntrada.setName("Entrada");

        ccLinkOperacao.setText("Operação");

        jButton1.setText("Buscar ordem");
        jButton1.setToolTipText("Ordem de Compra");
        // Buscar ordem opens the purchase-order search through buscarOrdemCompra.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButtonNFe.setText("NF-e");
        jButtonNFe.setToolTipText("Ordem de Compra");
        // The NF-e button opens the NF-e lookup dialog through localizarNFe.
        jButtonNFe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonNFeActionPerformed(evt);
            }
        });

        GroupLayout jPanelCabecalhoLayout = new GroupLayout(jPanelCabecalho);
        jPanelCabecalho.setLayout(jPanelCabecalhoLayout);
        // Header columns: a trailing-aligned label column (Número, Terceiro, Emissão, Operação),
        // then a column with the supplier search plus the NF-e button, the operation search plus
        // Buscar ordem, and a Número/Emissão group followed by the Série and Entrada labels and
        // fields.
        jPanelCabecalhoLayout.setHorizontalGroup(
            jPanelCabecalhoLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanelCabecalhoLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanelCabecalhoLayout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabel1)
                        .addComponent(ccLinkTerceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(ccLinkOperacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanelCabecalhoLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanelCabecalhoLayout.createSequentialGroup()
                            .addComponent(ccPesquisaTerceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jButtonNFe))
                        .addGroup(jPanelCabecalhoLayout.createSequentialGroup()
                            .addComponent(ccPesquisaOperacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jButton1))
                        .addGroup(jPanelCabecalhoLayout.createSequentialGroup()
                            .addGroup(jPanelCabecalhoLayout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(ccTextNumericoNumero, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(ccDataFieldEmissao, GroupLayout.PREFERRED_SIZE, 112, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanelCabecalhoLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel4, Alignment.TRAILING)
                                .addComponent(jLabel2, Alignment.TRAILING))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanelCabecalhoLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(ccTextFormatadoSerie, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                .addComponent(ccDataFieldEntrada, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap(270, Short.MAX_VALUE))
        );
        // Vertically: the supplier row, then Número and Série on one baseline with Emissão and
        // Entrada below, then a stretchable gap that pushes the operation row and Buscar ordem to
        // the bottom.
        jPanelCabecalhoLayout.setVerticalGroup(
            jPanelCabecalhoLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanelCabecalhoLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanelCabecalhoLayout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(ccLinkTerceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanelCabecalhoLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jButtonNFe, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ccPesquisaTerceiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanelCabecalhoLayout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(jPanelCabecalhoLayout.createSequentialGroup()
                            .addGroup(jPanelCabecalhoLayout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(ccTextNumericoNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel2)
                                .addComponent(ccTextFormatadoSerie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanelCabecalhoLayout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(jLabel3)
                                .addComponent(ccDataFieldEmissao, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel4)))
                        .addComponent(ccDataFieldEntrada, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanelCabecalhoLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanelCabecalhoLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(ccPesquisaOperacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ccLinkOperacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );

        // Totals box: two rows of typed values, each label placed to the left of its field.
        jPanelTotais.setBorder(BorderFactory.createTitledBorder("Totais"));

        jLabel5.setText("Base");

        ccTextNumericoBaseICMS.setText("cCTextNumerico1");
        ccTextNumericoBaseICMS.setName("IcmsBase");

        jLabel6.setText("ICMS");

        jLabel7.setText("Valor");

        ccTextNumericoValorICMS.setText("cCTextNumerico1");
        ccTextNumericoValorICMS.setName("IcmsValor");

        jLabel8.setText("ICMS ST");

        jLabel9.setText("Base");

        ccTextNumericoBaseICMSST.setText("cCTextNumerico1");
        ccTextNumericoBaseICMSST.setName("IcmsStBase");

        jLabel10.setText("Valor");

        ccTextNumericoValorICMSST.setText("cCTextNumerico1");
        ccTextNumericoValorICMSST.setName("IcmsStValor");

        jLabel11.setText("Produtos");

        ccTextNumericoProdutos.setText("cCTextNumerico1");
        ccTextNumericoProdutos.setName("ValorProdutos");

        jLabel12.setText("Frete");

        ccTextNumericoFrete.setText("cCTextNumerico1");
        ccTextNumericoFrete.setName("ValorFrete");
        // Leaving Frete reprocesses the items so freight is shared out again; see
        // ccTextNumericoFreteFocusLost.
        ccTextNumericoFrete.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                ccTextNumericoFreteFocusLost(evt);
            }
        });

        jLabel13.setText("Seguro");

        ccTextNumericoSeguro.setText("cCTextNumerico1");
        ccTextNumericoSeguro.setName("ValorSeguro");

        jLabel14.setText("Despesas");

        ccTextNumericoDespesas.setText("cCTextNumerico1");
        ccTextNumericoDespesas.setName("OutrasDespesas");

        jLabel15.setText("IPI");

        ccTextNumericoValorIPI.setText("cCTextNumerico1");
        ccTextNumericoValorIPI.setName("ValorIpi");

        jLabel16.setText("Total");

        ccTextNumericoTotal.setText("cCTextNumerico1");
        ccTextNumericoTotal.setName("ValorTotal");

        GroupLayout jPanelTotaisLayout = new GroupLayout(jPanelTotais);
        jPanelTotais.setLayout(jPanelTotaisLayout);
        // Columns pair the two rows: Frete sits under ICMS Base, Seguro under ICMS Valor, Despesas
        // under ICMS ST Base, IPI under ICMS ST Valor and Total under Produtos. Every field is
        // fixed at 78 pixels.
        jPanelTotaisLayout.setHorizontalGroup(
            jPanelTotaisLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanelTotaisLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanelTotaisLayout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(jPanelTotaisLayout.createSequentialGroup()
                            .addComponent(jLabel12)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(ccTextNumericoFrete, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanelTotaisLayout.createSequentialGroup()
                            .addComponent(jLabel6)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel5)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(ccTextNumericoBaseICMS, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanelTotaisLayout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabel13)
                        .addComponent(jLabel7))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanelTotaisLayout.createParallelGroup(Alignment.LEADING, false)
                        .addGroup(jPanelTotaisLayout.createSequentialGroup()
                            .addComponent(ccTextNumericoValorICMS, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel8)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel9))
                        .addGroup(jPanelTotaisLayout.createSequentialGroup()
                            .addComponent(ccTextNumericoSeguro, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel14)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanelTotaisLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(ccTextNumericoBaseICMSST, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ccTextNumericoDespesas, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
                    .addGap(25, 25, 25)
                    .addGroup(jPanelTotaisLayout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(jPanelTotaisLayout.createSequentialGroup()
                            .addComponent(jLabel10)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(ccTextNumericoValorICMSST, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanelTotaisLayout.createSequentialGroup()
                            .addComponent(jLabel15)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(ccTextNumericoValorIPI, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanelTotaisLayout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabel11)
                        .addComponent(jLabel16))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanelTotaisLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(ccTextNumericoProdutos, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ccTextNumericoTotal, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically just two baseline-aligned rows, the ICMS row above the freight row.
        jPanelTotaisLayout.setVerticalGroup(
            jPanelTotaisLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanelTotaisLayout.createSequentialGroup()
                    .addGroup(jPanelTotaisLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel6)
                        .addComponent(jLabel5)
                        .addComponent(ccTextNumericoBaseICMS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ccTextNumericoValorICMS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8)
                        .addComponent(jLabel9)
                        .addComponent(ccTextNumericoBaseICMSST, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel10)
                        .addComponent(ccTextNumericoValorICMSST, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel11)
                        .addComponent(ccTextNumericoProdutos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanelTotaisLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel12)
                        .addComponent(ccTextNumericoFrete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel13)
                        .addComponent(ccTextNumericoSeguro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel15)
                        .addComponent(ccTextNumericoValorIPI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel16)
                        .addComponent(ccTextNumericoTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel14)
                        .addComponent(ccTextNumericoDespesas, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(22, Short.MAX_VALUE))
        );

        jLabel19.setText("Valor");

        ccTextoFixoValorProdutos.setHorizontalAlignment(4);

        jLabel20.setText("IPI");

        ccTextoFixoIpi.setHorizontalAlignment(4);

        jLabel21.setText("ICMS Base");

        ccTextoFixoIcmsBase.setHorizontalAlignment(4);

        jLabel22.setText("ICMS Valor");

        ccTextoFixoIcmsValor.setHorizontalAlignment(4);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Itens tab: the item table fills the width, with a right-shifted row of four read-only
        // sums beneath it (ICMS Base, ICMS Valor, IPI and product Valor), each 102 pixels wide.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                            .addGap(60, 60, 60)
                            .addComponent(jLabel21)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(ccTextoFixoIcmsBase, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel22)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(ccTextoFixoIcmsValor, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel20)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(ccTextoFixoIpi, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel19)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(ccTextoFixoValorProdutos, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                            .addGap(122, 122, 122))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(panelTabelaFilhosItens, GroupLayout.DEFAULT_SIZE, 840, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        // The table stretches vertically, while the sums row keeps its size with a fixed 25-pixel
        // gap below it.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(panelTabelaFilhosItens, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(ccTextoFixoValorProdutos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel19)
                        .addComponent(ccTextoFixoIpi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel20)
                        .addComponent(ccTextoFixoIcmsValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel22)
                        .addComponent(ccTextoFixoIcmsBase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel21))
                    .addGap(25, 25, 25))
        );

        // Itens is tab index 0, the tab limparDados returns to.
        jTabbedPaneDados.addTab("Itens", jPanel1);

        jLabel17.setText("Parcelas");

        ccTextNumericoNumeroParcelas.setText("cCTextNumerico1");
        // Leaving the Parcelas field regenerates the installment list; see
        // ccTextNumericoNumeroParcelasFocusLost.
        ccTextNumericoNumeroParcelas.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                ccTextNumericoNumeroParcelasFocusLost(evt);
            }
        });

        jLabel18.setText("Soma");

        ccTextoFixoSomaParcelas.setHorizontalAlignment(4);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Financeiro tab: the Parcelas count at the top left, the installment table filling the
        // width, and the Soma field right-aligned below it.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(panelTabelaFilhosFinanceiro, GroupLayout.DEFAULT_SIZE, 840, Short.MAX_VALUE)
                            .addContainerGap())
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(jLabel17)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(ccTextNumericoNumeroParcelas, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap(732, Short.MAX_VALUE))
                        .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                            .addComponent(jLabel18)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(ccTextoFixoSomaParcelas, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                            .addGap(133, 133, 133))))
        );
        // From top to bottom: the count row, the stretchable table, then the Soma row.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel17)
                        .addComponent(ccTextNumericoNumeroParcelas, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(panelTabelaFilhosFinanceiro, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel18)
                        .addComponent(ccTextoFixoSomaParcelas, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        jTabbedPaneDados.addTab("Financeiro", jPanel2);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Whole panel: header, totals box and tabs stacked. The header and tabs stretch
        // horizontally, while the totals box keeps its preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanelCabecalho, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanelTotais, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jTabbedPaneDados, GroupLayout.DEFAULT_SIZE, 869, Short.MAX_VALUE)
                    .addContainerGap())
        );
        // Only the tab pane grows vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jPanelCabecalho, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jPanelTotais, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jTabbedPaneDados, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE)
                    .addContainerGap())
        );
    }

    private void ccTextFormatadoSerieActionPerformed(ActionEvent evt) {
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // Opens the order search only when both supplier and operation are chosen; see
        // buscarOrdemCompra.
        buscarOrdemCompra();
    }

    private void ccTextNumericoNumeroParcelasFocusLost(FocusEvent evt) {
        // Regenerates the installments only if the field reports a change, so tabbing through it
        // leaves edited installments alone. A ParseException while reading the count is logged,
        // and the list stays as it was.
        if (ccTextNumericoNumeroParcelas.isAlterado()) {
            try {
                construirParcelas(ccTextNumericoNumeroParcelas.getLongValue());
            } catch (ParseException ex) {
                Logger.getLogger(PanelNotaFiscalRecebida.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void ccTextNumericoFreteFocusLost(FocusEvent evt) {
        // A freight change affects every item's freight share and cost display. An unchanged field
        // skips that full rebuild.
        if (ccTextNumericoFrete.isAlterado()) {
            atualizarTabelaProdutos();
        }
    }

    private void jButtonNFeActionPerformed(ActionEvent evt) {
        localizarNFe();
    }

    /**
     * Column widths in pixels for the child tables. The item table reuses QUANTIDADE for all five
     * columns from Quantidade to Custo Final, and DATA and VALOR are used only by the installment
     * table.
     */
    public interface Larguras {
        public static final int NUMERO = 60;
        public static final int DESCRICAO = 385;
        public static final int MARCA = 100;
        public static final int QUANTIDADE = 100;
        public static final int DATA = 80;
        public static final int VALOR = 100;
    }

    /**
     * Column layout of the Financeiro table. The indices must follow the title order set in
     * configurar (Número, Vencimento, Valor), and NUMERO_COLUNAS sizes each row array built in
     * atualizarTabelaFinanceiro.
     */
    public interface Financeiro {
        public static final int NUMERO_COLUNAS = 3;
        public static final int COL_NUMERO = 0;
        public static final int COL_VENCIMENTO = 1;
        public static final int COL_VALOR = 2;
    }

    /**
     * Column layout of the Itens table, in the same order as the eight titles set in configurar;
     * atualizarTabelaProdutos fills each row cell by these indices.
     */
    public interface Itens {
        public static final int NUMERO_COLUNAS = 8;
        public static final int COL_CODIGO = 0;
        public static final int COL_DESCRICAO = 1;
        public static final int COL_MARCA = 2;
        public static final int COL_QUANTIDADE = 3;
        public static final int COL_UNITARIO = 4;
        public static final int COL_TOTAL = 5;
        public static final int COL_CUSTO = 6;
        public static final int COL_CUSTO_FINAL = 7;
    }

    /*metodos publicos*/

    public void setPesquisaTerceiro(IModeloPesquisaCad modPesquisa, ActionListener acao) {
        // The search model drives the supplier lookup field, and the action is attached to the
        // Terceiro link beside it.
        ccPesquisaTerceiro.setModeloPesquisa(modPesquisa);
        ccLinkTerceiro.setAcaoForm(acao);
    }

    public void setPesquisaOperacao(IModeloPesquisaCad modPesquisa, ActionListener acao) {
        // Same pairing as setPesquisaTerceiro, for the fiscal operation search and its link.
        ccPesquisaOperacao.setModeloPesquisa(modPesquisa);
        ccLinkOperacao.setAcaoForm(acao);
    }

    public long getTerceiro() {
        // Id of the selected supplier; buscarOrdemCompra treats a value of zero or less as nothing
        // selected.
        return ccPesquisaTerceiro.getId();
    }

    public long getOperacao() {
        return ccPesquisaOperacao.getId();
    }

    public String getNumero() {
        // Returns null when the field is empty or holds only spaces; otherwise it returns the text
        // as typed, without trimming.
        String numero = null;
        if (ccTextNumericoNumero.getText().trim().length() > 0) {
            numero = ccTextNumericoNumero.getText();
        }
        return numero;
    }

    public String getSerie() {
        // Same rule as getNumero: blank text gives null, and anything else is returned untrimmed.
        String serie = null;
        if (ccTextFormatadoSerie.getText().trim().length() > 0) {
            serie = ccTextFormatadoSerie.getText();
        }
        return serie;
    }

    public NotaFiscalRecebidaParcela[] getParcelas() {
        // Returns null rather than an empty array when there are no installments. The array holds
        // references to the same objects as the list.
        NotaFiscalRecebidaParcela[] parcelas = null;
        if (_listaFinanceiro.size() > 0) {
            parcelas = new NotaFiscalRecebidaParcela[_listaFinanceiro.size()];
            for (int i = 0; i < _listaFinanceiro.size(); i++) {
                parcelas[i] = _listaFinanceiro.get(i);
            }
        }
        return parcelas;
    }

    public void setParcelas(NotaFiscalRecebidaParcela[] parcelas) {
        // Replaces the whole list, and a null argument simply empties it. The refresh that follows
        // writes the count back with the regeneration gate closed, so the given installments are
        // shown as they are.
        _listaFinanceiro.clear();
        if (parcelas != null) {
            for (int i = 0; i < parcelas.length; i++) {
                _listaFinanceiro.add(parcelas[i]);
            }
        }
        atualizarTabelaFinanceiro();
    }

    public NotaFiscalRecebidaProduto[] getProdutos() {
        // Null when there are no items, as in getParcelas.
        NotaFiscalRecebidaProduto[] produtos = null;
        if (_listaProdutos.size() > 0) {
            produtos = new NotaFiscalRecebidaProduto[_listaProdutos.size()];
            for (int i = 0; i < _listaProdutos.size(); i++) {
                produtos[i] = _listaProdutos.get(i);
            }
        }
        return produtos;
    }

    public void setProdutos(NotaFiscalRecebidaProduto[] produtos) {
        // Replaces all items (null empties the list) and reprocesses them. That applies the
        // current freight, fills in missing costs and recomputes the item sums.
        _listaProdutos.clear();
        if (produtos != null) {
            for (int i = 0; i < produtos.length; i++) {
                _listaProdutos.add(produtos[i]);
            }
        }
        atualizarTabelaProdutos();
    }

    public String getArquivo() {
        return _arquivo;
    }

    public void setNota(NotaFiscalRecebida nota) {
        // Loads the header and the typed totals from a note, so nota must not be null. Supplier
        // and operation are set only when the note has them; otherwise the previous selection
        // stays. Items and installments are not touched here and come in through setProdutos and
        // setParcelas.
        ConversorTipos conv = new ConversorTipos();
        if (nota.getTerceiro() != null) {
            ccPesquisaTerceiro.setId(nota.getTerceiro().getId());
        }
        // The numeric note number is turned into the field text through ConversorTipos.
        conv.setValorBase(nota.getNumero());
        ccTextNumericoNumero.setText(conv.getString());
        ccTextFormatadoSerie.setText(nota.getSerie());
        ccDataFieldEmissao.setDate(nota.getEmissao());
        ccDataFieldEntrada.setDate(nota.getEntrada());
        if (nota.getOperacaoFiscal() != null) {
            ccPesquisaOperacao.setId(nota.getOperacaoFiscal().getId());
        }
        // Typed totals are copied into their fields as given.
        ccTextNumericoBaseICMS.setValue(nota.getIcmsBase());
        ccTextNumericoValorICMS.setValue(nota.getIcmsValor());
        ccTextNumericoBaseICMSST.setValue(nota.getIcmsSTBase());
        ccTextNumericoValorICMSST.setValue(nota.getIcmsSTValor());

        ccTextNumericoProdutos.setValue(nota.getValorProdutos());
        ccTextNumericoFrete.setValue(nota.getValorFrete());
        ccTextNumericoSeguro.setValue(nota.getValorSeguro());
        ccTextNumericoDespesas.setValue(nota.getOutrasDespesas());
        ccTextNumericoValorIPI.setValue(nota.getValorIpi());
        ccTextNumericoTotal.setValue(nota.getValorTotal());
        // Kept only to be handed back by getArquivo.
        _arquivo = nota.getArquivo();
    }

    public BigDecimal getValorFrete() {
        // The typed-value getters return whatever the field's getDecimalValue gives.
        // getValorTotalCalculado skips a null, and atualizarTabelaProdutos treats a null freight
        // as zero.
        return ccTextNumericoFrete.getDecimalValue();
    }

    public BigDecimal getValorSeguro() {
        return ccTextNumericoSeguro.getDecimalValue();
    }

    public BigDecimal getValorDespesas() {
        return ccTextNumericoDespesas.getDecimalValue();
    }

    public BigDecimal getValorProdutos() {
        return ccTextNumericoProdutos.getDecimalValue();
    }

    public BigDecimal getValorTotal() {
        // The typed Total. construirParcelas, dividirParcelas and corrigirValorParcelas split this
        // value, not the calculated one.
        return ccTextNumericoTotal.getDecimalValue();
    }

    public BigDecimal getValorTotalCalculado() {
        // Rebuilds the invoice total from the item sums plus the typed extras: item totals + item
        // IPI + Frete + Seguro + Despesas, skipping any extra left empty. ICMS and ICMS ST are not
        // added. For example, items 100.00, IPI 5.00, Frete 10.00 and the others empty give
        // 115.00. _valorProdutos and _ipi must already have been set by atualizarTabelaProdutos.
        BigDecimal valor = new BigDecimal(0);
        valor = valor.add(_valorProdutos);
        valor = valor.add(_ipi);
        if (getValorFrete() != null) {
            valor = valor.add(getValorFrete());
        }
        if (getValorSeguro() != null) {
            valor = valor.add(getValorSeguro());
        }
        if (getValorDespesas() != null) {
            valor = valor.add(getValorDespesas());
        }
        return valor;
    }

    public BigDecimal getValorProdutosCalculado() {
        // The *Calculado getters return sums built from the items, while the plain getters return
        // the typed totals, so callers can compare the two.
        return _valorProdutos;
    }

    public BigDecimal getIcmsBase() {
        return ccTextNumericoBaseICMS.getDecimalValue();
    }

    public BigDecimal getIcmsBaseCalculado() {
        return _icmsBase;
    }

    public BigDecimal getIcmsValorCalculado() {
        return _icmsValor;
    }

    public BigDecimal getIcmsValor() {
        return ccTextNumericoValorICMS.getDecimalValue();
    }

    public BigDecimal getIpi() {
        return ccTextNumericoValorIPI.getDecimalValue();
    }

    public BigDecimal getIpiCalculado() {
        return _ipi;
    }

    /*metodos privados*/

    private void configurar() {
        // The header number accepts 0 to 999999 through a six-digit mask, and the series takes
        // three characters forced to upper case.
        final String MASCARA_NUMERO = "######";
        final String MASCARA_SERIE = "***";
        final BigDecimal MENOR_NUMERO = BigDecimal.ZERO;
        final BigDecimal MAIOR_NUMERO_NF = new BigDecimal(999999);
        // Upper bound for every money field, the largest whole value that the eight integer digits
        // of MASCARA_VALOR can hold.
        final BigDecimal MAIOR_NUMERO = new BigDecimal(99999999);

        ccTextNumericoNumero.setMascaraEdicao(MASCARA_NUMERO);
        ccTextNumericoNumero.setMenorValor(MENOR_NUMERO);
        ccTextNumericoNumero.setMaiorValor(MAIOR_NUMERO_NF);
        ccTextFormatadoSerie.setMascaraEdicao(MASCARA_SERIE);
        ccTextFormatadoSerie.setMaiusculas(true);
        ccTextNumericoBaseICMS.setMascaraEdicao(MASCARA_VALOR);
        ccTextNumericoBaseICMS.setMenorValor(MENOR_NUMERO);
        ccTextNumericoBaseICMS.setMaiorValor(MAIOR_NUMERO);
        ccTextNumericoBaseICMSST.setMascaraEdicao(MASCARA_VALOR);
        ccTextNumericoBaseICMSST.setMenorValor(MENOR_NUMERO);
        ccTextNumericoBaseICMSST.setMaiorValor(MAIOR_NUMERO);
        ccTextNumericoDespesas.setMascaraEdicao(MASCARA_VALOR);
        ccTextNumericoDespesas.setMenorValor(MENOR_NUMERO);
        ccTextNumericoDespesas.setMaiorValor(MAIOR_NUMERO);
        ccTextNumericoFrete.setMascaraEdicao(MASCARA_VALOR);
        ccTextNumericoFrete.setMenorValor(MENOR_NUMERO);
        ccTextNumericoFrete.setMaiorValor(MAIOR_NUMERO);
        ccTextNumericoProdutos.setMascaraEdicao(MASCARA_VALOR);
        ccTextNumericoProdutos.setMenorValor(MENOR_NUMERO);
        ccTextNumericoProdutos.setMaiorValor(MAIOR_NUMERO);
        ccTextNumericoSeguro.setMascaraEdicao(MASCARA_VALOR);
        ccTextNumericoSeguro.setMenorValor(MENOR_NUMERO);
        ccTextNumericoSeguro.setMaiorValor(MAIOR_NUMERO);
        ccTextNumericoTotal.setMascaraEdicao(MASCARA_VALOR);
        ccTextNumericoTotal.setMenorValor(MENOR_NUMERO);
        ccTextNumericoTotal.setMaiorValor(MAIOR_NUMERO);
        ccTextNumericoValorICMS.setMascaraEdicao(MASCARA_VALOR);
        ccTextNumericoValorICMS.setMenorValor(MENOR_NUMERO);
        ccTextNumericoValorICMS.setMaiorValor(MAIOR_NUMERO);
        ccTextNumericoValorICMSST.setMascaraEdicao(MASCARA_VALOR);
        ccTextNumericoValorICMSST.setMenorValor(MENOR_NUMERO);
        ccTextNumericoValorICMSST.setMaiorValor(MAIOR_NUMERO);
        ccTextNumericoValorIPI.setMascaraEdicao(MASCARA_VALOR);
        ccTextNumericoValorIPI.setMenorValor(MENOR_NUMERO);
        ccTextNumericoValorIPI.setMaiorValor(MAIOR_NUMERO);
        // The installment count is limited to 0..999 by a three-digit mask.
        ccTextNumericoNumeroParcelas.setMascaraEdicao("###");
        ccTextNumericoNumeroParcelas.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoNumeroParcelas.setMaiorValor(BigDecimal.valueOf(999));
        
        // Both lists are created here, so the getters and setters work only after the constructor
        // has run configurar.
        _listaProdutos = new ArrayList<NotaFiscalRecebidaProduto>();
        
        // Titles, widths and the Itens column indices must stay in the same order, because
        // atualizarTabelaProdutos fills rows by those indices.
        panelTabelaFilhosItens.setTitulosTabela(new String[] {"Código", "Descrição", "Marca", "Quantidade", "Unitário", "Total", "Custo", "Custo Final"});
        panelTabelaFilhosItens.setLargurasTabela(new int[] { Larguras.NUMERO, Larguras.DESCRICAO, Larguras.MARCA, Larguras.QUANTIDADE, Larguras.QUANTIDADE, Larguras.QUANTIDADE, Larguras.QUANTIDADE, Larguras.QUANTIDADE });
        // The add, edit and delete buttons of the item table call adicionarItem, alterarItem and
        // excluirItem.
        panelTabelaFilhosItens.setAcaoAdicionar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                adicionarItem();
            }
        });
        panelTabelaFilhosItens.setAcaoEditar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                alterarItem();
            }
        });
        panelTabelaFilhosItens.setAcaoEliminar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                excluirItem();
            }
        });
        _listaFinanceiro = new ArrayList<NotaFiscalRecebidaParcela>();

        // The installment table has three columns, matching Financeiro.NUMERO_COLUNAS.
        panelTabelaFilhosFinanceiro.setTitulosTabela(new String[] {"Número", "Vencimento", "Valor"});
        panelTabelaFilhosFinanceiro.setLargurasTabela(new int[] { Larguras.NUMERO, Larguras.DATA, Larguras.VALOR });
        // Its buttons call adicionarFinanceiro, alterarFinanceiro and excluirFinanceiro.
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

    private void adicionarItem() {
        // Opens the item dialog for a new item. The list is not changed here; in this panel it
        // changes only through setProdutos, adicionarProduto and alterarProduto.
        UINotaFiscalRecebidaItem uiItem = new UINotaFiscalRecebidaItem(_origem);
        uiItem.configurar();
        GerenciadorAcoesDesktop.exibirDialogo(uiItem);
    }

    public void adicionarProduto(NotaFiscalRecebidaProduto produto) {
        // Appends the item, then reprocesses all items so freight sharing and the sums include it.
        _listaProdutos.add(produto);
        atualizarTabelaProdutos();
    }

    private void adicionarFinanceiro() {
        // Offers the next number (size + 1) for a new installment, and nothing is added unless the
        // dialog is confirmed. The due date is copied only for due type "D"; other types carry no
        // date, and legendaVencimento shows a label for them instead. The value is stored on both
        // the installment and its TituloAPagar.
        UINotaFiscalRecebidaParcela uiParcela = new UINotaFiscalRecebidaParcela();
        uiParcela.setNumero(_listaFinanceiro.size() + 1);
        uiParcela.visualizar();
        if (uiParcela.isOk()) {
            TituloAPagar titulo = new TituloAPagar();
            titulo.setTipoVencimento(uiParcela.getTipoVencimento());
            if (titulo.getTipoVencimento().equals("D")) {
                titulo.setDataVencimento(uiParcela.getDataVencimento());
            }
            titulo.setParcela(uiParcela.getNumero());
            titulo.setValor(uiParcela.getValor());

            NotaFiscalRecebidaParcela parcela = new NotaFiscalRecebidaParcela();
            parcela.setNumero(uiParcela.getNumero());
            parcela.setValor(uiParcela.getValor());
            parcela.setTitulo(titulo);
            _listaFinanceiro.add(parcela);
            atualizarTabelaFinanceiro();
        }
    }

    private void alterarItem() {
        // Opens the item dialog preloaded with the selected row's item and its index. The list is
        // not changed here; alterarProduto takes the same index to replace that entry.
        int indice = panelTabelaFilhosItens.getLinhaSelecionada();
        NotaFiscalRecebidaProduto produto = _listaProdutos.get(indice);
        UINotaFiscalRecebidaItem uiItem = new UINotaFiscalRecebidaItem(_origem);
        uiItem.configurar();
        uiItem.alteraProduto(indice, produto);
        GerenciadorAcoesDesktop.exibirDialogo(uiItem);
    }

    private void alterarFinanceiro() {
        // Edits the selected installment through the dialog. On confirm, a new TituloAPagar
        // replaces the old one, built as in adicionarFinanceiro, and corrigirValorParcelas spreads
        // the change over the later installments before the table is redrawn.
        int indice = panelTabelaFilhosFinanceiro.getLinhaSelecionada();
        NotaFiscalRecebidaParcela parcela = _listaFinanceiro.get(indice);
        UINotaFiscalRecebidaParcela uiParcela = new UINotaFiscalRecebidaParcela();
        uiParcela.setNumero(parcela.getNumero());
        uiParcela.setValor(parcela.getValor());
        // The dialog is preloaded with the current title's due type and due date.
        uiParcela.setVencimento(parcela.getTitulo().getTipoVencimento(), parcela.getTitulo().getDataVencimento());
        uiParcela.visualizar();
        if (uiParcela.isOk()) {
            parcela.setValor(uiParcela.getValor());
            TituloAPagar titulo = new TituloAPagar();
            titulo.setTipoVencimento(uiParcela.getTipoVencimento());
            if (titulo.getTipoVencimento().equals("D")) {
                titulo.setDataVencimento(uiParcela.getDataVencimento());
            }
            titulo.setParcela(uiParcela.getNumero());
            titulo.setValor(uiParcela.getValor());

            parcela.setTitulo(titulo);
            // parcela is the object already in the list, so this puts it back at the same
            // position.
            _listaFinanceiro.set(indice, parcela);
            // Must run after the new value is stored, because it sums installments 0..indice
            // including the edited one.
            corrigirValorParcelas(indice);
            atualizarTabelaFinanceiro();
        }
    }

    public void alterarProduto(int indice, NotaFiscalRecebidaProduto produto) {
        // Replaces the item at indice and reprocesses all items.
        _listaProdutos.set(indice, produto);
        atualizarTabelaProdutos();
    }

    public void limparDados() {
        // Empties both lists and returns to the Itens tab. Tables, counts and sums are redrawn
        // only by the next atualizar call.
        _listaProdutos.clear();
        _listaFinanceiro.clear();
        jTabbedPaneDados.setSelectedIndex(0);
    }

    private void excluirFinanceiro() {
        // Selected rows of the installment table. Sorting them first lets the descending walk
        // below work whatever order the selection comes in.
        int[] indices = panelTabelaFilhosFinanceiro.getIntervaloSelecionado();
        Arrays.sort(indices);
        for (int i = indices.length - 1; i >= 0; i--) {
            // Each removal shifts later positions down by one. The indices are used from the
            // highest down, so the ones still to be removed keep their positions.
            _listaFinanceiro.remove(indices[i]);
        }
        // Renumbering closes the gaps left by the removals before the table is rebuilt.
        atualizarNumeros();
        atualizarTabelaFinanceiro();
    }

    private void excluirItem() {
        // Same sort and descending removal as excluirFinanceiro, but without a renumbering step.
        int[] indices = panelTabelaFilhosItens.getIntervaloSelecionado();
        Arrays.sort(indices);
        for (int i = indices.length - 1; i >= 0; i--) {
            _listaProdutos.remove(indices[i]);
        }
        atualizarTabelaProdutos();
    }

    private void atualizarNumeros() {
        // Renumbers installments 1..n in list order, on both the installment and its title, so
        // every installment must have a title.
        for (int i = 0; i < _listaFinanceiro.size(); i++) {
            _listaFinanceiro.get(i).setNumero(i + 1);
            _listaFinanceiro.get(i).getTitulo().setParcela(i + 1);
        }
    }

    private void atualizarTabelaFinanceiro() {
        // Rebuilds the installment table from _listaFinanceiro and recomputes the sum; an empty
        // list passes a null table. Afterwards _numParcelas equals the list size, and the Parcelas
        // field shows it.
        String[][] tabela = null;
        _somaParcelas = new BigDecimal(0);

        if (_listaFinanceiro.size() > 0) {
            tabela = new String[_listaFinanceiro.size()][Financeiro.NUMERO_COLUNAS];
            for (int i = 0; i < _listaFinanceiro.size(); i++) {
                // Número comes from the installment itself, not the row position; atualizarNumeros
                // keeps the two equal after deletions.
                tabela[i][Financeiro.COL_NUMERO] = String.valueOf(_listaFinanceiro.get(i).getNumero());
                tabela[i][Financeiro.COL_VALOR] = FormatoNumerico.aplicar(_listaFinanceiro.get(i).getValor().toString(), MASCARA_VALOR);
                tabela[i][Financeiro.COL_VENCIMENTO] = legendaVencimento(_listaFinanceiro.get(i).getTitulo());
                _somaParcelas = _somaParcelas.add(_listaFinanceiro.get(i).getValor());
            }
        }

        panelTabelaFilhosFinanceiro.setConteudo(tabela);
        // The count is written with construirParcelas gated off, so showing it never rebuilds the
        // list being shown.
        _recalcularParcelas = false;
        _numParcelas = _listaFinanceiro.size();
        ccTextNumericoNumeroParcelas.setText(String.valueOf(_numParcelas));
        _recalcularParcelas = true;
        ccTextoFixoSomaParcelas.setText(FormatoNumerico.aplicar(_somaParcelas.toString(), MASCARA_VALOR));
    }

    private String legendaVencimento(Titulo titulo) {
        // Maps the title's due type to the Vencimento cell. "D" gives the formatted due date, "A"
        // gives Apresentação, and any other type, such as the "V" set by construirParcelas, gives
        // A Vista. A null title gives a null cell.
        String legenda = null;
        if (titulo != null) {
            if (titulo.getTipoVencimento().equals("D")) {
                DataHora data = new DataHora();
                data.setData(titulo.getDataVencimento());
                legenda = data.getDataFormatada();
            } else if (titulo.getTipoVencimento().equals("A")) {
                legenda = "Apresentação";
            } else {
                legenda = "A Vista";
            }
        }
        return legenda;
    }

    private void atualizarTabelaProdutos() {
        // Reprocesses every item and rebuilds the item table. The four sums are reset, then each
        // item gets its freight share, a missing cost is filled in, the row is formatted and the
        // item's values are added to the sums; finally the sums are shown below the table.
        _valorProdutos = new BigDecimal(0);
        _ipi = new BigDecimal(0);
        _icmsBase = new BigDecimal(0);
        _icmsValor = new BigDecimal(0);

        String[][] tabela = null;
        // Total of all item values, computed once before the loop and used as the divisor for each
        // freight share.
        BigDecimal somaItens = somarValorItens();
        if (_listaProdutos.size() > 0) {
            tabela = new String[_listaProdutos.size()][Itens.NUMERO_COLUNAS];
            for (int i = 0; i < _listaProdutos.size(); i++) {
                // An empty Frete field counts as zero freight.
                BigDecimal valorFrete = getValorFrete();
                if (valorFrete == null) {
                    valorFrete = new BigDecimal(0);
                }
                NotaFiscalRecebidaProduto item = _listaProdutos.get(i);
                PrecoCusto precoCusto = new PrecoCusto();
                precoCusto.setGrupoTributario(null, valorFrete);
                
                //rateio do frete proporcional ao valor do item
                if (valorFrete.compareTo(BigDecimal.ZERO) > 0 && somaItens.compareTo(BigDecimal.ZERO) > 0) {
                    // Share = item total / sum of item totals, at 34 significant digits. For
                    // example, Frete 10.00 with items of 30.00 and 70.00 gives shares 0.3 and 0.7,
                    // so the items receive 3.000 and 7.000.
                    BigDecimal rateioFrete = item.getValorTotal().divide(somaItens, MathContext.DECIMAL128);
                    BigDecimal parteFrete = valorFrete.multiply(rateioFrete);
                    item.incluirFrete(parteFrete);
                } else {
                    // When either the freight or the item sum is not above zero, each item is
                    // passed valorFrete whole, which is zero when there is no freight.
                    item.incluirFrete(valorFrete);
                }

                // Cost is computed only for items that have none yet; an item that already has a
                // cost keeps it.
                if (_listaProdutos.get(i).getPrecoCusto() == null) {
                    _listaProdutos.get(i).calcularCusto();
                }
                // Items without a code show S/C.
                if (_listaProdutos.get(i).getCodigo() != null) {
                    tabela[i][Itens.COL_CODIGO] = String.valueOf(_listaProdutos.get(i).getCodigo());
                } else {
                    tabela[i][Itens.COL_CODIGO] = "S/C";
                }
                tabela[i][Itens.COL_DESCRICAO] = _listaProdutos.get(i).getDescricao();
                // The Marca cell needs both a linked product and a brand in use; otherwise it is
                // blank.
                if ((_listaProdutos.get(i).getProduto() != null) && (_listaProdutos.get(i).getProduto().getMarcaEmUso() != null)) {
                    tabela[i][Itens.COL_MARCA] = _listaProdutos.get(i).getProduto().getMarcaEmUso().getDescricao();
                } else {
                    tabela[i][Itens.COL_MARCA] = "";
                }
                tabela[i][Itens.COL_QUANTIDADE] = FormatoNumerico.aplicar(_listaProdutos.get(i).getQuantidade().toString(), MASCARA_VALOR_PRODUTO);
                tabela[i][Itens.COL_UNITARIO] = FormatoNumerico.aplicar(_listaProdutos.get(i).getValorUnitario().toString(), MASCARA_VALOR_PRODUTO);
                tabela[i][Itens.COL_TOTAL] = FormatoNumerico.aplicar(_listaProdutos.get(i).getValorTotal().toString(), MASCARA_VALOR_PRODUTO);
                
                // Without a cost, the two cost cells stay null.
                if (_listaProdutos.get(i).getPrecoCusto() != null) {
                    tabela[i][Itens.COL_CUSTO] = FormatoNumerico.aplicar(_listaProdutos.get(i).getPrecoCusto().toString(), MASCARA_CUSTO_PRODUTO);
                    tabela[i][Itens.COL_CUSTO_FINAL] = FormatoNumerico.aplicar(_listaProdutos.get(i).getPrecoCustoFinal().toString(), MASCARA_CUSTO_PRODUTO);
                }
                // Each sum takes only values that are present, so a missing item value counts as
                // zero.
                if (_listaProdutos.get(i).getValorTotal() != null) {
                    _valorProdutos = _valorProdutos.add(_listaProdutos.get(i).getValorTotal());
                }
                if (_listaProdutos.get(i).getIcmsBase() != null) {
                    _icmsBase = _icmsBase.add(_listaProdutos.get(i).getIcmsBase());
                }
                if (_listaProdutos.get(i).getIcmsValor() != null) {
                    _icmsValor = _icmsValor.add(_listaProdutos.get(i).getIcmsValor());
                }
                if (_listaProdutos.get(i).getIpiValor() != null) {
                    _ipi = _ipi.add(_listaProdutos.get(i).getIpiValor());
                }
            }
        }

        // A null table is passed when there are no items.
        panelTabelaFilhosItens.setConteudo(tabela);
        apresentarValores();
    }

    /**
     * Sum of item totals, skipping nulls; zero for an empty list.
     */
    private BigDecimal somarValorItens() {
        BigDecimal soma = BigDecimal.ZERO;
        for (NotaFiscalRecebidaProduto produto : _listaProdutos) {
            if (produto.getValorTotal() != null) {
                soma = soma.add(produto.getValorTotal());
            }
        }
        return soma;
    }

    private void apresentarValores() {
        // Writes the four item sums into the read-only fields below the item table.
        apresentaValor(_icmsBase, ccTextoFixoIcmsBase);
        apresentaValor(_icmsValor, ccTextoFixoIcmsValor);
        apresentaValor(_ipi, ccTextoFixoIpi);
        apresentaValor(_valorProdutos, ccTextoFixoValorProdutos);
    }

    private void apresentaValor(BigDecimal valor, CCTextoFixo campo) {
        String valorFormatado;
        // A zero sum shows as a single space, so the field looks empty instead of showing 0. Any
        // other value is formatted with MASCARA_VALOR.
        if (valor.compareTo(BigDecimal.ZERO) == 0) {
            valorFormatado = " ";
        } else {
            valorFormatado = FormatoNumerico.aplicar(valor.toString(), MASCARA_VALOR);
        }
        campo.setText(valorFormatado);
    }

    private void buscarOrdemCompra() {
        // Both supplier and operation must be chosen (ids above zero); otherwise the click does
        // nothing. Only the supplier id is passed to the order dialog, which is created with the
        // owning window.
        long idTerceiro = ccPesquisaTerceiro.getId();
        if ((idTerceiro > 0) && (ccPesquisaOperacao.getId() > 0)) {
            UINotaRecebidaOrdem uiOrdem = new UINotaRecebidaOrdem(_origem);
            uiOrdem.setFornecedor(idTerceiro);
            GerenciadorAcoesDesktop.exibirDialogo(uiOrdem);
        }
    }

    private void construirParcelas(Long numParcelas) {
        // Rebuilds the installment list from a count unless gated off by _recalcularParcelas. A
        // count of 0 leaves the list empty, 1 creates a single installment of due type V holding
        // the whole typed Total, and any larger count goes to dividirParcelas. The table and count
        // field are then refreshed.
        if (_recalcularParcelas) {
            _numParcelas = numParcelas;
            _listaFinanceiro.clear();
            if (_numParcelas == 1) {
                TituloAPagar titulo = new TituloAPagar();
                titulo.setTipoVencimento("V");
                titulo.setParcela(1);
                // The single installment and its title both take the typed Total as it is.
                titulo.setValor(getValorTotal());
                NotaFiscalRecebidaParcela parcela = new NotaFiscalRecebidaParcela();
                parcela.setNumero(1);
                parcela.setValor(getValorTotal());
                parcela.setTitulo(titulo);
                _listaFinanceiro.add(parcela);
            } else if (_numParcelas > 0) {
                dividirParcelas();
            }
            atualizarTabelaFinanceiro();
        }
    }

    /**
     * Spreads valor evenly over installments posicao to _numParcelas - 1 and leaves the earlier
     * ones alone; nothing happens if posicao is past the end. The loop relies on _numParcelas
     * matching the list size, as atualizarTabelaFinanceiro keeps it.
     */
    private void dividirParcelas(int posicao, BigDecimal valor) {
        if (posicao < _listaFinanceiro.size()) {
            BigDecimal valorParcela = new BigDecimal(0);
            long parcelasRestantes = _numParcelas - posicao;
            // Each share is valor divided by the remaining count, rounded HALF_DOWN at valor's
            // scale. For example, 4 installments and 60.00 from position 1 give 60.00 / 3 = 20.00
            // for positions 1 to 3.
            valorParcela = valor.divide(BigDecimal.valueOf(parcelasRestantes), RoundingMode.HALF_DOWN);
            for (int i = posicao; i < _numParcelas; i++) {
                _listaFinanceiro.get(i).getTitulo().setValor(valorParcela);
                _listaFinanceiro.get(i).setValor(valorParcela);
            }
        }
    }

    /**
     * Creates _numParcelas installments of due type D, numbered from 1, with equal values. Due
     * dates come from the Emissão date. For example, a Total of 100.00 in 3 installments rounds
     * 100.00 / 3 HALF_DOWN to 33.33, the three add up to 99.99, and the values become 33.34, 33.33
     * and 33.33.
     */
    private void dividirParcelas() {
        BigDecimal diferenca = new BigDecimal(0);
        BigDecimal somaParcelas = new BigDecimal(0);
        DataHora data = new DataHora();
        data.setData(ccDataFieldEmissao.getDate());
        // The scale of the result follows the scale of getValorTotal(). A total with no decimal
        // places therefore splits into whole units, and the first installment takes the whole
        // remainder.
        // An empty Total counts as zero.
        BigDecimal valorTotal = getValorTotal();
        if (valorTotal == null) {
            valorTotal = BigDecimal.ZERO;
        }
        // Only construirParcelas calls this overload, and only with _numParcelas above 1, so the
        // divisor is never zero.
        BigDecimal valorParcela = valorTotal.divide(BigDecimal.valueOf(_numParcelas), RoundingMode.HALF_DOWN);
        int dias = 0;
        for (int i = 0; i <  _numParcelas; i++) {
            TituloAPagar titulo = new TituloAPagar();
            titulo.setTipoVencimento("D");
            titulo.setParcela(i + 1);
            titulo.setValor(valorParcela);
            // addDias is called on the same DataHora built from Emissão, with the running offset
            // 0, 30, 60 and so on.
            titulo.setDataVencimento(data.addDias(dias));
            
            NotaFiscalRecebidaParcela parcela = new NotaFiscalRecebidaParcela();
            parcela.setNumero(i + 1);
            parcela.setValor(valorParcela);
            parcela.setTitulo(titulo);
            _listaFinanceiro.add(parcela);
            somaParcelas = somaParcelas.add(valorParcela);
            dias = dias + 30;
        }
        // The leftover goes to the first installment and to its title.
        if (somaParcelas.compareTo(valorTotal) != 0) {
            diferenca = valorTotal.subtract(somaParcelas);
            NotaFiscalRecebidaParcela parcela = _listaFinanceiro.get(0);
            // The installment value is updated first and then copied to its title, so the two
            // agree.
            parcela.setValor(parcela.getValor().add(diferenca));
            parcela.getTitulo().setValor(parcela.getValor());
        }
    }
    
    private void corrigirValorParcelas(int indice) {
        // After an edit at indice, works out what remains of the typed Total after installments
        // 0..indice and spreads it over the later ones. Nothing changes when the edited
        // installment is the last one or when the remainder is zero or negative. For example, a
        // Total of 100.00 in 4 installments with the first set to 40.00 leaves 60.00, which gives
        // 20.00 to each of the other three.
        if (indice < _listaFinanceiro.size() - 1) {
            BigDecimal valorAlterado = new BigDecimal(0);
            for (int i = 0; i <= indice; i++) {
                valorAlterado = valorAlterado.add(_listaFinanceiro.get(i).getValor());
            }
            // The typed Total is used, so an edit that takes the running sum above it makes
            // diferenca negative, and the later installments then keep their values.
            BigDecimal diferenca = getValorTotal().subtract(valorAlterado);
            if (diferenca.compareTo(BigDecimal.ZERO) > 0) {
                dividirParcelas(indice + 1, diferenca);
            }
        }
    }
    
    private void localizarNFe() {
        // Opens the NF-e lookup dialog with the owning window.
        UINFeRecebida uiNFe = new UINFeRecebida(_origem);
        GerenciadorAcoesDesktop.exibirDialogo(uiNFe);
    }
    
    // Variables declaration
    private CCDataField ccDataFieldEmissao;
    private CCDataField ccDataFieldEntrada;
    private CCLink ccLinkOperacao;
    private CCLink ccLinkTerceiro;
    private CCPesquisa ccPesquisaOperacao;
    private CCPesquisa ccPesquisaTerceiro;
    private CCTextFormatado ccTextFormatadoSerie;
    private CCTextNumerico ccTextNumericoBaseICMS;
    private CCTextNumerico ccTextNumericoBaseICMSST;
    private CCTextNumerico ccTextNumericoDespesas;
    /**
     * Freight typed for the whole note, which atualizarTabelaProdutos shares out over the items.
     */
    private CCTextNumerico ccTextNumericoFrete;
    private CCTextNumerico ccTextNumericoNumero;
    /**
     * Installment count field; atualizarTabelaFinanceiro writes it, and its focus-loss handler
     * reads it.
     */
    private CCTextNumerico ccTextNumericoNumeroParcelas;
    private CCTextNumerico ccTextNumericoProdutos;
    private CCTextNumerico ccTextNumericoSeguro;
    /**
     * Typed Total, the value that installments are generated from and corrected against.
     */
    private CCTextNumerico ccTextNumericoTotal;
    private CCTextNumerico ccTextNumericoValorICMS;
    private CCTextNumerico ccTextNumericoValorICMSST;
    private CCTextNumerico ccTextNumericoValorIPI;
    private CCTextoFixo ccTextoFixoIcmsBase;
    private CCTextoFixo ccTextoFixoIcmsValor;
    private CCTextoFixo ccTextoFixoIpi;
    private CCTextoFixo ccTextoFixoSomaParcelas;
    private CCTextoFixo ccTextoFixoValorProdutos;
    private JButton jButton1;
    private JButton jButtonNFe;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanelCabecalho;
    private JPanel jPanelTotais;
    private JTabbedPane jTabbedPaneDados;
    private PanelTabelaFilhos panelTabelaFilhosFinanceiro;
    private PanelTabelaFilhos panelTabelaFilhosItens;
}
