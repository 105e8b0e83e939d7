/*
 * Collects a payment of a título and, optionally, the cheques used to pay it. setValor stores the
 * open value and seeds the fields. getModelo later compares the typed value with that stored open
 * value to choose Parcial or Quitado, so a partial payment is only recognized after setValor has
 * been called. The Incluir cheque button adds a Titulo built from the cheque fields to an internal
 * list and redraws the table from that list. The holding dialog reads isCheques, getCheques and
 * getChequesPortador separately from getModelo.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.financeiro.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.modelos.financeiro.Portador;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;

import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A payment of a título (UITituloPagamento): value, date and form; a value below the open value
 * is a partial payment, the whole open value settles it (Quitado). When paid with cheques, each
 * cheque (number, due date, value) becomes a título left with the portador chosen for them.
 */
@SuppressWarnings("serial")
public class PanelTituloPagamento extends JPanel
{
    private final CCTextNumerico ccTextNumericoValor = new CCTextNumerico();
    private final CCDataField ccDataFieldData = new CCDataField();
    private final CCTextFormatado ccTextFormatadoForma = new CCTextFormatado();
    private final CCCheckbox ccCheckboxCheques = new CCCheckbox();
    private final CCPesquisa ccPesquisaPortador = new CCPesquisa();
    private final CCTextFormatado ccTextFormatadoChequeNumero = new CCTextFormatado();
    private final CCDataField ccDataFieldChequeVencimento = new CCDataField();
    private final CCTextNumerico ccTextNumericoChequeValor = new CCTextNumerico();
    private final JButton jButtonIncluirCheque = new JButton("Incluir cheque");
    private final CCTabela ccTabelaCheques = new CCTabela();
    /**
     * The cheques in the order they were included. Code here only adds to this list; it never
     * removes or checks for duplicates.
     */
    private final ArrayList<Titulo> _cheques = new ArrayList<>();
    /**
     * The open value passed to setValor, stored as given. It stays null until that call, and while
     * it is null getModelo always chooses Quitado.
     */
    private BigDecimal _valorEmAberto;

