/*
 * Swing panel with two tabs for editing sales-force assignments. On the first tab, picking a
 * supervisor in a search field loads that supervisor's regions into a table; on the second,
 * picking a region loads its cities. Each tab keeps a working list (_regioes or _cidades) that is
 * filled from RegistroForcaVenda on lookup and edited in memory through selection dialogs opened
 * by the table's add, edit and remove actions. The list is redrawn into the table after every
 * change and written back through the same registry when Salvar is confirmed. Saving or cancelling
 * resets that tab's search field and table, and the owning UIForcaVenda is called back only when
 * Fechar is pressed.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.Cidade;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.formularios.Avisos;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.RegistroCliente;
import controles.faturamento.RegistroForcaVenda;
import controles.faturamento.RegistroRegiaoVenda;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle.ComponentPlacement;

import modelos.faturamento.RegiaoVenda;

import ui.swing.dialogos.UISelecionaCidade;
import ui.swing.dialogos.UISelecionaRegiao;

public class PanelForcaVenda extends JPanel {

    /**
     * Owner window; its encerrar method is the only call made on it, from the Fechar button.
     */
    private UIForcaVenda _origem;
    
    /**
     * Working list behind the Região tab's table: row i of the table is built from element i, so
     * table row indices double as list indices in alterarCidade and excluirCidade.
     */
    private ArrayList<Cidade> _cidades = new ArrayList<>();
    /**
     * Working list behind the Supervisão tab's table, with the same row-to-index correspondence;
     * lookups replace it wholesale and gravarSupervisao passes it to the registry as it stands.
     */
    private ArrayList<RegiaoVenda> _regioes = new ArrayList<>();

    /**
     * Shared by both tabs: it loads the supervisor-to-region and region-to-city lists and also
     * writes them back.
     */
    private RegistroForcaVenda _regVenda = new RegistroForcaVenda();
    /**
     * Resolves the supervisor id held by ccPesquisaSupervisor into a Terceiro, both when loading
     * and again when saving.
     */
    private RegistroTerceiro _regTerceiro = new RegistroTerceiro();
    private RegistroCliente _regCliente = new RegistroCliente();
    /**
     * Resolves the id held by ccPesquisaRegiao into a RegiaoVenda, both when loading and again
     * when saving.
     */
    private RegistroRegiaoVenda _regRegiao = new RegistroRegiaoVenda();

    private CCPesquisa ccPesquisaRegiao;
    private CCPesquisa ccPesquisaSupervisor;
    private JButton jButton1;
    private JButton jButtonCancelarRegioes;
    private JButton jButtonCancelarSupervisao;
    private JButton jButtonSalvarRegioes;
    private JButton jButtonSalvarSupervisao;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JTabbedPane jTabbedPane1;
    private PanelTabelaFilhos panelTabelaFilhosRegioes;
    private PanelTabelaFilhos panelTabelaFilhosSupervisao;

    public PanelForcaVenda(UIForcaVenda origem) {
        
        _origem = origem;
        
        // Must run before configurar, which dereferences the search fields and tables created here
        // and would throw a NullPointerException if they were still null.
        initComponents();
        
        configurar();
        
    }

    /**
     * Creates the components and lays them out with GroupLayout. Each button listener only
     * forwards to a handler method, so behaviour changes belong in the handlers and in configurar,
     * not here.
     */
    private void initComponents() {

        jLabel3 = new JLabel();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        ccPesquisaSupervisor = new CCPesquisa();
        panelTabelaFilhosSupervisao = new PanelTabelaFilhos();
        jButtonCancelarSupervisao = new JButton();
        jButtonSalvarSupervisao = new JButton();
        jPanel3 = new JPanel();
        jLabel4 = new JLabel();
        ccPesquisaRegiao = new CCPesquisa();
        panelTabelaFilhosRegioes = new PanelTabelaFilhos();
        jButtonSalvarRegioes = new JButton();
        jButtonCancelarRegioes = new JButton();
        jButton1 = new JButton();

        jLabel3.setText("jLabel3");

        jLabel1.setText("Supervisor");

        jButtonCancelarSupervisao.setText("Cancelar");
        jButtonCancelarSupervisao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelarSupervisaoActionPerformed(evt);
            }
        });

        jButtonSalvarSupervisao.setText("Salvar");
        jButtonSalvarSupervisao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSalvarSupervisaoActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(panelTabelaFilhosSupervisao, GroupLayout.DEFAULT_SIZE, 481, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(ccPesquisaSupervisor, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE))
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jButtonSalvarSupervisao)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jButtonCancelarSupervisao)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(ccPesquisaSupervisor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(panelTabelaFilhosSupervisao, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButtonCancelarSupervisao)
                    .addComponent(jButtonSalvarSupervisao))
                .addContainerGap())
        );

        // Tab order is fixed here: Supervisão is added first and Região second.
        jTabbedPane1.addTab("Supervisão", jPanel1);

        jLabel4.setText("Região");

        jButtonSalvarRegioes.setText("Salvar");
        jButtonSalvarRegioes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSalvarRegioesActionPerformed(evt);
            }
        });

        jButtonCancelarRegioes.setText("Cancelar");
        jButtonCancelarRegioes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelarRegioesActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(panelTabelaFilhosRegioes, 0, 0, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(ccPesquisaRegiao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(29, Short.MAX_VALUE))
                    .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(jButtonSalvarRegioes)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jButtonCancelarRegioes)
                        .addContainerGap())))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(ccPesquisaRegiao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(panelTabelaFilhosRegioes, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButtonCancelarRegioes)
                    .addComponent(jButtonSalvarRegioes))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Região", jPanel3);

        jButton1.setText("Fechar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The tabbed pane stretches to fill the width, while the Fechar button stays at its
        // preferred size, aligned to the trailing edge beneath it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                    .addComponent(jButton1))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jButton1)
                .addGap(12, 12, 12))
        );

    }

    /**
     * Closing is delegated to the owner. Nothing in the working lists is saved or cleared here, so
     * unsaved edits are dropped along with the panel.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        
        _origem.encerrar();
        
    }

    private void jButtonSalvarSupervisaoActionPerformed(ActionEvent evt) {
        
        gravarSupervisao();
        
    }

    private void jButtonCancelarSupervisaoActionPerformed(ActionEvent evt) {
        
        cancelarSupervisao();
        
    }

    private void jButtonSalvarRegioesActionPerformed(ActionEvent evt) {
        
        gravarRegioes();
        
    }

    private void jButtonCancelarRegioesActionPerformed(ActionEvent evt) {
        
        cancelarRegioes();
        
    }

    /**
     * Wires the search fields to their lookup methods and the two child tables to their add, edit
     * and remove handlers. The listeners reference the instance's lists, so they must be attached
     * only after those lists and components exist.
     */
    private void configurar() {

        // Sets the supervisor registry's type before any getDados call that goes through it, since
        // both atualizarSupervisao and gravarSupervisao depend on this registry.
        _regTerceiro.setTipoTerceiro(0);

        ccPesquisaSupervisor.setInformarAlteracao(false);
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        geradorPesquisa.setCadastro(14);
        ccPesquisaSupervisor.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
        // Whenever the supervisor search field fires its action, the region list is reloaded for
        // the id it then holds, discarding any unsaved edits in _regioes.
        ccPesquisaSupervisor.adicionarAcao(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               atualizarSupervisao();
            }
        });
        
        // The two titles match the two columns filled per row in atualizarSupervisaoLista: id,
        // then name.
        panelTabelaFilhosSupervisao.setTitulosTabela(new String[]{"Região", "Nome"});
        panelTabelaFilhosSupervisao.setLargurasTabela(new int[]{30, 250});
        panelTabelaFilhosSupervisao.setAcaoAdicionar(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                adicionarRegiao();
            }
        });
        panelTabelaFilhosSupervisao.setAcaoEditar(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                alterarRegiao();
            }
        });
        panelTabelaFilhosSupervisao.setAcaoEliminar(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                excluirRegiao();
            }
        });
        panelTabelaFilhosSupervisao.setInformarAlteracao(false);
        
        ccPesquisaRegiao.setInformarAlteracao(false);
        // Fully qualified because a different class with the same simple name, GeradorPesquisaCad,
        // is already imported for the supervisor search.
        controles.pesquisas.GeradorPesquisaCad pesquisaLocal
                = new controles.pesquisas.GeradorPesquisaCad();
        pesquisaLocal.setCadastro(20);
        ccPesquisaRegiao.setModeloPesquisa(pesquisaLocal.getModeloPesquisa());

        panelTabelaFilhosRegioes.setInformarAlteracao(false);
        // Mirrors the supervisor wiring: a region chosen here reloads _cidades and overwrites any
        // pending city edits.
        ccPesquisaRegiao.adicionarAcao(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                atualizarRegioes();
            }
        });

        // Column order matches atualizarRegioesLista, which puts the city id in column 0 and the
        // name in column 1.
        panelTabelaFilhosRegioes.setTitulosTabela(new String[]{"Cidade", "Nome"});
        panelTabelaFilhosRegioes.setLargurasTabela(new int[]{30, 250});
        panelTabelaFilhosRegioes.setAcaoAdicionar(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                adicionarCidade();
            }
        });
        panelTabelaFilhosRegioes.setAcaoEditar(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                alterarCidade();
            }
        });
        panelTabelaFilhosRegioes.setAcaoEliminar(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                excluirCidade();
            }
        });
        
    }

    /**
     * Resets only the search field, to id 0, and empties the table. _regioes keeps its contents
     * until the next lookup replaces it, so an add right after a cancel appends to, and redraws,
     * the earlier list.
     */
    private void cancelarSupervisao() {

        ccPesquisaSupervisor.setId(0L);
        // The cast picks the String[][] overload of setConteudo for the null argument; the same
        // null is what the list renderers pass when their list is empty.
        panelTabelaFilhosSupervisao.setConteudo((String [][]) null);
        ccPesquisaSupervisor.requestFocusInWindow();
        
    }

    /**
     * Same reset for the Região tab: it clears the id and the table, while _cidades keeps its
     * contents until the next lookup.
     */
    private void cancelarRegioes() {

        ccPesquisaRegiao.setId(0L);
        panelTabelaFilhosRegioes.setConteudo((String [][]) null);
        ccPesquisaRegiao.requestFocusInWindow();
        
    }

    /**
     * The table is emptied first and then rebuilt from the freshly loaded list, so a lookup always
     * shows only the selected supervisor's regions.
     */
    private void atualizarSupervisao() {

        panelTabelaFilhosSupervisao.setConteudo((String[][]) null);
        Terceiro supervisor = _regTerceiro.getDados(ccPesquisaSupervisor.getId());
        // Replaces the list reference rather than merging into it, so edits made since the last
        // lookup are not carried over.
        _regioes = _regVenda.getDadosSupervisao(supervisor);
        atualizarSupervisaoLista();
        
    }

    private void atualizarRegioes() {

        panelTabelaFilhosRegioes.setConteudo((String[][]) null);
        RegiaoVenda regiao = _regRegiao.getDados(ccPesquisaRegiao.getId());
        // Same replace-not-merge rule as the supervisor tab: the cities of the newly selected
        // region become the whole working list.
        _cidades = _regVenda.getDadosRegioes(regiao);
        atualizarRegioesLista();
        
    }

    /**
     * Rebuilds the whole table from _regioes, one row per region. For example, regions with id 3
     * named Norte and id 7 named Sul give {{"3","Norte"},{"7","Sul"}}; an empty list gives null,
     * which shows an empty table.
     */
    private void atualizarSupervisaoLista() {

        String [][] tabela = (String [][]) null;
        if (_regioes.size() > 0) {
            tabela = new String[_regioes.size()][2];
            for (int i = 0; i < _regioes.size(); i++) {
                RegiaoVenda regiao = _regioes.get(i);
                // String.valueOf turns the id into text for the table; a null name from getNome is
                // stored as it is.
                tabela[i][0] = String.valueOf(regiao.getId());
                tabela[i][1] = regiao.getNome();
            }
        }
        panelTabelaFilhosSupervisao.setConteudo(tabela);
        
    }

    /**
     * Same rebuild for cities: column 0 gets the id as text and column 1 the name, with null
     * passed for an empty list.
     */
    private void atualizarRegioesLista() {

        String [][] tabela = (String [][]) null;
        if (_cidades.size() > 0) {
            tabela = new String[_cidades.size()][2];
            for (int i = 0; i < _cidades.size(); i++) {
                Cidade cidade = _cidades.get(i);
                tabela[i][0] = String.valueOf(cidade.getId());
                tabela[i][1] = cidade.getNome();
            }
        }
        panelTabelaFilhosRegioes.setConteudo(tabela);
        
    }

    /**
     * A new dialog is shown for each add. The region is appended only when isOk reports
     * confirmation, and the table is redrawn so the new last row matches the new last list
     * element.
     */
    private void adicionarRegiao() {

        UISelecionaRegiao uiRegiao = new UISelecionaRegiao();
        uiRegiao.visualizar();
        if (uiRegiao.isOk()) {
            _regioes.add(uiRegiao.getModelo());
            atualizarSupervisaoLista();
        }
        
    }

    /**
     * Opens the dialog pre-filled with the region at the selected row and, on confirmation,
     * replaces that same index. This relies on the table rows still being in list order, which
     * holds because every change redraws the table from the list.
     */
    private void alterarRegiao() {

        int indice = panelTabelaFilhosSupervisao.getLinhaSelecionada();
        UISelecionaRegiao uiRegiao = new UISelecionaRegiao();
        uiRegiao.setModelo(_regioes.get(indice));
        uiRegiao.visualizar();
        if (uiRegiao.isOk()) {
            _regioes.set(indice, uiRegiao.getModelo());
            atualizarSupervisaoLista();
        }
        
    }

    private void excluirRegiao() {

        // The selected rows are removed from _regioes by position, which is valid because table
        // rows and list elements share the same order.
        int [] indices = panelTabelaFilhosSupervisao.getIntervaloSelecionado();
        // remove from the end so earlier removals don't shift the remaining indices
        for (int i=indices.length-1; i>=0; i--) {
            // indices[i] is a primitive int, so this calls List.remove(int index) and removes by
            // position. Boxing the value would instead call remove(Object) and look for an equal
            // element.
            _regioes.remove(indices[i]);
        }
        // The table is redrawn even when nothing was selected, which leaves it unchanged.
        atualizarSupervisaoLista();
        
    }

    /**
     * Same flow as adicionarRegiao, applied to _cidades and the Região tab table.
     */
    private void adicionarCidade() {

        UISelecionaCidade uiCidade = new UISelecionaCidade();
        uiCidade.visualizar();
        if (uiCidade.isOk()) {
            _cidades.add(uiCidade.getModelo());
            atualizarRegioesLista();
        }
        
    }

    /**
     * Row-to-index edit for cities. The selected row must be a valid index into _cidades for get
     * and set to succeed.
     */
    private void alterarCidade() {

        int indice = panelTabelaFilhosRegioes.getLinhaSelecionada();
        UISelecionaCidade uiCidade = new UISelecionaCidade();
        uiCidade.setModelo(_cidades.get(indice));
        uiCidade.visualizar();
        if (uiCidade.isOk()) {
            _cidades.set(indice, uiCidade.getModelo());
            atualizarRegioesLista();
        }
        
    }

    private void excluirCidade() {

        // The same reverse-order, by-position removal as excluirRegiao, applied to _cidades.
        int [] indices = panelTabelaFilhosRegioes.getIntervaloSelecionado();
        // remove from the end so earlier removals don't shift the remaining indices
        for (int i=indices.length-1; i>=0; i--) {
            _cidades.remove(indices[i]);
        }
        atualizarRegioesLista();
        
    }

    /**
     * Nothing is written unless the user confirms the question. On confirmation, the supervisor is
     * looked up again from the id currently in the search field, so a different supervisor picked
     * after loading receives the currently listed regions.
     */
    private void gravarSupervisao() {

        if (Avisos.exibirPergunta(this, "Gravar dados de supervisão?")) {
            Terceiro supervisor = _regTerceiro.getDados(ccPesquisaSupervisor.getId());
            // The whole current _regioes list is handed over as the supervisor's regions,
            // including any rows added, changed or removed since the lookup.
            _regVenda.setDadosInsercao(supervisor, _regioes);
            // After a save, the tab is reset through the same path as Cancelar: the id goes to 0,
            // the table is emptied and focus returns to the search field.
            cancelarSupervisao();
        }
        
    }

    /**
     * Confirmed saves pair the region looked up from the current search id with the full _cidades
     * list, then reset the tab; declining leaves both the field and the list untouched.
     */
    private void gravarRegioes() {

        if (Avisos.exibirPergunta(this, "Gravar dados de regiões?")) {
            RegiaoVenda regiao = _regRegiao.getDados(ccPesquisaRegiao.getId());
            _regVenda.setDadosInsercaoRegioes(regiao, _cidades);
            cancelarRegioes();
        }
        
    }

}
