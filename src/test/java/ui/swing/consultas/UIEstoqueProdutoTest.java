/*
 * Checks the stock position screen for one product. The test writes a tax group and a product with
 * hand-picked ids, then a lot, then two stock entries in centres 1 and 2 through the same Registro
 * classes the application uses. The screen is shown, and the product is set in its lookup field,
 * which the test reaches by reflection. The general table and the per-centre table are then read.
 * The private helpers build each entry, read a table row into an array, read a private field, and
 * insert a row under the next id.
 */
package ui.swing.consultas;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.RegistroLote;
import controles.RegistroProduto;
import controles.estoque.RegistroEstoqueMovimento;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Date;

import javax.swing.JTable;

import modelos.Lote;
import modelos.Produto;
import modelos.estoque.EstoqueMovimento;

import org.junit.jupiter.api.Test;

import swing.CCPesquisaProdutoMarca;

import ui.swing.Telas;

/**
 * Posição de Estoque (Consultas code 3): the product chosen shows its total and its balance in each
 * centre.
 */
class UIEstoqueProdutoTest {

    @Test
    void exibeOsSaldosDoProdutoPorCentro() throws Exception {
        // Telas.desktop is called inside the test, before anything is shown.
        Telas.desktop();
        // The tax group is created first, because the product row refers to its id.
        long grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado posicao')");
        long id = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, 'Soda posicao', 3, " + grupo + ")");
        // The product is read back through RegistroProduto, so the lot and the movements get the
        // product and its unit as the application loads them.
        Produto produto = new RegistroProduto().getDados(id);
        Lote lote = new Lote();
        lote.setProduto(produto);
        lote.setAno("2031");
        // The sequential number changes with each run, taken as the nanosecond clock modulo
        // 1000000, so repeated runs do not give the lot the same year and number.
        lote.setNumeroSequencial(System.nanoTime() % 1000000);
        lote.setUnidadeMedida(produto.getUnidade());
        // The lot must be stored before the entries, which take its id as their document number.
        assertTrue(new RegistroLote().setDadosInsercao(lote));
        // The two entries add up to 40 + 15.5 = 55.5, the total expected in the general table as
        // "55,50".
        entrada(lote, 1, "40");
        entrada(lote, 2, "15.5");

        Telas.naTela(() -> GerenciadorAcoesDesktop.exibir(new UIEstoqueProduto()));
        // The frame shown is fetched again by its class with esperarFrame, and everything below
        // works on that instance.
        UIEstoqueProduto tela = Telas.esperarFrame(UIEstoqueProduto.class);
        PanelEstoqueProduto painel = Telas.componente(tela, PanelEstoqueProduto.class, null);
        // Setting the product in the lookup is what fills both tables; the assertions below read
        // them right after it.
        Telas.naTela(() -> ((CCPesquisaProdutoMarca) campo(painel, "ccPesquisaProdutoMarca")).setId(produto));

        JTable geral = (JTable) campo(painel, "ccTabelaGeral");
        assertEquals(1, geral.getRowCount());
        assertEquals("Soda posicao", geral.getValueAt(0, 1));
        // The total is shown with a comma and two decimals, while the per-centre balances below
        // have three, as in "40,000".
        assertEquals("55,50", geral.getValueAt(0, 3));
        assertEquals("L", geral.getValueAt(0, 4));
        JTable centros = (JTable) campo(painel, "ccTabelaCentros");
        assertArrayEquals(new Object[] {"Atacado", "L", "40,000"}, linha(centros, 0));
        assertArrayEquals(new Object[] {"Varejo", "L", "15,500"}, linha(centros, 1));
        // The centres table has a third row that stays empty, with every cell null.
        assertArrayEquals(new Object[] {null, null, null}, linha(centros, 2));
        Telas.naTela(tela::dispose);
    }

    /**
     * Records an entry (ENT) dated now in the given centre, with the lot id as the document and
     * the quantity in the product's own unit, and fails the test if the insert is refused.
     */
    private static void entrada(Lote lote, int centro, String quantidade) {
        EstoqueMovimento movimento = new EstoqueMovimento();
        movimento.setTipoMovimento(TipoMovimento.ENT);
        movimento.setData(new Date());
        movimento.setCentros(0, centro);
        movimento.setDocumento("TST", lote.getId());
        movimento.setProduto(lote.getProduto());
        movimento.setLote(lote);
        movimento.setQuantidade(new BigDecimal(quantidade), lote.getProduto().getUnidade());
        assertTrue(new RegistroEstoqueMovimento().setDadosInsercao(movimento));
    }

    /**
     * Copies every column of one row into an array, so a whole row can be compared with
     * assertArrayEquals.
     */
    private static Object[] linha(JTable tabela, int linha) {
        Object[] celulas = new Object[tabela.getColumnCount()];
        for (int i = 0; i < celulas.length; i++) {
            celulas[i] = tabela.getValueAt(linha, i);
        }
        return celulas;
    }

    /**
     * getDeclaredField looks only at the runtime class, so the field must be declared there and
     * not in a superclass; setAccessible opens the private field to reading.
     */
    private static Object campo(Object objeto, String nome) throws Exception {
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    /**
     * Takes the table's highest id plus one and binds it to the first parameter of sql, so the
     * statement must have exactly that one placeholder. Returns the id it used.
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
