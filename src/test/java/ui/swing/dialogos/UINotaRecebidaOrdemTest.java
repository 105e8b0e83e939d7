/*
 * Seeds a tax group, a supplier and a product straight into the database, saves a fiscal
 * operation, and saves two orders of the product for the supplier, one pending and one fulfilled.
 * It then opens the received invoice screen through GeradorAcoesMov, sets supplier and operation
 * on the panel's private fields, and presses the button that opens the orders dialog. The dialog
 * must show just the pending order, refuse Ok with no row selected, and after a selection put that
 * order's two items into the invoice's item table.
 */
package ui.swing.dialogos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.RegistroOperacaoFiscal;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.RegistroProduto;
import controles.compras.RegistroOrdemCompra;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;

import javax.swing.AbstractButton;
import javax.swing.JButton;

import modelos.compras.OrdemCompra;
import modelos.compras.OrdemCompraProduto;

import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.movimentos.PanelNotaFiscalRecebida;
import ui.swing.movimentos.UINotaFiscalRecebida;

/**
 * The pending orders dialog of a received invoice: it lists the supplier's pending orders only,
 * asks for one to be chosen, and puts the items of the chosen one into the invoice.
 */
class UINotaRecebidaOrdemTest {

    @Test
    void ordemPendenteEscolhidaPoeSeusItensNaNota() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // inserir gives each row the next free id; the tax group's id is then spliced as text into
        // the product's insert.
        long grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado ordem da nota')");
        long fornecedor = inserir("cc_terceiros", "insert into cc_terceiros values (?, 'Fornecedor ordem da nota', null, 2)");
        long cloro = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, 'Cloro ordem da nota', 2, " + grupo + ")");
        OperacaoFiscal operacao = new OperacaoFiscal();
        operacao.setNome("Compra ordem da nota");
        new RegistroOperacaoFiscal().setDadosInsercao(operacao);
        OrdemCompra pendente = ordem(fornecedor, cloro, OrdemCompra.Situacao.PENDENTE);
        // A fulfilled order of the same supplier and product, saved so that the dialog has one to
        // leave out.
        ordem(fornecedor, cloro, OrdemCompra.Situacao.ATENDIDA);

        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(10);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UINotaFiscalRecebida tela = Telas.esperarFrame(UINotaFiscalRecebida.class);
        PanelNotaFiscalRecebida painel = Telas.componente(tela, PanelNotaFiscalRecebida.class, null);
        Telas.naTela(() -> {
            // campo reads the panel's private fields by their declared names, so renaming one
            // makes this throw NoSuchFieldException.
            this.<CCPesquisa>campo(painel, "ccPesquisaTerceiro").setId(fornecedor);
            this.<CCPesquisa>campo(painel, "ccPesquisaOperacao").setId(operacao.getId());
            this.<JButton>campo(painel, "jButton1").doClick();
        });
        UINotaRecebidaOrdem dialogo = Telas.esperarFrame(UINotaRecebidaOrdem.class);
        // The orders table sits inside the dialog's private _panel, hence two reflective reads.
        CCTabela ordens = campo(campo(dialogo, "_panel"), "ccTabelaOrdens");
        assertEquals(1, ordens.getRowCount());
        // The first column holds the order id as a String, so the saved id is converted before
        // comparing.
        assertEquals(String.valueOf(pendente.getId()), ordens.getValueAt(0, 0));

        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        assertEquals("Nenhuma ordem selecionada!", Telas.fecharMensagem());
        Telas.naTela(() -> ordens.setRowSelectionInterval(0, 0));
        Telas.clicar(dialogo, "BotaoOk");
        CCTabela itens = Telas.componente(this.<PanelTabelaFilhos>campo(painel, "panelTabelaFilhosItens"), CCTabela.class, "Tabela");
        // Two rows because the pending order was saved with two items, of quantities 3 and 4.
        assertEquals(2, itens.getRowCount());
        Telas.naTela(tela::dispose);
    }

    /** A saved order of the supplier with two items of the product, in the situation. */
    private static OrdemCompra ordem(long fornecedor, long produto, OrdemCompra.Situacao situacao) {
        // Each item's total is 10 times its quantity, 30 and 40, so the order total of 70 set
        // below is their sum.
        OrdemCompra ordem = new OrdemCompra();
        ordem.setTerceiro(new RegistroTerceiro().getDados(fornecedor));
        for (String quantidade : new String[] {"3", "4"}) {
            OrdemCompraProduto item = new OrdemCompraProduto();
            item.setProduto(new RegistroProduto().getDados(produto));
            item.setUnidade(new RegistroUnidadeMedida().getDados(2));
            item.setQuantidade(new BigDecimal(quantidade));
            item.setValorUnitario(BigDecimal.TEN);
            item.setValorTotal(BigDecimal.TEN.multiply(new BigDecimal(quantidade)));
            ordem.adicionaItem(item);
        }
        ordem.setValorTotal(new BigDecimal("70"));
        ordem.setSituacao(situacao);
        // The test later reads this object's id, after the save, to compare it with the dialog's
        // first column.
        new RegistroOrdemCompra().setDadosInsercao(ordem);
        return ordem;
    }

    /** A private field of the screen's first-commit code, which names none of its components. */
    @SuppressWarnings("unchecked")
    private <T> T campo(Object dono, String nome) throws Exception {
        // getDeclaredField looks only in the exact runtime class, not its superclasses, and
        // setAccessible lets a private field be read.
        Field campo = dono.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return (T) campo.get(dono);
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The next id is the table's largest id plus one, so with a largest of 41 the new row gets
        // 42; the id column is the table name with _id added.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            // The id is bound to the first placeholder, so each SQL passed in must hold exactly
            // one ?, for the id.
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
