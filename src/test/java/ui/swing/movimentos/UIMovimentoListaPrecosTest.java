/*
 * Drives the price-list screen end to end against the database. preparar inserts a tax group, a
 * product whose name carries a run-specific suffix, a brand of that product and a packaging, and
 * keeps their ids in static fields that both tests read, so it has to run first. Each test opens
 * the screen as the menu does and fills it with every product. The first test types prices and
 * checks what RegistroListaPrecos reads back and what the screen shows again, and the second
 * checks that the count of cc_listasprecos rows is unchanged. The helpers find the test product by
 * its name, reach the unnamed fields of a panel by reflection, and create rows with the next free
 * id.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.faturamento.RegistroListaPrecos;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import modelos.faturamento.ListaPrecos;
import modelos.faturamento.PrecoVenda;
import modelos.faturamento.PrecoVendaMarca;
import modelos.faturamento.PrecoVendaMarcaEmbalagem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIListaPrecosEditar;
import ui.swing.dialogos.UIListaPrecosEditarEmbalagem;
import ui.swing.dialogos.UIListaPrecosEditarMarca;
import ui.swing.dialogos.paineis.PanelListaPrecosEditarMarca;

/**
 * Lista de Preços, opened from the Movimentos menu (code 13): a new list of every product gets,
 * for one product, the default price 8,50 and margin 20 typed in the table, and through the edit
 * dialogs its brand's price (cost 7, margin 18) with a packaging (capacity 50, cost 9, margin 15);
 * saved, the list is read back with those prices and shown again. Saved without its initial date
 * it shows the model's message and saves nothing.
 */
class UIMovimentoListaPrecosTest {

    /**
     * The list holds every product, including those of earlier runs, so linha and preco pick out
     * this run's product by this exact name.
     */
    private static String _produto;
    private static long _marca;
    private static long _embalagem;

