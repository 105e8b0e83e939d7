/*
 * Drives the product registration screen from end to end against the database. entrar runs once
 * and inserts the reference rows the screen looks up: a unit, two tax groups, a risk group, a
 * characteristic, a component product and a third party. Their ids go into static fields, and the
 * tests type those ids into the lookups. The main test fills every tab and its dialogs, saves, and
 * checks cc_produtos and its child tables. It then finds the product through the search, checks
 * the masked values, edits the brand, saves again, opens the risk group's link and deletes the
 * product. The helpers search the Swing component tree and read rows by id.
 */
package ui.swing.cadastros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCComboBox;
import br.com.codigocerto.swing.CCLink;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.formularios.UIPesquisarCadastro;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.PreparedStatement;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoes;
import ui.swing.Telas;
import ui.swing.cadastros.paineis.PanelCadProdutoCaracteristicas;
import ui.swing.cadastros.paineis.PanelCadProdutoCodigo;
import ui.swing.cadastros.paineis.PanelCadProdutoComposicao;
import ui.swing.cadastros.paineis.PanelCadProdutoFiscal;
import ui.swing.cadastros.paineis.PanelCadProdutoMarca;
import ui.swing.dialogos.UICaracteristicaParticularProduto;
import ui.swing.dialogos.UIProdutoCodigo;
import ui.swing.dialogos.UIProdutoComponente;
import ui.swing.dialogos.UIProdutoGTSaida;
import ui.swing.dialogos.UIProdutoMarca;

/**
 * The product registration, opened from the Cadastros menu (code 2): a product with its tabs
 * filled, through their dialogs, is saved, found again through the search, shown with the same
 * values, changed (its brand keeps its id) and deleted with its lists.
 */
class UICadastroProdutoTest {

