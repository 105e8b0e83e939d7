/*
 * Edits one título a pagar. _modelo is the shared state: null while a new título is typed,
 * otherwise the título last shown by exibir. Buscar and setModelo load a título into the fields.
 * Gravar builds a título from the fields: it inserts when _modelo is null, and otherwise changes a
 * fresh copy read by id, adding a history line for each changed value, due date or portador.
 * Pagamento and Estorno work on _modelo itself, adding a TituloPagamento and history lines; a
 * cheque payment also inserts a new título a pagar for each cheque. Each of these ends in salvar,
 * which reloads a título that has an id and shows it again.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroTituloAPagar;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.TituloHistorico;
import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.modelos.financeiro.Portador;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.RegistroTerceiro;
import controles.pesquisas.GeradorPesquisaCad;

import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import ui.swing.dialogos.UITituloEstorno;
import ui.swing.dialogos.UITituloPagamento;

/**
 * Edit panel of a título a pagar: a supplier's título typed (supplier, number, installment, issue,
 * due date, value, portador) and saved, or found (Buscar) or given (setModelo) and changed; its
 * payments (Pagamento) and reversals (Estorno). Each change of a saved título adds to its history;
 * every action saves the título through RegistroTituloAPagar and shows it again as saved.
 */
@SuppressWarnings("serial")
public class PanelTituloPagarEdicao extends JPanel
{
    /**
     * Column indexes of the payments table, in the order of its Data, Valor and Tipo headers;
     * NUMERO_COLUNAS sizes each row array built in exibir.
     */
    private interface ColunasPagto
    {
        int NUMERO_COLUNAS = 3;
        int COL_DATA = 0;
        int COL_VALOR = 1;
        int COL_TIPO = 2;
    }

    /**
     * Column indexes of the history table, Data then Histórico; NUMERO_COLUNAS sizes each row.
     */
    private interface ColunasHisto
    {
        int NUMERO_COLUNAS = 2;
        int COL_DATA = 0;
        int COL_HISTORICO = 1;
    }

    /**
     * Window holding the panel, given to the constructor; Fechar delegates closing to it.
     */
    private final UITituloPagarEdicao _origem;
    /**
     * The título shown, as saved; null while a new one is typed.
     */
    private TituloAPagar _modelo;

    /**
     * Supplier search; its id is used for the lookup and to set the título's terceiro on save.
     */
    private final CCPesquisa ccPesquisaFornecedor = new CCPesquisa();
    private final CCTextFormatado ccTextFormatadoNumero = new CCTextFormatado();
    /**
     * Installment typed; it is read only through parcela(), which supplies the default.
     */
    private final CCTextNumerico ccTextNumericoParcela = new CCTextNumerico();
    private final CCDataField ccDataFieldEmissao = new CCDataField();
    private final CCDataField ccDataFieldVencimento = new CCDataField();
    private final CCTextNumerico ccTextNumericoValor = new CCTextNumerico();
    private final CCPesquisa ccPesquisaPortador = new CCPesquisa();
    private final CCTextoFixo ccTextoFixoPago = new CCTextoFixo();
    private final CCTextoFixo ccTextoFixoAberto = new CCTextoFixo();
    private final CCTextoFixo ccTextoFixoSituacao = new CCTextoFixo();
    private final CCTabela ccTabelaHistorico = new CCTabela();
    private final CCTabela ccTabelaPagtos = new CCTabela();

    /**
     * The window is required here, so Fechar works as soon as the panel exists.
     */
    public PanelTituloPagarEdicao(UITituloPagarEdicao origem)
    {
        _origem = origem;
        initComponents();
        configurar();
    }

    /**
     * Shows the título given (as from the supplier's situation).
     */
    public void setModelo(TituloAPagar modelo)
    {
        // limpar runs first, so a null modelo leaves an empty form with _modelo null; for a
        // título, exibir sets the supplier and portador only when present, and clearing first
        // keeps a previous one from showing.
        limpar();
        if (modelo != null) {
            exibir(modelo);
        }
    }