    @BeforeAll
    static void preparar() throws Exception {
        // A desktop and an active user have to exist before abrir opens any screen.
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        long grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado lista')");
        // The remainder of nanoTime by 100000 keeps the suffix between 0 and 99999, for example
        // "Cloro lista 4821".
        _produto = "Cloro lista " + System.nanoTime() % 100000;
        // The product goes into the new tax group, so the grupo id returned just above is needed
        // before this insert.
        long produto = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, '" + _produto + "', 3, " + grupo + ")");
        // The brand and packaging ids are kept to compare with the ids that the saved list
        // returns.
        _marca = inserir("cc_produtosmarcas", "insert into cc_produtosmarcas (cc_produtosmarcas_id, cc_produtosmarcas_produtos_id,"
            + " cc_produtosmarcas_marca) values (?, " + produto + ", 'Marca lista')");
        _embalagem = inserir("cc_embalagens", "insert into cc_embalagens (cc_embalagens_id, cc_embalagens_nome,"
            + " cc_embalagens_unidadesmedida_id, cc_embalagens_grupostributarios_id) values (?, 'Bombona lista', 3, " + grupo + ")");
    }

    @Test
    void precosGravadosELidos() throws Exception {
        UIMovimentoListaPrecos tela = abrir();
        // The second test leaves this date empty to get the model's message.
        Telas.digitar(tela, "DataInicial", "01/06/2032");
        JTable tabela = Telas.componente(tela, JTable.class, "TabelaPrecos");
        // The row is looked up by product name in column 3, because the table lists every product
        // in an order that the test does not control.
        int linha = linha(tabela);
        // Column 0 takes the cost and column 1 the margin. The row is then selected, because
        // BotaoEditarPreco edits the selected row.
        Telas.naTela(() -> {
            tabela.setValueAt(new BigDecimal("8.50"), linha, 0);
            tabela.setValueAt(new BigDecimal("20"), linha, 1);
            tabela.setRowSelectionInterval(linha, linha);
        });

        // The product's price: its brand, added with a packaging.
        Telas.clicar(tela, "BotaoEditarPreco");
        UIListaPrecosEditar preco = Telas.esperarFrame(UIListaPrecosEditar.class);
        Telas.clicar(Telas.componente(preco, PanelTabelaFilhos.class, "Marcas"), "BotaoAdicionar");
        UIListaPrecosEditarMarca marca = Telas.esperarFrame(UIListaPrecosEditarMarca.class);
        // With a null name, the first panel of that class inside the brand dialog is taken.
        PanelListaPrecosEditarMarca painelMarca = Telas.componente(marca, PanelListaPrecosEditarMarca.class, null);
        // The cost and margin fields have no component names, so they are reached through the
        // private fields by campo.
        Telas.naTela(() -> {
            ((CCTextNumerico) campo(painelMarca, "ccTextNumericoCusto")).setText("7");
            ((CCTextNumerico) campo(painelMarca, "ccTextNumericoMargem")).setText("18");
        });
        Telas.clicar(Telas.componente(marca, PanelTabelaFilhos.class, null), "BotaoAdicionar");
        UIListaPrecosEditarEmbalagem embalagem = Telas.esperarFrame(UIListaPrecosEditarEmbalagem.class);
        // The packaging is chosen by setting its id on the lookup rather than by typing it.
        Telas.naTela(() -> Telas.componente(embalagem, CCPesquisa.class, "Embalagem").setId(_embalagem));
        Telas.digitar(embalagem, "Capacidade", "50");
        Telas.digitar(embalagem, "Custo", "9");
        Telas.digitar(embalagem, "Margem", "15");
        // The dialogs close from the innermost outward (packaging, then brand, then price), and
        // each OK passes its values down to the dialog under it.
        Telas.clicar(embalagem, "BotaoOk");
        Telas.clicar(marca, "BotaoOk");
        Telas.clicar(preco, "BotaoOk");

        Telas.clicar(tela, "BotaoGravar");
        // The id of the saved list comes from the screen's model. The list is read back through
        // RegistroListaPrecos, apart from the screen.
        long id = tela.getModelo().getId();
        PrecoVenda lido = preco(new RegistroListaPrecos().getDados(id));
        // Values come back with four decimals. BigDecimal.equals compares scale, so the typed 8.50
        // has to be expected as 8.5000. Brand 0 holds the price typed in the table.
        assertEquals(new BigDecimal("8.5000"), lido.getMarca(0).getPrecoCusto());
        assertEquals(new BigDecimal("20.0000"), lido.getMarca(0).getMargem());
        // Two brands in all: the default price from the table and the brand added through the
        // dialogs, which sits at index 1.
        assertEquals(2, lido.getNumeroMarcas());
        PrecoVendaMarca precoMarca = lido.getMarca(1);
        assertEquals(_marca, precoMarca.getMarca().getId());
        assertEquals(new BigDecimal("7.0000"), precoMarca.getPrecoCusto());
        assertEquals(new BigDecimal("18.0000"), precoMarca.getMargem());
        PrecoVendaMarcaEmbalagem precoEmb = precoMarca.getEmbalagem(0);
        assertEquals(_embalagem, precoEmb.getEmbalagem().getId());
        assertEquals(new BigDecimal("50.0000"), precoEmb.getCapacidade());
        assertEquals(new BigDecimal("9.0000"), precoEmb.getPrecoCusto());
        assertEquals(new BigDecimal("15.0000"), precoEmb.getMargem());

        // Found again, the list shows its dates and prices.
        Telas.clicar(tela, "BotaoNovo");
        Telas.naTela(() -> {
            if (tela.isCadastrado(id)) {
                tela.exibirDados();
            }
        });
        assertEquals("01/06/2032", Telas.componente(tela, br.com.codigocerto.swing.CCDataField.class, "DataInicial").getText());
        // The row is looked up again, because after the reload the product need not sit at the row
        // used before.
        assertEquals(new BigDecimal("8.5000"), tabela.getValueAt(linha(tabela), 0));
        Telas.naTela(tela::dispose);
    }

    @Test
    void semDataInicialNaoGrava() throws Exception {
        // The count of all price lists is taken before the save and compared after it, so a failed
        // save must add no row at all.
        long antes = listas();
        UIMovimentoListaPrecos tela = abrir();
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        assertEquals("Informe a data inicial da lista de preços.", Telas.fecharMensagem());
        // Telas.aguardar runs before the second count, so the count comes after the screen has
        // handled the closed message.
        Telas.aguardar();
        assertEquals(antes, listas());
        Telas.naTela(tela::dispose);
    }

    /**
     * Opens the screen as the menu does and fills a new list with the products.
     */
    private static UIMovimentoListaPrecos abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        // Form code 13 makes the generator's action open this screen, as the menu entry does.
        acoes.setForm(13);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UIMovimentoListaPrecos tela = Telas.esperarFrame(UIMovimentoListaPrecos.class);
        // Searching for products fills the new list with every product, which linha needs to find
        // the test's row.
        Telas.clicar(tela, "BotaoBuscarProdutos");
        return tela;
    }

    /** The table's row of the test's product. */
    private static int linha(JTable tabela) {
        for (int i = 0; i < tabela.getRowCount(); i++) {
            if (_produto.equals(tabela.getValueAt(i, 3))) {
                return i;
            }
        }
        // Fails the test when the product is absent, for example when the product search did not
        // fill the table.
        throw new AssertionError("produto não listado");
    }

    /** The test product's price in the list. */
    private static PrecoVenda preco(ListaPrecos lista) {
        for (int i = 0; i < lista.getNumeroPrecos(); i++) {
            if (_produto.equals(lista.getPreco(i).getProduto().getNome())) {
                return lista.getPreco(i);
            }
        }
        throw new AssertionError("produto fora da lista");
    }

    /**
     * Counts every price list rather than only this run's, so comparing two counts works only when
     * nothing else adds lists in between.
     */
    private static long listas() {
        return LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from cc_listasprecos").getColuna("n"));
    }

    /**
     * getDeclaredField sees only the fields declared in the object's own class, not inherited
     * ones.
     */
    private static Object campo(Object objeto, String nome) throws Exception {
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    /**
     * The next id is the maximum of the column named after the table plus "_id", plus 1; for
     * example, a highest id of 41 inserts 42. The SQL must take that id as its first and only
     * parameter.
     */
    private static long inserir(String tabela, String sql) throws Exception {
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
