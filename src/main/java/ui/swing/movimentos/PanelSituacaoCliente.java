/*
 * Shows one client's credit figures and lets its títulos, cheques and credit limit be worked on.
 * Choosing a client in the search field, or Atualizar, runs exibir. exibir reads the client's
 * limit and asks PanelVencidasVencer for the open total and PanelPagamentosRecebidos for the
 * greatest and average delay. It also fills PanelHistoricos and rebuilds the títulos table. The
 * table is filtered by the UICobrancaIncluirSelecao dialog kept in _selecao, so the dates chosen
 * there persist between Filtrar runs and refreshes. _terceiro is the shared state: exibir sets it,
 * and the table, cheque and limit actions read it; cheque and limit refuse to act while it is
 * null. setOrigem must be called before use, since the busy cursor and closing go through it.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCPesquisaCadastro;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.RegistroCliente;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import modelos.Cliente;

import ui.swing.dialogos.UIAlteraValor;
import ui.swing.dialogos.UICheque;
import ui.swing.dialogos.UICobrancaIncluirSelecao;
import ui.swing.dialogos.UICobrancaIncluirTitulo;
import ui.swing.dialogos.paineis.PanelPagamentosRecebidos;
import ui.swing.dialogos.paineis.PanelVencidasVencer;

/**
 * A client's credit situation (UISituacaoCliente): its credit limit, open value and payment
 * delays; its overdue and due títulos, the payments received, all its títulos (filtered by issue
 * and due dates) and its history. From here a título is looked up by number, a cheque the client
 * gave is registered as a receivable and the credit limit is changed.
 */
@SuppressWarnings("serial")
public class PanelSituacaoCliente extends JPanel
{
    /**
     * Client search built from GeradorPesquisaCad with code 11; choosing an entry runs exibir.
     */
    private final CCPesquisaCadastro ccPesquisaCliente = new CCPesquisaCadastro();
    private final CCTextoFixo ccTextoFixoLimite = new CCTextoFixo();
    private final CCTextoFixo ccTextoFixoValorAberto = new CCTextoFixo();
    private final CCTextoFixo ccTextoFixoMaiorAtraso = new CCTextoFixo();
    private final CCTextoFixo ccTextoFixoMediaAtraso = new CCTextoFixo();
    private final JTabbedPane jTabbedPane = new JTabbedPane();
    private final PanelVencidasVencer panelVencidasVencer = new PanelVencidasVencer();
    private final PanelPagamentosRecebidos panelPagamentosRecebidos = new PanelPagamentosRecebidos();
    private final CCTabela ccTabelaTitulos = new CCTabela();
    private final PanelHistoricos panelHistoricos = new PanelHistoricos();
    private final JButton jButtonFiltrar = new JButton("Filtrar...");
    private final JButton jButtonBuscarTitulo = new JButton("Buscar título...");
    private final JButton jButtonCheque = new JButton("Incluir cheque...");
    private final JButton jButtonLimite = new JButton("Limite de crédito...");
    private final JButton jButtonAtualizar = new JButton("Atualizar");
    private final JButton jButtonFechar = new JButton("Fechar");
    /**
     * The filter dialog is kept for the panel's lifetime, so its dates and ticks persist between
     * uses.
     */
    private final UICobrancaIncluirSelecao _selecao = new UICobrancaIncluirSelecao();
    /**
     * Window holding the panel, set by setOrigem; used for the busy cursor and for Fechar.
     */
    private UISituacaoCliente _origem;
    /**
     * The client shown; null until one is chosen, and null again when the search field is cleared
     * and exibir runs.
     */
    private Terceiro _terceiro;

    public PanelSituacaoCliente()
    {
        // BorderLayout with 6-pixel gaps, inside an 8-pixel empty border.
        super(new BorderLayout(6, 6));
        setBorder(new EmptyBorder(8, 8, 8, 8));
        initComponents();
        // configurar installs the CCModeloTabela that exibirTitulos later casts the table's model
        // to, so it must run before any refresh.
        configurar();
    }