    private void initComponents()
    {
        JLabel jLabelFornecedor = new JLabel("Fornecedor");
        JLabel jLabelNumero = new JLabel("Número");
        JLabel jLabelParcela = new JLabel("Parcela");
        JLabel jLabelEmissao = new JLabel("Emissão");
        JLabel jLabelVencimento = new JLabel("Vencimento");
        JLabel jLabelValor = new JLabel("Valor");
        JLabel jLabelPortador = new JLabel("Portador");
        JLabel jLabelPago = new JLabel("Pago");
        JLabel jLabelAberto = new JLabel("Aberto");
        JLabel jLabelSituacao = new JLabel("Situação");

        JButton jButtonNovo = botao("Novo", "BotaoNovo");
        // Novo clears the form and _modelo, so the next Gravar inserts.
        jButtonNovo.addActionListener(evt -> limpar());
        JButton jButtonBuscar = botao("Buscar", "BotaoBuscar");
        jButtonBuscar.addActionListener(evt -> buscar());
        JButton jButtonGravar = botao("Gravar", "BotaoGravar");
        jButtonGravar.addActionListener(evt -> gravar());
        JButton jButtonPagamento = botao("Pagamento", "BotaoPagamento");
        jButtonPagamento.addActionListener(evt -> pagamento());
        JButton jButtonEstorno = botao("Estorno", "BotaoEstorno");
        jButtonEstorno.addActionListener(evt -> estorno());
        JButton jButtonFechar = botao("Fechar", "BotaoFechar");
        jButtonFechar.addActionListener(evt -> _origem.encerrar());

        JScrollPane jScrollPaneHistorico = new JScrollPane(ccTabelaHistorico);
        JScrollPane jScrollPanePagtos = new JScrollPane(ccTabelaPagtos);
        JTabbedPane jTabbedPane = new JTabbedPane();
        // The tabs' preferred size of 560 by 150 sets how tall the history and payment tables
        // start.
        jTabbedPane.setPreferredSize(new Dimension(560, 150));
        jTabbedPane.addTab("Históricos", jScrollPaneHistorico);
        jTabbedPane.addTab("Pagamentos", jScrollPanePagtos);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Horizontally, one column holds the left labels and another the fields; the Parcela,
        // Vencimento, Aberto and Situação labels sit inline inside the field rows.
        layout.setHorizontalGroup(layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup()
                    .addComponent(jLabelFornecedor)
                    .addComponent(jLabelNumero)
                    .addComponent(jLabelEmissao)
                    .addComponent(jLabelValor)
                    .addComponent(jLabelPortador)
                    .addComponent(jLabelPago))
                .addGroup(layout.createParallelGroup()
                    .addComponent(ccPesquisaFornecedor, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccTextFormatadoNumero, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelParcela)
                        .addComponent(ccTextNumericoParcela, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccDataFieldEmissao, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelVencimento)
                        .addComponent(ccDataFieldVencimento, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                    .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccPesquisaPortador, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccTextoFixoPago, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelAberto)
                        .addComponent(ccTextoFixoAberto, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelSituacao)
                        .addComponent(ccTextoFixoSituacao, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))))
            .addComponent(jTabbedPane)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jButtonNovo)
                .addComponent(jButtonBuscar)
                .addComponent(jButtonGravar)
                .addComponent(jButtonPagamento)
                .addComponent(jButtonEstorno)
                .addComponent(jButtonFechar)));
        // Vertically, one group per line: text rows align on their baseline, and the two search
        // rows are centered.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabelFornecedor)
                .addComponent(ccPesquisaFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelNumero)
                .addComponent(ccTextFormatadoNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelParcela)
                .addComponent(ccTextNumericoParcela, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelEmissao)
                .addComponent(ccDataFieldEmissao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelVencimento)
                .addComponent(ccDataFieldVencimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelValor)
                .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabelPortador)
                .addComponent(ccPesquisaPortador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelPago)
                .addComponent(ccTextoFixoPago, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelAberto)
                .addComponent(ccTextoFixoAberto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelSituacao)
                .addComponent(ccTextoFixoSituacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addComponent(jTabbedPane)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonNovo)
                .addComponent(jButtonBuscar)
                .addComponent(jButtonGravar)
                .addComponent(jButtonPagamento)
                .addComponent(jButtonEstorno)
                .addComponent(jButtonFechar)));
    }

    /**
     * Creates a button with its text and component name, like the names given to every field.
     */
    private static JButton botao(String texto, String nome)
    {
        JButton botao = new JButton(texto);
        botao.setName(nome);
        return botao;
    }

    /**
     * Names the fields, sets their searches (9 third parties, financial 23 portadores) and masks,
     * and the tables' headers.
     */
    private void configurar()
    {
        ccPesquisaFornecedor.setName("Fornecedor");
        // Supplier search built from GeradorPesquisaCad with code 9.
        ccPesquisaFornecedor.setModeloPesquisa(new GeradorPesquisaCad(9).getModeloPesquisa());
        ccPesquisaFornecedor.setInformarAlteracao(false);
        ccTextFormatadoNumero.setName("Numero");
        ccTextFormatadoNumero.setMascaraEdicao("********************");
        // The título number is typed in upper case.
        ccTextFormatadoNumero.setMaiusculas(true);
        ccTextFormatadoNumero.setInformarAlteracao(false);
        ccTextNumericoParcela.setName("Parcela");
        ccTextNumericoParcela.setMascaraEdicao("##");
        ccTextNumericoParcela.setInformarAlteracao(false);
        ccDataFieldEmissao.setName("Emissao");
        ccDataFieldVencimento.setName("Vencimento");
        ccTextNumericoValor.setName("Valor");
        ccTextNumericoValor.setMascaraEdicao("########.##");
        ccTextNumericoValor.setInformarAlteracao(false);
        ccPesquisaPortador.setName("Portador");
        // Fully qualified because GeradorPesquisaCad is already imported from controles.pesquisas;
        // this one, with code 23, comes from the financial package.
        ccPesquisaPortador.setModeloPesquisa(
            new br.com.codigocerto.controles.financeiro.pesquisas.GeradorPesquisaCad(23).getModeloPesquisa());
        ccPesquisaPortador.setInformarAlteracao(false);
        ccTextoFixoPago.setName("Pago");
        ccTextoFixoPago.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoAberto.setName("Aberto");
        ccTextoFixoAberto.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ccTextoFixoSituacao.setName("Situacao");

        CCModeloTabela modeloTabela = new CCModeloTabela();
        modeloTabela.setTitulos(new String[] {"Data", "Histórico"});
        ccTabelaHistorico.setModel(modeloTabela);
        ccTabelaHistorico.setName("Historicos");
        // The Histórico column is kept at least 299 pixels wide so descriptions are not squeezed
        // by the date column.
        ccTabelaHistorico.getColumnModel().getColumn(ColunasHisto.COL_HISTORICO).setMinWidth(299);
        modeloTabela = new CCModeloTabela();
        modeloTabela.setTitulos(new String[] {"Data", "Valor", "Tipo"});
        ccTabelaPagtos.setModel(modeloTabela);
        ccTabelaPagtos.setName("Pagamentos");
    }

    /**
     * Finds the título of the supplier, number and installment typed; a new título is begun when
     * there is none.
     */
    private void buscar()
    {
        // The lookup key is supplier id, trimmed number and installment, the installment
        // defaulting to 1 through parcela().
        long fornecedor = ccPesquisaFornecedor.getId();
        String numero = ccTextFormatadoNumero.getText().trim();
        int parcela = parcela();
        TituloAPagar titulo = new RegistroTituloAPagar().getDados(fornecedor, numero, parcela);
        // When nothing is found _modelo is dropped while the typed fields stay, so the next Gravar
        // inserts them as a new título.
        if (titulo == null) {
            _modelo = null;
            Avisos.exibirAviso(this, "Título não encontrado!");
        }
        else {
            // Cleared before display, as in setModelo, so no field of the previous título remains.
            limpar();
            exibir(titulo);
        }
    }

    /**
     * Saves the título typed: a new one is inserted (open, due on the date typed); a saved one is
     * changed, with a history line for a new due date, value or portador. The value of a título
     * with payments is not changed.
     */
    private void gravar()
    {
        // Values typed are read once, then used both for the history comparisons and for setting
        // the título.
        Date vencimento = ccDataFieldVencimento.getDate();
        BigDecimal valor = ccTextNumericoValor.getDecimalValue();
        Portador portador = (Portador) ccPesquisaPortador.getModelo();
        boolean novo = _modelo == null;
        // A saved título is read again by id rather than taken from _modelo, so the changes apply
        // to the stored record, and _modelo is untouched if the save is refused.
        TituloAPagar titulo = novo ? new TituloAPagar() : new RegistroTituloAPagar().getDados(_modelo.getId());
        if (!novo) {
            // compareTo ignores scale, so 100.0 and 100.00 count as the same value and add no
            // history line; the line is added only when both values exist and differ.
            if (valor != null && titulo.getValor() != null && valor.compareTo(titulo.getValor()) != 0) {
                // With any payment the whole save is refused and returns before anything is
                // stored.
                if (titulo.getNumeroPagamentos() > 0) {
                    Avisos.exibirAviso(this, "Título com pagamentos: o valor não pode ser alterado!");
                    return;
                }
                historico(titulo, "Valor alterado para " + FormatoNumerico.aplicar(valor, "######.##"));
            }
            // A blank due date adds no history line, though the título still gets null at
            // setDataVencimento below.
            if (vencimento != null && !vencimento.equals(titulo.getDataVencimento())) {
                DataHora data = new DataHora();
                data.setData(vencimento);
                historico(titulo, "Vencimento alterado para " + data.getDataFormatada());
            }
            // A título without a portador counts as id 0; choosing a different portador adds a
            // line, while clearing the field adds none.
            long idPortador = titulo.getPortador() == null ? 0 : titulo.getPortador().getId();
            if (portador != null && portador.getId() != idPortador) {
                historico(titulo, "Portador alterado para " + portador.getNome());
            }
        }
        // The terceiro is read from RegistroTerceiro by the search's id on every save.
        titulo.setTerceiro(new RegistroTerceiro().getDados(ccPesquisaFornecedor.getId()));
        titulo.setNumero(ccTextFormatadoNumero.getText().trim());
        titulo.setParcela(parcela());
        titulo.setEmissao(ccDataFieldEmissao.getDate());
        // Every título saved here gets due type "D" and the date typed.
        titulo.setTipoVencimento("D");
        titulo.setDataVencimento(vencimento);
        titulo.setValor(valor);
        titulo.setPortador(portador);
        // The model validates itself; on failure its message is shown and nothing is saved.
        if (!titulo.getDadosConsistentes()) {
            Avisos.exibirAviso(this, titulo.getDescricaoErro());
            return;
        }
        salvar(titulo, novo);
    }

    /**
     * Enters a payment of the título: a payment of the whole open value settles it, a smaller one
     * is a partial payment; a payment with cheques gives a título a pagar for each cheque.
     */
    private void pagamento()
    {
        // Without a título shown there is nothing to pay.
        if (_modelo == null) {
            return;
        }
        UITituloPagamento uiPagto = new UITituloPagamento();
        // The dialog starts from the open value and today.
        uiPagto.setValor(_modelo.getValorEmAberto(), new Date());
        uiPagto.visualizar();
        if (uiPagto.isOk()) {
            TituloPagamento pagto = uiPagto.getModelo();
            // The payment is added before the settlement or history below, so those reflect it.
            _modelo.adicionaPagamento(pagto);
            // A Quitado payment settles the título on the payment date; any other type adds a
            // partial-payment line, so paying 40 of an open 100 adds a line with the 40.
            if (pagto.getTipo().equals(TituloPagamento.Tipo.Quitado)) {
                _modelo.liquidar(pagto.getData());
            }
            else {
                historico(_modelo, pagto.getData(), "Pagamento parcial no valor de " + FormatoNumerico.aplicar(pagto.getValor(), "######.##"));
            }
            // A form of payment, when given, adds one more line with the form and the same value.
            if (pagto.getForma() != null && !pagto.getForma().isEmpty()) {
                historico(_modelo, pagto.getData(), "Forma de pagto " + pagto.getForma() + " " + FormatoNumerico.aplicar(pagto.getValor(), "######.##"));
            }
            RegistroTituloAPagar regTitulo = new RegistroTituloAPagar();
            // Each cheque becomes its own título a pagar for the same supplier and the cheques'
            // portador, copying its origin, species, installment, number, dates and value.
            if (uiPagto.isCheques()) {
                ArrayList<Titulo> cheques = uiPagto.getCheques();
                Portador portadorCheques = uiPagto.getChequesPortador();
                // The text gathers the portador's name and each cheque number, as in "Pagto
                // c/cheques <portador>: n1 n2 ", and is added to this título only after every
                // cheque is inserted.
                StringBuilder texto = new StringBuilder("Pagto c/cheques ");
                texto.append(portadorCheques == null ? "" : portadorCheques.getNome()).append(": ");
                for (Titulo cheque : cheques) {
                    texto.append(cheque.getNumero()).append(" ");
                    TituloAPagar tituloCheque = new TituloAPagar();
                    tituloCheque.setTerceiro(_modelo.getTerceiro());
                    tituloCheque.setPortador(portadorCheques);
                    tituloCheque.setOrigem(cheque.getOrigem());
                    tituloCheque.setEspecie(cheque.getEspecie());
                    tituloCheque.setParcela(cheque.getParcela());
                    tituloCheque.setNumero(cheque.getNumero());
                    tituloCheque.setEmissao(cheque.getEmissao());
                    tituloCheque.setTipoVencimento(cheque.getTipoVencimento());
                    tituloCheque.setDataVencimento(cheque.getDataVencimento());
                    tituloCheque.setValor(cheque.getValor());
                    // The cheque's history line is dated on its issue date and names this título's
                    // origin, number and installment.
                    historico(tituloCheque, tituloCheque.getEmissao(), "Gerado a partir do titulo " + _modelo.getOrigem() + " "
                        + _modelo.getNumero() + "/" + _modelo.getParcela());
                    // On the first failed insert the message is shown and _modelo is reloaded from
                    // storage, so the payment and history lines, which are not yet saved, leave
                    // the screen.
                    if (!regTitulo.setDadosInsercao(tituloCheque)) {
                        Avisos.exibirAviso(this, "Não foi possível gravar o título.\n" + regTitulo.getDescricaoErro());
                        setModelo(regTitulo.getDados(_modelo.getId()));
                        return;
                    }
                }
                historico(_modelo, pagto.getData(), texto.toString());
            }
            // One save stores the payment, its history lines and any settlement together.
            salvar(_modelo, false);
        }
    }

    /**
     * Reverses paid value: the título is open again. A reversal over the paid value (as of a
     * título with nothing paid) is refused.
     */
    private void estorno()
    {
        if (_modelo == null) {
            return;
        }
        UITituloEstorno uiEstorno = new UITituloEstorno();
        // The dialog starts from the paid value and today.
        uiEstorno.setValor(_modelo.getValorPago(), new Date());
        uiEstorno.visualizar();
        if (uiEstorno.isOk()) {
            TituloPagamento pagto = uiEstorno.getModelo();
            // A reversal above the paid value is refused: with 60 paid, 80 is refused and 60 is
            // accepted; with nothing paid, any positive value is refused.
            if (pagto.getValor().compareTo(_modelo.getValorPago()) > 0) {
                Avisos.exibirAviso(this, "Valor maior que o valor pago!");
                return;
            }
            // The reversal is stored through the same adicionaPagamento as a payment, with the
            // type the dialog gave it.
            _modelo.adicionaPagamento(pagto);
            historico(_modelo, pagto.getData(), "Estorno de pagamento no valor de " + FormatoNumerico.aplicar(pagto.getValor(), "######.##"));
            // The título is set open whatever value remains paid after the reversal.
            _modelo.setSituacao(Titulo.Situacao.Aberto);
            salvar(_modelo, false);
        }
    }

    /**
     * Inserts or updates the título and shows it as saved; a failure shows its message.
     */
    private void salvar(TituloAPagar titulo, boolean novo)
    {
        RegistroTituloAPagar regTitulo = new RegistroTituloAPagar();
        // Inserts when novo and updates otherwise.
        boolean ok = novo ? regTitulo.setDadosInsercao(titulo) : regTitulo.setDadosAlteracao(titulo);
        // After a failure the message is shown and the reload below still runs when the título has
        // an id.
        if (!ok) {
            Avisos.exibirAviso(this, "Não foi possível gravar o título.\n" + regTitulo.getDescricaoErro());
        }
        // A título without a positive id is not reloaded, so the fields keep what was typed and
        // _modelo stays as it was.
        if (titulo.getId() > 0) {
            // setModelo clears the form and shows the stored copy, which becomes the new _modelo.
            setModelo(regTitulo.getDados(titulo.getId()));
        }
    }

    /**
     * History line dated now, as used for the changes made in Gravar.
     */
    private static void historico(TituloAPagar titulo, String descricao)
    {
        historico(titulo, new Date(), descricao);
    }

    /**
     * The line is only appended to the título in memory; it is stored when that título is saved.
     */
    private static void historico(TituloAPagar titulo, Date data, String descricao)
    {
        TituloHistorico histo = new TituloHistorico();
        histo.setData(data);
        histo.setDescricao(descricao);
        titulo.adicionaHistorico(histo);
    }

    /**
     * The installment typed; 1 when none.
     */
    private int parcela()
    {
        BigDecimal parcela = ccTextNumericoParcela.getDecimalValue();
        // Blank, zero or negative gives 1, 3 gives 3, and intValue drops any fraction, so 2.7
        // gives 2.
        return parcela == null || parcela.signum() <= 0 ? 1 : parcela.intValue();
    }

    /**
     * Fills the fields and both tables from the título, then holds it as the one shown.
     */
    private void exibir(TituloAPagar titulo)
    {
        DataHora data = new DataHora();
        // The supplier and portador are set only when present; setModelo has cleared the form, so
        // an absent one stays empty.
        if (titulo.getTerceiro() != null) {
            ccPesquisaFornecedor.setId(titulo.getTerceiro().getId());
        }
        ccTextFormatadoNumero.setText(titulo.getNumero());
        ccTextNumericoParcela.setValue(titulo.getParcela());
        ccDataFieldEmissao.setDate(titulo.getEmissao());
        ccDataFieldVencimento.setDate(titulo.getDataVencimento());
        ccTextNumericoValor.setValue(titulo.getValor());
        if (titulo.getPortador() != null) {
            ccPesquisaPortador.setId(titulo.getPortador().getId());
        }
        // Paid and open values use the #######.## mask.
        ccTextoFixoPago.setText(FormatoNumerico.aplicar(titulo.getValorPago(), "#######.##"));
        ccTextoFixoAberto.setText(FormatoNumerico.aplicar(titulo.getValorEmAberto(), "#######.##"));
        // The situation is shown by its enum name, so getSituacao must not be null here.
        ccTextoFixoSituacao.setText(titulo.getSituacao().name());

        // Null content empties the table when the título has no history.
        String[][] histo = null;
        if (titulo.getNumeroHistoricos() > 0) {
            histo = new String[titulo.getNumeroHistoricos()][ColunasHisto.NUMERO_COLUNAS];
            // One row per history line, with the column indexes from ColunasHisto; the single
            // DataHora is reused for each date.
            for (int i = 0; i < titulo.getNumeroHistoricos(); i++) {
                data.setData(titulo.getHistorico(i).getData());
                histo[i][ColunasHisto.COL_DATA] = data.getDataFormatada();
                histo[i][ColunasHisto.COL_HISTORICO] = titulo.getHistorico(i).getDescricao();
            }
        }
        ((CCModeloTabela) ccTabelaHistorico.getModel()).setConteudo(histo);

        String[][] pagtos = null;
        // Same as the history table: null when there are no payments, otherwise one row per
        // TituloPagamento with date, value and type.
        if (titulo.getNumeroPagamentos() > 0) {
            pagtos = new String[titulo.getNumeroPagamentos()][ColunasPagto.NUMERO_COLUNAS];
            for (int i = 0; i < titulo.getNumeroPagamentos(); i++) {
                TituloPagamento pagto = titulo.getPagamento(i);
                data.setData(pagto.getData());
                pagtos[i][ColunasPagto.COL_DATA] = data.getDataFormatada();
                pagtos[i][ColunasPagto.COL_VALOR] = FormatoNumerico.aplicar(pagto.getValor(), "######.##");
                pagtos[i][ColunasPagto.COL_TIPO] = String.valueOf(pagto.getTipo());
            }
        }
        ((CCModeloTabela) ccTabelaPagtos.getModel()).setConteudo(pagtos);
        // _modelo is set only after the display is filled, making this título the one Gravar,
        // Pagamento and Estorno act on.
        _modelo = titulo;
    }

    /**
     * Empties the fields and tables and begins a new título.
     */
    private void limpar()
    {
        // Id 0 clears both searches.
        ccPesquisaFornecedor.setId(0);
        ccTextFormatadoNumero.setText("");
        ccTextNumericoParcela.setText("");
        ccDataFieldEmissao.setDate(null);
        ccDataFieldVencimento.setDate(null);
        ccTextNumericoValor.setText("");
        ccPesquisaPortador.setId(0);
        ccTextoFixoPago.setText(" ");
        ccTextoFixoAberto.setText(" ");
        ccTextoFixoSituacao.setText(" ");
        ((CCModeloTabela) ccTabelaHistorico.getModel()).setConteudo((String[][]) null);
        ((CCModeloTabela) ccTabelaPagtos.getModel()).setConteudo((String[][]) null);
        // With _modelo null the next Gravar inserts, and Pagamento and Estorno do nothing.
        _modelo = null;
    }
}
