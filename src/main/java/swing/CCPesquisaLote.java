/*
 * A panel with a text field and a search button that lets the user pick one lot record. Pressing
 * Enter on typed text first looks the lot up as "number/year", then by supplier lot code, and
 * restricts both lookups to the product set with setProduto when there is one. F3 or the button
 * opens the UIPesquisarLote form instead. A found or chosen lot is stored in _id and _modelo,
 * marked as chosen and shown as "(number/year) product brand". The hidden _botaoAcionar is then
 * clicked so that every listener added through adicionarAcao is told.
 */
package swing;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.SelectSqlBD;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.RegistroLote;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.LayoutStyle;

import modelos.Lote;
import modelos.Produto;

import swing.formularios.UIPesquisarLote;

public class CCPesquisaLote extends javax.swing.JPanel {

    private long _id;
    private String _campoDescricao;
    /**
     * Set by a failed typed search and cleared by selecionarTexto or apresentarResultado; while it
     * is true, losing focus pulls focus back to the field.
     */
    private boolean _erro = false;
    private Lote _modelo;
    /**
     * Becomes true each time a lot is shown and false only after a failed typed search; setId and
     * setModelo with id 0 leave it as it was.
     */
    private boolean _escolhido = false;
    private RegistroLote _regLote = new RegistroLote();
    /**
     * Hidden and never added to the layout; it exists only so that doClick can fire the listeners
     * registered with adicionarAcao.
     */
    private JButton _botaoAcionar;
    /**
     * When non-null, both typed lookups also require cc_lotes_produtos_id to equal this product's
     * id.
     */
    private Produto _produto = null;

