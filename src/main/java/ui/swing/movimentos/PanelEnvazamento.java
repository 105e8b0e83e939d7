/*
 * Edits a filling held in _modelo. setModelo copies the model into the fields and both item
 * tables, coletarDados writes the dates, hours and centres back, and the window reads the employee
 * and lot through getFuncionario and getLote. The lot is kept in _lote, in step with the lookup
 * through its listener, and is pushed into the model before each item dialog opens. Item edits go
 * through UIEnvazamentoEtapa for the start stage and UIEnvazamentoSaida for the end stage, while
 * removals happen here in eliminar. setModelo must run before any table action, because those
 * handlers dereference _modelo.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Funcionario;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.ui.acoes.GeradorAcoes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import modelos.Almoxarifado;
import modelos.Lote;
import modelos.estoque.Envazamento;
import modelos.estoque.EnvazamentoEtapa;
import modelos.estoque.EnvazamentoItem;

import swing.CCPesquisaLote;

import ui.swing.dialogos.UIEnvazamentoEtapa;
import ui.swing.dialogos.UIEnvazamentoSaida;

/**
 * The panel of a filling: its number, employee and lot, and two tabs: "Entrada", what is taken
 * from the lot's stock at the origin (the start stage, items chosen among the lot's balances in
 * UIEnvazamentoEtapa), and "Saída", the packages filled that enter the destination (the end stage,
 * items entered in UIEnvazamentoSaida, plus the leftovers of partly used packages).
 */
public class PanelEnvazamento extends javax.swing.JPanel {

    /**
     * The filling being edited. It is null until setModelo runs, and coletarDados copies nothing
     * while it is null.
     */
    private Envazamento _modelo;
    /**
     * The window that owns this panel; it is passed on as the parent of both item dialogs.
     */
    private UIEnvazamento _origem;
    /**
     * The lot currently chosen, held apart from the model. The lookup listener and setModelo set
     * it, limparDados clears it, and editarEntrada and editarSaida push it into the model.
     */
    private Lote _lote;

    /**
     * Column positions for the item tables; they follow the titles set in configurarTabela.
     */
    private interface Itens {

        /**
         * This must equal the length of the titles array in configurarTabela, which is four,
         * because tabela sizes each row with it and fills positions 0 to 3.
         */
        int NUMERO_COLUNAS = 4;
        int COL_EMBALAGEM = 0;
        int COL_CAPACIDADE = 1;
        int COL_UNIDADE = 2;
        int COL_QUANTIDADE = 3;
    }

    /**
     * initComponents must run before configurar, because configurar attaches listeners and table
     * settings to the components that initComponents creates. No model exists yet, so _modelo
     * stays null until setModelo.
     */
    public PanelEnvazamento(UIEnvazamento origem) {
        _origem = origem;
        initComponents();
        configurar();
    }

    /**
     * Creates and names every component, builds the two stage tabs through montarEtapa, and lays
     * out the header rows above the tabbed pane.
     */
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        ccTextNumericoNumero = new br.com.codigocerto.swing.CCTextNumerico();
        ccLinkCadastroFuncionario = new br.com.codigocerto.swing.CCLinkCadastro();
        ccPesquisaFuncionario = new br.com.codigocerto.swing.CCPesquisa();
        jLabel2 = new javax.swing.JLabel();
        ccPesquisaLote = new CCPesquisaLote();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        ccDataFieldInicio = new br.com.codigocerto.swing.CCDataField();
        jLabel4 = new javax.swing.JLabel();
        ccTextFormatadoHoraInicio = new br.com.codigocerto.swing.CCTextFormatado();
        jLabel5 = new javax.swing.JLabel();
        ccPesquisaOrigem = new br.com.codigocerto.swing.CCPesquisa();
        panelTabelaFilhosEntrada = new br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos();
        jPanel2 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        ccDataFieldFim = new br.com.codigocerto.swing.CCDataField();
        jLabel7 = new javax.swing.JLabel();
        ccTextFormatadoHoraFim = new br.com.codigocerto.swing.CCTextFormatado();
        jLabel8 = new javax.swing.JLabel();
        ccPesquisaDestino = new br.com.codigocerto.swing.CCPesquisa();
        panelTabelaFilhosSaida = new br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos();

