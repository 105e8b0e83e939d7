/*
 * Seeds the database with a tax group, a product of that group and a price list starting today. It
 * then stores a sale price for the product in that list through RegistroListaPrecosVenda and opens
 * the order's price lookup on a test desktop. The screen's product lookup, price table and margin
 * button are private fields, reached by reflection through campo. The assertions therefore read
 * what a user would see after choosing the product and pressing the button.
 */
package swing.formularios;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.RegistroProduto;
import controles.faturamento.RegistroListaPrecosVenda;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;

import javax.swing.JButton;

import modelos.Produto;
import modelos.faturamento.PrecoVenda;
import modelos.faturamento.PrecoVendaMarca;

import org.junit.jupiter.api.Test;

import swing.CCPesquisaProdutoMarca;

import ui.swing.Telas;
import ui.swing.movimentos.UIMovimentoPedido;

/**
 * The price lookup of an order: a product priced at cost 10 with margin 25 in the last list shows
 * in RS (ICMS 17, PIS/COFINS 9.25) 10 / 0.7375 x 1.25 = 16,9491; "+" raises the margin shown to 26.
 */
class UIConsultaPrecosTest {

    @Test
    void precoPorEstado() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // Ids come from inserir, so the product insert below can reference this group by
        // concatenating its id into the SQL.
        long grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado consulta')");
        long id = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, 'Cal consulta', 3, " + grupo + ")");
        long lista = inserir("cc_listasprecos", "insert into cc_listasprecos (cc_listasprecos_id, cc_listasprecos_datainicial)"
            + " values (?, curdate())");
        Produto produto = new RegistroProduto().getDados(id);
        PrecoVenda preco = new PrecoVenda(produto);
        PrecoVendaMarca padrao = new PrecoVendaMarca();
        padrao.setPrecoCusto(new BigDecimal("10"));
        padrao.setMargem(new BigDecimal("25"));
        preco.incluiMarca(padrao);
        RegistroListaPrecosVenda registro = new RegistroListaPrecosVenda();
        // The price is stored as a child of the list just inserted.
        registro.setIdPai(lista);
        registro.setDadosInsercao(preco);

        // The screen is shown on the event thread; esperarFrame then polls the desktop from the
        // test thread until the screen is showing.
        Telas.naTela(() -> GerenciadorAcoesDesktop.exibir(new UIConsultaPrecos(new UIMovimentoPedido())));
        UIConsultaPrecos tela = Telas.esperarFrame(UIConsultaPrecos.class);
        PanelConsultaPrecos painel = Telas.componente(tela, PanelConsultaPrecos.class, null);
        // Setting the lookup's product is what fills the price table read next.
        Telas.naTela(() -> ((CCPesquisaProdutoMarca) campo(painel, "ccPesquisaProdutoMarca")).setId(produto));
        CCTabela tabela = (CCTabela) campo(painel, "ccTabelaPrecos");
        assertEquals("Granel", tabela.getValueAt(0, 1));
        assertEquals("RS", tabela.getColumnName(4));
        assertEquals("16,9491", tabela.getValueAt(0, 4));

        // naTela runs doClick on the event thread and waits for it, so the raised margin can be
        // read right after.
        Telas.naTela(() -> ((JButton) campo(painel, "jButtonAumentar")).doClick());
        assertEquals("26,00", tabela.getValueAt(0, 3));
        Telas.naTela(tela::dispose);
    }

    private static Object campo(Object objeto, String nome) throws Exception {
        // getDeclaredField looks only at fields declared on the object's own runtime class, not
        // inherited ones; setAccessible then lets private fields be read.
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The new id is the table's highest id plus one; the SQL must take this id as its first
        // and only placeholder.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