    /**
     * These ids are set once in entrar and then only read. Each names a row that a lookup fills
     * when its code is typed.
     */
    private static long _unidade;
    private static long _tributado;
    private static long _isento;
    private static long _risco;
    private static long _caracteristica;
    private static long _componente;
    private static long _terceiro;

    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // Each row gets its table's highest id plus one, bound to the statement's single
        // placeholder. For example, a table whose top id is 7 gets a row with id 8.
        _unidade = inserir("cc_unidadesmedida", "insert into cc_unidadesmedida values (?, 'Litro teste', 'LT')");
        _tributado = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado teste')");
        _isento = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Isento teste')");
        _risco = inserir("cc_gruposrisco", "insert into cc_gruposrisco values (?, 'Inflamáveis teste', 'Inflamaveis')");
        _caracteristica = inserir("cc_caracteristicasprodutos", "insert into cc_caracteristicasprodutos values (?, 'Pureza teste')");
        // The component product refers to the unit and the taxed group inserted just above, so it
        // must come after them. Their ids are joined into the SQL text, and only the product's own
        // id goes through the placeholder.
        _componente = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, 'Água teste', "
            + _unidade + ", " + _tributado + ")");
        _terceiro = inserir("cc_terceiros", "insert into cc_terceiros (cc_terceiros_id, cc_terceiros_nome,"
            + " cc_terceiros_tipo) values (?, 'Química Parceira teste', 4)");
    }

    @Test
    void produtoGravadoPesquisadoAlteradoExcluido() throws Exception {
        GeradorAcoes acoes = new GeradorAcoes();
        // The form code picks the screen that the action opens. esperarFrame then waits for that
        // UICadastroProduto before any field is typed.
        acoes.setForm(2);
        // The action runs on the event thread through naTela and receives no event object.
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UICadastroProduto tela = Telas.esperarFrame(UICadastroProduto.class);

        // Geral
        Telas.digitar(tela, "Nome", "Álcool etílico teste");
        Telas.digitar(tela, "DescricaoTecnica", "ETANOL");
        Telas.digitar(tela, "ONU", "331170");
        Telas.digitar(tela, "ValidadeInicio", "01/02/2024");
        // The decimal comma is parsed by the screen; 12,50 comes back from the column as
        // BigDecimal 12.50.
        Telas.digitar(tela, "EstoqueMinimo", "12,50");
        Telas.clicar(tela, "PoliciaFederal");
        CCComboBox<?> embalagem = Telas.componente(tela, CCComboBox.class, "GrupoEmbalagem");
        // Index 1 is read back as 1 from the grupoembalagem column after saving.
        Telas.naTela(() -> embalagem.setSelectedIndex(1));
        // escolher fills the lookup by typing the id inserted in entrar, so these rows must exist
        // before the test runs.
        escolher(tela, "UnidadeMedida", _unidade);
        escolher(tela, "GrupoRisco", _risco);

        // Fiscal, with an exit tax group
        PanelCadProdutoFiscal fiscal = Telas.componente(tela, PanelCadProdutoFiscal.class, null);
        Telas.digitar(fiscal, "CodigoNCM", "22071090");
        escolher(fiscal, "GrupoTributario", _tributado);
        escolher(fiscal, "GrupoTributarioEntrada", _isento);
        Telas.digitar(fiscal, "InfoAdicional", "Produto controlado");
        // The exit tax group dialog opens from the panel's Adicionar, and esperarFrame waits until
        // it shows before typing.
        Telas.clicar(fiscal, "BotaoAdicionar");
        UIProdutoGTSaida gtSaida = Telas.esperarFrame(UIProdutoGTSaida.class);
        Telas.digitar(gtSaida, "Uso", "Revenda");
        // The exit group is Isento, so after the reload the fiscal table shows "Isento teste" in
        // row 0, column 1.
        escolher(gtSaida, "GrupoTributario", _isento);
        Telas.clicar(gtSaida, "BotaoOk");

        // Características, with a particular one
        PanelCadProdutoCaracteristicas caracteristicas = Telas.componente(tela, PanelCadProdutoCaracteristicas.class, null);
        Telas.digitar(caracteristicas, "DensidadeMinima", "0,789");
        Telas.digitar(caracteristicas, "DensidadeMaxima", "0,791");
        Telas.digitar(caracteristicas, "DensidadeMedia", "0,790");
        Telas.digitar(caracteristicas, "ConcentracaoMinima", "99,125");
        Telas.digitar(caracteristicas, "ConcentracaoMaxima", "99,5");
        // Adicionar opens the particular characteristic dialog, which caracteristica waits for,
        // fills and confirms.
        Telas.clicar(caracteristicas, "BotaoAdicionar");
        caracteristica("99,5%", "NBR 5992");

        // Códigos
        PanelCadProdutoCodigo codigos = Telas.componente(tela, PanelCadProdutoCodigo.class, null);
        Telas.clicar(codigos, "BotaoAdicionar");
        UIProdutoCodigo codigo = Telas.esperarFrame(UIProdutoCodigo.class);
        escolher(codigo, "Terceiro", _terceiro);
        Telas.digitar(codigo, "CodigoProduto", "ALC-96");
        Telas.clicar(codigo, "BotaoOk");

        // Marcas: an imported brand with a particular characteristic of its own
        PanelCadProdutoMarca marcas = Telas.componente(tela, PanelCadProdutoMarca.class, null);
        Telas.clicar(marcas, "BotaoAdicionar");
        UIProdutoMarca marca = Telas.esperarFrame(UIProdutoMarca.class);
        // The brand's name field carries no component name, so semNome finds it as the dialog's
        // only unnamed CCTextFormatado.
        JTextComponent nomeMarca = semNome(marca);
        Telas.naTela(() -> nomeMarca.setText("Usina Azul"));
        // The Importado button is found by its visible text. After the reload, the brand table's
        // first column shows "Importado".
        Telas.naTela(botao(marca, "Importado")::doClick);
        // The dialog's own Adicionar opens a second particular characteristic dialog, this time
        // for the brand.
        Telas.clicar(Telas.componente(marca, AbstractButton.class, "BotaoAdicionar"));
        caracteristica("96%", "ASTM D1613");
        Telas.clicar(marca, "BotaoOk");

        // Composição and Obs
        PanelCadProdutoComposicao composicao = Telas.componente(tela, PanelCadProdutoComposicao.class, null);
        Telas.clicar(composicao, "BotaoAdicionar");
        UIProdutoComponente componente = Telas.esperarFrame(UIProdutoComponente.class);
        escolher(componente, "Produto", _componente);
        Telas.digitar(componente, "Quantidade", "0,04");
        Telas.clicar(componente, "BotaoOk");
        Telas.digitar(tela, "Obs", "Manter longe do calor");
        // Lote is ticked here and must still be selected after the search reloads the record.
        Telas.clicar(tela, "Lote");

        // The id is read before Gravar, and every later query uses it. The field must therefore
        // already hold the new record's id.
        String id = Telas.componente(tela, JTextField.class, "Id").getText();
        Telas.clicar(tela, "BotaoGravar");
        // The ONU number is stored as the bare digits that were typed. The screen shows it masked
        // as 33-1170 after the reload.
        assertEquals("331170", coluna("cc_produtos", "onu", id));
        assertEquals(new BigDecimal("12.50"), coluna("cc_produtos", "estoqueminimo", id));
        // LerCampo.getLong turns the column value into a long so it can be compared with the
        // stored id.
        assertEquals(_isento, LerCampo.getLong(coluna("cc_produtos", "grupostributariosentrada_id", id)));
        assertEquals(1, LerCampo.getLong(coluna("cc_produtos", "grupoembalagem", id)));
        assertEquals("Revenda", filho("cc_produtosgtsaidas", "uso", id));
        assertEquals("NBR 5992", filho("cc_produtoscaracteristicas", "norma", id));
        assertEquals("ALC-96", filho("cc_produtoscodigos", "codigo", id));
        // Typed as 0,04, the quantity comes back as 0.040. BigDecimal.equals also compares scale,
        // so 0.04 would not match.
        assertEquals(new BigDecimal("0.040"), filho("cc_produtoscomponentes", "quantidade", id));
        // The brand row's id is kept to find its characteristics and to check that editing keeps
        // it.
        long idMarca = LerCampo.getLong(filho("cc_produtosmarcas", "id", id));
        assertEquals("ASTM D1613", ServidorBD.executaQuery("select * from cc_produtosmarcascaracteristicas"
            + " where cc_produtosmarcascaracteristicas_produtosmarcas_id = ?", idMarca)
            .getColuna("cc_produtosmarcascaracteristicas_norma"));

        // Found again through the search and shown as saved
        Telas.clicar(tela, "BotaoNovo");
        // The screen's own Pesquisar, beside Gravar (each lookup has a button of that name too)
        Telas.clicar(Telas.componente(Telas.componente(tela, AbstractButton.class, "BotaoGravar").getParent(),
            AbstractButton.class, "BotaoPesquisar"));
        // The predicate accepts any UIPesquisarCadastro window.
        UIPesquisarCadastro pesquisa = Telas.esperarJanela(UIPesquisarCadastro.class, p -> true);
        // The filter is a fragment from inside the name "Álcool etílico teste", not its start.
        Telas.digitar(pesquisa, "Filtro", "etílico tes");
        Telas.clicar(Telas.componente(pesquisa, AbstractButton.class, "BotaoOk"));
        // The chosen record loads after OK, so the fields are read only once aguardar returns.
        Telas.aguardar();
        assertEquals(id, Telas.componente(tela, JTextField.class, "Id").getText());
        assertEquals("33-1170", Telas.componente(tela, JTextField.class, "ONU").getText());
        assertEquals("01/02/2024", Telas.componente(tela, JTextField.class, "ValidadeInicio").getText());
        // The NCM typed as 22071090 is shown masked as 2207.10.90.
        assertEquals("2207.10.90", Telas.componente(fiscal, JTextField.class, "CodigoNCM").getText());
        assertEquals(_risco, Telas.componente(tela, CCPesquisa.class, "GrupoRisco").getId());
        assertTrue(Telas.componente(tela, JCheckBox.class, "Lote").isSelected());
        assertEquals("Isento teste", tabela(fiscal).getValueAt(0, 1));
        assertEquals("Pureza teste", tabela(caracteristicas).getValueAt(0, 0));
        assertEquals("Química Parceira teste", tabela(codigos).getValueAt(0, 0));
        assertEquals("Importado", tabela(marcas).getValueAt(0, 0));
        assertEquals("Água teste", tabela(composicao).getValueAt(0, 0));

        // The brand's dialog shows its characteristic; changed, the brand keeps its id
        Telas.naTela(() -> tabela(marcas).setRowSelectionInterval(0, 0));
        Telas.clicar(marcas, "BotaoEditar");
        UIProdutoMarca edicao = Telas.esperarFrame(UIProdutoMarca.class);
        // The edit dialog loads the brand's characteristic, with the pattern "96%" in column 1.
        assertEquals("96%", tabela(edicao).getValueAt(0, 1));
        JTextComponent nomeEdicao = semNome(edicao);
        Telas.naTela(() -> nomeEdicao.setText("Usina Verde"));
        Telas.clicar(edicao, "BotaoOk");
        Telas.digitar(tela, "DescricaoTecnica", "ETANOL HIDRATADO");
        Telas.clicar(tela, "BotaoGravar");
        assertEquals("ETANOL HIDRATADO", coluna("cc_produtos", "descricaotecnica", id));
        // Saved again, the densities and concentrations keep their third decimal
        assertEquals(new BigDecimal("0.789"), coluna("cc_produtos", "densidademinima", id));
        assertEquals(new BigDecimal("0.791"), coluna("cc_produtos", "densidademaxima", id));
        assertEquals(new BigDecimal("99.125"), coluna("cc_produtos", "concentracaominima", id));
        // An unchanged id shows that the brand row was updated in place, not deleted and inserted
        // again.
        assertEquals(idMarca, LerCampo.getLong(filho("cc_produtosmarcas", "id", id)));
        assertEquals("Usina Verde", filho("cc_produtosmarcas", "marca", id));

        // The risk group's link opens its registration
        CCLink link = (CCLink) porTexto(tela, CCLink.class, "Risco");
        // A single click at point (1,1) is dispatched directly to the link on the event thread.
        Telas.naTela(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        UICadastroGrupoRisco grupos = Telas.esperarFrame(UICadastroGrupoRisco.class);
        // The group registration that the link opened is closed so that only the product screen is
        // left.
        Telas.naTela(grupos::dispose);

        // Excluir shows a message, which fecharMensagem closes; aguardar then lets the deletion
        // finish.
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoExcluir"));
        Telas.fecharMensagem();
        Telas.aguardar();
        // coluna gives null when no row matches, so these nulls show that the product and its
        // brands are gone.
        assertNull(coluna("cc_produtos", "nome", id));
        assertNull(filho("cc_produtosmarcas", "id", id));
        Telas.naTela(tela::dispose);
    }

    @Test
    void marcaSemNomeRecusada() throws Exception {
        GeradorAcoes acoes = new GeradorAcoes();
        acoes.setForm(2);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UICadastroProduto tela = Telas.esperarFrame(UICadastroProduto.class);
        PanelCadProdutoMarca marcas = Telas.componente(tela, PanelCadProdutoMarca.class, null);
        Telas.clicar(marcas, "BotaoAdicionar");
        UIProdutoMarca marca = Telas.esperarFrame(UIProdutoMarca.class);
        // OK is pressed while the brand name is still empty.
        Telas.clicar(Telas.componente(marca, AbstractButton.class, "BotaoOk"));
        // fecharMensagem returns the text of the message it closed.
        assertEquals("Informe a marca.", Telas.fecharMensagem());
        Telas.aguardar();
        // The dialog stays open and the brand table gains no row, so the empty brand was refused.
        assertTrue(marca.isShowing());
        assertEquals(0, tabela(marcas).getRowCount());
        Telas.naTela(marca::dispose);
        Telas.naTela(tela::dispose);
    }

    /** Fills the particular characteristic dialog that is showing and confirms it. */
    private static void caracteristica(String padrao, String norma) throws Exception {
        // Waits for the dialog that the caller's Adicionar opened, then picks the characteristic
        // inserted in entrar.
        UICaracteristicaParticularProduto dialogo = Telas.esperarFrame(UICaracteristicaParticularProduto.class);
        escolher(dialogo, "Caracteristica", _caracteristica);
        Telas.digitar(dialogo, "Padrao", padrao);
        Telas.digitar(dialogo, "Norma", norma);
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        // aguardar lets the dialog close and its row reach the table before the caller goes on.
        Telas.aguardar();
    }

    /** The brand's name field, the dialog's only text field without a name. */
    private static JTextComponent semNome(Container raiz) {
        // The tree is searched depth first in component order, so the first unnamed
        // CCTextFormatado found is returned. A subtree that holds a match is searched a second
        // time to return it.
        for (Component filho : raiz.getComponents()) {
            if (filho instanceof CCTextFormatado && filho.getName() == null) {
                return (JTextComponent) filho;
            }
            if (filho instanceof Container && semNome((Container) filho) != null) {
                return semNome((Container) filho);
            }
        }
        return null;
    }

    /**
     * The text must belong to an AbstractButton, or the cast fails.
     */
    private static AbstractButton botao(Container raiz, String texto) {
        return (AbstractButton) porTexto(raiz, AbstractButton.class, texto);
    }

    /** The component of the type showing this text (a label or button without a name). */
    private static Component porTexto(Container raiz, Class<?> tipo, String texto) {
        // Depth-first search in component order. A component that is not a button is read as a
        // JLabel, so tipo must be a button or label type.
        for (Component filho : raiz.getComponents()) {
            if (tipo.isInstance(filho) && texto.equals(filho instanceof AbstractButton
                ? ((AbstractButton) filho).getText() : ((javax.swing.JLabel) filho).getText())) {
                return filho;
            }
            if (filho instanceof Container && porTexto((Container) filho, tipo, texto) != null) {
                return porTexto((Container) filho, tipo, texto);
            }
        }
        return null;
    }

    /**
     * Each list panel and dialog keeps its table under the name "Tabela".
     */
    private static CCTabela tabela(Container painel) {
        return Telas.componente(painel, CCTabela.class, "Tabela");
    }

    /** Chooses the record by typing its code in the named lookup. */
    private static void escolher(Container tela, String pesquisa, long id) throws Exception {
        // The Codigo field inside the named CCPesquisa is where the lookup takes a typed code.
        JTextField codigo = Telas.componente(Telas.componente(tela, CCPesquisa.class, pesquisa), JTextField.class, "Codigo");
        Telas.naTela(() -> {
            codigo.setText(String.valueOf(id));
            // postActionEvent fires the field's action listeners as Enter would, which makes the
            // lookup load the record.
            codigo.postActionEvent();
        });
    }

    private static Object coluna(String tabela, String campo, String id) {
        // Both the key and the column names come from the table name. For example, cc_produtos
        // with onu queries cc_produtos_id and reads cc_produtos_onu, and the method gives null
        // when no row matches.
        TabelaBD linhas = ServidorBD.executaQuery("select * from " + tabela + " where " + tabela + "_id = ?", Long.valueOf(id));
        return linhas.primeiro() ? linhas.getColuna(tabela + "_" + campo) : null;
    }

    /** The column of the product's first row in the child table. */
    private static Object filho(String tabela, String campo, String id) {
        // Child rows are matched on the table's _produtos_id column and ordered by their own id,
        // so the earliest inserted row is read. For cc_produtosmarcas the key is
        // cc_produtosmarcas_produtos_id.
        TabelaBD linhas = ServidorBD.executaQuery("select * from " + tabela + " where " + tabela + "_produtos_id = ?"
            + " order by " + tabela + "_id", Long.valueOf(id));
        return linhas.primeiro() ? linhas.getColuna(tabela + "_" + campo) : null;
    }

    /** Inserts a row with the next id of the table and gives the id. */
    private static long inserir(String tabela, String sql) throws Exception {
        // The new id is one above the table's current highest, so a top id of 41 gives 42.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        // The statement is closed by try-with-resources; the connection comes from ServidorBD and
        // is not closed here.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