    public CCPesquisaLote() {
        initComponents();
        // Must run after initComponents, because it sets the mask on the field created there.
        configurar();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        ccTextFormatadoProcura = new br.com.codigocerto.swing.CCTextFormatado();
        botaoPesquisar = new br.com.codigocerto.swing.botoes.BotaoPesquisar();
        // Focus given to the panel is passed on to the search field.
        addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        ccTextFormatadoProcura.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                ccTextFormatadoProcuraFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                ccTextFormatadoProcuraFocusLost(evt);
            }
        });
        ccTextFormatadoProcura.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                ccTextFormatadoProcuraKeyReleased(evt);
            }

            @Override
            public void keyTyped(KeyEvent evt) {
                ccTextFormatadoProcuraKeyTyped(evt);
            }
        });
        botaoPesquisar.setText("");
        // Not focusable, so a click on the button leaves keyboard focus in the field.
        botaoPesquisar.setFocusable(false);
        botaoPesquisar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                botaoPesquisarActionPerformed(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The field's preferred width is 443 and it may grow without limit, while the button stays
        // at a fixed width of 32.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(ccTextFormatadoProcura, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(botaoPesquisar, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(ccTextFormatadoProcura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(botaoPesquisar, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE));
    }

    private void formFocusGained(FocusEvent evt) {
        ccTextFormatadoProcura.requestFocusInWindow();
    }

    private void ccTextFormatadoProcuraKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F3) {
            acionarPesquisa();
        }
    }

    private void botaoPesquisarActionPerformed(ActionEvent evt) {
        acionarPesquisa();
    }

    private void ccTextFormatadoProcuraFocusLost(FocusEvent evt) {
        // Collapses the full selection made in selecionarTexto when focus arrives.
        ccTextFormatadoProcura.setSelectionEnd(0);
        // After a failed search focus is requested back once; regaining focus runs
        // selecionarTexto, which clears _erro.
        if (_erro) {
            ccTextFormatadoProcura.requestFocusInWindow();
        }
    }

    private void ccTextFormatadoProcuraFocusGained(FocusEvent evt) {
        selecionarTexto();
    }

    private void ccTextFormatadoProcuraKeyTyped(KeyEvent evt) {
        if (evt.getKeyChar() == '\n') {
            if (ccTextFormatadoProcura.getText().length() > 0) {
                String texto = ccTextFormatadoProcura.getText().trim();
                // Text holding a parenthesis is taken as an already displayed result, so Enter
                // does not search again.
                if ((texto.indexOf("(") == -1) && (texto.indexOf(")") == -1)) {
                    procurar();
                }
            }
        }
    }

    @Override
    public void setToolTipText(String text) {
        // Forwarded because the user hovers over the inner field, not over the panel.
        ccTextFormatadoProcura.setToolTipText(text);
    }

    public void adicionarAcao(ActionListener acao) {
        // Listeners run on every apresentarResultado, before the field text is replaced.
        _botaoAcionar.addActionListener(acao);
    }

    public long getId() {
        return _id;
    }

    public Object getModelo() {
        // Returns the current Lote typed as Object, or null until a lot has been loaded.
        return _modelo;
    }

    public void setProduto(Produto produto) {
        // Only affects later lookups; the lot already chosen is kept.
        _produto = produto;
    }

    public boolean isEscolhido() {
        return _escolhido;
    }

    public void setId(long id) {
        _id = id;
        // The field is cleared even when id is 0 or negative, but then _modelo and _escolhido keep
        // their old values.
        ccTextFormatadoProcura.setText("");
        if (_id > 0) {
            _modelo = _regLote.getDados(id);
            apresentarResultado();
        }
    }

    public void setModelo(Lote lote) {
        // With a null lot, _id becomes 0 as in setId(0), and the old _modelo and _escolhido stay
        // as they were.
        if (lote != null) {
            _id = lote.getId();
        } else {
            _id = 0;
        }
        ccTextFormatadoProcura.setText("");
        if (_id > 0) {
            _modelo = lote;
            apresentarResultado();
        }
    }

    public void setInformarAlteracao(boolean informar) {
        ccTextFormatadoProcura.setInformarAlteracao(informar);
    }

    /**
     * Método para configuração inicial do controle.
     */
    private void configurar() {
        final int TAM_CAMPO_PROCURA = 80;
        StringBuilder mascara = new StringBuilder();
        for (int i = 0; i < TAM_CAMPO_PROCURA; i++) {
            mascara.append('X');
        }
        ccTextFormatadoProcura.setMascaraEdicao(mascara.toString());
        _botaoAcionar = new JButton();
        _botaoAcionar.setVisible(false);
    }

    /**
     * Método para realizar a pesquisa conforme dados informados pelo usuário.
     */
    private void procurar() {
        // Runs the number/year lookup first and falls back to the supplier code only when it
        // yields no single lot. On failure _id and _modelo stay as they were.
        final int INICIO = 0;
        boolean encontrado = false;
        long idEncontrado = 0;
        StringBuilder chave = new StringBuilder();
        chave.append(ccTextFormatadoProcura.getText().trim());
        if (chave.length() > 0) {
            Lote lote = procurarPorNumero(chave.toString());
            if (lote == null) {
                lote = procurarPorLoteFabricante(chave.toString());
            }
            if (lote != null) {
                encontrado = true;
                _id = lote.getId();
                _modelo = lote;
                apresentarResultado();
            }

            if (!encontrado) {
                _erro = true;
                _escolhido = false;
                GerenciadorAcoesDesktop.exibirAviso("Não foram encontrados registros!");
                ccTextFormatadoProcura.requestFocusInWindow();
            }
        }
    }

    /**
     * Applies only when the last '/' has at least one character before it. For "15/A" the number
     * is 15 and the year is "A". A lot is returned only when exactly one row matches; zero or
     * several rows return null, so the caller falls back.
     */
    private Lote procurarPorNumero(String chave) {
        //Pesquisar pelo numero/ano
        Lote lote = null;
        if (chave.lastIndexOf("/") >= 1) {
            long numero = obterNumeroLote(chave);
            String ano = obterAnoLote(chave);
            SelectSqlBD sql = new SelectSqlBD();
            sql.setTabela("cc_lotes");
            sql.insereColuna("cc_lotes_id");
            sql.insereCondicao("cc_lotes_numero = " + numero);
            // Apostrophes in the year are doubled so that the value stays inside its SQL quotes.
            sql.insereCondicao("cc_lotes_ano = '" + ano.replace("'", "''") + "'", "and");
            if (_produto != null) {
                sql.insereCondicao("cc_lotes_produtos_id = '" + _produto.getId() + "'", "and");
            }
            TabelaBD tabela = ServidorBD.executaQuery(sql.getQuery());
            if (tabela.primeiro() && (tabela.getTotalRegistros() == 1)) {
                lote = _regLote.getDados(LerCampo.getLong(tabela.getColuna("cc_lotes_id")));
            }
        }
        return lote;
    }

    private Lote procurarPorLoteFabricante(String chave) {
        Lote lote = null;
        SelectSqlBD sql = new SelectSqlBD();
        sql.setTabela("cc_lotes");
        sql.insereColuna("cc_lotes_id");
        // Exact match on the supplier lot code, with the same doubling of apostrophes and the same
        // single-row rule as the number lookup.
        sql.insereCondicao("cc_lotes_lotefornecedor = '" + chave.replace("'", "''") + "'");
        if (_produto != null) {
            sql.insereCondicao("cc_lotes_produtos_id = '" + _produto.getId() + "'", "and");
        }
        TabelaBD tabela = ServidorBD.executaQuery(sql.getQuery());
        if (tabela.primeiro() && (tabela.getTotalRegistros() == 1)) {
            lote = _regLote.getDados(LerCampo.getLong(tabela.getColuna("cc_lotes_id")));
        }
        return lote;
    }

    /**
     * Called only after a '/' has been found at index 1 or later, so pos ends at the last slash.
     * For "15/A" the text "15" is converted.
     */
    private long obterNumeroLote(String chave) {
        int pos = chave.length();
        if (chave.lastIndexOf("/") < pos) {
            pos = chave.lastIndexOf("/");
        }
        ConversorTipos conversor = new ConversorTipos();
        conversor.setValorBase(chave.substring(0, pos));
        return conversor.getLong();
    }

    /**
     * Returns the text after the last slash, "" for "15/" and null when the slash is absent or
     * first.
     */
    private String obterAnoLote(String chave) {
        String ano = null;
        int pos = chave.lastIndexOf("/");
        if (pos > 0) {
            ano = chave.substring(pos + 1);
        }
        return ano;
    }

    /**
     * Apresenta o lote escolhido no campo de procura e aciona os ouvintes.
     */
    private void apresentarResultado() {
        // Expects _modelo and its product to be non-null. It shows the sequential number, not the
        // database id, so lot 15/A of product Milk reads "(15/A) Milk", and the brand in use is
        // appended only when one exists.
        _erro = false;
        _escolhido = true;
        StringBuilder textoIdComDescricao = new StringBuilder();
        textoIdComDescricao.append("(" + _modelo.getNumeroSequencial() + "/" + _modelo.getAno());
        textoIdComDescricao.append(") " + _modelo.getProduto().getNome());
        if (_modelo.getProduto().getMarcaEmUso() != null) {
            textoIdComDescricao.append(" " + _modelo.getProduto().getMarcaEmUso().getDescricao());
        }
        // Clicked before setText, so listeners read the new _id and _modelo while the field still
        // holds the previous text.
        _botaoAcionar.doClick();
        ccTextFormatadoProcura.setText(textoIdComDescricao.toString());
    }

    /**
     * Apresenta a pesquisa na tela para que o usuário possa escolher algum
     * registro para o controle
     */
    private boolean apresentarPesquisa(String chave) {
        // Uses the id read from the form after visualizar returns; only an id above 0 counts as a
        // choice, and otherwise nothing changes and false is returned.
        boolean escolhido = false;
        UIPesquisarLote formPesquisa = new UIPesquisarLote();
        formPesquisa.visualizar();
        long id = formPesquisa.getId();
        if (id > 0) {
            _id = id;
            _modelo = formPesquisa.getModelo();
            escolhido = true;
            apresentarResultado();
        }
        return escolhido;
    }

    /**
     * Método para acionar o formulário de pesquisa.
     */
    private void acionarPesquisa() {
        StringBuilder chave = new StringBuilder();
        chave.append(ccTextFormatadoProcura.getText().trim());
        if (chave.length() > 0) {
            // A field already showing "(...)" opens the form with an empty key.
            if ((chave.indexOf("(") >= 0) && (chave.indexOf(")") >= 0)) {
                chave = new StringBuilder();
            }
        }
        apresentarPesquisa(chave.toString());
    }

    /**
     * Método para selecionar o todo o texto no campo de procura.
     */
    private void selecionarTexto() {
        // Clears _erro so that the next focus loss no longer pulls focus back, and selects all
        // text so that typing replaces it.
        _erro = false;
        String texto = ccTextFormatadoProcura.getText();
        if (texto.length() > 0) {
            ccTextFormatadoProcura.setSelectionStart(0);
            ccTextFormatadoProcura.setSelectionEnd(texto.length());
        }
    }

    private br.com.codigocerto.swing.botoes.BotaoPesquisar botaoPesquisar;
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoProcura;
}