        jLabel1.setText("Número");
        ccTextNumericoNumero.setName("Numero");
        // The number is only shown, through exibirNumero, and is never typed.
        ccTextNumericoNumero.setEditable(false);
        ccLinkCadastroFuncionario.setText("Funcionário");
        ccPesquisaFuncionario.setName("Funcionario");
        jLabel2.setText("Lote");
        ccPesquisaLote.setName("Lote");

        jLabel3.setText("Data");
        ccDataFieldInicio.setName("DataEntrada");
        jLabel4.setText("Hora");
        ccTextFormatadoHoraInicio.setName("HoraEntrada");
        jLabel5.setText("Origem");
        ccPesquisaOrigem.setName("Origem");
        panelTabelaFilhosEntrada.setName("ItensEntrada");

        jLabel6.setText("Data");
        ccDataFieldFim.setName("DataSaida");
        jLabel7.setText("Hora");
        ccTextFormatadoHoraFim.setName("HoraSaida");
        jLabel8.setText("Destino");
        ccPesquisaDestino.setName("Destino");
        panelTabelaFilhosSaida.setName("ItensSaida");

        // Both tabs share one layout: Entrada holds the start date, hour, origin and items, and
        // Saída holds the same for the end stage, with the destination.
        montarEtapa(jPanel1, jLabel3, ccDataFieldInicio, jLabel4, ccTextFormatadoHoraInicio, jLabel5, ccPesquisaOrigem,
            panelTabelaFilhosEntrada);
        jTabbedPane1.addTab("Entrada", jPanel1);
        montarEtapa(jPanel2, jLabel6, ccDataFieldFim, jLabel7, ccTextFormatadoHoraFim, jLabel8, ccPesquisaDestino,
            panelTabelaFilhosSaida);
        jTabbedPane1.addTab("Saída", jPanel2);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the three labels sit right-aligned in one column and the fields keep fixed
        // widths of 86, 393 and 480. Only the tabbed pane, preferring 680, grows with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(ccLinkCadastroFuncionario)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(ccTextNumericoNumero, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ccPesquisaFuncionario, GroupLayout.PREFERRED_SIZE, 393, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ccPesquisaLote, GroupLayout.PREFERRED_SIZE, 480, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically, each header row is aligned on baseline or centre, and the tabbed pane,
        // preferring 280, takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(ccTextNumericoNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(ccLinkCadastroFuncionario)
                    .addComponent(ccPesquisaFuncionario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(ccPesquisaLote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Lays out one stage's tab: date and hour, the centre, and the items below.
     */
    private static void montarEtapa(javax.swing.JPanel painel, javax.swing.JLabel rotuloData,
            br.com.codigocerto.swing.CCDataField data, javax.swing.JLabel rotuloHora,
            br.com.codigocerto.swing.CCTextFormatado hora, javax.swing.JLabel rotuloCentro,
            br.com.codigocerto.swing.CCPesquisa centro,
            br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos itens) {
        GroupLayout layout = new GroupLayout(painel);
        painel.setLayout(layout);
        // The date and centre labels share a right-aligned column. Date (112), hour (86) and
        // centre (393) keep fixed widths, while the item table, preferring 658, absorbs any extra
        // width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(rotuloData)
                            .addComponent(rotuloCentro))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(data, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(rotuloHora)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(hora, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                            .addComponent(centro, GroupLayout.PREFERRED_SIZE, 393, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(itens, GroupLayout.DEFAULT_SIZE, 658, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The item table, preferring 173 high, takes any extra height. It sits below the centre
        // row with an unrelated gap, which is wider than the related gaps between the other rows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rotuloData)
                    .addComponent(data, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(rotuloHora)
                    .addComponent(hora, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(rotuloCentro)
                    .addComponent(centro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(itens, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Empties the lot chosen (the window empties the other fields).
     */
    public void limparDados() {
        // Clearing _lote alone would leave the old lot visible, so the lookup is reset too,
        // keeping the field and getLote in agreement.
        _lote = null;
        ccPesquisaLote.setId(0L);
    }

    /**
     * Copies the form fields into the model's start and end stages; the lot and the employee are
     * taken by the window (getLote, getFuncionario).
     */
    public void coletarDados() {
        // Before setModelo there is no model, and the call does nothing.
        if (_modelo != null) {
            _modelo.getInicio().setData(ccDataFieldInicio.getDate());
            // The hour is stored as the field's raw text, entered under the four-character mask
            // set in configurar.
            _modelo.getInicio().setHora(ccTextFormatadoHoraInicio.getText());
            // The centre lookups are set up on search 10, and this cast expects that search to
            // yield Almoxarifado objects.
            _modelo.getInicio().setAlmoxarifado((Almoxarifado) ccPesquisaOrigem.getModelo());
            _modelo.getFim().setData(ccDataFieldFim.getDate());
            _modelo.getFim().setHora(ccTextFormatadoHoraFim.getText());
            _modelo.getFim().setAlmoxarifado((Almoxarifado) ccPesquisaDestino.getModelo());
        }
    }

    public void exibirNumero(long numero) {
        ccTextNumericoNumero.setValue(numero);
    }

    /**
     * Shows the model: its number, employee, lot, both stages and their items.
     */
    public void setModelo(Envazamento modelo) {
        // The model is stored first because atualizarListas and the lot listener read _modelo.
        _modelo = modelo;
        exibirNumero(modelo.getNumero());
        ccPesquisaFuncionario.setModelo(modelo.getFuncionario());
        // When there is no lot, limparDados clears both _lote and the lookup. Otherwise a lot left
        // from a previously shown model would carry over and be pushed into this one by
        // editarEntrada or editarSaida.
        if (modelo.getLote() != null) {
            _lote = modelo.getLote();
            ccPesquisaLote.setModelo(modelo.getLote());
        }
        else {
            limparDados();
        }
        // The start and end stages are dereferenced at once, so the model must arrive with both of
        // them non-null.
        EnvazamentoEtapa inicio = modelo.getInicio();
        ccDataFieldInicio.setDate(inicio.getData());
        ccTextFormatadoHoraInicio.setText(inicio.getHora());
        ccPesquisaOrigem.setModelo(inicio.getAlmoxarifado());
        EnvazamentoEtapa fim = modelo.getFim();
        ccDataFieldFim.setDate(fim.getData());
        ccTextFormatadoHoraFim.setText(fim.getHora());
        ccPesquisaDestino.setModelo(fim.getAlmoxarifado());
        atualizarListas();
    }

    /**
     * Rebuilds both item tables from the model; the dialogs call it after changing the items.
     */
    public void atualizarListas() {
        // This needs a model; called before setModelo, it fails on _modelo. For a stage without
        // items, tabela returns null, and that null is passed to setConteudo as it is.
        panelTabelaFilhosEntrada.setConteudo(tabela(_modelo.getInicio()));
        panelTabelaFilhosSaida.setConteudo(tabela(_modelo.getFim()));
    }

    public Funcionario getFuncionario() {
        return (Funcionario) ccPesquisaFuncionario.getModelo();
    }

    /**
     * The lot chosen, null when none is.
     */
    public Lote getLote() {
        return _lote;
    }

    /**
     * Wires the lookups (employee: the framework's search and screen 18; centres: search 10), the
     * lot (its choice goes into the model, so the entry dialog lists its balances), and the item
     * tables. A centre or date chosen for the entry is copied to the exit.
     */
    private void configurar() {
        // The employee lookup and the link beside it both use code 18: one builds the search
        // model, and the other builds the action that opens the form.
        GeradorPesquisaCad pesquisa = new GeradorPesquisaCad();
        pesquisa.setCadastro(18);
        ccPesquisaFuncionario.setModeloPesquisa(pesquisa.getModeloPesquisa());
        GeradorAcoes acoes = new GeradorAcoes();
        acoes.setForm(18);
        ccLinkCadastroFuncionario.setAcaoCadastro(acoes.getAcaoExibirForm());

        // The centres use the application's own generator from controles.pesquisas with code 10,
        // not the framework generator imported above.
        controles.pesquisas.GeradorPesquisaCad pesquisaLocal = new controles.pesquisas.GeradorPesquisaCad();
        pesquisaLocal.setCadastro(10);
        ccPesquisaOrigem.setModeloPesquisa(pesquisaLocal.getModeloPesquisa());
        // The destination gets its search model from a new generator instead of sharing the
        // origin's.
        pesquisaLocal = new controles.pesquisas.GeradorPesquisaCad();
        pesquisaLocal.setCadastro(10);
        ccPesquisaDestino.setModeloPesquisa(pesquisaLocal.getModeloPesquisa());
        ccPesquisaOrigem.adicionarAcao(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The origin is copied into the destination only when isEscolhido reports a
                // choice. Nothing copies the other way, so the destination can still be changed
                // afterwards.
                if (ccPesquisaOrigem.isEscolhido()) {
                    ccPesquisaDestino.setModelo(ccPesquisaOrigem.getModelo());
                }
            }
        });

        ccPesquisaLote.adicionarAcao(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // This runs on each lot action. The model may not exist yet, so in that case only
                // _lote is kept, and editarEntrada or editarSaida pushes it into the model later.
                _lote = (Lote) ccPesquisaLote.getModelo();
                if (_modelo != null) {
                    _modelo.setLote(_lote);
                }
            }
        });

        // Both hour fields share the same four-character mask, which matches the raw text that
        // coletarDados stores.
        ccTextFormatadoHoraInicio.setMascaraEdicao("####");
        ccTextFormatadoHoraFim.setMascaraEdicao("####");
        ccDataFieldInicio.adicionarAcao(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The isAlterado guard means the end date is overwritten only when the start date
                // has changed, not on every action the field fires. An end date typed afterwards
                // stays as typed.
                if (ccDataFieldInicio.isAlterado()) {
                    ccDataFieldFim.setDate(ccDataFieldInicio.getDate());
                }
            }
        });

        configurarTabela(panelTabelaFilhosEntrada);
        panelTabelaFilhosEntrada.setAcaoAdicionar(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Index -1 asks the dialog for a new item rather than an existing row.
                editarEntrada(-1);
            }
        });
        panelTabelaFilhosEntrada.setAcaoEditar(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Edits the row selected in the table. The row index is used as the stage's item
                // index, because tabela builds one row per item in item order.
                editarEntrada(panelTabelaFilhosEntrada.getLinhaSelecionada());
            }
        });
        panelTabelaFilhosEntrada.setAcaoEliminar(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Removes the whole selected range. eliminar expects these indices in ascending
                // order.
                eliminar(_modelo.getInicio(), panelTabelaFilhosEntrada.getIntervaloSelecionado());
            }
        });

        configurarTabela(panelTabelaFilhosSaida);
        panelTabelaFilhosSaida.setAcaoAdicionar(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editarSaida(-1);
            }
        });
        panelTabelaFilhosSaida.setAcaoEditar(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editarSaida(panelTabelaFilhosSaida.getLinhaSelecionada());
            }
        });
        panelTabelaFilhosSaida.setAcaoEliminar(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eliminar(_modelo.getFim(), panelTabelaFilhosSaida.getIntervaloSelecionado());
            }
        });
    }

    /**
     * Four titles and four widths, in the order of the Itens positions. A column added here needs
     * matching entries in Itens and in tabela.
     */
    private static void configurarTabela(br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos tabela) {
        tabela.setTitulosTabela(new String[]{"Embalagem", "Capacidade", "Unidade", "Quantidade"});
        tabela.setLargurasTabela(new int[]{385, 60, 30, 60});
    }

    /**
     * Opens the entry dialog on the start stage (-1 adds an item) with the lot chosen.
     */
    private void editarEntrada(int indice) {
        // The lot is pushed into the model first, so the dialog works with the current choice even
        // if no lot action has fired since setModelo, for example after limparDados set _lote to
        // null.
        _modelo.setLote(_lote);
        // The owning window becomes the dialog's parent. The dialog receives the whole model as
        // well as the start stage, which gives it the lot whose balances it lists.
        UIEnvazamentoEtapa dialogo = new UIEnvazamentoEtapa(_origem);
        dialogo.setModelo(_modelo, _modelo.getInicio(), indice);
        GerenciadorAcoesDesktop.exibirDialogo(dialogo);
    }

    /**
     * Opens the output dialog on the end stage (-1 adds an item).
     */
    private void editarSaida(int indice) {
        // This follows the same order as editarEntrada: the lot goes into the model before the
        // end-stage dialog opens.
        _modelo.setLote(_lote);
        UIEnvazamentoSaida dialogo = new UIEnvazamentoSaida(_origem);
        dialogo.setModelo(_modelo, _modelo.getFim(), indice);
        GerenciadorAcoesDesktop.exibirDialogo(dialogo);
    }

    /**
     * Removes the selected items, the last first so that the earlier positions stay valid.
     */
    private void eliminar(EnvazamentoEtapa etapa, int[] indices) {
        // For example, with items [a, b, c, d] and selection {1, 3}, removing index 3 and then
        // index 1 leaves [a, c]. Going forward instead, removing index 1 first shifts d to index
        // 2, so index 3 no longer exists.
        for (int i = indices.length - 1; i >= 0; i--) {
            etapa.eliminaItem(indices[i]);
        }
        // Redraws both tables so the rows match the shortened item list.
        atualizarListas();
    }

    /**
     * The rows of a stage's items: package and capacity (blank in bulk), unit and quantity; null
     * when it has none.
     */
    private static String[][] tabela(EnvazamentoEtapa etapa) {
        // Stays null, rather than becoming an empty array, when the stage has no items.
        String[][] tabela = null;
        if (etapa.getNumeroItens() > 0) {
            // One row per item with four cells each, so the row index equals the item index that
            // the edit and remove actions rely on.
            tabela = new String[etapa.getNumeroItens()][Itens.NUMERO_COLUNAS];
            for (int i = 0; i < etapa.getNumeroItens(); i++) {
                EnvazamentoItem item = etapa.getItem(i);
                // An item with no package is bulk: it shows as Granel with an empty capacity,
                // while its unit and quantity still fill the other cells.
                if (item.getEmbalagem() != null) {
                    tabela[i][Itens.COL_EMBALAGEM] = item.getEmbalagem().getNome();
                    tabela[i][Itens.COL_CAPACIDADE] = FormatoNumerico.aplicar(item.getCapacidade(), "######.##");
                }
                else {
                    tabela[i][Itens.COL_EMBALAGEM] = "Granel";
                    tabela[i][Itens.COL_CAPACIDADE] = "";
                }
                // The unit is read without a null check, so every item must carry one.
                tabela[i][Itens.COL_UNIDADE] = item.getUnidade().getSigla();
                tabela[i][Itens.COL_QUANTIDADE] = FormatoNumerico.aplicar(item.getQuantidade(), "######.##");
            }
        }
        return tabela;
    }

    /**
     * These components are created in initComponents, and every method that uses them relies on
     * the constructor having called it first.
     */
    private br.com.codigocerto.swing.CCDataField ccDataFieldFim;
    private br.com.codigocerto.swing.CCDataField ccDataFieldInicio;
    private br.com.codigocerto.swing.CCLinkCadastro ccLinkCadastroFuncionario;
    private br.com.codigocerto.swing.CCPesquisa ccPesquisaDestino;
    private br.com.codigocerto.swing.CCPesquisa ccPesquisaFuncionario;
    private CCPesquisaLote ccPesquisaLote;
    private br.com.codigocerto.swing.CCPesquisa ccPesquisaOrigem;
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoHoraFim;
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoHoraInicio;
    private br.com.codigocerto.swing.CCTextNumerico ccTextNumericoNumero;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos panelTabelaFilhosEntrada;
    private br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos panelTabelaFilhosSaida;
}
