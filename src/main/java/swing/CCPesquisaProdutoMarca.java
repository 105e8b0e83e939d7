/*
 * A panel with a text field and a search button for picking a product together with its brand in
 * use. Enter on typed text searches through RegistroProduto.procurarMarca, first by exact id and
 * then by name with wildcards. A single row is shown at once, and several rows open
 * UIPesquisarCadastro with a key filled in. F3 or the button opens that form directly. Whatever is
 * chosen goes through apresentarResultado, which reloads the product by id, marks it as chosen and
 * changed, writes "(id) name" and clicks the hidden _botaoAcionar to tell the listeners added with
 * adicionarAcao.
 */
package swing;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.RegistroProduto;
import controles.pesquisas.GeradorPesquisaCad;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.LayoutStyle;

import modelos.Produto;

import swing.formularios.UIPesquisarCadastro;

public class CCPesquisaProdutoMarca extends javax.swing.JPanel {

    private long _id;
    private String _campoDescricao;
    /**
     * Set by a failed typed search and cleared on focus gain or on a shown result; while it is
     * true, losing focus pulls focus back.
     */
    private boolean _erro = false;
    private Produto _produto;
    /**
     * Set true by apresentarResultado and false at the start of setId; a failed search leaves it
     * unchanged.
     */
    private boolean _escolhido = false;
    private RegistroProduto _regProduto = new RegistroProduto();
    /**
     * Set true whenever a product is shown, including through setId, and reset to false just
     * before each Enter search.
     */
    private boolean _alterado = false;
    /**
     * Hidden and never laid out; doClick on it fires the listeners added through adicionarAcao.
     */
    private JButton _botaoAcionar;

    public CCPesquisaProdutoMarca() {
        initComponents();
        configurar();
    }

    private void initComponents() {

        ccTextFormatadoProcura = new br.com.codigocerto.swing.CCTextFormatado();
        botaoPesquisar = new br.com.codigocerto.swing.botoes.BotaoPesquisar();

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
        // Not focusable, so clicking it keeps keyboard focus in the field.
        botaoPesquisar.setFocusable(false);
        botaoPesquisar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                botaoPesquisarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(ccTextFormatadoProcura, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(botaoPesquisar, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(ccTextFormatadoProcura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(botaoPesquisar, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE));
    }

    private void formFocusGained(FocusEvent evt) {
        ccTextFormatadoProcura.requestFocusInWindow();
    }

    private void ccTextFormatadoProcuraKeyReleased(KeyEvent evt) {
        // F3 is checked on key release and opens the search form.
        if (evt.getKeyCode() == KeyEvent.VK_F3) {
            acionarPesquisa();
        }
    }

    private void botaoPesquisarActionPerformed(ActionEvent evt) {
        acionarPesquisa();
    }

    private void ccTextFormatadoProcuraFocusLost(FocusEvent evt) {
        // Collapses the selection that selecionarTexto made on focus gain.
        ccTextFormatadoProcura.setSelectionEnd(0);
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
                if ((texto.indexOf("(") == -1) && (texto.indexOf(")") == -1)) {
                    // Reset first, so after a failed Enter search isAlterado reports false.
                    _alterado = false;
                    procurar();
                }
            }
        }
    }

    @Override
    public void setToolTipText(String text) {
        ccTextFormatadoProcura.setToolTipText(text);
    }

    public boolean isAlterado() {
        return _alterado;
    }

    public void adicionarAcao(ActionListener acao) {
        _botaoAcionar.addActionListener(acao);
    }

    public long getId() {
        return _id;
    }

    public Produto getModelo() {
        // After a shown result this is the product reloaded by id in apresentarResultado, not the
        // argument passed to setId.
        return _produto;
    }

    public boolean isEscolhido() {
        return _escolhido;
    }

    public void setId(Produto produto) {
        // A null product leaves the id at 0, the field empty and nothing chosen. The product shown
        // is the one getModelo gives.
        _id = 0;
        _escolhido = false;
        _produto = produto;

        ccTextFormatadoProcura.setText("");
        if (produto != null) {
            _id = produto.getId();
            StringBuilder origemDescricao = new StringBuilder("");
            StringBuilder marcaDescricao = new StringBuilder("");
            if (produto.getMarcaEmUso() != null) {
                // Origin code 0 is labeled "Nacional" and any other code "Importado".
                if (produto.getMarcaEmUso().getOrigem() == 0) {
                    origemDescricao.append("Nacional");
                } else {
                    origemDescricao.append("Importado");
                }
                marcaDescricao.append(produto.getMarcaEmUso().getMarca());
            }
            // A product whose id is 0 or negative is still stored in _produto, but the field stays
            // empty and nothing is marked as chosen.
            if (_id > 0) {
                apresentarResultado(_id, produto.getNome(), origemDescricao, marcaDescricao);
            }
        }
    }

    public void setInformarAlteracao(boolean informar) {
        ccTextFormatadoProcura.setInformarAlteracao(informar);
    }

