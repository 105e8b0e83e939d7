/*
 * Drives the expense screen end to end against a live database, through one test that follows a
 * single expense from refusal to save, search and resave. preparar logs in and adds the third
 * party by SQL. The test fills the screen by component name and adds installments through
 * parcela's dialog. It then checks cc_despesas, cc_despesasparcelas and cc_titulosapagar with
 * contar and direct queries. inserir serves both tables keyed by hand and tables with generated
 * keys.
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
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.formularios.UIPesquisarDespesa;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UINotaFiscalRecebidaParcela;

/**
 * Despesas, opened from the Movimentos menu (code 29): an expense without its third party is
 * refused with its message; one with two installments is saved, each installment a título a
 * pagar of the third party (origem DSP, the document's number); it is found again through its
 * search, and saved again without its second installment: the first título is kept with its
 * payment, the second is deleted.
 */
class UIDespesaTest {

    /**
     * Key of the third party from preparar, set on the expense and expected on every título.
     */
    private static long _terceiro;

    @BeforeAll
    static void preparar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        _terceiro = inserir("insert into cc_terceiros values (?, 'Prestador despesa', null, 2)", true);
    }

    @Test
    void despesaGravadaEEncontrada() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(29);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UIDespesa tela = Telas.esperarFrame(UIDespesa.class);
        PanelDespesa painel = Telas.componente(tela, PanelDespesa.class, null);
        // A DSP prefix and up to eight digits from nanoTime give a document number that varies
        // between runs, so the queries by document find only this run's expense.
        String documento = "DSP" + System.nanoTime() % 100000000;
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        Telas.digitar(tela, "Documento", documento);
        Telas.digitar(tela, "Descricao", "Honorarios contabeis");
        // 300,00 equals the two installments added below, 100,00 and 200,00.
        Telas.digitar(tela, "ValorTotal", "300,00");

        // Without its third party it is not saved.
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        assertEquals("Informe o terceiro.", Telas.fecharMensagem());
        Telas.aguardar();
        // Counting by document shows the refusal wrote no expense row.
        assertEquals(0L, contar("select count(*) as n from cc_despesas where cc_despesas_documento = ?", documento));

        Telas.naTela(() -> {
            Telas.componente(tela, CCPesquisa.class, "Terceiro").setId(_terceiro);
            Telas.componente(tela, CCDataField.class, "Emissao").setDate(formato.parse("05/06/2031"));
            Telas.componente(tela, CCDataField.class, "Entrada").setDate(formato.parse("06/06/2031"));
        });
        parcela(painel, "05/07/2031", "100,00");
        parcela(painel, "05/08/2031", "200,00");
        Telas.clicar(tela, "BotaoGravar");

        TabelaBD despesa = ServidorBD.executaQuery("select * from cc_despesas where cc_despesas_documento = ?", documento);
        // primeiro moves to the first row and is asserted true, proving the expense was saved
        // before its columns are read.
        assertTrue(despesa.primeiro());
        long id = LerCampo.getLong(despesa.getColuna("cc_despesas_id"));
        assertEquals(_terceiro, LerCampo.getLong(despesa.getColuna("cc_despesas_terceiros_id")));
        assertEquals(new BigDecimal("300.00"), despesa.getColuna("cc_despesas_valortotal"));
        // Ordering by installment number makes the first row the 100,00 installment and the second
        // the 200,00 one.
        TabelaBD titulos = ServidorBD.executaQuery("select * from cc_despesasparcelas join cc_titulosapagar"
            + " on cc_titulosapagar_id = cc_despesasparcelas_titulosapagar_id where cc_despesasparcelas_despesas_id = ?"
            + " order by cc_despesasparcelas_numero", id);
        assertTrue(titulos.primeiro());
        long primeiro = LerCampo.getLong(titulos.getColuna("cc_titulosapagar_id"));
        assertEquals("DSP", titulos.getColuna("cc_titulosapagar_origem"));
        assertEquals(documento, titulos.getColuna("cc_titulosapagar_numero"));
        assertEquals(_terceiro, LerCampo.getLong(titulos.getColuna("cc_titulosapagar_terceiros_id")));
        // The título takes its issue date from the expense's Emissao and its due date from the
        // installment.
        assertEquals(formato.parse("05/06/2031"), titulos.getColuna("cc_titulosapagar_emissao"));
        assertEquals(formato.parse("05/07/2031"), titulos.getColuna("cc_titulosapagar_vencimentodata"));
        assertEquals(new BigDecimal("100.00"), titulos.getColuna("cc_titulosapagar_valor"));
        assertTrue(titulos.proximo());
        long segundo = LerCampo.getLong(titulos.getColuna("cc_titulosapagar_id"));
        assertEquals(2L, LerCampo.getLong(titulos.getColuna("cc_titulosapagar_parcela")));
        assertEquals(new BigDecimal("200.00"), titulos.getColuna("cc_titulosapagar_valor"));
        // The payment is inserted by SQL with a generated key, so the resave below has a paid
        // título to keep.
        inserir("insert into cc_titulosapagarpagamentos (cc_titulosapagarpagamentos_titulosapagar_id, cc_titulosapagarpagamentos_data,"
            + " cc_titulosapagarpagamentos_valor, cc_titulosapagarpagamentos_tipo) values (" + primeiro + ", curdate(), 20, 'Parcial')", false);

        // Found again through the search, after a new one was begun.
        Telas.clicar(tela, "BotaoNovo");
        // Novo empties the form; the blank Documento shows that what follows is loaded by the
        // search, not left over.
        assertEquals("", Telas.componente(tela, JTextComponent.class, "Documento").getText().trim());
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPesquisar"));
        UIPesquisarDespesa pesquisa = Telas.esperarJanela(UIPesquisarDespesa.class, d -> true);
        // The filter holds both the document and the third party's name and must narrow the
        // results to this one expense.
        Telas.digitar(pesquisa.getContentPane(), "Filtro", documento + " Prestador despesa");
        CCTabela resultados = Telas.componente(pesquisa.getContentPane(), CCTabela.class, "Resultados");
        assertEquals(1, resultados.getRowCount());
        Telas.clicar(Telas.componente(pesquisa.getContentPane(), AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        // The screen's data id equals the saved key, so the next Gravar works on this same
        // expense.
        assertEquals(id, tela.getDados().getId());
        assertEquals(documento, Telas.componente(tela, JTextComponent.class, "Documento").getText().trim());
        assertEquals("Honorarios contabeis", Telas.componente(tela, JTextComponent.class, "Descricao").getText().trim());
        assertEquals(_terceiro, Telas.componente(tela, CCPesquisa.class, "Terceiro").getId());
        JTable parcelas = Telas.componente(painel, JTable.class, "Tabela");
        assertEquals(2, parcelas.getRowCount());
        // The due date shows as day/month/two-digit year in the second row.
        assertEquals("05/08/31", parcelas.getValueAt(1, PanelDespesa.Financeiro.COL_VENCIMENTO));

        // Saved again without the second installment.
        Telas.naTela(() -> parcelas.setRowSelectionInterval(1, 1));
        // Eliminar on the installments panel removes the selected second row before saving.
        Telas.naTela(Telas.componente(painel, AbstractButton.class, "BotaoEliminar")::doClick);
        Telas.clicar(tela, "BotaoGravar");
        assertEquals(1L, contar("select count(*) as n from cc_despesasparcelas where cc_despesasparcelas_despesas_id = ?"
            + " and cc_despesasparcelas_titulosapagar_id = ?", id, primeiro));
        assertEquals(1L, contar("select count(*) as n from cc_despesasparcelas where cc_despesasparcelas_despesas_id = ?", id));
        assertEquals(1L, contar("select count(*) as n from cc_titulosapagarpagamentos where cc_titulosapagarpagamentos_titulosapagar_id = ?", primeiro));
        // Counting by the second título's key shows it was deleted, not just unlinked from the
        // expense.
        assertEquals(0L, contar("select count(*) as n from cc_titulosapagar where cc_titulosapagar_id = ?", segundo));
        Telas.naTela(tela::dispose);
    }

    /** Adds an installment due on the date, through its dialog. */
    private static void parcela(PanelDespesa painel, String vencimento, String valor) throws Exception {
        // The installments panel is a private field of PanelDespesa, read by reflection.
        PanelTabelaFilhos financeiro = (PanelTabelaFilhos) campo(painel, "panelTabelaFilhosFinanceiro");
        Telas.clicar(Telas.componente(financeiro, AbstractButton.class, "BotaoAdicionar"));
        UINotaFiscalRecebidaParcela dialogo = Telas.esperarJanela(UINotaFiscalRecebidaParcela.class, d -> true);
        Telas.digitar(dialogo, "DataVencimento", vencimento);
        Telas.digitar(dialogo, "Valor", valor);
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
    }

    private static long contar(String sql, Object... valores) {
        TabelaBD tabela = ServidorBD.executaQuery(sql, valores);
        // primeiro positions the table on its one row before the count is read.
        tabela.primeiro();
        return LerCampo.getLong(tabela.getColuna("n"));
    }

    private static Object campo(Object objeto, String nome) throws Exception {
        // getDeclaredField finds only fields of the object's own class.
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    /**
     * Runs the insert, with the next id of a table keyed by hand (the first parameter) or with the
     * generated one; gives the id.
     */
    private static long inserir(String sql, boolean idManual) throws Exception {
        long id = 0;
        if (idManual) {
            // The table name is the text after "into " up to the first space or parenthesis, so
            // "insert into cc_terceiros values" gives cc_terceiros.
            String tabela = sql.substring(sql.indexOf("into ") + 5).split("[ (]")[0];
            TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
            // The next key is the table's largest plus one.
            id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        }
        // Generated keys are asked for in both modes but read only when the id is not manual.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            if (idManual) {
                st.setLong(1, id);
            }
            st.executeUpdate();
            if (!idManual) {
                try (java.sql.ResultSet chave = st.getGeneratedKeys()) {
                    // next moves to the generated key's row; with idManual false no placeholder is
                    // bound, so the SQL must have none.
                    chave.next();
                    id = chave.getLong(1);
                }
            }
        }
        return id;
    }
}
