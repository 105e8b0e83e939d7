/*
 * Drives the freight-bill screen opened through GeradorAcoesMov form 11 against data that
 * @BeforeAll inserts straight into the database: a carrier, a supplier, an operation and a
 * received invoice of 100 kg in two items. The test fills the bill, ties the invoice to it through
 * UIConhecimentoNota, and checks the spread freight in the items table. It then saves and checks
 * the joined rows in SQL: the bill, its invoice link, its installment and its título a pagar.
 * Last, it starts a new bill and loads the saved one back through UIPesquisarConhecimentoRecebido.
 * campo reads private panel fields by name, so renaming them breaks the test.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextNumerico;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.formularios.UIPesquisarConhecimentoRecebido;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIConhecimentoNota;

/**
 * Conhecimentos, opened from the Movimentos menu (code 11): a freight bill of a carrier, tied to a
 * received invoice (an invoice number that is not found is refused with its message), is saved
 * with its título a pagar, spreads its freight (less the ICMS credited) into the invoice item's
 * cost, and is found again through its search.
 */
class UIConhecimentoTest {

    private static long _transportadora;
    private static long _fornecedor;
    private static long _operacao;
    private static long _nota;
    private static long _item;
    /**
     * The invoice's number, typed into the dialog to find the invoice. It is the same value as
     * sufixo.
     */
    private static long _numeroNota;