    private void initComponents()
    {
        JPanel cabecalho = new JPanel(new BorderLayout(4, 4));
        JPanel cliente = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        cliente.add(new JLabel("Cliente"));
        cliente.add(ccPesquisaCliente);
        cabecalho.add(cliente, BorderLayout.NORTH);
        // Two rows of four cells: each figure follows its right-aligned label, two pairs per row.
        JPanel numeros = new JPanel(new GridLayout(2, 4, 6, 4));
        numeros.add(new JLabel("Limite", JLabel.RIGHT));
        numeros.add(ccTextoFixoLimite);
        numeros.add(new JLabel("Valor em aberto", JLabel.RIGHT));
        numeros.add(ccTextoFixoValorAberto);
        numeros.add(new JLabel("Maior atraso", JLabel.RIGHT));
        numeros.add(ccTextoFixoMaiorAtraso);
        numeros.add(new JLabel("Média atraso", JLabel.RIGHT));
        numeros.add(ccTextoFixoMediaAtraso);
        cabecalho.add(numeros, BorderLayout.CENTER);
        add(cabecalho, BorderLayout.NORTH);

        JPanel titulos = new JPanel(new BorderLayout(4, 4));
        titulos.add(new JScrollPane(ccTabelaTitulos), BorderLayout.CENTER);
        JPanel botoesTitulos = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        botoesTitulos.add(jButtonFiltrar);
        botoesTitulos.add(jButtonBuscarTitulo);
        titulos.add(botoesTitulos, BorderLayout.SOUTH);
        jTabbedPane.addTab("Títulos Em Aberto", panelVencidasVencer);
        jTabbedPane.addTab("Pagamentos Recebidos", panelPagamentosRecebidos);
        jTabbedPane.addTab("Títulos", titulos);
        jTabbedPane.addTab("Histórico", panelHistoricos);
        add(jTabbedPane, BorderLayout.CENTER);

        JPanel botoes = new JPanel(new BorderLayout());
        JPanel acoes = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        acoes.add(jButtonCheque);
        acoes.add(jButtonLimite);
        acoes.add(jButtonAtualizar);
        botoes.add(acoes, BorderLayout.WEST);
        botoes.add(jButtonFechar, BorderLayout.EAST);
        add(botoes, BorderLayout.SOUTH);
    }

    public void setOrigem(UISituacaoCliente origem)
    {
        _origem = origem;
    }

    private void configurar()
    {
        ccPesquisaCliente.setName("Cliente");
        ccPesquisaCliente.setNomeCadastro("Cliente");
        ccPesquisaCliente.setInformarAlteracao(false);
        ccPesquisaCliente.setModeloPesquisa(new GeradorPesquisaCad(11).getModeloPesquisa());
        ccPesquisaCliente.adicionarAcao(e -> exibir());
        ccTextoFixoLimite.setName("Limite");
        ccTextoFixoValorAberto.setName("ValorAberto");
        ccTextoFixoMaiorAtraso.setName("MaiorAtraso");
        ccTextoFixoMediaAtraso.setName("MediaAtraso");
        // The four figures are right-aligned like numbers.
        for (CCTextoFixo campo : new CCTextoFixo[] {ccTextoFixoLimite, ccTextoFixoValorAberto, ccTextoFixoMaiorAtraso,
                ccTextoFixoMediaAtraso}) {
            campo.setHorizontalAlignment(CCTextoFixo.RIGHT);
        }
        ccTabelaTitulos.setName("Titulos");
        CCModeloTabela modelo = new CCModeloTabela();
        // Seven columns, matching the seven strings each row gets in exibirTitulos.
        modelo.setTitulos(new String[] {"Título", "Emissão", "Vencimento", "Valor", "Em aberto", "Situação", "Portador"});
        ccTabelaTitulos.setModel(modelo);
        jButtonFiltrar.setName("BotaoFiltrar");
        jButtonFiltrar.addActionListener(e -> filtrar());
        jButtonBuscarTitulo.setName("BotaoBuscarTitulo");
        // Buscar título opens UICobrancaIncluirTitulo on its own, without the chosen client or any
        // use of its result.
        jButtonBuscarTitulo.addActionListener(e -> new UICobrancaIncluirTitulo().visualizar());
        jButtonCheque.setName("BotaoCheque");
        jButtonCheque.addActionListener(e -> incluirCheque());
        jButtonLimite.setName("BotaoLimite");
        jButtonLimite.addActionListener(e -> alterarLimite());
        jButtonAtualizar.setName("BotaoAtualizar");
        jButtonAtualizar.addActionListener(e -> exibir());
        jButtonFechar.setName("BotaoFechar");
        // Closing is delegated to the window.
        jButtonFechar.addActionListener(e -> _origem.encerrar());
    }

    /**
     * Shows the situation of the client chosen; with none, the figures and the títulos are
     * cleared.
     */
    private void exibir()
    {
        // The busy cursor covers the whole refresh, the títulos table included.
        _origem.setMouseOcupado(true);
        // The search's model is cast to Terceiro; it is null when no client is chosen.
        _terceiro = (Terceiro) ccPesquisaCliente.getModelo();
        // The four figures are blanked first, so a client without a limit, or no client at all,
        // shows blanks instead of the previous client's numbers.
        ccTextoFixoLimite.setText(" ");
        ccTextoFixoValorAberto.setText(" ");
        ccTextoFixoMaiorAtraso.setText(" ");
        ccTextoFixoMediaAtraso.setText(" ");
        if (_terceiro != null) {
            // The client record is read fresh by the third party's id on every refresh.
            Cliente cliente = new RegistroCliente().getDados(_terceiro.getId());
            // The limit is shown only when the record and its limit both exist.
            if (cliente != null && cliente.getLimiteCredito() != null) {
                ccTextoFixoLimite.setText(FormatoNumerico.aplicar(cliente.getLimiteCredito(), "######.##"));
            }
            // setTerceiro fills the open-títulos tab and returns their sum, shown as the open
            // value with the ######.## mask.
            BigDecimal soma = panelVencidasVencer.setTerceiro(_terceiro);
            ccTextoFixoValorAberto.setText(FormatoNumerico.aplicar(soma, "######.##"));
            panelPagamentosRecebidos.setTerceiro(_terceiro);
            // The delays are read only after setTerceiro, as they come from the payments it has
            // just loaded.
            ccTextoFixoMaiorAtraso.setText(String.valueOf(panelPagamentosRecebidos.getMaiorAtraso()));
            ccTextoFixoMediaAtraso.setText(String.valueOf(panelPagamentosRecebidos.getMediaAtraso()));
            panelHistoricos.setTerceiro(_terceiro, false, true);
        }
        // Runs even with no client, which empties the títulos table.
        exibirTitulos();
        _origem.setMouseOcupado(false);
    }