    public PanelTituloPagamento()
    {
        // configurar runs first, so names, masks, the button action and the table model are all in
        // place before the components are laid out.
        configurar();
        JLabel jLabel1 = new JLabel("Valor");
        JLabel jLabel2 = new JLabel("Data");
        JLabel jLabel3 = new JLabel("Forma");
        JLabel jLabel4 = new JLabel("Portador");
        JLabel jLabel5 = new JLabel("Cheque");
        // The scroll pane's preferred size of 360 by 90 sets how much of the cheque table shows.
        JScrollPane jScrollPane1 = new JScrollPane(ccTabelaCheques);
        jScrollPane1.setPreferredSize(new Dimension(360, 90));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Horizontally there is a label column aligned on its trailing edge, next to a field
        // column. In that field column, the cheque number, due date, value and button run in one
        // sequence, and the checkbox has no label. The cheque table spans the full width
        // underneath.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4).addComponent(jLabel5))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccDataFieldData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccTextFormatadoForma, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccCheckboxCheques)
                    .addComponent(ccPesquisaPortador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccTextFormatadoChequeNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ccDataFieldChequeVencimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ccTextNumericoChequeValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonIncluirCheque))))
            .addComponent(jScrollPane1));
        // Vertically there is one row per label and field, then the checkbox alone. The portador
        // row is centered rather than aligned on the baseline, then come the cheque input row on
        // the baseline and finally the table.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(ccTextNumericoValor))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(ccDataFieldData))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(ccTextFormatadoForma))
            .addComponent(ccCheckboxCheques)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel4)
                .addComponent(ccPesquisaPortador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5)
                .addComponent(ccTextFormatadoChequeNumero).addComponent(ccDataFieldChequeVencimento)
                .addComponent(ccTextNumericoChequeValor).addComponent(jButtonIncluirCheque))
            .addComponent(jScrollPane1));
    }

    /**
     * Fills in the open value (the most that may be paid) and the date the dialog starts with.
     */
    public void setValor(BigDecimal valor, Date data)
    {
        _valorEmAberto = valor;
        // The value field starts at the full open value, so leaving it unchanged produces a
        // Quitado payment.
        ccTextNumericoValor.setValue(valor);
        ccDataFieldData.setDate(data);
    }

    /**
     * The payment typed: Quitado when it covers the open value, Parcial when less.
     */
    public TituloPagamento getModelo()
    {
        // Each call builds a fresh payment from the fields at that moment.
        TituloPagamento pagto = new TituloPagamento();
        pagto.setValor(ccTextNumericoValor.getDecimalValue());
        pagto.setData(ccDataFieldData.getDate());
        pagto.setForma(ccTextFormatadoForma.getText().trim());
        pagto.setValorEmAberto(_valorEmAberto);
        // Example: with an open value of 100.00, typing 40.00 gives compareTo -1 and so Parcial;
        // typing 100.00 or 120.00 gives 0 or 1 and so Quitado.
        if (_valorEmAberto != null && pagto.getValor().compareTo(_valorEmAberto) < 0) {
            pagto.setTipo(TituloPagamento.Tipo.Parcial);
        } else {
            pagto.setTipo(TituloPagamento.Tipo.Quitado);
        }
        return pagto;
    }

    public boolean isCheques()
    {
        return ccCheckboxCheques.isSelected();
    }

    /**
     * The cheques included, as títulos.
     */
    public ArrayList<Titulo> getCheques()
    {
        // Returns the live list rather than a copy, and it holds the included cheques even when
        // the checkbox is unchecked; isCheques tells whether they apply.
        return _cheques;
    }

    /**
     * The portador chosen for the cheques; null when none.
     */
    public Portador getChequesPortador()
    {
        // The cast expects the lookup's model to be a Portador or null.
        return (Portador) ccPesquisaPortador.getModelo();
    }

    private void configurar()
    {
        ccTextNumericoValor.setName("Valor");
        ccTextNumericoValor.setInformarAlteracao(false);
        ccTextNumericoValor.setMascaraEdicao("########.##");
        ccTextNumericoValor.setColumns(10);
        ccDataFieldData.setName("Data");
        ccTextFormatadoForma.setName("Forma");
        ccTextFormatadoForma.setInformarAlteracao(false);
        ccTextFormatadoForma.setColumns(20);
        ccCheckboxCheques.setName("Cheques");
        ccCheckboxCheques.setText("Pagamento com cheques");
        ccCheckboxCheques.setInformarAlteracao(false);
        ccPesquisaPortador.setName("PortadorCheques");
        // 23: pesquisa de portadores
        ccPesquisaPortador.setModeloPesquisa(new GeradorPesquisaCad(23).getModeloPesquisa());
        ccPesquisaPortador.setInformarAlteracao(false);
        ccTextFormatadoChequeNumero.setName("ChequeNumero");
        ccTextFormatadoChequeNumero.setInformarAlteracao(false);
        ccTextFormatadoChequeNumero.setColumns(8);
        ccDataFieldChequeVencimento.setName("ChequeVencimento");
        ccTextNumericoChequeValor.setName("ChequeValor");
        ccTextNumericoChequeValor.setInformarAlteracao(false);
        ccTextNumericoChequeValor.setMascaraEdicao("########.##");
        ccTextNumericoChequeValor.setColumns(8);
        jButtonIncluirCheque.setName("IncluirCheque");
        // Each click adds one more cheque; nothing stops the same cheque from being added twice.
        jButtonIncluirCheque.addActionListener(e -> incluirCheque());
        // The table model has three column titles; incluirCheque replaces its whole content each
        // time.
        CCModeloTabela modelo = new CCModeloTabela();
        modelo.setTitulos(new String[] {"Cheque", "Vencimento", "Valor"});
        ccTabelaCheques.setModel(modelo);
    }

    /**
     * Adds the cheque typed to the list, issued on the payment's date and due on its date.
     */
    private void incluirCheque()
    {
        Titulo cheque = new Titulo();
        cheque.setNumero(ccTextFormatadoChequeNumero.getText().trim());
        // Each cheque gets parcela 1, especie "CH" and tipoVencimento "D".
        cheque.setParcela(1);
        cheque.setEspecie("CH");
        // The issue date is the payment date read at the moment of the click, so a payment date
        // changed later does not reach cheques already included.
        cheque.setEmissao(ccDataFieldData.getDate());
        cheque.setTipoVencimento("D");
        cheque.setDataVencimento(ccDataFieldChequeVencimento.getDate());
        cheque.setValor(ccTextNumericoChequeValor.getDecimalValue());
        _cheques.add(cheque);

        // The table is rebuilt from every cheque in the list, not extended by one row, so it
        // always matches the list. After the second cheque, for example, this is a 2 by 3 array.
        String[][] tabela = new String[_cheques.size()][3];
        // A single DataHora is reused to format each due date in turn.
        DataHora data = new DataHora();
        for (int i = 0; i < _cheques.size(); i++) {
            data.setData(_cheques.get(i).getDataVencimento());
            tabela[i][0] = _cheques.get(i).getNumero();
            tabela[i][1] = data.getDataFormatada();
            tabela[i][2] = FormatoNumerico.aplicar(_cheques.get(i).getValor(), "######.##");
        }
        ((CCModeloTabela) ccTabelaCheques.getModel()).setConteudo(tabela);
        // Only the number and value are cleared for the next cheque; the due date stays as it was.
        ccTextFormatadoChequeNumero.setText("");
        ccTextNumericoChequeValor.setText("");
    }
}