    @BeforeAll
    static void preparar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // nanoTime % 100000 gives an invoice number in the range 0 to 99999.
        long sufixo = System.nanoTime() % 100000;
        _transportadora = inserir("insert into cc_terceiros values (?, 'Transportadora conhecimento', null, 3)", true);
        _fornecedor = inserir("insert into cc_terceiros values (?, 'Fornecedor conhecimento', null, 2)", true);
        long grupo = inserir("insert into cc_grupostributarios values (?, 'Tributado conhecimento')", true);
        // The product uses unit 2 and the tax group inserted just above, and the item rows use the
        // same unit.
        long produto = inserir("insert into cc_produtos (cc_produtos_id, cc_produtos_nome, cc_produtos_unidadesmedida_id,"
            + " cc_produtos_grupostributarios_id) values (?, 'Soda conhecimento', 2, " + grupo + ")", true);
        _operacao = inserir("insert into cc_operacoesfiscais (cc_operacoesfiscais_nome) values ('Frete conhecimento')", false);
        _numeroNota = sufixo;
        // Products and total of 200 match the two items below: 60 kg plus 40 kg at 2.00.
        _nota = inserir("insert into cc_notasfiscaisrecebidas (cc_notasfiscaisrecebidas_terceiros_id, cc_notasfiscaisrecebidas_numero,"
            + " cc_notasfiscaisrecebidas_serie, cc_notasfiscaisrecebidas_emissao, cc_notasfiscaisrecebidas_valorprodutos,"
            + " cc_notasfiscaisrecebidas_valortotal) values (" + _fornecedor + ", " + _numeroNota + ", '1', '2030-07-01', 200, 200)", false);
        // 60 kg and 40 kg at 2.00 with 12% ICMS: a cost of 1.7600 a kilo.
        _item = item(produto, "60");
        item(produto, "40");
    }

    @Test
    void conhecimentoDeUmaNotaGravadoEEncontrado() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(11);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UIConhecimento tela = Telas.esperarFrame(UIConhecimento.class);
        PanelConhecimento painel = Telas.componente(tela, PanelConhecimento.class, null);
        // The bill's number, later used to find its rows in SQL and as the search filter.
        long numero = System.nanoTime() % 1000000;
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        // The carrier and operation are set by id, and the dates are parsed as dd/MM/yyyy, all
        // inside one event-thread task.
        Telas.naTela(() -> {
            ((CCPesquisa) campo(painel, "ccPesquisaTransportadora")).setId(_transportadora);
            ((CCPesquisa) campo(painel, "ccPesquisaOperacao")).setId(_operacao);
            Telas.componente(tela, CCDataField.class, "Emissao").setDate(formato.parse("02/07/2030"));
            Telas.componente(tela, CCDataField.class, "Entrada").setDate(formato.parse("03/07/2030"));
        });
        Telas.digitar(tela, "Numero", String.valueOf(numero));
        Telas.digitar(tela, "IcmsAliquota", "12");
        // The value is typed with a decimal comma, as the screen shows money.
        Telas.digitar(tela, "ValorTotal", "150,00");

        // The invoice is chosen in its dialog; a number that is not the supplier's is refused.
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoAdicionar"));
        UIConhecimentoNota dialogo = Telas.esperarJanela(UIConhecimentoNota.class, d -> true);
        Telas.naTela(() -> Telas.componente(dialogo.getContentPane(), CCPesquisa.class, "Fornecedor").setId(_fornecedor));
        // _numeroNota + 1 with the supplier and série 1 matches no invoice, so OK is refused with
        // the message and the dialog stays open for the correct number.
        Telas.digitar(dialogo.getContentPane(), "Numero", String.valueOf(_numeroNota + 1));
        Telas.digitar(dialogo.getContentPane(), "Serie", "1");
        Telas.clicar(Telas.componente(dialogo.getContentPane(), AbstractButton.class, "BotaoOk"));
        assertEquals("Nota fiscal não encontrada!", Telas.fecharMensagem());
        Telas.aguardar();
        assertTrue(dialogo.isShowing());
        Telas.digitar(dialogo.getContentPane(), "Numero", String.valueOf(_numeroNota));
        Telas.clicar(Telas.componente(dialogo.getContentPane(), AbstractButton.class, "BotaoOk"));
        Telas.aguardar();

        // The freight (150.00 less 12% ICMS) is spread by weight: 1.3200 a kilo more.
        JTable itens = (JTable) campo(painel, "ccTabelaItensRelacionados");
        // One row for each of the invoice's two items. The 60 kg row is row 0, and 1.76 + 1.32
        // gives 3,08, shown with a comma.
        assertEquals(2, itens.getRowCount());
        assertEquals("3,08", itens.getValueAt(0, PanelConhecimento.Itens.COL_CUSTO_FINAL));

        // Editing the invoice (confirmed as it is shown) replaces it, with its item.
        Telas.naTela(() -> Telas.componente(tela, JTable.class, "Tabela").setRowSelectionInterval(0, 0));
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoEditar"));
        UIConhecimentoNota edicao = Telas.esperarJanela(UIConhecimentoNota.class, d -> true);
        Telas.clicar(Telas.componente(edicao.getContentPane(), AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        assertEquals(2, itens.getRowCount());
        assertEquals("3,08", itens.getValueAt(0, PanelConhecimento.Itens.COL_CUSTO_FINAL));

        // The joins require a link to the invoice, an installment and its título a pagar, so
        // primeiro() is true only if saving wrote all of them.
        Telas.clicar(tela, "BotaoGravar");
        TabelaBD conhecimento = ServidorBD.executaQuery("select * from cc_conhecimentosrecebidos"
            + " join cc_conhecimentosrecebidosnotas on cc_conhecimentosrecebidosnotas_conhecimentosrecebidos_id = cc_conhecimentosrecebidos_id"
            + " join cc_conhecimentosrecebidosparcelas on cc_conhecimentosrecebidosparcelas_conhecimentosrecebidos_id = cc_conhecimentosrecebidos_id"
            + " join cc_titulosapagar on cc_titulosapagar_id = cc_conhecimentosrecebidosparcelas_titulosapagar_id"
            + " where cc_conhecimentosrecebidos_numero = ?", numero);
        assertTrue(conhecimento.primeiro());
        long id = LerCampo.getLong(conhecimento.getColuna("cc_conhecimentosrecebidos_id"));
        assertEquals(_transportadora, LerCampo.getLong(conhecimento.getColuna("cc_conhecimentosrecebidos_terceiros_id")));
        assertEquals(_nota, LerCampo.getLong(conhecimento.getColuna("cc_conhecimentosrecebidosnotas_notasfiscaisrecebidas_id")));
        assertEquals(_transportadora, LerCampo.getLong(conhecimento.getColuna("cc_titulosapagar_terceiros_id")));
        // The título has origin CNH and the bill's number, and carries the whole 150.00 typed as
        // the total.
        assertEquals("CNH", conhecimento.getColuna("cc_titulosapagar_origem"));
        assertEquals(String.valueOf(numero), conhecimento.getColuna("cc_titulosapagar_numero"));
        assertEquals(new BigDecimal("150.00"), conhecimento.getColuna("cc_titulosapagar_valor"));
        // For the 60 kg item, the freight is 60 × 1.32 = 79.20 and the final cost is 1.76 + 1.32 =
        // 3.08. BigDecimal.equals also compares scale, so the four decimal places are part of the
        // check.
        TabelaBD item = ServidorBD.executaQuery("select * from cc_notasfiscaisrecebidasprodutos where cc_notasfiscaisrecebidasprodutos_id = ?", _item);
        assertEquals(new BigDecimal("79.2000"), item.getColuna("cc_notasfiscaisrecebidasprodutos_frete"));
        assertEquals(new BigDecimal("3.0800"), item.getColuna("cc_notasfiscaisrecebidasprodutos_precocustofinal"));

        // Found again through the search, after a new one was begun.
        Telas.clicar(tela, "BotaoNovo");
        assertEquals("", Telas.componente(tela, CCTextNumerico.class, "Numero").getText().trim());
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPesquisar"));
        UIPesquisarConhecimentoRecebido pesquisa = Telas.esperarJanela(UIPesquisarConhecimentoRecebido.class, d -> true);
        // The filter holds both the bill's number and the carrier's name, and exactly one result
        // is expected.
        Telas.digitar(pesquisa.getContentPane(), "Filtro", numero + " Transportadora conhecimento");
        CCTabela resultados = Telas.componente(pesquisa.getContentPane(), CCTabela.class, "Resultados");
        assertEquals(1, resultados.getRowCount());
        Telas.clicar(Telas.componente(pesquisa.getContentPane(), AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        // The loaded bill has the saved id, its carrier and one invoice row. The 3,08 now comes
        // from the saved data, not from the earlier typing.
        assertEquals(id, tela.getDados().getId());
        assertEquals(String.valueOf(numero), Telas.componente(tela, CCTextNumerico.class, "Numero").getText().trim());
        assertEquals(_transportadora, ((CCPesquisa) campo(painel, "ccPesquisaTransportadora")).getId());
        JTable notas = Telas.componente(tela, JTable.class, "Tabela");
        assertEquals(1, notas.getRowCount());
        assertEquals(String.valueOf(_numeroNota), notas.getValueAt(0, PanelConhecimento.Notas.COL_NUMERO));
        assertEquals("3,08", itens.getValueAt(0, PanelConhecimento.Itens.COL_CUSTO_FINAL));
        Telas.naTela(tela::dispose);
    }

    /**
     * Each item costs 2 a kilo with 12% ICMS, and 2 * quantidade is evaluated by the database.
     * Both cost columns start at 1.76, the cost before freight.
     */
    private static long item(long produto, String quantidade) throws Exception {
        return inserir("insert into cc_notasfiscaisrecebidasprodutos (cc_notasfiscaisrecebidasprodutos_notasfiscaisrecebidas_id,"
            + " cc_notasfiscaisrecebidasprodutos_produtos_id, cc_notasfiscaisrecebidasprodutos_unidadesmedida_id,"
            + " cc_notasfiscaisrecebidasprodutos_quantidade, cc_notasfiscaisrecebidasprodutos_codigo, cc_notasfiscaisrecebidasprodutos_descricao,"
            + " cc_notasfiscaisrecebidasprodutos_valorunitario, cc_notasfiscaisrecebidasprodutos_valortotal,"
            + " cc_notasfiscaisrecebidasprodutos_icmspercentual, cc_notasfiscaisrecebidasprodutos_precocusto,"
            + " cc_notasfiscaisrecebidasprodutos_precocustofinal) values (" + _nota + ", " + produto + ", 2, " + quantidade + ", '"
            + produto + "', 'Soda conhecimento', 2, 2 * " + quantidade + ", 12, 1.76, 1.76)", false);
    }

    /**
     * Reads a private field declared in the object's own class; fields of superclasses are not
     * found.
     */
    private static Object campo(Object objeto, String nome) throws Exception {
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    /**
     * Runs the insert, with the next id of a table keyed by hand (the first parameter) or with the
     * generated one; gives the id.
     */
    private static long inserir(String sql, boolean idManual) throws Exception {
        // Either the next hand-kept id, from max(table_id) + 1, bound to the first parameter, or
        // the key the database generated.
        long id = 0;
        if (idManual) {
            String tabela = sql.substring(sql.indexOf("into ") + 5).split("[ (]")[0];
            TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
            id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        }
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            if (idManual) {
                st.setLong(1, id);
            }
            st.executeUpdate();
            if (!idManual) {
                try (java.sql.ResultSet chave = st.getGeneratedKeys()) {
                    chave.next();
                    id = chave.getLong(1);
                }
            }
        }
        return id;
    }
}
