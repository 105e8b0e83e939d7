/*
 * Puts a client and two invoices with one issue date straight into the database, then drives the
 * invoice control screen. The test searches by that date, checks the listed columns, and tries to
 * delete the cancelled invoice and then the open one. contar counts each invoice id afterwards to
 * show whether the screen really deleted it. entrar has to run first, since abrir opens the screen
 * in the desktop under the logged-in user.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;

/**
 * Controle de Notas Fiscais (Movimentos 20): the invoices of an issue date listed; a cancelled one
 * can't be changed, an open one is deleted.
 */
class UIMovimentoNotasFiscaisTest {

    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void listaEExcluiNotas() throws Exception {
        // The date is in yyyy-MM-dd form, as java.sql.Date.valueOf in nota requires. The two-row
        // assertion below holds only if no other invoice has this date.
        String emissao = NotaEmitidaTeste.dataNova();
        long cliente = cliente("Cliente Controle NF");
        // Situation 0 is listed with a blank in column 3, and situation 1 as "Cancelada", as the
        // assertions below check.
        long aberta = nota(cliente, emissao, 0, "120.40");
        long cancelada = nota(cliente, emissao, 1, "35.00");
        UIMovimentoNotasFiscais tela = abrir();

        // The date is reordered for the field: "2032-06-01" splits into 2032, 06, 01 and is typed
        // as "01/06/2032".
        String[] data = emissao.split("-");
        Telas.digitar(tela, "Emissao", data[2] + "/" + data[1] + "/" + data[0]);
        Telas.clicar(tela, "BotaoBuscar");
        JTable tabela = Telas.componente(tela, JTable.class, "Notas");
        assertEquals(2, tabela.getRowCount());
        assertEquals(String.valueOf(aberta), tabela.getValueAt(0, 0));
        assertEquals("Cliente Controle NF", tabela.getValueAt(0, 1));
        // The total is listed with a decimal comma, so 120.40 stored appears as "120,40".
        assertEquals("120,40", tabela.getValueAt(0, 2));
        assertEquals(" ", tabela.getValueAt(0, 3));
        assertEquals("Cancelada", tabela.getValueAt(1, 3));

        // The cancelled one can't be changed
        Telas.naTela(() -> tabela.setRowSelectionInterval(1, 1));
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoExcluir"));
        // The screen refuses the cancelled invoice with this message, and the count of 1 shows
        // that the row is still there.
        assertEquals("Não foi possível alterar esta Nota Fiscal", Telas.fecharMensagem());
        Telas.aguardar();
        assertEquals(1, contar(cancelada));

        // The open one is deleted once confirmed, and leaves the list
        Telas.naTela(() -> tabela.setRowSelectionInterval(0, 0));
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoExcluir"));
        // Closing the confirmation with Telas.fecharMensagem is enough for the delete to go ahead,
        // as the count of 0 afterwards shows.
        assertEquals("Excluir esta Nota Fiscal?", Telas.fecharMensagem());
        Telas.aguardar();
        assertEquals(0, contar(aberta));
        // The table is refreshed after the delete, so only the cancelled invoice remains, now at
        // row 0.
        assertEquals(1, tabela.getRowCount());
        assertEquals(String.valueOf(cancelada), tabela.getValueAt(0, 0));
    }

    private static UIMovimentoNotasFiscais abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        // Form code 20 makes the generator open this screen.
        acoes.setForm(20);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UIMovimentoNotasFiscais.class);
    }

    /**
     * The client id is the highest cc_terceiros id plus 1, bound first. The name is bound second,
     * followed by the fixed null and 1 of the positional insert.
     */
    private static long cliente(String nome) throws Exception {
        TabelaBD ultimo = ServidorBD.executaQuery("select max(cc_terceiros_id) as ultimo from cc_terceiros");
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement("insert into cc_terceiros values (?, ?, null, 1)")) {
            st.setLong(1, id);
            st.setString(2, nome);
            st.executeUpdate();
        }
        return id;
    }

    /**
     * No id column is given, so the invoice id is read from the generated keys; the invoice number
     * comes from numeroNovo, parsed as a long.
     */
    private static long nota(long cliente, String emissao, int situacao, String total) throws Exception {
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement("insert into cc_notasfiscais (cc_notasfiscais_numero, "
                + "cc_notasfiscais_emissao, cc_notasfiscais_terceiros_id, cc_notasfiscais_situacao, cc_notasfiscais_valortotal) "
                + "values (?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
            st.setLong(1, Long.parseLong(NotaEmitidaTeste.numeroNovo()));
            st.setDate(2, java.sql.Date.valueOf(emissao));
            st.setLong(3, cliente);
            st.setInt(4, situacao);
            st.setBigDecimal(5, new BigDecimal(total));
            st.executeUpdate();
            try (java.sql.ResultSet chave = st.getGeneratedKeys()) {
                // next() moves to the single key row before its first column is read.
                chave.next();
                return chave.getLong(1);
            }
        }
    }

    /**
     * Returns 1 while the invoice exists and 0 once it is deleted.
     */
    private static long contar(long nota) {
        return LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from cc_notasfiscais where cc_notasfiscais_id = ?", nota)
            .getColuna("n"));
    }
}