    /**
     * Lists the client's títulos within the dates of the filter that are ticked.
     */
    private void exibirTitulos()
    {
        // Null content empties the table, and it is kept when no client is chosen.
        String[][] tabela = null;
        if (_terceiro != null) {
            // Each filter applies only when it is ticked; an unticked one passes null for both of
            // its bounds.
            boolean emissao = _selecao.isFiltrarPorEmissao();
            boolean vencimento = _selecao.isFiltrarPorVencimento();
            TituloAReceber[] titulos = new RegistroTituloAReceber().getTitulos(_terceiro,
                emissao ? _selecao.getEmissaoInicio() : null, emissao ? _selecao.getEmissaoFim() : null,
                vencimento ? _selecao.getVencimentoInicio() : null, vencimento ? _selecao.getVencimentoFim() : null);
            // One row per título, in the order the registry returns them.
            tabela = new String[titulos.length][];
            // A single DataHora is reused to format each row's issue date.
            DataHora data = new DataHora();
            for (int i = 0; i < titulos.length; i++) {
                TituloAReceber titulo = titulos[i];
                data.setData(titulo.getEmissao());
                // Título 123, installment 2 shows as "123/2"; value and open value use the
                // ######.## mask; the portador column is blank when there is none.
                tabela[i] = new String[] {titulo.getNumero() + "/" + titulo.getParcela(), data.getDataFormatada(),
                    titulo.getVencimentoDescricao(), FormatoNumerico.aplicar(titulo.getValor(), "######.##"),
                    FormatoNumerico.aplicar(titulo.getValorEmAberto(), "######.##"), String.valueOf(titulo.getSituacao()),
                    titulo.getPortador() == null ? "" : titulo.getPortador().getNome()};
            }
        }
        ((CCModeloTabela) ccTabelaTitulos.getModel()).setConteudo(tabela);
    }

    private void filtrar()
    {
        // The table is rebuilt only when the dialog ends with isOk.
        _selecao.visualizar();
        if (_selecao.isOk()) {
            exibirTitulos();
        }
    }

    /**
     * A cheque the client gave, registered as its receivable (species CH) due on the cheque's
     * date.
     */
    private void incluirCheque()
    {
        // Without a chosen client no cheque can be tied to a third party.
        if (_terceiro == null) {
            GerenciadorAcoesDesktop.exibirAviso("Cliente não informado!");
            return;
        }
        // Only the client, installment 1, species CH and today's issue date are preset; UICheque
        // fills the rest of the same object.
        TituloAReceber cheque = new TituloAReceber();
        cheque.setTerceiro(_terceiro);
        cheque.setParcela(1);
        cheque.setEspecie("CH");
        cheque.setEmissao(new Date());
        UICheque uiCheque = new UICheque();
        uiCheque.setModelo(cheque);
        uiCheque.visualizar();
        // Nothing is saved unless the dialog is confirmed.
        if (uiCheque.isOk()) {
            RegistroTituloAReceber reg = new RegistroTituloAReceber();
            // A failed insert shows the registry's message, but the refresh below still runs.
            if (!reg.setDadosInsercao(cheque)) {
                GerenciadorAcoesDesktop.exibirAviso(reg.getDescricaoErro());
            }
            // The refresh brings the new cheque into the tabs, the open value and the títulos
            // table.
            exibir();
        }
    }

    /**
     * Reads the client's record fresh, offers its current limit in UIAlteraValor, and on
     * confirmation saves the new limit through setDadosAlteracao before refreshing.
     */
    private void alterarLimite()
    {
        if (_terceiro == null) {
            GerenciadorAcoesDesktop.exibirAviso("Cliente não informado!");
            return;
        }
        // The same registry reads and saves the record, so getDescricaoErro reports the save's
        // error.
        RegistroCliente reg = new RegistroCliente();
        Cliente cliente = reg.getDados(_terceiro.getId());
        UIAlteraValor uiValor = new UIAlteraValor("Limite de Crédito");
        uiValor.setValor(cliente.getLimiteCredito());
        uiValor.visualizar();
        if (uiValor.isOk()) {
            cliente.setLimiteCredito(uiValor.getValor());
            if (!reg.setDadosAlteracao(cliente)) {
                GerenciadorAcoesDesktop.exibirAviso(reg.getDescricaoErro());
            }
            // The refresh runs even after a failed save, so the limit shown is the one stored.
            exibir();
        }
    }
}
