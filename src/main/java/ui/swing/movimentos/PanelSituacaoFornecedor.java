/*
 * Shows what is owed to one supplier. Choosing it in the search field, or Atualizar, makes
 * PanelVencidasVencerFornecedor load its open títulos and return their total, and
 * PanelPagamentosEfetuados load its payments. The total goes to the read-only field beside the
 * search. The panel keeps no supplier state of its own: each refresh reads the id from the search
 * field again. setOrigem must be called before use, since the busy cursor and Fechar go through
 * the window.
 */
package ui.swing.movimentos;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextoFixo;

import controles.pesquisas.GeradorPesquisaCad;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ui.swing.dialogos.paineis.PanelPagamentosEfetuados;
import ui.swing.dialogos.paineis.PanelVencidasVencerFornecedor;

/**
 * A supplier's situation: once the supplier is chosen, its open títulos a pagar (overdue and to
 * fall due, with their total) and the payments made to it in the last 120 days. A double click on
 * a título opens it (UITituloPagarEdicao).
 */
@SuppressWarnings("serial")
public class PanelSituacaoFornecedor extends JPanel
{
    /**
     * Set by setOrigem and used by exibir and Fechar; null until then.
     */
    private UISituacaoFornecedor _origem;

    private final CCPesquisa ccPesquisaFornecedor = new CCPesquisa();
    /**
     * Open total of the chosen supplier, right-aligned with the #######.## mask.
     */
    private final CCTextoFixo ccTextoFixoTotal = new CCTextoFixo();
    private final PanelVencidasVencerFornecedor panelVencidasVencer = new PanelVencidasVencerFornecedor();
    private final PanelPagamentosEfetuados panelPagamentosEfetuados = new PanelPagamentosEfetuados();

    public PanelSituacaoFornecedor()
    {
        initComponents();
        configurar();
    }

    /**
     * The window that holds the panel (closed by Fechar, its cursor busy while reading).
     */
    public void setOrigem(UISituacaoFornecedor origem)
    {
        _origem = origem;
    }

    private void initComponents()
    {
        JLabel jLabelFornecedor = new JLabel("Fornecedor");
        JLabel jLabelTotal = new JLabel("Total em aberto");
        JButton jButtonAtualizar = new JButton("Atualizar");
        jButtonAtualizar.setName("BotaoAtualizar");
        // Atualizar repeats the same refresh as choosing the supplier.
        jButtonAtualizar.addActionListener(evt -> exibir());
        JButton jButtonFechar = new JButton("Fechar");
        jButtonFechar.setName("BotaoFechar");
        jButtonFechar.addActionListener(evt -> _origem.encerrar());

        JTabbedPane jTabbedPane = new JTabbedPane();
        jTabbedPane.addTab("Títulos em aberto", panelVencidasVencer);
        jTabbedPane.addTab("Pagamentos efetuados", panelPagamentosEfetuados);

        // GroupLayout with automatic gaps: a top row of label, search, Atualizar, total label and
        // total, then the tabs, then Fechar alone on the right.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabelFornecedor)
                .addComponent(ccPesquisaFornecedor, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                .addComponent(jButtonAtualizar)
                .addComponent(jLabelTotal)
                .addComponent(ccTextoFixoTotal, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
            .addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
            .addComponent(jButtonFechar, GroupLayout.Alignment.TRAILING));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabelFornecedor)
                .addComponent(ccPesquisaFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jButtonAtualizar)
                .addComponent(jLabelTotal)
                .addComponent(ccTextoFixoTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
            .addComponent(jButtonFechar));
    }

    /**
     * The supplier is picked from the third parties (search 9); choosing one shows its situation.
     */
    private void configurar()
    {
        ccPesquisaFornecedor.setName("Fornecedor");
        ccPesquisaFornecedor.setModeloPesquisa(new GeradorPesquisaCad(9).getModeloPesquisa());
        ccPesquisaFornecedor.setInformarAlteracao(false);
        // Choosing a supplier runs exibir at once.
        ccPesquisaFornecedor.adicionarAcao(evt -> exibir());
        ccTextoFixoTotal.setName("Total");
        ccTextoFixoTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    }

    /**
     * Shows the chosen supplier's títulos and payments; nothing while none is chosen.
     */
    private void exibir()
    {
        // An id above zero means a supplier is chosen; otherwise nothing is reloaded and the tabs
        // and total keep what they showed.
        long fornecedor = ccPesquisaFornecedor.getId();
        if (fornecedor > 0) {
            _origem.setMouseOcupado(true);
            // setTerceiro both fills the open-títulos tab and returns the sum shown as the total.
            BigDecimal total = panelVencidasVencer.setTerceiro(fornecedor);
            panelPagamentosEfetuados.setTerceiro(fornecedor);
            // The total uses a seven-digit mask, one digit more than the ######.## masks in the
            // other panels.
            ccTextoFixoTotal.setText(FormatoNumerico.aplicar(total, "#######.##"));
            _origem.setMouseOcupado(false);
        }
    }
}