    /**
     * Método para configuração inicial do controle.
     */
    private void configurar() {
        // Builds an edit mask of 80 'X' characters for the field.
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
        // The key is trimmed, its apostrophes are doubled and it is wrapped in quotes. Typing ab
        // gives 'ab' for the id pass (i == 0), and at i == 1 it becomes '%ab%' for the name pass.
        // For i from 2 to 4 the key and the field stay as they were set at i == 1.
        final int INICIO = 0;
        boolean encontrado = false;
        long idEncontrado = 0;
        StringBuilder chave = new StringBuilder();
        chave.append(ccTextFormatadoProcura.getText().trim().replace("'", "''"));
        if (chave.length() > 0) {
            chave.insert(INICIO, "'");
            chave.append("'");
            String[] colunas = {"cc_produtos_id", "cc_produtos_nome", "cc_produtosmarcas_origem", "cc_produtosmarcas_marca", "cc_produtos_descricaotecnica"};
            int i = INICIO;
            String campoProcura = "cc_produtos_id";
            do {
                if (i == 1) {
                    chave.insert(1, "%");
                    chave.insert(chave.length() - 1, "%");
                    campoProcura = "nome";
                }
                RegistroProduto registro = new RegistroProduto();
                Object[][] resultado = registro.procurarMarca(chave.toString(), campoProcura);
                if (resultado != null) {
                    if (resultado.length > 0) {
                        // Exactly one row is shown directly, without opening the form.
                        if (resultado.length == 1) {
                            encontrado = true;
                            apresentarResultado(resultado[0][0], resultado[0][1], resultado[0][2], resultado[0][3]);
                        } else {
                            // Several rows open the form: at the id pass the key is the second
                            // column of the first row, and on later passes it is the text the user
                            // typed.
                            if (i == 0) {
                                encontrado = apresentarPesquisa(resultado[0][1].toString());
                            } else {
                                encontrado = apresentarPesquisa(ccTextFormatadoProcura.getText().trim());
                            }
                            // Ends the loop after the form, whether or not a row was picked,
                            // because i++ then passes colunas.length.
                            i = colunas.length;
                        }
                    }
                }
                i++;
            } while (!encontrado && (i < colunas.length));

            // Also reached when several rows were found but the form closed without a choice; the
            // previous product and _escolhido stay as they were.
            if (!encontrado) {
                _erro = true;
                GerenciadorAcoesDesktop.exibirAviso("Não foram encontrados registros!");
                ccTextFormatadoProcura.requestFocusInWindow();
            }
        }
    }

    /**
     * Carrega o produto escolhido e apresenta o código com a descrição no
     * campo de procura, acionando os ouvintes.
     */
    private void apresentarResultado(Object id, Object descricao, Object origem, Object marca) {
        // The id must be a Long. The product is reloaded from the database by that id, and the
        // field reads "(" + id + ") " + descricao, so id 42 with name Soap shows "(42) Soap". The
        // text is set before doClick, so listeners already see it.
        _erro = false;
        StringBuilder textoIdComDescricao = new StringBuilder();
        int origemId = 0;
        _id = (Long) id;
        _produto = _regProduto.getDados(_id);
        _alterado = true;
        _escolhido = true;
        ConversorTipos conv = new ConversorTipos();
        conv.setValorBase(((Long) id).longValue());
        textoIdComDescricao.append("(" + conv.getString());
        textoIdComDescricao.append(") " + descricao.toString());
        ccTextFormatadoProcura.setText(textoIdComDescricao.toString());
        _botaoAcionar.doClick();
    }

    /**
     * Apresenta a pesquisa na tela para que o usuário possa escolher algum
     * registro para o controle
     */
    private boolean apresentarPesquisa(String chave) {
        // Configures the generic registry search with cadastro 6 and criterion 1 and fills the key
        // in before showing the form. An id above 0 afterwards means a row was chosen: its first
        // field is converted to long and fields 1 to 3 are passed to apresentarResultado. It
        // returns true only in that case.
        boolean escolhido = false;
        RegistroProduto regProduto = new RegistroProduto();
        GeradorPesquisaCad geradorPesquisaCad = new GeradorPesquisaCad();
        geradorPesquisaCad.setCadastro(6);
        UIPesquisarCadastro formPesquisa = new UIPesquisarCadastro();
        formPesquisa.setModeloPesquisa(geradorPesquisaCad.getModeloPesquisa());
        formPesquisa.setCriterio(1);
        formPesquisa.setChave(chave);
        formPesquisa.visualizar();
        long id = formPesquisa.getId();
        if (id > 0) {
            Object[] resultado = formPesquisa.getCampos();
            escolhido = true;
            ConversorTipos conv = new ConversorTipos();
            conv.setValorBase(resultado[0].toString());
            apresentarResultado(conv.getLong(), resultado[1], resultado[2], resultado[3]);
        }
        return escolhido;
    }

    /**
     * Método para acionar o formulário de pesquisa. Se tiver texto no campo de
     * procura ele será usado como parâmetro para pesquisar.
     */
    private void acionarPesquisa() {
        StringBuilder chave = new StringBuilder();
        chave.append(ccTextFormatadoProcura.getText().trim());
        if (chave.length() > 0) {
            // Text already showing "(...)" is not reused as a key, so the form opens with an empty
            // one.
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
        // Clears _erro so that focus is no longer pulled back, and selects all text so that the
        // next keystroke replaces it.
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
