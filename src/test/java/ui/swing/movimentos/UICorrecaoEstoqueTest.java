/*
 * Drives the stock-correction screen end to end against a live database. preparar logs in, inserts
 * a tax group and a product by direct SQL, and saves one lot through RegistroLote, which every
 * test then corrects. abrir opens the screen through the menu action, and corrigir sets the
 * panel's private fields by reflection and confirms. saldo and movimentos read the results back
 * with SQL. Because the tests share the lot, the second compares the movement count with the one
 * it saw before starting, not with a fixed number.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCTextNumerico;

import controles.RegistroLote;
import controles.RegistroProduto;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;

import javax.swing.JButton;

import modelos.Lote;
import modelos.Produto;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.CCPesquisaLote;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIConsultaMovimentacao;

/**
 * Correção de Estoque, opened from the Movimentos menu (code 5): an entry and an exit of a lot move
 * its balance in the chosen centre, and the movements show in the movement dialog; a unit other
 * than the product's, for a product without density, saves nothing.
 */
class UICorrecaoEstoqueTest {

    /**
     * Created once in preparar and used by both tests; corrigir and the two queries all key on its
     * id.
     */
    private static Lote _lote;

    @BeforeAll
    static void preparar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // The group exists so the product's tax-group key points at a real row; inserir returns
        // the new key for the product insert.
        long grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado correcao')");
        // No density is set by this insert, which the second test needs.
        long produto = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, 'Acido correcao', 3, " + grupo + ")");
        // Reading the product back gives the lot a full Produto, whose unit the lot then takes.
        Produto p = new RegistroProduto().getDados(produto);
        _lote = new Lote();
        _lote.setProduto(p);
        _lote.setAno("2031");
        // Taking nanoTime modulo 1000000 keeps the sequence number within six digits while letting
        // it vary from run to run.
        _lote.setNumeroSequencial(System.nanoTime() % 1000000);
        _lote.setUnidadeMedida(p.getUnidade());
        new RegistroLote().setDadosInsercao(_lote);
    }

    @Test
    void entradaESaidaMovemOSaldoDoLote() throws Exception {
        UICorrecaoEstoque tela = abrir();
        PanelCorrecaoEstoque painel = Telas.componente(tela, PanelCorrecaoEstoque.class, null);
        // An entry of 12.5 in the lot's own unit, since 0 skips the unit lookup in corrigir.
        corrigir(painel, false, "12.5", 0);
        assertEquals("Correção inserida.", Telas.fecharMensagem());
        Telas.aguardar();
        assertEquals(new BigDecimal("12.500"), saldo(2));

        corrigir(painel, true, "2.5", 0);
        assertEquals("Correção inserida.", Telas.fecharMensagem());
        Telas.aguardar();
        // The exit subtracts: 12.500 minus 2.500 leaves 10.000, at the three-place scale the saldo
        // column returns.
        assertEquals(new BigDecimal("10.000"), saldo(2));
        assertEquals(2, movimentos());
        Telas.naTela(tela::dispose);

        // The movement dialog lists the lot's two movements.
        UIConsultaMovimentacao[] dialogo = new UIConsultaMovimentacao[1];
        Telas.naTela(() -> {
            dialogo[0] = new UIConsultaMovimentacao();
            Telas.componente(dialogo[0].getContentPane(), CCPesquisaLote.class, "Lote").setId(_lote.getId());
        });
        javax.swing.JTable tabela = Telas.componente(dialogo[0].getContentPane(), javax.swing.JTable.class, "Movimentos");
        assertEquals(2, tabela.getRowCount());
        assertEquals("Entrada", tabela.getValueAt(0, 1));
        assertEquals("Saída", tabela.getValueAt(1, 1));
        assertEquals("Varejo", tabela.getValueAt(1, 3));
        // Column 7 formats the quantity with a decimal comma and three places, so 2.5 reads as
        // 2,500.
        assertEquals("2,500", tabela.getValueAt(1, 7));
        Telas.naTela(dialogo[0]::dispose);
    }

    @Test
    void unidadeDiferenteSemDensidadeNaoGrava() throws Exception {
        long antes = movimentos();
        UICorrecaoEstoque tela = abrir();
        PanelCorrecaoEstoque painel = Telas.componente(tela, PanelCorrecaoEstoque.class, null);
        // Unit 2 (kilo) is not the product's (litre) and the product has no density.
        corrigir(painel, false, "7", 2);
        Telas.aguardar();
        // Equal counts before and after show the refused correction wrote no COR movement.
        assertEquals(antes, movimentos());
        Telas.naTela(tela::dispose);
    }

    private static UICorrecaoEstoque abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(5);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UICorrecaoEstoque.class);
    }

    /**
     * Fills a correction in Varejo for the lot (with another unit when given) and confirms it.
     */
    private static void corrigir(PanelCorrecaoEstoque painel, boolean saida, String quantidade, long unidade) throws Exception {
        Telas.naTela(() -> {
            ((CCPesquisa) campo(painel, "ccPesquisaCentro")).setId(2);
            ((CCPesquisaLote) campo(painel, "ccPesquisaLote")).setId(_lote.getId());
            // A unit of 0 or less leaves the unit field as it is; any other value loads that
            // unit's model by id.
            if (unidade > 0) {
                ((CCPesquisa) campo(painel, "ccPesquisaUnidade")).setModelo(new RegistroUnidadeMedida().getDados(unidade));
            }
            ((CCRadioButton) campo(painel, saida ? "ccRadioButtonSaida" : "ccRadioButtonEntrada")).setSelected(true);
            ((CCTextNumerico) campo(painel, "ccTextNumericoQuantidade")).setText(quantidade);
        });
        // Saving asks for confirmation first; the message read here is that question, and the
        // result message is left for the caller to close.
        Telas.clicar((JButton) campo(painel, "jButtonGravar"));
        assertEquals("Incluir correção de estoque?", Telas.fecharMensagem());
        Telas.aguardar();
    }

    private static Object campo(Object objeto, String nome) throws Exception {
        // getDeclaredField finds only fields declared by the object's own class, so each name must
        // be a field of the panel class itself.
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    private static BigDecimal saldo(int centro) {
        TabelaBD tabela = ServidorBD.executaQuery("select sum(cc_estoquesaldos_quantidade) as saldo from cc_estoquesaldos"
            + " where cc_estoquesaldos_lotes_id = ? and cc_estoquesaldos_almoxarifados_id = ?", _lote.getId(), centro);
        // A sum over no rows is SQL NULL, so with no saldo row the cast yields null rather than
        // zero.
        return (BigDecimal) tabela.getColuna("saldo");
    }

    private static long movimentos() {
        // Only rows with document COR count, so other movements of the lot don't change the
        // figure.
        return LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from cc_estoquemovimentos"
            + " where cc_estoquemovimentos_lotes_id = ? and cc_estoquemovimentos_documento = 'COR'", _lote.getId()).getColuna("n"));
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The new key is the table's largest key plus one, bound as the SQL's first parameter, so
        // the SQL must take the key as its first placeholder.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
